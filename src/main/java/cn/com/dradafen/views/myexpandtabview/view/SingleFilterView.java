/*
 * One-column, single-choice filter panel. The constructor preselects the first option that
 * isInQuery reports for the query, and the view fills a scrollable column of rows. A row tap
 * records the choice and passes it on through notifySelected. getSummary then reports the chosen
 * option's tag, or an empty string when nothing is chosen.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * 单选筛选面板：一栏选项，选中项的代码即本页的检索代码
 */
public class SingleFilterView extends ListFilterView {

    protected List<ChildBean> options;
    protected ChildBean selected;
    private LinearLayout rows;

    /**
     * @param options 选项
     * @param query   检索代码串，其中有某项的代码时预选该项
     */
    public SingleFilterView(List<ChildBean> options, String query) {
        this.options = options;
        this.selected = findSelected(options, query);
    }

    /**
     * Returns the first matching option in list order, or null when options is null or nothing
     * matches.
     */
    static ChildBean findSelected(List<ChildBean> options, String query) {
        if (options != null) {
            for (ChildBean bean : options) {
                if (isInQuery(query, bean)) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(getActivity());
        ScrollView column = createColumn(getActivity(), rows);
        column.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPanelHeight()));
        showOptions();
        return column;
    }

    protected void showOptions() {
        // Before onCreateView there are no rows, so a caller such as setData only stores data
        // here; onCreateView calls this again to draw it.
        if (rows == null) {
            return;
        }
        fillRows(rows, options, selected, new RowClickListener() {
            @Override
            public void onRowClick(MyTextView row, ChildBean bean) {
                selected = bean;
                notifySelected(row, bean);
            }
        });
    }

    @Override
    public String getSummary() {
        return selected == null ? "" : getTag(selected);
    }
}
