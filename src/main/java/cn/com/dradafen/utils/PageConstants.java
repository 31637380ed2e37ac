/*
 * Shared constants: numeric states and types, a limit, bundle keys, and page flags that name
 * screens.
 */
package cn.com.dradafen.utils;

/**
 * 常量类
 */
public class PageConstants {
    // 状态常量
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public static final int LIMIT = 100;

    //BUNDLE KEY
    public static final String FROM_KEY = "from";
    public static final String KEY_WORDS_KEY = "key_words";
    public static final String NEAR_KEY = "near";
    /**
     * HOUSE_LIST_KEY and PAGE_HOUSE_LIST share the value "house_list", so a receiver cannot tell
     * them apart by value alone.
     */
    public static final String HOUSE_LIST_KEY = "house_list";
    public static final String HOUSE_MAP_KEY = "house_map";
    /**
     * The X and Y coordinate keys are passed as separate bundle entries rather than one combined
     * value.
     */
    public static final String X_COORDINATE_KEY = "x_coordinate";
    public static final String Y_COORDINATE_KEY = "y_coordinate";
    public static final String HOUSE_TYPE_KEY = "house_type";

    //TYPE
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    // Page flag
    public static final String PAGE_MAIN = "main";//首页
    public static final String PAGE_SEARCH = "search";//搜索
    public static final String PAGE_HOUSE_DETAIL = "house_detail";//房源详情
    public static final String PAGE_COMMUNITY_DETAIL = "community_detail";//小区
    public static final String PAGE_DEAL_HOUSE = "deal_house";//成交
    public static final String PAGE_HOUSE_LIST = "house_list";//房源列表
    public static final String PAGE_COMMUNITY_LIST = "community_list";//小区列表
    public static final String PAGE_BUSINESS_ESTATE = "business_estate";//商圈
    public static final String PAGE_HOUSE_LIST_MAP = "house_list_map";//房源地图找房
    public static final String PAGE_HOUSE_COMMUTE = "house_commute";//房源通勤图找房
    public static final String PAGE_CHAT = "chat";//聊天
    public static final String PAGE_LOGIN = "login";//登录
}
