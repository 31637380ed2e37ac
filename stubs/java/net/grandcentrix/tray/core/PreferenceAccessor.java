// Stand-in for Tray (net.grandcentrix.tray), written from the app's calls: the read/write access
// to one module's preferences.
package net.grandcentrix.tray.core;

public interface PreferenceAccessor {

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean put(String key, boolean value);

    boolean put(String key, int value);

    boolean put(String key, long value);

    boolean put(String key, String value);

    boolean remove(String key);

    boolean clear();
}
