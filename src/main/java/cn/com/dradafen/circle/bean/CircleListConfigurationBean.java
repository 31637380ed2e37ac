/*
 * Carries the circle list's filter options in two groups of the same shape, districts and sort
 * orders. Each group is a serializable wrapper around a list of items with an id, a display name
 * and a select flag. The select flags are mutable, so one instance holds both the options that
 * arrived and whichever ones were later marked as chosen.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子列表的筛选配置：城区和排序；select 为页面上的选中状态
 */
public class CircleListConfigurationBean implements Serializable {

    /**
     * Both groups are null until they are set, so check each one before reading its list.
     */
    private districtBean district;
    private orderbyBean orderby;

    public districtBean getDistrict() {
        return district;
    }

    public void setDistrict(districtBean district) {
        this.district = district;
    }

    public orderbyBean getOrderby() {
        return orderby;
    }

    public void setOrderby(orderbyBean orderby) {
        this.orderby = orderby;
    }

    /**
     * This only wraps the list, so an absent or empty list means there are no district choices.
     */
    public static class districtBean implements Serializable {
        private List<districtItem> list;

        public List<districtItem> getList() {
            return list;
        }

        public void setList(List<districtItem> list) {
            this.list = list;
        }

        public static class districtItem implements Serializable {
            public String districtname;
            private String districtid;
            /**
             * Defaults to false, so a parsed item starts unselected unless the data sets the flag.
             */
            private boolean select;

            public String getDistrictname() {
                return districtname;
            }

            public void setDistrictname(String districtname) {
                this.districtname = districtname;
            }

            public String getDistrictid() {
                return districtid;
            }

            public void setDistrictid(String districtid) {
                this.districtid = districtid;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * Same shape as districtBean, with orderid and ordername in place of the district fields.
     */
    public static class orderbyBean implements Serializable {
        private List<orderbyItemBean> list;

        public List<orderbyItemBean> getList() {
            return list;
        }

        public void setList(List<orderbyItemBean> list) {
            this.list = list;
        }

        public static class orderbyItemBean implements Serializable {
            private String orderid;
            private String ordername;
            /**
             * Defaults to false like the district flag. Nothing here keeps only one item selected,
             * so any single-choice rule must be enforced by whoever sets these flags.
             */
            private boolean select;

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getOrdername() {
                return ordername;
            }

            public void setOrdername(String ordername) {
                this.ordername = ordername;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
