/*
 * Holds one description row: a label, a value, and the color resource for the value. The
 * two-argument constructor uses R.color.text_333, and CommunityDescAdapter resolves the resource
 * when it binds the row.
 */
package cn.com.dradafen.community.bean;

import cn.com.dradafen.R;

/**
 * 小区详情里的一行概况：名称、内容和内容的颜色
 */
public class CommunityDescBean {
    private String name;
    private String value;
    /**
     * A color resource id, not a color value; the adapter resolves it with ContextCompat.getColor.
     */
    private int colorRes;

    public CommunityDescBean(String name, String value) {
        this(name, value, R.color.text_333);
    }

    public CommunityDescBean(String name, String value, int colorRes) {
        this.name = name;
        this.value = value;
        this.colorRes = colorRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }
}
