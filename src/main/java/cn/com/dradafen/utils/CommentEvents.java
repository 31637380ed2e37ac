/*
 * EventBus event types. Subscribers tell them apart by class. Classes with fields carry their data
 * in final fields set once by the constructor, and the empty classes signal by type alone.
 */
package cn.com.dradafen.utils;

import io.rong.imlib.RongIMClient;

/**
 * EventBus 事件
 */
public class CommentEvents {

    /**
     * 登录状态变化：true 已登录，false 已退出
     */
    public static class LoginEvent {
        /**
         * True after logging in, false after logging out.
         */
        public final boolean login;

        public LoginEvent(boolean login) {
            this.login = login;
        }
    }

    /**
     * 账号在其他设备登录，需要重新登录
     */
    public static class ReloginEvent {
    }

    /**
     * 当前城市已切换
     */
    public static class CityChangedEvent {
    }

    /**
     * 首页需要刷新
     */
    public static class HomeRefreshEvent {
    }

    /**
     * 关注状态已变化
     */
    public static class FollowChangedEvent {
    }

    /**
     * 列表中的一项被点击
     */
    public static class ItemClickEvent {
        /**
         * Index of the clicked item in its list.
         */
        public final int position;

        public ItemClickEvent(int position) {
            this.position = position;
        }
    }

    /**
     * 融云连接状态变化
     */
    public static class ConnectionStatusEvent {
        /**
         * New connection state as reported by RongIMClient.
         */
        public final RongIMClient.ConnectionStatusListener.ConnectionStatus status;

        public ConnectionStatusEvent(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
            this.status = status;
        }
    }

    /**
     * 即时通讯登录结果：connected 是否已连接，message 提示文字
     */
    public static class ImStatusEvent {
        /**
         * Whether the IM connection succeeded. message holds the text to show the user.
         */
        public final boolean connected;
        public final String message;

        public ImStatusEvent(boolean connected, String message) {
            this.connected = connected;
            this.message = message;
        }
    }

    /**
     * 即时通讯已退出
     */
    public static class ImLogoutEvent {
    }

    /**
     * 会话列表需要刷新
     */
    public static class ImRefreshEvent {
    }
}
