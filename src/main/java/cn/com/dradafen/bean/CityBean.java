/*
 * Holds one city's code, name, first letter, two double coordinates and an integer is_reliable
 * value.
 */
package cn.com.dradafen.bean;

public class CityBean extends BaseBean {
    private static final long serialVersionUID = -4226166131916095504L;
    public String citycode;
    public String cityname;
    public String firstletter;

    public double baidu_x;
    public double baidu_y;
    public int is_reliable;
}
