/*
 * Serializable community record made of public fields, most of them paired with a getter and
 * setter that read or assign the field directly. Price, rate, count and coordinate values are kept
 * as strings, so callers parse them. Lists and the map are returned as the same objects the bean
 * holds, so changes made through a getter alter the bean. The record nests a School type and can
 * hold lists of other communities and of HouseBean agent entries. Fields other than agentRecCount
 * and distance start null until they are set.
 */
package cn.com.dallavik.bean;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * 小区Bean
 * 
 */
public class CommunityBean extends BaseBean {
    /**
     * A fixed serial id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4334206527351488629L;
    public String live;
    public String tourl;
    /** 特约经纪人数量 **/
    public int agentRecCount = 0;
    /** 和当前位置距离 **/
    public int distance = -1;
    /** 距离当前位置文字描述 **/
    public String distance_text;

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getTourl() {
        return tourl;
    }

    /**
     * The parameter is named touText, but it assigns tourl.
     */
    public void setTourl(String touText) {
        this.tourl = touText;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    /**
     * Starts at 0 before any count is set.
     */
    public int getAgentRecCount() {
        return agentRecCount;
    }

    public void setAgentRecCount(int agentRecCount) {
        this.agentRecCount = agentRecCount;
    }

    /**
     * Starts at -1 before a value is set, unlike the other fields, which start at null or 0.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** 近期均价走势 **/
    public List<Integer> avgpricelist;

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<Integer> getAvgpricelist() {
        return avgpricelist;
    }

    public void setAvgpricelist(List<Integer> avgpricelist) {
        this.avgpricelist = avgpricelist;
    }

    /** 图表坐标 **/
    public List<String> chartmonth;

    /**
     * Month labels are kept as strings, whereas avgpricelist holds integers.
     */
    public List<String> getChartmonth() {
        return chartmonth;
    }

    public void setChartmonth(List<String> chartmonth) {
        this.chartmonth = chartmonth;
    }

    /** 小区图库 **/
    public List<String> communityimg;

    public List<String> getCommunityimg() {
        return communityimg;
    }

    public void setCommunityimg(List<String> communityimg) {
        this.communityimg = communityimg;
    }

    /** 小区风格 **/
    public List<String> picfxlist;

    public List<String> getPicfxlist() {
        return picfxlist;
    }

    public void setPicfxlist(List<String> picfxlist) {
        this.picfxlist = picfxlist;
    }

    /** 详情 **/
    public List<String> picxqlist;

    public List<String> getPicxqlist() {
        return picxqlist;
    }

    public void setPicxqlist(List<String> picxqlist) {
        this.picxqlist = picxqlist;
    }

    /** 户型分布 **/
    public TreeMap<String, String> housedistribute;

    /**
     * A TreeMap keeps its entries ordered by the natural String order of the keys, so the keys
     * "10" and "2" iterate as "10" first, then "2".
     */
    public TreeMap<String, String> getHousedistribute() {
        return housedistribute;
    }

    public void setHousedistribute(TreeMap<String, String> housedistribute) {
        this.housedistribute = housedistribute;
    }

    /** 附近小区 **/
    public List<CommunityBean> nearbycommunity;

    /**
     * The elements are CommunityBean too, so a community nests its neighbours, and each of them
     * may carry its own nearby list.
     */
    public List<CommunityBean> getNearbycommunity() {
        return nearbycommunity;
    }

    public void setNearbycommunity(List<CommunityBean> nearbycommunity) {
        this.nearbycommunity = nearbycommunity;
    }

    /** 特约经纪人 **/
    public List<HouseBean> property_experts;

    /**
     * The agent entries are typed as HouseBean.
     */
    public List<HouseBean> getProperty_experts() {
        return property_experts;
    }

    public void setProperty_experts(List<HouseBean> property_experts) {
        this.property_experts = property_experts;
    }

    /** 学校信息 **/
    public School schoolinfo;

    public School getSchoolinfo() {
        return schoolinfo;
    }

    public void setSchoolinfo(School schoolinfo) {
        this.schoolinfo = schoolinfo;
    }

    /**
     * A non-static inner class: each School holds its enclosing CommunityBean, and serializing a
     * School writes that bean as well.
     */
    public class School implements Serializable {
        /** 地址 **/
        public String address;
        /** 学校名称 **/
        public String name;
        /** 照片 **/
        public String pic_url;
        /** 短名 **/
        public String shortname;
    }

    /** 百度坐标X **/
    public String baidu_x;

    /**
     * Both coordinates are strings, so a caller parses them before using them as numbers.
     */
    public String getBaidu_x() {
        return baidu_x;
    }

    public void setBaidu_x(String baidu_x) {
        this.baidu_x = baidu_x;
    }

    /** 百度坐标Y **/
    public String baidu_y;

    public String getBaidu_y() {
        return baidu_y;
    }

    public void setBaidu_y(String baidu_y) {
        this.baidu_y = baidu_y;
    }

    /** 城市编码 **/
    public String citycode;

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    /** 小区地址 **/
    public String communityaddress;

    public String getCommunityaddress() {
        return communityaddress;
    }

    public void setCommunityaddress(String communityaddress) {
        this.communityaddress = communityaddress;
    }

    /** 小区id **/
    public String communityid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    /** 小区名称 **/
    public String communityname;

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    /** 收房日期 **/
    public String deliverdate;

    public String getDeliverdate() {
        return deliverdate;
    }

    public void setDeliverdate(String deliverdate) {
        this.deliverdate = deliverdate;
    }

    /** 开发商 **/
    public String developername;

    public String getDevelopername() {
        return developername;
    }

    public void setDevelopername(String developername) {
        this.developername = developername;
    }

    /** 城区 **/
    public String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /** 板块 **/
    public String block;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    /** 建筑覆盖率 **/
    public String gouprate;

    public String getGouprate() {
        return gouprate;
    }

    public void setGouprate(String gouprate) {
        this.gouprate = gouprate;
    }

    /** 绿化率 **/
    public String greeningrate;

    public String getGreeningrate() {
        return greeningrate;
    }

    public void setGreeningrate(String greeningrate) {
        this.greeningrate = greeningrate;
    }

    /** 容积率 **/
    public String plotratio;

    public String getPlotratio() {
        return plotratio;
    }

    public void setPlotratio(String plotratio) {
        this.plotratio = plotratio;
    }

    /** 小区描述 **/
    public String prodesc;

    public String getProdesc() {
        return prodesc;
    }

    public void setProdesc(String prodesc) {
        this.prodesc = prodesc;
    }

    /** 物业公司 **/
    public String propertymanagement;

    public String getPropertymanagement() {
        return propertymanagement;
    }

    public void setPropertymanagement(String propertymanagement) {
        this.propertymanagement = propertymanagement;
    }

    /** 物业费 **/
    public String propertymanagementfee;

    public String getPropertymanagementfee() {
        return propertymanagementfee;
    }

    public void setPropertymanagementfee(String propertymanagementfee) {
        this.propertymanagementfee = propertymanagementfee;
    }

    /** 总户数 **/
    public String apartmentamount;

    public String getApartmentamount() {
        return apartmentamount;
    }

    public void setApartmentamount(String apartmentamount) {
        this.apartmentamount = apartmentamount;
    }

    /** 车位 **/
    public String parkingamount;

    public String getParkingamount() {
        return parkingamount;
    }

    public void setParkingamount(String parkingamount) {
        this.parkingamount = parkingamount;
    }

    /** 物业类型 **/
    public String propertytype;

    public String getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(String propertytype) {
        this.propertytype = propertytype;
    }

    /** 租售标志 **/
    public String ratesign;

    public String getRatesign() {
        return ratesign;
    }

    public void setRatesign(String ratesign) {
        this.ratesign = ratesign;
    }

    /** 小区总数 **/
    public String reccount;
    /**
     * A separate field declared right after reccount's doc comment; it is held as a string with no
     * default.
     */
    public String iscollection;

    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    public String getReccount() {
        return reccount;
    }

    public void setReccount(String reccount) {
        this.reccount = reccount;
    }

    /** 出租房源 **/
    public String rentcount;

    public String getRentcount() {
        return rentcount;
    }

    public void setRentcount(String rentcount) {
        this.rentcount = rentcount;
    }

    /** 出售房源 **/
    public String salecount;

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    /** weiboid **/
    public String sinaid;

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    /** 平均价格 **/
    public String avgprice;

    /**
     * The average price is a string, and its unit is kept separately in priceunit.
     */
    public String getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(String avgprice) {
        this.avgprice = avgprice;
    }

    /** 均价单位 **/
    public String priceunit;

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    /** touchurl **/
    public String touchurl;

    public String getTouchurl() {
        return touchurl;
    }

    public void setTouchurl(String touchurl) {
        this.touchurl = touchurl;
    }

    /** 图片地址 **/
    public String picurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
