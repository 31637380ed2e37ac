/*
 * Serializable data holder for a community's address, name, image, average price and id, with one
 * page of its house listings under list and a total page count.
 */
package cn.com.dradafen.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityAgentBean extends BaseBean {

    private static final long serialVersionUID = 6214415842737295755L;
    public String communityaddress, img_small, communityname, avgprice, sina_id;
    public AgentList list;
    public int total_page;

    public class AgentList implements Serializable {
        public int current_page;
        public List<HouseBean> data;
    }
}
