/*
 * Holds three strings, isRobot, robotImid and touchHost, through plain getters and setters;
 * isRobot is kept as text rather than a boolean.
 */
package cn.com.dradafen.home.bean;

public class CommonBean {

	private String isRobot;
	private String robotImid;
	private String touchHost;
	public String getIsRobot() {
		return isRobot;
	}
	public String getRobotImid() {
		return robotImid;
	}
	public String getTouchHost() {
		return touchHost;
	}
	public void setIsRobot(String isRobot) {
		this.isRobot = isRobot;
	}
	public void setRobotImid(String robotImid) {
		this.robotImid = robotImid;
	}
	public void setTouchHost(String touchHost) {
		this.touchHost = touchHost;
	}
	
}
