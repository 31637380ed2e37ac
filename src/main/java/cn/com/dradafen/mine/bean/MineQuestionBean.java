/*
 * Holds one question as four Strings, id, title, cdate and answercount, with plain accessors.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * 我提的问题
 */
public class MineQuestionBean implements Serializable {

    private String id;
    private String title;
    private String cdate;
    /**
     * answercount is a String here but an int in QuestionDetailBean. Copying between them needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String answercount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAnswercount() {
        return answercount;
    }

    public void setAnswercount(String answercount) {
        this.answercount = answercount;
    }
}
