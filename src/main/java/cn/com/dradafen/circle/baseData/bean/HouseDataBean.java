/*
 * Extends the shared feed item with one nested house listing, the bean class the registry uses
 * when an item's type maps to the house provider. Every listing field is a string except the two
 * lists. Nothing here converts price, area or units, so readers format them as they are.
 * ImageAdapter's house constructor reads getHouse().getPicurl() directly, so a null house must be
 * checked before that adapter is built.
 */
package cn.com.dradafen.circle.baseData.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Type "3": an item pointing at a house listing; house is null when the listing was removed.
 */
public class HouseDataBean extends BaseDataBean {

    /**
     * The only field this subclass adds; tid, type, user and the other shared fields come from
     * BaseDataBean.
     */
    private HouseBean house;

    public HouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    /**
     * Serializable because the enclosing item is, so writing a house item also writes its listing.
     */
    public static class HouseBean implements Serializable {
        private String houseid;
        private String tradetype;
        private String district;
        private String block;
        private String communityname;
        private String renttype;
        private String buildingarea;
        private String roomtypemiddle;
        /**
         * Text, shown beside priceunit; no arithmetic is done on it here.
         */
        private String price;
        private String priceunit;
        private String housetitle;
        /**
         * The listing's own tags, kept apart from the tag list BaseDataBean holds; the two are not
         * merged.
         */
        private List<String> tag;
        /**
         * ImageAdapter hands this list straight to BaseQuickAdapter, so its order is the order of
         * the grid cells and of the picture viewer's pages.
         */
        private List<String> picurl;

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getTradetype() {
            return tradetype;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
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

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getRenttype() {
            return renttype;
        }

        public void setRenttype(String renttype) {
            this.renttype = renttype;
        }

        public String getBuildingarea() {
            return buildingarea;
        }

        public void setBuildingarea(String buildingarea) {
            this.buildingarea = buildingarea;
        }

        public String getRoomtypemiddle() {
            return roomtypemiddle;
        }

        public void setRoomtypemiddle(String roomtypemiddle) {
            this.roomtypemiddle = roomtypemiddle;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceunit() {
            return priceunit;
        }

        public void setPriceunit(String priceunit) {
            this.priceunit = priceunit;
        }

        public String getHousetitle() {
            return housetitle;
        }

        public void setHousetitle(String housetitle) {
            this.housetitle = housetitle;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<String> getPicurl() {
            return picurl;
        }

        public void setPicurl(List<String> picurl) {
            this.picurl = picurl;
        }
    }
}
