/*
 * Holds a community name and its sinaid in public fields, with no accessors.
 */
package cn.com.dallavik.house.bean;

import cn.com.dallavik.bean.BaseBean;

public class SearchCommunityBean extends BaseBean{
	public String communityname;// 小区名称
	public String sinaid;		// 小区拼音
}
