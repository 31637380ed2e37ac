/*
 * RelativeLayout usable as the menus' parent; DropDownMenuBar.setDropDownMenu hands it the bar
 * through setMenuBar.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MenuDropLayout extends RelativeLayout {

    private DropDownMenuBar menuBar;

    public MenuDropLayout(Context context) {
        super(context);
    }

    public MenuDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuBar(DropDownMenuBar menuBar) {
        this.menuBar = menuBar;
    }
}
