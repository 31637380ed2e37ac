/*
 * Base fragment for one menu of a DropDownMenuBar. The bar calls attach to give it its bar and tab
 * position. Subclasses build the view, and on a pick they call onValueSelected, which stores at
 * most one filter, updates the tab label and colour, tells the bar the value changed, and asks it
 * to close this menu. Closing or hiding calls restoreItems, so that subclasses can drop
 * uncommitted changes. Label updates are skipped until attach has given a non-negative position.
 */
package cn.com.dradafen.views.dropDownMenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;

/**
 * DropDownMenuBar 中的一个菜单。状态：0 未打开过，1 打开，2 已关闭。
 * 选中值经 onValueSelected 交给菜单栏；关闭时未提交的改动由 restoreItems 还原。
 */
public abstract class DropDownMenu extends Fragment {

    /**
     * 没有内容的菜单只改变标签样式，不显示下拉内容
     */
    public boolean isContentless = false;

    /**
     * Null until attach; every call back to the bar checks this.
     */
    private DropDownMenuBar menuBar;
    /**
     * The tab index in the bar; -1 means not attached yet.
     */
    private int position = -1;
    private int state = 0;
    /**
     * After onValueSelected this holds no filter or exactly one; subclasses may fill it
     * differently through getFilters.
     */
    private final List<DropDownFilter> filters = new ArrayList<>();

    private int defaultColorRes = R.color.drop_down_menu_textDefaultColor;
    private int activeColorRes = R.color.drop_down_menu_textSelectedColor;
    private int inactiveColorRes = R.color.drop_down_menu_textUnselectedColor;
    private int completeColorRes = R.color.drop_down_menu_textCompleteColor;
    private int defaultIconRes = R.mipmap.drop_down_unselected_icon;
    private int openIconRes = R.mipmap.drop_down_selected_icon;
    /**
     * -1 means that no separate selected icon is configured.
     */
    private int selectedIconRes = -1;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract String getTitle();

    /**
     * 菜单栏按查询串恢复选择时调用
     */
    public abstract void onSelectionChanged(String codes, boolean isSelected);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the bar know this menu's view now exists; it is skipped if the menu was never
        // attached.
        if (menuBar != null) {
            menuBar.onMenuViewCreated(this);
        }
    }

    public void attach(DropDownMenuBar menuBar, int position) {
        this.menuBar = menuBar;
        this.position = position;
    }

    public void onAttached(DropDownMenuBar menuBar) {
    }

    public DropDownMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * 选中一个值：更新标签文字和筛选条件，通知菜单栏并关闭菜单。filter 为 null 表示清除条件。
     */
    public void onValueSelected(String name, DropDownFilter filter) {
        // Replaces the previous selection rather than adding to it.
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
        if (menuBar != null && position >= 0) {
            // A null name falls back to the title. The tab uses the complete colour when a filter
            // is set and the default colour when it is cleared.
            menuBar.setTabText(name != null ? name : getTitle(),
                    filters.isEmpty() ? defaultColorRes : completeColorRes, position);
            // The bar is notified of the new value before the close request.
            menuBar.menuValueChanged(this);
            menuBar.closeMenu(this);
        }
    }

    /**
     * 清除选择并通知菜单栏
     */
    public void clearSelection() {
        // Unlike onValueSelected, this does not close the menu.
        onReset();
        if (menuBar != null && position >= 0) {
            menuBar.setTabText(getTitle(), defaultColorRes, position);
            menuBar.menuValueChanged(this);
        }
    }

    /**
     * 清除筛选条件；子类在此清除自己的选中状态
     */
    public void onReset() {
        filters.clear();
    }

    /**
     * 关闭时还原到上次提交的选择；子类在此还原自己的选中状态
     */
    protected void restoreItems() {
    }

    /**
     * 其它菜单的值变化时调用
     */
    public void onMenuValueChanged(DropDownMenu menu) {
    }

    public void onOpened() {
    }

    public void onClosed() {
        // Closing and hiding both roll back to the last committed selection.
        restoreItems();
    }

    public void onHidden() {
        restoreItems();
    }

    public List<DropDownFilter> getFilters() {
        // This returns the live list; MenuSelection copies it.
        return filters;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDefaultColorRes() {
        return defaultColorRes;
    }

    public void setDefaultColorRes(int defaultColorRes) {
        this.defaultColorRes = defaultColorRes;
    }

    public int getActiveColorRes() {
        return activeColorRes;
    }

    public void setActiveColorRes(int activeColorRes) {
        this.activeColorRes = activeColorRes;
    }

    public int getInactiveColorRes() {
        // A menu that has a filter keeps the complete colour even when it is inactive.
        return filters.isEmpty() ? inactiveColorRes : completeColorRes;
    }

    public void setInactiveColorRes(int inactiveColorRes) {
        this.inactiveColorRes = inactiveColorRes;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public int getOpenIconRes() {
        return openIconRes;
    }

    public void setOpenIconRes(int openIconRes) {
        this.openIconRes = openIconRes;
    }

    /**
     * -1 表示没有单独的选中图标
     */
    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }
}
