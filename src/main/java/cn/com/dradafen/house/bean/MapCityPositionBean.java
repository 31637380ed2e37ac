/*
 * Holds a map start position as two doubles plus a zoom level kept as a string, all through plain
 * field access.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.BaseBean;

/**
 * 地图定位Bean
 *
 */
public class MapCityPositionBean extends BaseBean {

	private double baidu_x;	// 纬度
	private double baidu_y;	// 经度
	/**
	 * The zoom level stays text; unset coordinates read as 0.0 and cannot be told apart from real
	 * zeros.
	 */
	private String zoom;	// 默认展示级次

	public void setBaidu_x(double baidu_x) {
		this.baidu_x = baidu_x;
	}

	public void setBaidu_y(double baidu_y) {
		this.baidu_y = baidu_y;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public double getBaidu_x() {
		return baidu_x;
	}

	public double getBaidu_y() {
		return baidu_y;
	}

	public String getZoom() {
		return zoom;
	}

}
