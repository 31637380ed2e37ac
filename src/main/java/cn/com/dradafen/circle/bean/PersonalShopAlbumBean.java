/*
 * A plain serializable record for one album photo, made of two image URL strings and a caption. It
 * has no logic, and fields that were never set stay null.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 经纪人店铺相册中的一张照片
 */
public class PersonalShopAlbumBean implements Serializable {

    /**
     * url and small_url are set separately, and nothing here derives one from the other.
     */
    private String url;
    private String small_url;
    private String introduction;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
