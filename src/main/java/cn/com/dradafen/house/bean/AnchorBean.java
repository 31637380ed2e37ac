/*
 * One page of video entries. The paging values page, pagesize and total_page are all strings, so
 * callers must convert them to numbers before comparing page positions. Converting null or
 * non-numeric text fails.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区主播视频列表的一页；total_page 和 pagesize 以字符串返回
 */
public class AnchorBean implements Serializable {

    private String page;
    private String pagesize;
    private String total_page;
    /**
     * Entries of this page. This is null when unset, so a page with no entries must be checked for
     * both null and empty.
     */
    private List<AnchorListBean> list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<AnchorListBean> getList() {
        return list;
    }

    public void setList(List<AnchorListBean> list) {
        this.list = list;
    }
}
