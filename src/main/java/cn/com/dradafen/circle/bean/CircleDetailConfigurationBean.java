/*
 * A plain serializable pair of strings for one preset tab on a circle's detail page, filled
 * through its setters and read through its getters, with no logic of its own.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 圈子详情的一个标签页（预设）：name 为标题，value 为筛选值
 */
public class CircleDetailConfigurationBean implements Serializable {

    private String name;
    private String value;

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
}
