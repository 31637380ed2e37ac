/*
 * Holds one agent's profile as public String and int fields, most with plain getter and setter
 * pairs that read and write the same field, so field access and accessors are interchangeable. It
 * has no defaults, checks or derived values: every field reads null or 0 until assigned.
 */
package cn.com.dradafen.bean;

import java.io.Serializable;

/**
 * IM经纪人信息辅助bean
 *
 */
public class ImAgentBean implements Serializable {

    public String username;   //经纪人名字
    /**
     * A String with no format check; setPhone stores whatever it is given.
     */
    public String phone;   //经纪人电话
    public String companyname;  //公司名字
    public String im_id; //经纪人环信
    /**
     * 2 is the value sent for ordinary users; no meaning is given here for 0 and 1, so check them
     * before adding new values.
     */
    public String im_status; //经纪人是否可以聊天 0 1 2 普通用户传2
    public String agentid;   //经纪人id
    /**
     * Belongs to the agent and is unrelated to the picurl field of HouseBean, though the names
     * match.
     */
    public String picurl;   //经纪人头像

    /**
     * The three counts are kept as strings, so they must be parsed before any arithmetic or
     * comparison by number.
     */
    public String sale_count; //经纪人在售的二手房房源量
    public String rent_count; //经纪人出租的房源量
    public String trade_count; //经纪人成交的房源量
    /**
     * sale_count through block have no accessors here, so they are read and written only as public
     * fields.
     */
    public String usermainhome; //经纪人主页

    public String shopname;//门店名称

    public String district;//城区
    public String block;//所属区域

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getIm_status() {
        return im_status;
    }

    public void setIm_status(String im_status) {
        this.im_status = im_status;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String puid;
    public String tpl;
    public String role;
    public String rid;
    public String meifang;
    /**
     * is_reliable, like isshow further down, is a String rather than an int or boolean, so callers
     * compare its text.
     */
    public String is_reliable;
    /**
     * work and mark are strings with no accessors; parse mark before comparing scores numerically.
     */
    public String work; //从业年限
    public String mark; //评分
    public String topdesc;
    public String employphoto;
    public String yingye;
    public String qualification;
    public String companyid;
    public String isshow;
    public String totalname;
    /**
     * Int counts held apart from the string sale_count and rent_count above; nothing here keeps
     * the two forms equal, so a screen should read one form consistently.
     */
    public int agentsalecount;
    public int agentrentcount;

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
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

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public String getTopdesc() {
        return topdesc;
    }

    public void setTopdesc(String topdesc) {
        this.topdesc = topdesc;
    }

    public String getEmployphoto() {
        return employphoto;
    }

    public void setEmployphoto(String employphoto) {
        this.employphoto = employphoto;
    }

    public String getYingye() {
        return yingye;
    }

    public void setYingye(String yingye) {
        this.yingye = yingye;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getTotalname() {
        return totalname;
    }

    public void setTotalname(String totalname) {
        this.totalname = totalname;
    }

    public int getAgentsalecount() {
        return agentsalecount;
    }

    public void setAgentsalecount(int agentsalecount) {
        this.agentsalecount = agentsalecount;
    }

    public int getAgentrentcount() {
        return agentrentcount;
    }

    public void setAgentrentcount(int agentrentcount) {
        this.agentrentcount = agentrentcount;
    }
}
