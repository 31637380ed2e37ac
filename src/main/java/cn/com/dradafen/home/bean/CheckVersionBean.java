/*
 * Holds a version-check result: latest version string, title, description, app URL, an isup
 * integer and a feedback_imid string, each exposed through a plain getter and setter with no
 * checks.
 */
package cn.com.dradafen.home.bean;

public class CheckVersionBean {

	private String app_url;
	private String desc;
	private String feedback_imid;
	/**
	 * isup stays 0 until set.
	 */
	private int isup;
	private String latest_version;
	private String title;

	public String getApp_url() {
		return app_url;
	}

	public String getDesc() {
		return desc;
	}

	public String getFeedback_imid() {
		return feedback_imid;
	}

	public int getIsup() {
		return isup;
	}

	public String getLatest_version() {
		return latest_version;
	}

	public String getTitle() {
		return title;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFeedback_imid(String feedback_imid) {
		this.feedback_imid = feedback_imid;
	}

	public void setIsup(int isup) {
		this.isup = isup;
	}

	public void setLatest_version(String latest_version) {
		this.latest_version = latest_version;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
