/*
 * Lists business areas and keeps at most one of them selected, marking the selected row and
 * reporting taps to a listener. A tap on a new row stores its position, redraws every row so the
 * mark moves, and reports onItemSelected. A tap on the row already selected reports
 * onItemReselected and changes nothing.
 */
package cn.com.dradafen.map.adapter;

import android.view.View;

import cn.com.dradafen.R;
import cn.com.dradafen.map.bean.DistrictBusinessBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DistrictBusinessAdapter extends BaseQuickAdapter<DistrictBusinessBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, so no row shows the mark until the first tap.
     */
    private int selectedPosition = -1;

    public DistrictBusinessAdapter(List<DistrictBusinessBean> data, final DistrictBusinessListener listener) {
        super(R.layout.item_district_business, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // Every row is redrawn because the previously marked row must also lose its
                    // mark.
                    notifyDataSetChanged();
                    // listener may be null. The selection still updates without it.
                    if (listener != null) listener.onItemSelected(getItem(position));
                } else {
                    if (listener != null) listener.onItemReselected(getItem(position));
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictBusinessBean item) {
        // Compares against the holder's adapter position, so only the row at selectedPosition
        // shows find_person_tv.
        helper.setVisible(R.id.find_person_tv, selectedPosition == helper.getAdapterPosition());
        helper.setText(R.id.business_tv, item.getName());
    }

    public interface DistrictBusinessListener {

        void onItemSelected(DistrictBusinessBean bean);

        void onItemReselected(DistrictBusinessBean bean);

    }

}
