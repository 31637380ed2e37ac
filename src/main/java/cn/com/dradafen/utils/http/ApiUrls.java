/*
 * Older path constants, several copied from ApiPaths so both classes build the same address;
 * getUrl, buildUrl and url are three names for ApiPaths.prefixWithBaseUrl, while build also
 * appends the city query.
 */
package cn.com.dradafen.utils.http;

/**
 * The paths that the older screens call, on the same server as {@link ApiPaths}.
 */
public class ApiUrls {
    public static final String HOUSE_DETAIL = ApiPaths.HOUSE_DETAIL;
    public static final String COMMUNITY_DETAIL = ApiPaths.COMMUNITY_DETAIL;
    public static final String COMMUNITY_SEARCH = "appnew_community/search";
    public static final String RELEASE_HOUSE = "appnew_user/releasehouse";
    public static final String RELEASE_HOUSE_OPTIONS = "appnew_user/releaseoptions";
    public static final String EDIT_HOUSE = "appnew_user/edithouse";
    public static final String UPLOAD_PIC = ApiPaths.USER_UPLOAD_PIC;
    public static final String communityAgentList = "appnew_agent/index";
    public static final String HOUSE_LIST = ApiPaths.HOUSE_LIST;
    public static final String COMMUNITY_LIST = "appnew_community/list";
    public static final String AGENT_SHOP_LIST = "appnew_agent/shop";

    public static String getUrl(String path) {
        return ApiPaths.prefixWithBaseUrl(path);
    }

    public static String buildUrl(String path) {
        return ApiPaths.prefixWithBaseUrl(path);
    }

    public static String url(String path) {
        return ApiPaths.prefixWithBaseUrl(path);
    }

    /**
     * Example: build("appnew_agent/index", "sh") gives the base address followed by
     * apikongv2/appnew_agent/index?city=sh; a path that already holds "?" gets "&city=" instead.
     */
    public static String build(String path, String cityCode) {
        return ApiPaths.prefixWithEnvBaseUrl(path, cityCode);
    }
}
