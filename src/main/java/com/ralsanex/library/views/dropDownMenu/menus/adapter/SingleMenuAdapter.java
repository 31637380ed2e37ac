/*
 * Renders single-choice rows for SingleSelectMenu. Each SimpleMenuItem's name is shown, and its
 * isSelect flag only switches the text between the selected and default drop-down colors; taps are
 * handled by the menu through the adapter's item click listener.
 */
package com.ralsanex.library.views.dropDownMenu.menus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import java.util.List;

public class SingleMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, SingleMenuAdapter.SingleMenuViewHolder> {

    private Context context;

    public SingleMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_single, data);
        this.context = context;
    }

    @Override
    protected void convert(SingleMenuViewHolder holder, SimpleMenuItem item) {
        holder.titleView.setText(item.getName());
        // Resetting the color in both branches keeps a recycled row from showing a previous item's
        // selected color.
        holder.titleView.setTextColor(ContextCompat.getColor(context, item.isSelect() ? R.color.drop_down_menu_textSelectedColor : R.color.drop_down_menu_textDefaultColor));
    }

    /**
     * Looks up the title view once, when the row is created.
     */
    static class SingleMenuViewHolder extends BaseViewHolder {
        TextView titleView;

        SingleMenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_menu_single_tv);
        }
    }
}
