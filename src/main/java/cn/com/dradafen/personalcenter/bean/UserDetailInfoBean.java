/*
 * Holds a user's profile as nine private Strings with accessors, plus three public fields with
 * none. The public bindlist holds more instances of this same class, so one type serves both the
 * profile and each bound account.
 */
package cn.com.dradafen.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料；bindlist 为绑定的第三方账号（third_source：2 新浪微博，3 微信），同样用本类表示
 */
public class UserDetailInfoBean implements Serializable {

    /**
     * These public fields are read and written directly. JavaBean tools that look only for getters
     * and setters do not see them as properties.
     */
    public String third_source;
    public String openid;
    /**
     * Each entry is a UserDetailInfoBean with its own bindlist, so the structure can nest. Java
     * serialization follows that nesting, and bindlist is null when no list was set.
     */
    public List<UserDetailInfoBean> bindlist;

    private String username;
    private String headurl;
    private String realname;
    /**
     * birthday is an unparsed String; no date checks are made here.
     */
    private String birthday;
    private String phone;
    private String gender;
    private String province;
    private String citycode;
    private String district;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
