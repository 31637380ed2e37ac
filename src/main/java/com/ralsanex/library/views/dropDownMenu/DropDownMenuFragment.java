/*
 * Base fragment for one tab of a drop-down menu bar, holding that tab's selection and keeping the
 * tab's text and icon in step with it. attach gives it the bar and its tab position, and it must
 * run before any method that calls the bar, including onViewCreated. Subclasses build the content
 * view and call submitResult or applyResult, which store the non-empty items through setResult,
 * notify the bar and then the result listener. onMenuShown keeps a deep copy of the data source's
 * items, and onMenuHidden without reset writes that copy back, so edits made while open but never
 * submitted are dropped. clearSelection and updateValue undo a selection and return the tab to its
 * title.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DropDownMenuFragment extends Fragment {

    /**
     * Fired from setSelectedIndex before the field is written, so getSelectedIndex inside the
     * callback still returns the old index.
     */
    public interface IndexListener {
        void onIndexChanged(int selectedIndex);
    }

    public interface ViewCreatedListener {
        void onContentCreated(View contentView);
    }

    private ViewCreatedListener viewCreatedListener;
    private IndexListener indexListener;

    /**
     * 返回选中的选项.区分顺序
     */
    public List<MenuItem> getSelectedItems() {
        // Returns the live list, not a copy, so a caller that changes it also changes
        // hasSelection; the filter methods read through this getter and so see any subclass
        // override.
        return selectedItems;
    }

    public void setSelectedItems(List<MenuItem> selectedItems) {
        // Replaces the held list; later setResult and clearSelection calls clear and refill
        // whichever list is held here.
        this.selectedItems = selectedItems;
    }

    private List<MenuItem> selectedItems = new ArrayList<>();

    /**
     * Starts at 0, and clearSelection counts any non-zero value as a selection to undo.
     */
    private int selectedIndex;
    /**
     * 返回当前选中的值用"-"拼接
     */
    public String getSelectedText() {
        StringBuilder builder = new StringBuilder();
        for (MenuItem item : selectedItems) {
            // A separator goes in only once the builder has text, so values "a" and "b" give
            // "a-b".
            builder.append(!TextUtils.isEmpty(builder) ? "-" : "");
            builder.append(item.getValue());
        }
        return builder.toString();
    }

    /**
     * 通知监听器后更新选中下标
     */
    public void setSelectedIndex(int index) {
        // The listener runs first, so it can submit a result before the new index is stored.
        if (indexListener != null) {
            indexListener.onIndexChanged(index);
        }
        this.selectedIndex = index;
    }

    /**
     * Sets the index without calling the index listener.
     */
    public void setIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPosition() {
        return position;
    }

    public int getTextDefaultColor() {
        return textDefaultColor;
    }

    public int getTextSelectedColor() {
        return textSelectedColor;
    }

    public int getTextUnselectedColor() {
        return textUnselectedColor;
    }

    public abstract String getTitle();

    protected abstract void onReset();

    /**
     * Implementations return whether the value matched anything; submit is passed on as the close
     * flag of the result they apply.
     */
    public abstract boolean restoreSelection(String value, boolean submit);

    /**
     * Copied from the last MenuResult given to setResult and returned unchanged by
     * getResultBundle.
     */
    private Bundle resultBundle;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private DropDownMenuBar menuBar;

    private int position;

    /**
     * Deep copy of the data source items, taken each time the menu is shown.
     */
    private List pendingItems;

    private DataSource2 dataSource;

    private View view;

    private String key;

    private int unselectedIcon = R.mipmap.drop_down_unselected_icon;
    private int selectedIcon = R.mipmap.drop_down_selected_icon;
    /**
     * Takes the value unselectedIcon has at construction; a later setUnselectedIcon does not
     * change it.
     */
    private int defaultIcon = unselectedIcon;
    private int completeIcon = R.mipmap.drop_down_complete_icon;
    private int textDefaultColor = R.color.drop_down_menu_textDefaultColor;
    private int textSelectedColor = R.color.drop_down_menu_textSelectedColor;
    private int textUnselectedColor = R.color.drop_down_menu_textUnselectedColor;
    private int textCompleteColor = R.color.drop_down_menu_textCompleteColor;
    /**
     * -1 until setMenuHeight is called; this class only stores it.
     */
    private float menuHeight = -1; //菜单高度
    private boolean enabled = true;

    //是否展开
    private boolean expanded = false;

    public void setTextCompleteColor(int textCompleteColor) {
        this.textCompleteColor = textCompleteColor;
    }

    public void setTextDefaultColor(int textDefaultColor) {
        this.textDefaultColor = textDefaultColor;
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public void setTextUnselectedColor(int textUnselectedColor) {
        this.textUnselectedColor = textUnselectedColor;
    }

    public static final class Status {
        public final static int STATE_NORMAL = 0;
        public final static int STATE_SELECTED = 1; // 展开选中状态
        public final static int STATE_COMPLETE = 2; // 完整状态
    }

    /**
     * Set to true by onCreateView when the subclass gives no content view.
     */
    protected boolean emptyView = false;

    protected void onSubMenuAdded(DropDownMenuFragment menu) {

    }

    /**
     * Empty hook; MultiSelectMenuFragment overrides it.
     */
    protected void onPrepared() {
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // A subclass may return null, as SortMenuFragment does; a blank View then stands in so the
        // fragment still has a view.
        if (contentView == null) {
            contentView = new View(getActivity());
            emptyView = true;
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        if (viewCreatedListener != null) {
            viewCreatedListener.onContentCreated(view);
        }
        // menuBar is dereferenced here without a check, so attach must already have been called.
        menuBar.onMenuViewCreated(this);
    }

    protected void onContentViewCreated(View view) {
    }

    public boolean hasSelection() {
        return selectedItems.size() > 0;
    }

    public void setDataSource(DataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Both tab setters write to the tab at this fragment's position.
     */
    protected void setTabTextWithColor(String title, int color) {
        menuBar.setTabText(title, color, position);
    }

    protected void setTabTitle(String title) {
        menuBar.setTabText(title, position);
    }

    protected void closeMenu() {
        menuBar.closeMenu(this,false);
    }

    /**
     * 返回 key 匹配的选项
     */
    public List<MenuItem> filterByKey(String key) {
        List<MenuItem> list = new ArrayList<>();
        for (MenuItem item : getSelectedItems()) {
            // item.getKey() is dereferenced, so an item with a null key throws; a null argument
            // matches nothing.
            if (item.getKey().equals(key)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 返回 key 与 value 均匹配的选项
     */
    public List<MenuItem> filterByKeyAndValue(String key, String value) {
        List<MenuItem> list = new ArrayList<>();
        for (MenuItem item : getSelectedItems()) {
            // Value is compared first, so an item with a null value throws even when its key would
            // not match.
            if (item.getValue().equals(value) && item.getKey().equals(key)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 返回 value 匹配的选项
     */
    public List<MenuItem> filterByValue(String value) {
        List<MenuItem> list = new ArrayList<>();
        for (MenuItem item : getSelectedItems()) {
            if (item.getValue().equals(value)) {
                list.add(item);
            }
        }
        return list;
    }

    public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }

    /**
     * Ties this fragment to the bar and to the tab index that every later tab update uses.
     */
    public void attach(DropDownMenuBar menuBar, int position) {
        this.menuBar = menuBar;
        this.position = position;
    }

    //基础回调
    public interface ResultListener {
        void onResult(String title, MenuResult result, boolean close);
    }

    private ResultListener resultListener;

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * A reset close keeps the current items; any other close writes back the copy taken in
     * onMenuShown.
     */
    protected void onMenuHidden(boolean reset) {
        ViewUtils.hideKeyboard(getView());
        this.expanded = false;
        if (!reset && dataSource != null && pendingItems != null) {
            dataSource.setItems(pendingItems);
        }
    }

    protected void onMenuShown() {
        ViewUtils.hideKeyboard(getView());
        this.expanded = true;
        if (dataSource != null) {
            // A deep copy keeps the saved state apart from the live items that the open menu
            // changes.
            pendingItems = AppUtils2.deepCopy(dataSource.getItems());
        }
    }

    public DropDownMenuBar getMenuBar() {
        return menuBar;
    }

    public void refreshTabIcon() {
        menuBar.setTabIcon(unselectedIcon, position);
    }

    public void setMenuEnabled(boolean enabled) {
        // The tab enable flag is always forwarded, but the rest runs only when the value actually
        // changes.
        menuBar.setTabEnable(position, enabled);
        boolean modified = this.enabled != enabled;
        this.enabled = enabled;
        if (!modified) {
            return;
        }
        if (!enabled) {
            // Disabling first clears the selection, then -1 removes the icon and the tab shows the
            // title in grey.
            updateValue();
            menuBar.setTabIcon(-1, position);
            menuBar.setTabText(getTitle(), R.color.text_gray, position);
        } else {
            menuBar.setTabIcon(unselectedIcon, position);
            menuBar.setTabText(getTitle(), textDefaultColor, position);
        }
    }

    /**
     * @param value   用于显示的文本
     * @param valueKV 用于筛选列表的条件参数 Key-value ,表现为键值
     */
    public void submitResult(String value, MenuResult valueKV) {
        // Same as applyResult with close set to true.
        applyResult(value, valueKV, true);
    }

    public void setCompleteIcon(int completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setUnselectedIcon(int unselectedIcon) {
        this.unselectedIcon = unselectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public DropDownMenuFragment withKey(String key) {
        this.key = key;
        return this;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * 动态设置高度
     */
    public void setMenuHeight(float height) {
        this.menuHeight = height;
    }

    public void setTabVisible(int visibility) {
        menuBar.setTabVisible(position, visibility);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @param valueText 用于显示在Tab上的文本
     * @param result    用于传递给子类,进行筛选的KV
     */

    public void setResult(String valueText, MenuResult result) {
        // Only items with a non-empty value are kept, so items ("k", "") and ("k", "a") leave only
        // the second; a null or empty item list leaves nothing selected.
        selectedItems.clear();
        if (result.getItems() != null && result.getItems().size() > 0) {
            for (MenuItem item : result.getItems()) {
                if (!TextUtils.isEmpty(item.getValue())) {
                    selectedItems.add(item);
                }
            }
        }
        // The bundle is stored even when no item survives the filter.
        this.resultBundle = result.getBundle();
        // Any kept item shows the text in the complete colour; otherwise the default colour is
        // used.
        if (hasSelection()) {
            menuBar.setTabText(valueText, textCompleteColor, position);
        } else {
            menuBar.setTabText(valueText, textDefaultColor, position);
        }

    }

    public Bundle getResultBundle() {
        return resultBundle;
    }

    /**
     * 清除选择结果和标题,有变化时通知菜单栏
     */
    public final void updateValue() {
        // The bar hears of the change only when clearSelection reports that something was actually
        // cleared.
        boolean reset = clearSelection();
        if (reset) {
            menuBar.menuValueChanged(this);
        }
    }

    public final boolean clearSelection() {
        // Tab text and icon are reset and onReset runs on every call; only the return value
        // depends on whether items or a non-zero index were present.
        menuBar.setTabText(getTitle(), textDefaultColor, position);
        menuBar.setTabIcon(unselectedIcon, position);
        if (hasSelection()||selectedIndex!=0) {
            selectedItems.clear();
            selectedIndex = 0;
            onReset();
            return true;
        }
        onReset();
        return false;
    }

    public int getCurrentIcon() {
        // With no selection this returns defaultIcon rather than unselectedIcon.
        return hasSelection() ? completeIcon : defaultIcon;
    }

    public int getCurrentTextColor() {
        return hasSelection() ? textCompleteColor : textUnselectedColor;
    }

    public final void applyResult(String value, MenuResult kv, boolean close) {
        // When the result's joined values are empty, the tab shows the title instead, so an empty
        // MenuResult.create result puts the tab back to its title.
        if (TextUtils.isEmpty(kv.getValueText())) {
            value = getTitle();
        }
        setResult(value, kv);
        // Only a closing apply tells the bar of the change and closes the menu; a non-closing one
        // just updates this tab.
        if (close) {
            menuBar.menuValueChanged(this);
            menuBar.closeNotEmptyMenu(this, true);
        }
        if (resultListener != null) {
            // The listener receives a new MenuResult built from this fragment after setResult, so
            // it sees the filtered items, the stored bundle and the title as key.
            resultListener.onResult(value, new MenuResult(this), close);
        }
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getCompleteIcon() {
        return completeIcon;
    }

    public String getKey() {
        return key;
    }

    public void passKey(TextCallback callback) {
        // Nothing is passed when the key is null or empty or there is no callback.
        if (!TextUtils.isEmpty(key) && callback != null) {
            callback.accept(key);
        }
    }

    public float getMenuHeight() {
        return menuHeight;
    }

    public interface TextCallback {
        void accept(String key);
    }

    /**
     * Lets the base class snapshot and restore a subclass's items around showing and hiding the
     * menu.
     */
    public interface DataSource2<T> {
        void setItems(List<T> items);

        List<T> getItems();
    }
}
