/*
 * Describes a district or business area with its id, its name and its center in Baidu coordinates.
 */
package cn.com.dradafen.map.bean;

import java.io.Serializable;

/**
 * 城区或商圈，带中心点的百度坐标
 */
public class DistrictBusinessBean extends MapSearchBean.SearchBaseBean implements Serializable {

    private String id;
    private String name;
    /**
     * These fields hide SearchBaseBean's private baidu_x and baidu_y. The getters and setters
     * below override the parent's, so reads and writes through either type use these two fields.
     */
    private double baidu_x;
    private double baidu_y;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
