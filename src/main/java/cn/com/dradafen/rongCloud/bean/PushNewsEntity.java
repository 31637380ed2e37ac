/*
 * Holds one pushed news article as strings. Being Serializable, whole entities can be put into
 * Intent extras or a Bundle.
 */
package cn.com.dradafen.rongCloud.bean;

import java.io.Serializable;

/**
 * 推送资讯中的一篇文章
 */
public class PushNewsEntity implements Serializable {

    /**
     * When news_id and news_citycode are both non-empty, PushNewsItemClickListener opens the
     * native detail screen for a tap; otherwise it opens url in a web view.
     */
    private String news_id;
    private String news_citycode;
    private String title;
    private String intro;
    private String tag;
    private String picurl;
    private String url;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_citycode() {
        return news_citycode;
    }

    public void setNews_citycode(String news_citycode) {
        this.news_citycode = news_citycode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
