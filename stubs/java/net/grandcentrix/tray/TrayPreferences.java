// Stand-in for Tray (net.grandcentrix.tray), written from the app's calls: one module's
// preferences, kept here in the SharedPreferences file named after the module.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.PreferenceAccessor;

public class TrayPreferences implements PreferenceAccessor {

    private static final String VERSION_KEY = "tray_module_version";

    private final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        // Values live in a private SharedPreferences file named after the module, not in Tray's
        // ContentProvider store.
        preferences = context.getApplicationContext().getSharedPreferences(module, Context.MODE_PRIVATE);
        // The new version is only stored: unlike Tray, no onCreate, onUpgrade or onDowngrade hook
        // runs.
        if (preferences.getInt(VERSION_KEY, 0) != version) {
            preferences.edit().putInt(VERSION_KEY, version).commit();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean put(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean put(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    @Override
    public boolean put(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    @Override
    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /** Removes every value of the module (its stored version stays). */
    @Override
    public boolean clear() {
        int version = preferences.getInt(VERSION_KEY, 0);
        return preferences.edit().clear().putInt(VERSION_KEY, version).commit();
    }
}
