/*
 * Plain settings for one swipe-menu button, read when the row layout builds the button. The
 * resource-id setters resolve strings and drawables through the item's context.
 */
package cn.com.dradafen.views.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 侧滑菜单中的一项：背景、图标、文字及宽度
 */
public class SwipeMenuItem {

    private int id;
    private Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * Defaults to 0, which as an ARGB color is fully transparent, so the title is invisible unless
     * a color is set.
     */
    private int titleColor;
    /**
     * In sp; 0 or less keeps the TextView's default size.
     */
    private int titleSize;
    /**
     * In pixels, used as the button's layout width; left at 0, the button takes no width.
     */
    private int width;
    private TextView titleView;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = ContextCompat.getDrawable(context, resId);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** 显示本项文字的控件；菜单显示之前为 null */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Set by the row layout each time it rebuilds the menu, so it points at the most recent button
     * text.
     */
    void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
