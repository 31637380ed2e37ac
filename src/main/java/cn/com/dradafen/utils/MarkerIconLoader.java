/*
 * Renders a View into a Baidu map BitmapDescriptor on a background thread and passes it to the
 * callback on the main thread.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

public class MarkerIconLoader extends AsyncTask<View, Void, BitmapDescriptor> {
    private Context context;
    private IconCallback callback;

    public MarkerIconLoader(Context context, IconCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected BitmapDescriptor doInBackground(View... params) {
        // Only the first view passed to execute is rendered.
        return BitmapDescriptorFactory.fromView(params[0]);
    }

    @Override
    protected void onPostExecute(BitmapDescriptor bitmapDescriptor) {
        super.onPostExecute(bitmapDescriptor);
        // The callback is skipped when rendering gave null, no callback was given, or the owning
        // activity is finishing.
        if (bitmapDescriptor != null && callback != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            callback.onIconLoaded(bitmapDescriptor);
        }
    }

    public interface IconCallback {
        void onIconLoaded(BitmapDescriptor icon);
    }
}
