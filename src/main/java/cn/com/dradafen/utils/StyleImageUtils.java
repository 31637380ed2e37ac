/*
 * Applies style icons and colors from the server to views and keeps the style list cached in
 * preferences. loadStyles does nothing for an empty or "0" version and answers from the cache when
 * the cached version matches. Otherwise it fetches the list, stores it, and requests every icon
 * URL one after another through preloadImages before telling the listener. displayStyleImage loads
 * icons straight into image views and routes other views through StyleTextLoadCallback and
 * RadioTintLoadCallback, which use the two state-list builders here.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.dradafen.home.bean.StyleListBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StyleImageUtils {

    /**
     * ColorStateList picks the first state set that matches. So checked, pressed and selected take
     * check, and the trailing empty set, which matches every state, supplies normal. Moving the
     * empty set earlier would hide the other entries.
     */
    public static ColorStateList createCheckedTextColor(int check, int normal) {
        int[] pressColors = new int[]{check, check, check, normal};


        int[][] stateSet = new int[][]{{android.R.attr.state_checked},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                new int[]{}};
        return new ColorStateList(stateSet, pressColors);
    }

    /**
     * Uses the same first-match order as createCheckedTextColor. Bounds are set to a 30dp square
     * because setCompoundDrawables, which RadioTintLoadCallback uses, draws a drawable at its
     * existing bounds, and a drawable with empty bounds would not show.
     */
    public static StateListDrawable createCheckableDrawable(Context context, Bitmap selectBitmap, Bitmap unselectBitmap) {
        BitmapDrawable checkDrawable = new BitmapDrawable(context.getResources(), selectBitmap);
        BitmapDrawable unCheckDrawable = new BitmapDrawable(context.getResources(), unselectBitmap);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
        bg.addState(new int[]{android.R.attr.state_pressed}, checkDrawable);
        bg.addState(new int[]{android.R.attr.state_selected}, checkDrawable);
        bg.addState(new int[]{}, unCheckDrawable);
        bg.setBounds(0, 0, AppUtils2.dp2px(context, 30), AppUtils2.dp2px(context, 30));
        return bg;
    }

    public static void displayBeanImage(Context context, View targetView, StyleListBean.StyleBean.ListBean data) {
        displayStyleImage(context, targetView, data.getImg(), data.getImg_now(), null);
    }

    /**
     * @param imgUrl     未选择状态图标
     * @param imgUrlNow  选中图标
     */
    public static void displayImage(Context context, View targetView, String imgUrl, String imgUrlNow) {
        displayStyleImage(context, targetView, imgUrl, imgUrlNow, null);
    }

    public static void displayStyleImage(Context context, View targetView, String imgUrl, String checkedImageUrl, String textColor) {
        if (targetView == null)
            return;
        // An ImageView gets only the unselected URL, so checkedImageUrl and textColor only affect
        // other kinds of views.
        if (targetView instanceof ImageView) {
            new ImageLoader(context, -1).display(imgUrl, (ImageView) targetView);
        } else {
            new ImageLoader(context, -1).loadWithCallback(imgUrl, new StyleTextLoadCallback(targetView, context, textColor, checkedImageUrl));
        }
    }

    /**
     * Loads the first URL, removes it whether the load succeeds or fails, and then recurses, so
     * requests run one at a time and the listener fires once after the last one. For example,
     * three URLs give three loads and then onStylesLoaded. The caller's list is emptied along the
     * way.
     */
    private static void preloadImages(final Context context, final List<String> urls,
                                      final StyleListBean styleList, final OnStyleLoadListener listener) {
        if (urls.size() == 0) {
            if (listener != null)
                listener.onStylesLoaded(styleList);
        } else {
            ImageLoader imageLoader = new ImageLoader(context, -1);
            imageLoader.loadWithCallback(urls.get(0), new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                    urls.remove(0);
                    preloadImages(context, urls, styleList, listener);
                }

                @Override
                public void onFailure(String imageUri, View view, String failureReason) {
                    urls.remove(0);
                    preloadImages(context, urls, styleList, listener);
                }
            });
        }
    }

    public static void loadStyles(final Context context, String vs, final OnStyleLoadListener listener) {

        // With no usable version the method returns without calling the listener.
        if (TextUtils.isEmpty(vs) || "0".equals(vs))
            return;
        if (!TextUtils.isEmpty(vs)) {
            StyleListBean styles = (StyleListBean) PrefsUtil.getSerializable(context, "styleCache");
            // A cached list whose version equals vs is handed to the listener immediately, with no
            // network request.
            if (styles != null && styles.getVs() != null && styles.getVs().equals(vs)) {
                if (listener != null)
                    listener.onStylesLoaded(styles);
                return;
            }
        }
        HttpClient httpClient = new HttpClient(context);
        RequestParams params = new RequestParams();
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_index/styles"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                StyleListBean styleListBean = JSON.parseObject(response, StyleListBean.class);
                // A response without styles is neither cached nor reported, and onFailure does
                // nothing, so in those cases the listener is not called.
                if (styleListBean.getStyles() != null) {
                    PrefsUtil.putSerializable(context, "styleCache", styleListBean);
                    List<String> preloadImages = new ArrayList<>();
                    // Collects both the unselected and selected icon URLs of every entry and skips
                    // empty ones; duplicate URLs are kept and loaded again.
                    for (StyleListBean.StyleBean bean : styleListBean.getStyles()) {
                        for (StyleListBean.StyleBean.ListBean listBean : bean.getList()) {
                            if (!TextUtils.isEmpty(listBean.getImg()))
                                preloadImages.add(listBean.getImg());
                            if (!TextUtils.isEmpty(listBean.getImg_now()))
                                preloadImages.add(listBean.getImg_now());
                        }
                    }
                    preloadImages(context, preloadImages, styleListBean, listener);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Called on the cache path and again after preloading finishes.
     */
    public interface OnStyleLoadListener {
        public void onStylesLoaded(StyleListBean styleList);
    }
}
