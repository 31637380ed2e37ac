// Stand-in for the Baidu Location SDK's LocationClient (the vendor SDK is not served and reads the
// device's GPS, cells and Wi-Fi). No device is read: start() gives each listener, on the main looper,
// one fix made from the location setting, which the start command and the tests set:
//   the system property "baidu.location", or else the string "location" in the app's
//   SharedPreferences file "baidu_location", as
//   latitude,longitude[,city[,district[,street[,streetNumber]]]]   e.g. 39.915,116.404,北京市,东城区,东长安街,1号
// The address (getAddrStr) is city + district + street + streetNumber, and exists only when a city is set.
// With no setting (or an unreadable one) the fix has no position and no address: a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    public static final String SETTING_PROPERTY = "baidu.location";
    public static final String SETTING_PREFERENCES = "baidu_location";
    public static final String SETTING_KEY = "location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readSetting();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readSetting() {
        String setting = System.getProperty(SETTING_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            setting = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getString(SETTING_KEY, null);
        }
        BDLocation location = new BDLocation();
        if (setting == null) {
            return location;
        }
        String[] parts = setting.split(",", -1);
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return new BDLocation();
        }
        location.city = part(parts, 2);
        location.district = part(parts, 3);
        location.street = part(parts, 4);
        location.streetNumber = part(parts, 5);
        if (location.city != null) {
            StringBuilder address = new StringBuilder(location.city);
            for (String piece : new String[]{location.district, location.street, location.streetNumber}) {
                if (piece != null) {
                    address.append(piece);
                }
            }
            location.addrStr = address.toString();
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return parts.length > index && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }
}
