/*
 * Pairs a list of HouseBean with two string flags, pubhouse and allowpub, through plain accessors.
 * The list is stored and returned by reference, and neither flag is interpreted here.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.HouseBean;

import java.util.List;

public class HouseManageBean {
	private List<HouseBean> list;
	private String pubhouse;
	private String allowpub;
	
	public List<HouseBean> getList() {
		return list;
	}

	public void setList(List<HouseBean> list) {
		this.list = list;
	}

	public String getPubhouse() {
		return pubhouse;
	}

	public void setPubhouse(String pubhouse) {
		this.pubhouse = pubhouse;
	}

	public String getAllowpub() {
		return allowpub;
	}

	public void setAllowpub(String allowpub) {
		this.allowpub = allowpub;
	}
	
}
