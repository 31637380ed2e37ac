package cn.com.dradafen.map;

/** 地图缩放级别常量。 */
public class MapZoomLevels {
    /** 城市级别 */
    public static final int ZOOM_CITY = 12;
    /** 区级别 */
    public static final int ZOOM_DISTRICT = 14;
    /** 区块级别 */
    public static final int ZOOM_BLOCK = 16;
    /** 街道级别 */
    public static final int ZOOM_STREET = 18;
    /** 附近级别 */
    public static final int ZOOM_NEAR = 17;
}
