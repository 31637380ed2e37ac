/*
 * Holds a time String and a map from String keys to lists of CityChaild. Map.get returns null for
 * an absent key, so callers must check before iterating the result.
 */
package cn.com.dradafen.personalcenter.bean;

import java.util.List;
import java.util.Map;

/**
 * 地区数据：time 为数据版本时间；data 中 "province" 为省列表，其余键为上级地区编码，值为其下级地区列表
 */
public class CityHome {

    private String time;
    private Map<String, List<CityChaild>> data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, List<CityChaild>> getData() {
        return data;
    }

    public void setData(Map<String, List<CityChaild>> data) {
        this.data = data;
    }
}
