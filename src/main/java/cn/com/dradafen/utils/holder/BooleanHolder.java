/*
 * Wraps a single immutable boolean value fixed by the constructor.
 */
package cn.com.dradafen.utils.holder;

public class BooleanHolder {
    public final boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
