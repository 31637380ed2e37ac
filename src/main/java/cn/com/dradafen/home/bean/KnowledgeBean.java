/*
 * Plain Serializable holder for one knowledge article's id, title, summary and cover, with no
 * validation. Each field is null until its setter runs and is returned exactly as stored.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;

/**
 * 购房知识文章
 */
public class KnowledgeBean implements Serializable {

    private String id;
    private String title;
    private String summary;
    private String cover;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
