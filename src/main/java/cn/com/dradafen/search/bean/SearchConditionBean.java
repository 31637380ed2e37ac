/*
 * Holds one search tab's name and type and its list of quick tags. The tag list is stored as
 * given, with no null guard.
 */
package cn.com.dradafen.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页签：名称、类型（esf、rent、xqfj、qa、zyzj）和该页签下的快捷标签
 */
public class SearchConditionBean implements Serializable {

    private String tab;
    private String tabtype;
    private List<TagBean> tag;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getTabtype() {
        return tabtype;
    }

    public void setTabtype(String tabtype) {
        this.tabtype = tabtype;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    /**
     * TagBean must stay Serializable, because serializing a SearchConditionBean also serializes
     * every tag in its list, and a non-serializable element would throw NotSerializableException.
     */
    public static class TagBean implements Serializable {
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
