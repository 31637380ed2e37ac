/*
 * Runtime class annotation that subscribes a type to one message type string. It also names the
 * handler class, a processing flag and whether the message is counted, with defaults of
 * DefaultMessageHandler, FLAG_NONE and counted.
 */
package com.ralsanex.imlib.common;

import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.core.push.DefaultMessageHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息订阅注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageSubscribe {
    int FLAG_NONE = 0x00000000;
    int FLAG_ONCE = 0x00000001;
    /**
     * 0x3 includes the FLAG_ONCE bit, so a bit test for FLAG_ONCE also matches FLAG_IMMEDIATE.
     */
    int FLAG_IMMEDIATE = 0x00000003;
    int FLAG_BATCH = 0x00000010;

    /**
     * 所订阅的消息类型
     *
     * @return 返回订阅的消息类型
     */
    String value();

    /**
     * 消息处理类
     *
     * @return {@link MessageHandler} 的实现类
     */
    Class<? extends MessageHandler> messageHandler()
            default DefaultMessageHandler.class;

    /**
     * 消息处理模式，默认 {@link #FLAG_NONE}
     *
     * @return 返回处理模式
     */
    int flag() default FLAG_NONE;

    /**
     * 消息是否计数
     *
     * @return true | false
     */
    boolean isCount() default true;
}
