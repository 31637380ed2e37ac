/*
 * Wraps one int count set at construction, readable only through getCount.
 */
package cn.com.dradafen.utils.holder;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
