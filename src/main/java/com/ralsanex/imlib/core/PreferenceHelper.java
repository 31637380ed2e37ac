/*
 * Static key-value facade over one lazily created Tray preferences instance named after the app
 * package. Every getter and setter goes through getPrefs, so the first call creates the store and
 * all later calls share it.
 */
package com.ralsanex.imlib.core;

import android.content.Context;

import net.grandcentrix.tray.core.PreferenceAccessor;

public class PreferenceHelper {

    private static class PrefsDatabase extends net.grandcentrix.tray.TrayPreferences {
        public PrefsDatabase(Context context) {
            // The module name is the app package name, and the version is PREFS_VERSION.
            super(context, context.getPackageName(), PREFS_VERSION);
        }
    }

    private static final int PREFS_VERSION = 1;
    /**
     * volatile lets the double-checked creation in getPrefs publish a fully built instance.
     */
    private static volatile PrefsDatabase prefs;

    /**
     * Private and empty; the class is only used statically.
     */
    private PreferenceHelper(Context context) {
    }

    public static void clear(Context context) {
        getPrefs(context).clear();
    }

    /**
     * Only the first caller's Context is used; later Contexts are ignored once the instance
     * exists.
     */
    private static PrefsDatabase getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PreferenceHelper.class) {
                if (prefs == null) {
                    prefs = new PrefsDatabase(context);
                }
            }
        }
        return prefs;
    }

    /**
     * Missing keys read as false here, as 0 and 0L in getInt and getLong, and as null in
     * getString.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultV) {
        return getPrefs(context).getBoolean(key, defaultV);
    }

    public static int getInt(Context context, String key) {
        return getIntWithDefault(context, key, 0);
    }

    public static int getIntWithDefault(Context context, String key, int defaultV) {
        return getPrefs(context).getInt(key, defaultV);
    }

    public static long getLong(Context context, String key) {
        return getLongWithDefault(context, key, 0L);
    }

    public static long getLongWithDefault(Context context, String key, long defaultV) {
        return getPrefs(context).getLong(key, defaultV);
    }

    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defaultV) {
        return getPrefs(context).getString(key, defaultV);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).put(key, value);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).put(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).put(key, value);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).put(key, value);
    }

    /**
     * A null key is skipped, though the store is still created if it did not exist.
     */
    public static void remove(Context context, String key) {
        PreferenceAccessor prefs = getPrefs(context);
        if (key != null)
            prefs.remove(key);
    }
}
