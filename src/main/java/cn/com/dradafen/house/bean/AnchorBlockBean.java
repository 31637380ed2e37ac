/*
 * One block option with a display name, a code and an int isSelect flag. Nothing here keeps a
 * single block selected; callers set and read isSelect themselves.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 小区视频页的板块；isSelect 为 1 时选中
 */
public class AnchorBlockBean implements Serializable {

    private String name;
    private String code;
    /**
     * An int rather than a boolean, so any value other than 1 counts as unselected.
     */
    private int isSelect;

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

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
