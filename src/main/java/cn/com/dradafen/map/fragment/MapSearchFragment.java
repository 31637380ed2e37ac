/*
 * Shows a Baidu map of listings and keeps its markers in step with a server search that follows
 * each camera move. When a move finishes, the status-change listener waits (0 ms at first, then
 * 500 ms). onStatusChanged then either runs a runnable queued in pendingRunnables for that rounded
 * target or calls searchMap, and updateMarkers turns the response into markers. Marker icons are
 * rendered off the UI thread from inflated views, and requestId lets callbacks drop icon batches
 * from superseded searches; markerMap holds every marker drawn by a search, by key. Callers steer
 * the map through the public move, search and parameter methods and hear back through the listener
 * interfaces.
 */
package cn.com.dradafen.map.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.map.MapDataEnum;
import cn.com.dradafen.map.MapType;
import cn.com.dradafen.map.bean.DistrictBusinessBean;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.MarkerIconLoader;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("ValidFragment")
public class MapSearchFragment extends BasicFragment {
    /**
     * The locate button; setMarkersVisible and setLocateVisibility switch it on and off, and
     * setLocateMargins positions it.
     */
    private View locateView;

    /**
     * Set in initMap and set back to null in onDestroyView, which is why the status-finish and
     * map-loaded callbacks test it for null.
     */
    BaiduMap baiduMap;
    private MapView mapView;
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;
    private DistrictSearch districtSearch;

    private boolean isHomeMode = false;
    /**
     * True after an agent or community marker is tapped and reset by onStatusChanged; the value is
     * passed to actionListener when a move starts or the map is tapped.
     */
    private boolean markerSelected = false;
    /**
     * When true, onStatusChanged clears it and returns before searching, so exactly one status
     * change is swallowed.
     */
    private boolean skipNextChange = false;
    /**
     * When true, onStatusChanged skips its focus distance checks, so a focus survives any move.
     */
    private boolean ignoreFocus = false;
    /**
     * Set by the map's load callback; applyParams, setMapType and setLocateMargins leave the map
     * alone until then.
     */
    private boolean mapLoaded = false;
    /**
     * Set by moveToCity; applyParams with geocode true does nothing while it is still null.
     */
    private LatLng geocodedLatLng;  // 城市的地理编码坐标

    private int screenWidth;
    /**
     * Point the map was last steered to (a tapped district or block, a single search result, or
     * animateToStatus). While it is set, onMapLoaded skips its initial move and onStatusChanged
     * measures each new target against it.
     */
    private LatLng focusLatLng;
    /**
     * Status of the last change that ran a search; the finish listener compares the new target
     * with it to skip searching after moves under 30 m.
     */
    private MapStatus lastMapStatus;
    /**
     * Runnables keyed by latLngKey of a target; onStatusChanged removes the one matching the
     * finished status and runs it instead of the usual search.
     */
    private HashMap<String, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Runnables keyed by latLngKey of a target. Each successful search at that target runs its
     * runnable, which is read and never removed. A key here also stops the finish listener from
     * looking up nearby POIs for that target.
     */
    private HashMap<String, Runnable> afterSearchRunnables = new HashMap<>();
    /**
     * Markers drawn by searches, keyed by markerKey (level plus agent uid or coordinates);
     * updateMarkers compares each result list with these keys to decide what to add, replace or
     * remove.
     */
    HashMap<String, Marker> markerMap = new HashMap<>();
    /**
     * Keyed by avatar URL. MarkerDelayTask draws a default-face marker for any entry still present
     * one second after the avatar load began.
     */
    HashMap<String, MarkerOptions> pendingMarkerOptions = new HashMap<>();  // 正在加载头像的经纪人标记

    /**
     * Set by updateMarkers from the first bean of the latest result list; also gates avatar loads,
     * which only draw at 18.
     */
    private int currentLevel;   // 12(城市) 14(区块) 16(小区) 18(房子)
    /**
     * Identifier of the newest updateMarkers batch; icon callbacks that carry another id drop
     * their results instead of drawing them.
     */
    private String requestId = "";
    private HttpClient httpClient;
    /**
     * Time the last move started; the delayed finish runnable proceeds only if at least the delay
     * has passed since then, so an interrupted move is not searched.
     */
    private long lastMapChangeTime;
    /**
     * Homes from the latest search response, replaced on each success; used for the nearest-home
     * lookups and, at zoom 17 and above, for home markers.
     */
    private List<MapSearchBean.HomeBean> homeList = new ArrayList<>();
    private int screenHeight;

    private ClearListener clearListener;
    private SearchResultListener searchResultListener;
    private MapLocationListener locationListener;
    private MapActionListener actionListener;

    // configurations
    private MapStatus lastStatus;
    /**
     * Target of the status used by the most recent searchMap call, set when the request is sent
     * rather than when it answers.
     */
    private LatLng currentCenter;
    /**
     * Updated from the finished status at the start of the finish listener and from searchParams
     * on load; 12 matches the minimum zoom set in initMap.
     */
    private float currentZoom = 12f;
    /**
     * 0 means unset; onMapLoaded then picks 17 for house data or 18 otherwise.
     */
    private float defaultZoom = 0f;
    /**
     * -1 means unset; setLocateMargins ignores the pair unless both values are set.
     */
    private int locateMarginLeft = -1;
    private int locateMarginBottom = -1;
    /**
     * Set by setDisplayOptions or the layout attribute; when set, full agent markers show an empty
     * name.
     */
    private boolean compactMarkers;
    /**
     * Drives only the locate button's visibility, through setMarkersVisible in bindViews.
     */
    private boolean markersVisible = true;
    /**
     * When false, onMapLoaded does not place the my-location dot.
     */
    private boolean showLocation = true;
    private BaiduMap.OnMapLoadedCallback mapLoadedCallback;
    private SearchParams searchParams = new SearchParams();
    /**
     * Its code is written into searchParams.tradetype before every search.
     */
    private MapType mapType = MapType.SELL;
    /**
     * Text of searchParams after the last successful search; when the next search has the same
     * text, updateMarkers only removes old markers that have left the view.
     */
    private String lastSearchKey;
    /**
     * True until the first searchMap call, so the first finished move is handled at once and later
     * ones wait 500 ms.
     */
    private boolean noDelay = true;
    /**
     * Chooses the request path (agent query or house query), the default zoom, and whether level
     * 17 counts as a level boundary.
     */
    private MapDataEnum dataEnum = MapDataEnum.HOUSE;
    private double latitude = 0d;
    private double longitude = 0d;
    private Marker selectedMarker;  // 地图上选中的 Marker
    /**
     * True while a district outline from searchDistrict is shown; onStatusChanged then returns
     * without searching until clearDistrictMode.
     */
    boolean districtMode;

    @OnClick({R.id.img_map_locate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_map_locate:
                // Requests a fresh location and moves there at zoom 18, but only when the located
                // city name, with every 市 removed, maps to a city code; otherwise a message is
                // shown and the map stays put.
                LocationHelper.requestLocation(getActivity(), new LocationHelper.LocationCallback() {
                    @Override
                    public void onSuccess(BDLocation location) {
                        String city = location.getCity().replace("市", "");
                        // 只有定位到开通的城市再定位
                        if (TextUtils.isEmpty(AppUtils2.getCityCodeByName(getActivity(), city))) {
                            showMessage("定位城市暂未开通服务");
                        } else {
                            moveToCoord(location.getLatitude(), location.getLongitude(), 18f);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("定位失败");
                    }
                });
                break;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData creates httpClient and reads the intent first, bindViews must
        // find mapView, and initMap then takes the map from it.
        initData();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_map_search, null, false);

        ButterKnife.bind(this, view);
        bindViews(view);
        initMap();
        return view;
    }

    /**
     * 得到最近一次搜索的地图中心点坐标
     */
    public LatLng getCurrentCenter() {
        return currentCenter;
    }

    /**
     * 初始化地图相关配置
     */
    private void initMap() {
        // The status, marker, click and load listeners registered here drive all searching;
        // nothing is searched until the map reports it has loaded.
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        // Zoom is held between 12 and 21, so 12 is the most zoomed-out search level.
        baiduMap.setMaxAndMinZoomLevel(21f, 12f);
        baiduMap.setMyLocationEnabled(true);
        poiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();

        // registe listeners 注监听回调
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            // A new gesture closes the info window, records its start time for the debounce below,
            // re-reports the selection flag and cancels the field client's outstanding requests.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                baiduMap.hideInfoWindow();
                lastMapChangeTime = System.currentTimeMillis();
                if (actionListener != null) {
                    actionListener.onSelectionChanged(markerSelected);
                }
                httpClient.cancelRequests();
            }

            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs on the UI thread when a move ends: cheap marker upkeep first, then either the
            // small-move shortcut or a debounced search.
            public void onMapStatusChangeFinish(final MapStatus status) {
                // Keeps the previous zoom so the zoom-17 crossing check below can see the range
                // the zoom moved through.
                final float last = currentZoom;
                currentZoom = status.zoom;
                if (baiduMap == null) {
                    return;
                }
                // Keywords apply to a single search; any move clears them.
                if (!searchParams.keyWords.isEmpty()) {
                    searchParams.keyWords.clear();
                }

                // 无搜索结果&非定位（小区匹配），模拟位置POI信息
                if (markerMap.isEmpty() && !afterSearchRunnables.containsKey(latLngKey(status.target))) {
                    // Only reached when no search marker is drawn; the location label then comes
                    // from a POI lookup at the new center.
                    searchNearbyPoi(status.target);
                }
                // 缩小到17级以下时移除房源标记
                if (status.zoom < 17) {
                    for (MapSearchBean.HomeBean bean : homeList) {
                        // Home markers are removed by key below zoom 17, since homes are only
                        // drawn from 17 up.
                        Marker marker = markerMap.remove(markerKey(bean));
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                }
                // First home in homeList within 10 m of the new center, or null.
                final MapSearchBean.HomeBean city = findNearbyHome(status.target);
                // Skips a new search when no home is under the center, the target moved less than
                // 30 m from lastMapStatus and the zoom equals currentLevel exactly. At 17 and
                // above it then adds any missing home markers, and when 17 lies between the old
                // and new zoom (as isRangeOverlap judges) it rebuilds agent and home markers.
                if (lastMapStatus != null && city == null &&
                        DistanceUtil.getDistance(status.target, lastMapStatus.target) < 30 && currentLevel == status.zoom) {
                    if (status.zoom >= 17) {
                        for (MapSearchBean.HomeBean home : homeList) {
                            if (!markerMap.containsKey(markerKey(home))) {
                                addMarker(home);
                            }
                        }
                    }
                    if (AppUtils2.isRangeOverlap(17, status.zoom, last)) {
                        refreshMarkers();
                    }
                } else {
                    // Larger moves are debounced: with a 500 ms delay, if another move started 200
                    // ms before the runnable runs, the time check fails and that newer move's own
                    // finish does the work.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (System.currentTimeMillis() - lastMapChangeTime >= (noDelay ? 0 : 500)) {
                                // A home within 80 m re-centres the map and is reported.
                                // Otherwise, unless an after-search runnable waits for this
                                // target, the label comes from the home under the center or a
                                // nearby POI lookup, and locationListener hears the move finished.
                                if (!moveToNearestHome(status) && !afterSearchRunnables.containsKey(latLngKey(status.target))) {
                                    if (city != null) {
                                        if (locationListener != null) {
                                            locationListener.onLocationSelected(city.getCommunityname(), city.getCommunityaddress(),
                                                    new LatLng(city.getBaidu_y(), city.getBaidu_x()), city);
                                        }
                                    } else {
                                        searchNearbyPoi(status.target);
                                    }
                                    if (locationListener != null) {
                                        locationListener.onMapStatusChangeFinish(status);
                                    }
                                }
                                // Runs whenever the time check passes, whether or not a home was
                                // found above.
                                onStatusChanged(status);
                            }
                        }
                    }, noDelay ? 0 : 500);
                }
            }
        });

        // register maker click event
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
               selectMarker(marker);
                return false;
            }
        });

        // register map click event
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any info window and re-reports the selection flag
                // unchanged.
                baiduMap.hideInfoWindow();
                if (actionListener != null) {
                    actionListener.onSelectionChanged(markerSelected);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // From here on applyParams, setMapType and setLocateMargins act on the map.
                mapLoaded = true;

                // 0 becomes 17 for house data or 18 otherwise, a value from setDisplayOptions is
                // kept, and searchParams may then override it for currentZoom.
                defaultZoom = defaultZoom == 0f ? (dataEnum == MapDataEnum.HOUSE ? 17f : 18f) : defaultZoom;
                currentZoom = searchParams.getZoomFormParams(defaultZoom);

                if (baiduMap == null) {
                    return;
                }

                // 地图定位相关
                if (AppState.getLatitude(getActivity()) != 0 && AppState.getLongitude(getActivity()) != 0 && showLocation) {
                    // 只添加定位中心点
                    MyLocationData locData = new MyLocationData.Builder().latitude(AppState.getLatitude(getActivity()))
                            .longitude(AppState.getLongitude(getActivity())).build();
                    baiduMap.setMyLocationData(locData);
                }
                // The host's load callback runs before the initial move, so it can still set a
                // focus or queue runnables.
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }

                // 相应初始位置
                if (focusLatLng != null) {
                    return;
                }
                // Initial center, in order: the stored location when the selected city name
                // contains the located city, then the stored city center, else a fresh location if
                // it lies in the selected city, else the geocoded city.
                if (!TextUtils.isEmpty(AppState.getLocCity(getActivity()))
                        && AppState.getCityName(getActivity()).contains(AppState.getLocCity(getActivity()))
                        && AppState.getLatitude(getActivity()) != 0 && AppState.getLongitude(getActivity()) != 0) {
                    moveToCoord(AppState.getLatitude(getActivity()), AppState.getLongitude(getActivity()), currentZoom);
                } else if (AppState.getCityLongitude(getActivity()) != 0 && AppState.getCityLatitude(getActivity()) != 0) {
                    moveToCoord(AppState.getCityLatitude(getActivity()), AppState.getCityLongitude(getActivity()), currentZoom);
                } else {
                    LocationHelper.requestLocation(getActivity(), new LocationHelper.LocationCallback() {
                        @Override
                        public void onSuccess(BDLocation location) {
                            if (location.getCity().contains(AppState.getCityName(getActivity()))) {
                                moveToCoord(location.getLatitude(), location.getLongitude(), currentZoom);
                            } else {
                                moveToCity(AppState.getCityName(getActivity()), currentZoom);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            moveToCity(AppState.getCityName(getActivity()), currentZoom);
                        }
                    });
                }
            }
        });
        // Screen size feeds onStatusChanged's test of whether the target is within a third of the
        // screen of the focus.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        districtSearch = DistrictSearch.newInstance();
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    private void initData() {
        // Created here, before any search, because the status-start listener cancels its requests.
        httpClient = new HttpClient(getActivity());
        if (getActivity() != null) {
            String q = getActivity().getIntent().getStringExtra("q");
            if (!TextUtils.isEmpty(q)) {
                // The intent's q text restores a whole search state, including a zoom that
                // onMapLoaded reads.
                searchParams.decode(q);
            }
            String agentId = getActivity().getIntent().getStringExtra("agentId");
            if (!TextUtils.isEmpty(agentId)) {
                // The agent id is kept with an "mi" prefix added when the string has no "mi" in
                // it, e.g. "42" becomes "mi42"; searchMap later selects that agent's marker once.
                searchParams.agentId.setValue(agentId.contains("mi") ? agentId : "mi" + agentId);
            }
        }
    }

    private void bindViews(View view) {
        mapView = view.findViewById(R.id.mapView);
        locateView = view.findViewById(R.id.img_map_locate);

        // Home mode adds ishome=1 to every search and, for agent data, takes markers from the
        // plain agent list.
        if (getActivity() instanceof MainActivity){
            isHomeMode = true;
        }

        // Applies values set before the view existed, through setDisplayOptions or layout
        // attributes.
        setMarkersVisible(markersVisible);
        setLocateMargins(locateMarginLeft, locateMarginBottom);
    }

    /**
     * 为每个标记加载图标，全部加载完后一起添加到地图上
     *
     * @param entries   要添加的标记
     * @param requestId 本次搜索的标识
     */
    private void loadMarkerIcons(final List<MarkerEntry> entries, final String requestId) {
        // Entries load in parallel and may finish in any order; applyIcons adds the batch only
        // when the last of them has its icon.
        for (final MarkerEntry entry : entries) {
            Bundle bundle = entry.markerOptions.getExtraInfo();
            if (bundle != null) {
                MapSearchBean.SearchBaseBean item = (MapSearchBean.SearchBaseBean) bundle.getSerializable("bean");
                if (item != null) {
                    loadIconAsync(item, entry.markerOptions, requestId, new MarkerIconLoader.IconCallback() {
                        @Override
                        public void onIconLoaded(BitmapDescriptor markerIcon) {
                            // a batch whose search a newer one has replaced is not added
                            if (requestId.equals(MapSearchFragment.this.requestId)) {
                                applyIcons(entry, entries, markerIcon);
                            }
                        }
                    });
                }
            }
        }
    }

    public void clearSelected() {
        // Forgets the selected marker without changing its icon, so updateMarkers no longer keeps
        // it out of removal.
        selectedMarker = null;
    }

    /**
     * 在当前中心点按给定级数缩放地图
     *
     * @param ratio 缩放级别的增量
     */
    public void zoomBy(final int ratio) {
        // Zooms relative to the live map status rather than currentZoom, e.g. ratio -1 at zoom
        // 15.4 animates to 14.4; the finish listener then handles the move as usual.
        final MapStatus nextStatus = new MapStatus.Builder().target(baiduMap.getMapStatus().target)
                .zoom(baiduMap.getMapStatus().zoom + ratio).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(nextStatus));
    }

    private void applyIcons(MarkerEntry markerEntry, List<MarkerEntry> markers, BitmapDescriptor markerIcon) {
        // Called once per loaded icon: it stores the icon on that entry and copies the key into
        // the extras so it can be read back from the overlay.
        markerEntry.markerOptions.icon(markerIcon);
        markerEntry.markerOptions.getExtraInfo().putString("key", markerEntry.key);
        // Returns while any entry still lacks an icon; the call that supplies the last icon adds
        // the whole batch in one addOverlays call.
        for (MarkerEntry entry : markers) {
            if (entry.markerOptions.getIcon() == null) {
                return;
            }
        }
        HashMap<String, MarkerOptions> markerOptionsMap = new HashMap<>();
        for (MarkerEntry entry : markers) {
            markerOptionsMap.put(entry.key, entry.markerOptions);
        }
        List<Overlay> overlays = baiduMap.addOverlays(new ArrayList<>(markerOptionsMap.values()));
        // Keys are read back from each overlay's extras rather than matched by list position.
        for (Overlay overlay : overlays) {
            String key = overlay.getExtraInfo().getString("key");
            markerMap.put(key, (Marker) overlay);
        }

    }

    private void setMarkersVisible(boolean markersVisible) {
        this.markersVisible = markersVisible;
        locateView.setVisibility(markersVisible ? View.VISIBLE : View.GONE);
    }

    public void clearMap(){
        // Removes every overlay, district outlines included, and empties markerMap so the next
        // diff adds every marker again.
        baiduMap.clear();
        markerMap.clear();
    }

    public void setZoomControls(boolean visible, Point pos) {
        mapView.showZoomControls(visible);
        if (pos != null) {
            mapView.setZoomControlsPosition(pos);
        }
    }

    private boolean isInBounds(LatLng latLng) {
        MapStatus mapStatus = baiduMap.getMapStatus();
        LatLngBounds bound = mapStatus.bound;

        // Both longitude and latitude must fall inside the current visible bounds, as
        // StringUtils.isBetween judges.
        return StringUtils.isBetween(bound.southwest.longitude, bound.northeast.longitude, latLng.longitude) &&
                StringUtils.isBetween(bound.southwest.latitude, bound.northeast.latitude, latLng.latitude);
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * marker遍历 只删除/添加变化的marker
     *
     * @param markers
     * @param isClear 为true时只删除地图范围外的旧标记
     */
    private void updateMarkers(List<MapSearchBean.SearchBaseBean> markers, boolean isClear) {
        ArrayList<MarkerItem> newItems = new ArrayList<>();
        // The level comes from the first bean only, and every MarkerOptions stores that level in
        // its extras, even for later beans such as homes appended at zoom 17 and above.
        int level = -1;
        for (int i = 0; i < markers.size(); i++) {
            MapSearchBean.SearchBaseBean bean = markers.get(i);
            if (level == -1) {
                level = zoomLevelFor(bean);
            }
            newItems.add(new MarkerItem(buildMarkerOptions(level, bean), bean));
        }
        // An empty result leaves the map, requestId and currentLevel untouched.
        if (newItems.size() == 0 || level == -1) {
            return;
        }

        // A new requestId makes icon loads still running for earlier batches stale.
        requestId = UUID.randomUUID().toString();
        currentLevel = level;
        ArrayList<String> removeList = new ArrayList<>();
        HashMap<String, MarkerItem> addItems = new HashMap<>();
        HashMap<String, MarkerOptions> changedItems = new HashMap<>();
        // Key of the selected marker; the removal pass below always keeps it.
        String selectedKey = selectedMarker != null ? markerKey((MapSearchBean.SearchBaseBean) selectedMarker.getExtraInfo().getSerializable("bean")) : "";
        for (MarkerItem newItem : newItems) {
            final String key = markerKey(newItem.bean);
            if (!markerMap.containsKey(key)) {
                addItems.put(key, newItem);
            } else {  // 选中的小区或房源仍在结果中时，不再更新标记
                // Only at community (16) and agent or home (18) level. The early return ends the
                // whole update, so no icons load and nothing is removed for this batch.
                if (selectedMarker != null && (level == 18 || level == 16)) {
                    MapSearchBean.SearchBaseBean selectedItem = (MapSearchBean.SearchBaseBean) selectedMarker.getExtraInfo().getSerializable("bean");
                    if (selectedItem != null && newItem.bean.getBaidu_x() == selectedItem.getBaidu_x() && newItem.bean.getBaidu_y() == selectedItem.getBaidu_y()) {
                        return;
                    }
                }
                // 只检测区域或区块的数量是否改变要重新新增
                if (newItem.bean instanceof MapSearchBean.DistrictBean || newItem.bean instanceof MapSearchBean.BlockBean) {
                    // For a district or block whose key is already drawn, a changed count queues a
                    // replacement; other types with a known key are left as they are.
                    MapSearchBean.SearchBaseBean oldItem = (MapSearchBean.SearchBaseBean) markerMap.get(key).getExtraInfo().getSerializable("bean");
                    if (newItem.bean instanceof MapSearchBean.DistrictBean && oldItem instanceof MapSearchBean.DistrictBean) {
                        if (!newItem.bean.getSearch_count().equals(oldItem.getSearch_count())) {
                            changedItems.put(key, newItem.options);
                        }
                    } else if (newItem.bean instanceof MapSearchBean.BlockBean && oldItem instanceof MapSearchBean.BlockBean) {
                        if (!newItem.bean.getSearch_count().equals(oldItem.getSearch_count())) {
                            changedItems.put(key, newItem.options);
                        }
                    }
                }
            }
        }
        // An existing key missing from the new results is removed. When isClear is true (same
        // search params as last time), it is removed only if it has left the visible bounds, so a
        // repeated search keeps markers still on screen.
        for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
            String existKey = entry.getKey();
            boolean isExistKey = false;
            if (!existKey.toString().equals(selectedKey)) {
                for (MarkerItem item : newItems) {
                    if (existKey.toString().equals(markerKey(item.bean))) {
                        isExistKey = true;
                        break;
                    }
                }
            } else {
                isExistKey = true;
            }
            if (!isExistKey) {
                if (!isClear) {
                    removeList.add(existKey.toString());
                } else if (!isInBounds(entry.getValue().getPosition())) {
                    removeList.add(existKey.toString());
                }
            }
        }
        List<MarkerEntry> markerEntries = new ArrayList<>();
        for (Map.Entry<String, MarkerItem> entry : addItems.entrySet()) {
            String newItem = entry.getKey();
            MarkerItem item = entry.getValue();
            // A lone new item without a position stops the update with a message, before any icons
            // load and before old markers are removed.
            if (addItems.size() == 1 && item.options.getPosition() == null) {
                showToast("未在地图上找到相关房源信息");
                return;
            }
            markerEntries.add(new MarkerEntry(newItem, item.options));
        }
        // Icons render asynchronously, so the new markers appear after this method has returned.
        loadMarkerIcons(markerEntries, requestId);

        // 先添加新覆盖标识，再删除不需要的覆盖标识
        for (Map.Entry<String, MarkerOptions> op : changedItems.entrySet()) {
            String key = op.getKey();
            Marker changedMarker = markerMap.get(key);
            // The selected marker is not swapped, so it keeps its selection icon; any other
            // changed marker is removed only once its replacement is on the map, leaving no moment
            // with neither shown.
            if (changedMarker != null && changedMarker != selectedMarker) {
                addMarkerOverlay(key, op.getValue(), requestId, new MarkerAddedCallback() {
                    @Override
                    public void onMarkerAdded(String key, Marker marker) {
                        changedMarker.remove();
                    }
                });
            }
        }
        // Removals happen at once, before the new markers' icons have loaded.
        for (String key : removeList) {
            Marker removedMarker = markerMap.remove(key);
            if (removedMarker != null) removedMarker.remove();
        }
        if (selectedMarker != null) {
            // Keeps the selected marker drawn above the others.
            selectedMarker.setToTop();
        }
    }


    /**
     * 地图状态改变完成后，按位置和缩放级别重新搜索
     *
     * @param status
     */
    private void onStatusChanged(final MapStatus status) {
        // District mode keeps the outline and business markers drawn by searchDistrict in place.
        if (districtMode) {
            return;
        }
        markerSelected = false;
        boolean firstMap = false;
        // firstMap is true only for the first status handled here; that change searches with the
        // zoom from searchParams and may focus a single result.
        if (lastStatus == null) {
            firstMap = true;
            lastStatus = status;
        }
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        boolean ignoreChange = false;
        // While a focus is set, moving a third of the screen away from it on either axis, or
        // zooming out across 18 or 14 near it, drops the focus. Example: width 1080 and target 400
        // px left of the focus; 400 is not under 360, so the focus is cleared.
        if (focusLatLng != null && !ignoreFocus) {
            Point screenPos = baiduMap.getProjection().toScreenLocation(status.target);
            Point focusScreenPos = baiduMap.getProjection().toScreenLocation(focusLatLng);
            boolean nearFocus = Math.abs(screenPos.y - focusScreenPos.y) < screenHeight / 3 && Math.abs(screenPos.x - focusScreenPos.x) < screenWidth / 3;
            if (nearFocus) {
                ignoreChange = currentZoom >= 18f && status.zoom < 18f || currentZoom >= 14f && status.zoom < 14f;
            } else {
                ignoreChange = true;
            }
            // With a distance filter in the params, any move of more than 10 m from the focus also
            // drops it.
            if (focusLatLng != null && DistanceUtil.getDistance(status.target, focusLatLng) > 10
                    && !searchParams.distance.isEmpty()) {
                ignoreChange = true;
            }
        }

        // Dropping the focus also forgets lastMapStatus and clears the district and block filters,
        // and clearListener is told.
        if (ignoreChange) {
            focusLatLng = null;
            lastMapStatus = null;

            searchParams.clearDistrictBlock();

            if (clearListener != null) {
                clearListener.onClear();
            }
        }

        // A runnable queued for this target (rounded to 6 decimals) replaces the search; removing
        // it means it runs once.
        Runnable runnable = pendingRunnables.remove(latLngKey(status.target));
        if (runnable != null) {
            runnable.run();
        } else {
            // After the first handled change this always searches at the new zoom. On the first
            // one, unless lastMapStatus already had this zoom, it searches at the zoom from
            // searchParams with focusSingle set.
            if (lastMapStatus != null && lastMapStatus.zoom == status.zoom || searchParams == null || !firstMap) {
                searchAtZoom(status.zoom);
            } else {
                searchMap(searchParams.getZoomFormParams(currentZoom), status, true);
            }
            // Only updated when a search runs, not when a queued runnable replaces it.
            lastMapStatus = status;
        }
    }

    /**
     * Fits the camera to the box around the results, but only when none of them is already visible
     * and the box center lies within 1 km of the searched target.
     */
    private void zoomToBlocks(final List<MapSearchBean.SearchBaseBean> arrayList, MapStatus status) {
        for (MapSearchBean.SearchBaseBean bean : arrayList) {
            LatLng mapPoi = new LatLng(bean.getBaidu_y(), bean.getBaidu_x());
            if (baiduMap.getMapStatus().bound.contains(mapPoi)) {
                return;
            }
        }
        LatLng pt1 = null;
        LatLng pt2 = null;

        for (MapSearchBean.SearchBaseBean bean : arrayList) {
            // Beans with a zero coordinate are left out of the box.
            if (bean.getBaidu_y() == 0 || bean.getBaidu_x() == 0) {
                continue;
            }
            final LatLng mapPoi = new LatLng(bean.getBaidu_y(), bean.getBaidu_x());
            // pt1 grows toward the south-west corner and pt2 toward the north-east: points (31.2,
            // 121.4) then (31.1, 121.5) give pt1 (31.1, 121.4) and pt2 (31.2, 121.5).
            if (pt1 == null) {
                pt1 = mapPoi;
                pt2 = pt1;
            }
            if (mapPoi.latitude < pt1.latitude) {
                pt1 = new LatLng(mapPoi.latitude, pt1.longitude);
            }
            if (mapPoi.longitude < pt1.longitude) {
                pt1 = new LatLng(pt1.latitude, mapPoi.longitude);
            }
            if (mapPoi.latitude > pt2.latitude) {
                pt2 = new LatLng(mapPoi.latitude, pt2.longitude);
            }
            if (mapPoi.longitude > pt2.longitude) {
                pt2 = new LatLng(pt2.latitude, mapPoi.longitude);
            }
        }
        if (pt1 != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(pt1);
            builder.include(pt2);
            double distance = DistanceUtil.getDistance(builder.build().getCenter(), status.target);
            if (distance < 1000) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    public void refreshSearch() {
        // Searches around the live map center, snapping currentZoom to a server level.
        searchAtZoom(currentZoom);
    }

    /**
     * search by zoom at current center location
     *
     * @param zoom
     */
    private void searchAtZoom(float zoom) {
        searchMap(zoom, null, false);
    }

    private void searchMap(float zoom, MapStatus status, final boolean focusSingle) {
        // Skipped once the activity is going away or the map has been destroyed.
        if (getActivity() == null || getActivity().isFinishing() || baiduMap == null) {
            return;
        }
        // From here on, finished moves wait 500 ms before being handled.
        noDelay = false;
        // 搜索坐标为屏幕中心或地图中央
        if (status == null) {
            status = baiduMap.getMapStatus();
        }
        float level;
        // Snaps the zoom down to a server level: 17.3 gives 16, 13.9 gives 12 and 19 gives 18.
        if (zoom >= 18) {
            level = 18;
        } else if (zoom >= 16) {
            level = 16;
        } else if (zoom >=14) {
            level = 14;
        } else {
            level = 12;
        }
        final float nextLevel = level;
        final RequestParams requestParams = new RequestParams();
        final MapStatus finalStatus = status;
        currentCenter = finalStatus.target;

        searchParams.tradetype.setValue(mapType.getCode());
        // bounds is swLng-swLat-neLng-neLat of the searched status, position is lng,lat of its
        // target.
        String boundsParams = finalStatus.bound.southwest.longitude + "-" + (finalStatus.bound.southwest.latitude) + "-"
                + finalStatus.bound.northeast.longitude + "-" + (finalStatus.bound.northeast.latitude);
        requestParams.put("bounds", boundsParams);
        String posParams = finalStatus.target.longitude + "," + finalStatus.target.latitude;
        requestParams.put("position", posParams);
        if (isHomeMode){
            requestParams.put("ishome", "1");
        }
        // q carries the whole search state as text; the same text serves as lastSearchKey.
        requestParams.put("q", searchParams.toString());
        requestParams.put("zoom", String.valueOf(nextLevel));

        // Agent data queries appnew_map/userquery; everything else queries appnew_map/xquery.
        httpClient.request(ApiPaths.prefixWithBaseUrl(dataEnum == MapDataEnum.AGENT ? "appnew_map/userquery" : "appnew_map/xquery"), requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MapSearchBean baseBean = JSON.parseObject(response, MapSearchBean.class);
                if (baseBean != null) {
                    List<MapSearchBean.SearchBaseBean> markers = new ArrayList<>();
                    // Marker source, first match wins: the agent list in home mode for agent data,
                    // then the facet's district, block or community list in that order, then the
                    // store list.
                    if (isHomeMode && dataEnum == MapDataEnum.AGENT && baseBean.getList() != null) {
                        markers.addAll(baseBean.getList());
                    } else if (baseBean.getFacet() != null) {
                        markers.addAll(baseBean.getFacet().getDistrict() != null ? baseBean.getFacet().getDistrict() :
                                baseBean.getFacet().getBlock() != null ? baseBean.getFacet().getBlock() :
                                        baseBean.getFacet().getSinaid() != null ? baseBean.getFacet().getSinaid() : new ArrayList<MapSearchBean.SearchBaseBean>());
                    } else {
                        markers.addAll(baseBean.getStorelist() != null && baseBean.getStorelist().getList() != null ? baseBean.getStorelist().getList() : new ArrayList<MapSearchBean.SearchBaseBean>());
                    }
                    // An empty homeList before this response means these are the first homes, so
                    // at 17 and above the map snaps to the nearest one within 80 m.
                    boolean zoomToNearestHome = homeList.isEmpty();
                    homeList.clear();
                    if (baseBean.getHomelist() != null) {
                        // Homes become markers only at zoom 17 and above but are kept in homeList
                        // at every zoom for the nearest-home lookups.
                        if (finalStatus.zoom >= 17) {
                            markers.addAll(baseBean.getHomelist());
                        }
                        homeList.addAll(baseBean.getHomelist());
                    }
                    if (zoomToNearestHome && finalStatus.zoom >= 17) {
                        moveToNearestHome(finalStatus);
                    } else {
                        MapSearchBean.HomeBean city = findNearbyHome(finalStatus.target);
                        if (city != null) {
                            if (locationListener != null)
                                locationListener.onLocationSelected(city.getCommunityname(), city.getCommunityaddress(),
                                        new LatLng(city.getBaidu_y(), city.getBaidu_x()), city);
                        } else {
                            searchNearbyPoi(finalStatus.target);
                        }
                    }
                    // map zoom state change
                    if (isSpecialZoomChange(currentLevel, nextLevel)) {
                        clearMap();
                    }

                    String key = searchParams.toString();
                    // Same params text as last time means only the view moved, so updateMarkers
                    // keeps markers that are still visible.
                    updateMarkers(markers, key.equals(lastSearchKey));
                    // An agent id from the intent selects that agent's marker, comparing uid with
                    // and without the mi prefix, and is then cleared; only markers already in
                    // markerMap can match.
                    if (!searchParams.agentId.isEmpty()) {
                        for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                            Marker marker = entry.getValue();
                            MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable("bean");
                            if (bean instanceof MapSearchBean.AgentBean && (searchParams.agentId.getValue().equals(((MapSearchBean.AgentBean) bean).getUid())
                                    || searchParams.agentId.getValue().equals("mi" + ((MapSearchBean.AgentBean) bean).getUid()))) {
                                selectMarker(marker);
                                break;
                            }
                        }
                        searchParams.agentId.clear();
                    }

                    // A single result under focusSingle re-centres on it, districts at 14 and
                    // anything else at 18, and its point becomes the focus.
                    if (focusSingle && markers.size() == 1) {
                        float zoomLevel = markers.get(0) instanceof MapSearchBean.DistrictBean ? 14f : markers.get(0) instanceof MapSearchBean.BlockBean ? 18f : 18f;
                        moveToCoord(markers.get(0).getBaidu_y(), markers.get(0).getBaidu_x(), zoomLevel);
                        focusLatLng = new LatLng(markers.get(0).getBaidu_y(), markers.get(0).getBaidu_x());
                    }

                    // block_all is set on the search params when a block marker is tapped.
                    if (!searchParams.block_all.isEmpty() && markers.size() > 0 && finalStatus.zoom == 18) {
                        zoomToBlocks(markers, finalStatus);
                        searchParams.block_all.clear();
                    }

                    if (searchResultListener != null) {
                        searchResultListener.onSearchResult(baseBean, requestParams);
                    }
                    // Looked up rather than removed, so the runnable runs after every successful
                    // search at this target.
                    Runnable afterRunnable = afterSearchRunnables.get(latLngKey(finalStatus.target));
                    if (afterRunnable != null) {
                        afterRunnable.run();
                    }
                    lastSearchKey = searchParams.toString();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private MapSearchBean.HomeBean findNearbyHome(LatLng target) {
        // Returns the first home in list order within 10 m, not necessarily the closest, or null
        // when none is that near.
        for (MapSearchBean.HomeBean home : homeList) {
            LatLng homeLatLng = new LatLng(home.getBaidu_y(), home.getBaidu_x());
            if (DistanceUtil.getDistance(target, homeLatLng) < 10) {
                return home;
            }
        }
        return null;
    }

    /**
     * 构造marker的唯一性key
     */
    final String markerKey(MapSearchBean.SearchBaseBean bean) {
        // An agent with uid 7 gives "18|7"; a block at x 121.4, y 31.2 gives "14|121.4|31.2".
        // Agents are keyed by uid, so an agent keeps its key when its coordinates change.
        int level = zoomLevelFor(bean);
        return bean instanceof MapSearchBean.AgentBean ? level + "|" + ((MapSearchBean.AgentBean) bean).getUid() :
                level + "|" + bean.getBaidu_x() + "|" + bean.getBaidu_y();
    }

    private int zoomLevelFor(MapSearchBean.SearchBaseBean bean) {
        // District 12, block 14, community 16, agent and home 18; any other type, such as
        // DistrictBusinessBean, falls back to 12.
        return bean instanceof MapSearchBean.DistrictBean ? 12 :
                bean instanceof MapSearchBean.BlockBean ? 14 :
                        bean instanceof MapSearchBean.AgentBean || bean instanceof MapSearchBean.HomeBean ? 18 :
                                bean instanceof MapSearchBean.SinaidBean ? 16 : 12;
    }

    /**
     * 地图可见范围向四周各扩大20%后的边界参数
     */
    private String expandedBounds(MapStatus status) {
        LatLngBounds bound = status.bound;
        // 20% of each span is added on both sides: longitudes 121.0 to 121.1 become 120.98 to
        // 121.12.
        double lngPadding = Math.abs(bound.southwest.longitude - bound.northeast.longitude) * 0.2;
        double latPadding = Math.abs(bound.southwest.latitude - bound.northeast.latitude) * 0.2;
        return bound.southwest.longitude - lngPadding + "-" + (bound.southwest.latitude - latPadding) + "-"
                + (bound.northeast.longitude + lngPadding) + "-" + (bound.northeast.latitude + latPadding);
    }

    private boolean isSpecialZoomChange(int level, float nextLevel) {
        // True when the level changes and 12, 14 or 18 (or 17 for agent data) lies between the old
        // and new level, as StringUtils.isBetween judges.
        return level != nextLevel
                && (StringUtils.isBetween(level, nextLevel, 12f) ||
                StringUtils.isBetween(level, nextLevel, 14f)
                        || StringUtils.isBetween(level, nextLevel, 18f)
                        || dataEnum == MapDataEnum.AGENT && StringUtils.isBetween(level, nextLevel, 17f));
    }

    private void addMarker(final MapSearchBean.SearchBaseBean item) {
        // Adds one marker outside the batch flow; requestId "-1" never equals a batch UUID.
        int zoomLevel = zoomLevelFor(item);
        String markerKey = markerKey(item);
        final MarkerOptions markerOptions = buildMarkerOptions(zoomLevel, item);
        addMarkerOverlay(markerKey, markerOptions, "-1", null);
    }

    private void addMarkerWithCallback(final MapSearchBean.SearchBaseBean item, MarkerAddedCallback callback) {
        int zoomLevel = zoomLevelFor(item);
        String markerKey = markerKey(item);
        final MarkerOptions markerOptions = buildMarkerOptions(zoomLevel, item);
        addMarkerOverlay(markerKey, markerOptions, "-1", callback);
    }

    private void addMarkerOverlay(String markerKey, final MarkerOptions markerOptions, String requestId, final MarkerAddedCallback callback) {
        // Unlike applyIcons, this adds its marker as soon as the icon is ready and overwrites any
        // markerMap entry for the key; callers that replace a marker remove the old one in the
        // callback.
        Bundle bundle = markerOptions.getExtraInfo();
        if (bundle == null) {
            return;
        }
        MapSearchBean.SearchBaseBean item = (MapSearchBean.SearchBaseBean) bundle.getSerializable("bean");
        if (item == null) {
            return;
        }
        final String key = markerKey;
        loadIconAsync(item, markerOptions, requestId, new MarkerIconLoader.IconCallback() {
            @Override
            public void onIconLoaded(BitmapDescriptor markerIcon) {
                markerOptions.icon(markerIcon);
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                markerMap.put(key, marker);
                if (callback != null) {
                    callback.onMarkerAdded(key, marker);
                }
            }
        });
    }

    private void loadIconAsync(final MapSearchBean.SearchBaseBean item, final MarkerOptions markerOptions, final String requestId, final MarkerIconLoader.IconCallback iconCallback) {
        // Non-agent markers, and agents with no picture or one loadBitmapSync returns, get their
        // icon at once; an agent whose avatar is not returned is queued in pendingMarkerOptions
        // while the image loads.
        if (item instanceof MapSearchBean.AgentBean) {
            final String pic = ((MapSearchBean.AgentBean) item).getPicurl();
            Bitmap agentBitmap = TextUtils.isEmpty(pic) ? null : ImageLoader.get(getActivity()).loadBitmapSync(pic);
            if (agentBitmap == null && !TextUtils.isEmpty(pic)) {
                pendingMarkerOptions.put(pic, markerOptions);
                // One-slot holder shared with MarkerDelayTask, so the load callback can remove the
                // placeholder marker if one was drawn.
                Marker[] markers = {null};
                // 先加载默认的，在加载包含头像的覆盖标识
                new Handler().postDelayed(new MarkerDelayTask(pic, item, markers), 1000);

                // When the avatar arrives, any placeholder is removed; then, unless the level
                // dropped below 18 or a newer batch started, the real icon is built and passed on.
                ImageLoader.get(getActivity()).loadWithCallback(pic, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                        // Removing the pending entry first stops a later MarkerDelayTask from
                        // drawing a placeholder.
                        pendingMarkerOptions.remove(pic);
                        if (markers != null && markers.length > 0 && markers[0] != null) {
                            markers[0].remove();
                        }
                        if (getActivity() == null || currentLevel < 18) {
                            return;
                        }
                        if (requestId.equals(MapSearchFragment.this.requestId)) {
                            addMarkerIcon(item, loadedImage, iconCallback);
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, View view, String msg) {
                        // an avatar that cannot be had takes the default face, so that its batch is drawn
                        if (requestId.equals(MapSearchFragment.this.requestId)) {
                            onSuccess(imageUri, view, null);
                        }
                    }
                });
            } else {
                addMarkerIcon(item, agentBitmap, iconCallback);
            }
        } else {
            addMarkerIcon(item, null, iconCallback);
        }
    }

    final void addMarkerIcon(final MapSearchBean.SearchBaseBean item, Bitmap agentBitmap, final MarkerIconLoader.IconCallback iconCallback) {
        // Builds the icon with no selection state, i.e. the default background for community
        // markers.
        createMarkerView(item, agentBitmap, iconCallback, null);
    }

    final MarkerOptions buildMarkerOptions(int zoomLevel, MapSearchBean.SearchBaseBean item) {
        // The bean and level go into the extras, where clicks, the marker diff and refreshMarkers
        // read them back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        bundle.putInt("zoomLevel", zoomLevel);

        MarkerOptions options;
        // If building a LatLng from the bean fails, the options get no position, which
        // updateMarkers reports for a lone new item.
        try {
            LatLng latLng = new LatLng(item.getBaidu_y(), item.getBaidu_x());
            options = new MarkerOptions().position(latLng).zIndex(5).extraInfo(bundle);
        } catch (Exception e) {
            options = new MarkerOptions().zIndex(5).extraInfo(bundle);
        }

        // 房源和商圈标记的锚点在左下角
        return item instanceof MapSearchBean.HomeBean || item instanceof DistrictBusinessBean ? options.anchor(0.05f, 1f) : options;
    }

    /**
     * 选中距离中心点80米以内最近的房源
     */
    private boolean moveToNearestHome(MapStatus finalStatus) {
        MapSearchBean.HomeBean closest = null;
        // Starts at 80 and shrinks to each closer distance, so the closest home under 80 m wins:
        // homes at 50 m and 20 m leave minDst 20.
        int minDst = 80;  // 80m以内
        for (MapSearchBean.HomeBean home : homeList) {
            LatLng homeLatLng = new LatLng(home.getBaidu_y(), home.getBaidu_x());
            int distance = (int) DistanceUtil.getDistance(finalStatus.target, homeLatLng);
            if (distance < minDst) {
                closest = home;
                minDst = distance;
            }
        }
        // A home under 1 m away truncates to 0, leaving minDst 0, so a map already centred on a
        // home is not moved again and false is returned.
        if (minDst > 0 && closest != null) {
            // Below zoom 17 the home is reported but the map is not moved.
            if (finalStatus.zoom >= 17) {
                MapStatus nextStatus = new MapStatus.Builder().target(new LatLng(closest.getBaidu_y(), closest.getBaidu_x())).build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(nextStatus));
            }
            // 定位到小区名
            if (locationListener != null) {
                locationListener.onLocationSelected(closest.getCommunityname(), closest.getCommunityaddress(),
                        new LatLng(closest.getBaidu_y(), closest.getBaidu_x()), closest);
            }
            return true;
        }
        return false;
    }

    private void searchNearbyPoi(final LatLng latLng) {
        // Does nothing without a locationListener. Looks for the nearest POI matching the keyword
        // within 300 m and reports its name with a nearby suffix. Failing that, it reverse
        // geocodes the point and reports the first POI, else the business circle, else the
        // address, and as a last resort placeholder text.
        if (locationListener != null) {
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // get poiInfo info
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                        String name = poiResult.getAllPoi().get(0).name + "(附近)";
                        String address = poiResult.getAllPoi().get(0).address;
                        locationListener.onLocationSelected(name, address, latLng, null);
                    } else {
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(latLng);
                        geoCoder.reverseGeoCode(option);
                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                    // 优先取第一个POI，否则取商圈或详细地址
                                    String businessCircle = reverseGeoCodeResult.getBusinessCircle();
                                    String address = reverseGeoCodeResult.getAddress();
                                    if (reverseGeoCodeResult.getPoiList() != null) {
                                        for (PoiInfo info : reverseGeoCodeResult.getPoiList()) {
                                            businessCircle = info.name;
                                            address = info.address;
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(businessCircle)) {
                                        businessCircle = address;
                                    }
                                    locationListener.onLocationSelected(businessCircle + "(附近)", address, latLng, null);
                                } else {
                                    // 实在找不到
                                    locationListener.onLocationSelected("暂无", "暂无", latLng, null);
                                }
                            }
                        });


                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                }
            });
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.keyword("小区");
            option.location(latLng);
            option.sortType(PoiSortType.distance_from_near_to_far);
            // Results sorted nearest first, so element 0 below is the closest match.
            option.radius(300);
            poiSearch.searchNearby(option);
        }
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * markersVisible takes effect in bindViews and showLocation and defaultZoom in onMapLoaded, so
     * later calls change nothing for those three; compactMarkers is read whenever an agent view is
     * built.
     */
    public void setDisplayOptions(boolean compactMarkers, boolean displayMarkers, boolean displayLocation, float defaultZoom) {
        this.compactMarkers = compactMarkers;
        this.markersVisible = displayMarkers;
        this.showLocation = displayLocation;
        this.defaultZoom = defaultZoom;
    }

    public void setLocateMargins(int left, int bottom) {
        // Both margins must be set (not -1); setting them also shows the locate button, but the
        // margins reach the view only once the map has loaded.
        if (left != -1 && bottom != -1) {
            setMarkersVisible(true);
            locateMarginLeft = left;
            locateMarginBottom = bottom;
            if (mapLoaded) {
                FrameLayout.LayoutParams surveyParams = (FrameLayout.LayoutParams) locateView.getLayoutParams();
                surveyParams.setMargins(left, 0, 0, bottom);
                locateView.setLayoutParams(surveyParams);
            }
        }
    }

    public void setLocateVisibility(int visibility) {
        locateView.setVisibility(visibility);
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setSearchResultListener(SearchResultListener searchResultListener) {
        this.searchResultListener = searchResultListener;
    }

    public void setMapLoadedCallback(BaiduMap.OnMapLoadedCallback mapLoadedCallback) {
        this.mapLoadedCallback = mapLoadedCallback;
    }

    public void setLocationListener(MapLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setActionListener(MapActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setScaleControlPosition(Point position) {
        mapView.setScaleControlPosition(position);
    }


    private String latLngKey(LatLng latLng) {
        // Rounds each coordinate half up to 6 decimals (about 0.1 m) so a target and the status it
        // produces share a key, e.g. 31.2304569 becomes 31.230457.
        BigDecimal latBg = new BigDecimal(latLng.latitude);
        BigDecimal lngBg = new BigDecimal(latLng.longitude);
        return latBg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + lngBg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void putAfterSearch(double lat, double lng, Runnable runnable) {
        // The runnable stays registered and runs after every successful search at that target.
        afterSearchRunnables.put(latLngKey(new LatLng(lat, lng)), runnable);
    }

    public void setParams(SearchParams params, boolean focusSingle) {
        applyParams(params, focusSingle, false);
    }

    public void applyParams(final SearchParams params, final boolean focusSingle, boolean geocode) {
        // Before load, storing the params is all that happens, and onMapLoaded reads its zoom from
        // them. Without geocode it searches now. With geocode it searches now only if the map sits
        // at zoom 12 within 500 m of the geocoded city; otherwise it first moves there and
        // searches when the move ends. While no city has been geocoded, a geocode call does
        // nothing.
        searchParams = params;

        if (!mapLoaded) {
            return;
        }

        if (!geocode) {
            searchWithZoom(searchParams.getZoomFormParams(currentZoom), focusSingle);
            return;
        }

        if (geocodedLatLng != null) {
            // Zoom 12 but 800 m from the geocoded point still counts as changed.
            boolean distanceChanged = baiduMap.getMapStatus().zoom != 12f || DistanceUtil.getDistance(baiduMap.getMapStatus().target, geocodedLatLng) >= 500f;
            if (distanceChanged) {
                // Keyed like the target animateTo uses, so onStatusChanged runs this runnable
                // after the move; animateTo keeps it instead of queueing its own.
                pendingRunnables.put(latLngKey(geocodedLatLng), new Runnable() {
                    @Override
                    public void run() {
                        applyParams(params, focusSingle, false);
                    }
                });
                animateTo(geocodedLatLng, 12f);
            } else {
                searchWithZoom(searchParams.getZoomFormParams(currentZoom), focusSingle);
            }
        }
    }

    public void searchWithZoom(float zoom, boolean focusSingle) {
        searchMap(zoom, null, focusSingle);
    }

    public void setMapType(MapType mapType) {
        // After load, a type change wipes every marker and searches again with the new trade type.
        this.mapType = mapType;
        if (mapLoaded) {
            clearMap();
            refreshSearch();
        }
    }

    public SearchParams getParams() {
        return searchParams;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void createMarkerView(final MapSearchBean.SearchBaseBean bean, Bitmap icon, final MarkerIconLoader.IconCallback callback, String state) {
        // Inflates the layout for the bean's type, fills it in, and hands the view to a
        // MarkerIconLoader task on the thread pool, which returns the icon through callback. A
        // state of "cur_select" or "did_select" only changes the community marker background.
        View inflate = null;
        if (bean instanceof MapSearchBean.DistrictBean) {
            inflate = View.inflate(getActivity(), R.layout.layout_maker, null);
            BlockViewHolder viewHolder = new BlockViewHolder(inflate);
            viewHolder.tvName.setText(((MapSearchBean.DistrictBean) bean).getName());
            viewHolder.tvCount.setText(bean.getSearch_count());
        } else if (bean instanceof MapSearchBean.BlockBean) {
            inflate = View.inflate(getActivity(), R.layout.layout_maker, null);
            BlockViewHolder viewHolder = new BlockViewHolder(inflate);
            viewHolder.tvName.setText(((MapSearchBean.BlockBean) bean).getName());
            viewHolder.tvCount.setText(bean.getSearch_count());
        } else if (bean instanceof MapSearchBean.AgentBean) {
            // Below zoom 17 agents get the small avatar-only layout; the full layout adds a name
            // (left empty when compactMarkers is set) and a rating bar.
            if (compactMarkers && TextUtils.isEmpty("") || currentZoom < 17f) {
                inflate = View.inflate(getActivity(), R.layout.layout_marker_agent_small, null);
                ImageView imageView = inflate.findViewById(R.id.marker_agent_riv);
                if (icon != null) {
                    imageView.setImageBitmap(icon);
                } else {
                    imageView.setImageResource(R.mipmap.default_user_face);
                }
            } else {
                inflate = View.inflate(getActivity(), R.layout.layout_marker_agent, null);
                AgentViewHolder viewHolder = new AgentViewHolder(inflate);
                if (compactMarkers) {
                    viewHolder.tvName.setText("");
                } else {
                    viewHolder.tvName.setText(((MapSearchBean.AgentBean) bean).getName());
                }
                // The star count is the agent's mark truncated, so a mark of 4.6 shows 4 stars.
                viewHolder.ratingBar.setNumStars((int) ((MapSearchBean.AgentBean) bean).getMark());
                if (icon != null) {
                    viewHolder.ivAgent.setImageBitmap(icon);
                } else {
                    viewHolder.ivAgent.setImageResource(R.mipmap.default_user_face);
                }
            }
        } else if (bean instanceof MapSearchBean.HomeBean || bean instanceof DistrictBusinessBean) {
            inflate = View.inflate(getActivity(), R.layout.layout_marker_home, null);
            String name = bean instanceof MapSearchBean.HomeBean ? ((MapSearchBean.HomeBean) bean).getCommunityname() : ((DistrictBusinessBean) bean).getName();
            ((TextView) inflate.findViewById(R.id.marker_home_tv)).setText(name);
        } else if (bean instanceof MapSearchBean.SinaidBean) {
            inflate = View.inflate(getActivity(), R.layout.layout_marker_sina, null);

            if ("cur_select".equals(state)) {
                inflate.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_select_marker));
            } else if ("did_select".equals(state)) {
                inflate.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_didselect_marker));
            }

            TextView nameView = (TextView) inflate.findViewById(R.id.marker_sina_tv);
            nameView.setText(((MapSearchBean.SinaidBean) bean).getCommunityname());
            // The price line is filled only when an average price is given.
            if (!TextUtils.isEmpty(((MapSearchBean.SinaidBean) bean).getAvgprice_w())) {
                TextView priceView = (TextView) inflate.findViewById(R.id.marker_price_tv);
                priceView.setText(((MapSearchBean.SinaidBean) bean).getAvgprice_w() + "万");
            }

            TextView countView = (TextView) inflate.findViewById(R.id.marker_count_tv);
            countView.setText("(" + ((MapSearchBean.SinaidBean) bean).getHousecount() + "套)");
        }
        MarkerIconLoader iconLoader = new MarkerIconLoader(getActivity(), callback);
        iconLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inflate);
    }

    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        // MapView needs the host's lifecycle forwarded; mapView is null after onDestroyView, hence
        // the check.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown errors are swallowed so the two references below are still cleared; callbacks
        // arriving later then see baiduMap as null.
        try {
            httpClient.cancelRequests();
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            poiSearch.destroy();
            geoCoder.destroy();
            districtSearch.destroy();
        } catch (Exception ignore) {
        }
        baiduMap = null;
        mapView = null;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Reads by index within the MapSearchFragment styleable (0 markersVisible, 1 showLocation,
        // 2 compactMarkers), with the current field values as defaults.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MapSearchFragment, 0, 0);
        compactMarkers = typedArray.getBoolean(2, compactMarkers);
        markersVisible = typedArray.getBoolean(0, markersVisible);
        showLocation = typedArray.getBoolean(1, showLocation);
        typedArray.recycle();
    }

    /**
     * 以城市为中心
     *
     * @param cityName
     * @param zoom
     */
    public void moveToCity(String cityName, final float zoom) {
        // The name is geocoded as both city and address; a result remembers the point for
        // applyParams and animates there, and no result leaves the map where it is.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        // The geocoder's listener is shared with the reverse lookup in searchNearbyPoi, and each
        // call replaces it.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult == null || geoCodeResult.getLocation() == null) {
                    return;
                }
                geocodedLatLng = geoCodeResult.getLocation();
                animateTo(geoCodeResult.getLocation(), zoom);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        geoCoder.geocode((new GeoCodeOption()).city(cityName).address(cityName));
    }

    public void moveTo(double lat, double lng) {
        moveToCoord(lat, lng, currentZoom);
    }

    /**
     * 以坐标为中心
     */
    public void moveToCoord(double lat, double lng, float zoom) {
        animateTo(new LatLng(lat, lng), zoom);
    }

    public void moveToWithCallback(double lat, double lng, float zoom, Runnable runnable) {
        // The runnable is registered before the move, so the search that move triggers finds it.
        putAfterSearch(lat, lng, runnable);
        animateTo(new LatLng(lat, lng), zoom);
    }

    public void animateTo(final LatLng latLng, float zoom) {
        // Unless a runnable is already queued for this target, queues one that reports a home
        // under it and searches again; onStatusChanged runs it in place of its own search when the
        // move ends.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // An existing entry, such as one from applyParams, animateToStatus or selectMarker, wins
        // and is not replaced.
        if (!pendingRunnables.containsKey(latLngKey(latLng))) {
            pendingRunnables.put(latLngKey(latLng), new Runnable() {
                @Override
                public void run() {
                    MapSearchBean.HomeBean city = findNearbyHome(latLng);
                    if (city != null && locationListener != null) {
                        locationListener.onLocationSelected(city.getCommunityname(), city.getCommunityaddress(),
                                new LatLng(city.getBaidu_y(), city.getBaidu_x()), city);
                    }
                    refreshSearch();
                }
            });
        }
        MapStatus status = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    public void animateToStatus(MapStatus status, Runnable afterRunnable) {
        // Sets the focus and queues afterRunnable for the target, replacing any runnable there;
        // animateTo then keeps it, so afterRunnable runs instead of the default search.
        focusLatLng = status.target;
        pendingRunnables.put(latLngKey(status.target), afterRunnable);
        animateTo(status.target, status.zoom);
    }

    /**
     * 地图选点到指定房子
     */
    public void selectHomeAt(double lat, double lng) {
        MapSearchBean.HomeBean closest = null;
        // Picks the last home in list order within 10 m, not the nearest; the reported latLng is
        // the given point, not the home's.
        for (MapSearchBean.HomeBean home : homeList) {
            LatLng homeLatLng = new LatLng(home.getBaidu_y(), home.getBaidu_x());
            int distance = (int) DistanceUtil.getDistance(new LatLng(lat, lng), homeLatLng);
            if (distance < 10) {
                closest = home;
            }
        }
        if (closest != null) {
            MapStatus nextStatus = new MapStatus.Builder().target(new LatLng(closest.getBaidu_y(), closest.getBaidu_x())).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(nextStatus));
            // 定位到小区名
            if (locationListener != null) {
                locationListener.onLocationSelected(closest.getCommunityname(), closest.getCommunityaddress(),
                        new LatLng(lat, lng), closest);
            }
        } else {
            searchNearbyPoi(new LatLng(lat, lng));
        }
    }

    public void clearDistrictMode(boolean needSearch) {
        // Leaves district mode, clears the outline and business markers, and searches again if
        // asked.
        if (!districtMode) {
            return;
        }
        districtMode = false;
        clearMap();
        if (needSearch) {
            refreshSearch();
        }
    }

    public boolean isDistrictMode() {
        return districtMode;
    }

    public void searchDistrict(String name, final DistrictBusinessCallback callback) {
        // Looks up the district outline in the current city. On success it enters district mode,
        // draws each boundary as a dotted line plus a filled polygon, and fits the map to every
        // boundary point. It then requests the district's business areas by name and adds one
        // marker for each.
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    districtMode = true;
                    clearMap();
                    List<List<LatLng>> polyLines = districtResult.getPolylines();
                    if (polyLines == null) {
                        return;
                    }
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> line : polyLines) {
                        OverlayOptions ooPolyline = new PolylineOptions().points(line).dottedLine(true).
                                color(ContextCompat.getColor(getActivity(), R.color.title_blue));
                        OverlayOptions ooPolygon = new PolygonOptions().points(line).
                                fillColor(ContextCompat.getColor(getActivity(), R.color.tran_bg_blue));
                        baiduMap.addOverlay(ooPolyline);
                        baiduMap.addOverlay(ooPolygon);

                        for (LatLng latLng : line) {
                            builder.include(latLng);
                        }
                    }

                    // setMapStatus moves without animation; the finish listener's onStatusChanged
                    // returns early because district mode is already on.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

                    // 将商圈标记加上去
                    RequestParams blockParams = new RequestParams();
                    blockParams.put("name", name);
                    HttpClient httpClient = new HttpClient(getActivity());
                    httpClient.request(ApiPaths.prefixWithBaseUrl("search/searchblock"), blockParams, new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            List<DistrictBusinessBean> beans = JSON.parseArray(response, DistrictBusinessBean.class);
                            if (callback != null) {
                                callback.onDistrictResult(beans);
                            }
                            if (beans != null) {
                                for (final DistrictBusinessBean bean : beans) {
                                    ImageLoader.get(getActivity()).loadWithCallback("", new ImageLoader.ImageLoadListener() {
                                        @Override
                                        public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
                                            addMarkerIcon(bean, loadedImage, new MarkerIconLoader.IconCallback() {
                                                @Override
                                                public void onIconLoaded(BitmapDescriptor markerIcon) {
                                                    // Business markers store level 12, and markerKey
                                                    // also gives them 12 through the zoomLevelFor
                                                    // fallback.
                                                    MarkerOptions markerOptions = buildMarkerOptions(12, bean);
                                                    markerOptions.icon(markerIcon);
                                                    Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                                                    markerMap.put(markerKey(bean), marker);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (callback != null) {
                                callback.onDistrictResult(null);
                            }
                        }
                    });
                }
            }
        });
        districtSearch.searchDistrict(new DistrictSearchOption().cityName(AppState.getCityName(getActivity())).districtName(name));
    }

    public void refreshMarkers() {
        // Rebuilds every agent and home marker from its stored bean, so agents get the small or
        // full layout for the current zoom; each old marker is removed once its replacement is on
        // the map under the same key.
        for (Map.Entry<String, Marker> markerEntry : markerMap.entrySet()) {
            final Marker marker = markerEntry.getValue();
            MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable("bean");
            if (bean == null) {
                continue;
            }
            if (bean instanceof MapSearchBean.AgentBean || bean instanceof MapSearchBean.HomeBean) {
                addMarkerWithCallback(bean, new MarkerAddedCallback() {
                    @Override
                    public void onMarkerAdded(String key, Marker m) {
                        marker.remove();
                    }
                });
            }
        }
    }

    /**
     * Marker tap callbacks plus the selection flag reported when a move starts or the map is
     * tapped.
     */
    public interface MapActionListener {
        void onAgentSelected(MapSearchBean.AgentBean bean);

        void onSinaidSelected(MapSearchBean.SinaidBean bean, Marker marker);

        /**
         * @param isSelected 如果有房子被选中(点击)则为true， 反之 flase
         */
        void onSelectionChanged(boolean isSelected);  // is marker selected before
    }

    public interface ClearListener {
        void onClear();
    }

    /**
     * Receives the place label chosen for the map center (a home, a POI or an address) and the end
     * of each debounced move.
     */
    public interface MapLocationListener {
        void onLocationSelected(String name, String address, LatLng latLng, MapSearchBean.HomeBean home);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    /**
     * Gets each parsed search response together with the request parameters sent.
     */
    public interface SearchResultListener {
        void onSearchResult(MapSearchBean baseBean, RequestParams params);
    }

    /**
     * Gets the district's business areas, or null when the request failed.
     */
    public interface DistrictBusinessCallback {
        void onDistrictResult(List<DistrictBusinessBean> list);
    }

    /**
     * Runs one second after an avatar load starts. If the avatar has not arrived (its options are
     * still pending), it draws the agent with the default face and stores that marker in the
     * shared slot, so the avatar callback can remove it.
     */
    private class MarkerDelayTask implements Runnable {
        private final String key;
        private final MapSearchBean.SearchBaseBean item;
        private final Marker[] markers;

        public MarkerDelayTask(String key, MapSearchBean.SearchBaseBean item, Marker[] markers) {
            this.key = key;
            this.item = item;
            this.markers = markers;
        }

        @Override
        public void run() {
            if (pendingMarkerOptions.containsKey(key)) {
                addMarkerIcon(item, null, new MarkerIconCallback());
            }
        }

        private class MarkerIconCallback implements MarkerIconLoader.IconCallback {
            @Override
            public void onIconLoaded(BitmapDescriptor markerIcon) {
                // Removing the options means the placeholder is drawn at most once per picture
                // URL.
                MarkerOptions options = pendingMarkerOptions.remove(key);
                if (options != null) {
                    options.icon(markerIcon);
                    markers[0] = (Marker) baiduMap.addOverlay(options);
                }
            }
        }
    }

    /**
     * Pairs built options with their bean for the comparison in updateMarkers.
     */
    private class MarkerItem {
        public MarkerOptions options;
        public MapSearchBean.SearchBaseBean bean;

        public MarkerItem(MarkerOptions markerOptions, MapSearchBean.SearchBaseBean searchBean) {
            options = markerOptions;
            bean = searchBean;
        }
    }

    /**
     * Key and options of a marker in an icon batch; applyIcons checks for an icon on these
     * options.
     */
    private class MarkerEntry {
        public MarkerOptions markerOptions;
        public String key;

        MarkerEntry(String key, MarkerOptions markerOptions) {
            this.key = key;
            this.markerOptions = markerOptions;
        }
    }

    private interface MarkerAddedCallback {
        void onMarkerAdded(String key, Marker marker);
    }

    /**
     * Views of the full agent marker layout, bound through ButterKnife in the constructor.
     */
    static class AgentViewHolder {
        @BindView(R.id.marker_agent_riv)
        RoundedImageView ivAgent;
        @BindView(R.id.marker_agent_tv)
        TextView tvName;
        @BindView(R.id.marker_start_rb)
        RatingBar ratingBar;

        AgentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the district and block marker layout, bound through ButterKnife in the constructor.
     */
    static class BlockViewHolder {
        @BindView(R.id.marker_name)
        TextView tvName;
        @BindView(R.id.marker_count)
        TextView tvCount;

        BlockViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public MapSearchFragment() {
        // Defaults to house data and MapType.SELL.
        this(MapDataEnum.HOUSE);
    }

    public MapSearchFragment(MapDataEnum dataEnum) {
        this(dataEnum, MapType.SELL);
    }

    public MapSearchFragment(MapDataEnum dataEnum, MapType mapType) {
        this.dataEnum = dataEnum;
        this.mapType = mapType;
    }

// 选中覆盖标识
private void selectMarker(final Marker marker) {

    // Agents are just reported. A tapped community gets the selected background, the previous one
    // the visited background, and the map centres just south of it. Districts and blocks queue a
    // focus-and-search for their point and zoom in; homes re-centre at the current zoom. The
    // tapped marker becomes selectedMarker either way.
    baiduMap.hideInfoWindow();
    marker.setToTop();

    final MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable("bean");
    if (bean != null) {
        // Level stored by buildMarkerOptions, used as the base for the next zoom.
        float zoomLevel = marker.getExtraInfo().getInt("zoomLevel");
        if (bean instanceof MapSearchBean.AgentBean) {
            markerSelected = true;
            skipNextChange = false;

            if (actionListener != null) {
                actionListener.onAgentSelected((MapSearchBean.AgentBean) bean);
            }
        } else if (bean instanceof MapSearchBean.SinaidBean) {
            markerSelected = true;
            createMarkerView(bean, null, new MarkerIconLoader.IconCallback() {
                @Override
                public void onIconLoaded(BitmapDescriptor markerIcon) {
                    marker.setIcon(markerIcon);
                }
            },"cur_select");

            // 之前selected状态
            Marker selectMaker = selectedMarker;
            if (marker != selectedMarker && selectedMarker != null) {
                // This reads the previously selected marker, and the "did_select" view is built
                // from its own bean.
                MapSearchBean.SearchBaseBean selectedLevel18 = (MapSearchBean.SearchBaseBean) selectMaker.getExtraInfo().getSerializable("bean");
                if (selectedLevel18 != null && selectedLevel18 instanceof MapSearchBean.SinaidBean) {
                    createMarkerView(selectedLevel18, null, new MarkerIconLoader.IconCallback() {
                        @Override
                        public void onIconLoaded(BitmapDescriptor markerIcon) {
                            selectMaker.setIcon(markerIcon);
                        }
                    },"did_select");
                }
            }

            // Centring 0.008° of latitude (about 0.9 km) south of the marker leaves it in the
            // upper part of the view.
            moveToCoord(marker.getPosition().latitude - 0.008d, marker.getPosition().longitude, zoomLevel);

            if (actionListener != null) {
                actionListener.onSinaidSelected((MapSearchBean.SinaidBean) bean, marker);
            }
        } else {
            if (bean instanceof MapSearchBean.DistrictBean || bean instanceof MapSearchBean.BlockBean) {
                final String key = latLngKey(new LatLng(bean.getBaidu_y(), bean.getBaidu_x()));
                // Runs when the zoom-in ends: the point becomes the focus and, for a block,
                // block_all filters the search, which then fits the map to its results.
                pendingRunnables.put(key, new Runnable() {
                    @Override
                    public void run() {
                        focusLatLng = new LatLng(bean.getBaidu_y(), bean.getBaidu_x());
                        if (bean instanceof MapSearchBean.BlockBean) {
                            searchParams.block_all.setValue(((MapSearchBean.BlockBean) bean).getId());
                        }
                        refreshSearch();
                    }
                });
            }
            // A district marker stored at level 12 zooms to 14.5 and a block at 14 to 17; homes
            // keep the current zoom.
            float nextZoom = bean instanceof MapSearchBean.HomeBean ? currentZoom
                    : zoomLevel + 2 + (bean instanceof MapSearchBean.DistrictBean ? 0.5f : 0)
                    + (bean instanceof MapSearchBean.BlockBean ? 1f : 0);
            moveToCoord(bean.getBaidu_y(), bean.getBaidu_x(), nextZoom);
        }
    }
    // Set even when the marker carries no bean, so updateMarkers keeps this marker out of removal.
    selectedMarker = marker;
}
}
