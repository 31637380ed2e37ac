package cn.com.dradafen.rongCloud.bean;

/**
 * 功能描述：系统消息的标题和链接
 */
public class ImSystemMsgBean {
    public String title;
    public String url;
}
