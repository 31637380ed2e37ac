/*
 * Holds region data for the home search: a list of CommunityBean rows and a list of name/key price
 * filter entries. The outer class is Serializable, but serializing it also requires each
 * CommunityBean in rows to be serializable. Lists are stored and returned by reference.
 */
package cn.com.dradafen.home.bean;

import cn.com.dradafen.bean.CommunityBean;
import java.io.Serializable;
import java.util.List;

/**
 * 首页找房：热门小区和价格区间入口
 */
public class HomeRegionBean implements Serializable {

    private List<CommunityBean> rows;
    private List<HomepricefilterBean> homepricefilter;

    public List<CommunityBean> getRows() {
        return rows;
    }

    public void setRows(List<CommunityBean> rows) {
        this.rows = rows;
    }

    public List<HomepricefilterBean> getHomepricefilter() {
        return homepricefilter;
    }

    public void setHomepricefilter(List<HomepricefilterBean> homepricefilter) {
        this.homepricefilter = homepricefilter;
    }

    /**
     * Label/key pair; both are plain Strings with no range or format checks.
     */
    public static class HomepricefilterBean implements Serializable {
        private String name;
        private String key;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
