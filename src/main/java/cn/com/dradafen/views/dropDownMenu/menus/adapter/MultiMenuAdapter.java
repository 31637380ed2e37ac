/*
 * Turns a list of SimpleMenuItem values into multi-select menu rows, each showing the item name
 * and a check box. BaseQuickAdapter inflates item_menu_multi for each row and calls convert, which
 * passes the row to bindItem; ButterKnife fills the ViewHolder's fields when the holder is built.
 */
package cn.com.dradafen.views.dropDownMenu.menus.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultiMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, MultiMenuAdapter.ViewHolder> {

    /**
     * Used only to resolve the text colors in bindItem.
     */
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
    public MultiMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_multi,data);
        this.context = context;
    }

    /**
     * Selection sets both the color and the check box: a selected item gets title_red text and a
     * checked box, and any other item gets text_black text and an unchecked box. Both are set on
     * every bind, so a recycled row never keeps the previous item's state.
     */
    protected void bindItem(ViewHolder holder, SimpleMenuItem item) {
        holder.itemMenuMultiTv.setText(item.getName());
        holder.itemMenuMultiTv.setTextColor(ContextCompat.getColor(context, item.isSelect() ? R.color.title_red : R.color.text_black));
        holder.itemMenuMultiCbo.setChecked(item.isSelect());
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_menu_multi_tv)
        TextView itemMenuMultiTv;
        @BindView(R.id.item_menu_multi_cbo)
        CheckBox itemMenuMultiCbo;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
