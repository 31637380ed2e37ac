/*
 * Holds the header data for an agent card: an optional community block, an optional group block,
 * and an agent block with titles, a count and agent entries. Every type here is a plain
 * Serializable value holder with no logic. Getters return stored references or primitives
 * unchanged, so unset objects read as null and the count reads as 0. Nested lists are returned
 * directly, so any change made through a getter changes this object.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人卡片头部：所属小区（homeinfo）或圈子（groupinfo），以及经纪人列表
 */
public class AgentCommonHeaderBean implements Serializable {

    /**
     * Community summary. It may be null, and nothing here ties its presence to groupinfo below, so
     * callers check each one separately.
     */
    private HomeInfo homeinfo;
    /**
     * Group summary. It may be null independently of homeinfo.
     */
    private GroupInfo groupinfo;
    /**
     * Despite its plural name this is a single Agentinfo. The agent entries themselves sit in its
     * list field.
     */
    private Agentinfo agentlist;

    public HomeInfo getHomeinfo() {
        return homeinfo;
    }

    public void setHomeinfo(HomeInfo homeinfo) {
        this.homeinfo = homeinfo;
    }

    public GroupInfo getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(GroupInfo groupinfo) {
        this.groupinfo = groupinfo;
    }

    public Agentinfo getAgentlist() {
        return agentlist;
    }

    public void setAgentlist(Agentinfo agentlist) {
        this.agentlist = agentlist;
    }

    /**
     * Community summary for the header. Every value is stored as a String, including avgprice and
     * gouprate, so callers must parse any numbers themselves and must handle null or non-numeric
     * text.
     */
    public static class HomeInfo implements Serializable {
        private String sinaid;
        private String communityname;
        private String district;
        private String block;
        private String propertytype;
        /**
         * avgprice carries no unit of its own; the unit is kept separately in priceunit, and the
         * two are only combined wherever they are displayed.
         */
        private String avgprice;
        private String priceunit;
        private String ratesign;
        private String gouprate;

        public String getSinaid() {
            return sinaid;
        }

        public void setSinaid(String sinaid) {
            this.sinaid = sinaid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getPropertytype() {
            return propertytype;
        }

        public void setPropertytype(String propertytype) {
            this.propertytype = propertytype;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public void setAvgprice(String avgprice) {
            this.avgprice = avgprice;
        }

        public String getPriceunit() {
            return priceunit;
        }

        public void setPriceunit(String priceunit) {
            this.priceunit = priceunit;
        }

        public String getRatesign() {
            return ratesign;
        }

        public void setRatesign(String ratesign) {
            this.ratesign = ratesign;
        }

        public String getGouprate() {
            return gouprate;
        }

        public void setGouprate(String gouprate) {
            this.gouprate = gouprate;
        }
    }

    /**
     * Group summary: an identifier, a display name and an intro text, all held as strings and null
     * when absent.
     */
    public static class GroupInfo implements Serializable {
        private String gid;
        private String name;
        private String intro;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }

    /**
     * Agent block of the header, with a question, a main title, a subtitle, a count and the
     * entries. Nothing keeps count equal to list.size(), so code that walks the entries should use
     * the list length, not count.
     */
    public static class Agentinfo implements Serializable {
        private int count;
        private String question;
        private String maintitle;
        private String subtitle;
        /**
         * Entries of the block. This is null when unset, so check it before iterating even if
         * count is above 0.
         */
        private List<AgentinfoList> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getMaintitle() {
            return maintitle;
        }

        public void setMaintitle(String maintitle) {
            this.maintitle = maintitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public List<AgentinfoList> getList() {
            return list;
        }

        public void setList(List<AgentinfoList> list) {
            this.list = list;
        }
    }

    /**
     * One agent entry, which AgentListBean reuses by extending it without adding fields. The
     * identifiers uid, puid, rid and imid are separate strings, and none is derived from another
     * here. The flags isexpert and is_follow are strings rather than booleans, so any test on them
     * is a text comparison.
     */
    public static class AgentinfoList implements Serializable {
        private String uid;
        private String puid;
        private String rid;
        private String tpl;
        private String role;
        private String imid;
        private String username;
        private String picurl;
        private String companyshort;
        private String mobile;
        private String meifang;
        private String work;
        private String mark;
        private String isexpert;
        /**
         * Tag names of the agent. This is null when unset, and an empty list is a different case.
         */
        private List<String> tagnamearr;
        private String content;
        private String is_follow;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTpl() {
            return tpl;
        }

        public void setTpl(String tpl) {
            this.tpl = tpl;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getCompanyshort() {
            return companyshort;
        }

        public void setCompanyshort(String companyshort) {
            this.companyshort = companyshort;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMeifang() {
            return meifang;
        }

        public void setMeifang(String meifang) {
            this.meifang = meifang;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getIsexpert() {
            return isexpert;
        }

        public void setIsexpert(String isexpert) {
            this.isexpert = isexpert;
        }

        public List<String> getTagnamearr() {
            return tagnamearr;
        }

        public void setTagnamearr(List<String> tagnamearr) {
            this.tagnamearr = tagnamearr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
