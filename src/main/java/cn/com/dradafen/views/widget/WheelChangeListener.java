package cn.com.dradafen.views.widget;

/**
 * 滚轮当前项改变的监听
 */
public interface WheelChangeListener {
    /**
     * 当前项改变时回调
     *
     * @param wheel    改变的滚轮
     * @param oldValue 原来的当前项
     * @param newValue 新的当前项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
