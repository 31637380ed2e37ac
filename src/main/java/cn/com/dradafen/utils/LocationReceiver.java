/*
 * Handles the location client's result. It stops the client, and for a fix with a non-empty
 * address it stores the fix globally and in app state. It then reports success, or shows the
 * switch dialog when checking is requested and the located city differs. A null fix or empty
 * address reports an error.
 */
package cn.com.dradafen.utils;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

class LocationReceiver extends BDAbstractLocationListener {
    final LocationRequestCallback owner;
    final LocationClient client;

    LocationReceiver(LocationRequestCallback owner, LocationClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first result makes each request one-shot even though the client is set
        // to a 5000 ms scan span.
        client.stop();
        if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
            LocationHelper.lastLocation = location;
            AppState.saveLocation(owner.context, location.getLongitude(), location.getLatitude());
            String cityName = location.getCity().replace("市", "");
            AppState.saveLocCity(owner.context, cityName);
            if (cityName.equals(AppState.getCityName(owner.context)) || !owner.checkCity) {
                if (owner.callback != null) {
                    owner.callback.onSuccess(location);
                }
            } else {
                // 切换城市
                LocationHelper.showSwitchCityDialog(owner.context, location, new CityChangeAction(this, location));
            }
        } else {
            if (owner.callback != null) {
                owner.callback.onError("定位失败");
            }
        }
    }
}
