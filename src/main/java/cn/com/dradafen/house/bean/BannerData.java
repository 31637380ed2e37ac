/*
 * One banner entry: an image reference, a title and a target URL, all strings, with no check that
 * the URL is well formed.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 房源列表顶部的广告图
 */
public class BannerData implements Serializable {

    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
