/*
 * Binds video cards in one of two layouts, chosen at construction by introductionMode. Every card
 * is sized to half the screen width less a margin, shows its thumbnail, duration and title, and
 * plays its video when the head area is tapped. In introduction mode the card shows the uploader
 * name and click count. Otherwise the bean's extra text decides between a house card that opens
 * house detail and a community card that opens community detail.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.UliveBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalShopVideoAdapter extends BaseQuickAdapter<UliveBean,BaseViewHolder> {
    private Context context;
    private List<UliveBean> items;
    /**
     * Must agree with the layout passed to super, because convert looks up views that exist only
     * in the matching layout. The two-argument constructor leaves it false and uses the house
     * layout.
     */
    private boolean introductionMode = false;

    public PersonalShopVideoAdapter(Context context, List<UliveBean> items) {
        super(R.layout.item_personal_shop_video_house, items);
        this.context = context;
        this.items = items;
    }
    public PersonalShopVideoAdapter(Context context, List<UliveBean> items,boolean introductionMode) {
        super(introductionMode ? R.layout.item_personal_shop_video_introduction : R.layout.item_personal_shop_video_house, items);
        this.context = context;
        this.items = items;
        this.introductionMode = introductionMode;
    }

    @Override
    protected void convert(BaseViewHolder helper,  UliveBean item) {
        RelativeLayout rl_head = (RelativeLayout) helper.getView(R.id.rl_head);
        LinearLayout ll_container = (LinearLayout) helper.getView(R.id.ll_container);
        ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
        ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
        RelativeLayout rl_container = (RelativeLayout) helper.getView(R.id.rl_container);
        iv_play.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_time,item.getLength());
        helper.setText(R.id.tv_pic_title,item.getTitle());
        ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
        // Two cards fit side by side, sharing 10dp between them. On a 1080px screen where 10dp is
        // 30px, each card is (1080 - 30) / 2 = 525px wide; the height follows the content.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 10)) / 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl_container.setLayoutParams(layoutParams);
        new ImageLoader(context).display(item.getImg_url(),iv_pic);
        if (introductionMode){
            // In this mode only the name and click count are filled, and ll_container is given no
            // click listener.
            TextView tv_name_tv = (TextView)helper.getView(R.id.tv_name);
            TextView tv_number_tv = (TextView)helper.getView(R.id.tv_number);
            tv_name_tv.setText(item.getUsername());
            tv_number_tv.setText(item.getClick());
        }else{
            RelativeLayout rl_bottom = (RelativeLayout) helper.getView(R.id.rl_bottom);
            // A non-empty extra text marks a house card: the bottom bar with price, community name
            // and district is shown. A tap opens HouseDetailActivity with the house id and trade
            // type, but only when houseinfo is non-null; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(item.getExtra_txt())){
                rl_bottom.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_extra,item.getExtra_txt());
                helper.setText(R.id.tv_price,item.getPrice());
                helper.setText(R.id.tv_name,item.getCommunityname());
                helper.setText(R.id.tv_location,item.getDistrict());
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getHouseinfo() != null){
                            Intent intent = new Intent(context, HouseDetailActivity.class);
                            intent.putExtra("houseid",item.getHouseinfo().getId());
                            intent.putExtra("tradetype",item.getHouseinfo().getTradetype());
                            context.startActivity(intent);
                        }
                    }
                });
            }else{
                // Without extra text, the card hides the bottom bar and reuses tv_extra for the
                // community name. A tap opens CommunityDetailActivity with sina_id when homeinfo
                // is non-null. Both branches replace the listener on every bind, so a recycled
                // card opens the page of its current bean.
                rl_bottom.setVisibility(View.GONE);
                helper.setText(R.id.tv_extra,item.getCommunityname());
                helper.setText(R.id.tv_price,item.getPrice());
                ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getHomeinfo() != null){
                            Intent intent = new Intent(context, CommunityDetailActivity.class);
                            intent.putExtra("sina_id",item.getHomeinfo().getSina_id());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video url is passed as is to AppUtils2.playVideo.
                AppUtils2.playVideo(context,item.getVideo_url());
            }
        });
    }
}
