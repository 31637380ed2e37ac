/*
 * Shows house listings as markers on a Baidu map and lets the user filter, search and pick a
 * community to open its info dialog. onCreate binds views, listeners, the map and the data in that
 * order. The map-loaded callback makes the first marker request at zoom 12, and after that any
 * finished camera move whose zoom differs from currentZoom makes a new request. requestMarkers
 * builds its query from the shared searchParams plus the visible bounds, and renderMarkers diffs
 * the reply against markersByKey, so only new, changed or vanished markers touch the map. Camera
 * moves started by taps or filters park a Runnable in pendingClicks, keyed by the target
 * "lat,lng", and onMapStatusChangeFinish runs it once the camera settles on exactly that point.
 */
package cn.com.dallavik.house.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.house.bean.ChildBean;
import cn.com.dallavik.house.bean.DistinctBlockOptionBean;
import cn.com.dallavik.house.bean.HouseOptionBean;
import cn.com.dallavik.house.bean.MapSearchBean;
import cn.com.dallavik.house.dialog.HouseInfoDialog;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.ComUtil;
import cn.com.dallavik.utils.event.MessageCountEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.ClearEditText;
import cn.com.dallavik.views.FloatDialog;
import cn.com.dallavik.views.SearchTabsLayout;
import cn.com.dallavik.views.myexpandtabview.util.ExpandTabViewInitializer;
import cn.com.dallavik.views.myexpandtabview.view.BusinessClearListener;
import cn.com.dallavik.views.myexpandtabview.view.BusinessFilterView;
import cn.com.dallavik.views.myexpandtabview.view.DistrictClearListener;
import cn.com.dallavik.views.myexpandtabview.view.DistrictFilterView;
import cn.com.dallavik.views.myexpandtabview.view.MoreClearListener;
import cn.com.dallavik.views.myexpandtabview.view.MoreFilterView;
import cn.com.dallavik.views.myexpandtabview.view.MyExpandTabView;
import cn.com.dallavik.views.myexpandtabview.view.PriceClearListener;
import cn.com.dallavik.views.myexpandtabview.view.PriceFilterView;
import cn.com.dallavik.views.myexpandtabview.view.RoomClearListener;
import cn.com.dallavik.views.myexpandtabview.view.RoomFilterView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图模块入口
 */
public class HouseOnMapActivity extends TitleActivity implements OnClickListener {

    /**
     * Three zoom tiers. requestMarkers and renderMarkers snap any float zoom onto one of them: 16
     * or more is near, 14 up to 16 is mid, anything lower is far. For example, 15.3 becomes 14 and
     * 11.0 becomes 12.
     */
    private class ZoomLevels {
        static final int zoomFar  = 12;
        static final int zoomMid  = 14;
        static final int zoomNear = 16;
    }

    /** 地图组件 */
    private MapView mapView;
    BaiduMap baiduMap;
    MyLocationData myLocationData;
    LocationClient locationClient;

    /**
     * Last finished camera status, written on every onMapStatusChangeFinish.
     */
    MapStatus tempMapStatus;
    /**
     * Tier of the last rendered batch. renderMarkers clears the whole map when a batch arrives
     * with a different tier, so markers from two tiers never mix.
     */
    private int lastZoom;
    LinearLayout statusBar;
    int houseType;
    SearchTabsLayout searchTabsLayout;
    int screenWidth;
    int screenHeight;
    Marker selectedMarker;

    /**
     * Distance in pixels that statusBar slides up while the info dialog is open. It is first
     * computed in initViews5, and showInfoDialog recomputes it if it is still 0.
     */
    int headerHeight = 0;
    ClearEditText searchEdit;
    HouseInfoDialog infoDialog;

    // 地图模块关联的筛选组件
    MyExpandTabView expandTabView;
    DistrictFilterView districtFilter;
    private PriceFilterView priceTab;
    private RoomFilterView roomTab;
    private MoreFilterView moreTab;
    private BusinessFilterView businessTab;
    String from;

    HttpClient requester;
    private ImageView backButton;
    private ImageView houseListButton;
    private ImageView locationButton;

    private View msgLayout;
    private TextView msgNumView;

    MapStatus savedMapStatus;
    /**
     * Shared filter state. Every marker request, the list screens and the info dialog serialize it
     * through toString.
     */
    SearchParams searchParams = new SearchParams();
    PoiSearch poiSearch;
    Drawable drawable;
    /**
     * Latched true by the first finished camera move whose zoom differs from currentZoom. It also
     * makes buildFilterTab reset the "more" filters.
     */
    boolean needRefresh = false;
    boolean cityDialogShown = false;
    /**
     * Zoom of the last request. Code that starts an animated move sets this to the target zoom
     * first, so arriving there does not trigger a second request; the pending Runnable loads
     * instead.
     */
    float currentZoom = 12f;
    /**
     * Starts at 1; onMapStatusChange then switches it between satellite (zoom 16 or more) and
     * normal.
     */
    int mapType = 1;

    LatLng centerLatLng;

    /**
     * Markers on the map, keyed "baidu_x,baidu_y,tier" with longitude first, e.g. "120.1,30.2,14".
     * renderMarkers and initViews keep it in step with the overlays.
     */
    HashMap<String, Marker> markersByKey = new HashMap<String, Marker>();
    /**
     * One-shot actions keyed by a camera target as "latitude,longitude". onMapStatusChangeFinish
     * removes and runs an entry only when a move ends exactly at that string; otherwise the entry
     * stays.
     */
    HashMap<String, Runnable> pendingClicks = new HashMap<String, Runnable>();
    List<Marker> markerList = new ArrayList<Marker>();

    /**
     * Top of the visible window frame in pixels, captured once in initViews5 and added into
     * headerHeight.
     */
    private int topOffset = 0;
    /**
     * While true, map touches do not dismiss the info dialog. selectMarker sets it; the dialog's
     * back-key and dismiss handlers clear it.
     */
    boolean isMarkerSelected = false;
    boolean isSingleResult = false;
    /**
     * One inflated view shared by every far and mid marker icon. Each createMarkerView call
     * overwrites its two texts before BitmapDescriptorFactory.fromView turns it into an icon.
     */
    private View keywordMarkerView = null;
    /**
     * Shared view for the near-tier "un_select" icon only. Selected styles inflate a fresh view so
     * their background never sticks to this shared one.
     */
    private View markerView2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved bundle, so the base class gets no state to restore; the
        // real bundle goes only to restoreAppState.
        super.onCreate(null);
        restoreAppState(savedInstanceState);
        setContentView(R.layout.activity_house_on_map);
        // Must run first, because bindListeners and initMap use the views it finds.
        initViews5();

        bindListeners();
        initMap();
        // Runs after initMap because it registers the load callback on baiduMap, which initMap
        // assigns. It also creates requester, which every marker request needs.
        initData();
        // Paired with the unregister in onDestroy; delivers MessageCountEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the header, map, filter fragment, buttons and unread badge, then captures screen
     * metrics and the header height once.
     */
    private void initViews5() {
        statusBar = (LinearLayout) findViewById(R.id.layout_map_status_bar);
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.layout_map_header);
        mapView = (MapView) findViewById(R.id.mapView);
        expandTabView = (MyExpandTabView)
                getSupportFragmentManager().findFragmentById(R.id.expand_tabview);

        backButton = (ImageView) findViewById(R.id.iv_back);
        houseListButton = (ImageView) findViewById(R.id.iv_map_houselist);
        locationButton = (ImageView) findViewById(R.id.iv_map_location);
        searchEdit = (ClearEditText) this.findViewById(R.id.tv_map_search);
        searchTabsLayout = (SearchTabsLayout) findViewById(R.id.bottom_search_tabs);

        msgLayout = findViewById(R.id.layout_msg);
        msgNumView = (TextView) findViewById(R.id.msg_num);
        // The badge shows the raw unread count here, while onEventMainThread caps it at "99+".
        msgNumView.setText(String.valueOf(RongCloudHelper.unreadCount));
        msgNumView.setVisibility(RongCloudHelper.unreadCount > 0 ? View.VISIBLE : View.GONE);
        // The guard keeps these measurements to the first call while topOffset is still 0.
        if (0 == topOffset) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;
            topOffset = top;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Header height is the window top plus the header layout plus the filter fragment's
            // view, or 0 for that view if it is not created yet.
            headerHeight = top + topLayout.getHeight()
                         + (expandTabView.getView() == null ? 0 : expandTabView.getView().getHeight());
        }
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(mapType);
        // Hides the built-in zoom buttons, so zoom changes come only from gestures and code.
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        poiSearch = PoiSearch.newInstance();
        locationClient = new LocationClient(this);
        // Each fix moves the user's location dot. A fix in a city other than the app's current one
        // offers to switch, at most once per activity instance.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    showToast("定位失败");
                    return;
                }
                // Accuracy comes from the fix radius; the direction is fixed at 100 degrees.
                baiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build());
                // The fix city must be non-empty and must not contain the app city name with "市"
                // removed. For example, app city "X市" gives "X", and a fix city of "X市" contains
                // it, so no prompt appears. Two exact province-plus-city strings are also
                // excluded, and cityDialogShown blocks repeats.
                if (!TextUtils.isEmpty(bdLocation.getCity()) && !bdLocation.getCity().contains(MyApplication.cityName.replace("市", ""))
                        && !"北京北京市".equals(bdLocation.getProvince() + bdLocation.getCity())
                        && !"上海上海市".equals(bdLocation.getProvince() + bdLocation.getCity())
                        && !cityDialogShown) {
                    cityDialogShown = true;
                    showLocationDialog(bdLocation);
                }
            }

        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // Requests a new fix every 5000 ms while the client runs, so this listener fires
        // repeatedly; cityDialogShown keeps the prompt to one.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.start();
        // Hides every direct ImageView child of the MapView.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View view1 = mapView.getChildAt(i);
            if (view1 instanceof ImageView) {
                view1.setVisibility(View.GONE);
            }
        }
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // While the info dialog is open, any camera movement wipes all markers and
                // markersByKey.
                if (infoDialog != null && infoDialog.isShowing()) {
                    clearMarkers();
                }
                // Zoom 16 or more switches to satellite imagery; anything lower uses the normal
                // map. The type is reapplied on every status tick.
                if (status.zoom >= 16) {
                    mapType = BaiduMap.MAP_TYPE_SATELLITE;
                } else {
                    mapType = BaiduMap.MAP_TYPE_NORMAL;
                }
                baiduMap.setMapType(mapType);

            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus status) {
                // A pure pan keeps the zoom equal to currentZoom and makes no request. A zoom
                // change latches needRefresh and requests markers for the new zoom using the
                // current visible bounds.
                if (status.zoom != currentZoom) {
                    needRefresh = true;
                }
                if (needRefresh && status.zoom != currentZoom) {
                    requestMarkers(status.zoom, null);
                }
                tempMapStatus = status;
                // The key is rebuilt from the settled target with the same "lat,lng" concatenation
                // the starter used. A pending action runs only when the doubles match exactly, and
                // it runs after any reload queued above.
                Runnable pending = pendingClicks.remove(status.target.latitude + "," + status.target.longitude);
                if (pending != null) {
                    pending.run();
                }
            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                dismissInfoDialog();
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The tier stored by createMarkerOptions when the marker was built, not the
                // current camera zoom.
                int zoomLevel = marker.getExtraInfo().getInt("zoomLevel");
                // A near-tier marker whose bean is not a SinaidBean: the camera recentres 0.0066
                // degrees north of it at zoom 16. For example, a marker at latitude 30.2500 gives
                // target 30.2566. When the move finishes, the pending action selects the marker
                // sitting exactly at that shifted point.
                if (zoomLevel == ZoomLevels.zoomNear &&
                        !(marker.getExtraInfo().getSerializable("bean")
                                instanceof MapSearchBean.SinaidBean)) {
                    // drill deeper
                    LatLng centerPosition = new LatLng(marker.getPosition().latitude + 0.0066,
                            marker.getPosition().longitude);
                    MapStatus mapStatus = new MapStatus.Builder().zoom(zoomLevel)
                            .target(centerPosition).build();


                    // Set before animating so the finish callback sees no zoom change and does not
                    // reload.
                    currentZoom = mapStatus.zoom;

                    String key = centerPosition.latitude + "," + centerPosition.longitude;
                    pendingClicks.put(key, new Runnable() {
                        @Override
                        public void run() {
                            for (Marker m : markersByKey.values()) {
                                if (marker.getPosition().latitude + 0.0066 == m.getPosition().latitude
                                        && marker.getPosition().longitude == m.getPosition().longitude) {
                                    selectMarker(m, (MapSearchBean.SinaidBean) m.getExtraInfo().getSerializable("bean"),
                                            ZoomLevels.zoomNear, true);
                                }
                            }

                        }
                    });
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    baiduMap.animateMapStatus(update);
                    return true;
                }
                // Near-tier SinaidBean markers are selected directly: the icon changes, the camera
                // recentres and the info dialog opens.
                if (zoomLevel >= ZoomLevels.zoomNear) {
                    selectMarker(marker, (MapSearchBean.SinaidBean) marker.getExtraInfo()
                            .getSerializable("bean"), ZoomLevels.zoomNear, true);
                } else if (zoomLevel <= ZoomLevels.zoomMid &&
                        !(marker.getExtraInfo().getSerializable("bean") instanceof MapSearchBean.SinaidBean)) {
                    MapStatus mapStatus = new MapStatus.Builder().zoom(zoomLevel)
                            .target(marker.getPosition()).build();
                    currentZoom = mapStatus.zoom;
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    baiduMap.animateMapStatus(update);
                    return true;
                }
                // Every click is consumed, so the map's default marker handling never runs.
                return true;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any info window and returns the selected marker to its
                // plain near-tier icon.
                baiduMap.hideInfoWindow();

                if (selectedMarker != null) {
                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromView(createMarkerView(ZoomLevels.zoomNear,
                                    (MapSearchBean.SearchChildBaseBean) selectedMarker.getExtraInfo().getSerializable("bean"),
                                    "un_select")));
                    selectedMarker = null;// 置为null，这样发起重新请求的时候就不会再用setzindex把它置顶了
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // Bottom search tabs. "mi" matches a block by name (buildCode) at zoom 16. "subway" splits
        // blockCode on "-" into line and station codes and goes to the station at 16. Anything
        // else matches block by code at 14, with buildCode passed in the blockCode slot.
        searchTabsLayout.setOnSearchTabChangeListener(new SearchTabsLayout.OnSearchTabChangeListener() {
            @Override
            public void onSearchTabChange(String districtIndex, String districtCode,
                                          String blockCode, String buildCode, int tag) {
                if ("mi".equals(districtCode)) {
                    moveToBlock(buildCode, blockCode, districtCode, 16);
                } else if ("subway".equals(districtCode)) {
                    // For example, "X-Y" gives line "X" and station "Y". Unlike moveToBlock, these
                    // loops do not stop at the first match.
                    String[] tempArr = blockCode.split("-");
                    for (DistinctBlockOptionBean temp : MyApplication.optionList.getSubway_data()) {
                        if (tempArr.length > 0 && temp.getData() != null &&
                                tempArr[0].equals(temp.getData().getCode())) {
                            for (ChildBean temp2 : temp.getData().getBlock()) {
                                if (tempArr.length > 1 && temp2.getCode().equals(tempArr[1])) {
                                    LatLng target = new LatLng(temp2.getBaidu_y(), temp2.getBaidu_x());
                                    MapStatus mapStatus = new MapStatus.Builder().zoom(16)
                                            .target(target).build();
                                    currentZoom = 16;
                                    String key = target.latitude + "," + target.longitude;
                                    pendingClicks.put(key, new Runnable() {
                                        @Override
                                        public void run() {
                                            // After the camera settles on the station, this loads
                                            // markers at 16 and drops any that lie outside the new
                                            // view.
                                            loadMarkers(16);
                                            initViews();
                                        }
                                    });
                                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                                    baiduMap.animateMapStatus(update);

                                }
                            }
                        }
                    }

                } else {
                    moveToBlock(null, buildCode, districtCode, 14);
                }

                // Clears the distance and keyword constraints so the next request is driven only
                // by the tab's location.
                searchParams.distanceMeters = "";
                searchEdit.setText("");
                searchParams.keyword = "";
            }
        });

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }
        });
    }

    /**
     * Finds the first block whose name equals buildCode, or whose code and district code both
     * equal blockCode and districtCode. It centres there at the given zoom and queues a load at
     * that zoom plus off-screen pruning. Coordinates are built as LatLng(baidu_y, baidu_x), so y
     * is latitude. If nothing matches, the camera stays put.
     */
    private void moveToBlock(String buildCode, String blockCode, String districtCode, final int zoom) {

        for (DistinctBlockOptionBean temp : MyApplication.optionList.getHouse_option().getDistinct_block_option()) {
            if (temp.getData() != null && temp.getData().getBlock() != null) {
                for (ChildBean temp2 : temp.getData().getBlock()) {
                    // With a null buildCode the name test is false, so only the code pair can
                    // match. Empty codes never match.
                    if (temp2.getName().equals(buildCode) || (!TextUtils.isEmpty(temp2.getCode()) &&
                            !TextUtils.isEmpty(temp.getData().getCode())
                            && temp2.getCode().equals(blockCode) && temp.getData().getCode().equals(districtCode))) {


                        LatLng target = new LatLng(temp2.getBaidu_y(), temp2.getBaidu_x());
                        MapStatus mapStatus = new MapStatus.Builder().zoom(zoom)
                                .target(target).build();
                        // Set before the animation so the finish callback does not reload; the
                        // queued action does it instead.
                        currentZoom = zoom;
                        String key = target.latitude + "," + target.longitude;
                        pendingClicks.put(key, new Runnable() {
                            @Override
                            public void run() {
                                loadMarkers(zoom);
                                initViews();
                            }
                        });
                        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(update);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Moves to the first district whose name equals cityName, or whose non-empty code equals
     * cityCode, using the district's own coordinates. It queues a load at the given zoom.
     */
    private void moveToDistrict(String cityName, String cityCode, final int zoom) {
        // 移动到指定区域的地图中心点
        for (DistinctBlockOptionBean temp : MyApplication.optionList.getHouse_option().getDistinct_block_option()) {

            // When cityCode is null, as onActivityResult passes, only the name can match.
            if (!temp.getName().equals(cityName) && (TextUtils.isEmpty(temp.getCode()) || !temp.getCode().equals(cityCode))) {
                continue;
            }
            LatLng target = new LatLng(temp.getBaidu_y(), temp.getBaidu_x());
            MapStatus mapStatus = new MapStatus.Builder().zoom(zoom)
                    .target(target).build();
            currentZoom = zoom;
            String key = target.latitude + "," + target.longitude;
            pendingClicks.put(key, new Runnable() {
                @Override
                public void run() {
                    loadMarkers(zoom);
                    initViews();
                }
            });
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.animateMapStatus(update);
            break;

        }
    }

    /**
     * Same station lookup as the subway tab. q is split on "-" into the line code, then the
     * station code, and the camera moves at zoom 16. Every matching station animates and queues a
     * load.
     */
    private void moveToSubway(String q) {
        String[] tempArr = q.split("-");
        for (DistinctBlockOptionBean temp : MyApplication.optionList.getSubway_data()) {
            if (tempArr.length > 0 && temp.getData() != null && tempArr[0].equals(temp.getData().getCode())) {
                for (ChildBean temp2 : temp.getData().getBlock()) {
                    if (tempArr.length > 1 && temp2.getCode().equals(tempArr[1])) {
                        LatLng target = new LatLng(temp2.getBaidu_y(), temp2.getBaidu_x());
                        MapStatus mapStatus = new MapStatus.Builder().zoom(16)
                                .target(target).build();
                        currentZoom = 16;
                        String key = target.latitude + "," + target.longitude;
                        pendingClicks.put(key, new Runnable() {
                            @Override
                            public void run() {
                                loadMarkers(16);
                                initViews();
                            }
                        });
                        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(update);

                    }
                }
            }
        }
    }

    /**
     * Marks the previously selected marker "did_select", draws this one "cur_select", and animates
     * to zoom 16. The camera centres 0.008 degrees south of the marker, which places it above the
     * screen centre. It then opens or updates the info dialog. selectedMarker is reassigned only
     * after showInfoDialog, and the old marker is restyled at the zoom passed in.
     */
    private void selectMarker(Marker marker, MapSearchBean.SinaidBean bean, int zoom, boolean show) {

        // Set first so map touches no longer dismiss the dialog once a marker is selected.
        isMarkerSelected = true;
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(zoom,
                    (MapSearchBean.SearchChildBaseBean) selectedMarker.getExtraInfo().getSerializable("bean"), "did_select")));
        }
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(zoom, bean, "cur_select")));

        LatLng target = new LatLng(marker.getPosition().latitude - 0.008,
                marker.getPosition().longitude);
        MapStatus ms = new MapStatus.Builder().target(target).zoom(16.0f).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        showInfoDialog(bean, marker, show);
        selectedMarker = marker;

    }

    /**
     * Closes the info dialog on map touch, but only when no marker is currently selected.
     */
    final void dismissInfoDialog() {
        if (null != infoDialog && infoDialog.isShowing() && !isMarkerSelected) {
            infoDialog.dismiss();
        }
    }

    /**
     * Reads the launch intent: house_type 1 gives typeCode "i1", 2 gives "i2", and any other value
     * leaves typeCode unset so toString omits it. The "q" extra seeds searchParams, then the
     * filter tabs are built and the first load is queued for when the map finishes loading.
     */
    private void initData() {
        requester = new HttpClient(this);
        ExpandTabViewInitializer.init(this);
        Intent from = this.getIntent();
        this.from = from.getStringExtra("from");
        houseType = this.getIntent().getIntExtra("house_type", 1);
        if (houseType == 1) {
            searchParams.typeCode = "i1";
        } else if (houseType == 2) {
            searchParams.typeCode = "i2";
        }
        searchParams.parseQuery(getIntent().getStringExtra("q"));

        initFilterTabs();

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // The first load always uses the far tier at zoom 12. currentZoom is set to match
                // so a settle at 12 does not request again.
                currentZoom = 12.0f;
                loadMarkers(12.0f);
            }

        });

        // 商业地产标题适配
        if ("business_estate".equals(this.from)) {
            // The business-estate entry swaps the search box for a fixed title.
            this.findViewById(R.id.tv_map_search_title).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_map_search_title)).setText("商业地产");
            this.findViewById(R.id.tv_map_search).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化按钮监听器
     */
    private void bindListeners() {
        houseListButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Clearing the search box does not change searchParams.keyword by itself.
        searchEdit.setDeleteListener(new ClearEditText.OnDeleteListener() {
            @Override
            public void onDelete(String value) {
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from the house list, district and block are dropped before searching.
                // Request code 100 is the one onActivityResult handles.
                if ("house_list".equals(from)) {
                    searchParams.districtCode = "";
                    searchParams.blockCode = "";
                }

                startActivityForResult(new Intent(HouseOnMapActivity.this,
                                HouseSearchActivity.class).putExtra("house_type", houseType),
                        100);
            }
        });
        msgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the message list.
                if (!MyApplication.isLogin()) {
                    startActivity(new Intent(HouseOnMapActivity.this, LoginActivity.class));
                    return;
                }
                Intent i = new Intent(HouseOnMapActivity.this, MessageListActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * 筛选条件初始化
     */
    final void initFilterTabs() {
        HouseOptionBean optionBean = MyApplication.optionList.getHouse_option();

        // 区域
        districtFilter = new DistrictFilterView(
                optionBean.getDistinct_block_option(),
                getIntent().getStringExtra("q"));
        // 商业地产内容过滤器
        businessTab = new BusinessFilterView(
                optionBean.getBusiness_estate_salse(),
                getIntent().getStringExtra("q"));
        // 户型
        roomTab = new RoomFilterView(
                optionBean.getHtml_room(),
                getIntent().getStringExtra("q"));
        // 总价
        priceTab = new PriceFilterView(
                optionBean.getHtml_price(), 1,
                getIntent().getStringExtra("q"));
        // 更多
        moreTab = buildFilterTab(true);

        // 初始化筛选组件
        expandTabView.clearTabs();

        // 把过滤器递交给筛选组件
        if ("business_estate".equals(from)) {
            expandTabView.addTab(districtFilter, "区域", 0);
            expandTabView.addTab(businessTab, "写字楼出售", 1);
            expandTabView.addTab(priceTab, "总价", 2);
            expandTabView.addTab(moreTab, "更多", 3);
        } else {
            expandTabView.addTab(districtFilter, "区域", 0);
            expandTabView.addTab(priceTab, "总价", 1);
            expandTabView.addTab(roomTab, "户型", 2);
            expandTabView.addTab(moreTab, "更多", 3);
        }

        /* 按钮清除监听 _s */
        districtFilter.setOnClearListener(new DistrictClearListener() {
            @Override
            public void doClear() {
                // In "mi" mode the keyword is cleared and markers reload at the current zoom. Then
                // distance, dtn, district and block codes are all blanked.
                expandTabView.setTabTitle(0, "区域");
                if ("mi".equals(searchParams.districtCode)) {
                    searchEdit.setText("");
                    searchParams.keyword = "";
                    loadMarkers(currentZoom);
                }
                searchParams.dtnCode = "";
                searchParams.distanceMeters = "";
                searchParams.clearBlock();

            }
        });

        priceTab.setOnClearListener(new PriceClearListener() {
            @Override
            public void doClear() {
                expandTabView.setTabTitle(1, "总价");
                // Only priceCode is blanked; no reload happens here.
                searchParams.priceCode = "";
            }
        });

        moreTab.setOnClearListener(new MoreClearListener() {
            @Override
            public void doClear() {
                expandTabView.setTabTitle(3, "更多");
                // clearFilters resets order, sale, room, special and extra codes, but keeps price,
                // area, tag and location.
                searchParams.clearFilters();
            }
        });

        roomTab.setOnClearListener(new RoomClearListener() {
            @Override
            public void doClear() {
                expandTabView.setTabTitle(2, "户型");
                searchParams.roomCode = "";
            }
        });

        businessTab.setOnClearListener(new BusinessClearListener() {
            @Override
            public void doClear() {
                // Only the title resets; searchParams is left unchanged.
                expandTabView.setTabTitle(1, "写字楼出售");
            }
        });
        /* 按钮清除监听 _e */
    }

    /**
     * 获取按最新条件更新过的更多选项筛选组件
     */
    final MoreFilterView getMoreTab() {
        // Reuses the existing tab and refreshes its option groups from the current searchParams.
        return buildFilterTab(false);
    }

    // 构建筛选组件更多选项内容
    private MoreFilterView buildFilterTab(boolean build) {

        HouseOptionBean optionBean = MyApplication.optionList.getHouse_option();

        ArrayList<String> moreTabTitles = new ArrayList<String>();
        ArrayList<String> moreTabSecondTitles = new ArrayList<String>();
        SparseArray<List<ChildBean>> moreTabValues = new SparseArray<List<ChildBean>>();
        SparseArray<List<ChildBean>> moreTabSecondValues = new SparseArray<List<ChildBean>>();
        if ("business_estate".equals(from)) {
            if ("t5".equals(searchParams.tagCode)) {
                moreTabTitles.add("面积");
                moreTabValues.put(0, optionBean.getOffice_area());
                moreTabTitles.add("级别");
                moreTabValues.put(1, optionBean.getOffice_level());
            } else if ("t4".equals(searchParams.tagCode)) {
                moreTabTitles.add("面积");
                moreTabValues.put(0, optionBean.getShop_area());
                moreTabTitles.add("类型");
                moreTabValues.put(1, optionBean.getShop_type());
            }
        } else {
            moreTabTitles.add("面积");
            moreTabValues.put(0, optionBean.getHtml_area());
            moreTabTitles.add("标签");
            moreTabValues.put(1, optionBean.getHtml_tags());
            moreTabTitles.add("类型");
            moreTabValues.put(2, optionBean.getHtml_pptype());
            moreTabTitles.add("朝向");
            moreTabValues.put(3, optionBean.getHtml_fix());
            moreTabTitles.add("楼层");
            moreTabValues.put(4, optionBean.getHtml_floor());
            moreTabTitles.add("装修");
            moreTabValues.put(5, optionBean.getHtml_fitment());

            moreTabSecondTitles.add("面积");
            moreTabSecondValues.put(0, optionBean.getBieshu_area());
            moreTabSecondTitles.add("标签");
            moreTabSecondValues.put(1, optionBean.getBieshu_tags());
            moreTabSecondTitles.add("卧室");
            moreTabSecondValues.put(2, optionBean.getBieshu_room());
            moreTabSecondTitles.add("楼层");
            moreTabSecondValues.put(3, optionBean.getBieshu_totalfloor());
            moreTabSecondTitles.add("装修");
            moreTabSecondValues.put(4, optionBean.getBieshu_fitment());
            moreTabSecondTitles.add("花园");
            moreTabSecondValues.put(5, optionBean.getBieshu_garage());
        }

        // The update path hands only the primary groups to setOptions, and once needRefresh has
        // latched it also clears the extra filters and reloads markers.
        if (null != moreTab && !build) {
            moreTab.setOptions(moreTabTitles, moreTabValues);
            if (needRefresh) {
                searchParams.clearFilters();
                reloadMarkers();
            }
            return moreTab;
        }

        return new MoreFilterView(moreTabTitles, moreTabValues, moreTabSecondTitles,
                moreTabSecondValues, getIntent().getStringExtra("q"));
    }

    /**
     * 将筛选条件同步到筛选组件
     */
    private void applyFilter(SearchParams data) {
        if ("business_estate".equals(from) && !ComUtil.isEmpty(data.tagCode)) {
            // The selection code is tag and type joined by "-"; for example, "t5" and "i1" give
            // "t5-i1".
            businessTab.setSelectedCode(data.tagCode + "-" + data.typeCode);
        }
        if (!ComUtil.isEmpty(data.districtCode)) {
        }
        if (!ComUtil.isEmpty(data.areaCode)) {
            roomTab.refreshSelection();
        }
        if (!ComUtil.isEmpty(data.priceCode)) {
            priceTab.refreshSelection();
        }
        if (!ComUtil.isEmpty(data.tagCode)) {
        }
        if (!ComUtil.isEmpty(data.roomCode)) {
        }
        if (!ComUtil.isEmpty(searchParams.dtnCode) && !ComUtil.isEmpty(data.orderCode)) {
        }
        if (!ComUtil.isEmpty(data.specialCode)) {
        }
        if (!ComUtil.isEmpty(data.saleCode)) {
        }
    }


    /**
     * 重置总价筛选项
     */
    final void resetPriceTab() {
        searchParams.priceCode = "";
        HouseOptionBean optionBean = MyApplication.optionList.getHouse_option();
        if (this.houseType == 1) {
            priceTab.setOptions(optionBean.getHtml_price(), 1);
        } else {
            priceTab.setOptions(optionBean.getHtml_rentprice(), 2);
        }
    }

    final void reloadMarkers() {
        loadMarkers(currentZoom);
    }

    private void loadMarkers(float zoom) {
        requestMarkers(zoom, null);
    }

    /**
     * Cancels requester's in-flight calls first, so a stale reply cannot overwrite a newer one.
     * The query sends the city code, the bounds as "swLng-swLat-neLng-neLat", the zoom tier and
     * searchParams. A reply is rendered at the tier of the zoom argument. For example, zoom 15.2
     * sends "14" and builds mid-tier markers.
     */
    private void requestMarkers(final float zoom, final MapStatus mapStatus) {
        requester.cancelRequests();
        currentZoom = zoom;

        RequestParams params = new RequestParams();
        params.put("citycode", MyApplication.cityCode);
        // A null mapStatus means the bounds currently shown on the map.
        MapStatus bounds = mapStatus == null ? baiduMap.getMapStatus() : mapStatus;
        params.put("bounds", bounds.bound.southwest.longitude + "-" + bounds.bound.southwest.latitude
                + "-" + bounds.bound.northeast.longitude + "-" + bounds.bound.northeast.latitude);
        // With distanceMeters set, the sent tier is forced to 12 whatever the zoom; markerZoom
        // below ignores distanceMeters.
        String zoomLevel = String.valueOf(ComUtil.isEmpty(searchParams.distanceMeters) ? (this.currentZoom >= ZoomLevels.zoomNear ?
                ZoomLevels.zoomNear : (this.currentZoom >= ZoomLevels.zoomMid ?
                ZoomLevels.zoomMid : ZoomLevels.zoomFar))
                : ZoomLevels.zoomFar);
        params.put("zoom", zoomLevel);
        params.put("q", searchParams.toString());

        requester.request(ApiUrls.getUrl("appnew_map/xquery"), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                List<MapSearchBean.SearchChildBaseBean> beans =
                        JSON.parseArray(response, MapSearchBean.SearchChildBaseBean.class);
                // An empty or unparsable reply returns early, so the markers already on the map
                // stay.
                if (beans == null || beans.isEmpty()) {
                    return;
                }
                int markerZoom = zoom >= ZoomLevels.zoomNear ? ZoomLevels.zoomNear
                        : (zoom >= ZoomLevels.zoomMid ? ZoomLevels.zoomMid : ZoomLevels.zoomFar);
                ArrayList<MarkerItem> list = new ArrayList<MarkerItem>();
                for (MapSearchBean.SearchChildBaseBean bean : beans) {
                    list.add(new MarkerItem(createMarkerOptions(markerZoom, bean), bean));
                }
                showMarkers(list, markerZoom);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });
    }

    /**
     * Removes all overlays from the map and forgets every key. selectedMarker is not reset here.
     */
    final void clearMarkers() {
        baiduMap.clear();
        markersByKey.clear();
    }

    /**
     * Calls back on any successful HTTP response without reading its body; a failure toasts the
     * raw response text. It uses its own HttpClient, not the shared requester.
     */
    private void requestCityPosition(final MapLoadCallback callback) {

        RequestParams params = new RequestParams();
        params.put("citycode", MyApplication.cityCode);
        new HttpClient(this).request(ApiUrls.getUrl("appnew_map/cityposition"),
                params, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        callback.onResult();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response,
                                          Throwable throwable) {
                        showToast(response);
                    }
                });
    }

    /**
     * Batches from a normal load are not animated, so a single result only moves or selects when
     * renderMarkers' other conditions hold.
     */
    private void showMarkers(final ArrayList<MarkerItem> markers, final int zoomLevel) {
        addMarkerBatch(new MarkerBatch(markers, zoomLevel, false));
    }

    private void addMarkerBatch(MarkerBatch batch) {
        // Gestures are off while overlays change and are turned back on after renderMarkers
        // returns, whichever path it takes.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        renderMarkers(batch);
        baiduMap.getUiSettings().setAllGesturesEnabled(true);
    }

    /**
     * Diffs a batch against markersByKey using "x,y,tier" keys. New keys are added, keys whose
     * search_count changed are redrawn, and keys absent from the batch are removed. For a single
     * result it also selects or recentres. The returned boolean is ignored by the callers here.
     */
    private boolean renderMarkers(MarkerBatch batch) {
        // A tier change clears everything first, so no old-tier keys remain to diff against.
        if (batch.zoomLevel != lastZoom) {
            clearMarkers();
        }
        lastZoom = batch.zoomLevel;
        ArrayList<String> markersToRemove = new ArrayList<String>();
        HashMap<String, MarkerItem> markersToAdd = new HashMap<String, MarkerItem>();
        HashMap<String, MarkerOptions> markersToReset = new HashMap<String, MarkerOptions>();

        for (MarkerItem item : batch.markers) {
            String key = item.bean.getBaidu_x() + "," + item.bean.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
            if (!markersByKey.containsKey(key)) {
                markersToAdd.put(key, item);
            } else {
                // At the near tier, if any existing item equals the selected marker in both
                // coordinates and average price, the method returns before any add, redraw or
                // removal happens for the whole batch.
                if (null != selectedMarker && batch.zoomLevel == ZoomLevels.zoomNear) {
                    MapSearchBean.SearchChildBaseBean selectedBean = (MapSearchBean.SearchChildBaseBean)
                            selectedMarker.getExtraInfo().getSerializable("bean");
                    if (null != selectedBean && item.bean.getBaidu_x() == selectedBean.getBaidu_x() &&
                            item.bean.getBaidu_y() == selectedBean.getBaidu_y() &&
                            item.bean.getAvgprice().equals(selectedBean.getAvgprice())) {
                        return false;
                    }
                }

                // 房源数量有变化时更新已有标记

                MapSearchBean.SearchChildBaseBean existsBean = (MapSearchBean.SearchChildBaseBean) markersByKey.get(key).getExtraInfo()
                        .getSerializable("bean");
                // The new overlay is added before the old one is removed, then the key is remapped
                // to it.
                if (null != existsBean && !item.bean.getSearch_count().equals(existsBean.getSearch_count())) {
                    markersToReset.put(key, item.options);
                }

            }
        }
        // A key survives only if some item in the batch produces the same key; every other key is
        // queued for removal.
        for (Entry<String, Marker> item2 : markersByKey.entrySet()) {
            String key = item2.getKey();
            boolean markerExist = false;
            for (MarkerItem item : batch.markers) {
                String expectedKey = item.bean.getBaidu_x() + "," + item.bean.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
                if (key.equals(expectedKey)) {
                    markerExist = true;
                    break;
                }
            }
            if (!markerExist) {
                markersToRemove.add(key);
            }
        }
        for (Entry<String, MarkerItem> item : markersToAdd.entrySet()) {
            String key = item.getKey();
            MarkerItem value = item.getValue();
            // A lone new item whose options have no position (see createMarkerOptions) shows "not
            // found" and aborts before any redraw or removal.
            if (1 == markersToAdd.size() && value.options.getPosition() == null) {
                showToast("未在地图上找到相关房源信息");
                return false;
            }
            Marker one = (Marker) baiduMap.addOverlay(value.options);
            markersByKey.put(key, one);
        }
        for (Entry<String, MarkerOptions> item : markersToReset.entrySet()) {
            String key = item.getKey();
            Marker one = (Marker) baiduMap.addOverlay(item.getValue());
            markersByKey.get(key).remove();
            markersByKey.put(key, one);

        }
        for (String item : markersToRemove) {
            markersByKey.get(item).remove();
            markersByKey.remove(item);
        }

        // Keeps the selected marker drawn above the markers just added.
        if (null != selectedMarker) {
            selectedMarker.setToTop();
        }

        // Precedence: one result with a keyword set, or one result that is a SinaidBean.
        if (!ComUtil.isEmpty(searchParams.keyword) && batch.markers.size() == 1 ||
                (batch.markers.size() == 1 &&
                        batch.markers.get(0).bean instanceof MapSearchBean.SinaidBean)) {

            LatLng target = new LatLng(batch.markers.get(0).bean.getBaidu_y(), batch.markers.get(0).bean.getBaidu_x());

            isSingleResult = true;
            MapSearchBean.SearchChildBaseBean singleBean = batch.markers.get(0).bean;
            if (singleBean instanceof MapSearchBean.SinaidBean) {
                String key = singleBean.getBaidu_x() + "," + singleBean.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
                // A single community is selected only for animated batches, in distance mode, or
                // when it lies outside the visible bounds. When it is already visible it is left
                // as drawn.
                if (batch.animate || !ComUtil.isEmpty(searchParams.distanceMeters) ||
                        !baiduMap.getMapStatus().bound.contains(new LatLng(
                                singleBean.getBaidu_y(), singleBean.getBaidu_x()
                        ))) {
                    selectMarker(markersByKey.get(key),
                            (MapSearchBean.SinaidBean) singleBean,
                            ZoomLevels.zoomNear,
                            batch.animate);
                }
            } else {
                // A single non-community keyword result recentres at zoom 16 if animated,
                // otherwise at currentZoom.
                MapStatus mapSta = new MapStatus.Builder().target(target)
                        .zoom(batch.animate ? 16f : currentZoom).build();
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapSta);
                baiduMap.animateMapStatus(update);
            }


        }

        return true;

    }

    /**
     * 移除当前地图可视范围之外的marker
     */
    public void initViews() {
        LatLngBounds latLngBounds = baiduMap.getMapStatus().bound;
        Set<Entry<String, Marker>> marerOption = markersByKey.entrySet();
        Iterator<Entry<String, Marker>> it = marerOption.iterator();

        while (it.hasNext()) {
            Entry<String, Marker> item = it.next();
            Marker one = item.getValue();

            if (!latLngBounds.contains(one.getPosition())) {
                one.remove();
                // Removes through the iterator, because removing from the map directly while
                // iterating its entry set would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }


    /**
     * 显示InfoWindow
     */
    @SuppressLint("InflateParams")
    private void showInfoWindow(String name, LatLng latLng) {
        View inflate = View.inflate(this, R.layout.map_info_show, null);
        inflate.setPadding(0, 0, 0, 12);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title2);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(name);
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });
        InfoWindow infoWindow = new InfoWindow(inflate, latLng, -ComUtil.dip2px(this, 20));
        Message msg = Message.obtain();
        msg.obj = infoWindow;
        baiduMap.showInfoWindow(infoWindow);
    }


    /**
     * 定位到其它城市的时候给定提示
     */
    private void showLocationDialog(final BDLocation location) {

        final FloatDialog floatDialog = new FloatDialog(this,
                R.layout.fnj_horizontal_btn_dialog);
        ((TextView) floatDialog.findViewById(R.id.dialog_msg)).setText("是否切换到当前城市？");

        // The left button cancels and the right button confirms.
        final Button dialogConfirm = (Button) floatDialog.findViewById(R.id.dialog_left_btn);
        final Button openCommit = (Button) floatDialog.findViewById(R.id.dialog_right_btn);
        openCommit.setText("确定");
        dialogConfirm.setText("取消");
        openCommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.cityCode = location.getCityCode();
                MyApplication.cityName = location.getCity();
                MyApplication.districtCode = "";
                MyApplication.blockCode = "";
                loadMarkers(12);
                floatDialog.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                floatDialog.dismiss();
            }
        });
        floatDialog.show();
    }

    /**
     * 根据缩放层级创建Marker
     *
     * @param zoomLevel 缩放层级
     * @param bean 数据
     * @return MarkerOptions options
     */
    private MarkerOptions createMarkerOptions(int zoomLevel, MapSearchBean.SearchChildBaseBean bean) {

        View view = createMarkerView(zoomLevel, bean, bean instanceof MapSearchBean.MatchKeywordBean ?
                "cur_select" : "un_select");

        MarkerOptions options;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("zoomLevel", zoomLevel);

        try {
            LatLng latLng = new LatLng(bean.getBaidu_y(), bean.getBaidu_x());
            options = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .zIndex(5).extraInfo(bundle);
        } catch (Exception e) {
            options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view))
                    .zIndex(5).extraInfo(bundle);
        }

        return options;
    }

    /**
     * Fills a marker view by bean type. A keyword match shows "N套" and the average price; a plain
     * child shows its name and count; a community shows "count套" and the price. For example, count
     * "8" with price "350" gives "8套" and "350万", and a price of "0" shows "暂无". Other bean types
     * get empty texts.
     */
    private View createMarkerView(int zoomLevel, MapSearchBean.SearchChildBaseBean bean, String type) {
        View defaultView = null;

        String markerText1 = "", markerText2 = "";

        if (bean instanceof MapSearchBean.MatchKeywordBean) {
            markerText1 = ((MapSearchBean.MatchKeywordBean) bean).getSalecount() + "套";
            markerText2 = bean.getAvgprice_w().equals("0") ? "暂无" : bean.getAvgprice_w() + "万";
        } else if (bean instanceof MapSearchBean.SearchChildBean) {
            markerText1 = bean.getName();
            markerText2 = bean.getSearch_count();
        } else if (bean instanceof MapSearchBean.SinaidBean) {
            markerText1 = bean.getSearch_count() + "套";
            markerText2 = bean.getAvgprice_w().equals("0") ? "暂无" : bean.getAvgprice_w() + "万";
        }

        // Tiers below 16 reuse the shared compact layout whatever the selection type.
        if (zoomLevel < ZoomLevels.zoomNear) {
            if (null == keywordMarkerView) {
                keywordMarkerView = View.inflate(this, R.layout.map_maker_layout_1, null);
            }
            defaultView = keywordMarkerView;
            ((TextView) defaultView.findViewById(R.id.marker_name_top)).setText(markerText1);
            ((TextView) defaultView.findViewById(R.id.marker_count_bottom)).setText(markerText2);
        } else if (zoomLevel >= ZoomLevels.zoomNear) {
            if (markerView2 == null) {
                markerView2 = View.inflate(this, R.layout.map_maker_layout_2, null);
            }
            // Only "un_select" reuses the shared view; the two selected styles get a fresh
            // inflation with their own background.
            defaultView = type.equals("un_select") ? markerView2 : View.inflate(this, R.layout.map_maker_layout_2, null);
            if (type.equals("cur_select")) {
                defaultView.setBackgroundResource(R.mipmap.map_select_marker);
            } else if (type.equals("did_select")) {
                defaultView.setBackgroundResource(R.mipmap.map_didselect_marker);
            }
            ((TextView) defaultView.findViewById(R.id.marker_left_tv)).setText(markerText1);
            ((TextView) defaultView.findViewById(R.id.marker_right_tv)).setText(markerText2);
        }

        return defaultView;
    }

    /**
     * Opens the house list with the current searchParams and any typed keyword. house_type is
     * always 1 here. This activity then finishes, using a left-in, right-out transition.
     */
    private void openHouseList() {
        Intent intent = new Intent(this, HouseListActivity.class);
        intent.putExtra("from", "house_list_map");
        intent.putExtra("house_type", 1);
        intent.putExtra("q", searchParams.toString());
        if (!ComUtil.isEmpty(searchEdit.getText().toString())) {
            intent.putExtra("key_words", searchEdit.getText().toString());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * The business list takes its query from the filter fragment rather than searchParams.
     */
    private void openBusinessList() {
        Intent intent = new Intent(HouseOnMapActivity.this, BusinessEstateActivity.class);
        intent.putExtra("from", "house_list_map");
        intent.putExtra("q", expandTabView.getQuery());
        if (!ComUtil.isEmpty(searchEdit.getText().toString())) {
            intent.putExtra("key_words", searchEdit.getText().toString());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 重新定位
            case R.id.iv_map_location:
                // Restarts location updates. cityDialogShown stays true, so no new city prompt
                // appears.
                locationClient.start();
                break;
            // 返回
            case R.id.iv_back:
                // The button is disabled first so a second tap cannot open the next screen twice.
                findViewById(R.id.iv_back).setEnabled(false);
                if ("house_list".equals(from)) {
                    openHouseList();
                } else if ("business_estate".equals(from)) {
                    openBusinessList();
                } else {
                    super.onBackPressed();
                }
                break;
            // 列表模式
            case R.id.iv_map_houselist:
                findViewById(R.id.iv_map_houselist).setEnabled(false);
                if ("business_estate".equals(from)) {
                    openBusinessList();
                } else {
                    openHouseList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the dialog is already showing, its content is updated in place. Otherwise the status bar
     * slides up by headerHeight over 200 ms, off-screen markers are pruned when the slide ends,
     * and a new dialog is created. Both listeners are reinstalled on every call, capturing this
     * marker and animate.
     */
    private void showInfoDialog(MapSearchBean.SinaidBean bean, final Marker marker, final boolean animate) {
        if (null != infoDialog && infoDialog.isShowing()) {
            infoDialog.update(bean, searchParams.toString());
        } else {

            if (0 == headerHeight) {
                headerHeight = statusBar.getHeight() + topOffset;
            }
            if (statusBar.getTranslationY() >= 0) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -headerHeight);
                animation.setFillAfter(true);
                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());
                statusBar.startAnimation(animation);
                statusBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                }, 200);
            }
            infoDialog = new HouseInfoDialog(this, bean, searchParams.toString(), from);
            infoDialog.show();
        }
        infoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // On the first back press, if the selected marker's icon has empty left text, the
                // key is left to default handling. Otherwise the plain icon is restored, the
                // selection flag is cleared and the dialog is dismissed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (TextUtils.isEmpty(((TextView) selectedMarker.getIcon().getView(null).findViewById(R.id.marker_left_tv)).getText().toString())) {
                        return false;
                    }
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(
                            createMarkerView(ZoomLevels.zoomNear,
                                    (MapSearchBean.SearchChildBaseBean) selectedMarker.getExtraInfo().getSerializable("bean"), "un_select")));
                    isMarkerSelected = false;
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, a marker with empty left text is skipped. Otherwise animate true
                // restores "un_select" and false leaves "did_select". Off-screen markers are
                // pruned right away, and the bar slides back down after 400 ms.
                if (TextUtils.isEmpty(((TextView) marker.getIcon().getView(null).findViewById(R.id.marker_left_tv)).getText().toString())) {
                    return;
                }
                marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(ZoomLevels.zoomNear,
                        (MapSearchBean.SearchChildBaseBean) marker.getExtraInfo().getSerializable("bean"),
                        animate ? "un_select" : "did_select")));
                statusBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                }, 0);
                statusBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation animation = new TranslateAnimation(0, 0, -headerHeight, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(200);
                        animation.setInterpolator(new LinearInterpolator());
                        statusBar.startAnimation(animation);
                    }
                }, 400);

                isMarkerSelected = false;
            }
        });
    }


    // 构建筛选选中Block的指定格式字符串
    private String buildBlockQuery(String DistrictName, String BlockName) {
        String blockQuery = "";
        for (DistinctBlockOptionBean temp :
                MyApplication.optionList.getHouse_option().getDistinct_block_option()) {
            if ((!ComUtil.isEmpty(DistrictName) && !temp.getName().contains(DistrictName)
                    && !DistrictName.contains(temp.getName()))) {
                continue;
            }
            if (!ComUtil.isEmpty(DistrictName) && temp.getData() != null) {
                blockQuery += temp.getData().getCode();
            }
            if (!ComUtil.isEmpty(BlockName) && temp.getData() != null && temp.getData().getBlock() != null) {
                for (ChildBean temp2 : temp.getData().getBlock()) {
                    if (temp2.getName().equals(BlockName)) {
                        blockQuery += (ComUtil.isEmpty(DistrictName) ?
                                temp.getData().getCode() : "") + "-" + temp2.getCode();
                        break;
                    }
                }
            }
        }
        return blockQuery;
    }

    /**
     * 当从搜索页面返回的时候获取用户选择的筛选项，同时重置地图界面的筛选项的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {

            if (!ComUtil.isEmpty(data.getStringExtra("BlockName"))) {
                String blocks = buildBlockQuery(null, data.getStringExtra("BlockName"));
                // If the block name is unknown to the district options, a "q" containing both "g"
                // and "h" is tried as a subway "line-station" pair.
                if (TextUtils.isEmpty(blocks)) {
                    String q = data.getStringExtra("q");
                    if (q.contains("g") && q.contains("h")) {
                        moveToSubway(q);
                    }
                }

                // Runs even when blocks is empty; moveToBlock then moves only if some block name
                // matches.
                districtFilter.setSelectedCode(blocks);
                moveToBlock(data.getStringExtra("BlockName"), null, null, 16);

                searchEdit.setText("");
                searchParams.keyword = "";
                searchParams.parseBlock(blocks);

            } else if (!ComUtil.isEmpty(data.getStringExtra("DistrictName"))) {
                String districts = buildBlockQuery(data.getStringExtra("DistrictName"), null);
                districtFilter.setSelectedCode(districts);
                moveToDistrict(data.getStringExtra("DistrictName"), null, 14);
                searchEdit.setText("");
                searchParams.keyword = "";
                searchParams.parseBlock(districts);
            } else if (!ComUtil.isEmpty(data.getStringExtra("Sina_id"))) {

                searchEdit.setText("");
                searchParams.keyword = "";
                // The community id goes into distanceMeters, which toString emits as "mi" plus the
                // id; for example, "123" becomes "mi123". The location filter is cleared and only
                // that community is loaded.
                searchParams.distanceMeters = data.getStringExtra("Sina_id");
                searchParams.clearBlock();
                expandTabView.setTabTitle(0, "区域");
                loadSinaidInfo(searchParams.distanceMeters);
            } else {
                searchParams.keyword = data.getStringExtra("SearchKeyWords");
                searchEdit.setText(searchParams.keyword);
                // A keyword search returns to savedMapStatus when one exists and the map is zoomed
                // past 12. Otherwise it reloads at 12 with the keyword in the query.
                if (savedMapStatus != null && baiduMap.getMapStatus().zoom > 12) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(savedMapStatus));
                } else {
                    loadMarkers(12f);
                }
            }
        }
    }

    /**
     * Fetches a single community by id. A bean is rendered only when baidu_x is positive, as an
     * animated near-tier batch, so renderMarkers selects it and opens its dialog.
     */
    private void loadSinaidInfo(String sinaid) {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaid);
        params.put("citycode", MyApplication.cityCode);
        if (MyApplication.userInfo != null) {
            params.put("ctoken", MyApplication.userInfo.getToken());
        }
        new HttpClient(this).request(ApiUrls.getUrl(ApiUrls.SINAID_INFO), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        MapSearchBean.SinaidBean bean = JSON.parseObject(response, MapSearchBean.SinaidBean.class);
                        if (null != bean && bean.getBaidu_x() > 0) {
                            ArrayList<MarkerItem> list = new ArrayList<MarkerItem>();
                            list.add(new MarkerItem(createMarkerOptions(ZoomLevels.zoomNear, bean), bean));
                            addMarkerBatch(new MarkerBatch(list, ZoomLevels.zoomNear, true));
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response,
                                          Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and the event subscription before tearing down the map.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        EventBus.getDefault().unregister(this);

        // Errors while destroying the map view or POI search are swallowed so super.onDestroy
        // still runs.
        try {
            mapView.onDestroy();
            poiSearch.destroy();
            baiduMap = null;
            mapView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    // 更新未读消息数
    @Subscribe
    public void onEventMainThread(MessageCountEvent messageCountEvent) {
        // Counts above 99 show "99+"; for example, 120 shows "99+". A count of 0 hides the badge.
        if (messageCountEvent != null) {
            int msgNum = messageCountEvent.getCount();
            msgNumView.setText(msgNum > 99 ? "99+" : String.valueOf(msgNum));
            msgNumView.setVisibility(msgNum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    interface MapLoadCallback {
        void onResult();
    }

    /**
     * Pairs built marker options with the bean they came from; renderMarkers derives the key from
     * the bean's coordinates.
     */
    class MarkerItem {
        MarkerOptions options;
        MapSearchBean.SearchChildBaseBean bean;

        public MarkerItem(MarkerOptions options, MapSearchBean.SearchChildBaseBean bean) {
            this.options = options;
            this.bean = bean;
        }
    }

    /**
     * One render request. animate is true only for single-community loads, which makes
     * renderMarkers select the result and zoom to 16.
     */
    class MarkerBatch {
        ArrayList<MarkerItem> markers;
        int zoomLevel;
        boolean animate;

        public MarkerBatch(ArrayList<MarkerItem> markers, int zoomLevel, boolean animate) {
            this.markers = markers;
            this.zoomLevel = zoomLevel;
            this.animate = animate;
        }
    }

    /**
     * Filter state, serialized into the dash-separated query that the server and list screens
     * receive.
     */
    public class SearchParams {
        public String typeCode;
        public String listingType = "n1";
        public String districtCode;
        public String blockCode;
        public String priceCode;
        public String roomCode;
        public String areaCode;
        public String dtnCode;
        public String dtnAreaCode;
        public String orderCode;
        public String specialCode;
        public String saleCode;
        public String tagCode;
        public String extraConditions = "";
        public String distanceMeters;
        public String keyword;

        @Override
        public String toString() {
            // Appends each non-empty field in a fixed order as "value-". Distance gets a "mi"
            // prefix and keyword gets "o". For example, typeCode "i1", the default listingType
            // "n1", priceCode "c2" and keyword "abc" give "i1-n1-c2-oabc". The trailing dash is
            // dropped, and a result without one returns "".
            String result = (ComUtil.isEmpty(typeCode) ? "" : typeCode + "-") +
                    (ComUtil.isEmpty(listingType) ? "" : listingType + "-") +
                    (ComUtil.isEmpty(districtCode) ? "" : districtCode + "-") +
                    (ComUtil.isEmpty(blockCode) ? "" : blockCode + "-") +
                    (ComUtil.isEmpty(priceCode) ? "" : priceCode + "-") +
                    (ComUtil.isEmpty(roomCode) ? "" : roomCode + "-") +
                    (ComUtil.isEmpty(areaCode) ? "" : areaCode + "-") +
                    (ComUtil.isEmpty(tagCode) ? "" : tagCode + "-") +
                    (ComUtil.isEmpty(distanceMeters) ? "" : "mi" + distanceMeters + "-") +
                    (ComUtil.isEmpty(dtnCode) ? "" : dtnCode + "-") +
                    (ComUtil.isEmpty(dtnAreaCode) ? "" : dtnAreaCode + "-") +
                    (ComUtil.isEmpty(keyword) ? "" : "o" + keyword + "-") +
                    (ComUtil.isEmpty(orderCode) ? "" : orderCode + "-") +
                    (ComUtil.isEmpty(specialCode) ? "" : specialCode + "-") +
                    (ComUtil.isEmpty(saleCode) ? "" : saleCode + "-") +
                    (ComUtil.isEmpty(extraConditions) ? "" : extraConditions + "-");
            return result.endsWith("-") ? result.substring(0, result.length() - 1) : "";
        }

        /**
         * Splits q on "-" and files each segment by prefix; the first matching test wins. Whether
         * "a" means district or dtn area, and whether "d" is a room code, depends on "dtn"
         * appearing anywhere in q. For example, "a1-b3-c2-x9" sets district a1, block b3, price c2
         * and extras "x9". Empty q changes nothing.
         */
        public void parseQuery(String q) {
            if (ComUtil.isEmpty(q)) {
                return;
            }

            // Only the extras are reset; fields missing from q keep their earlier values.
            extraConditions = "";
            String[] qArr = q.split("-");
            for (String item : qArr) {
                if (item.startsWith("a") && !q.contains("dtn")) {
                    districtCode = item;
                } else if (item.startsWith("b")) {
                    blockCode = item;
                } else if (item.startsWith("e")) {
                    areaCode = item;
                } else if (item.startsWith("c")) {
                    priceCode = item;
                } else if (item.startsWith("d") && !q.contains("dtn")) {
                    roomCode = item;
                } else if (item.contains("dtn")) {
                    dtnCode = item;
                } else if (item.startsWith("a") && q.contains("dtn")) {
                    dtnAreaCode = item;
                } else if (item.startsWith("ol")) {
                    orderCode = item;
                } else if (item.startsWith("sp")) {
                    specialCode = item;
                } else if (item.startsWith("so")) {
                    saleCode = item;
                } else if (item.startsWith("t")) {
                    tagCode = item;
                } else {
                    extraConditions += item + "-";
                }
            }
            extraConditions = extraConditions.endsWith("-") ?
                    extraConditions.substring(0, extraConditions.length() - 1) : extraConditions;
        }

        /**
         * True when no location or filter code is set. Type, listing type, keyword, distance, dtn
         * area and extras are not checked.
         */
        public boolean isEmpty() {
            return ComUtil.isEmpty(districtCode) && ComUtil.isEmpty(blockCode) && ComUtil.isEmpty(dtnCode)
                    && ComUtil.isEmpty(areaCode) && ComUtil.isEmpty(priceCode) && ComUtil.isEmpty(tagCode)
                    && ComUtil.isEmpty(roomCode) && ComUtil.isEmpty(orderCode) && ComUtil.isEmpty(specialCode)
                    && ComUtil.isEmpty(saleCode);
        }

        /**
         * Clears every location constraint: district, block and both dtn codes.
         */
        public void clearBlock() {
            districtCode = "";
            blockCode = "";
            dtnCode = "";
            dtnAreaCode = "";
        }

        /**
         * Reads only district ("a") and block ("b") segments; for example, "a3-b7". Other segments
         * are ignored, and fields absent from q keep their values.
         */
        public void parseBlock(String q) {
            String[] arr = q.split("-");
            for (String item : arr) {
                if (item.startsWith("a") && !q.contains("dtn")) {
                    districtCode = item;
                } else if (item.startsWith("b")) {
                    blockCode = item;
                }
            }
        }

        /**
         * Resets the "more" filter codes only; price, area, tag, room type (typeCode) and location
         * stay.
         */
        public void clearFilters() {
            orderCode = "";
            saleCode = "";
            roomCode = "";
            specialCode = "";
            extraConditions = "";
        }

        /**
         * Maps a dtn radius to a tier: "dtn5000" gives 12, "dtn1000" gives 16, any other dtn code
         * gives 14, and a null or non-dtn value returns defaultLevel. For example, "dtn3000" gives
         * 14.
         */
        public float adjustZoom(float defaultLevel) {
            float level = defaultLevel;

            if (null != dtnCode) {
                if (dtnCode.equals("dtn5000")) {
                    level = ZoomLevels.zoomFar;
                } else if (dtnCode.equals("dtn1000")) {
                    level = ZoomLevels.zoomNear;
                } else if (dtnCode.contains("dtn")) {
                    level = ZoomLevels.zoomMid;
                }
            }
            return level;
        }
    }
}
