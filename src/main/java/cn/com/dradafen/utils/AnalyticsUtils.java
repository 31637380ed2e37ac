/*
 * Thin static wrappers that pass an event id, and optionally a label, straight to Umeng's
 * MobclickAgent.onEvent.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 */
public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
