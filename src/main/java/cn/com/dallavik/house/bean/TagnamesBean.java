package cn.com.dallavik.house.bean;

/**
 * 特色标签Bean
 */
public class TagnamesBean {
}
