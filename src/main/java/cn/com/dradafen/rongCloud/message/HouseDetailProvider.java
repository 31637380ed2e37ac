/*
 * Renders a HouseDetailMessage as a card with title, content, price, unit and picture, and opens
 * the house's detail page when the card is tapped. newView inflates the card and stores a
 * ViewHolder as the view's tag, and bindView reads it back and fills the fields from the message.
 * When the name or image URL is empty, loadHouseDetail fills the card from a HouseBean serialized
 * in PrefsUtil, or fetches one over HTTP and caches it. On a tap, the house's city is compared
 * with the app's current city; if they differ, a switch-city dialog is shown on an open
 * ConversationActivity before the detail opens.
 */
package cn.com.dradafen.rongCloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.DbNameEncoder;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.base.BaseAppContext;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = HouseDetailMessage.class, showSummaryWithName = false)
public class HouseDetailProvider extends IContainerItemProvider.MessageProvider<HouseDetailMessage> {
    /**
     * Only the one-argument constructor sets this. It is used for preferences, image loading, HTTP
     * and starting activities.
     */
    private Context context;

    public HouseDetailProvider() {
        super();
    }

    public HouseDetailProvider(Context context) {
        this.context = context;
    }

    /**
     * Holds the card's child views so bindView does not repeat findViewById. newView attaches it
     * to the row view as its tag.
     */
    class ViewHolder {
        TextView title;
        TextView content;
        TextView price;
        TextView unit;
        RoundedImageView image;
        View layout;

    }


    @Override
    public void onItemLongClick(View view, int i, HouseDetailMessage houseDetailMessage, UIMessage uiMessage) {

    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_housedetailmessage, null);

        ViewHolder holder  = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.item_house_message_title);
        holder.content = (TextView) view.findViewById(R.id.item_house_message_content);
        holder.price = (TextView) view.findViewById(R.id.item_house_message_price);
        holder.unit = (TextView) view.findViewById(R.id.item_house_message_unit);
        holder.image = (RoundedImageView) view.findViewById(R.id.item_house_message_iv);
        holder.layout = view.findViewById(R.id.item_housedetailmessage_layout);
        // bindView casts getTag() back to ViewHolder, so every view it receives must come from
        // this newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(HouseDetailMessage data) {
        // The summary is the house name and the content joined by a single space.
        SpannableString spannable = new SpannableString(data.getHouseName()+" "+data.getContent());
        return spannable;
    }


    @Override
    public void onItemClick(View view, int position, HouseDetailMessage content, UIMessage message) {


        // A tap is ignored when the content mentions 平 but none of 厅, 室 and 卫. For example, "120平"
        // returns here, while "3室2厅 120平" goes on to the city check.
        if (content.getContent().contains("平") && !content.getContent().contains("厅") && !content.getContent().contains("室") && !content.getContent().contains("卫"))
        {
            return;
        }

        final String cityCode = content.getCityCode();
        // equals is called on cityCode, so the message must carry a city code.
        if (!cityCode.equals(AppState.getCityCode(context)))
        {
            // If CityDao has no city for this code, the tap does nothing.
            CityBean city = CityDao.getCityByCode(context,cityCode);
            if (city!=null) {
                // The dialog is shown on the first ConversationActivity found in
                // BaseAppContext.activityStack. If none is open, no dialog appears and the detail
                // does not open.
                for(Activity activity : BaseAppContext.activityStack) {
                    if(activity instanceof ConversationActivity) {
                        AppUtils2.showSwitchCityDialog(activity, city.cityname, cityCode, selected -> onCitySelected(content,selected)
                        );
                        break;

                    }

                }
            }
        }
        else
        {
            openHouseDetail(content);
        }

    }

    /**
     * Opens the detail page whatever value the dialog passes back.
     */
    private void onCitySelected(HouseDetailMessage content, Object selected) {
        openHouseDetail(content);

    }

    private void openHouseDetail(HouseDetailMessage content) {

        // FLAG_ACTIVITY_NEW_TASK is set because the stored Context may not be an Activity.
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("houseid", content.getHouseId());
        // The message's own city code is passed, not the app's current city.
        intent.putExtra("citycode", content.getCityCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * 绑定视图，设置视图内容。
     *
     * @param v        呈现 View。在 newView(Context, ViewGroup) 返回的 View。
     * @param position 位置。
     * @param content  数据。
     * @param message  数据类。
     */
    @Override
    public void bindView(View v, int position, HouseDetailMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (content != null)
        {
            if (!TextUtils.isEmpty(content.getHouseName())) {
                holder.title.setText(content.getHouseName());
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(content.getContent())) {
                holder.content.setText(content.getContent());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(content.getPrice())) {
                holder.price.setText(content.getPrice());
            } else {
                holder.price.setText("");
            }
            // House type "1" shows 万, and any other value, including null, shows 元/月. Calling
            // "1".equals avoids a null check on the type.
            holder.unit.setText("1".equals(content.getHouseType()) ? "万" : "元/月");

            ImageLoader.get(context).display(content.getImageUrl(), holder.image);
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
        } else {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
        }

        // Tags the title view with this message's house id, under the title's own resource id. A
        // late HTTP response compares against this tag to tell whether the recycled holder still
        // shows the same house.
        holder.title.setTag(R.id.item_house_message_title, content.getHouseId());
        // A fetch happens only when the name or the image URL is missing. A message that carries
        // both is shown exactly as sent.
        if (TextUtils.isEmpty(content.getHouseName()) || TextUtils.isEmpty(content.getImageUrl()))
        {
            loadHouseDetail(content.getHouseId(), content.getCityCode(), holder);
        }
    }

    /**
     * Checks the cache stored under "HouseDetailMessage_"+houseId first. Otherwise it posts a
     * request to the endpoint for the message's city.
     */
    private void loadHouseDetail(String houseId, String cityCode, final ViewHolder holder) {

        // The cache key is "HouseDetailMessage_" plus the house id, e.g. "HouseDetailMessage_42"
        // for house id 42.
        HouseBean detail = (HouseBean) PrefsUtil.getSerializable(context,"HouseDetailMessage_"+houseId);
        if (detail!=null)
        {
            // The content line is replaced with a layout string built from the room, hall and
            // toilet counts and the building area.
            String layout= DbNameEncoder.formatHouseLayout(detail.getModel_room(), detail.getModel_hall(), detail.getModel_toilet(), detail.getBuildingarea());
            bindHolder(detail.getCommunityname(), detail.getDefpic(), layout, holder);
        }
        else
        {
            try {
                RequestParams params = new RequestParams();
                params.put("houseid", houseId);
                params.put("ctoken", UserManager.getToken(context));
                // The endpoint URL is built from HOUSE_DETAIL and the message's city code. The
                // request carries the house id and the user's token as ctoken.
                new HttpClient(context).post(ApiPaths.prefixWithEnvBaseUrl(ApiPaths.HOUSE_DETAIL, cityCode), params, new HttpClient.ResponseCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String json) {
                        // The holder may have been recycled to another row by the time this
                        // response arrives; it is filled only while it still shows this house.
                        HouseBean detail = JSON.parseObject(json, HouseBean.class);
                        String layout= DbNameEncoder.formatHouseLayout(detail.getModel_room(), detail.getModel_hall(), detail.getModel_toilet(), detail.getBuildingarea());
                        if (TextUtils.equals(houseId, (String) holder.title.getTag(R.id.item_house_message_title))) {
                            bindHolder(detail.getCommunityname(), detail.getDefpic(), layout, holder);
                        }
                        // The response is cached even when the holder no longer shows this house.
                        // It is keyed by detail.getId(), so later binds hit the cache when that id
                        // equals the requested house id.
                        PrefsUtil.putSerializable(context,"HouseDetailMessage_"+detail.getId(),detail);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
            }
        }

    }
    /**
     * Overwrites the title, image and content line. Price and unit keep the values set in
     * bindView.
     */
    private void bindHolder(String name,String image,String content,final ViewHolder holder)
    {
        holder.title.setText(name);
        ImageLoader.get(context).display(image, holder.image);
        holder.content.setText(content);

    }

}
