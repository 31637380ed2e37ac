/*
 * Stores a chat partner's profile as a Room row keyed by imid and converts it to the RongCloud
 * UserInfo used for display. Each field becomes a column. All fields are plain strings, and only
 * imid is required to be non-null.
 */
package cn.com.dradafen.rongCloud.bean;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import io.rong.imlib.model.UserInfo;

/**
 * 聊天对象的用户信息（Room 表 lejuUserInfo，按 imid 查找）
 */
@Entity(tableName = "lejuUserInfo")
public class LejuUserInfo {
    /**
     * Room needs a non-null primary key. The no-argument constructor leaves imid null, so imid
     * must be set before the row is inserted. Rows with the same imid share one key.
     */
    @PrimaryKey
    @NonNull
    private String imid;
    private String username;
    private String companyname;
    private String mycommunity;
    private String housetype;
    private String citycode;
    private String picurl;
    private String tpl;
    private String role;
    private String rid;
    private String meifang;
    private String agentid;
    private String robot;
    private String mobile;

    public LejuUserInfo() {
    }

    /**
     * Fills only the three fields that getUserInfo reads; every other column stays null.
     */
    public LejuUserInfo(String imid, String username, String picurl) {
        this.imid = imid;
        this.username = username;
        this.picurl = picurl;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getMycommunity() {
        return mycommunity;
    }

    public void setMycommunity(String mycommunity) {
        this.mycommunity = mycommunity;
    }

    public String getHousetype() {
        return housetype;
    }

    public void setHousetype(String housetype) {
        this.housetype = housetype;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMeifang() {
        return meifang;
    }

    public void setMeifang(String meifang) {
        this.meifang = meifang;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getRobot() {
        return robot;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** 融云显示用的用户信息 */
    public UserInfo getUserInfo() {
        // Uri.parse rejects null, so a missing picurl becomes an empty Uri. username is passed
        // through as it is, and each call builds a new UserInfo.
        return new UserInfo(imid, username, Uri.parse(picurl == null ? "" : picurl));
    }
}
