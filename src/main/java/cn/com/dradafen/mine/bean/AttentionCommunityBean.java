/*
 * Holds one community entry as eleven String properties, each with a plain getter and setter and
 * no logic. Nothing is validated or derived, so every value reads back exactly as it was set, and
 * as null if it was never set.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * 关注的小区
 */
public class AttentionCommunityBean implements Serializable {

    /**
     * Every field is a String, including ones named like counts and prices such as salecount,
     * reccount and avgprice. Any arithmetic needs parsing by the caller, which must handle null
     * and non-numeric text.
     */
    private String id;
    private String name;
    private String pic;
    private String ulive;
    /**
     * newHousingCount is camel case while the other fields here are all lower case. The getter and
     * setter names follow each field, so renaming a field also renames the bean property.
     */
    private String newHousingCount;
    private String district;
    private String salecount;
    private String reccount;
    private String avgprice;
    private String gouprate;
    private String ratesign;

    /**
     * The getter returns null until setId is called, so a caller that uses the id as a key must
     * check it first.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUlive() {
        return ulive;
    }

    public void setUlive(String ulive) {
        this.ulive = ulive;
    }

    public String getNewHousingCount() {
        return newHousingCount;
    }

    public void setNewHousingCount(String newHousingCount) {
        this.newHousingCount = newHousingCount;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getReccount() {
        return reccount;
    }

    public void setReccount(String reccount) {
        this.reccount = reccount;
    }

    public String getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(String avgprice) {
        this.avgprice = avgprice;
    }

    public String getGouprate() {
        return gouprate;
    }

    public void setGouprate(String gouprate) {
        this.gouprate = gouprate;
    }

    public String getRatesign() {
        return ratesign;
    }

    public void setRatesign(String ratesign) {
        this.ratesign = ratesign;
    }
}
