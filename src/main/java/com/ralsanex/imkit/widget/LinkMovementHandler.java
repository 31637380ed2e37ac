/*
 * Intercepts link taps in a TextView. When the finger lifts, it finds the clickable span under the
 * touch point and offers that span's URL or text to a listener, which may consume the tap.
 * Otherwise the standard LinkMovementMethod handling runs.
 */
package com.ralsanex.imkit.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接点击先交给 listener：listener 返回 true 表示已处理，否则按默认方式打开链接
 */
public class LinkMovementHandler extends LinkMovementMethod {

    public interface OnLinkClickListener {
        boolean onLinkClick(String text);
    }

    private final OnLinkClickListener listener;

    public LinkMovementHandler(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only finger-up is inspected. Down and move events, and taps the listener declines, go to
        // the superclass, so its default handling still applies.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point from view to layout coordinates by removing padding and
            // adding scroll. For example, a tap at x=50 with 12px left padding and no scroll maps
            // to layout x=38.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                // An empty range at the offset returns the clickable spans covering that
                // character; only the first one is used.
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0) {
                    // A URLSpan yields its target URL; any other clickable span yields the text it
                    // covers.
                    String text = spans[0] instanceof URLSpan ? ((URLSpan) spans[0]).getURL()
                            : buffer.subSequence(buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0])).toString();
                    if (listener != null && listener.onLinkClick(text)) {
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
