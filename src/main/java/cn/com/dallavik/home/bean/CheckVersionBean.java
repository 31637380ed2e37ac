/*
 * Holds a version-check reply as an app URL string and an integer isup flag, with plain getters
 * and setters.
 */
package cn.com.dallavik.home.bean;

public class CheckVersionBean {
	private String app_url;
	private int isup;
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public int getIsup() {
		return isup;
	}
	public void setIsup(int isup) {
		this.isup = isup;
	}
}
