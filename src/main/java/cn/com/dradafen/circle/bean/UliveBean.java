/*
 * Describes one video entry as a flat serializable record of display strings. It also carries two
 * optional nested links: HouseInfo for the listing and HomeInfo for the community. Numeric-looking
 * values such as length, click and price are strings, and both nested objects stay null when they
 * are never set, so readers must parse and null-check them.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 小区或房源的视频：houseinfo、homeinfo 为视频所属的房源和小区
 */
public class UliveBean implements Serializable {

    private String ulive_id;
    /**
     * utype is kept as an opaque string, and nothing here maps it to any kind.
     */
    private String utype;
    private String title;
    /**
     * length, click and price are strings, so show them as given or parse them with care.
     * Integer.parseInt throws on empty or non-numeric text.
     */
    private String length;
    private String img_url;
    private String video_url;
    private String username;
    private String click;
    private String extra_txt;
    private String price;
    private String communityname;
    private String district;
    /**
     * This is null unless it is set, so check it before reading id or tradetype.
     */
    private HouseInfo houseinfo;
    /**
     * This is null unless it is set, so check it before reading sina_id.
     */
    private HomeInfo homeinfo;

    public String getUlive_id() {
        return ulive_id;
    }

    public void setUlive_id(String ulive_id) {
        this.ulive_id = ulive_id;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getExtra_txt() {
        return extra_txt;
    }

    public void setExtra_txt(String extra_txt) {
        this.extra_txt = extra_txt;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public HouseInfo getHouseinfo() {
        return houseinfo;
    }

    public void setHouseinfo(HouseInfo houseinfo) {
        this.houseinfo = houseinfo;
    }

    public HomeInfo getHomeinfo() {
        return homeinfo;
    }

    public void setHomeinfo(HomeInfo homeinfo) {
        this.homeinfo = homeinfo;
    }

    /**
     * Holds the two strings kept for the listing link, and either one may be null.
     */
    public static class HouseInfo implements Serializable {
        private String id;
        private String tradetype;

        public String getTradetype() {
            return tradetype;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class HomeInfo implements Serializable {
        /**
         * The single id string kept for the community, which is null when it is never set.
         */
        private String sina_id;

        public String getSina_id() {
            return sina_id;
        }

        public void setSina_id(String sina_id) {
            this.sina_id = sina_id;
        }
    }
}
