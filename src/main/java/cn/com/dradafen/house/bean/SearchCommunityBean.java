/*
 * Search match holding a community's id and name in public fields, without accessors.
 */
package cn.com.dradafen.house.bean;

import cn.com.dradafen.bean.BaseBean;

public class SearchCommunityBean extends BaseBean{
    //小区ID
    public String sinaid;
    //小区名字
    public String communityname;
}
