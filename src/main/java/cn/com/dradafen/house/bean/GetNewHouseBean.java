/*
 * New listings in followed communities. total comes back as a string, so callers must parse it,
 * and the list is null when unset.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.HouseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注小区的新上房源（分页）；total 以字符串返回
 */
public class GetNewHouseBean implements Serializable {

    private String total;
    private List<HouseBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }
}
