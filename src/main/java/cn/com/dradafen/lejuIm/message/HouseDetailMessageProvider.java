/*
 * Renders a house-listing card in a chat conversation, filling the title, layout text, price,
 * price unit and picture from the message. When the name or picture is missing, bindView calls
 * fetchHouseInfo, which draws from a HouseBean cached in preferences or requests the house detail
 * and then caches the result; showHouseInfo writes either result into the row. The title view's
 * tag holds the bound house id, so a reply that arrives after the row was recycled is not drawn. A
 * tap opens the house detail page, first passing through a switch-city dialog when the message's
 * city differs from the app's current city.
 */
package cn.com.dradafen.lejuIm.message;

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

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.DbNameEncoder;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.library.base.BaseAppContext;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds this provider to HouseDetailMessage content with showSummaryWithName off; the summary text
 * itself comes from getSummary.
 */
@ProviderConfig(messageContent = HouseDetailMessage.class, showSummaryWithName = false)
public class HouseDetailMessageProvider extends BaseItemProvider<HouseDetailMessage, HouseDetailMessageProvider.HouseDetailViewHolder> {

    @Override
    public void bindView(final Context context, HouseDetailViewHolder viewHolder, int position, HouseDetailMessage data, Message message) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getHouseName())) {
                viewHolder.title.setText(data.getHouseName());
            } else {
                viewHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(data.getContent())) {
                viewHolder.content.setText(data.getContent());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(data.getPrice())) {
                viewHolder.price.setText(data.getPrice());
            } else {
                viewHolder.price.setText("");
            }
            // The unit is "万" only when the house type is exactly "1"; any other value, null
            // included, gives "元/月".
            viewHolder.unit.setText("1".equals(data.getHouseType()) ? "万" : "元/月");
            ImageLoader.get(context).display(data.getImageUrl(), viewHolder.image);
        }
        // The house id stored here is what the network callback in fetchHouseInfo compares against
        // before drawing, so it must be set on every bind, before the fetch starts.
        viewHolder.title.setTag(R.id.item_house_message_title, data.getHouseId());
        // A fetch runs when either the name or the picture is missing; for example, a message with
        // a name but no image URL still triggers it, and the fetched name, picture and layout text
        // then replace what was drawn from the message.
        if (TextUtils.isEmpty(data.getHouseName()) || TextUtils.isEmpty(data.getImageUrl())) {
            fetchHouseInfo(context, data.getHouseId(), data.getCityCode(), viewHolder);
        }
    }

    /**
     * A cache hit draws at once, inside the bind; a miss draws later from the network callback, or
     * never if the request fails.
     */
    private void fetchHouseInfo(final Context context, String houseId, String cityCode, final HouseDetailViewHolder viewHolder) {

        // use the cached house first, otherwise request it
        HouseBean bean = (HouseBean) PrefsUtil.getSerializable(context, "HouseDetailMessage_" + houseId);
        if (bean != null) {
            // The layout text is built from the room, hall and toilet counts and the building
            // area, the same way on both the cache and the network path.
            String content = DbNameEncoder.formatHouseLayout(bean.getModel_room(), bean.getModel_hall(), bean.getModel_toilet(), bean.getBuildingarea());
            showHouseInfo(context, bean.getCommunityname(), bean.getDefpic(), content, viewHolder);
        } else {
            try {
                RequestParams params = new RequestParams();
                params.put("houseid", houseId);
                // The request carries the house id and the current user's token.
                params.put("ctoken", UserManager.getToken(context));
                HttpClient mHttpClient = new HttpClient(context);
                // The request goes to the endpoint of the city stored in the message.
                mHttpClient.request(ApiPaths.prefixWithEnvBaseUrl(ApiPaths.HOUSE_DETAIL, cityCode), params, new HttpClient.ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    // An error leaves the row as bindView drew it from the message alone.
                    @Override
                    public void onError(int statusCode, String error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The response is shown only if the view holder captured at request time
                        // is still bound to the same house; a recycled row is left alone.
                        HouseBean bean = JSON.parseObject(response, HouseBean.class);
                        String content = DbNameEncoder.formatHouseLayout(bean.getModel_room(), bean.getModel_hall(), bean.getModel_toilet(), bean.getBuildingarea());
                        if (TextUtils.equals(houseId, (String) viewHolder.title.getTag(R.id.item_house_message_title))) {
                            showHouseInfo(context, bean.getCommunityname(), bean.getDefpic(), content, viewHolder);
                        }
                        // The bean is cached under the id from the response even when the row was
                        // recycled, so a later bind can reuse it without a request.
                        PrefsUtil.putSerializable(context, "HouseDetailMessage_" + bean.getId(), bean);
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
     * Only title, picture and layout text are replaced; price and unit keep the values from the
     * message.
     */
    private void showHouseInfo(Context context, String houseName, String imageUrl, String content, HouseDetailViewHolder viewHolder) {
        viewHolder.title.setText(houseName);
        ImageLoader.get(context).display(imageUrl, viewHolder.image);
        viewHolder.content.setText(content);
    }

    @Override
    public void onItemClick(Context context, HouseDetailViewHolder viewHolder, int position, HouseDetailMessage data, Message message) {
        // content with only an area and no room layout does not open the detail page
        if (data.getContent().contains("平") && !data.getContent().contains("厅") && !data.getContent().contains("室") &&
                !data.getContent().contains("卫")) {
        } else {
            String code = data.getCityCode();
            // A missing city record, or no ConversationActivity on the stack to host the dialog,
            // means the tap does nothing.
            if (!code.equals(AppState.getCityCode(context))) {
                CityBean city = CityDao.getCityByCode(context, code);
                if (city != null) {
                    // The dialog is attached to the first ConversationActivity found in the app's
                    // activity stack, and the loop stops there.
                    for (Activity act : BaseAppContext.activityStack) {
                        if (act instanceof ConversationActivity) {
                            AppUtils2.showSwitchCityDialog(act, city.cityname, code,
                                    aBoolean -> openHouseDetailFromCity(context, data, aBoolean));
                            break;
                        }
                    }
                }
            } else {
                openHouseDetail(context, data);
            }
        }
    }

    /**
     * Callback target for the switch-city dialog; the value the dialog passes does not change
     * which page opens.
     */
    private void openHouseDetailFromCity(Context context, HouseDetailMessage data, Object o) {
        openHouseDetail(context, data);
    }

    /**
     * The detail page receives the house id and city code as the "houseid" and "citycode" extras.
     */
    private void openHouseDetail(Context context, HouseDetailMessage data) {
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("houseid", data.getHouseId());
        intent.putExtra("citycode", data.getCityCode());
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_housedetailmessage, null);
        return view;
    }

    @Override
    public HouseDetailViewHolder createViewHolder(@NonNull View view) {
        HouseDetailViewHolder viewHolder = new HouseDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public Spannable getSummary(HouseDetailMessage data) {
        // Plain string concatenation, so a null name or content appears in the summary as the text
        // "null".
        return new SpannableString(data.getHouseName() + " " + data.getContent());
    }

    /**
     * Caches the row's views, looked up once when the holder is built.
     */
    public static class HouseDetailViewHolder extends BaseViewHolder2 {

        TextView title;

        TextView content;

        TextView price;

        TextView unit;

        RoundedImageView image;

        View layout;


        public HouseDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_house_message_title);
            content = itemView.findViewById(R.id.item_house_message_content);
            price = itemView.findViewById(R.id.item_house_message_price);
            unit = itemView.findViewById(R.id.item_house_message_unit);
            image = itemView.findViewById(R.id.item_house_message_iv);
            layout = itemView.findViewById(R.id.item_housedetailmessage_layout);
        }

    }

}
