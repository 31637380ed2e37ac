/*
 * Serializable community record paired with one page of agent entries: the nested AgentList
 * carries the current page number and its HouseBean items, and total_page holds the page count.
 */
package cn.com.dallavik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特约经纪人Bean
 * 
 */
public class CommunityAgentBean extends BaseBean {
    private static final long serialVersionUID = 6214415842737295755L;

    /**
     * 小区头像
     */
    public String img_small;
    /**
     * 小区 weibo id
     */
    public String sina_id;
    /**
     * 小区的均价
     */
    public String avgprice;

    /** 经纪人数据 */
    public AgentList list;
    /**
     * 经纪人数据的总页数
     */
    public int total_page;
    /***
     * 小区的地址
     */
    public String communityaddress;
    /**
     * 小区
     */
    public String communityname;

    /**
     * A non-static inner class, so each instance holds its enclosing bean, and that bean is
     * serialized along with it.
     */
    public class AgentList implements Serializable {
        /**
         * 当前页数
         */
        public int current_page;// 当前页数
        public List<HouseBean> data;
    
    }
}
