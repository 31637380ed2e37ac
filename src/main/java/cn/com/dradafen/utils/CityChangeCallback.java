package cn.com.dradafen.utils;

/**
 * 切换城市的回调：用户确认切换到另一城市且该城市的检索条件加载完成后调用
 */
public interface CityChangeCallback {
    /**
     * 城市切换成功；切换后无事可做的页面不必实现
     */
    default void onCitySwitched() {
    }
}
