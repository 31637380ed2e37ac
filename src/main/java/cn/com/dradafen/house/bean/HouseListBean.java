/*
 * Result of the house list call: a status code, one page of HouseBean items, the page and row
 * totals, and an optional CommunityBean. HouseListFragment reads the code, the total_page value
 * and the list from it.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 房源列表接口的结果（分页），小区房源列表时带小区信息
 */
public class HouseListBean implements Serializable {

    /**
     * An int status that callers compare with HttpClient.SUCCESS_CODE. On any other value the list
     * and totals are not used.
     */
    private int code;
    private List<HouseBean> list;
    /**
     * The page count used by paging. It defaults to 0 when missing, which stops any further page
     * requests.
     */
    private int total_page;
    private int total_rows;
    /**
     * Null unless the response includes community details.
     */
    private CommunityBean community_info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public CommunityBean getCommunity_info() {
        return community_info;
    }

    public void setCommunity_info(CommunityBean community_info) {
        this.community_info = community_info;
    }

    /**
     * Minimal house item holding only an href_id string for linking.
     */
    public static class HouseItemBean implements Serializable {
        private String href_id;

        public String getHref_id() {
            return href_id;
        }

        public void setHref_id(String href_id) {
            this.href_id = href_id;
        }
    }

    public static class HouseListInfoBean implements Serializable {

    }
}
