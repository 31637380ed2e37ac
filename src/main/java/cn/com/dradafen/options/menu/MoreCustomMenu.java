/*
 * Drop-down "more" filter panel that lists groups of multi-option menus, one group per tab, in a
 * vertical list. Selecting a tab copies that group into currentMenus, which the adapter displays,
 * and the adapter reports a prefix per tab into tabSelectedValues. Showing the menu snapshots the
 * groups and prefixes, and hiding restores the snapshot, so unconfirmed changes are dropped;
 * submitting refreshes the snapshot first so confirmed changes survive. Clear resets every tab,
 * while confirm keeps only the current tab's choices and submits its prefix as the single
 * "moreMenu" item. createContentView must run before the reset, hide and tab-query methods, since
 * they use the views and arrays it builds.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.callback.ChildListCallback;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.options.adapter.MultiMenuOptionAdapter;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.FilterUtils;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多-自定义菜单
 */
@SuppressLint("ValidFragment")
public class MoreCustomMenu extends DropDownMenuFragment {

    @BindView(R.id.menu_tab)
    TabLayout menuTab;
    @BindView(R.id.more_menu_rv)
    RecyclerView menuRv;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    private MultiMenuOptionAdapter menuAdapter;
    /**
     * Rows shown by the adapter; the same list object is cleared and refilled, never replaced,
     * because the adapter was built with this reference.
     */
    private List<MultiMenuOptionBean> currentMenus = new ArrayList<>();
    private List<List<MultiMenuOptionBean>> menuGroups;//支持多组(Tab)分组
    private List<String> tabTitles;//tab标题
    /**
     * One entry per group, created in createContentView; stays null when there are no groups.
     */
    private String[] tabSelectedValues; //记录每个tab选中项
    /**
     * Snapshot written by onMenuShown and submitResult and read back by onMenuHidden, so one of
     * the first two must have run before a hide.
     */
    private List<List<MultiMenuOptionBean>> savedMenuGroups;
    private String[] savedTabSelectedValues;

    public MoreCustomMenu(List<MultiMenuOptionBean> menus) {
        // Wraps the single list as the only group with no tab titles, so the tab bar is hidden and
        // one placeholder tab is used.
        this(new ArrayList(Collections.singleton(menus)), null);
    }

    public MoreCustomMenu(List<List<MultiMenuOptionBean>> menuGroups, List<String> tabTitles) {
        this.menuGroups = menuGroups;
        this.tabTitles = tabTitles;
    }

    @Override
    public String getTitle() {
        return "更多";
    }

    /**
     * 清空tab所有选择
     *
     * @param position
     */
    private void clearTabSelection(int position) {
        List<MultiMenuOptionBean> menus = menuGroups.get(position);
        for (MultiMenuOptionBean menu : menus) {
            // Hidden groups keep their selections; only visible groups are cleared.
            if (menu.getData() != null && menu.isVisible()) {
                List<? extends ChildBean> datas = menu.getData();
                for (ChildBean child : datas) {
                    if (child.isSelected()) {
                        child.setSelected(false);
                    }
                }
            }
        }
        // Needs tabSelectedValues to exist, which createContentView sets up when there is at least
        // one group.
        tabSelectedValues[position] = "";
    }

    @Override
    protected void onReset() {
        // Unlike clearTabSelection, this clears every group on the current tab, hidden ones
        // included, and leaves the recorded tab prefixes untouched.
        for (MultiMenuOptionBean menu : currentMenus) {
            if (menu != null && menu.getData() != null) {
                List<? extends ChildBean> datas = menu.getData();
                for (ChildBean child : datas) {
                    child.setSelected(false);
                }
            }
        }
        menuAdapter.notifyDataSetChanged();
        menuRv.scrollToPosition(0);
    }

    @Override
    protected void onMenuHidden(boolean isHidden) {
        super.onMenuHidden(isHidden);
        //恢复保存的菜单状态
        menuGroups.clear();
        menuGroups.addAll(savedMenuGroups);
        if (savedTabSelectedValues != null) {
            // Cloned so later edits to the live array do not alter the snapshot that the next hide
            // restores from.
            tabSelectedValues = savedTabSelectedValues.clone();
        }
        currentMenus.clear();
        // Refills the shown rows from the restored group of the tab that is still selected.
        currentMenus.addAll(menuGroups.get(menuTab.getSelectedTabPosition()));
        menuAdapter.notifyDataSetChanged();
        menuRv.scrollToPosition(0);
    }

    @Override
    protected void onMenuShown() {
        super.onMenuShown();
        //下拉菜单被显示时，保存当前菜单状态，用于重新显示时恢复
        savedMenuGroups = AppUtils2.deepCopy(menuGroups);
        savedTabSelectedValues = tabSelectedValues == null ? null : tabSelectedValues.clone();
    }

    @Override
    public boolean hasSelection() {
        // Starts from the values of the selected items and removes each one matched by a selected,
        // non-empty child code in a hidden group; anything left counts as a selection. Example:
        // items "a" and "b" with a hidden child "a" selected leave "b", giving true; items "a"
        // alone give false.
        List<String> existedItems = new ArrayList<>();
        List<MenuItem> menuItems = getSelectedItems();
        for (MenuItem item : menuItems) {
            existedItems.add(item.getValue());
        }

        for (MultiMenuOptionBean menu : currentMenus) {
            if (!menu.isVisible()) {
                List<? extends ChildBean> menuDatas = menu.getData();
                for (ChildBean child : menuDatas) {
                    if (child.isSelected() && !TextUtils.isEmpty(child.getCode())) {
                        for (String code : existedItems) {
                            if (child.getCode().equals(code)) {
                                // Removes one matching entry and breaks at once, so the loop does
                                // not go on over the list it just changed.
                                existedItems.remove(code);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return existedItems.size() > 0;
    }

    @Override
    public void submitResult(String title, MenuResult result) {
        //提交选项时，保存当前菜单状态，用于被重新显示时恢复
        savedMenuGroups = AppUtils2.deepCopy(menuGroups);
        savedTabSelectedValues = tabSelectedValues == null ? null : tabSelectedValues.clone();
        super.submitResult(title, result);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.menu_more_custom, null);
        ButterKnife.bind(this, contentView);

        // With zero or one title a single placeholder tab is added and hidden, so
        // getSelectedTabPosition still gives 0 for the lookups below.
        if (tabTitles == null || tabTitles.size() <= 1) {
            menuTab.addTab(menuTab.newTab().setText("def"));
            menuTab.setVisibility(View.GONE);
        } else {
            for (String tabTitle : tabTitles) {
                menuTab.addTab(menuTab.newTab().setText(tabTitle));
            }
        }

        // With no groups, tabSelectedValues stays null and the list starts empty.
        if (menuGroups.size() > 0) {
            currentMenus.addAll(menuGroups.get(0));
            tabSelectedValues = new String[menuGroups.size()];
        }

        menuAdapter = new MultiMenuOptionAdapter<ChildBean>(getContext(), currentMenus);
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(menuAdapter);

        menuAdapter.setSelectionListener(new ChildListCallback() {
            @Override
            public void onChildrenLoaded(List<? extends ChildBean> children, String menuPrefix) {
                // Stores the prefix the adapter reports against the tab selected now; confirm
                // later sends it as the result value.
                tabSelectedValues[menuTab.getSelectedTabPosition()] = menuPrefix;
                //统计
                passKey(keyId -> trackEvent(keyId));
            }

            // Event name is the key passed in followed by "_more_tap".
            private void trackEvent(String prefix) {
                String event = prefix + "_more_tap";
                AnalyticsUtils.onEvent(getContext(), event);
            }
        });

        menuTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swaps the shown rows to the chosen tab's group in place, keeping the adapter's
                // list reference.
                currentMenus.clear();
                currentMenus.addAll(menuGroups.get(tab.getPosition()));

                menuAdapter.notifyDataSetChanged();
                menuRv.scrollToPosition(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every tab and the adapter's own selection state, then submits with no
                // item so the result is empty.
                for (int i = 0; i < menuGroups.size(); i++) {
                    clearTabSelection(i);
                }
                menuAdapter.clearAllSelections();
                submitResult(getTitle(), MenuResult.create(MoreCustomMenu.this));
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other tabs are cleared so only the visible tab's choices survive; its prefix,
                // which stays null until the adapter reports one or the tab is cleared, becomes
                // the "moreMenu" value.
                for (int i = 0; i < menuTab.getTabCount(); i++) {
                    if (i != menuTab.getSelectedTabPosition()) {
                        clearTabSelection(i);
                    }
                }
                submitResult(getTitle(), MenuResult.create(MoreCustomMenu.this)
                        .setSingleItem(new MenuItem("moreMenu", tabSelectedValues[menuTab.getSelectedTabPosition()])));
            }
        });

        return contentView;
    }

    @Override
    public boolean restoreSelection(String menuCode, boolean notify) {
        // Searches each group for menuCode; for every match FilterUtils hands back,
        // applyCustomSelection submits the code. Returns true if any group yielded a selection.
        List selectionResult = new ArrayList<>();
        for (List<MultiMenuOptionBean> menuGroup : menuGroups) {
            //刷新UI
            selectionResult.addAll(FilterUtils.findSelectedMenuOptions(menuGroup, menuCode,
                    (options, name, code) -> applyCustomSelection(options, name, code)));
        }
        return !selectionResult.isEmpty();
    }

    /**
     * Ignores the matched options and name and submits the code alone as the "moreMenu" item, once
     * per call from FilterUtils.
     */
    private void applyCustomSelection(List list, String name, String code) {
        submitResult(getTitle(), MenuResult.create(MoreCustomMenu.this)
                .setSingleItem(new MenuItem("moreMenu", code)));
    }

    public boolean hasTabSelection(int index) {
        // Indexes past the last tab give false; an empty or null prefix also counts as no
        // selection.
        if (index < tabSelectedValues.length) {
            return !TextUtils.isEmpty(tabSelectedValues[index]);
        }
        return false;
    }

    /**
     * TabLayout gives -1 when no tab is selected.
     */
    protected int currentTabIndex() {
        return menuTab.getSelectedTabPosition();
    }

}
