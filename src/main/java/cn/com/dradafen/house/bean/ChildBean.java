/*
 * One search option carrying several text fields (name, code, text, tag, value) plus Baidu
 * coordinates for options that have a location. It also carries a selected flag that lives only on
 * the page. All text fields are independent strings, and none is filled in from another when it is
 * missing.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 检索条件中的一项：显示名称和提交用的代码；地铁站、板块等带百度坐标
 */
public class ChildBean implements Serializable {

	private String name;
	private String code;
	private String text;
	private String tag;
	private String value;
	/**
	 * Primitive doubles default to 0.0, so an option sent without coordinates has 0.0 rather than
	 * null. Callers must treat 0.0 as meaning no position.
	 */
	private double baidu_x;
	private double baidu_y;
	/**
	 * 是否选中，只在页面中使用
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public double getBaidu_x() {
		return baidu_x;
	}

	public void setBaidu_x(double baidu_x) {
		this.baidu_x = baidu_x;
	}

	public double getBaidu_y() {
		return baidu_y;
	}

	public void setBaidu_y(double baidu_y) {
		this.baidu_y = baidu_y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
