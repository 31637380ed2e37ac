package com.ralsanex.imlib.common;

/**
 * 计数改变的监听接口
 */
public interface CountChangeListener {
    /**
     * 计数改变
     *
     * @param unreadCount 当前计数
     */
    void onCountChanged(int unreadCount);
}
