package cn.com.dradafen.circle.baseData.adapter;

import android.content.Context;

import cn.com.dradafen.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The tags of a house listing shown in a feed item, in one horizontal row.
 */
public class HouseTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HouseTagAdapter(Context context, List<String> tags) {
        super(R.layout.item_house_list_tag, tags);
    }

    @Override
    protected void convert(BaseViewHolder helper, String tag) {
        helper.setText(R.id.item_house_list_tag_tv, tag);
    }
}
