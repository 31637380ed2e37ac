/*
 * A plain serializable bean for one circle in a list. It has string fields for the circle's
 * identity and display text, plus a list of URLs. It has no logic, so fields that were never set
 * stay null.
 */
package cn.com.dradafen.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子列表中的一个圈子
 */
public class CircleListBean implements Serializable {

    private String gid;
    private String name;
    private String pic;
    private String intro;
    /**
     * active and topic are strings, so show them as given or parse them with care.
     */
    private String active;
    private String topic;
    /**
     * This may be null or empty, so any caller that iterates it has to handle both cases.
     */
    private List<String> headurl;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public List<String> getHeadurl() {
        return headurl;
    }

    public void setHeadurl(List<String> headurl) {
        this.headurl = headurl;
    }
}
