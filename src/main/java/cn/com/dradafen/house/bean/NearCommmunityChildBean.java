/*
 * Holds one nearby-community record, with every field kept as a string, including counts, price
 * and delivery date, behind plain getters and setters. Three identifiers sit side by side: id,
 * sinaid and communityid; nothing here relates them, so callers must pick the one their request
 * expects. No value is checked, defaulted or converted.
 */
package cn.com.dradafen.house.bean;

public class NearCommmunityChildBean {
	private String id;
	private String sinaid;
	/**
	 * The sinaid accessors come before the remaining field declarations; field order has no effect
	 * on behaviour.
	 */
	public String getSinaid() {
		return sinaid;
	}
	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}
	private String citycode;
	private String communityname;
	private String district;
	private String block;
	private String communityid;
	private String avgprice;
	private String communityaddress;
	/**
	 * Unlike CommunityListChildBean, ratesign here gets no default, so an unset value stays null
	 * for callers.
	 */
	private String ratesign;
	private String gouprate;
	private String picurl;
	/**
	 * The counts from agentcount through house_count are text; parse them before comparing or
	 * adding, and expect null when a value was never set.
	 */
	private String agentcount;
	private String salecount;
	private String rentcount;
	private String reccount;
	private String house_count;
	/**
	 * deliverdate stays an unparsed string in whatever format it was set.
	 */
	private String deliverdate;

	public String getDeliverdate() {
		return deliverdate;
	}

	public void setDeliverdate(String deliverdate) {
		this.deliverdate = deliverdate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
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

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getAvgprice() {
		return avgprice;
	}

	public void setAvgprice(String avgprice) {
		this.avgprice = avgprice;
	}

	public String getCommunityaddress() {
		return communityaddress;
	}

	public void setCommunityaddress(String communityaddress) {
		this.communityaddress = communityaddress;
	}

	public String getRatesign() {
		return ratesign;
	}

	public void setRatesign(String ratesign) {
		this.ratesign = ratesign;
	}

	public String getGouprate() {
		return gouprate;
	}

	public void setGouprate(String gouprate) {
		this.gouprate = gouprate;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getAgentcount() {
		return agentcount;
	}

	public void setAgentcount(String agentcount) {
		this.agentcount = agentcount;
	}

	
	public String getSalecount() {
		return salecount;
	}

	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}

	public String getRentcount() {
		return rentcount;
	}

	public void setRentcount(String rentcount) {
		this.rentcount = rentcount;
	}

	public String getReccount() {
		return reccount;
	}

	public void setReccount(String reccount) {
		this.reccount = reccount;
	}

	public String getHouse_count() {
		return house_count;
	}

	public void setHouse_count(String house_count) {
		this.house_count = house_count;
	}
	
	
	
}
