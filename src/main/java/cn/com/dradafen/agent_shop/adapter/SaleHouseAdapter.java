/*
 * Feeds a BaseAdapter list with sale HouseBean rows from listitem_fangyuan_sale. getView delegates
 * to bindView, which inflates a row only when no recycled view is passed, caches its children in a
 * SaleViewHolder stored as the view's tag, then fills them from the bean at that position,
 * including a tag strip passed to TagViewUtils. A null list counts as 0 rows, and getHouses
 * replaces it with an empty list kept in the field.
 */
package cn.com.dradafen.agent_shop.adapter;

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

import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SaleHouseAdapter extends BaseAdapter {


    /**
     * Holds the list exactly as the caller passed it; may be null until getHouses runs.
     */
    private List<HouseBean> houses;
    private Context context;
    private LayoutInflater inflater;

    public SaleHouseAdapter(Context context, List<HouseBean> houses) {
        this.context = context;
        this.houses = houses;
        // The inflater is fetched once from the constructor's context and reused for every new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the field itself, not a copy, so items the caller adds are seen by getCount and
     * bindView.
     */
    public List<HouseBean> getHouses() {
        if (houses == null) {
            houses = new ArrayList<>();
        }
        return houses;
    }

    @Override
    public int getCount() {
        if (houses == null) return 0;
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    private View bindView(int position, View cv) {
        // Child views are looked up only when a row is first inflated; reused rows read the cached
        // holder from the tag instead.
        if (cv == null) {
            SaleViewHolder holder = new SaleViewHolder();
            cv = inflater.inflate(R.layout.listitem_fangyuan_sale, null);
            holder.image = (ImageView) cv.findViewById(R.id.img);
            holder.communityName = (TextView) cv.findViewById(R.id.community_name);
            holder.district = (TextView) cv.findViewById(R.id.district);
            holder.tagNames = (LinearLayout) cv.findViewById(R.id.tagnames);
            holder.companyName = (TextView) cv.findViewById(R.id.company_name);
            holder.roomType = (TextView) cv.findViewById(R.id.room_type);
            holder.price = (TextView) cv.findViewById(R.id.price);
            holder.jishou = (ImageView) cv.findViewById(R.id.jishou);
            holder.xintui = (ImageView) cv.findViewById(R.id.xintui);
            holder.certifiedLabel = (TextView) cv.findViewById(R.id.renzhengzhenfangyuan);
            holder.phone = (TextView) cv.findViewById(R.id.phone);

            cv.setTag(holder);
        }
        SaleViewHolder holder = (SaleViewHolder) cv.getTag();
        // The list view only asks for positions below getCount, which is 0 for a null list, so
        // houses is non-null here.
        HouseBean houseBean = houses.get(position);
        ImageLoader.get(context).display(houseBean.getPicurl(), holder.image);
        holder.communityName.setText(houseBean.getCommunityname());
        holder.district.setText(houseBean.getDistrictAndBlock());
        // The bean's tag names and the row's container are passed to TagViewUtils on every bind,
        // reused rows included.
        TagViewUtils.setDefaultTags(context, houseBean.getTagnames(), holder.tagNames);
        holder.roomType.setText(houseBean.getRoomtypemiddle() + " " + houseBean.getBuildingarea() + "平");
        holder.price.setText(houseBean.getPrice());

        // Each badge is set visible or gone on every bind so a recycled row never shows the
        // previous house's is_js or is_new state.
        if (houseBean.getIs_js() == 1) {
            holder.jishou.setVisibility(View.VISIBLE);
        } else {
            holder.jishou.setVisibility(View.GONE);
        }
        if (houseBean.getIs_new() == 1) {
            holder.xintui.setVisibility(View.VISIBLE);
        } else {
            holder.xintui.setVisibility(View.GONE);
        }

        // For is_rec 1 the company name and certified label appear, with the fixed text 独立经纪人 used
        // when the company name is null or empty; otherwise both are hidden.
        if (houseBean.getIs_rec() == 1) {
            holder.companyName.setVisibility(View.VISIBLE);
            holder.certifiedLabel.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(houseBean.getCompanyname())) {
                holder.companyName.setText("独立经纪人");
            } else {
                holder.companyName.setText(houseBean.getCompanyname());
            }
        } else {
            holder.companyName.setVisibility(View.GONE);
            holder.certifiedLabel.setVisibility(View.GONE);
        }
        // The phone view is hidden on every row regardless of the data.
        holder.phone.setVisibility(View.GONE);

        return cv;
    }

    private class SaleViewHolder {
        public ImageView image;
        public TextView communityName;
        public TextView district;
        public LinearLayout tagNames;
        public TextView companyName;
        public TextView roomType;
        public TextView price;
        public ImageView jishou;
        public ImageView xintui;
        public TextView certifiedLabel;
        public TextView phone;
    }

}
