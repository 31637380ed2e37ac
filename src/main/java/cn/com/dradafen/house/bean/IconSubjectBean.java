/*
 * Groups the two types used for the house list's entry icons and topics. The outer class holds no
 * fields of its own, so only the two nested types carry data.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;

/**
 * 房源列表页的入口图标和专题
 */
public class IconSubjectBean implements Serializable {


    /**
     * Entry icon: a display name, an image reference, and the imark and umcode strings, stored as
     * given with no checks.
     */
    public static class IconBean implements Serializable {
        private String name;
        private String pic;
        private String imark;
        private String umcode;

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

        public String getImark() {
            return imark;
        }

        public void setImark(String imark) {
            this.imark = imark;
        }

        public String getUmcode() {
            return umcode;
        }

        public void setUmcode(String umcode) {
            this.umcode = umcode;
        }
    }

    /**
     * Topic banner: an image reference and a link URL. Either may be null when absent.
     */
    public static class SubjectBean implements Serializable {
        private String pic;
        private String linkurl;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
    }
}
