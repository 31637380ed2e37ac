/*
 * A root object with four properties: a list of PicData, one Counts, a list of TypeData under
 * seltag, and a list of OptionData. Each OptionData carries its own list of TypeData, so TypeData
 * appears at two levels. All nested classes are static and Serializable, so the whole tree
 * serializes together and each piece can also be created or serialized alone. Only OptionData and
 * TypeData have a checked flag.
 */
package cn.com.dradafen.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答首页的配置：轮播图、人数统计、问题分类和筛选项
 */
public class QuestionPresetBean implements Serializable {

    private List<PicData> pic;
    /**
     * counts is a single object, null if unset, so getCounts().getExpert() throws
     * NullPointerException on an unset root.
     */
    private Counts counts;
    /**
     * seltag and each OptionData.type hold TypeData objects. Nothing here copies them, so if the
     * same instance sits in two lists, setting checked on it shows in both.
     */
    private List<TypeData> seltag;
    private List<OptionData> option;

    public List<PicData> getPic() {
        return pic;
    }

    public void setPic(List<PicData> pic) {
        this.pic = pic;
    }

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public List<TypeData> getSeltag() {
        return seltag;
    }

    public void setSeltag(List<TypeData> seltag) {
        this.seltag = seltag;
    }

    public List<OptionData> getOption() {
        return option;
    }

    public void setOption(List<OptionData> option) {
        this.option = option;
    }

    public static class PicData implements Serializable {
        private String id;
        private String img;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    /**
     * All three counts are Strings; numeric use needs parsing, and unset ones are null.
     */
    public static class Counts implements Serializable {
        private String expert;
        private String questionuser;
        private String question;

        public String getExpert() {
            return expert;
        }

        public void setExpert(String expert) {
            this.expert = expert;
        }

        public String getQuestionuser() {
            return questionuser;
        }

        public void setQuestionuser(String questionuser) {
            this.questionuser = questionuser;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }

    public static class OptionData implements Serializable {
        private String id;
        private String name;
        private String img;
        /**
         * img and selimg are two image Strings. The bean never picks between them based on
         * checked; that choice is left to the caller.
         */
        private String selimg;
        private List<TypeData> type;
        /**
         * checked is a primitive boolean defaulting to false and held per instance. Toggling it
         * does not change the checked flags of the TypeData entries in this option's type list.
         */
        private boolean checked;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSelimg() {
            return selimg;
        }

        public void setSelimg(String selimg) {
            this.selimg = selimg;
        }

        /**
         * The type list is returned by reference and is null when unset.
         */
        public List<TypeData> getType() {
            return type;
        }

        public void setType(List<TypeData> type) {
            this.type = type;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class TypeData implements Serializable {
        private String id;
        private String name;
        /**
         * checked defaults to false, and setChecked changes only this instance. Clearing the other
         * entries in a list, if only one may be selected, is left to the caller.
         */
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
