/*
 * Holds the report reasons offered to the user as a serializable list of name/value pairs. The
 * list stays null when it is never set.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 举报的预设：可选的举报原因
 */
public class ReportPreBean implements Serializable {

    /**
     * Null and empty both mean there are no reasons to offer, so callers should check for both.
     */
    private List<PreBean> categorys;

    public List<PreBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<PreBean> categorys) {
        this.categorys = categorys;
    }

    /**
     * 一个举报原因：name 为提交的值，value 为显示的文字
     */
    public static class PreBean implements Serializable {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
