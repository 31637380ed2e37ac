/*
 * Holds a nearby community's name and its sinaid code, both as Strings, with plain accessors and
 * no checks.
 */
package cn.com.dradafen.home.bean;

/**
 * 首页“附近小区”：定位附近的小区名称及其编号
 */
public class NearbyCommunityBean {

	private String communityname;
	private String sinaid;
	public String getCommunityname() {
		return communityname;
	}
	public String getSinaid() {
		return sinaid;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}

}
