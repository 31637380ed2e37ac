/*
 * Immutable EventBus message carrying the id of the deleted comment or reply.
 */
package cn.com.dradafen.utils;

/**
 * EventBus 事件：评论或回复 cid 已删除
 */
public class CommentRemovedEvent {

    private final String cid;

    public CommentRemovedEvent(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
