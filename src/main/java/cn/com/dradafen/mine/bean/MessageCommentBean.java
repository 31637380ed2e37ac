/*
 * Holds one comment message as two nested UserInfoBean objects plus four Strings, with plain
 * accessors and no logic.
 */
package cn.com.dradafen.mine.bean;

import cn.com.dradafen.bean.UserInfoBean;
import java.io.Serializable;

/**
 * 收到的评论消息：user 评论人，beuser 被回复的人
 */
public class MessageCommentBean implements Serializable {

    /**
     * Java serialization of this bean also writes both UserInfoBean objects, so it succeeds only
     * when that class is serializable. Either reference may be null if never set.
     */
    private UserInfoBean user;
    private UserInfoBean beuser;
    /**
     * cdate is kept as an unparsed String; the bean does no date handling or ordering.
     */
    private String cdate;
    private String reply;
    private String comment;
    private String topic;

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public UserInfoBean getBeuser() {
        return beuser;
    }

    public void setBeuser(UserInfoBean beuser) {
        this.beuser = beuser;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
