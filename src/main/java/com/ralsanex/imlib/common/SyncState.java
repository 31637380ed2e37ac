/*
 * Sync event values with a code, a message and string extras. Five shared static instances cover
 * idle, sync start, sync end, session list scroll-to-top and message list events.
 */
package com.ralsanex.imlib.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步状态
 */

public class SyncState {
    /**
     * 空闲状态
     */
    public static SyncState IDLE = new SyncState(0, "");

    /**
     * 开始同步
     */
    public static SyncState SYNC_START = new SyncState(1, "开始同步");

    /**
     * 结束同步
     */
    public static SyncState SYNC_END = new SyncState(2, "结束同步");

    /**
     * 会话列表滑动到顶
     */
    public static SyncState SESSION_LIST_SCROLL_TOP = new SyncState(3, "会话列表滑动到顶");

    /**
     * 消息列表交互事件
     */
    public static SyncState MESSAGE_LIST_EVENT = new SyncState(4, "消息列表交互事件");


    private int code;
    private String message;
    /**
     * Each instance owns its own map, so putExtra on a shared constant like SYNC_START changes
     * what every holder of that constant sees.
     */
    private Map<String, String> extras = new HashMap<>();

    public SyncState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns this so extras can be chained.
     */
    public SyncState putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }
}
