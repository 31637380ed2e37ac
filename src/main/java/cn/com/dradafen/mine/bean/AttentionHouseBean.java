/*
 * Holds one saved listing as twelve properties, eleven Strings and one List of tag Strings, with
 * plain accessors and no derived values.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的房源
 */
public class AttentionHouseBean implements Serializable {

    private String id;
    private String name;
    private String pic;
    private String description;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list. Changes
     * through either reference are therefore seen by the bean. It is null if never set, and Java
     * serialization writes it only if the List implementation is serializable.
     */
    private List<String> tag;
    /**
     * price, priceunit and unitprice are unparsed Strings. The bean does no formatting or
     * arithmetic, so combining price with priceunit for display falls to the caller.
     */
    private String price;
    private String priceunit;
    private String unitprice;
    private String rise;
    private String trade;
    private String status;
    private String url;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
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

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getRise() {
        return rise;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
