/*
 * Single-line TextView that truncates overflowing text in the middle, so both its start and its
 * end stay visible; setAdaptiveText only sets the text.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文件名显示：一行放不下时省略中间部分，保留扩展名
 */
public class EllipsizeTextView extends AppCompatTextView {

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setAdaptiveText(String text) {
        setText(text);
    }
}
