/*
 * Holds the fields shared by every feed item, named exactly as the server's JSON keys so
 * fastjson's toJavaObject can fill them by name. Nearly every field is a string, counts and flags
 * included, so callers parse or compare the text themselves, and a field the JSON lacks stays
 * null. Only getIs_praise and UserBean.getIs_self convert anything: each returns true for exactly
 * "1". UserBean must be Serializable as well, because serializing an item also writes its user.
 */
package cn.com.dradafen.circle.baseData.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One feed item (a topic) as the server sends it. The "type" field picks the subclass the
 * registry parses it into; the fields here are the ones every type shares.
 */
public class BaseDataBean implements Serializable {

    private String tid;
    /**
     * The registry reads this key from the raw JSON to pick the bean class before this object
     * exists, so changing it after parsing does not change the subclass.
     */
    private String type;
    private String status;
    private String gid;
    private String group_name;
    private String group_pic;
    private String title;
    private String txt;
    private String thumbnail;
    private String share_url;
    /**
     * A count kept as text; nothing in this class parses it.
     */
    private String praise;
    private String is_praise;
    private String comment;
    /**
     * Unlike is_praise, its getter returns the raw string, so callers compare the value
     * themselves.
     */
    private String is_follow;
    /**
     * Two forms of the creation time, each filled from its own key; neither is derived from the
     * other here.
     */
    private String ctime;
    private String ctime_text;
    /**
     * Null when the JSON has no tag key, not an empty list, so readers check for null first.
     */
    private List<String> tag;
    /**
     * Parsed from the nested user object; null when the item has none.
     */
    private UserBean user;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /** "1" means the current user has praised this item. */
    public boolean getIs_praise() {
        // Comparing from the constant side means a null is_praise gives false instead of throwing;
        // "0", "" and "true" also give false.
        return "1".equals(is_praise);
    }

    /**
     * The setter takes the raw string while the getter returns a boolean, so the original text
     * can't be read back through getIs_praise.
     */
    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime_text() {
        return ctime_text;
    }

    public void setCtime_text(String ctime_text) {
        this.ctime_text = ctime_text;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /** The author of the item. */
    public static class UserBean implements Serializable {
        private String puid;
        private String rid;
        /**
         * A string here, unlike the int role field of UserInfoBean.
         */
        private String role;
        private String tpl_type;
        private String username;
        private String headerurl;
        private String is_reliable;
        private String is_official;
        private String has_bosscomment;
        private String is_self;

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getTpl_type() {
            return tpl_type;
        }

        public void setTpl_type(String tpl_type) {
            this.tpl_type = tpl_type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeaderurl() {
            return headerurl;
        }

        public void setHeaderurl(String headerurl) {
            this.headerurl = headerurl;
        }

        public String getIs_reliable() {
            return is_reliable;
        }

        public void setIs_reliable(String is_reliable) {
            this.is_reliable = is_reliable;
        }

        public String getIs_official() {
            return is_official;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        public String getHas_bosscomment() {
            return has_bosscomment;
        }

        public void setHas_bosscomment(String has_bosscomment) {
            this.has_bosscomment = has_bosscomment;
        }

        /** "1" means the item was written by the signed-in user. */
        public boolean getIs_self() {
            // Same null-safe check as getIs_praise: only exactly "1" gives true.
            return "1".equals(is_self);
        }

        public void setIs_self(String is_self) {
            this.is_self = is_self;
        }
    }
}
