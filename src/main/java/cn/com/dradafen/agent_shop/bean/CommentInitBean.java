/*
 * Configuration for the agent evaluation form: a default score, a default anonymity setting, a
 * comment length limit and tags grouped by score. Each CommentTag pairs one mark with the Tag
 * entries offered for it, and each Tag pairs a display name with a value. Every nested class is
 * Serializable, so the whole configuration can be passed in an Intent.
 */
package cn.com.dradafen.agent_shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价经纪人的配置：默认分数、是否默认匿名、评价字数上限和每个分数可选的标签
 */
public class CommentInitBean implements Serializable {

    private float defaultmark;
    /**
     * Kept as the server's text rather than a boolean.
     */
    private String defaultanyone;
    /**
     * An int limit; it stays 0 when the server leaves it out.
     */
    private int commentleng;
    private List<CommentTag> commenttaglist;

    public float getDefaultmark() {
        return defaultmark;
    }

    public void setDefaultmark(float defaultmark) {
        this.defaultmark = defaultmark;
    }

    public String getDefaultanyone() {
        return defaultanyone;
    }

    public void setDefaultanyone(String defaultanyone) {
        this.defaultanyone = defaultanyone;
    }

    public int getCommentleng() {
        return commentleng;
    }

    public void setCommentleng(int commentleng) {
        this.commentleng = commentleng;
    }

    public List<CommentTag> getCommenttaglist() {
        return commenttaglist;
    }

    public void setCommenttaglist(List<CommentTag> commenttaglist) {
        this.commenttaglist = commenttaglist;
    }

    /**
     * One group per score: its mark and the tags offered for that mark.
     */
    public static class CommentTag implements Serializable {
        private float mark;
        private List<Tag> tags;

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public List<Tag> getTags() {
            return tags;
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags;
        }
    }

    /**
     * A display name paired with the value that belongs to it.
     */
    public static class Tag implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
