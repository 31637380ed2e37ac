// Stand-in for the Baidu Map SDK's initializer (the vendor SDK is not served and needs native code).
// It only keeps the application context, which the map stand-ins use to load resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it is called. */
    public static Context getContext() {
        return context;
    }
}
