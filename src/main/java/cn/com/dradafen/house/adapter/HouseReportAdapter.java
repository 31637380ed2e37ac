/*
 * Shows a list of report reasons. A selected reason gets a visible check icon and red text, while
 * the others hide the icon and use dark gray text. The selection state lives on each ReportBean,
 * so a row changes only when the bean is updated and the adapter is refreshed.
 */
package cn.com.dradafen.house.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ReportBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HouseReportAdapter extends BaseQuickAdapter<ReportBean, HouseReportAdapter.ViewHolder> {
    public HouseReportAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_report, data);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_reason)
        TextView tvReason;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        /**
         * ButterKnife fills the annotated fields when the holder is created.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void convert(ViewHolder helper, ReportBean item) {
        helper.tvReason.setText(item.getReason());
        // The icon visibility and the text color are both set on every bind, so a recycled row
        // never keeps another item's state.
        helper.ivSelect.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        helper.tvReason.setTextColor(Color.parseColor(item.isSelected() ? "#FF4E44" : "#333333"));
    }
}
