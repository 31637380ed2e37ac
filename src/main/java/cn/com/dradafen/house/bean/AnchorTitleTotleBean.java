/*
 * Top-level filter data: the district tabs, each carrying its own blocks. The list is null when
 * unset.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区主播的筛选项：区域列表（每个区域带它的板块）
 */
public class AnchorTitleTotleBean implements Serializable {

    private List<AnchorTitleBean> district;

    public List<AnchorTitleBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<AnchorTitleBean> district) {
        this.district = district;
    }
}
