/*
 * Turns a list of SimpleMenuItem values into single-select menu rows that show only the item name.
 * Each row is inflated from item_menu_single, and convert passes it to bindItem. Selection shows
 * through text color alone, with no check box as in the multi-select adapter.
 */
package cn.com.dradafen.views.dropDownMenu.menus.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SingleMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, SingleMenuAdapter.ViewHolder> {

    private Context context;

    @Override
    protected void convert(ViewHolder helper, SimpleMenuItem item) {
        // The adapter creates this ViewHolder subclass (its second type argument).
        bindItem(helper, item);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param data    data in adapter
     */
    public SingleMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_single, data);
        this.context = context;
    }

    /**
     * Name and color are both set on every bind, so a recycled row takes on the new item's state:
     * title_red when the item is selected and text_black otherwise.
     */
    protected void bindItem(ViewHolder holder, SimpleMenuItem item) {
        holder.itemMenuSingleTv.setText(item.getName());
        holder.itemMenuSingleTv.setTextColor(ContextCompat.getColor(context, item.isSelect() ? R.color.title_red : R.color.text_black));
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_menu_single_tv)
        TextView itemMenuSingleTv;

        /**
         * ButterKnife.bind fills itemMenuSingleTv right after the base holder stores the view.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
