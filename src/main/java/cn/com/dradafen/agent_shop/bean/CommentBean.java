/*
 * One user's evaluation of an agent: author name, avatar URL, score, text and a date kept as the
 * server's string. It is Serializable so a list of these can travel in a Bundle.
 */
package cn.com.dradafen.agent_shop.bean;

import java.io.Serializable;

/**
 * 经纪人店铺的一条用户评价
 */
public class CommentBean implements Serializable {

    private String username;
    private String headerurl;
    /**
     * A float, so fractional scores survive parsing; an absent mark stays 0.
     */
    private float mark;
    private String comment;
    private String cdate_f;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderurl() {
        return headerurl;
    }

    public void setHeaderurl(String headerurl) {
        this.headerurl = headerurl;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCdate_f() {
        return cdate_f;
    }

    public void setCdate_f(String cdate_f) {
        this.cdate_f = cdate_f;
    }
}
