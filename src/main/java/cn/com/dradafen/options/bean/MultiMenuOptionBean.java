/*
 * Holds one titled group of selectable child options for a multi-option menu: the option list, a
 * column count for laying them out, whether several may be picked at once, whether the group is
 * shown, and an analytics tag. The two setters that return the bean let callers chain them after
 * construction.
 */
package cn.com.dradafen.options.bean;

import cn.com.dradafen.house.bean.ChildBean;

import java.io.Serializable;
import java.util.List;

public class MultiMenuOptionBean implements Serializable {
    private String title;
    private List<? extends ChildBean> data;
    private int spanCount;
    private boolean multiSelected;
    /**
     * Groups start visible; MoreCustomMenu's hasSelection looks only at groups that have been set
     * hidden.
     */
    private boolean isVisible = true;
    private String umengTag;

    /**
     * Defaults to single selection by passing false to the full constructor.
     */
    public MultiMenuOptionBean(String title, List<? extends ChildBean> data, int spanCount) {
        this(title, data, spanCount, false);
    }

    public MultiMenuOptionBean(String title, List<? extends ChildBean> data, int spanCount, boolean multiSelected) {
        this.title = title;
        this.data = data;
        this.spanCount = spanCount;
        this.multiSelected = multiSelected;
    }

    public List<? extends ChildBean> getData() {
        return data;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUmengTag() {
        return umengTag;
    }

    public boolean isMultiSelected() {
        return multiSelected;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setData(List<? extends ChildBean> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns this so the tag and visibility can be set in one chained expression.
     */
    public MultiMenuOptionBean setUmengTag(String umengTag) {
        this.umengTag = umengTag;
        return this;
    }

    public MultiMenuOptionBean setVisible(boolean visible) {
        isVisible = visible;
        return this;
    }
}
