/*
 * Two plain constants, WEIXIN and SINA, with no fields or methods.
 */
package cn.com.dradafen.utils.enumutil;

/**
 * 需要检查是否安装的分享应用
 */
public enum CheckShareAppEnum {
    WEIXIN, SINA
}
