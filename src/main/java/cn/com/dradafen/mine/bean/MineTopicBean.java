/*
 * Holds one page of results: a list of TopicBean rows and a total_page count. Each TopicBean row
 * carries five Strings. Nothing links the page count to the list size; both are stored exactly as
 * set.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的回复列表（分页）
 */
public class MineTopicBean implements Serializable {

    /**
     * list is null until set, and an unset list differs from an empty one. Callers should check
     * for null before iterating.
     */
    private List<TopicBean> list;
    /**
     * total_page is a primitive int, so it reads 0 when never set, the same as a real total of
     * zero.
     */
    private int total_page;

    public List<TopicBean> getList() {
        return list;
    }

    public void setList(List<TopicBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * The class is static nested, so rows have no reference to the wrapper and can be created or
     * serialized on their own.
     */
    public static class TopicBean implements Serializable {
        private String headerurl;
        private String puidname;
        /**
         * ctime_text is text held as a String; no time parsing or ordering happens here.
         */
        private String ctime_text;
        private String content;
        private String topicinfo;

        public String getHeaderurl() {
            return headerurl;
        }

        public void setHeaderurl(String headerurl) {
            this.headerurl = headerurl;
        }

        public String getPuidname() {
            return puidname;
        }

        public void setPuidname(String puidname) {
            this.puidname = puidname;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTopicinfo() {
            return topicinfo;
        }

        public void setTopicinfo(String topicinfo) {
            this.topicinfo = topicinfo;
        }
    }
}
