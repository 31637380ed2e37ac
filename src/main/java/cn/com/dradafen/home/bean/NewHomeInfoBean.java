/*
 * Bundles three home-page sections: hot questions, news and a map flag. Each section is a nested
 * Serializable class, so the whole tree supports Java serialization. AskBean pairs a list of
 * questions with one tcurlall address. NewsInfoBean splits news into image-only entries and top
 * entries that carry a title, type and date. Every field starts null, nothing is validated, and
 * list getters return the stored reference, so edits made through them change the bean.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息：热门问答、资讯和是否显示地图找房
 */
public class NewHomeInfoBean implements Serializable {

    /**
     * Null until set, so check it before calling getList(), which can also return null.
     */
    private AskBean hotask;
    private NewsInfoBean newsinfo;
    /**
     * The flag is wrapped in its own object, so both getIsshowmap() and getIsshow() can return
     * null.
     */
    private isShowMapBean isshowmap;

    public AskBean getHotask() {
        return hotask;
    }

    public void setHotask(AskBean hotask) {
        this.hotask = hotask;
    }

    public NewsInfoBean getNewsinfo() {
        return newsinfo;
    }

    public void setNewsinfo(NewsInfoBean newsinfo) {
        this.newsinfo = newsinfo;
    }

    public isShowMapBean getIsshowmap() {
        return isshowmap;
    }

    public void setIsshowmap(isShowMapBean isshowmap) {
        this.isshowmap = isshowmap;
    }

    public static class AskBean implements Serializable {
        /**
         * A single address for the whole question list, separate from each item's own tcurl.
         */
        private String tcurlall;
        private List<AskItemBean> list;

        public String getTcurlall() {
            return tcurlall;
        }

        public void setTcurlall(String tcurlall) {
            this.tcurlall = tcurlall;
        }

        public List<AskItemBean> getList() {
            return list;
        }

        public void setList(List<AskItemBean> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep, so code outside this class must name it
         * NewHomeInfoBean.AskBean.AskItemBean.
         */
        public static class AskItemBean implements Serializable {
            private String title;
            private String tcurl;
            private String username;
            private String content;
            /**
             * Kept as raw text; no URL check happens here.
             */
            private String headerurl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTcurl() {
                return tcurl;
            }

            public void setTcurl(String tcurl) {
                this.tcurl = tcurl;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeaderurl() {
                return headerurl;
            }

            public void setHeaderurl(String headerurl) {
                this.headerurl = headerurl;
            }
        }
    }


    /**
     * Two separate lists: news holds only img and url, while newstop adds title, type and date,
     * and no shared key links the two.
     */
    public static class NewsInfoBean implements Serializable {
        private List<NewsBean> news;
        private List<NewstopBean> newstop;

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        public List<NewstopBean> getNewstop() {
            return newstop;
        }

        public void setNewstop(List<NewstopBean> newstop) {
            this.newstop = newstop;
        }

        public static class NewsBean implements Serializable {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
        public static class NewstopBean implements Serializable {
            private String title;
            private String url;
            private String type;
            /**
             * Plain text, so sorting by it compares strings unless the value is parsed first.
             */
            private String date;
            private String img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }



    public static class isShowMapBean implements Serializable {
        /**
         * A String rather than a boolean, so callers must compare text, and null means it was
         * never set.
         */
        private String isshow;

        public String getIsshow() {
            return isshow;
        }

        public void setIsshow(String isshow) {
            this.isshow = isshow;
        }
    }
}
