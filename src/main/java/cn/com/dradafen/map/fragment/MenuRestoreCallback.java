/*
 * Once the menu bar has built its menus, decodes the owning callback's saved query into it,
 * restoring that selection.
 */
package cn.com.dradafen.map.fragment;

import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;

class MenuRestoreCallback implements DropDownMenuBar.OnMenusCreatedListener {
    final OptionsMenuCallback outer;

    MenuRestoreCallback(OptionsMenuCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onMenusCreated() {
        outer.owner.houseMapMenuBar.decode(outer.query);
    }

}
