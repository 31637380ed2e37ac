/*
 * Carries the data of one house listing as public fields, most of them mirrored by plain getter
 * and setter pairs that read or write the same field, so direct field access and accessor calls
 * are interchangeable and share no other state. Related listings nest as further HouseBean
 * objects, either inside the Matehouse wrappers or in the recomedata list, while pictures, agents,
 * community data and check codes sit in their own lists. A few fields start with non-null or
 * non-zero defaults, and a handful of methods derive values: two getters turn null into an empty
 * string, three flag methods compare an int with 1, and getDistrictAndBlock joins two fields. No
 * setter validates or converts the value it stores.
 */
package cn.com.dradafen.bean;

import cn.com.dradafen.circle.bean.UliveBean;
import cn.com.dradafen.house.bean.HouseAgentBean;
import cn.com.dradafen.house.bean.HouseConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源基本信息的实体类
 */
public class HouseBean extends BaseBean {

    /**
     * Serialization id; keep it unchanged while cached or passed instances of this bean must still
     * read back, since changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 8769403780165622118L;

    /**
     * Distance as display text, held apart from the int distance field; nothing in this class
     * derives one from the other, so code that sets one has to set the other itself if both are
     * shown.
     */
    public String distance_text; //距离文案
    /**
     * Has no default, and getLive has no null guard, so it reads null until assigned.
     */
    public String live;
    /**
     * Starts as an empty string rather than null, so reading it before any value is assigned gives
     * "".
     */
    public String housetype = ""; //房屋类型

    /**
     * Defaults to 0, so a house whose data never sets this shows the phone choice, not the message
     * button, on the list page.
     */
    public int imhouse = 0; //0：电话 1：留言按钮 List页面

    /**
     * Stores any int as given; no check limits it to the 0 and 1 listed on the field, so a value
     * such as 2 is kept unchanged.
     */
    public void setImhouse(int imhouse) {
        this.imhouse = imhouse;
    }

    public int getImhouse() {
        return imhouse;
    }

    /**
     * Holds plain strings, unlike the HousePicBean lists below, so its entries carry none of the
     * id, type or md5 data a HousePicBean has.
     */
    public List<String> picshows;
    /**
     * A single ImAgentBean record, held apart from both agent lists below; nothing here fills it
     * from either list.
     */
    public ImAgentBean agentinfo; //经纪人信息
    /**
     * Differs from agentList, next, only by letter case and holds a different type; getAgentList
     * and setAgentList act on agentList, and this list has no accessor here, so it is reached only
     * as a public field.
     */
    public List<ImAgentBean> agentlist; //经纪人列表
    public List<AgentList> agentList;
    /**
     * Each HousePicBean list is a separate field; the setters store the list reference they
     * receive, so later changes the caller makes to that list appear here too.
     */
    public List<HousePicBean> picfx;
    public List<HousePicBean> piclist;
    public List<HousePicBean> rollpic; //轮询用的图片list
    public List<HousePicBean> picsn;
    public List<HousePicBean> picxq;

    /**
     * The three related-house groups share the Matehouse type, each with a count string and a list
     * of HouseBean entries; any of them stays null until assigned, so check the wrapper and its
     * data before use.
     */
    public Matehouse matehouse_list; //配套房源信息
    public Matehouse samepricehouse_list; //同价格信息
    public Matehouse roomhouse_list; //同户型房源
    /**
     * A single CommunityBean, distinct from the nearcommunity list further down; each has its own
     * accessor.
     */
    public CommunityBean communityinfo; //小区信息
    public List<String> tagnames; //房源的标签

    /**
     * Unit text held apart from price and unitprice; no method here joins a price with its unit.
     */
    public String priceunit;
    /**
     * Only 0, 2 and 3 are review outcomes; 1 is a marker the recommended list sends, so code that
     * branches on review state should not treat 1 as one of them.
     */
    public int status; //房源的审核状态0：待审核，2：通过，3：审核失败，注：官方推荐的列表传1
    /**
     * A String, while status above is an int; the two are separate fields and nothing here keeps
     * them consistent.
     */
    public String check_status; //是否审核
    public String checktime;
    public String expires_date;
    public String cdate;

    public String refusemsg;

    /**
     * Non-static inner class, so each instance holds a hidden reference to an enclosing HouseBean;
     * creating one needs an outer instance, and serializing it also serializes that outer bean.
     */
    public class Matehouse implements Serializable {
        /**
         * Count held as text and not computed from data, so it can differ from data.size(); parse
         * it before any arithmetic.
         */
        public String total;//数量
        /**
         * Entries are themselves HouseBean objects, so a house carries nested related houses, each
         * of which can carry its own lists.
         */
        public List<HouseBean> data;//房源信息
    }

    /**
     * The listing id is a String, so ids have to be compared with equals, not ==.
     */
    public String id;
    /**
     * Only 10 and 20 have a stated meaning; the int default 0 means neither was set.
     */
    public int tradetype; //处于出售还是出租的状态 10：出售 20：出租

    /**
     * Int code, separate from the String field propertytype further down; getPropertype and
     * getPropertytype return different fields of different types.
     */
    public int propertype; //那种房子类型别墅1920等
    public String housetitle; //标题

    public String communityname; //小区名字
    public String short_name;
    /**
     * is_rec, is_trade and is_js are plain ints with no boolean helper, unlike isvideo, is3d and
     * isvr further down, so callers compare the values themselves.
     */
    public int is_rec; //是否推荐
    public int is_trade; //是否处于交易状态
    public int is_js;
    /**
     * 2 means no restriction, and 3 marks second-hand, which is separate from 0 (not new).
     */
    public int is_new; //是否新房 0：否 1:新房 2：不限 3：二手房
    /**
     * Payment amounts stay as strings; nothing here parses or totals them.
     */
    public String firstpay; //首付
    public String monthpay; //月供

    /**
     * Int flag that reads 0 until set.
     */
    public int iscollection; //是否收藏

    /**
     * Starts at -1 rather than 0, so a house with no distance is told apart from one at distance
     * 0.
     */
    public int distance = -1; //获取周边房源的距离

    public String more_matehouse;
    /**
     * Prices are strings as received, so comparing or sorting them needs parsing first; dayprice,
     * next, has no accessor and is used only as a public field.
     */
    public String price; //价格
    public String dayprice;
    public String unitprice; //单价
    public String buildingarea; //建筑面积
    /**
     * Floor and total_floor are separate strings; no check here keeps floor within total_floor.
     */
    public String floor;
    public String total_floor;
    public String garden_area; //别墅才有的一个庭院面积
    /**
     * Holds the numeric code as text; it starts as "" so an unset fitment reads as empty, not
     * null.
     */
    public String fitment = ""; //装修类型：0毛坯 1 简装 2 精装 3 豪装
    public String deliverage; //年代
    /**
     * Room, hall and toilet counts stay as separate strings; any combined layout text has to be
     * built by the caller.
     */
    public String model_room; //几室
    public String model_hall; //几厅
    public String model_toilet; //几卫
    /**
     * Starts as "" so an unset direction reads as empty, not null.
     */
    public String direction = ""; //朝向
    /**
     * Separate from description and intro further down; no method here copies or merges these text
     * fields.
     */
    public String house_desc;
    public String house_fee;
    public String touchurl;
    public String defpic;
    /**
     * No accessor is defined for pubtime, so it is read and written only as a public field.
     */
    public String pubtime; //发布时间
    /**
     * Picture address kept apart from defpic, img and the picture lists; no method here chooses
     * among them.
     */
    public String picurl; //图片
    /**
     * Together with block, this is the input to getDistrictAndBlock, which treats a null value as
     * empty.
     */
    public String district; //城区
    public String block; //板块

    public String companyname; //公司名
    public String roomtypemiddle;

    public String officelevel; //写字楼户型
    /**
     * Code held as text, starting as ""; getShoptype also turns a later null into "".
     */
    public String shoptype = ""; //商铺类型 1 商铺 2临街铺面

    /**
     * Separate from contactmobile further down; each has its own accessor and neither falls back
     * to the other.
     */
    public String mobile;
    /**
     * Defaults to "0", so a house whose data never sets this reads as a shared rental.
     */
    public String renttype = "0"; //租赁类型 0 合租 1 整租 10出售

    public String tradedate; //交易时间
    /**
     * tradeprice has no accessor, unlike tradedate above, so it is used only as a public field.
     */
    public String tradeprice; //成交单价
    public String housesame; //房源编号

    /**
     * username and sinaid have no accessors here and are reached only as public fields.
     */
    public String username; //经纪人名字
    public String sinaid; //微博id

    public String citycode; //城市code

    public String citycn; //城市cn

    public String is_delegate; //是否委托

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    /**
     * Turns null into "", so callers can use the result without a null check.
     */
    public String getOfficelevel() {
        return officelevel == null ? "" : officelevel;
    }

    public void setOfficelevel(String officeLevel) {
        this.officelevel = officeLevel;
    }

    /**
     * Turns null into ""; the field also starts as "", but a setter call with null can still make
     * it null.
     */
    public String getShoptype() {
        return shoptype == null ? "" : shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    /**
     * Runs the BaseBean no-argument constructor first; the field initializers of this class, such
     * as renttype = "0" and distance = -1, then run before this constructor's empty body.
     */
    public HouseBean() {
        super();
    }

    public List<String> getPicshows() {
        return picshows;
    }

    public void setPicshows(List<String> picshows) {
        this.picshows = picshows;
    }

    public List<HousePicBean> getRollpic() {
        return rollpic;
    }

    public void setRollpic(List<HousePicBean> rollpic) {
        this.rollpic = rollpic;
    }

    public List<HousePicBean> getPicsn() {
        return picsn;
    }

    public void setPicsn(List<HousePicBean> picsn) {
        this.picsn = picsn;
    }

    public List<HousePicBean> getPicfx() {
        return picfx;
    }

    public void setPicfx(List<HousePicBean> picfx) {
        this.picfx = picfx;
    }

    public List<HousePicBean> getPicxq() {
        return picxq;
    }

    public void setPicxq(List<HousePicBean> picxq) {
        this.picxq = picxq;
    }

    public List<String> getTagnames() {
        return tagnames;
    }

    public void setTagnames(List<String> tagnames) {
        this.tagnames = tagnames;
    }

    public CommunityBean getCommunityinfo() {
        return communityinfo;
    }

    public void setCommunityinfo(CommunityBean communityinfo) {
        this.communityinfo = communityinfo;
    }

    public ImAgentBean getAgentinfo() {
        return agentinfo;
    }

    public void setAgentinfo(ImAgentBean agentinfo) {
        this.agentinfo = agentinfo;
    }

    /**
     * Returns the wrapper itself, not its data list; either can be null, so check both before
     * iterating.
     */
    public Matehouse getMatehouse_list() {
        return matehouse_list;
    }

    public void setMatehouse_list(Matehouse matehouse_list) {
        this.matehouse_list = matehouse_list;
    }

    public Matehouse getSamepricehouse_list() {
        return samepricehouse_list;
    }

    public void setSamepricehouse_list(Matehouse samepricehouse_list) {
        this.samepricehouse_list = samepricehouse_list;
    }

    public Matehouse getRoomhouse_list() {
        return roomhouse_list;
    }

    public void setRoomhouse_list(Matehouse roomhouse_list) {
        this.roomhouse_list = roomhouse_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTradetype() {
        return tradetype;
    }

    public void setTradetype(int tradetype) {
        this.tradetype = tradetype;
    }

    public int getPropertype() {
        return propertype;
    }

    public void setPropertype(int propertype) {
        this.propertype = propertype;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_trade() {
        return is_trade;
    }

    public void setIs_trade(int is_trade) {
        this.is_trade = is_trade;
    }

    public String getFirstpay() {
        return firstpay;
    }

    public void setFirstpay(String firstpay) {
        this.firstpay = firstpay;
    }

    public String getMonthpay() {
        return monthpay;
    }

    public void setMonthpay(String monthpay) {
        this.monthpay = monthpay;
    }

    public String getMore_matehouse() {
        return more_matehouse;
    }

    public void setMore_matehouse(String more_matehouse) {
        this.more_matehouse = more_matehouse;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getBuildingarea() {
        return buildingarea;
    }

    public void setBuildingarea(String buildingarea) {
        this.buildingarea = buildingarea;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTotal_floor() {
        return total_floor;
    }

    public void setTotal_floor(String total_floor) {
        this.total_floor = total_floor;
    }

    public String getGarden_area() {
        return garden_area;
    }

    public void setGarden_area(String garden_area) {
        this.garden_area = garden_area;
    }

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    public String getDeliverage() {
        return deliverage;
    }

    public void setDeliverage(String deliverage) {
        this.deliverage = deliverage;
    }

    public String getModel_room() {
        return model_room;
    }

    public void setModel_room(String model_room) {
        this.model_room = model_room;
    }

    public String getModel_hall() {
        return model_hall;
    }

    public void setModel_hall(String model_hall) {
        this.model_hall = model_hall;
    }

    public String getModel_toilet() {
        return model_toilet;
    }

    public void setModel_toilet(String model_toilet) {
        this.model_toilet = model_toilet;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHouse_desc() {
        return house_desc;
    }

    public void setHouse_desc(String house_desc) {
        this.house_desc = house_desc;
    }

    public String getTouchurl() {
        return touchurl;
    }

    public void setTouchurl(String touchurl) {
        this.touchurl = touchurl;
    }

    public String getDefpic() {
        return defpic;
    }

    public void setDefpic(String defpic) {
        this.defpic = defpic;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getRoomtypemiddle() {
        return roomtypemiddle;
    }

    public void setRoomtypemiddle(String roomtypemiddle) {
        this.roomtypemiddle = roomtypemiddle;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns "0" when never set, but unlike getShoptype it has no null guard, so after
     * setRenttype(null) it returns null.
     */
    public String getRenttype() {
        return renttype;
    }

    public void setRenttype(String renttype) {
        this.renttype = renttype;
    }

    public int getIs_js() {
        return is_js;
    }

    public void setIs_js(int is_js) {
        this.is_js = is_js;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    /**
     * Returns -1 when never set; check for it before formatting a distance so the marker is not
     * shown as a real value.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTradedate() {
        return tradedate;
    }

    public void setTradedate(String tradedate) {
        this.tradedate = tradedate;
    }

    public String getHousesame() {
        return housesame;
    }

    public void setHousesame(String housesame) {
        this.housesame = housesame;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getCitycn() {
        return citycn;
    }

    public void setCitycn(String citycn) {
        this.citycn = citycn;
    }

    public String getIs_delegate() {
        return is_delegate;
    }

    public void setIs_delegate(String is_delegate) {
        this.is_delegate = is_delegate;
    }

    /**
     * Returns agentList, the AgentList entries, not the ImAgentBean entries held in agentlist.
     */
    public List<AgentList> getAgentList() {
        return agentList;
    }

    public void setAgentList(List<AgentList> agentList) {
        this.agentList = agentList;
    }

    public String getExpires_date() {
        return expires_date;
    }

    public void setExpires_date(String expires_date) {
        this.expires_date = expires_date;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getRefusemsg() {
        return refusemsg;
    }

    public void setRefusemsg(String refusemsg) {
        this.refusemsg = refusemsg;
    }

    /**
     * Static nested class, so unlike Matehouse it can be created and serialized without an
     * enclosing HouseBean.
     */
    public static class AgentList implements Serializable {
        /**
         * Plain strings with no defaults; each reads null until its setter or the field is
         * assigned.
         */
        public String username; //名字
        public String agentid; //经纪人id
        public String agentPic; //头像

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        public String getAgentPic() {
            return agentPic;
        }

        public void setAgentPic(String agentPic) {
            this.agentPic = agentPic;
        }
    }

    /**
     * String counterpart of the int propertype above, with its own accessor pair; the two are not
     * kept in sync.
     */
    public String propertytype;
    public String brokerage;
    public String description;
    public String disposalunit;
    public String marketprice;
    public String startprice;
    public String auctionstatus;
    public String paytype;
    /**
     * check_code and check_code_show are single strings held apart from checkCodeArr, whose
     * CheckCodeItem entries carry their own check_code; nothing here copies between them.
     */
    public String check_code_show;
    public String check_code;
    public String hptype;
    public String contactmobile;
    public String totalloans;
    public String complete;
    public String roomrate;
    public String property_rights;
    public String question;
    public String houseurl;
    public String isreport;
    public String jumpparam;
    public String simparam;
    public String expirydate_start;
    public String expirydate_end;
    public String img;
    public String name;
    public String intro;
    public String title;
    public String jumpurl;
    /**
     * list_show_type and showtype are separate int codes that read 0 until set; no method here
     * interprets them.
     */
    public int list_show_type;
    public int is_phouse;
    public int showtype;
    public int istop;
    public int ispool;
    public int act;
    /**
     * Reads false until set; its accessor is isLocaldefaultpic rather than a get method.
     */
    public boolean localdefaultpic;
    public List<CheckCodeItem> checkCodeArr;
    /**
     * Entries are whole HouseBean objects, so each can carry its own recomedata and related-house
     * lists in turn.
     */
    public List<HouseBean> recomedata;
    /**
     * Private, unlike most fields here, so outside code reaches it only through getConfigureimg
     * and setConfigureimg.
     */
    private List<HouseConfigBean> configureimg; // 配套设施
    public List<CommunityBean> nearcommunity;
    public UserInfoBean userinfo;

    public String getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(String propertytype) {
        this.propertytype = propertytype;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisposalunit() {
        return disposalunit;
    }

    public void setDisposalunit(String disposalunit) {
        this.disposalunit = disposalunit;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getStartprice() {
        return startprice;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public String getAuctionstatus() {
        return auctionstatus;
    }

    public void setAuctionstatus(String auctionstatus) {
        this.auctionstatus = auctionstatus;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getCheck_code_show() {
        return check_code_show;
    }

    public void setCheck_code_show(String check_code_show) {
        this.check_code_show = check_code_show;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getHptype() {
        return hptype;
    }

    public void setHptype(String hptype) {
        this.hptype = hptype;
    }

    public String getContactmobile() {
        return contactmobile;
    }

    public void setContactmobile(String contactmobile) {
        this.contactmobile = contactmobile;
    }

    public String getTotalloans() {
        return totalloans;
    }

    public void setTotalloans(String totalloans) {
        this.totalloans = totalloans;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getRoomrate() {
        return roomrate;
    }

    public void setRoomrate(String roomrate) {
        this.roomrate = roomrate;
    }

    public String getHouse_fee() {
        return house_fee;
    }

    public void setHouse_fee(String house_fee) {
        this.house_fee = house_fee;
    }

    public String getProperty_rights() {
        return property_rights;
    }

    public void setProperty_rights(String property_rights) {
        this.property_rights = property_rights;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getHouseurl() {
        return houseurl;
    }

    public void setHouseurl(String houseurl) {
        this.houseurl = houseurl;
    }

    public String getIsreport() {
        return isreport;
    }

    public void setIsreport(String isreport) {
        this.isreport = isreport;
    }

    public String getJumpparam() {
        return jumpparam;
    }

    public void setJumpparam(String jumpparam) {
        this.jumpparam = jumpparam;
    }

    public String getSimparam() {
        return simparam;
    }

    public void setSimparam(String simparam) {
        this.simparam = simparam;
    }

    public String getExpirydate_start() {
        return expirydate_start;
    }

    public void setExpirydate_start(String expirydate_start) {
        this.expirydate_start = expirydate_start;
    }

    public String getExpirydate_end() {
        return expirydate_end;
    }

    public void setExpirydate_end(String expirydate_end) {
        this.expirydate_end = expirydate_end;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public int getList_show_type() {
        return list_show_type;
    }

    public void setList_show_type(int list_show_type) {
        this.list_show_type = list_show_type;
    }

    public int getIs_phouse() {
        return is_phouse;
    }

    public void setIs_phouse(int is_phouse) {
        this.is_phouse = is_phouse;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIspool() {
        return ispool;
    }

    public void setIspool(int ispool) {
        this.ispool = ispool;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public boolean isLocaldefaultpic() {
        return localdefaultpic;
    }

    public void setLocaldefaultpic(boolean localdefaultpic) {
        this.localdefaultpic = localdefaultpic;
    }

    public List<CheckCodeItem> getCheckCodeArr() {
        return checkCodeArr;
    }

    public void setCheckCodeArr(List<CheckCodeItem> checkCodeArr) {
        this.checkCodeArr = checkCodeArr;
    }

    public List<HouseConfigBean> getConfigureimg() {
        return configureimg;
    }

    public void setConfigureimg(List<HouseConfigBean> configureimg) {
        this.configureimg = configureimg;
    }

    public List<HouseBean> getRecomedata() {
        return recomedata;
    }

    public void setRecomedata(List<HouseBean> recomedata) {
        this.recomedata = recomedata;
    }

    public List<CommunityBean> getNearcommunity() {
        return nearcommunity;
    }

    public void setNearcommunity(List<CommunityBean> nearcommunity) {
        this.nearcommunity = nearcommunity;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * 视频、3D、VR 看房标记：1 表示有
     */
    public int isvideo;
    /**
     * The is3d field and the is3d() method share a name, which Java allows; the field holds the
     * raw int and the method reports whether it equals 1.
     */
    public int is3d;
    public int isvr;

    /**
     * True only for exactly 1; the default 0 and any other value, such as 2, give false. is3d and
     * isVr use the same test.
     */
    public boolean isVideo() {
        return isvideo == 1;
    }

    public boolean is3d() {
        return is3d == 1;
    }

    public boolean isVr() {
        return isvr == 1;
    }

    /**
     * 城区和板块，中间空一格；缺少的一项不显示
     */
    public String getDistrictAndBlock() {
        // Null becomes empty here so the concatenation below never produces the text null.
        String d = district == null ? "" : district;
        String b = block == null ? "" : block;
        // trim removes the separator when one side is empty: district "A" with block null gives "A
        // " and then "A"; both null gives ""; both set gives "A B". It also strips leading and
        // trailing spaces that the values themselves carry.
        return (d + " " + b).trim();
    }

    /**
     * 房源核验码：check_code 编号，check_code_qr 核验二维码图片地址
     */
    public static class CheckCodeItem implements Serializable {
        /**
         * Private fields, unlike the outer bean's, so they are reached only through the accessors
         * below.
         */
        private String check_code;
        private String check_code_qr;

        public String getCheck_code() {
            return check_code;
        }

        public void setCheck_code(String check_code) {
            this.check_code = check_code;
        }

        public String getCheck_code_qr() {
            return check_code_qr;
        }

        public void setCheck_code_qr(String check_code_qr) {
            this.check_code_qr = check_code_qr;
        }
    }

    /**
     * 房源详情中可联系的经纪人
     */
    public List<HouseAgentBean> phouseUser;

    /**
     * Only a getter is defined; the list is assigned through the public field phouseUser.
     */
    public List<HouseAgentBean> getPhouseUser() {
        return phouseUser;
    }

    /**
     * 房源的视频，没有时为 null
     */
    public UliveBean ulive;

    /**
     * Only a getter exists; assign through the public field ulive, and check the result for null
     * before use.
     */
    public UliveBean getUlive() {
        return ulive;
    }
}
