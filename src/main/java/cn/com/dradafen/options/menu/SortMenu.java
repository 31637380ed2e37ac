/*
 * Builds a single-select sort menu filtered under the key "order", with one item per given option
 * (its name as the label and its code as the value), and sets the menu's icons. Every submitted
 * result is passed on with an empty title, and an analytics event named from the page id is logged
 * afterwards.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.AnalyticsUtils;

import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SortMenu extends SingleSelectMenu {

    public SortMenu(List<ChildBean> options) {
        super("", "order", buildSortItems(options));
        setUnselectedIcon(R.mipmap.menu_order_def);
        setDefaultIcon(R.mipmap.menu_order_def);
        setSelectedIcon(R.mipmap.menu_order);
        setCompleteIcon(R.mipmap.menu_order);
    }

    private static List<SimpleMenuItem> buildSortItems(List<ChildBean> options) {
        List<SimpleMenuItem> items = new ArrayList<>();
        for (ChildBean item: options) {
            items.add(new SimpleMenuItem(item.getName(), item.getCode()));
        }
        return items;
    }

    @Override
    public void submitResult(String title, MenuResult result) {
        super.submitResult("", result);
        // For a page id p, the logged event is "p_sort_tap".
        passKey(this::trackSort);
    }

    private void trackSort(String pageId) {
        AnalyticsUtils.onEvent(getContext(), pageId + "_sort_tap");
    }
}
