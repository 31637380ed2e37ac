/*
 * Models a nested options payload: a list of Shop_opt entries plus a User record. Each entry names
 * an act and carries a Setting with lists for ordering choices, price and room ranges, community
 * and trade-type menu items, and introduction entries, along with a comment configuration. Every
 * nested class is a static member implementing Serializable, so the whole tree can go through Java
 * serialization. Accessors store and return references. Only User's count getters transform data,
 * turning null or empty text into "0" so display code can show a number without its own null
 * check.
 */
package cn.com.dradafen.agent_shop.bean;

import android.text.TextUtils;

import cn.com.dradafen.circle.bean.UliveBean;
import cn.com.dradafen.house.bean.ChildBean;

import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import java.io.Serializable;
import java.util.List;

public class ShopOptionBean implements Serializable {


    /**
     * Both fields stay null until set. getShop_opt returns the stored list itself, so callers
     * iterating it must handle null, and any change they make is visible through this bean.
     */
    private List<Shop_opt> shop_opt;
    private User user;


    public List<Shop_opt> getShop_opt() {
        return shop_opt;
    }

    public void setShop_opt(List<Shop_opt> shop_opt) {
        this.shop_opt = shop_opt;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns null when no User was set; unlike User's own count getters, no default object is
     * created.
     */
    public User getUser() {

        return user;
    }

    /**
     * One option entry: act and name are plain strings returned as stored, and setting carries the
     * lists this entry offers. Nothing ties act to a particular Setting shape, so callers decide
     * which lists to read.
     */
    public static class Shop_opt implements Serializable {
        private String act;
        private String name;
        private Setting setting;

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }
    }

    /**
     * Groups the option lists for one entry. Each list is returned by reference and is null when
     * absent, so every consumer must check for null before iterating. Java serialization writes
     * the list elements too, so SimpleMenuItem, ChildBean, UliveBean and CommentInitBean must
     * themselves be serializable, or writing a Setting fails with NotSerializableException.
     */
    public static class Setting implements Serializable {
        private List<Orderby> orderby;

        private List<SimpleMenuItem> rent_community;

        private List<ChildBean> rent_price;

        private List<ChildBean> room;

        private List<SimpleMenuItem> sale_community;

        private List<ChildBean> sell_price;

        private List<SimpleMenuItem> tradetype;
        private List<ChildBean>ulive_opt;

        private List<UliveBean> introduce;

        public List<UliveBean> getIntroduce() {
            return introduce;
        }

        public void setIntroduce(List<UliveBean> introduce) {
            this.introduce = introduce;
        }

        public void setOrderby(List<Orderby> orderby) {
            this.orderby = orderby;
        }

        public void setRent_community(List<SimpleMenuItem> rent_community) {
            this.rent_community = rent_community;
        }

        public void setRent_price(List<ChildBean> rent_price) {
            this.rent_price = rent_price;
        }

        public void setRoom(List<ChildBean> room) {
            this.room = room;
        }

        public void setSale_community(List<SimpleMenuItem> sale_community) {
            this.sale_community = sale_community;
        }

        public void setSell_price(List<ChildBean> sell_price) {
            this.sell_price = sell_price;
        }

        public void setTradetype(List<SimpleMenuItem> tradetype) {
            this.tradetype = tradetype;
        }

        public List<Orderby> getOrderby() {
            return orderby;
        }

        public List<SimpleMenuItem> getRent_community() {
            return rent_community;
        }

        public List<ChildBean> getRent_price() {
            return rent_price;
        }

        public List<ChildBean> getRoom() {
            return room;
        }

        public List<SimpleMenuItem> getSale_community() {
            return sale_community;
        }

        public List<ChildBean> getSell_price() {
            return sell_price;
        }

        public List<SimpleMenuItem> getTradetype() {
            return tradetype;
        }
        /**
         * ulive_opt uses ChildBean like the price and room lists, while the community and
         * trade-type lists hold SimpleMenuItem. The two groups therefore cannot be swapped without
         * changing the element type.
         */
        public List<ChildBean> getUlive_opt() {
            return ulive_opt;
        }

        public void setUlive_opt(List<ChildBean> ulive_opt) {
            this.ulive_opt = ulive_opt;
        }

        /**
         * Holds a configuration of the CommentInitBean type, which CommentDialog takes for its
         * default mark, tag lists, anonymous default and text length. It is null when the data
         * carried none.
         */
        public CommentInitBean getMark_setting() {
            return mark_setting;
        }

        public void setMark_setting(CommentInitBean mark_setting) {
            this.mark_setting = mark_setting;
        }

        private CommentInitBean mark_setting;

    }

    /**
     * One ordering choice: a display name with separate up and down strings, both returned
     * unchanged. The caller picks one of them based on the chosen direction.
     */
    public static class Orderby implements Serializable {
        private String down;
        private String name;
        private String up;

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUp() {
            return up;
        }

        public void setUp(String up) {
            this.up = up;
        }
    }

    /**
     * Most getters return the raw strings. fans, follow, query, visit and topic instead fall back
     * to "0", so they can be shown as counts directly.
     */
    public static class User implements Serializable {
        private String agentid;
        private String fans;
        private String follow;
        private String imid;
        private String introduction_cut;
        private String is_follow;
        private String is_reliable;
        private String mobile;
        private String name;
        private String picurl;
        private String puid;
        private String query;
        private String visit;
        private String is_self;
        private String share_url;
        private String topic;

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so a missing or empty value reads as "0"
         * while the field itself keeps null or "". Any non-empty text, even non-numeric text, is
         * returned unchanged. For example, null gives "0" and "12" gives "12".
         */
        public String getFans() {
            if (TextUtils.isEmpty(fans)) {
                return "0";
            } else {
                return fans;
            }

        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFollow() {
            if (TextUtils.isEmpty(follow)) {
                return "0";
            } else {
                return follow;
            }
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }

        public String getIntroduction_cut() {
            return introduction_cut;
        }

        public void setIntroduction_cut(String introduction_cut) {
            this.introduction_cut = introduction_cut;
        }

        /**
         * is_follow has no fallback and may be null, so callers comparing it against a flag value
         * must tolerate null.
         */
        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_reliable() {
            return is_reliable;
        }

        public void setIs_reliable(String is_reliable) {
            this.is_reliable = is_reliable;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        /**
         * This follows the same empty-to-"0" rule as getFans. A stored "" that is read back and
         * set again through setQuery therefore becomes "0".
         */
        public String getQuery() {
            if (TextUtils.isEmpty(query)) {
                return "0";
            } else {
                return query;
            }
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getVisit() {
            if (TextUtils.isEmpty(visit)) {
                return "0";
            } else {
                return visit;
            }
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }

        /**
         * is_self and share_url are returned as stored, or null when absent, with no default.
         */
        public String getIs_self() {
            return is_self;
        }

        public void setIs_self(String is_self) {
            this.is_self = is_self;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        /**
         * topic also gets the "0" fallback; its getter sits after the setter but behaves like
         * getVisit.
         */
        public String getTopic() {
            if (TextUtils.isEmpty(topic)) {
                return "0";
            } else {
                return topic;
            }
        }
    }


}
