/*
 * Holds one content view per provider class inside a message bubble and shows only the view for
 * the current provider. Views are created on first use through provider.newView and kept in the
 * map, so switching message types reuses them instead of creating them again. The gravity methods
 * act on the current view, so they take effect only after inflate.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息气泡中放内容视图的容器。每种模板的内容视图只创建一次，换消息类型时切换显示，
 * 像 ViewStub 一样按需创建。
 */
public class ProviderContainerView extends FrameLayout {
    /**
     * Keyed by provider class, so two providers of the same class share one view.
     */
    private final Map<Class<?>, View> inflatedViews = new HashMap<>();
    private View currentInflateView;

    public ProviderContainerView(Context context) {
        this(context, null);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示 provider 的内容视图，没有就用 provider.newView 创建
     */
    public View inflate(BaseItemProvider provider) {
        View view = inflatedViews.get(provider.getClass());
        if (view == null) {
            view = provider.newView(getContext(), this);
            inflatedViews.put(provider.getClass(), view);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Only the previously shown view needs hiding, because each switch hides the one shown
        // before it.
        if (currentInflateView != null && currentInflateView != view) {
            currentInflateView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        currentInflateView = view;
        return view;
    }

    public View getCurrentInflateView() {
        return currentInflateView;
    }

    public void containerViewLeft() {
        setContentGravity(Gravity.START);
    }

    public void containerViewRight() {
        setContentGravity(Gravity.END);
    }

    public void containerViewCenter() {
        setContentGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void setContentGravity(int gravity) {
        if (currentInflateView != null) {
            // The cast holds because inflate adds each view with this FrameLayout's LayoutParams.
            LayoutParams params = (LayoutParams) currentInflateView.getLayoutParams();
            params.gravity = gravity;
            currentInflateView.setLayoutParams(params);
        }
    }
}
