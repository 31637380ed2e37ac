package cn.com.dradafen.agent_shop.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

/**
 * Places the tab bar at the header's fix marker once the header is laid out, then removes itself.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AgentShopActivity activity;
    private final View fixViewBottom;

    HeaderLayoutListener(AgentShopActivity activity, View fixViewBottom) {
        this.activity = activity;
        this.fixViewBottom = fixViewBottom;
    }

    @Override
    public void onGlobalLayout() {
        ViewHelper.setY(activity.radioGroup, ViewHelper.getY(fixViewBottom));
        fixViewBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
