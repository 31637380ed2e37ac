/*
 * Plain data holder for one page of featured listings: the houses, the total page count and the
 * room-type filter options, each read and written through its own getter and setter with no other
 * logic.
 */
package cn.com.dradafen.home.bean;

import java.util.List;

import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.bean.ChildBean;

/**
 * 精选房源列表：房源、总页数及户型筛选项
 */
public class RecommendBean {

    private List<HouseBean> list;
    private String total_page;
    private List<ChildBean> html_room;

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<ChildBean> getHtml_room() {
        return html_room;
    }

    public void setHtml_room(List<ChildBean> html_room) {
        this.html_room = html_room;
    }
}
