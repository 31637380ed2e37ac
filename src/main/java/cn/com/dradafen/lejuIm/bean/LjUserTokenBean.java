/*
 * Carries the IM token returned by im/token together with the current user's id, name and
 * portrait. It is serializable, so it can travel as an intent extra or be stored with standard
 * Java serialization.
 */
package cn.com.dradafen.lejuIm.bean;

import java.io.Serializable;

/**
 * im/token 返回的 IM 令牌与当前用户资料
 */
public class LjUserTokenBean implements Serializable {

    private String token;
    private String id;
    private String name;
    private String portrait;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
