/*
 * Binds each tag string to the text view of one item_data_tag row; BaseQuickAdapter keeps the list
 * and calls convert for each row it binds.
 */
package cn.com.dradafen.circle.baseData.adapter;

import android.content.Context;

import cn.com.dradafen.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The tags of a feed item, in one horizontal row.
 */
public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagAdapter(Context context, List<String> tags) {
        super(R.layout.item_data_tag, tags);
    }

    @Override
    protected void convert(BaseViewHolder helper, String tag) {
        helper.setText(R.id.data_tag_tv, tag);
    }
}
