/*
 * Binds clicks on the locate image to MapSearchFragment.onClick through a debouncing listener, and
 * unbind detaches that listener and drops both references.
 */
package cn.com.dradafen.map.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class MapSearchFragment_ViewBinding implements Unbinder {
    private MapSearchFragment target;

    private View viewImgMapLocate;

    @UiThread
    public MapSearchFragment_ViewBinding(final MapSearchFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout has no img_map_locate view, and the string only
        // describes this binding in that error.
        view = Utils.findRequiredView(source, R.id.img_map_locate, "method 'onClick'");
        viewImgMapLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewImgMapLocate.setOnClickListener(null);
        viewImgMapLocate = null;
    }
}
