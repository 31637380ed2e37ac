/*
 * Models one map search response: counts and paging, agent results, the houses of a community,
 * per-level aggregates, stores, nearby communities and one keyword-matched community, each in its
 * own field. The nested types build on SearchBaseBean, which gives every map point its Baidu
 * coordinates and a count; subclasses add ids, names, prices or agent details. Fields never set
 * stay null, or 0 for the ints, so a reader checks the field that fits its query before using it.
 */
package cn.com.dradafen.map.bean;

import java.io.Serializable;
import java.util.List;

import cn.com.dradafen.bean.HouseBean;

/**
 * 地图找房/找经纪人的检索结果（appnew_map/userquery、appnew_map/xquery）：
 * 按缩放级别返回区域、板块、小区的聚合点，或经纪人、门店、楼盘，以及小区下的房源
 */
public class MapSearchBean implements Serializable {

    /**
     * totalnum, storeCount and total_page are ints, so a missing value reads as 0, the same as an
     * empty result.
     */
    private int totalnum;
    private int storeCount;
    private int total_page;
    /**
     * Agents come as AgentBean, which inherits every AgentDetailBean field, including the point's
     * coordinates.
     */
    private List<AgentBean> list;
    /**
     * The houses of a community, as HouseBean rows.
     */
    private List<HouseBean> data;
    private FacetBean facet;
    private StoreListBean storelist;
    /**
     * Nearby communities as HomeBean points, each with an id, a name, an address and a picture.
     */
    private List<HomeBean> homelist;
    /**
     * A single object, not a list, so a response holds at most one matched community.
     */
    private MatchKeywordBean matchKeyword;

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<AgentBean> getList() {
        return list;
    }

    public void setList(List<AgentBean> list) {
        this.list = list;
    }

    public List<HouseBean> getData() {
        return data;
    }

    public void setData(List<HouseBean> data) {
        this.data = data;
    }

    public FacetBean getFacet() {
        return facet;
    }

    public void setFacet(FacetBean facet) {
        this.facet = facet;
    }

    public StoreListBean getStorelist() {
        return storelist;
    }

    public void setStorelist(StoreListBean storelist) {
        this.storelist = storelist;
    }

    public List<HomeBean> getHomelist() {
        return homelist;
    }

    public void setHomelist(List<HomeBean> homelist) {
        this.homelist = homelist;
    }

    public MatchKeywordBean getMatchKeyword() {
        return matchKeyword;
    }

    public void setMatchKeyword(MatchKeywordBean matchKeyword) {
        this.matchKeyword = matchKeyword;
    }

    /**
     * 按级别聚合的结果：区域、板块或小区，只有其中一组有值
     */
    public static class FacetBean implements Serializable {
        /**
         * Each list holds points of one kind; the empty subclasses DistrictBean and BlockBean let
         * a caller tell districts from blocks by type alone.
         */
        private List<DistrictBean> district;
        private List<BlockBean> block;
        private List<SinaidBean> sinaid;

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public void setDistrict(List<DistrictBean> district) {
            this.district = district;
        }

        public List<BlockBean> getBlock() {
            return block;
        }

        public void setBlock(List<BlockBean> block) {
            this.block = block;
        }

        public List<SinaidBean> getSinaid() {
            return sinaid;
        }

        public void setSinaid(List<SinaidBean> sinaid) {
            this.sinaid = sinaid;
        }
    }

    /**
     * 门店列表
     */
    public static class StoreListBean implements Serializable {
        /**
         * Stores are read as BlockBean, so each store carries only an id, a name, its coordinates
         * and search_count.
         */
        private List<BlockBean> list;

        public List<BlockBean> getList() {
            return list;
        }

        public void setList(List<BlockBean> list) {
            this.list = list;
        }
    }

    /**
     * 地图上的一个点：百度坐标和该点下的数量
     */
    public static class SearchBaseBean implements Serializable {
        /**
         * Doubles; a point whose coordinates were never set sits at 0,0.
         */
        private double baidu_x;
        private double baidu_y;
        /**
         * Text, not a number, so parse it before comparing or summing counts.
         */
        private String search_count;

        public double getBaidu_x() {
            return baidu_x;
        }

        public void setBaidu_x(double baidu_x) {
            this.baidu_x = baidu_x;
        }

        public double getBaidu_y() {
            return baidu_y;
        }

        public void setBaidu_y(double baidu_y) {
            this.baidu_y = baidu_y;
        }

        public String getSearch_count() {
            return search_count;
        }

        public void setSearch_count(String search_count) {
            this.search_count = search_count;
        }
    }

    /**
     * 区域或板块
     */
    public static class DistrictBlockBean extends SearchBaseBean {
        /**
         * The id and name shared by districts and blocks.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Adds nothing; the separate type marks a district entry.
     */
    public static class DistrictBean extends DistrictBlockBean {
    }

    /**
     * Adds nothing; the separate type marks a block entry, and store entries use it too.
     */
    public static class BlockBean extends DistrictBlockBean {
    }

    /**
     * 小区
     */
    public static class SinaidBean extends SearchBaseBean {
        /**
         * All five fields are strings, so prices and house counts must be parsed before any
         * arithmetic.
         */
        private String sinaid;
        private String communityname;
        private String avgprice;
        private String avgprice_w;
        private String housecount;

        public String getSinaid() {
            return sinaid;
        }

        public void setSinaid(String sinaid) {
            this.sinaid = sinaid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public void setAvgprice(String avgprice) {
            this.avgprice = avgprice;
        }

        public String getAvgprice_w() {
            return avgprice_w;
        }

        public void setAvgprice_w(String avgprice_w) {
            this.avgprice_w = avgprice_w;
        }

        public String getHousecount() {
            return housecount;
        }

        public void setHousecount(String housecount) {
            this.housecount = housecount;
        }
    }

    /**
     * 与关键字匹配的小区
     */
    public static class MatchKeywordBean extends SinaidBean {
        /**
         * Adds salecount on top of every SinaidBean field; like the other counts it is a string.
         */
        private String salecount;

        public String getSalecount() {
            return salecount;
        }

        public void setSalecount(String salecount) {
            this.salecount = salecount;
        }
    }

    /**
     * 地图上的经纪人
     */
    public static class AgentBean extends AgentDetailBean {
    }

    /**
     * 楼盘（用于显示当前位置）
     */
    public static class HomeBean extends SearchBaseBean {
        /**
         * Repeats sinaid and communityname instead of extending SinaidBean, so it has no price or
         * house-count fields and adds an address and a picture.
         */
        private String sinaid;
        private String communityname;
        private String communityaddress;
        private String picurl;

        public String getSinaid() {
            return sinaid;
        }

        public void setSinaid(String sinaid) {
            this.sinaid = sinaid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCommunityaddress() {
            return communityaddress;
        }

        public void setCommunityaddress(String communityaddress) {
            this.communityaddress = communityaddress;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
