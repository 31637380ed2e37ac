/*
 * Holds the RongCloud token and display name returned by IM login, as plain strings.
 */
package cn.com.dradafen.rongCloud.bean;

/**
 * 功能描述：IM 登录接口返回的融云令牌和显示名
 */
public class ImLoginBean {

    private String token;
    private String sname;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
