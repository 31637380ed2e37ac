/*
 * Describes one agent found by the map's agent search. It extends SearchBaseBean, so besides its
 * own profile, area and listing-count fields it carries the map point's baidu_x, baidu_y and
 * search_count. MapSearchBean.AgentBean reuses all of this for the results list.
 */
package cn.com.dradafen.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图找经纪人中的经纪人
 */
public class AgentDetailBean extends MapSearchBean.SearchBaseBean implements Serializable {

    private String uid;
    private String puid;
    private String rid;
    private String tpl;
    private String role;
    private String imid;
    private String name;
    private String picurl;
    private String mobile;
    /**
     * A float, so a response without a mark leaves it at 0, which cannot be told apart from a real
     * mark of 0.
     */
    private float mark;
    private String comshortname;
    private String work;
    private String district;
    private String block;
    /**
     * sale_count and rent_count are strings, not numbers; any arithmetic needs parsing and
     * handling of null or non-numeric text.
     */
    private String sale_count;
    private String rent_count;
    /**
     * servicehome and tagnamearr stay null when absent rather than becoming empty lists, so check
     * them before iterating.
     */
    private List<String> servicehome;
    /**
     * is_reliable is a string flag; nothing here checks its values, so compare it as text.
     */
    private String is_reliable;
    private List<String> tagnamearr;
    private String query;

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

    /**
     * Returns the stored float as it is, with no rounding or clamping.
     */
    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getComshortname() {
        return comshortname;
    }

    public void setComshortname(String comshortname) {
        this.comshortname = comshortname;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getRent_count() {
        return rent_count;
    }

    public void setRent_count(String rent_count) {
        this.rent_count = rent_count;
    }

    public List<String> getServicehome() {
        return servicehome;
    }

    public void setServicehome(List<String> servicehome) {
        this.servicehome = servicehome;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public List<String> getTagnamearr() {
        return tagnamearr;
    }

    public void setTagnamearr(List<String> tagnamearr) {
        this.tagnamearr = tagnamearr;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
