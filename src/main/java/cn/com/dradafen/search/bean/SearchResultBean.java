/*
 * Holds one search suggestion as returned, all as strings: a type, a code and msg, plain
 * community, district and block names, their 2-suffixed variants plus an address variant, ids and
 * Baidu coordinates. No field is derived from another, so whoever fills the bean must set the
 * plain and 2-suffixed names separately, and any field may be null.
 */
package cn.com.dradafen.search.bean;

import java.io.Serializable;

/**
 * 搜索联想结果：小区、城区、板块、地铁等（type），带高亮名称（名称2）和百度坐标
 */
public class SearchResultBean implements Serializable {

    private String type;
    private String code;
    private String msg;
    private String communityname;
    private String districtname;
    private String blockname;
    /**
     * Each 2-suffixed name is stored apart from its plain counterpart, and addressname2 has no
     * plain partner.
     */
    private String communityname2;
    private String districtname2;
    private String blockname2;
    private String addressname2;
    /**
     * blockid, sina_id, baidu_x and baidu_y share their names with fields of SearchRecordBean,
     * apart from blockid, which is spelled block_id there.
     */
    private String blockid;
    private String sina_id;
    /**
     * The coordinates stay strings; callers must parse them before doing any arithmetic.
     */
    private String baidu_x;
    private String baidu_y;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getBlockname() {
        return blockname;
    }

    public void setBlockname(String blockname) {
        this.blockname = blockname;
    }

    public String getCommunityname2() {
        return communityname2;
    }

    public void setCommunityname2(String communityname2) {
        this.communityname2 = communityname2;
    }

    public String getDistrictname2() {
        return districtname2;
    }

    public void setDistrictname2(String districtname2) {
        this.districtname2 = districtname2;
    }

    public String getBlockname2() {
        return blockname2;
    }

    public void setBlockname2(String blockname2) {
        this.blockname2 = blockname2;
    }

    public String getAddressname2() {
        return addressname2;
    }

    public void setAddressname2(String addressname2) {
        this.addressname2 = addressname2;
    }

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getBaidu_x() {
        return baidu_x;
    }

    public void setBaidu_x(String baidu_x) {
        this.baidu_x = baidu_x;
    }

    public String getBaidu_y() {
        return baidu_y;
    }

    public void setBaidu_y(String baidu_y) {
        this.baidu_y = baidu_y;
    }
}
