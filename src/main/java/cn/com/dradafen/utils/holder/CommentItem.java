/*
 * Pairs an author name and content text with a comment object whose type must extend
 * TopicCommentBean.BaseCommentBean. All three are set together by the constructor, and each can
 * later be read or replaced through its own getter and setter.
 */
package cn.com.dradafen.utils.holder;

import cn.com.dradafen.circle.bean.TopicCommentBean;

public class CommentItem<T extends TopicCommentBean.BaseCommentBean> {
    private String author;
    private String content;
    private T comment;

    public CommentItem(String author, String content, T comment) {
        this.author = author;
        this.content = content;
        this.comment = comment;
    }

    public T getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public void setComment(T comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
