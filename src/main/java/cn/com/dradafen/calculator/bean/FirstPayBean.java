/*
 * Serializable holder of one down-payment choice's label in bandname; the no-argument constructor
 * leaves it null and the other constructor sets it.
 */
package cn.com.dradafen.calculator.bean;

import java.io.Serializable;

/**
 * 首付比例选项
 */
public class FirstPayBean implements Serializable {

    private String bandname;

    public FirstPayBean() {
    }

    public FirstPayBean(String bandname) {
        this.bandname = bandname;
    }

    public String getBandname() {
        return bandname;
    }

    public void setBandname(String bandname) {
        this.bandname = bandname;
    }
}
