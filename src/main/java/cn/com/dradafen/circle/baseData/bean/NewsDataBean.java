/*
 * Holds the news part of a feed item as plain fields. The nested NewsBean carries the article's
 * id, title, zhaiyao and picture URL, and the outer class adds only that one reference to what it
 * inherits from BaseDataBean.
 */
package cn.com.dradafen.circle.baseData.bean;

import java.io.Serializable;

/**
 * Type "4": an item pointing at a news article; news is null when the article was removed.
 */
public class NewsDataBean extends BaseDataBean {

    /**
     * Readers must null-check this before reading any of the four article fields, because a
     * removed article leaves it null.
     */
    private NewsBean news;

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    public static class NewsBean implements Serializable {
        private String id;
        private String title;
        private String zhaiyao;
        private String picurl;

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

        public String getZhaiyao() {
            return zhaiyao;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
