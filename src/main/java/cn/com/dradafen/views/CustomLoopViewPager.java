package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dradafen.views.LoopViewPager.LoopViewPager;

/**
 * 经纪人头部卡片用的轮播 ViewPager
 */
public class CustomLoopViewPager extends LoopViewPager {

    public CustomLoopViewPager(Context context) {
        super(context);
    }

    public CustomLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
