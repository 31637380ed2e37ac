/*
 * Conversation kinds with a numeric value and a lowercase name, parsed from either form.
 */
package com.ralsanex.imlib.common;

/**
 * 表示会话类型
 */
public enum ConversationType {
    /**
     * 未知类型
     */
    NONE(0, "none"),

    /**
     * 私信会话
     */
    PRIVATE(1, "private"),

    /**
     * 机器人会话
     */
    ROBOT(2, "robot");

    /**
     * These initial values are overwritten by the constructor for every constant.
     */
    private int value = 1;

    private String name = "";

    ConversationType(int value, String name) {
        this.value = value;
        this.name = name;

    }

    /**
     * Unknown values fall back to PRIVATE, not NONE; e.g. parse(7) returns PRIVATE.
     */
    public static ConversationType parse(int v) {
        for (ConversationType type : values()) {
            if (v == type.getValue())
                return type;
        }
        return PRIVATE;
    }

    /**
     * Matching is case-sensitive; unmatched names give PRIVATE, and a null name throws
     * NullPointerException.
     */
    public static ConversationType parse(String name) {
        for (ConversationType conversationType : ConversationType.values()) {
            if (name.equals(conversationType.getName())) {
                return conversationType;
            }
        }
        return PRIVATE;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 获取值
     * @return int值
     */
    public int getValue() {
        return value;
    }
}
