/*
 * Feeds a list of AttentionHouseBean records into a list widget, one item_house_attention row per
 * record. getView reuses a recycled row when it gets one, taking its ViewHolder from the view tag.
 * It then sets every text and every badge's visibility from the bean. houseType is fixed at
 * construction and decides only whether the unit-price text appears.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.AttentionHouseBean;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.TagViewUtils;

import java.util.List;

public class AttentionHouseAdapter extends BaseAdapter {
    private Context context;
    private List<AttentionHouseBean> houses;
    private LayoutInflater inflater;
    /**
     * Compared only against "salehouse"; any other value, including null, hides the unit-price
     * text.
     */
    private String houseType;

    public AttentionHouseAdapter(Context context, String houseType, List<AttentionHouseBean> houses) {
        this.context = context;
        this.houseType = houseType;
        this.houses = houses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be built with null and still report
        // zero rows.
        return houses == null ? 0 : houses.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the view's tag so a recycled row reuses its bound views
            // instead of looking them up again.
            convertView = inflater.inflate(R.layout.item_house_attention, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every property below is set on each call, in both its shown and hidden state, because a
        // recycled row still carries the previous record's state.
        AttentionHouseBean houseBean = houses.get(position);
        new ImageLoader(context).display(houseBean.getPic(), holder.iv_house_img);
        holder.tv_house_title.setText(houseBean.getName());
        holder.tv_house_direction.setText(houseBean.getDescription());

        // A null or empty tag list hides the tag row. Otherwise the container is made visible and
        // handed to TagViewUtils to fill.
        if (houseBean.getTag() == null || houseBean.getTag().size() == 0) {
            holder.ll_house_tags.setVisibility(View.GONE);
        } else {
            holder.ll_house_tags.setVisibility(View.VISIBLE);
            TagViewUtils.setDefaultTags(context, houseBean.getTag(), holder.ll_house_tags);
        }

        holder.tv_house_unit.setVisibility("salehouse".equals(houseType) ? View.VISIBLE : View.GONE);
        holder.tv_house_total.setText(houseBean.getPrice());
        holder.tv_price_unit.setText(houseBean.getPriceunit());
        holder.tv_house_unit.setText(houseBean.getUnitprice());
        // A rise of "1" hides both price-trend icons. Otherwise "2" shows only iv_house_zhangjia,
        // "3" shows only iv_house_jiangjia, and any other value or null hides both.
        if ("1".equals(houseBean.getRise())) {
            holder.iv_house_zhangjia.setVisibility(View.GONE);
            holder.iv_house_jiangjia.setVisibility(View.GONE);
        } else {
            holder.iv_house_zhangjia.setVisibility("2".equals(houseBean.getRise()) ? View.VISIBLE : View.GONE);
            holder.iv_house_jiangjia.setVisibility("3".equals(houseBean.getRise()) ? View.VISIBLE : View.GONE);
        }
        // Only a trade of exactly "0" hides iv_house_yichengjiao; null or any other value shows
        // it.
        holder.iv_house_yichengjiao.setVisibility("0".equals(houseBean.getTrade()) ? View.GONE : View.VISIBLE);
        // The sense here is the opposite: rl_house_yixiajia is shown only when status is exactly
        // "0", so null hides it.
        holder.rl_house_yixiajia.setVisibility("0".equals(houseBean.getStatus()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds a row's views so getView can set them without searching the tree. ButterKnife.bind
     * fills the annotated fields from the row passed in.
     */
    static class ViewHolder {
        @BindView(R.id.iv_house_img)
        ImageView iv_house_img;

        @BindView(R.id.iv_house_zhangjia)
        ImageView iv_house_zhangjia;

        @BindView(R.id.iv_house_jiangjia)
        ImageView iv_house_jiangjia;

        @BindView(R.id.iv_house_yichengjiao)
        ImageView iv_house_yichengjiao;

        @BindView(R.id.rl_house_yixiajia)
        RelativeLayout rl_house_yixiajia;

        @BindView(R.id.tv_house_title)
        TextView tv_house_title;

        @BindView(R.id.tv_house_direction)
        TextView tv_house_direction;

        @BindView(R.id.ll_house_tags)
        LinearLayout ll_house_tags;

        @BindView(R.id.tv_house_total)
        TextView tv_house_total;

        @BindView(R.id.tv_price_unit)
        TextView tv_price_unit;

        @BindView(R.id.tv_house_unit)
        TextView tv_house_unit;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
