/*
 * A plain serializable holder for posting settings: a list of tags, each with an id and a name,
 * and the minimum and maximum lengths for the title and the body text.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布动态或提问的配置：可选标签和标题、正文的字数范围
 */
public class TopicConfigBean implements Serializable {

    private List<TagBean> tag;
    /**
     * All four bounds are strings, so callers must turn them into ints before comparing lengths.
     * Integer.parseInt throws on null, empty or non-numeric text.
     */
    private String title_max;
    private String title_min;
    private String txt_max;
    private String txt_min;

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public String getTitle_max() {
        return title_max;
    }

    public void setTitle_max(String title_max) {
        this.title_max = title_max;
    }

    public String getTitle_min() {
        return title_min;
    }

    public void setTitle_min(String title_min) {
        this.title_min = title_min;
    }

    public String getTxt_max() {
        return txt_max;
    }

    public void setTxt_max(String txt_max) {
        this.txt_max = txt_max;
    }

    public String getTxt_min() {
        return txt_min;
    }

    public void setTxt_min(String txt_min) {
        this.txt_min = txt_min;
    }

    /**
     * Pairs a tag's string id with its display name, and stays a plain holder with no checks.
     */
    public static class TagBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
