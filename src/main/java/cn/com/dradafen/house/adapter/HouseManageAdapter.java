/*
 * ListView adapter for the user's own listings, built on the holder pattern with
 * listitem_house_manage. getView fills the image, community, room type with area and price, maps
 * the check status code to a label through statusText, and wires the delete button. The property
 * flag passed to the constructor decides the price unit for every row.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 我发布的房源列表：图片、小区、户型面积、价格、审核状态和删除按钮。
 * The delete button stores its row in MyApplication.selectedPosition before asking the listener,
 * which confirms and deletes that row.
 */
public class HouseManageAdapter extends BaseAdapter {
    private List<HouseBean> list;
    private Context context;
    private OnDeleteClickListener listener;
    /** 1 sale, 2 rent: the price unit follows it. */
    private int property;
    private LayoutInflater inflater;

    public HouseManageAdapter(Context context, List<HouseBean> list, OnDeleteClickListener listener, int property) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.property = property;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ManageHolder holder = new ManageHolder();
            convertView = inflater.inflate(R.layout.listitem_house_manage, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.community = (TextView) convertView.findViewById(R.id.community_name);
            holder.roomType = (TextView) convertView.findViewById(R.id.room_type);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }
        // The holder was stored when the row was inflated, so the tag is always present here.
        ManageHolder holder = (ManageHolder) convertView.getTag();
        HouseBean house = list.get(position);
        ImageLoader.get(context).display(house.getPicurl(), holder.image);
        holder.community.setText(house.getCommunityname());
        // Room type and area join with a space and 平, e.g. 2室1厅 and 65 give 2室1厅 65平.
        holder.roomType.setText(house.getRoomtypemiddle() + " " + house.getBuildingarea() + "平");
        // Only property 2 gives 元/月; 1 or any other value gives 万, e.g. price 120 with property 1
        // shows 120万.
        holder.price.setText(house.getPrice() + (property == 2 ? "元/月" : "万"));
        holder.status.setText(statusText(house.getCheck_status()));
        // The listener is replaced on every bind, so a recycled row captures its current position
        // rather than the one it was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row goes into a shared static field rather than into the callback, so the
                // listener must read it before another delete tap overwrites it; with no listener,
                // the tap only records the position.
                MyApplication.selectedPosition = position;
                if (listener != null) {
                    listener.onDeleteConfirm();
                }
            }
        });
        return convertView;
    }

    /** The statuses the screen tells apart on a tap: 0 审核中, 1/2 已发布, 3 未通过, 4 已过期. */
    private String statusText(String checkStatus) {
        if ("0".equals(checkStatus)) {
            return "审核中";
        } else if ("1".equals(checkStatus) || "2".equals(checkStatus)) {
            return "已发布";
        } else if ("3".equals(checkStatus)) {
            return "审核未通过";
        } else if ("4".equals(checkStatus)) {
            return "已过期";
        }
        // Null or any unlisted code gives an empty string, which also clears text left on a
        // recycled row.
        return "";
    }

    private class ManageHolder {
        public ImageView image;
        public TextView community;
        public TextView roomType;
        public TextView price;
        public TextView status;
        public TextView delete;
    }

    public interface OnDeleteClickListener {
        void onDeleteConfirm();
    }
}
