/*
 * Plain string holder for a message's extra payload, with getters and setters only and no
 * validation, so any field may be null.
 */
package cn.com.dradafen.rongCloud.bean;

/**
 * 功能描述：消息 extra 字段（JSON）：消息标记、经纪人 id 和美房标记
 */
public class ExtraBean {

    private String message_tag;
    private String agt;
    private String meifang;

    public String getMessage_tag() {
        return message_tag;
    }

    public void setMessage_tag(String message_tag) {
        this.message_tag = message_tag;
    }

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getMeifang() {
        return meifang;
    }

    public void setMeifang(String meifang) {
        this.meifang = meifang;
    }
}
