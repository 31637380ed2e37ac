/*
 * Immutable event with two public final fields; the page is typed Object, so any object fits.
 */
package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：筛选栏某一页选中状态变化，fragment 为该页，checked 为是否选中
 */
public class TabSelectedEvent {

    public final Object fragment;
    public final boolean checked;

    public TabSelectedEvent(Object fragment, boolean checked) {
        this.fragment = fragment;
        this.checked = checked;
    }
}
