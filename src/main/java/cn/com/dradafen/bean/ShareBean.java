/*
 * Serializable holder of a share's title and content text, with plain getters and setters and no
 * checks, so either field stays null until it is set.
 */
package cn.com.dradafen.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
