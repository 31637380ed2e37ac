/*
 * Array-backed text source for WheelView. A null array counts as empty, a null element shows as an
 * empty string, and out-of-range indexes give null, which WheelView skips.
 */
package cn.com.dradafen.views.widget.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，每项显示其toString()
 *
 * @param <T> 数组元素类型
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * 第index项的文字，越界时返回null
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
