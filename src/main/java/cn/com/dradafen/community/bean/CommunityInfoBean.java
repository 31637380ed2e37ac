/*
 * Plain data holder for one community: identifier, name, address, picture URL, average price with
 * its unit, and an optional nested agent record. Every field is a String or the nested bean, with
 * a getter and setter and no validation, so values leave exactly as they were stored.
 */
package cn.com.dradafen.community.bean;

public class CommunityInfoBean {

    private String sinaid;
    private String communityname;
    private String communityaddress;
    private String picurl;
    /**
     * Price and unit are separate strings, and nothing here joins or parses them, so showing a
     * price means combining both.
     */
    private String avgprice;
    private String priceunit;
    /**
     * Stays null until it is set, so readers must check it before calling its getters.
     */
    private RealagentBean realagent;

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getCommunityaddress() {
        return communityaddress;
    }

    public void setCommunityaddress(String communityaddress) {
        this.communityaddress = communityaddress;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(String avgprice) {
        this.avgprice = avgprice;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public RealagentBean getRealagent() {
        return realagent;
    }

    public void setRealagent(RealagentBean realagent) {
        this.realagent = realagent;
    }

    /**
     * Static nested, so instances need no enclosing CommunityInfoBean; all eight fields are
     * strings with plain accessors.
     */
    public static class RealagentBean {

        private String mobile;
        private String companyname;
        private String name;
        private String deswd;
        private String uid;
        /**
         * work is a string too, so any arithmetic on it needs parsing by the caller.
         */
        private String work;
        private String imid;
        /**
         * Separate from the outer class's field of the same name; each holds its own value.
         */
        private String picurl;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeswd() {
            return deswd;
        }

        public void setDeswd(String deswd) {
            this.deswd = deswd;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getImid() {
            return imid;
        }

        public void setImid(String imid) {
            this.imid = imid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
