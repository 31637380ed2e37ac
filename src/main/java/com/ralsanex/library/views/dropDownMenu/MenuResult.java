/*
 * Carries the outcome of a menu choice: a list of MenuItem values, an optional Bundle and a key
 * string. create starts an empty result keyed by the menu's title, and the fluent setters then
 * fill it in. The constructor taking a fragment reads that fragment's current items, bundle and
 * title. getValueText joins the item values with "-", and applyResult uses it to decide whether
 * the tab shows a value or the title.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于传递携带选择值列表，以及，可扩展的 Bundle 与回调 Key
 */
public class MenuResult {
    private String key;
    private Bundle bundle;
    private List<MenuItem> items;

    /**
     * 产生一个空 MenuResult,注意使用 setItems 设置选项值
     */
    public static MenuResult create(DropDownMenuFragment menu) {
        // The key is the menu title, or "" when menu is null; the list is empty and the bundle
        // null.
        return new MenuResult(
                new ArrayList<MenuItem>(),
                null,
                menu != null ? menu.getTitle() : "");
    }

    public MenuResult(DropDownMenuFragment menu) {
        // menu is dereferenced, so it must be non-null; the items come from its getSelectedItems,
        // which the base class returns without copying.
        this(menu.getSelectedItems(), menu.getResultBundle(), menu.getTitle());
    }

    public MenuResult(List<MenuItem> items, Bundle bundle, String key) {
        this.items = items;
        this.bundle = bundle;
        this.key = key;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getKey() {
        return key;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /**
     * 设置选项值
     */
    public MenuResult setItems(List<MenuItem> items) {
        this.items = items;
        return this;
    }

    // 快速设置单一值
    public MenuResult setSingleItem(MenuItem item) {
        // Collections.singletonList is immutable, so adding to or removing from this list
        // afterwards throws.
        this.items = Collections.singletonList(item);
        return this;
    }

    public MenuResult setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * 返回当前选中的值用"-"拼接
     */
    public String getValueText() {
        StringBuilder builder = new StringBuilder();
        // items must be non-null; values "a" and "b" give "a-b".
        for (MenuItem item : items) {
            builder.append(!TextUtils.isEmpty(builder) ? "-" : "");
            builder.append(item.getValue());
        }
        return builder.toString();
    }
}
