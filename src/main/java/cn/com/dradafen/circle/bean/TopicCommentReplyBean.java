/*
 * Holds a paged list of reply entries, reusing TopicCommentBean.ListBean.CommentReplyBean for each
 * item and keeping the page count as text that getTotal_page converts with 0 as the default.
 */
package cn.com.dradafen.circle.bean;

import com.ralsanex.library.utils.StringUtils;

import java.util.List;

public class TopicCommentReplyBean {
    private String total_page;
    private List<TopicCommentBean.ListBean.CommentReplyBean> list;

    public List<TopicCommentBean.ListBean.CommentReplyBean> getList() {
        return list;
    }

    public int getTotal_page() {
        return StringUtils.parseIntOrDefault(total_page, 0);
    }

    public void setList(List<TopicCommentBean.ListBean.CommentReplyBean> list) {
        this.list = list;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }
}
