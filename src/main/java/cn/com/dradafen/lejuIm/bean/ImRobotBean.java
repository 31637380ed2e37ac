/*
 * Holds the smart customer service's question categories; only the nested CategoryBean, which
 * carries a category name, has any fields.
 */
package cn.com.dradafen.lejuIm.bean;

import java.io.Serializable;

/**
 * 智能客服的问题分类
 */
public class ImRobotBean implements Serializable {


    public static class CategoryBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
