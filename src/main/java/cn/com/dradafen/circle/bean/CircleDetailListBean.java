/*
 * Holds a circle's detail response in two serializable parts: InfoBean describes the circle and
 * whether the user has joined, and AskBean holds its question-and-answer block. Both parts only
 * hold fields with getters and setters, so any parsing or defaulting happens elsewhere, and a part
 * that was never set stays null.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;

/**
 * 圈子详情：圈子信息和问答区
 */
public class CircleDetailListBean implements Serializable {

    /**
     * This stays null unless it is set, so readers should check it before reading the circle's
     * fields.
     */
    private InfoBean info;
    /**
     * The ask block can be null on its own even when info is present, so check it separately.
     */
    private AskBean ask;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public AskBean getAsk() {
        return ask;
    }

    public void setAsk(AskBean ask) {
        this.ask = ask;
    }

    /**
     * 圈子信息；isfollow 为 1 表示已加入
     */
    public static class InfoBean implements Serializable {

        /**
         * The circle id is kept as a string, like every other id in these beans.
         */
        private String gid;
        private String name;
        private String intro;
        private String pic;
        private String share_url;
        /**
         * active, topic and follow are held as strings, so any numeric use needs a parse. That
         * parse can throw on empty or non-numeric text.
         */
        private String active;
        private String topic;
        private String follow;
        /**
         * This is an int, unlike the string fields around it, so a value that was never set reads
         * as 0. That means not joined, and only 1 means joined.
         */
        private int isfollow;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }
    }

    /**
     * 圈子的问答区
     */
    public static class AskBean implements Serializable {

        /**
         * Every field here is a nullable string, and a field that was never set stays null.
         */
        private String questionid;
        private String question;
        private String answer;
        private String describe;
        /**
         * tcurl and tcurlall are two separate strings, and nothing here derives one from the
         * other.
         */
        private String tcurl;
        private String tcurlall;

        public String getQuestionid() {
            return questionid;
        }

        public void setQuestionid(String questionid) {
            this.questionid = questionid;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getTcurl() {
            return tcurl;
        }

        public void setTcurl(String tcurl) {
            this.tcurl = tcurl;
        }

        public String getTcurlall() {
            return tcurlall;
        }

        public void setTcurlall(String tcurlall) {
            this.tcurlall = tcurlall;
        }
    }
}
