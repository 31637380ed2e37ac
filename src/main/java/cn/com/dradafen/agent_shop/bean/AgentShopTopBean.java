/*
 * Holds one record of plain text values and one list of strings, each exposed through a matching
 * getter and setter with no checks or conversions. Every getter returns exactly what its setter
 * stored, so an unset field reads as null. Nothing here parses numbers, trims text or supplies
 * defaults. Apart from servicehome, which is a List of String, every field is a String, including
 * the count-like ones.
 */
package cn.com.dradafen.agent_shop.bean;

import java.util.List;

public class AgentShopTopBean {

    private String agentid;

    public String getAgentid() {
        return agentid;
    }

    public String getBlockname() {
        return blockname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDistrictname() {
        return districtname;
    }

    public String getEmployphoto() {
        return employphoto;
    }

    /**
     * fans comes back as the raw string, or null when it was never set. Unlike the User type in
     * ShopOptionBean, no "0" fallback is applied here, so callers that format counts must handle
     * null or empty values themselves.
     */
    public String getFans() {
        return fans;
    }

    public String getImid() {
        return imid;
    }

    public String getIntroduction_cut() {
        return introduction_cut;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPuid() {
        return puid;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this bean's contents.
     */
    public List<String> getServicehome() {
        return servicehome;
    }

    public String getTagnamearr() {
        return tagnamearr;
    }

    /**
     * The count is returned as text, not a number, so any arithmetic needs a parse that can fail
     * on null or non-numeric values.
     */
    public String getTradecount() {
        return tradecount;
    }

    public String getVisit() {
        return visit;
    }

    public String getWork() {
        return work;
    }

    public String getYingye() {
        return yingye;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public void setBlockname(String blockname) {
        this.blockname = blockname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public void setEmployphoto(String employphoto) {
        this.employphoto = employphoto;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public void setIntroduction_cut(String introduction_cut) {
        this.introduction_cut = introduction_cut;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through
     * getServicehome.
     */
    public void setServicehome(List<String> servicehome) {
        this.servicehome = servicehome;
    }

    public void setTagnamearr(String tagnamearr) {
        this.tagnamearr = tagnamearr;
    }

    public void setTradecount(String tradecount) {
        this.tradecount = tradecount;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setYingye(String yingye) {
        this.yingye = yingye;
    }

    /**
     * The fields are declared after the accessors, and that order has no effect on behaviour. Each
     * field starts as null until its setter runs.
     */
    private String blockname;

    private String companyname;

    private String districtname;

    private String employphoto;

    private String fans;

    private String imid;

    private String introduction_cut;

    private String is_follow;

    private String is_reliable;

    private String isshow;

    private String mobile;

    private String name;

    private String picurl;

    private String puid;

    private String query;

    private List<String> servicehome;

    private String tagnamearr;

    private String tradecount;

    private String visit;

    private String work;

    private String yingye;


}
