/*
 * Serializable city-list entry holding a city's name, code and first letter as public strings.
 */
package cn.com.dallavik.bean;

/**
 * 城市列表Bean
 * 
 */
public class CityBean extends BaseBean {
    private static final long serialVersionUID = -4226166131916095504L;

    /** 城市名称 **/
    public String cityname;

    // 城市Code
    public String citycode;

    // 首字母
    public String firstletter;

}
