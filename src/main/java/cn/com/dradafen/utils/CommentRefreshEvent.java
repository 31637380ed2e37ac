package cn.com.dradafen.utils;

/**
 * EventBus 事件：发表了评价，评价列表需要刷新
 */
public class CommentRefreshEvent {
}
