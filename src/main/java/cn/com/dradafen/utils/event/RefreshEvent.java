package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：数据已修改，订阅者重新加载
 */
public class RefreshEvent {
}
