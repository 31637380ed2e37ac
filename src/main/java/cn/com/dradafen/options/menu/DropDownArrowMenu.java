/*
 * Single-select drop-down menu that applies the app's default text colour and always shows the
 * grey down-arrow icon.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;

import cn.com.dradafen.R;

import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.List;

@SuppressLint("ValidFragment")
public class DropDownArrowMenu extends SingleSelectMenu {
    public DropDownArrowMenu(String menuName, String defaultMenuData, List<SimpleMenuItem> menuItems) {
        super(menuName, defaultMenuData, menuItems);
        setTextDefaultColor(R.color.drop_down_menu_textDefaultColor);
    }

    @Override
    public void setDefaultIcon(int menuArrowIconResId) {
        // The argument is ignored, so every caller gets the same grey arrow whatever resource it
        // passes.
        super.setDefaultIcon(R.mipmap.menu_arrow_down_gray_icon);
    }
}
