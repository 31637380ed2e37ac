/*
 * Feeds a BaseAdapter list with rental HouseBean rows from listitem_fangyuan_rent. getView
 * delegates to bindView, which inflates a row only when no recycled view is passed, caches its
 * child views in a RentViewHolder kept as the view's tag, then fills them from the bean at that
 * position. The list may start null: getCount reports 0 for it, and getHouses swaps in an empty
 * list stored in the field so later additions are counted.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RentHouseAdapter extends BaseAdapter {


    /**
     * Holds the list exactly as the caller passed it; may be null until getHouses is called.
     */
    private List<HouseBean> houses;
    private Context context;
    private LayoutInflater inflater;

    public RentHouseAdapter(Context context, List<HouseBean> houses) {
        this.context = context;
        this.houses = houses;
        // The inflater is fetched once from the constructor's context and reused for every new
        // row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the field itself, not a copy, so callers that add to it change what getCount
     * reports.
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
        // Child views are looked up only on first inflation; reused views skip the findViewById
        // calls by reading the holder back from the tag.
        if (cv == null) {
            RentViewHolder holder = new RentViewHolder();
            cv = inflater.inflate(R.layout.listitem_fangyuan_rent, null);
            holder.image = (ImageView) cv.findViewById(R.id.img);
            holder.communityName = (TextView) cv.findViewById(R.id.community_name);
            holder.district = (TextView) cv.findViewById(R.id.district);
            holder.companyName = (TextView) cv.findViewById(R.id.company_name);
            holder.roomType = (TextView) cv.findViewById(R.id.room_type);
            holder.price = (TextView) cv.findViewById(R.id.price);
            holder.jizu = (ImageView) cv.findViewById(R.id.jizu);
            holder.xintui = (ImageView) cv.findViewById(R.id.xintui);
            holder.certifiedLabel = (TextView) cv.findViewById(R.id.renzhengzhenfangyuan);
            holder.rentType = (TextView) cv.findViewById(R.id.fangshi);
            holder.phone = (TextView) cv.findViewById(R.id.phone);
            cv.setTag(holder);
        }
        RentViewHolder holder = (RentViewHolder) cv.getTag();
        // The list view only asks for positions below getCount, which is 0 for a null list, so
        // houses is non-null here.
        HouseBean houseBean = houses.get(position);
        ImageLoader.get(context).display(houseBean.getPicurl(), holder.image);
        holder.communityName.setText(houseBean.getCommunityname());
        holder.district.setText(houseBean.getDistrictAndBlock());
        holder.roomType.setText(houseBean.getRoomtypemiddle() + " " + houseBean.getBuildingarea() + "平");
        holder.price.setText(houseBean.getPrice());
        holder.rentType.setText(houseBean.getRenttype());
        // Every flag sets visibility in both directions, since a recycled row may still carry the
        // previous item's state; is_js and is_new each toggle one badge.
        if (houseBean.getIs_js() == 1) {
            holder.jizu.setVisibility(View.VISIBLE);
        } else {
            holder.jizu.setVisibility(View.GONE);
        }
        if (houseBean.getIs_new() == 1) {
            holder.xintui.setVisibility(View.VISIBLE);
        } else {
            holder.xintui.setVisibility(View.GONE);
        }

        // For is_rec 1 the company name and certified label appear, with the fixed text 独立经纪人 used
        // when the company name is null or empty.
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

    private class RentViewHolder {
        public ImageView image;
        public TextView communityName;
        public TextView district;
        public TextView companyName;
        public TextView roomType;
        public TextView price;
        public ImageView jizu;
        public ImageView xintui;
        public TextView certifiedLabel;
        public TextView rentType;
        public TextView phone;
    }

}
