/*
 * Immutable event holding one count, set in the constructor and only read afterwards.
 */
package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：未读消息数变化
 */
public class MessageCountEvent {

    private final int count;

    public MessageCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
