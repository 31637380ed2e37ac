/*
 * Holds one followed account or fan as seventeen String properties with plain getters and setters.
 * No field is required and no value is checked, so unset ones read back as null.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * 关注的人或粉丝：经纪人或普通用户
 */
public class AttentionFansBean implements Serializable {

    /**
     * puid, rid and imid are opaque Strings here. The class never compares, combines or validates
     * them, so two instances with the same puid are still separate, unequal objects.
     */
    private String puid;
    private String rid;
    private String tpl;
    /**
     * role and tpl are Strings in this bean, while MineInfoBean.InfoBean keeps role and tpl as
     * int. Moving a value between the two needs Integer.parseInt, which throws on null or
     * non-numeric text, or String.valueOf in the other direction.
     */
    private String role;
    private String imid;
    private String name;
    private String pic;
    private String mobile;
    private String status;
    /**
     * Its accessors, getIs_reliable and setIs_reliable, keep the underscore. Code that finds
     * properties by JavaBean naming therefore sees a property spelled with it.
     */
    private String is_reliable;
    private String companyname;
    private String worktime;
    /**
     * tradecount, markcount and fans are held as text. A value such as "12" must be parsed before
     * it can be compared or summed.
     */
    private String tradecount;
    private String mark;
    private String markcount;
    private String topic;
    private String fans;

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

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getTradecount() {
        return tradecount;
    }

    public void setTradecount(String tradecount) {
        this.tradecount = tradecount;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMarkcount() {
        return markcount;
    }

    public void setMarkcount(String markcount) {
        this.markcount = markcount;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }
}
