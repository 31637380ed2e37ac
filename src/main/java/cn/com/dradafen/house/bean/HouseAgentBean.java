/*
 * Agent details shown on a house page: identifiers, name, photo, phone, company and work text, two
 * certification flags, photo and licence fields, and two small nested holders. The two flags
 * is_reliable and isreliable are stored side by side and are never merged here, so readers must
 * choose which one to check. Every value is a string or a nested object, and absent data reads as
 * null.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 房源详情中的经纪人：is_reliable 为新数据格式、isreliable 为旧格式的认证标记
 */
public class HouseAgentBean implements Serializable {

    private String uid;
    private String puid;
    private String imid;
    /**
     * tpl and role are plain strings with no fixed set of values enforced here.
     */
    private String tpl;
    private String role;
    private String name;
    private String picurl;
    private String mobile;
    private String companyname;
    private String work;
    /**
     * The two certification flags are kept separately. Setting one never updates the other, so
     * code that supports both formats reads both.
     */
    private String is_reliable;
    private String isreliable;
    /**
     * employ_photo and yingye are image or text references stored as given, each possibly null.
     */
    private String employ_photo;
    private String yingye;
    /**
     * Nested holder with a single tag string. The object itself is null when the agent has no such
     * block, so getPhouse().getTag() needs a null check first.
     */
    private Phouse phouse;
    /**
     * Nested holder for the company short name. It is separate from companyname above, and the two
     * can differ or be missing independently.
     */
    private CompanyInfo company_info;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public String getIsreliable() {
        return isreliable;
    }

    public void setIsreliable(String isreliable) {
        this.isreliable = isreliable;
    }

    public String getEmploy_photo() {
        return employ_photo;
    }

    public void setEmploy_photo(String employ_photo) {
        this.employ_photo = employ_photo;
    }

    public String getYingye() {
        return yingye;
    }

    public void setYingye(String yingye) {
        this.yingye = yingye;
    }

    public Phouse getPhouse() {
        return phouse;
    }

    public void setPhouse(Phouse phouse) {
        this.phouse = phouse;
    }

    public CompanyInfo getCompany_info() {
        return company_info;
    }

    public void setCompany_info(CompanyInfo company_info) {
        this.company_info = company_info;
    }

    public static class Phouse implements Serializable {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public static class CompanyInfo implements Serializable {
        private String shortname;

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }
    }
}
