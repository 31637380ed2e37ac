/*
 * Models one residential community, with nested types for its buildings, videos, agent profiles,
 * school, path points and a RobotUser with its RobotCompany. Almost every member is a getter and
 * setter pair that stores or returns the field unchanged, with no validation and no shared static
 * state. A few getters replace null or empty counts and labels with fixed fallback text, so
 * callers see "0", "--" or a placeholder instead. The nested building and path types keep
 * coordinates as strings and turn them into doubles on each read through CoordinateUtils and
 * StringUtils, falling back to 0.0. No call order is required: a field read before it is set
 * yields null, 0, 0.0, or -1 for distance.
 */
package cn.com.dradafen.bean;

import android.text.TextUtils;

import cn.com.dradafen.home.bean.NewHomeInfoBean;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.utils.CoordinateUtils;

import com.ralsanex.library.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * Extends BaseBean and keeps every own field private except schoolinfo. Counts, prices, rates and
 * dates are held as String even where they look numeric, so arithmetic on them needs parsing
 * first. baidu_x, baidu_y, ratesign, propertype, distance and agentRecCount are primitives that
 * read as zero until set, except distance, which starts at -1.
 */
public class CommunityBean extends BaseBean {
    private String citycode;
    private String buildingtype;
    /**
     * Setters in this class assign the given reference directly. A list passed to setCommunityimg
     * or any other list setter is therefore shared with the caller, and later changes to it show
     * through the getter.
     */
    private List<String> communityimg;
    private String propertytype;
    /**
     * Read through getDealnum, which turns null or empty into "0". The field itself keeps whatever
     * the setter stored, including null.
     */
    private String dealnum;
    /**
     * Elements are the non-static inner BuildingBean, whose coordinate getters convert their
     * string values on each call.
     */
    private List<BuildingBean> building;
    private String reccount;
    private String district;
    /**
     * Normalised only on read by getRentcount; the setter stores null or empty unchanged.
     */
    private String rentcount;
    private String block;
    private String remark;
    private String apartmentamount;
    private String communityname;
    private String parkingamount;
    private String avgprice;
    /**
     * Follows the same rule as rentcount: getSalecount maps null or empty to "0".
     */
    private String salecount;
    private String communityaddress;
    private String developername;
    private String apartmenttype;
    private String month;
    private String prodesc;
    private String propertymanagement;
    private String fencepic;
    private String touchurl;
    private String greeningrate;
    private String communityid;
    private List<String> chartmonth;
    private String agentcount;
    private String tourl;
    private String picurl;
    private String propertymanagementfee;
    /**
     * Integer field, separate from the String propertytype above; it reads 0 until setPropertype
     * is called.
     */
    private int propertype;
    private String jumpparam;
    private String deliverdate;
    /**
     * Stored directly as a double, unlike BuildingBean and PathsBean, which keep string
     * coordinates and convert them on read. An unset value reads 0.0.
     */
    private double baidu_x;
    private double baidu_y;
    private List<Integer> avgpricelist;
    /**
     * Static nested type, so it can exist without an enclosing CommunityBean.
     */
    private RobotUser robotUser;
    private String licence;
    private String iscollection;

    /**
     * getGouprate returns "--" in place of null or empty, so an unknown rate shows as a dash
     * rather than a blank.
     */
    private String gouprate;
    private String utype;
    private String sinaid;
    private String priceunit;

    /**
     * Text form kept apart from the int distance field; nothing in this class derives one from the
     * other.
     */
    private String distance_text;
    // 物业顾问
    private List<HouseBean> property_experts;
    // 经纪人
    private List<String> agentpic;

    /**
     * Primitive double, so a value that was never set cannot be told apart from a real 0.0.
     */
    private double ratesign;

    /**
     * The String live and the list livelist are set independently; no code here keeps them
     * consistent.
     */
    private String live;
    private List<HouseBean> livelist;
    private String  plotratio;
    private List<AgentQuality> adspace;
    private List<String> zjimgs;
    private String  propertyduration;

    /**
     * Plain String kept apart from homevideolist; the class does not check one against the other.
     */
    private String show_videolist;

    /**
     * 小区首页视频列表
     */
    private List<HomeVideoList> homevideolist;

    /**
     * Uses the AskBean type from NewHomeInfoBean; this class only stores and returns it.
     */
    private NewHomeInfoBean.AskBean hotask;
    private List<String> picfxlist;
    private List<String> picxqlist;
    /**
     * Holds a single AgentCommonHeaderBean.Agentinfo object rather than a List.
     */
    private AgentCommonHeaderBean.Agentinfo agentlist;
    /**
     * 楼座分布
     */
    private TreeMap<String, String> housedistribute;
    /**
     * 附近小区列表
     */
    private List<CommunityBean> nearbycommunity;
    /**
     * 距离 -1 无效值
     */
    private int distance = -1;

    /**
     * Plain counter that starts at 0 and changes only through setAgentRecCount.
     */
    private int agentRecCount=0;

    public List<AgentQuality> getAdspace() {
        return adspace;
    }

    public void setAdspace(List<AgentQuality> adspace) {
        this.adspace = adspace;
    }

    public String getPlotratio() {
        return plotratio;
    }

    public void setPlotratio(String plotratio) {
        this.plotratio = plotratio;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string. So null or "" gives "0",
     * while "12" gives "12". A string of spaces is not empty and is returned unchanged.
     */
    public String getRentcount() {
        return TextUtils.isEmpty(rentcount) ? "0" : rentcount;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getPropertyduration() {
        return propertyduration;
    }

    public void setPropertyduration(String propertyduration) {
        this.propertyduration = propertyduration;
    }

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getLicence() {
        return licence;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public double getRatesign() {
        return ratesign;
    }

    public void setRatesign(double ratesign) {
        this.ratesign = ratesign;
    }

    /**
     * Uses the same empty check as getRentcount but with "--" as the fallback. For example, null
     * gives "--" and "3.5" gives "3.5".
     */
    public String getGouprate() {
        return TextUtils.isEmpty(gouprate) ? "--" : gouprate;
    }

    public void setGouprate(String gouprate) {
        this.gouprate = gouprate;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public String getTouchurl() {
        return touchurl;
    }

    public void setTouchurl(String touchurl) {
        this.touchurl = touchurl;
    }

    public String getPropertymanagement() {
        return propertymanagement;
    }

    public void setPropertymanagement(String propertymanagement) {
        this.propertymanagement = propertymanagement;
    }

    public String getPropertymanagementfee() {
        return propertymanagementfee;
    }

    public void setPropertymanagementfee(String propertymanagementfee) {
        this.propertymanagementfee = propertymanagementfee;
    }

    public String getDevelopername() {
        return developername;
    }

    public void setDevelopername(String developername) {
        this.developername = developername;
    }

    public int getPropertype() {
        return propertype;
    }

    public void setPropertype(int propertype) {
        this.propertype = propertype;
    }

    /**
     * Falls back to a fixed placeholder text when the type is null or empty, so this getter never
     * returns null.
     */
    public String getBuildingtype() {
        return TextUtils.isEmpty(buildingtype) ? "暂无" : buildingtype;
    }

    public void setBuildingtype(String buildingtype) {
        this.buildingtype = buildingtype;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getApartmenttype() {
        return apartmenttype;
    }

    public void setApartmenttype(String apartmenttype) {
        this.apartmenttype = apartmenttype;
    }

    public String getGreeningrate() {
        return greeningrate;
    }

    public void setGreeningrate(String greeningrate) {
        this.greeningrate = greeningrate;
    }

    public String getParkingamount() {
        return parkingamount;
    }

    public void setParkingamount(String parkingamount) {
        this.parkingamount = parkingamount;
    }

    public String getDeliverdate() {
        return deliverdate;
    }

    public void setDeliverdate(String deliverdate) {
        this.deliverdate = deliverdate;
    }

    public String getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(String propertytype) {
        this.propertytype = propertytype;
    }

    public String getApartmentamount() {
        return apartmentamount;
    }

    public void setApartmentamount(String apartmentamount) {
        this.apartmentamount = apartmentamount;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public List<HouseBean> getLivelist() {
        return livelist;
    }

    public void setLivelist(List<HouseBean> livelist) {
        this.livelist = livelist;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setRentcount(String rentcount) {
        this.rentcount = rentcount;
    }

    /**
     * Returns "0" for null or empty input, so the result is never null.
     */
    public String getSalecount() {
        return TextUtils.isEmpty(salecount) ? "0" : salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getFencepic() {
        return fencepic;
    }

    public void setFencepic(String fencepic) {
        this.fencepic = fencepic;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    /**
     * Like getSalecount, returns "0" for null or empty, so display code can show the count without
     * a null check.
     */
    public String getDealnum() {
        return TextUtils.isEmpty(dealnum) ? "0" : dealnum;
    }

    public void setDealnum(String dealnum) {
        this.dealnum = dealnum;
    }

    public String getAgentcount() {
        return agentcount;
    }

    public void setAgentcount(String agentcount) {
        this.agentcount = agentcount;
    }

    public String getReccount() {
        return reccount;
    }

    public void setReccount(String reccount) {
        this.reccount = reccount;
    }

    public String getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(String avgprice) {
        this.avgprice = avgprice;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<String> getChartmonth() {
        return chartmonth;
    }

    public void setChartmonth(List<String> chartmonth) {
        this.chartmonth = chartmonth;
    }

    public List<Integer> getAvgpricelist() {
        return avgpricelist;
    }

    public void setAvgpricelist(List<Integer> avgpricelist) {
        this.avgpricelist = avgpricelist;
    }

    public List<String> getAgentpic() {
        return agentpic;
    }

    public void setAgentpic(List<String> agentpic) {
        this.agentpic = agentpic;
    }

    public List<HouseBean>  getProperty_experts() {
        return property_experts;
    }

    public void setProperty_experts(List<HouseBean>  property_experts) {
        this.property_experts = property_experts;
    }

    public List<BuildingBean> getBuilding() {
        return building;
    }

    public void setBuilding(List<BuildingBean> building) {
        this.building = building;
    }

    public String getProdesc() {
        return prodesc;
    }

    public void setProdesc(String prodesc) {
        this.prodesc = prodesc;
    }

    public List<String> getCommunityimg() {
        return communityimg;
    }

    public void setCommunityimg(List<String> communityimg) {
        this.communityimg = communityimg;
    }

    public List<String> getZjimgs() {
        return zjimgs;
    }

    public void setZjimgs(List<String> zjimgs) {
        this.zjimgs = zjimgs;
    }

    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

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

    public RobotUser getRobotUser() {
        return robotUser;
    }

    public void setRobotUser(RobotUser robotUser) {
        this.robotUser = robotUser;
    }

    public String getJumpparam() {
        return jumpparam;
    }

    public void setJumpparam(String jumpparam) {
        this.jumpparam = jumpparam;
    }

    public List<String> getPicfxlist() {
        return picfxlist;
    }

    public void setPicfxlist(List<String> picfxlist) {
        this.picfxlist = picfxlist;
    }

    public AgentCommonHeaderBean.Agentinfo getAgentlist() {
        return agentlist;
    }

    public void setAgentlist(AgentCommonHeaderBean.Agentinfo agentlist) {
        this.agentlist = agentlist;
    }

    /**
     * Returns the stored TreeMap itself, so changes made by the caller alter this bean's data.
     */
    public TreeMap<String, String> getHousedistribute() {
        return housedistribute;
    }

    public void setHousedistribute(TreeMap<String, String> housedistribute) {
        this.housedistribute = housedistribute;
    }

    public List<CommunityBean> getNearbycommunity() {
        return nearbycommunity;
    }

    public void setNearbycommunity(List<CommunityBean> nearbycommunity) {
        this.nearbycommunity = nearbycommunity;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Reads the paths field, which is declared further down. Java lets methods refer to fields
     * declared later in the class body.
     */
    public List<PathsBean> getPaths() {
        return paths;
    }

    public void setPaths(List<PathsBean> paths) {
        this.paths = paths;
    }

    public List<HomeVideoList> getHomevideolist() {
        return homevideolist;
    }

    public String getShow_videolist() {
        return show_videolist;
    }

    public void setShow_videolist(String show_videolist) {
        this.show_videolist = show_videolist;
    }

    public void setHomevideolist(List<HomeVideoList> homevideolist) {
        this.homevideolist = homevideolist;
    }

    public NewHomeInfoBean.AskBean getHotask() {
        return hotask;
    }

    public void setHotask(NewHomeInfoBean.AskBean hotask) {
        this.hotask = hotask;
    }

    public List<String> getPicxqlist() {
        return picxqlist;
    }

    public void setPicxqlist(List<String> picxqlist) {
        this.picxqlist = picxqlist;
    }

    /**
     * List of PathsBean points; each element converts its own string coordinates whenever they are
     * read.
     */
    private List<PathsBean> paths;


    public int getAgentRecCount() {
        return agentRecCount;
    }

    public void setAgentRecCount(int agentRecCount) {
        this.agentRecCount = agentRecCount;
    }

    /**
     * Static nested and Serializable, so instances can be built and serialised on their own.
     * company_info links each one to a RobotCompany.
     */
    public static class RobotUser implements Serializable {
        private String companyid;
        private String mobile;
        private String picurl;
        private String name;
        private String uid;
        private String puid;
        private String imid;
        private RobotCompany company_info;

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public RobotCompany getCompany_info() {
            return company_info;
        }

        public void setCompany_info(RobotCompany company_info) {
            this.company_info = company_info;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Static nested holder for a company name, short name and uid, plus a derived display label.
     */
    public static class RobotCompany implements Serializable {
        private String name;
        private String uid;
        private String shortname;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Prefers name, then shortname, when either is non-null and shorter than 10 characters.
         * Otherwise it takes name if non-null, else shortname. For example, name "Alpha" returns
         * "Alpha", and a 12-character name with shortname "Beta" returns "Beta". With both null
         * the result is null.
         */
        public String getDisplayName() {
            String displayName=null;
            if (this.name != null && this.name.length() < 10)
                displayName= name;
            else if (this.shortname != null && this.shortname.length() < 10)
                displayName= shortname;
            else
                displayName=name == null ? shortname : name;
            // Only results longer than 10 characters are cut, to their first 10 plus "..". A
            // 12-character name with no shortname becomes its first 10 characters and "..". A
            // 10-character result passes through unchanged, because the test is strictly greater
            // than 10.
            return displayName!=null&&displayName.length()>10?displayName.substring(0,10)+"..":displayName;
        }
    }
    /**
     * Non-static inner class, so creating one needs an enclosing CommunityBean instance.
     * Coordinates are kept as strings and exposed as doubles.
     */
    public class BuildingBean implements Serializable {
        private String id;//楼座id
        private String building_name;//楼座名称
        private String floor_count;//楼座层数
        private String room_count;//楼座房屋套数
        private String baidu_x;//楼座经度
        private String baidu_y;//楼座纬度
        private String is_elevator;//是否有电梯
        /**
         * Primitive int that reads 0 when never set.
         */
        private int fx_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getFloor_count() {
            return floor_count;
        }

        public void setFloor_count(String floor_count) {
            this.floor_count = floor_count;
        }

        public String getRoom_count() {
            return room_count;
        }

        public void setRoom_count(String room_count) {
            this.room_count = room_count;
        }

        /**
         * Computed on every call: the raw string goes through CoordinateUtils.convertCoordinate
         * and then StringUtils.parseDoubleOrDefault, with 0.0 as the default. Nothing is cached,
         * and the stored string is left as it was.
         */
        public double getBaidu_x() {
            return StringUtils.parseDoubleOrDefault(CoordinateUtils.convertCoordinate(baidu_x),0.0);
        }

        /**
         * Takes the raw String while the getter returns a converted double, so setting and then
         * getting does not give back the same value type.
         */
        public void setBaidu_x(String baidu_x) {
            this.baidu_x = baidu_x;
        }

        /**
         * Applies the same conversion chain as getBaidu_x, to baidu_y.
         */
        public double getBaidu_y() {
            return StringUtils.parseDoubleOrDefault(CoordinateUtils.convertCoordinate(baidu_y),0.0);
        }

        public void setBaidu_y(String baidu_y) {
            this.baidu_y = baidu_y;
        }

        public String getIs_elevator() {
            return is_elevator;
        }

        public void setIs_elevator(String is_elevator) {
            this.is_elevator = is_elevator;
        }

        public int getFx_count() {
            return fx_count;
        }

        public void setFx_count(int fx_count) {
            this.fx_count = fx_count;
        }
    }
    /**
     * 小区首页视频列表
     */
    public class HomeVideoList implements Serializable{
        /**
         * Non-static inner class like BuildingBean, so it needs an enclosing CommunityBean. All
         * its text fields are plain strings with no fallback values.
         */
        private String ulive_id;
        private String title;
        private String img_url;
        private String cdate;
        private String username;
        private String companyname;
        private String video_url;
        /**
         * views and vote_count are primitive ints, so unset values read as 0.
         */
        private int views;
        private int vote_count;

        public String getUlive_id() {
            return ulive_id;
        }

        public void setUlive_id(String ulive_id) {
            this.ulive_id = ulive_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getVote_count() {
            return vote_count;
        }

        public void setVote_count(int vote_count) {
            this.vote_count = vote_count;
        }
    }

    /** 学校信息 **/
    public School schoolinfo;

    /**
     * schoolinfo is also a public field, so direct access and this getter reach the same
     * reference.
     */
    public School getSchoolinfo() {
        return schoolinfo;
    }

    public void setSchoolinfo(School schoolinfo) {
        this.schoolinfo = schoolinfo;
    }

    /**
     * Non-static inner class with public fields and no accessors; it needs an enclosing
     * CommunityBean instance to be created.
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

    /**
     * 经纪人认证信息
     */
    public
    class AgentQuality implements Serializable{
        /**
         * Also non-static. Its is_card and is_license flags and its sale and rent counts are
         * Strings returned as stored, without the empty-to-"0" handling of the outer count
         * getters.
         */
        private String agentid;
        private String username;//经纪人姓名
        private String companyname;//经纪人公司名称
        private String is_card;//经纪人是否实名
        private String is_license;//经纪人是否有营业执照
        private String sale_count;//在售房源数量
        private String rent_count;//在租房源数量
        private String picurl;
        private String mobile;
        private String imid;

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getIs_card() {
            return is_card;
        }

        public void setIs_card(String is_card) {
            this.is_card = is_card;
        }

        public String getIs_license() {
            return is_license;
        }

        public void setIs_license(String is_license) {
            this.is_license = is_license;
        }

        public String getSale_count() {
            return sale_count;
        }

        public void setSale_count(String sale_count) {
            this.sale_count = sale_count;
        }

        public String getRent_count() {
            return rent_count;
        }

        public void setRent_count(String rent_count) {
            this.rent_count = rent_count;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }
    }

    /**
     * Non-static inner point type; the outer paths field holds a list of these.
     */
    public class PathsBean implements Serializable {

        /**
         * Raw coordinate strings; only the getters turn them into doubles.
         */
        private String baidu_x;
        private String baidu_y;

        /**
         * Same conversion as BuildingBean.getBaidu_x: convertCoordinate, then parseDoubleOrDefault
         * with a 0.0 fallback, repeated on every call.
         */
        public double getBaidu_x() {
            return StringUtils.parseDoubleOrDefault(CoordinateUtils.convertCoordinate(baidu_x),0.0);
        }

        public void setBaidu_x(String baidu_x) {
            this.baidu_x = baidu_x;
        }

        /**
         * Same chain, applied to the y value.
         */
        public double getBaidu_y() {
            return StringUtils.parseDoubleOrDefault(CoordinateUtils.convertCoordinate(baidu_y),0.0);
        }

        public void setBaidu_y(String baidu_y) {
            this.baidu_y = baidu_y;
        }
    }
}
