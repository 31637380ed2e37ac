/*
 * Placeholder view for an empty list, built in code as a centred vertical stack: an image, grey
 * hint text and a red button. The image and the button take no space until setImgRes or setBtn
 * makes them visible. The setters return this, so a caller can chain builder(context) with the
 * parts it needs.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空时显示的视图：可选的图片、提示文字和按钮
 */
public class CustomEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView contentView;
    private final TextView button;

    /**
     * Same as the constructor; it only lets setup read as a call chain.
     */
    public static CustomEmptyView builder(Context context) {
        return new CustomEmptyView(context);
    }

    public CustomEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Asks to fill its parent, though a parent adding this view with its own layout params
        // replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 30dp of padding on every side keeps the content away from the edges.
        int padding = dp(30);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        // GONE rather than INVISIBLE, so an unset image leaves no gap above the text.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.CENTER);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text sits 12dp below the image slot; with the image GONE, only this margin and the
        // padding remain above it.
        contentParams.topMargin = dp(12);
        addView(contentView, contentParams);
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#E63232"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(20), dp(8), dp(20), dp(8));
        // Hidden until setBtn, so an empty view without an action shows no button.
        button.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        addView(button, buttonParams);
    }

    private int dp(int value) {
        // dp to pixels rounded to nearest: at density 1.5, 12dp is 18.0, plus 0.5 gives 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public CustomEmptyView setContent(String content) {
        // The hint text is always visible; with no text set it is empty.
        contentView.setText(content);
        return this;
    }

    public CustomEmptyView setImgRes(int resId) {
        imageView.setImageResource(resId);
        // Setting an image also makes it visible; nothing here hides it again.
        imageView.setVisibility(VISIBLE);
        return this;
    }

    public CustomEmptyView setBtn(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Text, listener and visibility change together, so a shown button always has the latest
        // listener.
        button.setVisibility(VISIBLE);
        return this;
    }
}
