/*
 * Wraps one house options bean, one community options bean and a subway list, each reached through
 * plain accessors and stored by reference.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.BaseBean;

import java.util.List;

public class OptionListBean extends BaseBean{

	
	private static final long serialVersionUID = -2847885027539241283L;
	private HouseOptionBean house_option;          // 房源
	private CommunityOptionBean community_option;  // 小区
	/**
	 * Reuses DistrictBlockOptionBean, so subway entries have the same shape as the district and
	 * block options in HouseOptionBean.
	 */
	private List<DistrictBlockOptionBean> subway_data; //地铁

	/**
	 * Returns null until set.
	 */
	public List<DistrictBlockOptionBean> getSubway_data() {
		return subway_data;
	}

	public void setSubway_data(List<DistrictBlockOptionBean> subway_data) {
		this.subway_data = subway_data;
	}

	public HouseOptionBean getHouse_option() {
		return house_option;
	}

	public void setHouse_option(HouseOptionBean house_option) {
		this.house_option = house_option;
	}

	public CommunityOptionBean getCommunity_option() {
		return community_option;
	}

	public void setCommunity_option(CommunityOptionBean community_option) {
		this.community_option = community_option;
	}
	
}
