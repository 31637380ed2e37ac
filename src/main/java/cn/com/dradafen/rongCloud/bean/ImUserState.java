/*
 * Wraps the single status string returned for an agent's IM presence.
 */
package cn.com.dradafen.rongCloud.bean;

/**
 * 功能描述：经纪人 IM 在线状态（other/getimstat）
 */
public class ImUserState {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
