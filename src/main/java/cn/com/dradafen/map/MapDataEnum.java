/*
 * Pairs each constant with a fixed string code, read through getCode().
 */
package cn.com.dradafen.map;

/**
 * type: 1 房源 0 中介
 */
public enum  MapDataEnum {
    AGENT("0"),
    HOUSE("1");

    MapDataEnum(String code){
        this.code = code;
    }

    private String code;

    public String getCode() {
        return code;
    }
}
