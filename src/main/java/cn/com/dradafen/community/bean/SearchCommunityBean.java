/*
 * Carries a community name and sinaid as public fields on top of BaseBean.
 */
package cn.com.dradafen.community.bean;

import cn.com.dradafen.bean.BaseBean;

public class SearchCommunityBean extends BaseBean {
    public String communityname;
    public String sinaid;
}
