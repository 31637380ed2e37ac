/*
 * Shows a house location on a Baidu map with a center marker, searches nearby places by category,
 * and reports walking distance and time to a tapped place. onCreate reads the coordinates, name
 * and content from the Intent and sets up the search clients before the views. The tag
 * RadioButtons each start a 1500 m nearby search, and onGetPoiResult draws one marker per result.
 * Tapping a place marker starts a walking route search from the house to it, and the answer is
 * shown in an info window posted through infoWindowHandler. The title-bar button hands the
 * location to an external map app through a geo URI.
 */
package cn.com.dradafen.house.activity;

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

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.AppUtils2;

import com.baidu.mapapi.map.BaiduMap;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

/**
 * @类说明: 百度地图
 */
public class BaiduMapActivity extends TitleActivity implements OnGetPoiSearchResultListener {

    /**
     * The house's label and description, taken from the "name" and "content" Intent extras and
     * stored in the center marker's extra Bundle.
     */
    private String placeName, placeContent;
    /**
     * The house coordinates from "baidu_x" (longitude) and "baidu_y" (latitude); both default to 0
     * when the extra is absent.
     */
    private double longitude, latitude;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * The keyword of the most recent nearby search; addPoiMarkers uses it to pick the marker icon
     * once results arrive.
     */
    private String searchKeyword;
    private PoiSearch mPoiSearch;
    private RadioGroup tagGroup;
    /**
     * Index of the tag to check when the screen opens; -1, the default when "position" is missing,
     * means no tag and no initial search.
     */
    private int selectedIndex;
    /**
     * One route search client shared by every marker tap; its result listener is replaced on each
     * tap.
     */
    private RoutePlanSearch mSearch;

    /**
     * Shows an InfoWindow carried in msg.obj. showInfoWindow posts here with a 300 ms delay, the
     * same length as the camera animation started on a marker tap, so the window appears once the
     * map has stopped moving.
     */
    Handler infoWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            baiduMap.showInfoWindow((InfoWindow) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the city name and code kept by onSaveInstanceState into the application's
        // static fields when the system rebuilds this activity.
        if (null != savedInstanceState) {
            MyApplication.cityName = savedInstanceState.getString("cityName");
            MyApplication.cityCode = savedInstanceState.getString("cityCode");
        }
        View view = View.inflate(this, R.layout.activity_baidu_map, null);
        addView(view);
        selectedIndex = getIntent().getIntExtra("position", -1);
        longitude = getIntent().getDoubleExtra("baidu_x", 0);
        latitude = getIntent().getDoubleExtra("baidu_y", 0);
        placeName = getIntent().getStringExtra("name");
        placeContent = getIntent().getStringExtra("content");

        // Search clients must exist before initViews, because initViews may call searchPoi for a
        // preselected tag.
        initSearch();
        initViews();
        bindTagListeners();
    }

    private void initViews() {
        //标题
        setTitleText("位置及周边");
        mapView = (MapView) findViewById(R.id.mapView);
        tagGroup = (RadioGroup) findViewById(R.id.linear_map_tags);
        showMap(latitude, longitude);
        // Checking the button here happens before bindTagListeners attaches the change listeners,
        // so only the direct searchPoi call below runs and the map is not cleared.
        if (selectedIndex > -1) {
            RadioButton rb = (RadioButton) tagGroup.getChildAt(selectedIndex);
            rb.setChecked(true);
            searchPoi(rb.getText().toString());
        }
    }

    private void bindTagListeners() {
        titleRight.setText("路线导航");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        // Every child of the tag group is cast to RadioButton, so the layout must hold only
        // RadioButtons.
        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            ((RadioButton) tagGroup.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both the button being unchecked and the one being checked fire this
                    // listener; only the newly checked one clears the overlays and searches. The
                    // center marker removed by clear() is drawn again in onGetPoiResult.
                    if (isChecked) {
                        baiduMap.clear();
                        searchPoi(buttonView.getText().toString());
                    }
                }
            });
        }
    }

    private void initSearch() {
        // 初始化路线检索实例；
        mSearch = RoutePlanSearch.newInstance();
        // 初始化周边poi检索实例；
        mPoiSearch = PoiSearch.newInstance();
        // 设置检索监听器；
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Results arrive asynchronously in onGetPoiResult. The keyword is saved first so that the
     * callback can choose an icon for it.
     */
    private void searchPoi(String type) {
        searchKeyword = type;
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(new LatLng(latitude, longitude));
        // Searches within 1500 metres of the house.
        option.radius(1500);
        option.keyword(type);
        mPoiSearch.searchNearby(option);
    }

    /**
     * Centers the map on the given point at zoom 15, adds the house marker, and installs the map
     * and marker click handlers. Nothing is set up if getMap returns null.
     */
    private void showMap(Double latitude, Double longitude) {
        baiduMap = mapView.getMap();
        if (baiduMap != null) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            //隐藏缩放按钮
            mapView.showZoomControls(false);
            LatLng center = new LatLng(latitude, longitude);
            MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(15f).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            addCenterMarker();
            //隐藏百度logo
            for (int i = 0; i < mapView.getChildCount(); i++) {
                View child = mapView.getChildAt(i);
                if (child instanceof ImageView) {
                    child.setVisibility(View.GONE);
                }
            }

            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

                @Override
                public boolean onMapPoiClick(MapPoi poi) {
                    return false;
                }

                @Override
                public void onMapClick(LatLng point) {
                    // A tap on empty map closes any open info window. POI taps return false, so
                    // the map's default handling is kept.
                    baiduMap.hideInfoWindow();
                }
            });

            //marker点击事件监听
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {

                    baiduMap.hideInfoWindow();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.animateMapStatus(mMapStatusUpdate, 300);
                    //获得marker中的数据
                    Bundle infoBundle = marker.getExtraInfo();
                    final String placeName = infoBundle.getString("name");
                    String placeContent = infoBundle.getString("content");
                    double lat = infoBundle.getDouble("latitude", 0);
                    double lon = infoBundle.getDouble("longitude", 0);
                    // The center marker's Bundle has no "latitude", so getDouble returns the
                    // default 0 and the else branch shows its stored name and content. Place
                    // markers carry real coordinates and get a walking route instead.
                    if (lat != 0) {
                        // The listener captures this marker and its name, so the route result is
                        // labelled with the place that was tapped.
                        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

                            @Override
                            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                                //获取步行线路规划结果
                                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                    return;
                                }
                                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                                    // 起终点或途经点地址有岐义
                                    return;
                                }
                                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                                    // Only the first route line is used. Duration is treated as
                                    // seconds and cut by integer division, so 754 s becomes
                                    // "12分钟".
                                    int distance = result.getRouteLines().get(0).getDistance();
                                    int duration = result.getRouteLines().get(0).getDuration();
                                    showInfoWindow(placeName, distance + "米, 步行" + (duration / 60) + "分钟", marker);
                                }
                            }

                            @Override
                            public void onGetTransitRouteResult(TransitRouteResult result) {
                            }

                            @Override
                            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                            }

                            @Override
                            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                            }

                            @Override
                            public void onGetIndoorRouteResult(IndoorRouteResult result) {
                            }

                            @Override
                            public void onGetBikingRouteResult(BikingRouteResult result) {
                            }

                        });
                        // The route starts at the house coordinates, not at the device's location.
                        PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
                        PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lon));
                        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                    } else {
                        showInfoWindow(placeName, placeContent, marker);
                    }
                    // Returning true marks the tap as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Places the house icon at the current coordinates. Its Bundle holds only "name" and
     * "content", which is how the marker click handler tells it apart from place markers.
     */
    private void addCenterMarker() {
        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_house);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        //往bundle中放入当前marker的数据
        Bundle bundle = new Bundle();
        bundle.putString("name", placeName);
        bundle.putString("content", placeContent);
        //Bundle对象与当前marker关联
        marker.setExtraInfo(bundle);
    }

    /**
     * Builds the info window view and sends it to infoWindowHandler with a delay instead of
     * showing it at once. Tapping the window closes it.
     */
    private void showInfoWindow(String placeName, String placeContent, final Marker marker) {
        final View infoWindow = View.inflate(this, R.layout.map_info_window, null);
        TextView tv_title = (TextView) infoWindow.findViewById(R.id.tv_title);
        tv_title.setText(placeName);
        ((TextView) infoWindow.findViewById(R.id.tv_content)).setText(placeContent);
        infoWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });

        //构建InfoWindow对象，延迟显示
        InfoWindow mInfoWindow = new InfoWindow(infoWindow, marker.getPosition(), -AppUtils2.dip2px(this, 40));
        Message msg = Message.obtain();
        msg.obj = mInfoWindow;
        infoWindowHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                try {
                    // Builds a standard "geo:lat,lon?q=name" URI for any installed map app. If no
                    // app can handle it, startActivity throws, and the catch shows an install
                    // hint.
                    Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + placeName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("您的手机尚未安装地图工具,请先安装地图软件");
                }
                break;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Draws the house marker again before the results, since a tag change clears all overlays
        // before searching.
        addCenterMarker();
        // A null result or RESULT_NOT_FOUND shows a toast. Other error codes add no markers and
        // give no message.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> bundleList = result.getAllPoi();
            addPoiMarkers(bundleList);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    /**
     * Every result shares one icon chosen by the last keyword. A keyword outside the seven listed
     * leaves the icon null.
     */
    public void addPoiMarkers(List<PoiInfo> poiList) {
        BitmapDescriptor bitmap = null;
        if ("地铁".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_subway);
        } else if ("公交".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bus);
        } else if ("学校".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_school);
        } else if ("医院".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_hospital);
        } else if ("购物".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_life);
        } else if ("休闲".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_play);
        } else if ("银行".equals(searchKeyword)) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bank);
        }
        for (PoiInfo poi : poiList) {
            LatLng point = poi.location;
            // zIndex 5 stacks place markers by draw order relative to other overlays.
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(5);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle mkBundle = new Bundle();
            mkBundle.putString("name", poi.name);
            mkBundle.putDouble("latitude", poi.location.latitude);
            mkBundle.putDouble("longitude", poi.location.longitude);
            marker.setExtraInfo(mkBundle);
        }
    }

    /**
     * 保存选中的城市，供系统异常恢复时使用
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved from AppState, not from the static fields, and read back in onCreate.
        outState.putString("cityName", AppState.getCityName(MyApplication.instance));
        outState.putString("cityCode", AppState.getCityCode(MyApplication.instance));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded so it can pause and resume its rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending info window message, so the handler does not touch the map after it is
        // destroyed.
        infoWindowHandler.removeCallbacksAndMessages(null);
        // Both search clients are released here. Their listeners refer back to this activity.
        mPoiSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
        mapView.onDestroy();
    }
}
