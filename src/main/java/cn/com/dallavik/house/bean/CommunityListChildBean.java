/*
 * Carries one entry of a community list: two int fields and ten string fields, all with plain
 * accessors. The only logic is in getRatesign, which replaces a null or empty ratesign with "0"
 * and stores that default back. Every later read then returns "0" until setRatesign changes it.
 * Counts such as salecount and reccount stay strings and are never parsed here.
 */
package cn.com.dallavik.house.bean;

import android.text.TextUtils;

public class CommunityListChildBean {
	/**
	 * Ints default to 0 when never set, so a distance that was never filled in looks the same as a
	 * real distance of 0.
	 */
	private int distance;
	private int agentreccount;
	private String ratesign;
	private String sina_id;
	private String picurl;
	private String communityname;
	private String district;
	private String block;
	private String salecount;
	private String avgprice;
	private String reccount;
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
		// TextUtils.isEmpty is true for both null and "", so either becomes "0"; a string of
		// spaces is not empty and is returned unchanged.
		if (TextUtils.isEmpty(ratesign)) {
			ratesign = "0";
		}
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
