/*
 * "More" filter panel with a category column and a column of options twice as wide. Categories are
 * the main items followed by optional villa items, numbered as one range and stored by that
 * combined index in selectedChildren. setData swaps the main categories and preselects from the
 * query kept at construction. It can run before the view exists, in which case showItems does
 * nothing until onCreateView. Tapping an option records it for its category, calls the more-item
 * listener with an index relative to its group, and then goes through notifySelected. getSummary
 * joins the chosen codes with "-".
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * “更多”筛选面板：左栏为分类（面积、标签、排序……），右栏为所选分类的选项，每个分类各选一项。
 * 可另有一组分类（别墅），排在第一组之后。检索代码为各分类选中项的代码，以"-"连接
 */
public class MoreFilterView extends ListFilterView {

    private List<String> items = new ArrayList<>();
    /**
     * Options keyed by category position within the main items.
     */
    private SparseArray<List<ChildBean>> itemChildren = new SparseArray<>();
    private List<String> villaItems = new ArrayList<>();
    /**
     * Options keyed by position within the villa items only; getChildren converts the combined
     * index.
     */
    private SparseArray<List<ChildBean>> villaItemChildren = new SparseArray<>();
    /**
     * 各分类的选中项；第二组分类的键为 items.size() + 序号
     */
    private SparseArray<ChildBean> selectedChildren = new SparseArray<>();
    private OnMoreItemClickListener moreItemClickListener;
    /**
     * The category whose options are currently shown.
     */
    private int currentItem = 0;
    /**
     * Kept so that setData can preselect again after categories are swapped.
     */
    private String query;
    private LinearLayout parentRows;
    private LinearLayout childRows;

    public MoreFilterView(ArrayList<String> items, SparseArray<List<ChildBean>> itemChildren, String query) {
        this(items, itemChildren, null, null, query);
    }

    public MoreFilterView(ArrayList<String> items, SparseArray<List<ChildBean>> itemChildren,
                          ArrayList<String> villaItems, SparseArray<List<ChildBean>> villaItemChildren, String query) {
        this.query = query;
        // Without villa items the second group stays empty and getItemCount counts only the main
        // items.
        if (villaItems != null) {
            this.villaItems = villaItems;
            this.villaItemChildren = villaItemChildren;
        }
        setData(items, itemChildren);
    }

    /**
     * 换一组分类（例如商业地产切换类型时），按构造时的检索代码串重新预选
     */
    public void setData(ArrayList<String> items, SparseArray<List<ChildBean>> itemChildren) {
        this.items = items;
        this.itemChildren = itemChildren;
        // Old picks are dropped because their indices refer to the previous categories.
        selectedChildren.clear();
        for (int i = 0; i < getItemCount(); i++) {
            List<ChildBean> children = getChildren(i);
            if (children != null) {
                for (ChildBean child : children) {
                    // At most one option per category is preselected: the first whose code appears
                    // in the query.
                    if (isInQuery(query, child)) {
                        selectedChildren.put(i, child);
                        break;
                    }
                }
            }
        }
        // After any swap the first category is shown.
        currentItem = 0;
        showItems();
    }

    public void setOnSelectListener(OnMoreItemClickListener listener) {
        this.moreItemClickListener = listener;
    }

    private int getItemCount() {
        return items.size() + villaItems.size();
    }

    private String getItemName(int position) {
        // For example, with 3 main items, position 4 is villaItems[1], shown with the villa
        // prefix.
        return position < items.size() ? items.get(position) : "别墅" + villaItems.get(position - items.size());
    }

    private List<ChildBean> getChildren(int position) {
        return position < items.size() ? itemChildren.get(position) : villaItemChildren.get(position - items.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPanelHeight()));
        parentRows = new LinearLayout(getActivity());
        childRows = new LinearLayout(getActivity());
        layout.addView(createColumn(getActivity(), parentRows), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(createColumn(getActivity(), childRows), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        showItems();
        return layout;
    }

    private void showItems() {
        if (parentRows == null) {
            return;
        }
        parentRows.removeAllViews();
        for (int i = 0; i < getItemCount(); i++) {
            // Copied into a final local so the click handler keeps its own index.
            final int position = i;
            final MyTextView row = createRow(getActivity(), getItemName(i));
            setRowSelected(row, i == currentItem);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentItem = position;
                    for (int j = 0; j < parentRows.getChildCount(); j++) {
                        setRowSelected((MyTextView) parentRows.getChildAt(j), j == position);
                    }
                    showChildren(row, position);
                }
            });
            parentRows.addView(row);
        }
        // With no categories, the options column is cleared instead of indexing a missing row.
        if (currentItem < parentRows.getChildCount()) {
            showChildren((MyTextView) parentRows.getChildAt(currentItem), currentItem);
        } else {
            childRows.removeAllViews();
        }
    }

    private void showChildren(final MyTextView itemRow, final int position) {
        // The option highlight comes from the stored pick for this combined index, so switching
        // categories restores each category's own choice.
        fillRows(childRows, getChildren(position), selectedChildren.get(position), new RowClickListener() {
            @Override
            public void onRowClick(MyTextView row, ChildBean bean) {
                selectedChildren.put(position, bean);
                if (moreItemClickListener != null) {
                    // The index is relative to its group. For example, with 3 main items, combined
                    // position 4 is reported as 1, so the listener cannot tell the group from the
                    // index alone.
                    int index = position < items.size() ? position : position - items.size();
                    moreItemClickListener.onTwoItemClicked(itemRow, index, row, bean);
                }
                notifySelected(row, bean);
            }
        });
    }

    @Override
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        // SparseArray keeps its keys in ascending order, so codes follow category order. For
        // example, picks at 0 with tag a2 and at 2 with tag s1 give "a2-s1".
        for (int i = 0; i < selectedChildren.size(); i++) {
            String tag = getTag(selectedChildren.valueAt(i));
            // Options without a code are skipped, so no empty segment or doubled "-" appears.
            if (!TextUtils.isEmpty(tag)) {
                if (summary.length() > 0) {
                    summary.append("-");
                }
                summary.append(tag);
            }
        }
        return summary.toString();
    }
}
