/*
 * Supplies rows for plain-text beans: createViewHolder inflates the text item layout,
 * createItemView returns that view unchanged, and getBeanKey always returns null, so no field of
 * the bean reaches the row.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.BaseDataOptions;
import cn.com.dradafen.circle.baseData.BaseDataProvider;
import cn.com.dradafen.circle.baseData.DataType;
import cn.com.dradafen.circle.baseData.ItemViewHolder;
import cn.com.dradafen.circle.baseData.bean.TextDataBean;

@DataType(type = "0")
public class TextDataProviders extends BaseDataProvider<TextDataBean, TextDataProviders.ViewHolder>{

    @Override
    public View createItemView(Context context, int position, TextDataBean bean, ViewHolder holder, BaseDataOptions options) {
        return holder.getView();
    }

    @Override
    public String getBeanKey(TextDataBean bean) {
        // Null here, unlike the house, news and video providers, which return an empty string for
        // present data.
        return null;
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_text, null));
    }

    /**
     * The holder declares no bound fields; it only wraps the inflated view.
     */
    static class ViewHolder extends ItemViewHolder {

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
