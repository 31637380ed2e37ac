/*
 * One facility entry for a house: a display name and an icon reference, both strings.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 房源配套设施的一项：名称和图标
 */
public class HouseConfigBean implements Serializable {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
