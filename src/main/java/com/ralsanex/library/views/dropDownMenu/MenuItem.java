/*
 * Immutable key and value pair for a menu selection; it is Serializable, so it can be stored with
 * Java object serialization.
 */
package com.ralsanex.library.views.dropDownMenu;

import java.io.Serializable;

/**
 * 菜单选中的一项：key 是检索参数名（如 price、line、station），value 是提交的代码
 */
public class MenuItem implements Serializable {

    private String key;
    private String value;

    public MenuItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
