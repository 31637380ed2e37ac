/*
 * Holds one group entry as four String properties, gid, name, pic and intro. It has plain getters
 * and setters and no checks, so unset values read back as null.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * 我加入的圈子
 */
public class CircleBean implements Serializable {

    private String gid;
    private String name;
    private String pic;
    private String intro;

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
}
