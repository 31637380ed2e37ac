/*
 * Holds the text of one common question for the smart customer service, as a serializable bean.
 */
package cn.com.dradafen.lejuIm.bean;

import java.io.Serializable;

/**
 * 智能客服的常见问题
 */
public class ImRobotQuListBean implements Serializable {

    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
