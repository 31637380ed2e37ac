/*
 * Parsed form of the floor-plan response, read with fastjson by NewCommunityAllHxActivity, which
 * hands the list to its adapter. The outer class and its nested CommunityHxListInfo entries both
 * implement Serializable. Each entry holds the text fields of one floor plan, and its picture URL
 * is what the viewer is given.
 */
package cn.com.dradafen.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区全部户型（按小区 sinaid 取得）：每个户型的图、室厅、面积和关联楼栋
 */
public class communityHxListBean implements Serializable {

    /**
     * Stays null when the response has no list; that null goes straight to setNewData.
     */
    private List<CommunityHxListInfo> list;

    public List<CommunityHxListInfo> getList() {
        return list;
    }

    public void setList(List<CommunityHxListInfo> list) {
        this.list = list;
    }

    public static class CommunityHxListInfo implements Serializable {
        /**
         * Every field starts as an empty string, so a field the response leaves out reads as ""
         * rather than null.
         */
        private String picurl = "";
        private String roomhallstr = "";
        private String buildingarea = "";
        private String insidearea = "";
        private String buildcount = "";
        private String buildingstr = "";

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getRoomhallstr() {
            return roomhallstr;
        }

        public void setRoomhallstr(String roomhallstr) {
            // This is the one setter that turns null into an empty string; the other setters store
            // whatever they are given.
            this.roomhallstr = roomhallstr == null ? "" : roomhallstr;
        }

        public String getBuildingarea() {
            return buildingarea;
        }

        public void setBuildingarea(String buildingarea) {
            this.buildingarea = buildingarea;
        }

        public String getInsidearea() {
            return insidearea;
        }

        public void setInsidearea(String insidearea) {
            this.insidearea = insidearea;
        }

        public String getBuildcount() {
            return buildcount;
        }

        public void setBuildcount(String buildcount) {
            this.buildcount = buildcount;
        }

        public String getBuildingstr() {
            return buildingstr;
        }

        public void setBuildingstr(String buildingstr) {
            this.buildingstr = buildingstr;
        }
    }
}
