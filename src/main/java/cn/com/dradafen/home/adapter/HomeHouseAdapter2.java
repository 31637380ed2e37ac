/*
 * Renders the full list of houses as item_home_house rows and lets the user call an agent by
 * tapping the phone view. getView binds text, up to three pictures, a video icon, either an expiry
 * line or tag chips, and badge icons. The adapter is also the phone click listener: the number is
 * stored in the phone view's tag while binding and read back in onClick. setHouses swaps the list
 * and refreshes the view.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.utils.TagViewUtils;

import com.ralsanex.library.utils.AppUtils2;

import java.util.List;

public class HomeHouseAdapter2 extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<HouseBean> houses;
    private Context context;

    public HomeHouseAdapter2(Context context, List<HouseBean> houses) {

        this.context = context;
        this.houses = houses;
        // The inflater comes from the system service at construction, so the context must be set
        // before any getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<HouseBean> getHouses() {
        return houses;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the attached view asks for
     * getCount and getView again. Passing null empties the list.
     */
    public void setHouses(List<HouseBean> houses) {
        this.houses = houses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (houses == null) {
            return 0;
        } else {
            // Unlike the header adapters, there is no cap: every house gets a row.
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
    public View getView(int position, View convertView, ViewGroup arg2) {

        // When a new view is inflated, the holder is stored in its tag. The line after the block
        // reads the tag back on both paths, so new and recycled views are handled the same way.
        if (convertView == null) {
            HouseItemViewHolder holder = new HouseItemViewHolder();
            convertView = inflater.inflate(R.layout.item_home_house, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.roomTypeView = (TextView) convertView.findViewById(R.id.huxing);
            holder.priceUnitView = (TextView) convertView.findViewById(R.id.price_unit);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img);
            holder.picView1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.picView2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.jishouView = (ImageView) convertView.findViewById(R.id.jishou);
            holder.xintuiView = (ImageView) convertView.findViewById(R.id.xintui);
            holder.realView = (ImageView) convertView.findViewById(R.id.real);
            holder.playView = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.companyView = (TextView) convertView.findViewById(R.id.company);

            holder.expiryView = (TextView) convertView.findViewById(R.id.tv_expirydate);

            convertView.setTag(holder);
        }
        HouseItemViewHolder holder = (HouseItemViewHolder) convertView.getTag();
        HouseBean item = houses.get(position);

        // The cover starts with picurl; when picshows has at least one entry, the first picture
        // replaces it further down.
        com.ralsanex.library.utils.ImageLoader.get(context).display(item.getPicurl(), holder.coverView);
        holder.nameView.setText(item.getHousetitle());
        // Houses without agentinfo get no listener, so their phone view does nothing when tapped.
        holder.phoneView.setOnClickListener(item.getAgentinfo() == null ? null : this);
        // The phone number travels in the view tag for onClick; without agentinfo there is none.
        holder.phoneView.setTag(item.getAgentinfo() == null ? null : item.getAgentinfo().getPhone());
        // A block "A" and community "B" give "A B"; a null part shows as the text "null".
        holder.addressView.setText(item.getBlock() + " " + item.getCommunityname());
        // A room type "2室1厅" and an area of "89" give "2室1厅 89m²".
        holder.roomTypeView.setText(item.getRoomtypemiddle() + " " + item.getBuildingarea() + "m²");
        holder.priceUnitView.setText(item.getPriceunit());
        holder.priceView.setText(item.getPrice());
        // 是否有视频，有则显示播放小图标
        if (TextUtils.isEmpty(item.getLive())) {
            holder.playView.setVisibility(View.GONE);
        } else {
            holder.playView.setVisibility(View.VISIBLE);
        }

        // Pictures are bound by count: one fills the cover, two fills picView1 too, three fills
        // picView2. Slots past the count are cleared so a recycled row's images do not remain.
        holder.picView1.setImageDrawable(null);
        holder.picView2.setImageDrawable(null);
        if (item.getPicshows() != null) {
            if (item.getPicshows().size() > 0) {
                com.ralsanex.library.utils.ImageLoader.get(context).display(item.getPicshows().get(0), holder.coverView);
            }
            if (item.getPicshows().size() > 1) {
                com.ralsanex.library.utils.ImageLoader.get(context).display(item.getPicshows().get(1), holder.picView1);
            }
            if (item.getPicshows().size() > 2) {
                com.ralsanex.library.utils.ImageLoader.get(context).display(item.getPicshows().get(2), holder.picView2);
            }
        }

        // A list_show_type of 1 shows the validity period from expirydate_start to expirydate_end
        // and hides the tags. Any other value hides the expiry line and rebuilds the tag chips
        // with TagViewUtils.
        if (item.getList_show_type() == 1) {
            holder.expiryView.setText("有效期:" + item.getExpirydate_start() + "-" + item.getExpirydate_end());
            holder.expiryView.setVisibility(View.VISIBLE);
            holder.tagsLayout.setVisibility(View.GONE);
        } else {
            holder.expiryView.setVisibility(View.GONE);
            holder.tagsLayout.setVisibility(View.VISIBLE);
            TagViewUtils.setDefaultTags(context, item.getTagnames(), holder.tagsLayout);
        }


        // Each badge shows only when its flag equals 1 and is hidden otherwise, so a recycled row
        // never keeps a badge from an earlier house.
        if (item.getIs_js() == 1) {
            holder.jishouView.setVisibility(View.VISIBLE);
        } else {
            holder.jishouView.setVisibility(View.GONE);
        }
        if (item.getIs_new() == 1) {
            holder.xintuiView.setVisibility(View.VISIBLE);
        } else {
            holder.xintuiView.setVisibility(View.GONE);
        }
        // A recommended house shows the company line and the real badge. An empty company name is
        // replaced by "独立经纪人".
        if (item.getIs_rec() == 1) {
            holder.companyView.setVisibility(View.VISIBLE);
            holder.realView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getCompanyname())) {
                holder.companyView.setText("独立经纪人");
            } else {
                holder.companyView.setText(item.getCompanyname());
            }

        } else {
            holder.companyView.setVisibility(View.GONE);
            holder.realView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches every child view of a row. It is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    @SuppressWarnings("unused")
    private class HouseItemViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView roomTypeView;
        public TextView priceUnitView;
        public TextView priceView;
        public ImageView coverView;
        public ImageView picView1;
        public ImageView picView2;
        public ImageView jishouView;
        public ImageView xintuiView;
        public ImageView realView;
        public ImageView playView;
        public TextView companyView;
        public TextView expiryView;
        public LinearLayout tagsLayout;
    }

    /**
     * Only taps on the phone view do anything. The tag set in getView holds the agent's number as
     * a String, so the cast matches what binding stored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.phone:
                String phone = (String) v.getTag();
                AppUtils2.callPhone(context, phone);
                break;

            default:
                break;
        }
    }
}
