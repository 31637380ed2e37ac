// Stand-in for Tray (net.grandcentrix.tray.TrayPreferences): one module of preferences kept in a
// SharedPreferences file named after the module; the version is stored with it.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.Preferences;

public class TrayPreferences implements Preferences {

    private static final String VERSION_KEY = "__tray_version";
    private final SharedPreferences store;

    public TrayPreferences(Context context, String module, int version) {
        store = context.getApplicationContext().getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        if (store.getInt(VERSION_KEY, 0) != version) {
            store.edit().putInt(VERSION_KEY, version).apply();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    @Override
    public boolean put(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean put(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    @Override
    public boolean put(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    @Override
    public boolean put(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        return store.edit().remove(key).commit();
    }

    @Override
    public boolean clear() {
        int version = store.getInt(VERSION_KEY, 0);
        return store.edit().clear().putInt(VERSION_KEY, version).commit();
    }
}
