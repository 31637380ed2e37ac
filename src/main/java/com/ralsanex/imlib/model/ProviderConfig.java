package com.ralsanex.imlib.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息展示模板的配置：模板对应的消息内容类型，以及会话界面中的显示方式
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ProviderConfig {
    /**
     * 模板展示的消息内容类型
     */
    Class<? extends MessageContent> messageContent();

    /**
     * 是否显示头像
     */
    boolean showPortrait() default true;

    /**
     * 是否水平居中显示
     */
    boolean centerInHorizontal() default false;

    /**
     * 是否隐藏消息气泡背景
     */
    boolean hideBackground() default false;

    /**
     * 是否显示已读状态
     */
    boolean showReadState() default false;

    /**
     * 发送中是否显示进度
     */
    boolean showProgress() default true;

    /**
     * 会话列表摘要前是否带发送者名称
     */
    boolean showSummaryWithName() default true;
}
