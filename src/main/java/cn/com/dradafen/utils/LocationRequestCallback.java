/*
 * Receives the permission result for a location request and carries its context, callback and
 * checkCity flag on to LocationReceiver.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsanex.library.utils.PermissionHelper;

final class LocationRequestCallback implements PermissionHelper.PermissionCallback {
    final Context context;
    final LocationHelper.LocationCallback callback;
    final boolean checkCity;

    LocationRequestCallback(Context context, LocationHelper.LocationCallback callback, boolean checkCity) {
        this.context = context;
        this.callback = callback;
        this.checkCity = checkCity;
    }

    @Override
    public void onDenied(String[] permissions) {
        if (callback != null) {
            callback.onError("获取定位权限失败");
        }
    }

    @Override
    public void onGranted() { //权限获取成功，开始定位
        // Each grant builds a new client with GPS on, bd09ll coordinates and addresses enabled.
        // Addresses are needed because LocationReceiver treats an empty address as failure. The
        // receiver gets the client so it can stop it.
        LocationClient locationClient = new LocationClient(this.context);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        locationOption.setScanSpan(5000);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(new LocationReceiver(this, locationClient));
        locationClient.start();
    }
}
