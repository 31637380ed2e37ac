/*
 * ListView adapter for newly listed houses from a list of HouseBean, using the holder pattern on
 * listitem_new_up_house. setList swaps the data and redraws at once. getView fills the picture,
 * title, community, room type with area, price with the bean's own unit, and the collected label.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 小区新上房源列表适配器：图片、标题、小区、户型面积、价格和收藏状态
 */
public class NewHouseAdapter extends BaseAdapter {
    private List<HouseBean> list;
    private Context context;
    private LayoutInflater inflater;

    public NewHouseAdapter(Context context, List<HouseBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Notifies straight away, so callers need no separate notifyDataSetChanged.
     */
    public void setList(List<HouseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and stored in the tag.
        if (convertView == null) {
            HouseHolder holder = new HouseHolder();
            convertView = inflater.inflate(R.layout.listitem_new_up_house, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.house_title);
            holder.community = (TextView) convertView.findViewById(R.id.community_name);
            holder.roomType = (TextView) convertView.findViewById(R.id.room_type);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.collect = (TextView) convertView.findViewById(R.id.tv_collect);
            convertView.setTag(holder);
        }
        HouseHolder holder = (HouseHolder) convertView.getTag();
        HouseBean house = list.get(position);
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        holder.title.setText(house.getTitle());
        holder.community.setText(house.getCommunityname());
        // Room type and area join with a space and 平, e.g. 3室2厅 and 89 give 3室2厅 89平.
        holder.roomType.setText(house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平");
        // The unit comes from each house, e.g. price 300 with unit 万 gives 300万.
        holder.price.setText(house.getPrice() + house.getPriceunit());
        // Only iscollection 1 shows 已收藏; any other value sets an empty label, which also clears
        // text from a recycled row.
        holder.collect.setText(house.getIscollection() == 1 ? "已收藏" : "");
        return convertView;
    }

    private class HouseHolder {
        public ImageView image;
        public TextView title;
        public TextView community;
        public TextView roomType;
        public TextView price;
        public TextView collect;
    }
}
