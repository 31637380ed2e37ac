/*
 * Holds the two city-selection lists, hot cities and all cities, as directly accessed public
 * fields.
 */
package cn.com.dradafen.bean;

import java.util.List;

/**
 * 选择城市bean
 */
public class SelectCityBean extends BaseBean {

    private static final long serialVersionUID = 2660662830501096276L;
    public List<CityBean> hot_cities; //热门城市
    public List<CityBean> letter_cities; //城市列表
}
