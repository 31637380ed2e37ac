/*
 * Trims surrounding whitespace from coordinate text so it can be parsed as a number. Null passes
 * through unchanged.
 */
package cn.com.dradafen.utils;

/**
 * 坐标文本处理
 */
public class CoordinateUtils {

    /**
     * 把接口返回的坐标文本整理成可解析的数字文本（去掉首尾空白）；null 原样返回
     */
    public static String convertCoordinate(String coordinate) {
        return coordinate == null ? null : coordinate.trim();
    }
}
