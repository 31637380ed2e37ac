package cn.com.dradafen.house.bean;

/**
 * 小区经纪人列表的一项：与经纪人头部的经纪人信息同形（身份、店铺参数、头像、公司、电话、从业年限和评分）
 */
public class AgentListBean extends AgentCommonHeaderBean.AgentinfoList {
}
