/*
 * Holds one question message as five Strings and two nested UserInfoBean objects, userinfo and
 * answeruserinfo, with plain accessors.
 */
package cn.com.dradafen.mine.bean;

import cn.com.dradafen.bean.UserInfoBean;
import java.io.Serializable;

/**
 * 我的问答消息：提问及其回答
 */
public class MessageQuestionBean implements Serializable {

    private String questionid;
    private String title;
    private String cdate;
    private String answer;
    /**
     * status is a free String with no allowed values defined here. Callers comparing it should use
     * equals rather than ==, since two equal texts need not be the same object.
     */
    private String status;
    /**
     * Serializing this bean writes both UserInfoBean objects, which needs that class to be
     * serializable too. Either stays null when no value was set.
     */
    private UserInfoBean userinfo;
    private UserInfoBean answeruserinfo;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public UserInfoBean getAnsweruserinfo() {
        return answeruserinfo;
    }

    public void setAnsweruserinfo(UserInfoBean answeruserinfo) {
        this.answeruserinfo = answeruserinfo;
    }
}
