package cn.com.dradafen.utils;

/**
 * 城市切换成功的监听
 */
public interface CityChangeListener {
    /**
     * 城市切换成功
     */
    void onSwitchSuccess();
}
