/*
 * Holds one region's name and code as Strings. It does not implement Serializable, unlike the
 * beans in the mine and question packages.
 */
package cn.com.dradafen.personalcenter.bean;

/**
 * 一个地区（省、市或区县）：名称和编码
 */
public class CityChaild {

    private String name;
    private String code;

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
}
