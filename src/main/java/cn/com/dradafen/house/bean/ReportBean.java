/*
 * One report reason plus its selected state on the page. selected starts false and is not part of
 * the data.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 举报房源的一个理由，selected 为页面上的选中状态
 */
public class ReportBean implements Serializable {

    private String reason;
    private boolean selected;

    public ReportBean() {
    }

    /**
     * Sets only the reason. selected stays false until the page changes it.
     */
    public ReportBean(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
