/*
 * Holds the display data for one community as five strings (picture URL, average price, price
 * unit, name and address), each read and written through a plain getter and setter with no
 * conversion or checks.
 */
package cn.com.dallavik.house.bean;

public class CommunityInfoBean {
	private String picurl;
	/**
	 * The price stays text, with its unit kept apart in priceunit; nothing here parses or
	 * validates either value.
	 */
	private String avgprice;
	private String priceunit;
	private String communityname;
	private String communityaddress;
	
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getAvgprice() {
		return avgprice;
	}
	public void setAvgprice(String avgprice) {
		this.avgprice = avgprice;
	}
	public String getPriceunit() {
		return priceunit;
	}
	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}
	public String getCommunityname() {
		return communityname;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public String getCommunityaddress() {
		return communityaddress;
	}
	public void setCommunityaddress(String communityaddress) {
		this.communityaddress = communityaddress;
	}

	
}
