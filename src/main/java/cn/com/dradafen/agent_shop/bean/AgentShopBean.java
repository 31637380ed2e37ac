package cn.com.dradafen.agent_shop.bean;

import java.util.List;

import cn.com.dradafen.bean.HouseBean;

/**
 * One page of an agent shop's sale or rent houses (ApiUrls.AGENT_SHOP_LIST), with the agent's card.
 */
public class AgentShopBean {

    private AgentInfoBean agentinfo;
    private List<HouseBean> list;
    private int total_page;

    public AgentInfoBean getAgentinfo() {
        return agentinfo;
    }

    public void setAgentinfo(AgentInfoBean agentinfo) {
        this.agentinfo = agentinfo;
    }

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
