package cn.com.dradafen.rongCloud.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功能描述：推荐房源 数据库保存
 */
@DatabaseTable(tableName = "recommend_house")
public class RecommendSaveBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String sinaid;
    /**
     * The saved list is read back per city using this column.
     */
    @DatabaseField
    private String citycode;
    /**
     * The full house as JSON, read back into a HouseBean when shown.
     */
    @DatabaseField
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
