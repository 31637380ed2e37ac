/*
 * Describes one topic post in full. InfoBean holds the post's ids, text, share link and collect
 * flag, and links to a GroupBean for the circle the post belongs to. Reading the circle's name
 * therefore means going from info to group, which takes two null checks, since nothing here fills
 * in defaults.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 动态详情：动态本身（info）和所在的圈子
 */
public class TopicDetailBean implements Serializable {

    /**
     * This is null until it is set, and every read of the post goes through it.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * 动态信息；is_collect 为 "1" 表示已收藏
     */
    public static class InfoBean implements Serializable {

        private String tid;
        /**
         * The circle id appears here and again in group.gid. Nothing keeps the two equal, so read
         * it from one source consistently.
         */
        private String gid;
        private String title;
        private String txt;
        private String share_url;
        /**
         * This is a string, not a boolean, so test it with "1".equals(is_collect). That test is
         * null-safe, and null or any other text then reads as not collected.
         */
        private String is_collect;
        /**
         * This may be null, so check it before reading the circle's fields.
         */
        private GroupBean group;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }
    }

    /**
     * 动态所在的圈子
     */
    public static class GroupBean implements Serializable {

        /**
         * GroupBean is declared beside InfoBean, not inside it, so code outside refers to it as
         * TopicDetailBean.GroupBean.
         */
        private String gid;
        private String name;
        private String intro;
        private String avatar_sm;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAvatar_sm() {
            return avatar_sm;
        }

        public void setAvatar_sm(String avatar_sm) {
            this.avatar_sm = avatar_sm;
        }
    }
}
