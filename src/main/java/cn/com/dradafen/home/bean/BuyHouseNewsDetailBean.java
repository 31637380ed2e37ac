/*
 * Models a news detail page as one NewsInfo body plus a list of related entries, each a plain
 * holder with getters and setters. Unlike the list-page bean, neither this class nor its nested
 * types implement Serializable, so Java serialization of it throws NotSerializableException.
 * Fields start null and are stored and returned by reference.
 */
package cn.com.dradafen.home.bean;

import java.util.List;

/**
 * 购房资讯详情：正文信息（含点赞）及相关资讯
 */
public class BuyHouseNewsDetailBean {

    private NewsInfo info;
    private List<NewsRelate> relate;

    public NewsInfo getInfo() {
        return info;
    }

    public void setInfo(NewsInfo info) {
        this.info = info;
    }

    public List<NewsRelate> getRelate() {
        return relate;
    }

    public void setRelate(List<NewsRelate> relate) {
        this.relate = relate;
    }

    public static class NewsInfo {
        private String id;
        private String title;
        private String media;
        /**
         * Kept as the text it was set to; no date parsing happens here.
         */
        private String createtime;
        private String content;
        private String zhaiyao;
        private String picurl;
        private String shareurl;
        /**
         * Like state sits in a separate nested object that may be null, so check getVote() before
         * calling getNum() or getAction().
         */
        private Vote vote;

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

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public Vote getVote() {
            return vote;
        }

        public void setVote(Vote vote) {
            this.vote = vote;
        }
    }

    /** 点赞：num 为点赞数，action 为 "1" 表示已点赞 */
    public static class Vote {
        /**
         * A String, not a number, so it must be parsed before any arithmetic: "12" has to become
         * 12 before adding one.
         */
        private String num;
        private String action;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Related entry reduced to an id and a title, with no image or summary of its own.
     */
    public static class NewsRelate {
        private String id;
        private String title;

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
    }
}
