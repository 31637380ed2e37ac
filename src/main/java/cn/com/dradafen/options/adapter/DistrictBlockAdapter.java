/*
 * Renders ChildBean items as single text rows in the item_menu_single layout through
 * BaseQuickAdapter. Each row shows the item's name, and the item's own selected flag decides the
 * row background and text color, so callers change selection on the beans and then refresh the
 * adapter.
 */
package cn.com.dradafen.options.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DistrictBlockAdapter<T extends ChildBean> extends BaseQuickAdapter<T, DistrictBlockAdapter.ViewHolder> {
    private Context context;

    public DistrictBlockAdapter(Context context, @NonNull List<T> list) {
        super(R.layout.item_menu_single, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, T item) {
        viewHolder.itemMenuSingleTv.setText(item.getName());
        // Only an unselected DistrictBlockOptionBean gets the gray background. Any other ChildBean
        // row stays white whether or not it is selected.
        if (item instanceof DistrictBlockOptionBean && !item.isSelected()) {
            viewHolder.itemView.setBackgroundResource(R.color.bg_gray);
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.white);
        }
        // Selected rows use red text and all others black, for every item type.
        viewHolder.itemMenuSingleTv.setTextColor(ContextCompat.getColor(context, item.isSelected()?R.color.title_red:R.color.text_black));
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_menu_single_tv)
        TextView itemMenuSingleTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
