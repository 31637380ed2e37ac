/*
 * One district tab with a name, a code, an int isSelect flag and its list of block options. The
 * flag is not tied to the flags of the nested blocks, so a selected tab does not select any block.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区视频页的城区页签，block 为其下的板块；isSelect 为 1 时选中
 */
public class AnchorTitleBean implements Serializable {

    private String name;
    private String code;
    private int isSelect;
    /**
     * Block options under this district. This is null when unset, so check it before building the
     * block row.
     */
    private List<AnchorBlockBean> block;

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

    public List<AnchorBlockBean> getBlock() {
        return block;
    }

    public void setBlock(List<AnchorBlockBean> block) {
        this.block = block;
    }
}
