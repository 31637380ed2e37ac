/*
 * Groups home-screen configuration: entry icons, recommend tabs, a settings block and one ad
 * object reused from HomeInfoBean. Every nested type here is Serializable. Serializing the whole
 * bean also needs the AdsBean instance to be serializable when it is not null, because Java
 * serialization walks every non-transient field. Accessors store and return references unchanged.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置：入口图标、推荐页签、开关设置和启动广告
 */
public class HomeMenuBean implements Serializable {

    private List<Icon> icon;
    private List<Recommend_opt> recommend_opt;
    private Setting setting;
    /**
     * Typed as HomeInfoBean.AdsBean, so any change to that nested class also changes what this
     * bean carries.
     */
    private HomeInfoBean.AdsBean ads;

    public List<Icon> getIcon() {
        return icon;
    }

    public void setIcon(List<Icon> icon) {
        this.icon = icon;
    }

    public List<Recommend_opt> getRecommend_opt() {
        return recommend_opt;
    }

    public void setRecommend_opt(List<Recommend_opt> recommend_opt) {
        this.recommend_opt = recommend_opt;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public HomeInfoBean.AdsBean getAds() {
        return ads;
    }

    public void setAds(HomeInfoBean.AdsBean ads) {
        this.ads = ads;
    }

    public static class Icon implements Serializable {
        private String name;
        private String pic;
        private String imark;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getImark() {
            return imark;
        }

        public void setImark(String imark) {
            this.imark = imark;
        }
    }

    /**
     * Name/value pair for one recommend tab; value stays text even when it holds a number.
     */
    public static class Recommend_opt implements Serializable {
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

    public static class Setting implements Serializable {
        /**
         * An int flag that reads 0 when never set, so a missing setting looks the same as an
         * explicit zero.
         */
        private int is_ulive;
        /**
         * Address kept as text beside the flag; nothing here ties its presence to is_ulive.
         */
        private String ulive_url;
        /**
         * Also an int that defaults to 0, so unset and zero cannot be told apart.
         */
        private int video_length_show;

        public int getIs_ulive() {
            return is_ulive;
        }

        public void setIs_ulive(int is_ulive) {
            this.is_ulive = is_ulive;
        }

        public String getUlive_url() {
            return ulive_url;
        }

        public void setUlive_url(String ulive_url) {
            this.ulive_url = ulive_url;
        }

        public int getVideo_length_show() {
            return video_length_show;
        }

        public void setVideo_length_show(int video_length_show) {
            this.video_length_show = video_length_show;
        }
    }
}
