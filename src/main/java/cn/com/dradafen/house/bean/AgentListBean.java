package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 小区经纪人列表的一项：经纪人身份、店铺参数、头像、公司、电话、从业年限和评分
 */
public class AgentListBean implements Serializable {

    private String uid;
    private String rid;
    private String tpl;
    private String role;
    private String imid;
    private String username;
    private String picurl;
    private String companyshort;
    private String mobile;
    private String work;
    private String mark;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getCompanyshort() {
        return companyshort;
    }

    public void setCompanyshort(String companyshort) {
        this.companyshort = companyshort;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
