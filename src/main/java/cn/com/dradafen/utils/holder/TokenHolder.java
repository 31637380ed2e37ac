/*
 * Defines a class without fields or methods, so it carries nothing.
 */
package cn.com.dradafen.utils.holder;

public class TokenHolder {
}
