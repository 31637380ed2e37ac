/*
 * Serializable holder for a rate list: entries that each carry a display name, a rate and a title,
 * plus one fund rate kept apart from the list. Every rate stays a string here, so callers parse it
 * themselves, and the list stays null until it is set.
 */
package cn.com.dradafen.calculator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商贷利率列表（other/rate）
 */
public class RateBean implements Serializable {

    private List<RateCountEntity> data;
    /** 公积金利率 */
    private String fund;

    public List<RateCountEntity> getData() {
        return data;
    }

    public void setData(List<RateCountEntity> data) {
        this.data = data;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    /**
     * Static nested, so entries can be built and serialized without an enclosing RateBean; it must
     * stay Serializable for the list inside RateBean to serialize.
     */
    public static class RateCountEntity implements Serializable {
        /** 显示名称，如“基准利率” */
        private String comment;
        /** 利率（小数） */
        private String rate;
        /** 利率说明 */
        private String title;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
