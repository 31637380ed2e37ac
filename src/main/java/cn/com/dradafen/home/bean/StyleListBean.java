/*
 * Data holder for skin image sets as a three-level tree: the root keeps a version string and a
 * list of style groups, each group keeps a list of image entries, and each entry keeps two image
 * strings. Every level implements Serializable, which Java serialization requires of each object
 * reached from the root.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 界面样式（换肤图片）列表：vs 为样式版本，每组样式含若干图片项（未选中 img、选中 img_now）
 */
public class StyleListBean implements Serializable {

    /**
     * Held as text; nothing in this class compares or parses it.
     */
    private String vs;
    private List<StyleBean> styles;

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }

    public List<StyleBean> getStyles() {
        return styles;
    }

    public void setStyles(List<StyleBean> styles) {
        this.styles = styles;
    }

    public static class StyleBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String img;
            private String img_now;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_now() {
                return img_now;
            }

            public void setImg_now(String img_now) {
                this.img_now = img_now;
            }
        }
    }
}
