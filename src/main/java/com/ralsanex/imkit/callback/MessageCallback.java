package com.ralsanex.imkit.callback;

import android.content.Context;

import com.ralsanex.imkit.message.LocationMessage;

/**
 * 由宿主应用实现的消息回调：位置消息的查看和位置的选取交给宿主
 */
public interface MessageCallback {

    /**
     * 点击会话中的位置消息
     */
    void showLocation(Context context, LocationMessage message);

    /**
     * 点击输入栏的位置插件，选好位置后由宿主发送给 targetId
     */
    void pickLocation(Context context, String targetId);
}
