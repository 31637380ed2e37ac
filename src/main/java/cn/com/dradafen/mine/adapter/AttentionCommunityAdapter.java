/*
 * Supplies an AdapterView with one row per AttentionCommunityBean. getView recycles rows through a
 * ViewHolder kept in the view tag and rebinds every field from the bean at that position. Those
 * fields are the picture, the video marker, the new-listing count, name, district, salecount,
 * reccount, average price, and a rate whose color depends on ratesign. Unlike the agent and fans
 * adapters, it has no status or listType branch, so every row is drawn the same way.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.AttentionCommunityBean;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;

import java.util.List;

public class AttentionCommunityAdapter extends BaseAdapter {

    private Context context;
    private List<AttentionCommunityBean> items;
    private LayoutInflater inflater;

    public AttentionCommunityAdapter(Context context, List<AttentionCommunityBean> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for every position; rows come from items directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row and tag a holder on its first use; on reuse, read the holder back from
        // the tag, so each view is looked up once per row.
        AttentionCommunityAdapter.ViewHolder adapterHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_community, null);
            adapterHolder = new AttentionCommunityAdapter.ViewHolder(convertView);
            convertView.setTag(adapterHolder);
        } else {
            adapterHolder = (AttentionCommunityAdapter.ViewHolder) convertView.getTag();
        }
        // position must be below items.size(), which getCount guarantees while the list is
        // unchanged.
        AttentionCommunityBean bean = items.get(position);
        new ImageLoader(context).display(bean.getPic(),adapterHolder.iv_attention_img);
        // Only the string "0" hides the marker; null or any other value shows it.
        adapterHolder.iv_attention_video.setVisibility("0".equals(bean.getUlive()) ? View.GONE : View.VISIBLE);
        // For example, a count of 3 shows "新上3套"; a null count is written as "null".
        adapterHolder.tv_up_number.setText("新上" + bean.getNewHousingCount() + "套");
        adapterHolder.tv_attention_community_name.setText(bean.getName());
        adapterHolder.tv_attention_distict.setText(bean.getDistrict());
        adapterHolder.tv_attention_house.setText(bean.getSalecount());
        adapterHolder.tv_attention_renzheng.setText(bean.getReccount());
        adapterHolder.tv_unit_price.setText(bean.getAvgprice());
        adapterHolder.tv_rate.setText(bean.getGouprate());
        // A null or non-numeric ratesign counts as not below 1;
        // below 1 shows green, otherwise red, so 0.8 is green and 1 or 1.2 is red.
        adapterHolder.tv_rate.setTextColor(
                ContextCompat.getColor(context, StringUtils.parseDoubleOrDefault(bean.getRatesign(), 1) < 1 ? R.color.green : R.color.text_red)

        );
        return convertView;
    }


    /**
     * Row views filled by ButterKnife.bind in the constructor through the matching _ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_attention_img)
        ImageView iv_attention_img;
        @BindView(R.id.iv_attention_video)
        ImageView iv_attention_video;
        @BindView(R.id.tv_up_number)
        TextView tv_up_number;
        @BindView(R.id.tv_attention_community_name)
        TextView tv_attention_community_name;
        @BindView(R.id.tv_attention_distict)
        TextView tv_attention_distict;
        @BindView(R.id.tv_attention_house)
        TextView tv_attention_house;
        @BindView(R.id.tv_attention_renzheng)
        TextView tv_attention_renzheng;
        @BindView(R.id.tv_unit_price)
        TextView tv_unit_price;
        @BindView(R.id.tv_rate)
        TextView tv_rate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
