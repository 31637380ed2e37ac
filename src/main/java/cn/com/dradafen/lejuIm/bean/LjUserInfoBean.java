/*
 * Carries the user profile list returned by im/users: a list of entries, each with an id, a name
 * and a portrait.
 */
package cn.com.dradafen.lejuIm.bean;

import java.util.List;

/**
 * im/users 返回的用户资料列表
 */
public class LjUserInfoBean {

    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One user's profile; every field is a string and null when unset.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String portrait;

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
}
