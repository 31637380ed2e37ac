/*
 * Pairs a message summary with its extra string. The no-argument constructor leaves both null for
 * the setters to fill; the two-argument one sets both at once.
 */
package cn.com.dradafen.rongCloud.bean;

/**
 * 功能描述：上传到服务器的消息内容：摘要和 extra
 */
public class ImMsgContentBean {

    private String value;
    private String extra;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ImMsgContentBean() {
    }

    public ImMsgContentBean(String value, String extra) {
        this.value = value;
        this.extra = extra;
    }
}
