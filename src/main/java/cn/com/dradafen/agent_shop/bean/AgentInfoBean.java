/*
 * Holds the agent card fields parsed from the agent shop list response. It has only getters and
 * setters with no logic, so fields the server leaves out stay null, or 0 for the two int flags. It
 * is Serializable, so the whole card can be placed in an Intent or Bundle.
 */
package cn.com.dradafen.agent_shop.bean;

import java.io.Serializable;

/**
 * The agent's card on the agent shop: name, photo, company, area, contacts and badges.
 */
public class AgentInfoBean implements Serializable {

    /**
     * The agent's id; it is kept separate from im_id, which is a different field in the response.
     */
    private String agentid;
    private String im_id;
    private String username;
    private String picurl;
    private String companyname;
    private String district;
    private String block;
    private String phone;
    private String shopurl;
    /**
     * is_card and is_license are ints read as flags; an absent field stays 0.
     */
    private int is_card;
    private int is_license;

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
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

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopurl() {
        return shopurl;
    }

    public void setShopurl(String shopurl) {
        this.shopurl = shopurl;
    }

    public int getIs_card() {
        return is_card;
    }

    public void setIs_card(int is_card) {
        this.is_card = is_card;
    }

    public int getIs_license() {
        return is_license;
    }

    public void setIs_license(int is_license) {
        this.is_license = is_license;
    }
}
