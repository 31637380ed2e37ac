/*
 * Carries a commute search destination: the place name, its Baidu coordinates as strings and the
 * commute time in minutes, also as a string.
 */
package cn.com.dradafen.map.bean;

import java.io.Serializable;

/**
 * 通勤找房的目的地：地点名称、百度坐标（字符串）和通勤时间（分钟）
 */
public class SearchMapBean implements Serializable {

    private String name;
    /**
     * Coordinates and time are strings, so callers must parse them and handle null or blank text
     * before using them as numbers.
     */
    private String baidux;
    private String baiduy;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaidux() {
        return baidux;
    }

    public void setBaidux(String baidux) {
        this.baidux = baidux;
    }

    public String getBaiduy() {
        return baiduy;
    }

    public void setBaiduy(String baiduy) {
        this.baiduy = baiduy;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
