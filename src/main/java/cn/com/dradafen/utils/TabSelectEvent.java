/*
 * Carries one tab value, fixed at construction, from the sender to the receivers.
 */
package cn.com.dradafen.utils;

/**
 * EventBus 事件：经纪人店铺首页的“更多/全部”，tab 为要切换到的标签（act）
 */
public class TabSelectEvent {

    private final String tab;

    public TabSelectEvent(String tab) {
        this.tab = tab;
    }

    public String getTab() {
        return tab;
    }
}
