/*
 * Captures a menu's filters and concrete class at one moment, so that listeners see a stable
 * result.
 */
package cn.com.dradafen.views.dropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个菜单的筛选结果：菜单类和它的筛选条件
 */
public class MenuSelection {

    private List<DropDownFilter> filters;
    private Class<? extends DropDownMenu> menuClass;

    public MenuSelection(List<DropDownFilter> filters, Class<? extends DropDownMenu> menuClass) {
        // The copy keeps later edits to the menu's own list out of this snapshot; null becomes an
        // empty list.
        this.filters = filters != null ? new ArrayList<>(filters) : new ArrayList<DropDownFilter>();
        this.menuClass = menuClass;
    }

    public MenuSelection(DropDownMenu menu) {
        // Uses the runtime subclass, not DropDownMenu itself.
        this(menu.getFilters(), menu.getClass());
    }

    public List<DropDownFilter> getFilters() {
        return filters;
    }

    public Class<? extends DropDownMenu> getMenuClass() {
        return menuClass;
    }
}
