/*
 * Immutable EventBus message naming a topic, a comment in it and the new reply. T is chosen by the
 * poster. Because of erasure, EventBus delivers every CommentUpdateEvent to a subscriber of this
 * class, whatever T is.
 */
package cn.com.dradafen.utils;

/**
 * EventBus 事件：话题 tid 下的评论 cid 有了新回复 reply
 */
public class CommentUpdateEvent<T> {

    private final String tid;
    private final String cid;
    private final T reply;

    public CommentUpdateEvent(String tid, String cid, T reply) {
        this.tid = tid;
        this.cid = cid;
        this.reply = reply;
    }

    public String getTid() {
        return tid;
    }

    public String getCid() {
        return cid;
    }

    public T getReply() {
        return reply;
    }
}
