/*
 * Binds rental listings (HouseBean) to ListView rows. Each new row inflates one item layout and
 * caches its child views in a RentHolder stored as the view's tag; recycled rows reuse that
 * holder. getView fills the text fields and hands the picture URL to ImageLoader. It shows or
 * hides the badges from the is_js and is_new flags, and shows the company line only for some list
 * types. Callers share the same list reference: getCount treats a null list as zero rows, and
 * getList replaces null with a new list.
 */
package cn.com.dradafen.house.adapter;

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

/**
 * 租房列表适配器
 */
public class RentHouseListAdapter extends BaseAdapter {
    /**
     * The caller's list is held directly; callers append to getList() and then call
     * notifyDataSetChanged.
     */
    private List<HouseBean> houses;
    private Context context;
    /**
     * Mode switch for the company line: 0 hides the company name and certified label on every row,
     * and any other value lets each house's is_rec flag decide.
     */
    private int listType = 0;
    private LayoutInflater inflater;

    public RentHouseListAdapter(Context context, int listType, List<HouseBean> houses) {
        this.context = context;
        this.listType = listType;
        this.houses = houses;
        // Obtained once from the context here and reused for every row inflated in getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * When the adapter was built with a null list, this stores a new ArrayList in the field, so
     * items appended to the returned list are counted by getCount and drawn after
     * notifyDataSetChanged.
     */
    public List<HouseBean> getList() {
        if (houses == null) {
            houses = new ArrayList<>();
        }
        return houses;
    }

    @Override
    public int getCount() {
        return houses == null ? 0 : houses.size();
    }

    @Override
    public Object getItem(int position) {
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated and wired up. A recycled view already carries the
        // RentHolder set in this branch, so the findViewById lookups run once per view rather than
        // once per bind.
        if (convertView == null) {
            RentHolder holder = new RentHolder();
            convertView = inflater.inflate(R.layout.listitem_fangyuan_rent, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.communityName = (TextView) convertView.findViewById(R.id.community_name);
            holder.district = (TextView) convertView.findViewById(R.id.district);
            holder.companyName = (TextView) convertView.findViewById(R.id.company_name);
            holder.roomType = (TextView) convertView.findViewById(R.id.room_type);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.jizu = (ImageView) convertView.findViewById(R.id.jizu);
            holder.xintui = (ImageView) convertView.findViewById(R.id.xintui);
            holder.certifiedLabel = (TextView) convertView.findViewById(R.id.renzhengzhenfangyuan);
            holder.rentType = (TextView) convertView.findViewById(R.id.fangshi);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        }
        // Read back from the tag for both fresh and recycled rows, so the binding below has one
        // path.
        RentHolder holder = (RentHolder) convertView.getTag();
        HouseBean house = houses.get(position);
        // Every field below is set on every call, so a recycled row never keeps text or images
        // from the item it showed before.
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        holder.communityName.setText(house.getCommunityname());
        holder.district.setText(house.getDistrictAndBlock());
        // Joins two values with a space and appends "平". For example, room type "A" and area "89"
        // give "A 89平".
        holder.roomType.setText(house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平");
        holder.price.setText(house.getPrice());
        holder.rentType.setText(house.getRenttype());
        // Each badge is set both ways because rows are recycled. Any flag value other than 1,
        // including 0, hides the badge.
        holder.jizu.setVisibility(house.getIs_js() == 1 ? View.VISIBLE : View.GONE);
        holder.xintui.setVisibility(house.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        // List type 0 (an agent's own shop) shows no company line.
        if (listType != 0 && house.getIs_rec() == 1) {
            holder.companyName.setVisibility(View.VISIBLE);
            holder.certifiedLabel.setVisibility(View.VISIBLE);
            // A null or empty company name falls back to the fixed label "独立经纪人". The certified
            // label is shown or hidden together with the company line.
            holder.companyName.setText(TextUtils.isEmpty(house.getCompanyname()) ? "独立经纪人" : house.getCompanyname());
        } else {
            holder.companyName.setVisibility(View.GONE);
            holder.certifiedLabel.setVisibility(View.GONE);
        }
        // The phone field is hidden on every row in this adapter, whatever the data holds.
        holder.phone.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Per-row cache of child views, attached with setTag when the row is first inflated and read
     * back on every bind.
     */
    private class RentHolder {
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
