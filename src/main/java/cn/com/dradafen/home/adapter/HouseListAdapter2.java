/*
 * Shows at most three houses as header cards, for either the home page or a community page.
 * Placeholder items show a default picture whose choice depends on the hosting screen and the
 * isCommunityMode flag. Real items get a picture, name, company, certification marks, a play icon,
 * room type, area and price, plus a click that opens the house detail through AppUtils2.
 */
package cn.com.dradafen.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.utils.AppUtils2;

import java.util.List;

public class HouseListAdapter2 extends BaseAdapter {

    private Context context;
    private List<HouseBean> houses;
    /**
     * When true, placeholder cards use the community default picture even if the host is not
     * CommunityDetailActivity.
     */
    private boolean isCommunityMode = false;

    public HouseListAdapter2(Context context, List<HouseBean> houses, boolean isCommunityMode) {
        this.context = context;
        this.houses = houses;
        this.isCommunityMode = isCommunityMode;
    }

    public List<HouseBean> getHouses() {
        return houses;
    }

    @Override
    public int getCount() {
        if (houses == null) {
            return 0;
        }
        // The count is capped at three: a null list gives 0, two houses give 2, and seven give 3.
        if (houses.size() >= 3) {
            return 3;
        } else {
            return houses.size();
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // The holder is created with a new inflated view, or taken from a recycled view's tag.
        HouseViewHolder holder = null;
        if (convertView == null) {
            holder = new HouseViewHolder();
            convertView = View.inflate(context, R.layout.fragment_home_header_choice_item, null);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.img_play);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            holder.companyView = (TextView) convertView.findViewById(R.id.company_name);
            holder.recIconView = (ImageView) convertView.findViewById(R.id.img_rec);
            holder.defaultIconView = (ImageView) convertView.findViewById(R.id.img_default);
            holder.certifiedLayout = (LinearLayout) convertView.findViewById(R.id.renzheng_layout);
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }

        final HouseBean item = houses.get(position);
        // A null entry leaves the view exactly as it was recycled, with no rebinding and with its
        // old listener still attached.
        if (item != null) {
            // Placeholder items only show a default picture and have no click listener; text
            // fields are left as the recycled view had them.
            if (item.isLocaldefaultpic()) {
                holder.defaultIconView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(null);

                // The context must be an Activity, because it is cast before the instanceof test.
                // Inside CommunityDetailActivity, or when isCommunityMode is set, the placeholder
                // uses community_live_default; otherwise it uses choiceness_house_default.
                if ((Activity) context instanceof CommunityDetailActivity) {
                    holder.defaultIconView.setImageResource(R.mipmap.community_live_default);
                } else if (isCommunityMode) {
                    holder.defaultIconView.setImageResource(R.mipmap.community_live_default);
                } else {
                    holder.defaultIconView.setImageResource(R.mipmap.choiceness_house_default);
                }

            } else {
                // Hiding the default icon lets the real cover show, since a recycled card may have
                // come from a placeholder.
                holder.defaultIconView.setVisibility(View.GONE);
                com.ralsanex.library.utils.ImageLoader.get(context).display(item.getPicurl(), holder.coverView);
                holder.nameView.setText(item.getCommunityname());
                holder.companyView.setText(item.getCompanyname());
                // A recommended house (is_rec of 1) shows both the certified layout and the rec
                // icon; any other value hides both.
                if (item.getIs_rec() == 1) {
                    holder.certifiedLayout.setVisibility(View.VISIBLE);
                    holder.recIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.certifiedLayout.setVisibility(View.GONE);
                    holder.recIconView.setVisibility(View.GONE);
                }

                // A live value of "1" or "2" shows the play icon with the same image. Any other
                // non-empty value, or an empty one, hides it.
                if (!TextUtils.isEmpty(item.getLive())) {
                    holder.playIconView.setVisibility(View.VISIBLE);
                    if (item.getLive().equals("1")) {
                        holder.playIconView.setImageResource(R.mipmap.img_play_live);
                    } else if (item.getLive().equals("2")) {
                        holder.playIconView.setImageResource(R.mipmap.img_play_live);
                    } else {
                        holder.playIconView.setVisibility(View.GONE);
                    }
                } else {
                    holder.playIconView.setVisibility(View.GONE);
                }

                holder.typeView.setText(item.getRoomtypemiddle());
                holder.titleView.setText(item.getBuildingarea() + "平");
                // A price "300" with unit "万" shows as "300万", with no separator.
                holder.moneyView.setText(item.getPrice() + item.getPriceunit());
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The house is read from the list when the click happens, not captured
                        // when binding, so the detail opened is whatever sits at this position
                        // then.
                        AppUtils2.openHouseDetail(context, houses.get(position), "");
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Caches a card's child views and is stored as the view's tag.
     */
    class HouseViewHolder {
        ImageView coverView;
        ImageView playIconView;
        TextView nameView;
        TextView typeView;
        TextView titleView;
        TextView moneyView;
        TextView companyView;
        ImageView recIconView;
        ImageView defaultIconView;
        LinearLayout certifiedLayout;
    }
}
