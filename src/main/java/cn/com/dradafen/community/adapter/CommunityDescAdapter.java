/*
 * Shows label and value rows of a community's description, either collapsed to the first
 * COLLAPSED_COUNT rows or expanded to all of them. The full list is held in allData. updateData
 * and setExpanded both give the base adapter a fresh copy of either all rows or the first four, so
 * the displayed list is never allData itself.
 */
package cn.com.dradafen.community.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.community.bean.CommunityDescBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区概况列表。收起时只显示前几行，展开后显示全部。
 */
public class CommunityDescAdapter extends BaseQuickAdapter<CommunityDescBean, BaseViewHolder> {
    /** Rows shown while the list is collapsed. */
    private static final int COLLAPSED_COUNT = 4;

    /**
     * Never null after the constructor, because updateData turns null into an empty list.
     */
    private List<CommunityDescBean> allData;
    private boolean expanded;

    public CommunityDescAdapter(List<CommunityDescBean> data) {
        // Starts with an empty list that updateData then fills; expanded is still false at this
        // point, so a new adapter begins collapsed.
        super(R.layout.item_community_desc, new ArrayList<CommunityDescBean>());
        updateData(data);
    }

    /**
     * Replaces every row; what is shown follows the current expanded state.
     */
    public void updateData(List<CommunityDescBean> data) {
        allData = data == null ? new ArrayList<CommunityDescBean>() : data;
        setExpanded(expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Six rows collapsed show the first four. Three rows show all three whether expanded or
        // not.
        if (expanded || allData.size() <= COLLAPSED_COUNT) {
            setNewData(new ArrayList<>(allData));
        } else {
            setNewData(new ArrayList<>(allData.subList(0, COLLAPSED_COUNT)));
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityDescBean item) {
        helper.setText(R.id.tv_desc_name, item.getName());
        // An empty value shows "暂无", in the row's own color resource.
        helper.setText(R.id.tv_desc_value, TextUtils.isEmpty(item.getValue()) ? "暂无" : item.getValue());
        TextView valueView = helper.getView(R.id.tv_desc_value);
        valueView.setTextColor(ContextCompat.getColor(mContext, item.getColorRes()));
    }
}
