/*
 * Holds one page of topic comments as raw string fields, with getters that convert counts and
 * flags when read. A TopicCommentBean carries a page count and a list of ListBean entries. Each
 * entry nests its own list of CommentReplyBean replies, and both types inherit the shared fields
 * and conversions of BaseCommentBean. Setters store the text unchanged, so the typed values exist
 * only in the getters.
 */
package cn.com.dradafen.circle.bean;

import com.ralsanex.library.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class TopicCommentBean {

    private String total_page;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The stored text goes to parseIntOrDefault with 0 as the default, so "3" reads back as 3
     * while the field keeps the original string.
     */
    public int getTotal_page() {
        return StringUtils.parseIntOrDefault(total_page, 0);
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    /**
     * A top-level comment. Its replies use the nested CommentReplyBean type, which
     * TopicCommentReplyBean also uses for its own paged list.
     */
    public static class ListBean extends BaseCommentBean implements Serializable {
        private String reply;
        private String ctime_text;
        private String puidheader;
        /**
         * Each element inherits the BaseCommentBean fields, so a reply carries the same set of
         * fields as the comment that holds it.
         */
        private List<CommentReplyBean> comment_reply;

        public List<CommentReplyBean> getComment_reply() {
            return comment_reply;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public String getPuidheader() {
            return puidheader;
        }

        /**
         * Parsed on every call, in the same way as getPraise, with 0 as the default.
         */
        public int getReply() {
            return StringUtils.parseIntOrDefault(reply, 0);
        }

        public void setComment_reply(List<CommentReplyBean> comment_reply) {
            this.comment_reply = comment_reply;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }

        public void setPuidheader(String puidheader) {
            this.puidheader = puidheader;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        /**
         * Adds two string fields to BaseCommentBean, which are stored and returned exactly as
         * given.
         */
        public static class CommentReplyBean extends BaseCommentBean {
            private String tpuid;
            private String tpuidname;

            public String getTpuid() {
                return tpuid;
            }

            public String getTpuidname() {
                return tpuidname;
            }

            public void setTpuid(String tpuid) {
                this.tpuid = tpuid;
            }

            public void setTpuidname(String tpuidname) {
                this.tpuidname = tpuidname;
            }
        }

    }

    /**
     * Shared base for comments and replies. Every field stays a string, and getPraise,
     * getIs_praise and getIs_self convert on each read rather than when the value is set.
     */
    public static class BaseCommentBean implements Serializable {
        private String praise;
        private String puid;
        private String puidname;
        private String role;
        private String content;
        private String cid;
        private String tpl;
        private String is_self;
        private String is_praise;
        private String rid;

        public String getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        /**
         * True only for the exact string "1". Null, "0", "true" or " 1" all give false, and
         * calling equals on the literal cannot throw on a null field.
         */
        public boolean getIs_praise() {
            return "1".equals(is_praise);
        }

        /**
         * Same rule as getIs_praise: only "1" counts as set.
         */
        public boolean getIs_self() {
            return "1".equals(is_self);
        }

        public int getPraise() {
            return StringUtils.parseIntOrDefault(praise, 0);
        }

        public String getPuid() {
            return puid;
        }

        public String getPuidname() {
            return puidname;
        }

        public String getRid() {
            return rid;
        }

        public String getRole() {
            return role;
        }

        public String getTpl() {
            return tpl;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public void setIs_self(String is_self) {
            this.is_self = is_self;
        }

        /**
         * Takes the raw text; a value of "12" reads back as 12 from getPraise.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public void setPuidname(String puidname) {
            this.puidname = puidname;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setTpl(String tpl) {
            this.tpl = tpl;
        }
    }
}
