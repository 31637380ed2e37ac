package cn.com.dradafen.utils;

/**
 * 应用配置
 */
public class AppConfig {

    /** 调试版本：崩溃只在本地保存并可在页面上查看，不上报 */
    public static boolean isDebug = false;
}
