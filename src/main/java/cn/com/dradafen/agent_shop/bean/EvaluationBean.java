/*
 * One page of evaluations together with tag tallies and the rating summary. The summary reuses
 * ShopHomeBean.UserMark, so it has the same shape as the rating block on the shop home tab.
 */
package cn.com.dradafen.agent_shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人的评价列表（分页）和评价标签统计
 */
public class EvaluationBean implements Serializable {

    private List<CommentBean> commentlist;
    private List<CommentTag> commenttag_sort;
    /**
     * Total number of pages as an int; it is 0 when absent.
     */
    private int total_page;
    private ShopHomeBean.UserMark user_mark;

    public List<CommentBean> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<CommentBean> commentlist) {
        this.commentlist = commentlist;
    }

    public List<CommentTag> getCommenttag_sort() {
        return commenttag_sort;
    }

    public void setCommenttag_sort(List<CommentTag> commenttag_sort) {
        this.commenttag_sort = commenttag_sort;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public ShopHomeBean.UserMark getUser_mark() {
        return user_mark;
    }

    public void setUser_mark(ShopHomeBean.UserMark user_mark) {
        this.user_mark = user_mark;
    }

    /**
     * Unlike CommentInitBean.CommentTag, this one holds a tag name and its count, not a score and
     * a tag list.
     */
    public static class CommentTag implements Serializable {
        private String tagname;
        /**
         * The count arrives as a String and must be parsed before any arithmetic.
         */
        private String count;

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
