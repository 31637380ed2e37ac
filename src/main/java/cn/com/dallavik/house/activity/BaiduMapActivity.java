/*
 * Shows one place on a Baidu map and lets the user look up nearby points of interest by tag. The
 * place's coordinates, name and description arrive as intent extras, and every LatLng here takes
 * baiduY as latitude and baiduX as longitude. Checking a tag radio button calls searchNearby,
 * which records the tag in category and starts an asynchronous PoiSearch. onGetPoiResult then
 * clears the map, re-adds the house marker and draws result markers with an icon chosen from
 * category. Tapping any marker builds an info window that infoWindowHandler shows 300 ms later,
 * and the title's right button hands the location to an external map app through a geo URI.
 */
package cn.com.dallavik.house.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.DensityUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.List;

public class BaiduMapActivity extends TitleActivity implements OnGetPoiSearchResultListener {

    private MapView mapView;
    BaiduMap baiduMap;
    /**
     * Index of the tag radio button to preselect, read from the "position" extra; -1 means no tag
     * is checked at start.
     */
    private int selectedIndex;
    /**
     * Longitude of the place, always the second LatLng argument; 0 when the extra is missing.
     */
    double baiduX = 0;
    /**
     * Latitude of the place, always the first LatLng argument; 0 when the extra is missing.
     */
    double baiduY = 0;
    private String placeName;
    private String placeContent;
    private RadioGroup tagGroup;
    /**
     * Keyword of the latest nearby search; addPoiMarkers reads it to choose the icon for result
     * markers.
     */
    private String category;
    RoutePlanSearch routeSearch;
    private PoiSearch poiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the shared city fields written by onSaveInstanceState, since static fields
        // start over if the process was killed.
        if (savedInstanceState != null) {
            MyApplication.cityName = savedInstanceState.getString("cityName");
            MyApplication.cityCode = savedInstanceState.getString("cityCode");
        }
        addView(View.inflate(this, R.layout.activity_baidu_map, null));

        selectedIndex = getIntent().getIntExtra("position", -1);
        baiduX = getIntent().getDoubleExtra("baidu_x", 0);
        baiduY = getIntent().getDoubleExtra("baidu_y", 0);
        placeName = getIntent().getStringExtra("name");
        placeContent = getIntent().getStringExtra("content");

        // initSearch must run before initViews, because initViews may call searchNearby, which
        // uses poiSearch.
        initSearch();
        initViews();
        // Listeners are attached only after initViews preselects a tag, so setChecked there does
        // not fire them; initViews starts that first search itself, and it runs once.
        setupListeners();

    }

    private void initViews() {
        isListedClass("位置及周边");
        mapView = (MapView) findViewById(R.id.mapView);
        tagGroup = (RadioGroup) findViewById(R.id.linear_map_tags);

        initMap(baiduY, baiduX);

        if (selectedIndex > -1) {
            // selectedIndex must be a valid child index of tagGroup, because getChildAt gives null
            // for any other index.
            RadioButton v = (RadioButton) tagGroup.getChildAt(selectedIndex);
            v.setChecked(true);
            searchNearby(v.getText().toString());
        }
    }

    private void setupListeners() {
        rightTextButton.setText("路线导航");
        rightTextButton.setVisibility(View.VISIBLE);
        // Clicks on the right title button reach onClick below, which opens the route navigation.
        rightTextButton.setOnClickListener(this);

        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            ((RadioButton) tagGroup.getChildAt(i)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    // Checking one button in the group also unchecks the previous one, which calls
                    // this with false; only the newly checked button starts a search.
                    if (isChecked) {
                        searchNearby(((RadioButton) buttonView).getText().toString());
                    }
                }
            });
        }
    }

    private void initSearch() {
        routeSearch = RoutePlanSearch.newInstance(); // 初使化路径规划搜索对象
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    final void searchNearby(String keyword) {
        category = keyword;
        // Searches within radius 1500 around the house location; the answer arrives later in
        // onGetPoiResult.
        poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(baiduY, baiduX)).radius(1500).keyword(keyword));
    }

    @SuppressWarnings("deprecation")
    private void initMap(Double baiduY2, Double baiduX2) {
        baiduMap = mapView.getMap();
        if (baiduMap != null) {
            // 设置地图模式
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // 隐藏缩放控件
            mapView.showZoomControls(false);
            // 设置缩放级别
            LatLng target = new LatLng(baiduY2, baiduX2);
            // Centres the camera on the place at zoom level 15.
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).zoom(15f).build());
            baiduMap.setMapStatus(status);

            // add a marker
            addCenterMarker();

            // 隐藏百度图标
            for (int i = 0; i < mapView.getChildCount(); i++) {
                View child = mapView.getChildAt(i);
                if (child instanceof ImageView) {
                    child.setVisibility(View.GONE);
                }
            }

            // 单击地图的回调
            baiduMap.setOnMapClickListener(new OnMapClickListener() {

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returns false, so a tap on a base-map POI is not reported as handled.
                    return false;
                }

                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap on the map itself closes any open info window.
                    baiduMap.hideInfoWindow();
                }
            });

            // 设置marker点击
            baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // 内容对象
                    Bundle extraInfo = marker.getExtraInfo();
                    // House markers carry both name and content, while result markers from
                    // addPoiMarkers carry no "content" key, so their window gets null content.
                    showInfoWindow(extraInfo.getString("name"), extraInfo.getString("content"), marker);
                    // Returning true marks the marker click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Called again for every search result, after the map has been cleared, so one house marker
     * remains.
     */
    private void addCenterMarker() {
        // 定义Maker坐标点
        LatLng point = new LatLng(baiduY, baiduX);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_house);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);

        // 内容对象
        Bundle barBundle = new Bundle();
        // These are the keys the marker click listener reads to fill the info window.
        barBundle.putString("name", placeName);
        barBundle.putString("content", placeContent);
        marker.setExtraInfo(barBundle);
    }

    // 延时显示信息窗口
    Handler infoWindowHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            InfoWindow infoWindow = (InfoWindow) msg.obj;

            // The handler is created in a field initializer on the main thread, so this runs on
            // the UI thread.
            baiduMap.showInfoWindow(infoWindow);
        }
    };

    private void showInfoWindow(String name, String content, Marker marker) {
        View view = View.inflate(this, R.layout.map_info_window, null);
        // 设置值
        ((TextView)view.findViewById(R.id.tv_title)).setText(name);
        ((TextView)  view.findViewById(R.id.tv_content)).setText(content);
        // 点击信息窗口
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });
        // The window is anchored at the marker's position and offset vertically by minus 40dp,
        // converted to pixels for the screen density.
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -DensityUtils.dip2px(this, 40));
        Message msg = Message.obtain();
        msg.obj = infoWindow;
        // The window appears 300 ms later through infoWindowHandler; onDestroy removes any such
        // message still pending.
        infoWindowHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                try {
                    // Example: baiduY 31.2, baiduX 121.5 and name Park give geo:31.2,121.5?q=Park
                    // for any installed app that handles geo URIs.
                    Uri mUri = Uri.parse("geo:" + baiduY + "," + baiduX + "?q=" + placeName);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the geo URI, which lands here.
                    showToast("您的手机尚未安装地图工具,请先安装地图软件");
                }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The map is cleared first so only the house marker and the current tag's results show.
        baiduMap.clear();
        // Re-adds the house marker, since clear removed every overlay including it.
        addCenterMarker();

        // Any other error code leaves only the house marker on the map, with no message.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("未找到结果");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            addPoiMarkers(result.getAllPoi());
        }
    }

    /**
     * Left empty; only the nearby list result is used.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public void addPoiMarkers(List<PoiInfo> list) {
        // A category other than the seven listed below leaves icon null.
        BitmapDescriptor icon = null;

        // 定义每个Maker点
        if ("地铁".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_subway);
        } else if ("公交".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_bus);
        } else if ("学校".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_school);
        } else if ("医院".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_hospital);
        } else if ("购物".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_life);
        } else if ("休闲".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_play);
        } else if ("银行".equals(category)) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.map_bank);
        }

        for (PoiInfo info : list) {
            // 定义Marker坐标点
            LatLng point = info.location;

            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(point).icon(icon).zIndex(5);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) baiduMap.addOverlay(option);

            // 内容对象
            Bundle barBundle = new Bundle();
            barBundle.putString("name", info.name);
            // Coordinates are stored beside the name; the click listener reads only name and
            // content.
            barBundle.putDouble("latitude", info.location.latitude);
            barBundle.putDouble("longitude", info.location.longitude);
            marker.setExtraInfo(barBundle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the shared city fields so onCreate can put them back after the activity is
        // recreated.
        outState.putString("cityName", MyApplication.cityName);
        outState.putString("cityCode", MyApplication.cityCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to be told of each lifecycle step of its activity, here and in onPause and
        // onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending info-window messages are dropped first, so none reaches the map after it is
        // destroyed.
        infoWindowHandler.removeCallbacksAndMessages(null);
        // 释放检索对象
        this.poiSearch.destroy();
        routeSearch.destroy();
        super.onDestroy();
        mapView.onDestroy();
    }
}
