/*
 * Holds a filter's key and value as an immutable pair; getText returns the value, which is the
 * text that goes into the query string.
 */
package cn.com.dradafen.views.dropDownMenu;

import java.io.Serializable;

/**
 * 一个筛选条件：键和值；getText 是合并到查询串里的文本（即值）
 */
public class DropDownFilter implements Serializable {

    private String key;
    private String value;

    public DropDownFilter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return value;
    }
}
