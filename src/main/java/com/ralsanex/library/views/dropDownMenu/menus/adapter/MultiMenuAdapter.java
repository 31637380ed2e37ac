/*
 * Renders multi-choice menu rows. Each SimpleMenuItem's name goes into a TextView, and its
 * isSelect flag drives both the text color and a CheckBox, so the adapter keeps no selection state
 * of its own and shows whatever flags the owning menu set before a refresh.
 */
package com.ralsanex.library.views.dropDownMenu.menus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import java.util.List;

public class MultiMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, MultiMenuAdapter.MultiMenuViewHolder> {

    private Context context;

    public MultiMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_multi, data);
        this.context = context;
    }

    @Override
    protected void convert(MultiMenuViewHolder holder, SimpleMenuItem item) {
        holder.title.setText(item.getName());
        // Both branches reset the color on each bind, so a recycled row never keeps the previous
        // item's red.
        holder.title.setTextColor(ContextCompat.getColor(context, item.isSelect() ? R.color.title_red : R.color.text_black));
        holder.checkBox.setChecked(item.isSelect());
    }

    /**
     * Finds the two row views once per holder so convert does not search the row on every bind.
     */
    static class MultiMenuViewHolder extends BaseViewHolder {
        TextView title;
        CheckBox checkBox;

        MultiMenuViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_menu_multi_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_menu_multi_cbo);
        }
    }
}
