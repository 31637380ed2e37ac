/*
 * Menus that expose a code, by which same-code menus exclude each other.
 */
package cn.com.dradafen.views.dropDownMenu.menus;

/**
 * 带互斥代码的菜单：同一筛选栏中代码相同的菜单互相排斥
 */
public interface CodedMenu {
    String getCode();
}
