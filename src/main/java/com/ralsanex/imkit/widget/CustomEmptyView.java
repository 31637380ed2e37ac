/*
 * Centered grey 14sp text with 40dp top and bottom padding, used as an adapter's empty view.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 列表为空时显示的提示文字
 */
public class CustomEmptyView extends AppCompatTextView {

    public CustomEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converted to pixels with the screen density: at density 3 this is 120px.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public static CustomEmptyView builder(Context context) {
        return new CustomEmptyView(context);
    }

    /**
     * Returns this so it can be chained after builder.
     */
    public CustomEmptyView setContent(String content) {
        setText(content);
        return this;
    }
}
