/*
 * Entry point for single location requests and the prompt to switch cities.
 * requestLocationAndCheckCity asks for coarse and fine location permission. Once it is granted,
 * LocationRequestCallback starts a location client, and LocationReceiver stores each usable fix in
 * the shared lastLocation field. The receiver then either reports the fix or, when city checking
 * is on and the located city differs from the saved one, calls showSwitchCityDialog. Confirming
 * the dialog saves the location, city and reliability flag to app state, then loads city options
 * and notifies the CityChangeCallback.
 */
package cn.com.dradafen.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.views.FullScreenDialog;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.ralsanex.library.utils.PermissionHelper;

/**
 * 百度定位辅助类
 */
public class LocationHelper {

    /**
     * 定位结果回调接口
     */
    public interface LocationCallback {
        public void onSuccess(BDLocation location);

        public void onError(String message);
    }

    /**
     * 城市切换回调类
     */
    public static abstract class CityChangeCallback {
        /**
         * 城市切换成功回调
         */
        abstract public void onSwitched();

        /**
         * 数据加载成功回调
         */
        public void onLoaded() {

        }

        /**
         * 取消切换回调
         */
        public void onCancel() {

        }
    }

    /**
     * Set by LocationReceiver for each fix with a non-empty address and null until then; read by
     * getLastLocation and getLastLatLng.
     */
    static BDLocation lastLocation;

    /**
     * 展示切换城市对话框
     */
    public static void showSwitchCityDialog(final Context context, final BDLocation location, final CityChangeCallback callback) {
        final FullScreenDialog dialog = new FullScreenDialog(context, R.layout.fnj_horizontal_btn_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText("是否切换到当前城市？");
        Button dialog_left_btn = (Button) dialog.findViewById(R.id.dialog_left_btn);
        Button dialog_right_btn = (Button) dialog.findViewById(R.id.dialog_right_btn);
        dialog_right_btn.setText("确定");
        dialog_left_btn.setText("取消");
        dialog_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailing "市" is stripped so the name matches stored city names. A city with
                // no record or no city code ends in a toast and leaves the dialog open, with
                // nothing saved.
                String city = location.getCity().replace("市", "");
                CityBean cityBean = CityDao.getCityByName(context, city);
                if (cityBean == null || TextUtils.isEmpty(cityBean.citycode)) {
                    Toast.makeText(context, "当前城市未开通服务", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Everything is persisted before options load, so the options request reads the
                // city code saved just above.
                AppState.saveLocation(context, location.getLongitude(), location.getLatitude());
                AppState.saveLocCity(context, city);
                AppState.saveCity(context, city, cityBean.citycode);
                PrefsUtil.putInt(context, "is_reliable", cityBean.is_reliable);
                PrefsUtil.putString(context, "selectCity", cityBean.cityname + ":" + cityBean.citycode + ":" + cityBean.is_reliable);

                // onLoaded fires from the options result callback, so it may run after onSwitched,
                // which is called right after dismissal.
                CityDao.loadOptionsForCity(context, AppState.getCityCode(context), new AppState.ResultCallback<OptionListBean>() {
                    @Override
                    public void onResult(OptionListBean context) {
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                });
                dialog.dismiss();

                if (callback != null) {
                    callback.onSwitched();
                }
            }
        });
        // Cancel only dismisses and notifies; no app state is changed.
        dialog_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }


    /**
     * 请求定位
     */
    public static void requestLocation(final Context context, final LocationCallback callback) {
        requestLocationAndCheckCity(context, callback, false);
    }

    /**
     * 请求定位，checkCity为true且定位城市与当前选择城市不同时弹出切换城市对话框
     */
    public static void requestLocationAndCheckCity(final Context context, final LocationCallback callback, final boolean checkCity) {
        // The permission callback carries context, callback and checkCity onward: denial reports
        // an error, and a grant starts locating.
        PermissionHelper.requestPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new LocationRequestCallback(context, callback, checkCity));
    }

    /**
     * 获取最后一次定位信息
     */
    public static BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * LatLng takes latitude first; returns null until a fix has been stored.
     */
    public static LatLng getLastLatLng() {
        if (lastLocation != null) {
            return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        return null;
    }
}
