/*
 * LinearLayout that turns a downward drag into a close request. onInterceptTouchEvent watches
 * gestures headed for the children and takes them over once the finger moves down past the touch
 * slop. onTouchEvent then waits for the finger to lift and calls close when the total downward
 * distance exceeds a third of the layout's height. The two methods share downY and dragging.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 向下拖动超过自身高度的三分之一时回调 CloseListener（用于下拉关闭弹出的面板）
 */
public class MyLinearLayout extends LinearLayout {

    public interface CloseListener {
        void close();
    }

    private CloseListener closeListener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public MyLinearLayout(Context context) {
        this(context, null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; upward moves stay with the children.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true on DOWN keeps the rest of a gesture that no child consumed coming
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                // With a height of 900 pixels, the finger must end more than 300 pixels below
                // where it went down. Shorter drags fall through and close nothing.
                if ((dragging || ev.getY() - downY > touchSlop) && ev.getY() - downY > getHeight() / 3f) {
                    dragging = false;
                    if (closeListener != null) {
                        closeListener.close();
                    }
                    return true;
                }
                dragging = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
