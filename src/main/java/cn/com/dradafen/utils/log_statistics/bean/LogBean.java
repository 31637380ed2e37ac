/*
 * Holds one pending statistics log as a row of the Room table logStatistics: an auto-numbered id,
 * an upload pass number, a failure count and a set of text fields. LogStore reads these rows per
 * pass and failure state, then either deletes them or raises failedNum and stores them again,
 * dropping a row once its count reaches the limit it is given. Room reaches the private fields
 * only through the public accessor pairs.
 */
package cn.com.dradafen.utils.log_statistics.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 统计日志：一条待上传的日志记录（Room 表 logStatistics）
 */
@Entity(tableName = "logStatistics")
public class LogBean {
    /**
     * Inserting an entry whose id is 0 makes Room assign the next row id, so a new LogBean needs
     * no id. That id is what LogStore passes to deleteById.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Which upload pass picks the entry up (0, 1 or 2).
     */
    private int type;
    /**
     * How many uploads of this entry have failed; 0 until the first failure.
     */
    private int failedNum;
    /**
     * This field and each String field below become a nullable text column with the field's own
     * name, because Room maps unannotated fields by name.
     */
    private String json;
    private String appid;
    private String city;
    private String ctime;
    private String v;
    private String phone;
    private String mac;
    private String network;
    private String location;
    private String location_point;
    private String des;
    private String uid;
    private String lejuglobal;
    private String refch;
    private String ch;
    private String act_name;
    private String act_type;
    private String stay;

    /**
     * Room reads and writes the private fields through these bean-style getters and setters. A
     * renamed accessor must still match its field, or Room cannot map that column.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFailedNum() {
        return failedNum;
    }

    /**
     * LogStore adds one here per failed upload. If the new count is at least maxFailedNum it
     * deletes the row; otherwise it writes the entry back with the higher count.
     */
    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_point() {
        return location_point;
    }

    public void setLocation_point(String location_point) {
        this.location_point = location_point;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLejuglobal() {
        return lejuglobal;
    }

    public void setLejuglobal(String lejuglobal) {
        this.lejuglobal = lejuglobal;
    }

    public String getRefch() {
        return refch;
    }

    public void setRefch(String refch) {
        this.refch = refch;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getStay() {
        return stay;
    }

    public void setStay(String stay) {
        this.stay = stay;
    }
}
