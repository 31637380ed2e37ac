/*
 * ListView adapter that shows one community per row from a list of CommunityBean. getView uses the
 * holder pattern on listitem_community and derives three display strings: district and block
 * joined by a dash, sale and rent counts with zeros left out, and the average price with its unit
 * or a placeholder.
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
import cn.com.dradafen.bean.CommunityBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区列表适配器：图片、名称、区域板块、在售在租数和均价
 */
public class CommunityListAdapter extends BaseAdapter {
    /**
     * The caller's list is held directly; callers append to getList() and then call
     * notifyDataSetChanged.
     */
    private List<CommunityBean> list;
    private Context context;
    private LayoutInflater inflater;

    public CommunityListAdapter(Context context, List<CommunityBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates an empty list on first call when none was passed, so callers can append without a
     * null check; getCount then reads that same list.
     */
    public List<CommunityBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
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
        // Views are looked up once per inflated row and stored in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            CommunityHolder holder = new CommunityHolder();
            convertView = inflater.inflate(R.layout.listitem_community, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.community_name);
            holder.district = (TextView) convertView.findViewById(R.id.district);
            holder.count = (TextView) convertView.findViewById(R.id.community_sell_rent_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        }
        CommunityHolder holder = (CommunityHolder) convertView.getTag();
        CommunityBean bean = list.get(position);
        ImageLoader.get(context).display(bean.getPicurl(), holder.image);
        holder.name.setText(bean.getCommunityname());
        // A dash appears only when both parts exist: district A and block B give A-B, while an
        // empty district gives just B.
        String district = TextUtils.isEmpty(bean.getDistrict()) ? "" : bean.getDistrict();
        if (!TextUtils.isEmpty(bean.getBlock())) {
            district += (TextUtils.isEmpty(district) ? "" : "-") + bean.getBlock();
        }
        holder.district.setText(district);
        // A count of "0" is left out, and the bar appears only between two non-empty parts:
        // salecount 5 and rentcount 0 give 在售5, while 5 and 2 give 在售5|在租2.
        String sell = "0".equals(bean.getSalecount()) ? "" : "在售" + bean.getSalecount();
        String rent = "0".equals(bean.getRentcount()) ? "" : "在租" + bean.getRentcount();
        holder.count.setText(sell + ((!TextUtils.isEmpty(sell) && !TextUtils.isEmpty(rent)) ? "|" : "") + rent);
        // An empty or "0" average price shows "暂无均价" instead.
        if (!TextUtils.isEmpty(bean.getAvgprice()) && !"0".equals(bean.getAvgprice())) {
            // The unit comes from the bean, e.g. 50000 with unit 元/平 shows 50000元/平.
            holder.price.setText(bean.getAvgprice() + bean.getPriceunit());
        } else {
            holder.price.setText("暂无均价");
        }
        return convertView;
    }

    private class CommunityHolder {
        public ImageView image;
        public TextView name;
        public TextView district;
        public TextView count;
        public TextView price;
    }
}
