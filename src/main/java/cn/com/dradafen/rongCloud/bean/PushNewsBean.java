package cn.com.dradafen.rongCloud.bean;

import java.util.List;

/**
 * 功能描述：购房资讯列表
 */
public class PushNewsBean {
    private List<PushNewsEntity> pushNews;

    public void setPushNews(List<PushNewsEntity> recommends) {
        this.pushNews = recommends;
    }

    public List<PushNewsEntity> getPushNews() {
        return this.pushNews;
    }
}
