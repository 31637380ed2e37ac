/*
 * Callback that receives all active menu selections, the changed one, and the joined codes.
 */
package cn.com.dradafen.views.dropDownMenu;

import java.util.List;

/**
 * 筛选栏中菜单的值变化时回调：所有有筛选条件的菜单、变化的菜单、以"-"连接的全部条件
 */
public interface OnMenusChangedListener {
    void onMenusChanged(List<MenuSelection> selections, MenuSelection changed, String codes);
}
