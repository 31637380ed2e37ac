/*
 * Groups three lists of MapSearchChildBean under block, sinaid and district. The fields are
 * public, so they can be read or replaced directly as well as through the accessors, and each is
 * null until assigned.
 */
package cn.com.dallavik.house.bean;

import java.util.ArrayList;

public class MapSearchListBean {
	public ArrayList<MapSearchChildBean> block;
	public ArrayList<MapSearchChildBean> sinaid;
	public ArrayList<MapSearchChildBean> district;
	
	public ArrayList<MapSearchChildBean> getBlock() {
		return block;
	}
	public void setBlock(ArrayList<MapSearchChildBean> block) {
		this.block = block;
	}
	public ArrayList<MapSearchChildBean> getSinaid() {
		return sinaid;
	}
	public void setSinaid(ArrayList<MapSearchChildBean> sinaid) {
		this.sinaid = sinaid;
	}
	public ArrayList<MapSearchChildBean> getDistrict() {
		return district;
	}
	public void setDistrict(ArrayList<MapSearchChildBean> district) {
		this.district = district;
	}

	
}
