/*
 * Holds one page of topics, with the list left as raw JSON text and the page count stored as an
 * int.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 一页动态：list 为动态数组的 JSON 文本，由 BaseDataRegistry 解析
 */
public class TopicListBean implements Serializable {

    /**
     * This is raw text, so it may be null or empty and must be parsed before any item can be read.
     */
    private String list;
    /**
     * This stays 0 if the response omits it.
     */
    private int total_page;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
