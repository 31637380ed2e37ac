/*
 * Serializable IM settings holding a single vibration switch, on by default, read and written
 * through plain accessors.
 */
package com.ralsanex.imlib.core;

import java.io.Serializable;

/**
 * IM配置类
 */

public class ImConfig implements Serializable {
    /**
     * 震动
     */
    private boolean enableVibrate = true;

    public boolean isEnableVibrate() {
        return enableVibrate;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }
}
