/*
 * Describes one knowledge category: a name, two icon addresses for the normal and selected states,
 * and a nested list of sub-categories. Neither the class nor SubBean is Serializable. The
 * top-level id is an int that defaults to 0 when unset, while SubBean ids are Strings, so
 * comparing a category id with a sub id needs a conversion.
 */
package cn.com.dradafen.home.bean;

import java.util.List;

/**
 * 购房知识分类：名称、图标（未选中/选中）及其子分类
 */
public class KnowledgeOptionBean {

    private int id;
    private String name;
    private String pic;
    /**
     * Use this instead of pic when the category is the selected one.
     */
    private String pic_selected;
    private List<SubBean> sub;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getPic_selected() {
        return pic_selected;
    }

    public void setPic_selected(String pic_selected) {
        this.pic_selected = pic_selected;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public void setSub(List<SubBean> sub) {
        this.sub = sub;
    }

    public static class SubBean {
        private String id;
        private String name;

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
    }
}
