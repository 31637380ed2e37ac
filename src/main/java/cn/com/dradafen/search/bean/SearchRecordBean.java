/*
 * Stores one search history entry as a Room row and orders entries newest first. Besides the name
 * and time, it carries ids, block and district names, a city code, Baidu coordinates as strings
 * and two flags. Nothing here checks which fields are filled for which kind of record.
 */
package cn.com.dradafen.search.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * 搜索记录（Room 表 searchRecord）
 */
@Entity(tableName = "searchRecord")
public class SearchRecordBean implements Serializable, Comparable<SearchRecordBean> {
    /**
     * With autoGenerate, an ID of 0 on insert tells Room to assign the next key, so new records
     * should leave ID unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int ID;
    /**
     * searchTime is the only field that compareTo reads.
     */
    private long searchTime;
    private boolean isBlock;
    private String recordName;
    /**
     * Which search the record belongs to; records are kept apart by type and city.
     */
    private int recordType;
    private String sina_id;
    private String block_id;
    private String blockName;
    private String districtName;
    private String code;
    private boolean isInvalid;
    private String cityCode;
    private String baidu_x;
    private String baidu_y;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBaidu_x() {
        return baidu_x;
    }

    public void setBaidu_x(String baidu_x) {
        this.baidu_x = baidu_x;
    }

    public String getBaidu_y() {
        return baidu_y;
    }

    public void setBaidu_y(String baidu_y) {
        this.baidu_y = baidu_y;
    }

    /**
     * 按搜索时间排序，最近的在前
     */
    @Override
    public int compareTo(SearchRecordBean another) {
        // The arguments are swapped to sort in descending order. With this at 200 and another at
        // 100, Long.compare(100, 200) returns -1, so the later search comes first. Equal times
        // give 0, and a stable sort such as Collections.sort keeps their earlier order.
        // Long.compare also avoids the overflow that casting a long difference to int could cause.
        return Long.compare(another.searchTime, searchTime);
    }
}
