/*
 * Shows a map either to pick and send the device's location or to display a location received in
 * the intent extra "location". initMap must run before initViews, which moves baiduMap, and
 * initViews before setListeners, which uses locateButton. A LocationClient with GPS on and a
 * one-second interval delivers fixes to LocationListener. Unless a received location is shown, the
 * first fix fills locationMessage and the address and centres the map, and the client is then
 * stopped. Reverse geocode results from GeocodeListener replace locationMessage and the address
 * text, and the send, map-move and locate actions are handled by separate listener classes.
 */
package cn.com.dallavik.rongCloud.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import io.rong.message.LocationMessage;

public class BaiduLocationActivity extends TitleActivity {


    /**
     * Built with the activity so it already exists when initMap registers it.
     */
    public LocationListener locationListener = new LocationListener();

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    MyLocationData myLocationData;
    ImageView myLocationImage;
    TextView addressText;
    ImageButton locateButton;
    /**
     * True while showing a received location; location fixes then leave the map marker, address
     * and message untouched.
     */
    private boolean located = false;
    LocationMessage locationMessage;
    GeoCoder geoCoder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_baidu_location, null));
        setTitleText("定位");

        initMap();
        initViews();
        setListeners();

    }


    public void initViews() {
        myLocationImage = (ImageView) findViewById(R.id.img_map_myself_location);
        addressText = (TextView) findViewById(R.id.tv_map_address);
        locateButton = (ImageButton) findViewById(R.id.img_map_locate);
        // A received location is shown as is: the map moves to it and ShownLocationRunnable runs
        // 800 ms after the animation starts.
        if (getIntent().hasExtra("location")) {
            located = true;
            locationMessage = getIntent().getParcelableExtra("location");
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(locationMessage.getLat(), locationMessage.getLng()));
            baiduMap.animateMapStatus(u);
            new Handler().postDelayed(new ShownLocationRunnable(this), 800);
        }
    }

    public void setListeners() {


        // The send button appears only in picking mode, not when a received location is shown.
        if (!getIntent().hasExtra("location")) {
            setRightText("发送", new SendLocationListener(this));
        }


        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));

        locateButton.setOnClickListener(new LocateClickListener(this));
    }

    /**
     * 初始化地图
     */
    protected void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this.locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll gives coordinates in the same system as the map's LatLng; a scan span of 1000 ms
        // asks for a fix every second.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeocodeListener());
    }

    @Override
    protected void onDestroy() {

        // The client and geocoder are released before the map view; setting mapView to null makes
        // any late fix return early in onReceiveLocation.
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
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public class LocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {


            // Also guards fixes that arrive after onDestroy has cleared mapView.
            if (location == null || mapView == null) {
                return;
            }


            // Direction is fixed at 100 rather than taken from the fix.
            myLocationData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();


            if (!located) {
                baiduMap.setMyLocationData(myLocationData);
                addressText.setText(location.getAddress().address);
                // The static image URL puts longitude before latitude; e.g. lat 39.915, lng
                // 116.404 gives center=116.404000,39.915000, since %f prints six decimals.
                locationMessage = LocationMessage.obtain(location.getLatitude(), location.getLongitude(),
                        location.getAddress().address,
                        Uri.parse(
                                String.format("http://api.map.baidu.com/staticimage?center=%f,%f&width=408&height=240&zoom=16",
                                        location.getLongitude(),
                                        location.getLatitude())));

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                baiduMap.animateMapStatus(u);

                new Handler().postDelayed(new CurrentLocationRunnable(this), 800);
            }
            // The client stops after the first non-null fix in either mode, so each start gives a
            // single update.
            locationClient.stop();
        }

    }

    public class GeocodeListener implements OnGetGeoCoderResultListener {
        public GeocodeListener() {
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a null or failed result only a toast is shown, and the previous locationMessage
            // and address stay.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                return;
            }
            locationMessage = LocationMessage.obtain(result.getLocation().latitude, result.getLocation().longitude, result.getAddress(),
                    Uri.parse(
                            String.format("http://api.map.baidu.com/staticimage?center=%f,%f&width=408&height=240&zoom=16",
                                    result.getLocation().longitude,
                                    result.getLocation().latitude)));
            addressText.setText(result.getAddress());
        }
    }
}
