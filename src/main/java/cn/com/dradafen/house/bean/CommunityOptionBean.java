/*
 * Groups the filter and sort choices for a community search: district-and-block options plus lists
 * for price, property type, completion date and sort order. Each list is stored and returned as
 * given, with no copying, so the caller and the bean share the same list object; a list never set
 * stays null.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.BaseBean;

import java.util.List;

public class CommunityOptionBean extends BaseBean {

	/**
	 * Fixed serialization version; changing it makes previously serialized copies of this bean
	 * fail to read back.
	 */
	private static final long serialVersionUID = -2847885027539241283L;
	
	private List<DistrictBlockOptionBean> distinct_block_option;//区域板块
	private List<ChildBean> html_price;//均价
	private List<ChildBean> html_pptype;//物业类型
	private List<ChildBean> html_completedate;
	private List<ChildBean> html_xiaoqu_orderby;//排序
	
	

	



	public void setDistinct_block_option(List<DistrictBlockOptionBean> distinct_block_option) {
		this.distinct_block_option = distinct_block_option;
	}

	public List<DistrictBlockOptionBean> getDistinct_block_option() {
		return distinct_block_option;
	}
		
	public List<ChildBean> getHtml_price() {
		return html_price;
	}
	
	public void setHtml_price(List<ChildBean> html_price) {
		this.html_price = html_price;
	}
	public List<ChildBean> getHtml_pptype() {
		return html_pptype;
	}
	public void setHtml_pptype(List<ChildBean> html_pptype) {
		this.html_pptype = html_pptype;
	}
	public List<ChildBean> getHtml_completedate() {
		return html_completedate;
	}
	public void setHtml_completedate(List<ChildBean> html_completedate) {
		this.html_completedate = html_completedate;
	}
	public List<ChildBean> getHtml_xiaoqu_orderby() {
		return html_xiaoqu_orderby;
	}
	public void setHtml_xiaoqu_orderby(List<ChildBean> html_xiaoqu_orderby) {
		this.html_xiaoqu_orderby = html_xiaoqu_orderby;
	}
	
	
	
	
}
