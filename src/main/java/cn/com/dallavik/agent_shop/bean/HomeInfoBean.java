/*
 * Mutable holder for one String field, deliverdate, read and written through a plain getter and
 * setter; it starts null.
 */
package cn.com.dallavik.agent_shop.bean;

public class HomeInfoBean{
	
	private String deliverdate;
	
	public HomeInfoBean() {
	}

	public String getDeliverdate() {
		return deliverdate;
	}

	public void setDeliverdate(String deliverdate) {
		this.deliverdate = deliverdate;
	}

}
