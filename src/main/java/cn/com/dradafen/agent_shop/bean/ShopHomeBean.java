/*
 * Holds the data of the shop home tab: the rating summary, recent comments, the boss's comment,
 * photos, videos and houses. The nested UserMark is also reused by EvaluationBean. Every class
 * here is Serializable, and none holds any logic beyond getters and setters. A section that the
 * server leaves out stays null, so a caller has to check each one before using it.
 */
package cn.com.dradafen.agent_shop.bean;

import java.io.Serializable;
import java.util.List;

import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;
import cn.com.dradafen.circle.bean.UliveBean;

/**
 * Shop home tab data (appnew_agent/myshop with the home act): rating block, comments, the boss's
 * comment, photos, videos and houses.
 */
public class ShopHomeBean implements Serializable {

    /**
     * Its shape is shared with EvaluationBean's user_mark.
     */
    private UserMark user_mark;
    /**
     * Each list is null, not empty, when its key is missing from the response.
     */
    private List<CommentBean> commentlist;
    private BossComment bosscomment;
    private List<PersonalShopAlbumBean> albumlist;
    private List<UliveBean> ulive;
    private List<HouseBean> houselist;

    public UserMark getUser_mark() {
        return user_mark;
    }

    public void setUser_mark(UserMark user_mark) {
        this.user_mark = user_mark;
    }

    public List<CommentBean> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<CommentBean> commentlist) {
        this.commentlist = commentlist;
    }

    public BossComment getBosscomment() {
        return bosscomment;
    }

    public void setBosscomment(BossComment bosscomment) {
        this.bosscomment = bosscomment;
    }

    public List<PersonalShopAlbumBean> getAlbumlist() {
        return albumlist;
    }

    public void setAlbumlist(List<PersonalShopAlbumBean> albumlist) {
        this.albumlist = albumlist;
    }

    public List<UliveBean> getUlive() {
        return ulive;
    }

    public void setUlive(List<UliveBean> ulive) {
        this.ulive = ulive;
    }

    public List<HouseBean> getHouselist() {
        return houselist;
    }

    public void setHouselist(List<HouseBean> houselist) {
        this.houselist = houselist;
    }

    /**
     * The rating summary: mark is a float score, while commenttotal, mark_level and mark_msg are
     * kept as the server's strings.
     */
    public static class UserMark implements Serializable {

        private float mark;
        /**
         * The number of comments is a String, so it must be parsed before it can be used in a
         * calculation.
         */
        private String commenttotal;
        private String mark_level;
        private String mark_msg;

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public String getCommenttotal() {
            return commenttotal;
        }

        public void setCommenttotal(String commenttotal) {
            this.commenttotal = commenttotal;
        }

        public String getMark_level() {
            return mark_level;
        }

        public void setMark_level(String mark_level) {
            this.mark_level = mark_level;
        }

        public String getMark_msg() {
            return mark_msg;
        }

        public void setMark_msg(String mark_msg) {
            this.mark_msg = mark_msg;
        }
    }

    /**
     * The boss's comment block: image URL, comment text, title and name, all kept as strings.
     */
    public static class BossComment implements Serializable {

        private String small_url;
        private String comment_cut_50;
        private String bosstitle;
        private String bossname;

        public String getSmall_url() {
            return small_url;
        }

        public void setSmall_url(String small_url) {
            this.small_url = small_url;
        }

        public String getComment_cut_50() {
            return comment_cut_50;
        }

        public void setComment_cut_50(String comment_cut_50) {
            this.comment_cut_50 = comment_cut_50;
        }

        public String getBosstitle() {
            return bosstitle;
        }

        public void setBosstitle(String bosstitle) {
            this.bosstitle = bosstitle;
        }

        public String getBossname() {
            return bossname;
        }

        public void setBossname(String bossname) {
            this.bossname = bossname;
        }
    }
}
