/*
 * Wraps an int progress state for a conversation item.
 */
package com.ralsanex.imkit.ui;

/**
 * 会话条目的进度状态（上传百分比，100 表示完成）
 */
public class ReadStateParam {
    private final int state;

    public ReadStateParam(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
