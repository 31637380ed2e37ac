/*
 * A TextView that runs Linkify over every text it is given, marking web URLs, phone numbers and
 * email addresses as URLSpans, and can drop the underline from those links.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动识别网址、电话和邮箱并标成链接的消息文本
 */
public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is passed through without linking.
        if (text == null) {
            super.setText(null, type);
            return;
        }
        // Copying into a SpannableString keeps existing spans and gives Linkify text it can
        // change.
        Spannable spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // Forcing SPANNABLE makes getText return a Spannable, which stripUnderlines depends on.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * 链接去掉下划线，保留链接颜色
     */
    public void stripUnderlines() {
        // Each setText links the text again with underlined spans, so this must be called after
        // every setText.
        CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            // The replacement keeps the URL and the range, and turns off only the underline after
            // the default link styling.
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
