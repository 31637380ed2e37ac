/*
 * Two-column picker. The left column lists districts followed by subway lines, and the right
 * column lists the children of the tapped parent. The constructor preselects from the query code
 * string, and a child match takes priority over a parent-only match. Tapping a parent only shows
 * its children, unless it has none, in which case it is committed at once. Tapping a child commits
 * both the parent and the child. getSummary turns the committed pair into "parentTag-childTag", or
 * just the parent's tag.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;

/**
 * 区域筛选面板：左栏为区域和地铁线，右栏为所选区域的板块（或所选线路的站点）。
 * 选中板块时检索代码为“区域-板块”，选中没有下级的区域时为区域的代码
 */
public class DistrictFilterView extends ListFilterView {

    /**
     * Districts come first, then subway lines; this order decides both the display order and which
     * match wins during preselection.
     */
    private List<DistrictBlockOptionBean> parents = new ArrayList<>();
    private DistrictBlockOptionBean selectedParent;
    private ChildBean selectedChild;
    private LinearLayout parentRows;
    private LinearLayout childRows;

    /**
     * @param districts 区域（下级为板块）
     * @param subways   地铁线（下级为站点）
     * @param query     检索代码串，预选其中的区域、板块
     */
    public DistrictFilterView(List<DistrictBlockOptionBean> districts, List<DistrictBlockOptionBean> subways, String query) {
        if (districts != null) {
            parents.addAll(districts);
        }
        if (subways != null) {
            parents.addAll(subways);
        }
        // Children are checked first so that a query holding a block code selects both the block
        // and its parent. The first match wins.
        for (DistrictBlockOptionBean parent : parents) {
            for (ChildBean child : getChildren(parent)) {
                if (isInQuery(query, child)) {
                    selectedParent = parent;
                    selectedChild = child;
                    return;
                }
            }
        }
        // Fallback: a parent whose own code appears in the query, with no child selected.
        for (DistrictBlockOptionBean parent : parents) {
            if (isInQuery(query, parent)) {
                selectedParent = parent;
                return;
            }
        }
    }

    /**
     * Returns an empty list rather than null, so callers can loop and call isEmpty safely.
     */
    private static List<ChildBean> getChildren(DistrictBlockOptionBean parent) {
        if (parent.getData() == null || parent.getData().getBlock() == null) {
            return new ArrayList<>();
        }
        return parent.getData().getBlock();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPanelHeight()));
        parentRows = new LinearLayout(getActivity());
        childRows = new LinearLayout(getActivity());
        // The two columns share the width equally.
        layout.addView(createColumn(getActivity(), parentRows), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(createColumn(getActivity(), childRows), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        fillRows(parentRows, parents, selectedParent, new RowClickListener() {
            @Override
            public void onRowClick(MyTextView row, ChildBean bean) {
                DistrictBlockOptionBean parent = (DistrictBlockOptionBean) bean;
                // A parent with children does not change the committed selection; it only shows
                // its children, so the summary keeps the previous pick until a child is tapped.
                if (getChildren(parent).isEmpty()) {
                    // 没有下级（如“不限”）：直接选中
                    selectedParent = parent;
                    selectedChild = null;
                    showChildren(parent);
                    notifySelected(row, parent);
                } else {
                    showChildren(parent);
                }
            }
        });
        // On first display this shows the preselected parent's children, or an empty right column.
        showChildren(selectedParent);
        return layout;
    }

    private void showChildren(final DistrictBlockOptionBean parent) {
        if (parent == null) {
            childRows.removeAllViews();
            return;
        }
        // selectedChild is highlighted only if it is the same object as one in this parent's list,
        // so the children of another parent show no highlight.
        fillRows(childRows, getChildren(parent), selectedChild, new RowClickListener() {
            @Override
            public void onRowClick(MyTextView row, ChildBean bean) {
                // The parent is committed together with the child, so the summary always pairs the
                // child with the parent it belongs to.
                selectedParent = parent;
                selectedChild = bean;
                notifySelected(row, bean);
            }
        });
    }

    @Override
    public String getSummary() {
        // For example, parent tag d1 with no child gives "d1", and with child tag b2 gives
        // "d1-b2". An empty parent tag gives just "b2".
        if (selectedParent == null) {
            return "";
        }
        String parentTag = getTag(selectedParent);
        if (selectedChild == null) {
            return parentTag == null ? "" : parentTag;
        }
        String childTag = getTag(selectedChild);
        return TextUtils.isEmpty(parentTag) ? childTag : parentTag + "-" + childTag;
    }
}
