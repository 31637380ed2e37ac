package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：未读状态变化；clearUnread 为 true 时要求清除未读
 */
public class UnreadEvent {

    public final boolean clearUnread;

    public UnreadEvent(boolean clearUnread) {
        this.clearUnread = clearUnread;
    }
}
