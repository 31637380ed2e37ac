/*
 * Mutable holder for one house-list entry, made only of getter and setter pairs with no checks or
 * logic, so each getter returns exactly what was last set. Fields without an initializer start as
 * null or 0, and four have explicit starting values.
 */
package cn.com.dallavik.house.bean;

import java.util.List;

public class HouseListChildBean {
	/**
	 * These strings stay null until set. Price, building area and price unit are held as text, not
	 * numbers, so any arithmetic must parse them first.
	 */
	private String housetitle,picurl,id,communityname,buildingarea,district,block,price,priceunit
	,renttype,companyname;
	/**
	 * An unset int reads as 0, which cannot be told apart from an explicit 0 such as a zero room
	 * count.
	 */
	private int tradetype,isrec,model_room,model_hall,model_toilet;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * the getter; it may also be null.
	 */
	private List<String> tagnames;
	private AgentinfoBean agentinfo;
	/**
	 * Starts as an empty string rather than null, so it can be shown or appended without a null
	 * check unless a setter later passes null.
	 */
	private String roomtypemiddle = "";//户型中间描写
	private int is_js = 0;//是否精选房源
	private int is_new = 0;//是否新房
	/**
	 * Starts at -1 rather than 0, so a distance never set stays distinct from a real distance of
	 * zero.
	 */
	private int distance = -1;//距离
	
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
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
	public String getHousetitle() {
		return housetitle;
	}
	public void setHousetitle(String housetitle) {
		this.housetitle = housetitle;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getTradetype() {
		return tradetype;
	}
	public void setTradetype(int tradetype) {
		this.tradetype = tradetype;
	}
	public String getRenttype() {
		return renttype;
	}
	public void setRenttype(String renttype) {
		this.renttype = renttype;
	}
	public String getCommunityname() {
		return communityname;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public int getModel_room() {
		return model_room;
	}
	public void setModel_room(int model_room) {
		this.model_room = model_room;
	}
	public int getModel_hall() {
		return model_hall;
	}
	public void setModel_hall(int model_hall) {
		this.model_hall = model_hall;
	}
	public int getModel_toilet() {
		return model_toilet;
	}
	public void setModel_toilet(int model_toilet) {
		this.model_toilet = model_toilet;
	}
	public String getRoomtypemiddle() {
		return roomtypemiddle;
	}
	public void setRoomtypemiddle(String roomtypemiddle) {
		this.roomtypemiddle = roomtypemiddle;
	}
	public String getBuildingarea() {
		return buildingarea;
	}
	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriceunit() {
		return priceunit;
	}
	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}
	public AgentinfoBean getAgentinfo() {
		return agentinfo;
	}
	public void setAgentinfo(AgentinfoBean agentinfo) {
		this.agentinfo = agentinfo;
	}
	public List<String> getTagnames() {
		return tagnames;
	}
	public void setTagnames(List<String> tagnames) {
		this.tagnames = tagnames;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public int getIsrec() {
		return isrec;
	}
	public void setIsrec(int isrec) {
		this.isrec = isrec;
	}
	
}
