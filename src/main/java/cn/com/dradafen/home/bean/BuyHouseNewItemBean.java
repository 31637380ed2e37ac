/*
 * Holds the buy-house news payload as two lists, carousel pictures and news entries, using plain
 * getters and setters with no logic of their own. Both nested types implement Serializable like
 * the outer class, so the whole object graph can go through Java serialization. Every getter
 * returns the stored reference itself, so a caller that edits a returned list edits the bean.
 * Nothing is copied or validated, and every field stays null until its setter runs.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购房资讯：轮播图和资讯列表
 */
public class BuyHouseNewItemBean implements Serializable {

    /**
     * Bean introspection goes by the accessor names getTouch_carousel and setTouch_carousel, which
     * gives a property named touch_carousel, so rename the field and its accessors together.
     */
    private List<BuyHousePic> touch_carousel;
    /**
     * News entries listed beside the carousel; the field is null until setList runs, and an empty
     * list is kept exactly as given.
     */
    private List<BuyHouseNews> list;

    public List<BuyHousePic> getTouch_carousel() {
        return touch_carousel;
    }

    public void setTouch_carousel(List<BuyHousePic> touch_carousel) {
        this.touch_carousel = touch_carousel;
    }

    public List<BuyHouseNews> getList() {
        return list;
    }

    public void setList(List<BuyHouseNews> list) {
        this.list = list;
    }

    /**
     * One news entry in which every field is a String, ctime included, so any date work must parse
     * it first. It must stay Serializable because the outer bean's list holds these objects.
     */
    public static class BuyHouseNews implements Serializable {
        private String id;
        private String mtype;
        private String url;
        private String img;
        private String title;
        private String zhaiyao;
        private String type;
        private String media;
        private String ctime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

        public String getZhaiyao() {
            return zhaiyao;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }

    /**
     * One carousel picture with fewer fields than BuyHouseNews; like that class, it must stay
     * Serializable for the outer bean to serialize.
     */
    public static class BuyHousePic implements Serializable {
        private String id;
        private String type;
        private String url;
        private String img;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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
    }
}
