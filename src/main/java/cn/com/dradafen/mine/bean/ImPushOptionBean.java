/*
 * Holds one switch as two Strings, tag and not_notify.
 */
package cn.com.dradafen.mine.bean;

import java.io.Serializable;

/**
 * 消息推送开关：tag 区分开关，not_notify 为 0 时开启
 */
public class ImPushOptionBean implements Serializable {

    private String tag;
    /**
     * Compare not_notify as text, as in "0".equals(getNot_notify()), which returns false instead
     * of throwing when the value is null.
     */
    private String not_notify;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNot_notify() {
        return not_notify;
    }

    public void setNot_notify(String not_notify) {
        this.not_notify = not_notify;
    }
}
