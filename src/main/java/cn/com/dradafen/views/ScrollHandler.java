/*
 * Polls a NotifyingScrollView's scroll position on the main looper until it stops changing. Each
 * message reads getScrollY and passes it to onNewScroll. It reposts itself 5 ms later while the
 * value differs from the previous read. The view is held weakly, so a message that arrives after
 * the view is gone does nothing.
 */
package cn.com.dradafen.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 手指抬起后滚动还会继续（惯性滑动）：每 5 毫秒取一次滚动位置更新标题栏，直到滚动停止
 */
class ScrollHandler extends Handler {

    private final WeakReference<NotifyingScrollView> viewRef;
    /**
     * -1 marks a fresh run, so the first message always schedules another poll.
     */
    private int lastScrollY = -1;

    ScrollHandler(NotifyingScrollView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<NotifyingScrollView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        NotifyingScrollView view = viewRef.get();
        if (view == null) {
            return;
        }
        int scrollY = view.getScrollY();
        view.onNewScroll(scrollY);
        if (scrollY != lastScrollY) {
            lastScrollY = scrollY;
            sendMessageDelayed(obtainMessage(), 5);
        } else {
            // Two equal reads in a row mean scrolling has stopped; the reset lets the next run
            // start fresh.
            lastScrollY = -1;
        }
    }
}
