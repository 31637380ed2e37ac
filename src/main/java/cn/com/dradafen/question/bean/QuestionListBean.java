/*
 * Holds one question summary as six Strings plus a list of tag Strings, with plain accessors.
 */
package cn.com.dradafen.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表中的一个问题及其最新回答
 */
public class QuestionListBean implements Serializable {

    private String id;
    private String title;
    /**
     * answercount is a String here but an int in QuestionDetailBean. Moving the value across needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    private String answercount;
    private String date;
    private String answer;
    private String answercontent;
    /**
     * The tag list is kept by reference and is null if never set, so callers check it before
     * iterating.
     */
    private List<String> tag;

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

    public String getAnswercount() {
        return answercount;
    }

    public void setAnswercount(String answercount) {
        this.answercount = answercount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswercontent() {
        return answercontent;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
