/*
 * Wraps one page of shop videos as a list of UliveBean items plus the total page count, with no
 * logic of its own.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人店铺的一页视频
 */
public class PersonalShopVideoBean implements Serializable {

    private List<UliveBean> ulivelist;
    /**
     * This is an int, so it stays 0 if the response omits it.
     */
    private int total_page;

    public List<UliveBean> getUlivelist() {
        return ulivelist;
    }

    public void setUlivelist(List<UliveBean> ulivelist) {
        this.ulivelist = ulivelist;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
