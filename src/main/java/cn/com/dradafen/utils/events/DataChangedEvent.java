package cn.com.dradafen.utils.events;

/**
 * EventBus 事件：本地会话数据（IM 用户 id 迁移后）已改变
 */
public class DataChangedEvent {
}
