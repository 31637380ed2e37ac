/*
 * One page of the deal record response: a list of dealt houses, the page count, the total row
 * count and the page size, along with whatever BaseBean adds.
 */
package cn.com.dradafen.bean;

import java.util.List;

/**
 * 成交记录接口的结果（分页）：成交房源列表、总页数、总条数、每页条数
 */
public class DealRecordBean extends BaseBean {

    private List<HouseBean> list;
    /**
     * Read as a string by its callers, which parse it themselves.
     */
    private String total_page;
    /**
     * total_rows and pagesize are ints and stay 0 when absent, unlike total_page, which is kept as
     * text.
     */
    private int total_rows;
    private int pagesize;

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

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
