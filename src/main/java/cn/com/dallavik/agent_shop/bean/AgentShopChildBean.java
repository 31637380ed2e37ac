/*
 * Holds one listing row as plain mutable state: each private field has a getter that returns it
 * and a setter that overwrites it, with no validation, conversion or cross-field checks.
 * Numeric-looking values such as price, area and coordinates stay as strings, while the flag-like
 * fields are ints that read 0 until set. Callers may fill fields in any order; nothing here needs
 * a call sequence or keeps one field consistent with another.
 */
package cn.com.dallavik.agent_shop.bean;

import java.util.List;

public class AgentShopChildBean {

    private String id;
    private String picurl;
    /**
     * Independent of is_rec below: the two ints are separate fields with separate accessors, so
     * setting one leaves the other at its old value, 0 if it was never set.
     */
    private int isrec;
    private String companyname;
    private String company_shortname;
    private String communityname;
    private String propertype;
    private String pptype;
    private String district;
    private String block;
    private String shoptype;
    private String officelevel;
    private String model_room;
    private String model_hall;
    private String model_toilet;
    private String model_balcony;
    private String roomtypelong;
    private String roomtypemiddle;
    private String tradetype;
    /**
     * Kept as text and never parsed here, so its format comes from whoever fills it; priceunit is
     * a separate field and is never combined with this value.
     */
    private String price;
    private String buildingarea;
    private String agentname;
    private String agentid;
    private String mobile;
    /**
     * Stored beside mobile with no link between them, so setting one never updates the other.
     */
    private String mobile_wsalt;
    private String priceunit;
    /**
     * Int flags start at 0 when a row never sets them, so a stored 0 cannot be told apart from a
     * value that was never filled.
     */
    private int is_js;
    private int is_new;
    private String fitment;
    private String floor;
    private String direction;

    private HomeInfoBean homeinfo;

    private String housetitle;
    /**
     * Coordinates are strings like the other numeric values, with no parsing or range check here.
     */
    private String baidu_x;
    private String baidu_y;
    /**
     * Read through getIs_rec and setIs_rec, whose names keep the underscore and so differ from
     * getIsrec and setIsrec; a caller must use the pair that matches the value it actually filled.
     */
    private int is_rec;
    private String renttype;
    private List<String> tagnames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getIsrec() {
        return isrec;
    }

    public void setIsrec(int isrec) {
        this.isrec = isrec;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompany_shortname() {
        return company_shortname;
    }

    public void setCompany_shortname(String company_shortname) {
        this.company_shortname = company_shortname;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getPropertype() {
        return propertype;
    }

    public void setPropertype(String propertype) {
        this.propertype = propertype;
    }

    public String getPptype() {
        return pptype;
    }

    public void setPptype(String pptype) {
        this.pptype = pptype;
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

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getOfficelevel() {
        return officelevel;
    }

    public void setOfficelevel(String officelevel) {
        this.officelevel = officelevel;
    }

    public String getModel_room() {
        return model_room;
    }

    public void setModel_room(String model_room) {
        this.model_room = model_room;
    }

    public String getModel_hall() {
        return model_hall;
    }

    public void setModel_hall(String model_hall) {
        this.model_hall = model_hall;
    }

    public String getModel_toilet() {
        return model_toilet;
    }

    public void setModel_toilet(String model_toilet) {
        this.model_toilet = model_toilet;
    }

    public String getModel_balcony() {
        return model_balcony;
    }

    public void setModel_balcony(String model_balcony) {
        this.model_balcony = model_balcony;
    }

    public String getRoomtypelong() {
        return roomtypelong;
    }

    public void setRoomtypelong(String roomtypelong) {
        this.roomtypelong = roomtypelong;
    }

    public String getRoomtypemiddle() {
        return roomtypemiddle;
    }

    public void setRoomtypemiddle(String roomtypemiddle) {
        this.roomtypemiddle = roomtypemiddle;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    /**
     * Nothing here ties renttype to any tradetype value; both are free text set on their own.
     */
    public String getRenttype() {
        return renttype;
    }

    public void setRenttype(String renttype) {
        this.renttype = renttype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuildingarea() {
        return buildingarea;
    }

    public void setBuildingarea(String buildingarea) {
        this.buildingarea = buildingarea;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_wsalt() {
        return mobile_wsalt;
    }

    public void setMobile_wsalt(String mobile_wsalt) {
        this.mobile_wsalt = mobile_wsalt;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public int getIs_js() {
        return is_js;
    }

    public void setIs_js(int is_js) {
        this.is_js = is_js;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Returns the same instance that setHomeinfo stored, not a copy, so later changes to that
     * object show through here; null until set.
     */
    public HomeInfoBean getHomeinfo() {
        return homeinfo;
    }

    public void setHomeinfo(HomeInfoBean homeinfo) {
        this.homeinfo = homeinfo;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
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


    public List<String> getTagnames() {
        return tagnames;
    }

    /**
     * Keeps the list passed in, not a copy, and getTagnames hands back that same list, so adding
     * to it on either side changes what every holder sees; null until set.
     */
    public void setTagnames(List<String> tagnames) {
        this.tagnames = tagnames;
    }

}
