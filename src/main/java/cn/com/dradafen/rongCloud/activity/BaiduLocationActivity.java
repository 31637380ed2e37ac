/*
 * Shows a Baidu map for picking or viewing a location, and hands a LocationMessage back through
 * RongCloudManager's location callback. onCreate runs initMap, then initView, then initListeners:
 * the later two use baiduMap and geoCoder, and initListeners binds the locateButton that initView
 * looks up. With a "location" intent extra, the map centres on that message and no send button is
 * shown. Without it, the first GPS fix fills locationMessage and centres the map. Each time the
 * map stops moving, the centre is reverse-geocoded, and the result replaces locationMessage and
 * the address text, so the send button reports whatever was set last.
 */
package cn.com.dradafen.rongCloud.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import io.rong.message.LocationMessage;

public class BaiduLocationActivity extends TitleActivity {
    MapView mapView;
    BaiduMap baiduMap;
    ImageView myLocationImage;
    TextView addressText;
    ImageButton locateButton;
    LocationMessage locationMessage;
    LocationClient locationClient;
    /**
     * Created with the activity so it already exists when initMap registers it with the location
     * client.
     */
    public LocationListener locationListener = new LocationListener();
    /**
     * Last GPS fix, or null until the first callback arrives; the locate button ignores clicks
     * while it is null.
     */
    private MyLocationData locationData;
    /**
     * Set by initView when showing a received location, so that GPS fixes neither move the map nor
     * overwrite locationMessage.
     */
    private boolean locationFromIntent = false;
    GeoCoder geoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view =View. inflate(this,R.layout.activity_baidu_location,null);
        addView(view);
        setTitleText("定位");
        initMap();
        initView();
        initListeners();
    }

    protected void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        //定位
        locationClient = new LocationClient(this);
        //注册监听
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
        // fix, so in practice one fix is used.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
        // The geocoder is created here because the map-status listener set in initListeners calls
        // it whenever a pan or zoom ends.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeListener());
    }

    public void initListeners() {
        // Picking mode only: the send button exists just when no location was passed in.
        if (!getIntent().hasExtra("location")) {
            setRightText("发送", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exactly one of onSuccess or onFailure is called per click, and the screen
                    // then closes either way.
                    if (locationMessage != null) {
                        RongCloudManager.getInstance().getLocationCallback().onSuccess(locationMessage);
                    } else {
                        RongCloudManager.getInstance().getLocationCallback().onFailure("定位失败");
                    }
                    finish();
                }
            });
        }
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Runs after every pan or zoom, including the programmatic animations. The result
                // goes to GeoCodeListener, so the location sent follows the map centre rather than
                // the raw GPS fix.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未定位成功时不处理
                if (locationData == null) {
                    return;
                }
                // Re-applies the stored fix, pans to it, and issues the zoom to level 16 as a
                // separate animation 800 ms later, after the pan has had time to play.
                baiduMap.setMyLocationData(locationData);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(locationData.latitude, locationData.longitude));
                baiduMap.animateMapStatus(update);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                    }
                }, 800);
            }
        });
    }

    public void initView() {
        myLocationImage = (ImageView) findViewById(R.id.img_map_myself_location);
        addressText = (TextView) findViewById(R.id.tv_map_address);
        locateButton = (ImageButton) findViewById(R.id.img_map_locate);
        // Needs baiduMap, so initMap must already have run. The received message becomes
        // locationMessage, and only the camera moves here; no location marker is set.
        if (getIntent().hasExtra("location")) {
            locationFromIntent = true;
            locationMessage = getIntent().getParcelableExtra("location");
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(locationMessage.getLat(), locationMessage.getLng()));
            baiduMap.animateMapStatus(update);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                }
            }, 800);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and the geocoder before the map view is destroyed. Nulling
        // mapView makes a late location callback skip its work, through the check in
        // onReceiveLocation.
        locationClient.stop();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to receive the activity's resume and pause calls itself.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The mapView check drops fixes that arrive after onDestroy.
            if (bdLocation != null && mapView != null) {
                // Always stored, even in viewing mode, so the locate button works there too;
                // direction is fixed at 100.
                locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                if (!locationFromIntent) {
                    baiduMap.setMyLocationData(locationData);
                    addressText.setText(bdLocation.getAddress().address);
                    // The static map image URL takes longitude before latitude in its centre
                    // parameter, hence the argument order. %f prints six decimals, e.g. 116.404
                    // becomes 116.404000.
                    locationMessage = LocationMessage.obtain(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddress().address, Uri.parse(String.format("http://api.map.baidu.com/staticimage?center=%f,%f&width=408&height=240&zoom=16", bdLocation.getLongitude(), bdLocation.getLatitude())));
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                    baiduMap.animateMapStatus(update);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                        }
                    }, 800);
                }
                //定位成功,结束定位
                locationClient.stop();

            }
        }
    }

    public class GeoCodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // On a null or failed result, only a toast is shown, and the previous locationMessage
            // and address text stay as they were.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
            } else {
                // Builds the message the same way as the GPS path, but from the geocoded map
                // centre and its address.
                locationMessage = LocationMessage.obtain(reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getAddress(), Uri.parse(String.format("http://api.map.baidu.com/staticimage?center=%f,%f&width=408&height=240&zoom=16", reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getLocation().latitude)));
                addressText.setText(reverseGeoCodeResult.getAddress());
            }
        }
    }

}
