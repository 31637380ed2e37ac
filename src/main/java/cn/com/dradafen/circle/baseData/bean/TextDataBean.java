package cn.com.dradafen.circle.baseData.bean;

/**
 * Type "0": a text-only item; it carries nothing beyond the shared fields.
 */
public class TextDataBean extends BaseDataBean {
}
