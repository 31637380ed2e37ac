/*
 * Result of the community list call: a status code, one page of CommunityBean items, the total
 * page count and the total row count.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.CommunityBean;
import java.io.Serializable;
import java.util.List;

/**
 * 小区列表接口的结果（分页）
 */
public class CommunityListBean implements Serializable {

    /**
     * A status as an int. Callers compare it with the success code before trusting the data, which
     * may be null otherwise.
     */
    private int code;
    private List<CommunityBean> data;
    private int total_page;
    private int total_rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CommunityBean> getData() {
        return data;
    }

    public void setData(List<CommunityBean> data) {
        this.data = data;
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
}
