/*
 * Immutable event holding one count, fixed by the constructor and read through getCount.
 */
package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：未读消息条数（列表页标题栏的消息角标）
 */
public class UnreadCountEvent {

    private final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
