/*
 * List entry holding a display name, a code and a selected flag, which MultiSelectMenuFragment
 * toggles and joins into its result. It implements Serializable.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import java.io.Serializable;

/**
 * @explain 自带了判断的menu
 */

public class SimpleMenuItem implements Serializable {
    private String name;
    private String code;
    private boolean isSelect;
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves name and code null and the item unselected.
     */
    public  SimpleMenuItem(){}
    /**
     * Items made with this constructor start unselected.
     */
    public  SimpleMenuItem(String name,String code){
        this(name,code,false);
    }
    public SimpleMenuItem(String name,String code,boolean isSelect){
        this.name=name;
        this.code=code;
        this.isSelect=isSelect;
    }
}
