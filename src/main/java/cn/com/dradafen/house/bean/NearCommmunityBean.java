/*
 * Result of the nearby communities call: the total page count and one page of entries. Unlike the
 * other beans here it does not implement Serializable, so it cannot go into an Intent or Bundle as
 * a Serializable extra.
 */
package cn.com.dradafen.house.bean;

import java.util.List;

/**
 * 附近小区列表接口的结果（分页）
 */
public class NearCommmunityBean {
	/**
	 * Defaults to 0 when missing, which callers see as having no further pages.
	 */
	private int total_page;
	private List<NearCommmunityChildBean> list;

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<NearCommmunityChildBean> getList() {
		return list;
	}

	public void setList(List<NearCommmunityChildBean> list) {
		this.list = list;
	}
}
