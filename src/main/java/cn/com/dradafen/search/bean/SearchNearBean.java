/*
 * Carries one nearby community's name, distance, sale and rent listing counts and average price.
 * Every value is kept as the string it arrived as, so callers format or parse numbers themselves,
 * and no unit is fixed here. Being Serializable, the bean can travel in Intent extras.
 */
package cn.com.dradafen.search.bean;

import java.io.Serializable;

/**
 * 附近的小区
 */
public class SearchNearBean implements Serializable {

    private String communityname;
    private String distance;
    private String salecount;
    private String rentcount;
    private String avgprice;

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getRentcount() {
        return rentcount;
    }

    public void setRentcount(String rentcount) {
        this.rentcount = rentcount;
    }

    public String getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(String avgprice) {
        this.avgprice = avgprice;
    }
}
