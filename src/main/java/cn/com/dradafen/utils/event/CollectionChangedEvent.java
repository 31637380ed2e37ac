package cn.com.dradafen.utils.event;

/**
 * EventBus 事件：收藏或关注发生了变化
 */
public class CollectionChangedEvent {
}
