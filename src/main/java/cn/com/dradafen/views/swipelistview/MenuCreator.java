/*
 * Called by the list's adapter on every row bind to fill a fresh SwipeMenu.
 */
package cn.com.dradafen.views.swipelistview;

/**
 * 为列表的每一行建立侧滑菜单
 */
public interface MenuCreator {

    void create(SwipeMenu menu);
}
