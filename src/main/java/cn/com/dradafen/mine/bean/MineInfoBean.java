/*
 * Wraps one nested InfoBean under the user property; the outer class only holds and returns that
 * reference. InfoBean carries the account's fields as seven Strings and two ints, each with a
 * plain getter and setter.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * “我的”页用户信息：动态、关注、粉丝数及头像、昵称、手机号
 */
public class MineInfoBean implements Serializable {

    /**
     * user is null until set, so getUser().getUsername() throws NullPointerException on an empty
     * wrapper.
     */
    private InfoBean user;

    public InfoBean getUser() {
        return user;
    }

    public void setUser(InfoBean user) {
        this.user = user;
    }

    /**
     * The class is static nested, so an InfoBean has no hidden reference to a MineInfoBean. It can
     * be created on its own with new MineInfoBean.InfoBean() and is serialized without its
     * wrapper.
     */
    public static class InfoBean implements Serializable {
        private String puid;
        private String username;
        private String mobile;
        private String headerurl;
        /**
         * topic, followed and fans are Strings while role and tpl are ints. Only the latter two
         * can be compared numerically without parsing.
         */
        private String topic;
        private String followed;
        private String fans;
        /**
         * role and tpl are primitive ints, so an unset value reads as 0 rather than null. A caller
         * cannot tell a real 0 from a missing value.
         */
        private int role;
        private int tpl;

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeaderurl() {
            return headerurl;
        }

        public void setHeaderurl(String headerurl) {
            this.headerurl = headerurl;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getFollowed() {
            return followed;
        }

        public void setFollowed(String followed) {
            this.followed = followed;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        /** 经纪人店铺模板 */
        public int getTpl() {
            return tpl;
        }

        public void setTpl(int tpl) {
            this.tpl = tpl;
        }
    }
}
