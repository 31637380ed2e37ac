/*
 * Hands out view IDs: from API 17 on it uses View.generateViewId. Below that, a compare-and-set
 * loop over a shared counter returns values from 1 to 0x00FFFFFF, wrapping back to 1, and retries
 * when another thread changed the counter first.
 */
package cn.com.dradafen.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    private static final AtomicInteger ID_COUNTER = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = ID_COUNTER.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1;
                if (ID_COUNTER.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else
            return View.generateViewId();
    }

}
