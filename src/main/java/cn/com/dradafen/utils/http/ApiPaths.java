package cn.com.dradafen.utils.http;

/**
 * Paths of the app server. The server's address is a setting: the system property
 * "app.server.url" (the start and the tests point it at the replacement server), else the
 * default below. Every path lives under "apikongv2/" of that address.
 */
public class ApiPaths {
    private static final String DEFAULT_ENV_BASE_URL = "http://api.example/";

    public static final String INDEX_CITY = "appnew_index/city";
    public static final String CITY_OPTIONS = "appnew_index/options";
    public static final String HOUSE_LIST = "appnew_house/list";
    public static final String HOUSE_DETAIL = "appnew_house/detail";
    public static final String HOUSE_RECOMM_AGENT = "appnew_house/recommagent";
    public static final String HOUSE_AD_SPACE_LIST = "appnew_house/adspace";
    public static final String COMMUNITY_DETAIL = "appnew_community/detail";
    public static final String COMMUNITY_INFO = "appnew_community/info";
    public static final String USER_UPLOAD_PIC = "appnew_user/uploadimg";
    /** The BI beacon, a full URL. */
    public static final String BI_ANALYSE_URL = prefixWithBaseUrl("appnew_other/bianalyse");

    /** The server's address, ending in "/". */
    public static String getEnvBaseUrl() {
        String url = System.getProperty("app.server.url", DEFAULT_ENV_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String prefixWithBaseUrl(String path) {
        return getEnvBaseUrl() + "apikongv2/" + path;
    }

    public static String buildUrl(String path) {
        return prefixWithBaseUrl(path);
    }

    public static String getUrl(String path) {
        return prefixWithBaseUrl(path);
    }

    /** A path of the given city's server. */
    public static String prefixWithEnvBaseUrl(String path, String cityCode) {
        return prefixWithBaseUrl(path) + (path.contains("?") ? "&" : "?") + "city=" + cityCode;
    }
}
