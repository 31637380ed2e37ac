/*
 * A ScrollView that passes every scroll offset change, both old and new offsets, to one optional
 * listener. The listener is set with setScrollViewListener and also receives the view itself.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }

    /**
     * While null, scroll changes are handled only by ScrollView and nothing is passed on.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollViewListener != null) {
            // Called after the superclass has handled the change, so the view's scroll position
            // already matches x and y.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }
}
