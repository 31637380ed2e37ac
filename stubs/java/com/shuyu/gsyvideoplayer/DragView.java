// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// A panel that slides up from the bottom to a given height and can be closed.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragView extends FrameLayout {

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the panel with its top this many pixels below the top of its parent. */
    public void show(int top) {
        setTranslationY(top);
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }
}
