/*
 * Carries one row of a community list: location, counts, price and rate fields as they were set,
 * with plain accessors. distance and agentreccount are ints while the other counts and the price
 * stay strings, so those need parsing before any arithmetic. Only getRatesign adds behaviour
 * beyond storing and returning a value.
 */
package cn.com.dradafen.house.bean;

import android.text.TextUtils;

public class CommunityListChildBean {
	//distance    距离     
	//agentreccount 代理人推荐数
	
	private int distance;
	private int agentreccount;
	private String ratesign;
	private String sina_id;
	private String picurl;
	private String communityname;
	private String district;//行政区
	private String block;//板块
	/**
	 * None of the string counts or the price are checked here to be numeric, and each is null
	 * until set.
	 */
	private String salecount;//在售数
	private String avgprice;//均价
	private String reccount;//推荐数
	private String gouprate;
	
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getAgentreccount() {
		return agentreccount;
	}
	public void setAgentreccount(int agentreccount) {
		this.agentreccount = agentreccount;
	}
	public String getRatesign() {
		// A null or empty ratesign is replaced by "0" and written back to the field, so later
		// reads see "0" rather than the blank value; setRatesign can still store null or empty
		// again, and the next get repeats the replacement.
		if(TextUtils.isEmpty(ratesign))
			ratesign="0";
		
		return ratesign;
	}
	public void setRatesign(String ratesign) {
		this.ratesign = ratesign;
	}
	public String getSina_id() {
		return sina_id;
	}
	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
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
	public String getSalecount() {
		return salecount;
	}
	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}
	public String getAvgprice() {
		return avgprice;
	}
	public void setAvgprice(String avgprice) {
		this.avgprice = avgprice;
	}
	public String getReccount() {
		return reccount;
	}
	public void setReccount(String reccount) {
		this.reccount = reccount;
	}
	public String getGouprate() {
		return gouprate;
	}
	public void setGouprate(String gouprate) {
		this.gouprate = gouprate;
	}
	
	
	
}
