/*
 * Serializable holder of one signed-in user's fields, each with a plain getter and setter that
 * store and return the value unchanged. Unset string fields stay null and the two int fields, role
 * and loginType, stay 0. No field is transient, so every value, the tokens included, is written
 * whenever the object is serialized.
 */
package cn.com.dradafen.bean;

import java.io.Serializable;

/**
 * 登录用户信息（登录接口返回，序列化保存在本地）
 */
public class UserInfoBean implements Serializable {

    private String id;
    private String puid;
    private String token;
    /**
     * Separate from realMobile, and nothing here ties the two together, so setting one leaves the
     * other as it was.
     */
    private String mobile;
    /**
     * 登录时输入的手机号
     */
    private String realMobile;
    private String username;
    private String headerurl;
    /**
     * 2 表示经纪人
     */
    private int role;
    /**
     * A string rather than a boolean, so callers compare its text themselves.
     */
    private String isNew;
    private String imtoken;
    private String imid;
    private String rong_uid;
    private String gender;
    /**
     * Defaults to 0 when never set, so an explicit 0 can't be told apart from an unset value.
     */
    private int loginType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealMobile() {
        return realMobile;
    }

    public void setRealMobile(String realMobile) {
        this.realMobile = realMobile;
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

    public int getRole() {
        return role;
    }

    /**
     * No range check: any int is stored, though only 2 has a stated meaning.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getRong_uid() {
        return rong_uid;
    }

    public void setRong_uid(String rong_uid) {
        this.rong_uid = rong_uid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
