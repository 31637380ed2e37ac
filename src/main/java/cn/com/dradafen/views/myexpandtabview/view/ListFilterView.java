/*
 * Shared base for the list-style filter panels. It builds scrollable columns of text rows, and
 * fillRows gives a column single-choice highlighting and then forwards taps to a RowClickListener.
 * Subclasses call notifySelected on a final pick: it reports the pick to whichever listeners are
 * set and posts a TabSelectedEvent carrying this panel and false on the default EventBus.
 * isInQuery, getTag and getText are used both for preselection from a "-" separated code string
 * and by ExpandTabViewInitializer to build such strings.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.DensityUtil;
import cn.com.dradafen.utils.event.TabSelectedEvent;
import cn.com.dradafen.views.myexpandtabview.util.TabViewUtils;

/**
 * 列表式筛选面板的公共部分：选项行（MyTextView）、两种选中回调、选中后收起本页、由检索代码串预选
 */
public abstract class ListFilterView extends FilterFragment {

    /**
     * 选中后回调显示文字
     */
    public interface OnSelectListener {
        void getValue(String showText);
    }

    /**
     * Receives the tapped row and its option; it is set through the overload that takes this type.
     */
    protected OnExpandedItemClickListener expandedItemClickListener;
    /**
     * Receives only the display text; it is set through the other overload.
     */
    protected OnSelectListener selectListener;

    public void setOnSelectListener(OnExpandedItemClickListener listener) {
        this.expandedItemClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 本页的检索代码，同 getSummary
     */
    public String getQuery() {
        return getSummary();
    }

    /**
     * 回调选中项，并收起本页
     */
    protected void notifySelected(MyTextView textView, ChildBean bean) {
        // Listeners run before the event is posted, so they see the selection before the panel
        // collapses.
        if (expandedItemClickListener != null) {
            expandedItemClickListener.onClick(textView, bean);
        }
        if (selectListener != null) {
            selectListener.getValue(getText(bean));
        }
        EventBus.getDefault().post(new TabSelectedEvent(this, false));
    }

    /**
     * 代码串（以"-"分隔）中是否有这一项的代码
     */
    protected static boolean isInQuery(String query, ChildBean bean) {
        // Whole parts are compared, not substrings. For example, query "d1-b2" contains tag "b2"
        // but not "b".
        String tag = getTag(bean);
        // An empty query or an option with no code never matches.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(tag)) {
            return false;
        }
        for (String part : query.split("-")) {
            if (tag.equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 一栏可滚动的选项
     */
    protected ScrollView createColumn(Context context, LinearLayout rows) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * 面板高度：TabViewUtils 算出的高度，未初始化时自适应
     */
    protected int getPanelHeight() {
        // A panel shown before TabViewUtils.init sizes itself to its content.
        return TabViewUtils.getPanelHeight() > 0 ? TabViewUtils.getPanelHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected MyTextView createRow(Context context, String text) {
        MyTextView row = new MyTextView(context, null);
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Rows have 15 dp side padding and a fixed height of 44 dp.
        int padding = DensityUtil.dip2px(context, 15);
        row.setPadding(padding, 0, padding, 0);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 44)));
        return row;
    }

    protected void setRowSelected(MyTextView row, boolean selected) {
        row.setSelected(selected);
        // Selected rows use the app's red; the others use dark grey.
        row.setTextColor(selected ? getResources().getColor(R.color.title_red) : Color.parseColor("#333333"));
    }

    /**
     * 一栏单选的选项行；点选时更新选中项并回调 listener
     */
    protected void fillRows(final LinearLayout rows, final List<? extends ChildBean> options, ChildBean selected,
                            final RowClickListener listener) {
        // Rebuilds the column from scratch, so it can be called again with a new option list.
        rows.removeAllViews();
        if (options == null) {
            return;
        }
        for (final ChildBean bean : options) {
            final MyTextView row = createRow(rows.getContext(), getText(bean));
            // Selection is matched by object identity, not by code, so an equal but separate bean
            // is not highlighted.
            setRowSelected(row, bean == selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves before the listener runs, so a listener that rebuilds
                    // other columns sees this column already updated.
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        setRowSelected((MyTextView) rows.getChildAt(i), rows.getChildAt(i) == row);
                    }
                    listener.onRowClick(row, bean);
                }
            });
            rows.addView(row);
        }
    }

    protected interface RowClickListener {
        void onRowClick(MyTextView row, ChildBean bean);
    }

    /**
     * 选项的检索代码：标记，没有标记时用代码
     */
    public static String getTag(ChildBean bean) {
        // Uses the tag when it is non-empty, otherwise the code.
        return !TextUtils.isEmpty(bean.getTag()) ? bean.getTag() : bean.getCode();
    }

    /**
     * 选项的显示文字：文字，没有文字时用名称
     */
    public static String getText(ChildBean bean) {
        // Uses the text when it is non-empty, otherwise the name.
        return !TextUtils.isEmpty(bean.getText()) ? bean.getText() : bean.getName();
    }
}
