/*
 * Describes one community from a nearby search as eighteen string fields with plain accessors.
 * Ids, counts, price and date all stay text, so any numeric or date handling is left to whoever
 * reads them. Unlike CommunityListChildBean, getRatesign here returns the stored value without a
 * default, so it can be null or empty.
 */
package cn.com.dallavik.house.bean;

/**
 * 查找附近小区结果
 */
public class NearCommmunityChildBean {

	/**
	 * Both id and communityid are kept, and nothing here links them, so each must be set on its
	 * own.
	 */
	private String id;
	private String citycode;
	private String communityname;
	private String district;
	private String block;
	private String communityid;
	private String avgprice;
	private String communityaddress;
	private String ratesign;
	private String deliverdate;
	private String gouprate;
	private String picurl;
	private String agentcount;
	private String salecount;
	private String rentcount;
	private String reccount;
	/**
	 * house_count sits beside separate salecount and rentcount fields; no total is derived from
	 * them in this class.
	 */
	private String house_count;
	/**
	 * Spelled sinaid here but sina_id in CommunityListChildBean, so code copying between the two
	 * beans must map this field by hand.
	 */
	private String sinaid;
	/**
	 * The deliverdate accessors come first, out of field order; the value is a plain string and is
	 * not parsed as a date.
	 */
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
	/**
	 * Returns ratesign as stored, null included, with no "0" fallback.
	 */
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
	public String getSinaid() {
		return sinaid;
	}
	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}
}
