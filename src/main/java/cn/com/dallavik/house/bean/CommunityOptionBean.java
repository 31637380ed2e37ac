/*
 * Groups the option lists for a community search form. District and block choices use
 * DistinctBlockOptionBean, and the price, property type, completion date and sort order lists use
 * ChildBean. Each list is read and replaced as a whole through its getter and setter.
 */
package cn.com.dallavik.house.bean;

import cn.com.dallavik.bean.BaseBean;

import java.util.List;

/**
 * 小区搜索条件Bean
 */
public class CommunityOptionBean extends BaseBean {

	/**
	 * Only matters when instances are serialized: changing it makes forms written with the old
	 * value unreadable by this class.
	 */
	private static final long serialVersionUID = -2847885027539241283L;
	private List<DistinctBlockOptionBean> distinct_block_option;
	private List<ChildBean> html_price;
	private List<ChildBean> html_pptype; // 物业类型
	private List<ChildBean> html_completedate;
	/**
	 * Lists are stored and returned by reference, so a caller that edits a returned list changes
	 * what this bean holds, and an unset list reads as null.
	 */
	private List<ChildBean> html_xiaoqu_orderby;

	public List<DistinctBlockOptionBean> getDistinct_block_option() {
		return distinct_block_option;
	}

	public void setDistinct_block_option(
			List<DistinctBlockOptionBean> distinct_block_option) {
		this.distinct_block_option = distinct_block_option;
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
