// Part of the stand-in for the Baidu Map SDK's search services (the vendor's servers cannot be had): every
// search answers on the main looper, as the real ones answer asynchronously.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class Searches {
    private static Handler handler;

    private Searches() {
    }

    public static void answer(Runnable answer) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(answer);
    }
}
