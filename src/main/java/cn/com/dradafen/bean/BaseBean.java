package cn.com.dradafen.bean;

import java.io.Serializable;

/**
 * 基础数据Bean
 * 
 */
public class BaseBean implements Serializable {
}
