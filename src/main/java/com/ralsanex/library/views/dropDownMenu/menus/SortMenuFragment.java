/*
 * Sort tab that has no drop-down content and submits a sort value whenever its index changes
 * through setSelectedIndex. Index 1 gives key-ascending, index 2 key-descending and any other
 * index the bare key. Before each submit, other SortMenuFragment tabs in the same non-empty sort
 * group that hold a selection are cleared. The tab text colour and the three icons are set in the
 * constructor.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

@SuppressLint("ValidFragment")
public class SortMenuFragment extends DropDownMenuFragment {
    private String title;
    private String sortKey;


    public String getSortKey() {
        return sortKey;
    }

    public SortMenuFragment(String title, String key) {
        // The single-key form has no sort group; it sorts ascending with l0 and descending with
        // l1, as the keyed sort menus do.
        this(title, key, null, "l0", "l1");
    }

    public SortMenuFragment(String title, final String key, String secondary, final String ascending, final String descending) {
        this.title = title;
        // sortKey holds the group passed as secondary, not key; key is used only to build the
        // submitted item.
        this.sortKey = secondary;
        // With no selection getCurrentTextColor returns the unselected colour, so this makes an
        // idle sort tab use the selected text colour.
        setTextUnselectedColor(R.color.drop_down_menu_textSelectedColor);
        setUnselectedIcon(R.mipmap.expand_sort);
        setDefaultIcon(R.mipmap.expand_sort_down);
        setSelectedIcon(R.mipmap.expand_sort_up);
        setIndexListener(new IndexListener() {
            @Override
            public void onIndexChanged(int selectedIndex) {
                resetOtherMenus();
                if (selectedIndex == 1) {
                    // With key "price" and ascending "l0" this submits MenuItem("price",
                    // "price-l0").
                    submitResult(getTitle(), MenuResult.create(SortMenuFragment.this).setSingleItem(new MenuItem(key, key + "-" + ascending)));
                } else if (selectedIndex == 2) {
                    submitResult(getTitle(), MenuResult.create(SortMenuFragment.this).setSingleItem(new MenuItem(key, key + "-" + descending)));
                } else {
                    // The bare key is non-empty, so setResult keeps it and the tab still counts as
                    // having a selection at index 0.
                    submitResult(getTitle(), MenuResult.create(SortMenuFragment.this).setSingleItem(new MenuItem(key, key)));
                }
            }
        });
    }

    /**
     * 重置其它同组排序子菜单
     */
    private void resetOtherMenus() {
        // A null or empty group skips the pass, as in the two-argument constructor.
        if (!TextUtils.isEmpty(sortKey)) {
            for (DropDownMenuFragment menu : getMenuBar().getMenus()) {
                if (!menu.equals(this)) {
                    String otherKey = ""; //给个初始值
                    if (menu instanceof SortMenuFragment) {
                        otherKey = ((SortMenuFragment) menu).getSortKey();
                    }
                    if (!TextUtils.isEmpty(otherKey) && otherKey.equals(sortKey)) {
                        if (menu.getSelectedItems() != null && menu.getSelectedItems().size() > 0) {
                            // clearSelection on another SortMenuFragment runs its onReset, which
                            // calls setSelectedIndex(0) and so fires that menu's own index
                            // listener.
                            menu.clearSelection();
                        }

                    }
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class then supplies a blank placeholder view and sets emptyView.
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void onReset() {
        // Goes through setSelectedIndex so the index listener fires and submits the bare key.
        setSelectedIndex(0);
    }

    @Override
    public boolean restoreSelection(String value, boolean submit) {
        // Always false, so restoring never selects a sort tab.
        return false;
    }
}
