/*
 * Shows house listings on a Baidu map as aggregated markers: district totals when zoomed out,
 * block totals at middle zoom and priced community markers when zoomed in. Each finished camera
 * move fetches data for the visible bounds with the current filters, and updateMarkers diffs the
 * reply against the markers already drawn. Setup runs in a fixed order once the option list
 * arrives: bindViews, setListeners, initMap, then setupSearchMode, whose map-loaded callback
 * decodes the query, builds the filter menus and moves the camera. Moves started by this code can
 * register a Runnable in pendingCallbacks keyed by the target coordinates, and the finish handler
 * runs it in place of the default reload. The filter state in searchParams, the zoom tier and the
 * marker map are shared by all of these paths, along with skipNextStatusChange, which lets the
 * next finished move skip its reload.
 */
package cn.com.dradafen.house.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.dialog2.CommunityMapDialog;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.house.bean.MapCityPositionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.map.bean.SearchMapBean;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;
import cn.com.dradafen.options.menu.DistrictMenu;
import cn.com.dradafen.options.menu.HouseTypeMenu;
import cn.com.dradafen.options.menu.MoreCustomMenu;
import cn.com.dradafen.options.menu.PriceMenu;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.SearchTabsLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.StringUtils;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.MenuResultCallback;
import com.ralsanex.library.views.dropDownMenu.menus.SortMenuFragment;

import io.rong.imkit.manager.IUnReadMessageObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HouseMapFragment extends BasicFragment
        implements View.OnClickListener, IUnReadMessageObserver {

    // 当前定位数据
    private MyLocationData myLocation;

    // 切换列表入口
    private View houseListLayout;
    // 顶部栏
    private LinearLayout statusBar;
    private ImageView backButton;
    private ImageView locationButton;// 定位
    private TextView msgCountView;
    private View msgLayout;// 消息
    private SearchTabsLayout searchTabs;

    //地图控件
    private MapView mapView;

    //容纳下拉菜单的布局
    private RelativeLayout menuLayout;
    //下拉菜单条
    private DropDownMenuBar dropDownMenu;
    // 地区筛选菜单
    private DistrictMenu districtMenu;
    //多项筛选(面积、类型、排序、标签、来源、装修、楼层、朝向，住宅、别墅)
    private MoreCustomMenu moreMenu;

    private ClearEditText searchEdit;
    private String query;
    private OptionListBean optionList;
    private HttpClient httpClient;
    private PoiSearch poiSearch;
    private BaiduMap baiduMap;
    /**
     * Filter state shared by every request; its toString form is sent as "q", passed to the list
     * and detail screens, and saved in onDestroy.
     */
    private SearchParams searchParams = new SearchParams();
    /**
     * Markers on the map, keyed "baidu_x,baidu_y,zoomLevel"; updateMarkers diffs each reply
     * against this map, and clearMarkers empties it together with the map overlays.
     */
    private HashMap<String, Marker> markersByKey = new HashMap<>();
    /**
     * One-shot actions keyed "latitude,longitude" of a camera target; the finish handler removes
     * and runs the matching entry in place of the normal reload.
     */
    private HashMap<String, Runnable> pendingCallbacks = new HashMap<>();
    /**
     * Nearby-POI markers from the bottom tabs, kept apart from the house markers so they can be
     * removed on their own.
     */
    private List<Marker> poiMarkers = new ArrayList<>();

    /**
     * Zoom of the last data request; the finish handler compares it with the new zoom to decide
     * whether a district or block selection still applies.
     */
    private float zoom = 12;
    /**
     * Center of the district or block last chosen; set by the Runnables that moveToBlock and
     * moveToDistrict register.
     */
    private LatLng pendingCenter;


    private String fromPage;
    private int houseType;

    /**
     * Community marker whose detail dialog is open; it is redrawn as "did_select" when another one
     * is chosen and lifted to the top after each marker update.
     */
    private Marker selectedMarker;
    /**
     * Icon of the selected POI tab; the POI result handler casts it to BitmapDrawable, so any
     * other Drawable type ends up in its swallowed exception.
     */
    private Drawable poiIcon;
    /**
     * Lowest-zoom (widest) camera state seen after a load; used as the fallback bounds when a
     * reply has no facet data.
     */
    private MapStatus previousStatus;

    /**
     * Height of the system bar area, read once from the window's visible frame; together with the
     * header height it sets how far the status bar slides away.
     */
    private int topOffset;
    private int screenWidth;
    private int screenHeight;
    private int headerHeight;
    private int topPadding;
    private int bottomPadding;
    /**
     * Zoom tier (12, 14 or 16) of the markers now drawn; a batch for a different tier clears all
     * markers first.
     */
    private int batchZoomLevel;
    /**
     * True from selectMarker until the next finished camera move, so the move selectMarker starts
     * does not dismiss the dialog it opens.
     */
    private boolean markerSelected;
    /**
     * Touch phase from the map touch listener: 0 after down, 2 while moving, 1 after up; replies
     * that arrive while it is 2 are dropped.
     */
    private int touchState = 1;
    private boolean initialLoadDone = false;
    private SearchMapBean searchMapBean;
    /**
     * When true, the next finished camera move only clears this flag and skips reloading, so moves
     * started after rendering a result do not start another query.
     */
    private boolean skipNextStatusChange = false;

    /**
     * Commute target from searchMapBean; it stays 0 in other modes.
     */
    private double commuteLatitude;
    private double commuteLongitude;

    /**
     * First camera state the finish handler sees; a plain keyword search animates back to it.
     */
    private MapStatus initialStatus;
    private CommunityMapDialog detailDialog;

    /**
     * Marker views reused across calls to avoid repeated inflation; each call overwrites their
     * labels, so they serve only unselected markers and smaller tiers.
     */
    private View smallMarkerView = null;
    private View houseMarkerView = null;


    /**
     * Shows a small info window with the text above the given point; tapping the bubble hides it
     * again.
     */
    private void showLocationBubble(String text, LatLng position) {
        View bubbleView = View.inflate(getActivity(), R.layout.map_info_show, null);
        bubbleView.setPadding(0, 0, 0, 12);

        TextView titleView = (TextView) bubbleView.findViewById(R.id.tv_title2);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);

        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });

        // The y offset is 20 dp converted to pixels, so the bubble sits clear of the marker icon
        // rather than covering it.
        InfoWindow infoWindow = new InfoWindow(bubbleView, position, -AppUtils2.dp2px(getActivity(), 20));
        Message.obtain().obj = infoWindow;
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 定位当前位置
     */
    private void locateCurrent() {

        LocationHelper.requestLocation(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(final BDLocation location) {

                if (myLocation == null) {
                    myLocation = new MyLocationData.Builder().accuracy(location.getRadius())
                            .direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(myLocation);
                    baiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
                        @Override
                        public boolean onMyLocationClick() {
                            showLocationBubble("当前位置", new LatLng(location.getLatitude(), location.getLongitude()));
                            return true;
                        }
                    });
                    return;
                }
                // The city suffix character is stripped so the located name can be compared with
                // the name AppState holds.
                String cityName = location.getCity().replace("市", "");

                // When the located city differs, the search state is reset before moving the map,
                // so the old city's filters are not sent with the new bounds; the menus are rebuilt
                // once the new city's options have loaded.
                if (!AppState.getCityName(getActivity()).equals(cityName)) {
                    LocationHelper.showSwitchCityDialog(getActivity(), location, new LocationHelper.CityChangeCallback() {
                        @Override
                        public void onSwitched() {
                            searchEdit.setText("");
                            // Only the trade type (sale or rent) survives the reset; every other
                            // filter from the old city is dropped with the new SearchParams.
                            String tradeType = searchParams.tradetype.getValue();
                            searchParams = new SearchParams();
                            searchParams.tradetype.setValue(tradeType);
                            MapStatus status = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude()))
                                    .zoom(16).build();
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));

                        }

                        @Override
                        public void onLoaded() {
                            // false makes buildMenus refresh the existing bar instead of
                            // installing new listeners.
                            buildMenus(false);
                        }
                    });
                } else {
                    // The field is set to 16 as well, so the finish handler compares later zoom
                    // changes against the tier this move ends in.
                    zoom = 16;
                    MapStatus status = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(zoom).build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                }
            }

            @Override
            public void onError(String msg) {
            }
        });

    }

    /**
     * 加载城市位置
     */
    private void loadCityPosition(final LoadCallback callback) {
        RequestParams params = new RequestParams();
        new HttpClient(getActivity()).request(ApiPaths
                .buildUrl("appnew_map/cityposition"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(String data) {
                // baiduMap is nulled in onDestroy, so a reply arriving after destruction returns
                // here.
                if (baiduMap == null) return;
                MapCityPositionBean bean = JSON.parseObject(data, MapCityPositionBean.class);
                if (bean != null) {
                    MapStatus status = new MapStatus.Builder()
                            .target(new LatLng(bean.getBaidu_y(), bean.getBaidu_x()))
                            .zoom(StringUtils.parseIntOrDefault(bean.getZoom(), 12))
                            .build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                    if (callback != null) {
                        // The key joins the raw doubles; the finish handler rebuilds it from the
                        // final target rounded to six decimals, and the two strings must match for
                        // the callback to run.
                        String key = status.target.latitude + "," + status.target.longitude;
                        pendingCallbacks.put(key, new Runnable() {
                            @Override
                            public void run() {
                                callback.success();
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Looks up a community by its sinaid and centers on it at zoom 16; the reload after that
     * animation still carries the community filter. A zero coordinate, a failed request or a parse
     * error shows the not-found toast.
     */
    private void locateCommunity(String sinaId) {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        params.put("ctoken", UserManager.getToken(getActivity()));
        new HttpClient(getActivity()).request(ApiPaths
                .buildUrl(ApiPaths.COMMUNITY_INFO), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast("未在地图上找到相关房源信息");
            }

            @Override
            public void onSuccess(String data) {
                try {
                    if (baiduMap == null) return;
                    CommunityBean bean = JSON.parseObject(data, CommunityBean.class);

                    if (bean.getBaidu_x() == 0 || bean.getBaidu_y() == 0) {
                        showToast("未在地图上找到相关房源信息");
                        // The community filter is dropped here because no move follows, so no
                        // later load would clear it.
                        searchParams.community.clear();
                        return;
                    }


                    MapStatus status = new MapStatus.Builder().target(new LatLng(bean.getBaidu_y(), bean.getBaidu_x()))
                            .zoom(16).build();


                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                } catch (Exception e) {
                    showToast("未在地图上找到相关房源信息");
                }
            }
        });
    }

    /**
     * 添加地铁定位
     */
    private void addCommuteMarker() {
        // Adds the commute point marker, tagged "commuteMarker" in its extra bundle so the marker
        // click listener shows the place name instead of treating it as a house marker.
        LatLng point = new LatLng(commuteLatitude, commuteLongitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_house);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        Marker marker = (Marker) baiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putString("type", "commuteMarker");
        marker.setExtraInfo(bundle);
    }

    /**
     * Gestures are disabled while markers change and re-enabled in finally, so a throw inside
     * updateMarkers cannot leave the map frozen.
     */
    private void renderBatch(MarkerBatch batch) {
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        try {
            updateMarkers(batch);
        } finally {
            baiduMap.getUiSettings().setAllGesturesEnabled(true);
        }
    }

    private void renderItems(ArrayList<MarkerItem> items, int zoomLevel) {
        renderBatch(new MarkerBatch(items, zoomLevel, false));
    }

    /**
     * 清理一级覆盖物，并添加新的一级覆盖物代替
     */
    private boolean updateMarkers(MarkerBatch batch) {


        if (batch.zoomLevel != batchZoomLevel) {
            clearMarkers();
        }
        batchZoomLevel = batch.zoomLevel;

        ArrayList<String> toRemove = new ArrayList<>();
        HashMap<String, MarkerItem> toAdd = new HashMap<>();
        HashMap<String, MarkerOptions> toUpdate = new HashMap<>();

        for (MarkerItem item : batch.items) {
            // 坐标与缩放级别以逗号拼接作为键
            String key = item.bean.getBaidu_x() + "," + item.bean.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
            if (!markersByKey.containsKey(key)) {
                toAdd.put(key, item);
            } else {
                // At tier 16, if the selected community returns with an unchanged avgprice, the
                // whole batch is abandoned before anything is added or removed, which leaves the
                // selected marker and its dialog as they are.
                if (selectedMarker != null && batch.zoomLevel == 16) {
                    MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) selectedMarker.getExtraInfo().getSerializable("bean");
                    if (bean != null && bean instanceof MapSearchBean.SinaidBean) {
                        if (item.bean.getBaidu_x() == bean.getBaidu_x() && item.bean.getBaidu_y() == bean.getBaidu_y()) {
                            if (((MapSearchBean.SinaidBean) item.bean).getAvgprice().equals(((MapSearchBean.SinaidBean) bean).getAvgprice())) {
                                return false;
                            }
                        }
                    }
                }

                MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) markersByKey.get(key).getExtraInfo().getSerializable("bean");
                if (bean != null) {

                    // Only a changed search_count causes a redraw; other field changes on an
                    // existing key keep the old marker.
                    if (!item.bean.getSearch_count().equals(bean.getSearch_count())) {
                        toUpdate.put(key, item.options);
                    }
                }

            }
        }

        // Each drawn key not rebuilt from any batch item is queued for removal; keys are collected
        // first because the map cannot be changed while it is iterated.
        for (Map.Entry<String, Marker> entry : markersByKey.entrySet()) {
            boolean remove = true;
            Object keyString = entry.getKey();
            for (MarkerItem item : batch.items) {
                String newKey = item.bean.getBaidu_x() + "," + item.bean.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
                if (keyString.toString().equals(newKey)) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                toRemove.add(keyString.toString());
            }
        }

        for (Map.Entry<String, MarkerItem> entry : toAdd.entrySet()) {
            String key = entry.getKey().toString();
            MarkerItem markerItem = entry.getValue();
            // A lone new item without a position comes from the createMarkerOptions fallback; the
            // batch then ends with the toast before anything is drawn.
            if (toAdd.size() == 1 && markerItem.options.getPosition() == null) {
                showToast("未在地图上找到相关房源信息");
                return false;
            }
            Marker marker = (Marker) baiduMap.addOverlay(markerItem.options);

            markersByKey.put(key, marker);
        }
        for (Map.Entry<String, MarkerOptions> entry : toUpdate.entrySet()) {
            String key = entry.getKey().toString();
            OverlayOptions option = entry.getValue();
            // The replacement is added before the old marker is removed, so the spot is never
            // empty between the two calls.
            Marker newMarker = (Marker) baiduMap.addOverlay(option);
            Marker removeMarker = markersByKey.get(key);
            removeMarker.remove();
            markersByKey.put(key, newMarker);
        }

        for (String key : toRemove) {
            Marker marker = markersByKey.get(key);
            marker.remove();
            markersByKey.remove(key);
        }
        if (selectedMarker != null) {
            selectedMarker.setToTop();
        }

        // Reads as (keywords set and one item) or (one item that is a community). A single result
        // gets focus, and the flag stops the camera move from starting another load.
        if (!TextUtils.isEmpty(searchParams.keyWords.getValue()) && batch.items.size() == 1 || (batch.items.size() == 1 && (batch.items.get(0).bean instanceof MapSearchBean.SinaidBean))) {
            LatLng point = new LatLng(batch.items.get(0).bean.getBaidu_y(), batch.items.get(0).bean.getBaidu_x());

            skipNextStatusChange = true;
            MapSearchBean.SearchBaseBean scope = batch.items.get(0).bean;
            if (scope instanceof MapSearchBean.SinaidBean) {
                String key = scope.getBaidu_x() + "," + scope.getBaidu_y() + "," + String.valueOf(batch.zoomLevel);
                // A single community is selected only when it came from a keyword match, when a
                // community filter is active, or when it lies outside the current view; otherwise
                // its marker is just drawn.
                if (batch.fromSearch || !TextUtils.isEmpty(searchParams.community.getValue()) || !baiduMap.getMapStatus().bound.contains(new LatLng(scope.getBaidu_y(), scope.getBaidu_x()))) {
                    selectMarker(markersByKey.get(key), (MapSearchBean.SinaidBean) scope, 16, batch.fromSearch);
                }
            } else {
                // Keyword matches that are not communities center at zoom 16; other single results
                // keep the last requested zoom.
                float zoom = batch.fromSearch ? 16 : this.zoom;

                MapStatus status = new MapStatus.Builder().target(point).zoom(zoom).build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
            }
        }


        return true;
    }

    /**
     * Closes the community dialog unless a selection is in progress; both the move-start and
     * map-click handlers call it.
     */
    private void dismissDetailDialog() {
        if (detailDialog != null && detailDialog.isShowing() && !markerSelected) {
            detailDialog.dismiss();
        }
    }

    /**
     * Marks the previous selection "did_select" and this marker "cur_select", then centers 0.008
     * degrees of latitude south of the marker. With the default north-up orientation that puts the
     * marker above the screen center. The dialog opens before selectedMarker is updated, so
     * showHouseDetail still sees the old value.
     */
    private void selectMarker(Marker marker, MapSearchBean.SinaidBean bean, int zoomLevel, boolean fromSearch) {
        skipNextStatusChange = true;
        markerSelected = true;
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(zoomLevel, (MapSearchBean.SearchBaseBean) selectedMarker.getExtraInfo().getSerializable("bean"), "did_select")));
        }
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(zoomLevel, bean, "cur_select")));
        LatLng point = new LatLng(marker.getPosition().latitude - 0.008, marker.getPosition().longitude);
        MapStatus status = new MapStatus.Builder().target(point).zoom(16).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        showHouseDetail(bean, marker, fromSearch);
        selectedMarker = marker;
    }

    /**
     * baiduMap.clear removes every overlay, the commute marker included, so it is added back each
     * time.
     */
    private void clearMarkers() {
        baiduMap.clear();
        markersByKey.clear();
        addCommuteMarker();
    }

    /**
     * Turns names into a filter code from the option list. Example: district "A" with code "d1",
     * whose block "B" has code "b2": (A, null) gives "d1", and (null, B) gives "d1-b2". Districts
     * match when either name contains the other, so several can append, and an empty district name
     * matches every district.
     */
    private String buildBlockCode(String districtName, String blockName) {

        StringBuilder code = new StringBuilder();
        for (DistrictBlockOptionBean districtBlockOptionBean : optionList.getHouse_option().getDistinct_block_option()) {
            if (TextUtils.isEmpty(districtName) || districtBlockOptionBean.getName().contains(districtName) || districtName.contains(districtBlockOptionBean.getName())) {
                if (!TextUtils.isEmpty(districtName)) {
                    code.append(districtBlockOptionBean.getData().getCode());
                }
                if (!TextUtils.isEmpty(blockName)) {
                    if (districtBlockOptionBean.getData().getBlock() != null) {
                        for (ChildBean blockSubBean : districtBlockOptionBean.getData().getBlock()) {
                            if (blockSubBean.getName().equals(blockName)) {
                                // With both names given, the district code is already appended
                                // above, so only "-" and the block code are added here.
                                code.append(TextUtils.isEmpty(districtName) ? districtBlockOptionBean.getData().getCode() : "");
                                code.append("-").append(blockSubBean.getCode());
                                break;
                            }
                        }
                    }

                }
            }

        }
        return code.toString();
    }

    /**
     * Reloads at the last requested zoom.
     */
    private void reloadHouses() {
        loadHousesForZoom(zoom);
    }

    private void loadHousesForZoom(float zoom) {
        loadHousesInView(zoom, null);
    }

    /**
     * Cancels pending queries, then requests aggregated data for the bounds of the fallback
     * status, or of the current status when fallback is null. zoom is stored in the field before
     * the request.
     */
    private void loadHousesInView(final float zoom, final MapStatus fallback) {
        httpClient.cancelAll();
        this.zoom = zoom;

        RequestParams params = new RequestParams();

        MapStatus status = fallback == null ? baiduMap.getMapStatus() : fallback;

        // Bounds are sent as "swLng-swLat-neLng-neLat", southwest corner first.
        params.put("bounds", status.bound.southwest.longitude
                + "-" + status.bound.southwest.latitude + "-"
                + status.bound.northeast.longitude
                + "-" + status.bound.northeast.latitude);

        params.put("q", searchParams.toString());


        // Commute mode sends the subway point, travel time and name, and the exact zoom rather
        // than a tier.
        if ("house_commute".equals(fromPage) && searchMapBean != null) {
            params.put("subway_xy", searchMapBean.getBaidux() + "," + searchMapBean.getBaiduy());
            params.put("subway_times", searchMapBean.getTime());
            params.put("subway_xyname", searchMapBean.getName());
            params.put("zoom", "" + this.zoom);
        } else {
            // A community filter always asks for tier 12. Otherwise the zoom maps down to a tier:
            // 15.3 sends "14", 16.8 sends "16" and 13.9 sends "12".
            if (!TextUtils.isEmpty(searchParams.community.getValue())) {
                params.put("zoom", "12");
            } else {
                if (zoom >= 16) {
                    params.put("zoom", "16");
                } else if (zoom >= 14) {
                    params.put("zoom", "14");
                } else {
                    params.put("zoom", "12");
                }
            }
        }

        httpClient.request(ApiPaths.buildUrl("appnew_map/xquery"), params,
                new HttpClient.ResponseCallback() {

                    @Override
                    public void onFailure(int code, String msg) {
                        if (baiduMap == null) return;
                        // A failed request still updates the widest-view fallback, keeping
                        // whichever of the old and current status has the lower zoom.
                        previousStatus = previousStatus == null || previousStatus.zoom > baiduMap.getMapStatus().zoom ? baiduMap.getMapStatus() : previousStatus;
                    }

                    @Override
                    public void onSuccess(String data) {

                        if (baiduMap == null) return;

                        // A reply that lands while the finger is moving is dropped; the move's own
                        // finish event loads again.
                        if (touchState == 2) {
                            return;
                        }

                        MapSearchBean searchBean;
                        ArrayList<MarkerItem> markerItems = new ArrayList<>();

                        try {
                            searchBean = JSON.parseObject(data, MapSearchBean.class);

                            // A keyword match replaces every marker with one highlighted marker at
                            // tier 16, flagged as a search result so updateMarkers selects or
                            // centers it.
                            if (searchBean.getMatchKeyword() != null) {
                                clearMarkers();
                                markerItems.add(new MarkerItem(createMarkerOptions(16, searchBean.getMatchKeyword()), searchBean.getMatchKeyword()));
                                renderBatch(new MarkerBatch(markerItems, 16, true));
                            } else if (searchBean.getFacet() != null) {
                                // The first non-null facet list decides the tier: district 12,
                                // block 14, sinaid (communities) 16.
                                if (searchBean.getFacet().getDistrict() != null) {
                                    for (MapSearchBean.DistrictBean bean : searchBean.getFacet().getDistrict()) {
                                        markerItems.add(new MarkerItem(createMarkerOptions(12, bean), bean));
                                    }
                                    renderItems(markerItems, 12);
                                } else if (searchBean.getFacet().getBlock() != null) {
                                    for (MapSearchBean.BlockBean bean : searchBean.getFacet().getBlock()) {
                                        markerItems.add(new MarkerItem(createMarkerOptions(14, bean), bean));
                                    }
                                    renderItems(markerItems, 14);
                                } else if (searchBean.getFacet().getSinaid() != null) {
                                    for (MapSearchBean.SinaidBean bean : searchBean.getFacet().getSinaid()) {
                                        markerItems.add(new MarkerItem(createMarkerOptions(16, bean), bean));
                                    }
                                    renderItems(markerItems, 16);
                                } else {
                                    // No facet data: the first time this retries once with the
                                    // widest earlier bounds, and an empty reply to that retry
                                    // clears the map and shows the toast.
                                    if (fallback != null) {
                                        clearMarkers();
                                        showToast("未在地图上找到相关房源信息");
                                    } else {
                                        loadHousesInView(zoom, previousStatus);
                                    }

                                    if (!TextUtils.isEmpty(searchParams.community.getValue()) || baiduMap.getMapStatus().zoom == 12) {
                                        showToast("未在地图上找到相关房源信息");
                                    }
                                }
                            } else {
                                showToast("未在地图上找到相关房源信息");
                                clearMarkers();
                            }

                            // The community filter applies to one load only and is cleared after
                            // every reply, including failures in parsing.
                            searchParams.community.clear();
                            previousStatus = previousStatus == null || previousStatus.zoom > baiduMap.getMapStatus().zoom ? baiduMap.getMapStatus() : previousStatus;
                        } catch (Exception e) {
                            searchParams.community.clear();
                            clearMarkers();
                            showToast("未在地图上找到相关房源信息");
                        }
                    }
                });
    }


    /**
     * Builds a marker with the bean and its tier in the extra bundle, which the click listener and
     * updateMarkers read back. Keyword matches start as "cur_select". If the LatLng cannot be
     * built, the options are returned without a position.
     */
    private MarkerOptions createMarkerOptions(int zoomLevel, MapSearchBean.SearchBaseBean bean) {
        View itemView = createMarkerView(zoomLevel, bean, bean instanceof MapSearchBean.MatchKeywordBean ? "cur_select" : "un_select");
        Bundle extraInfo = new Bundle();
        extraInfo.putSerializable("bean", bean);
        extraInfo.putInt("zoomLevel", zoomLevel);
        try {
            LatLng point = new LatLng(bean.getBaidu_y(), bean.getBaidu_x());
            return new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(itemView)).zIndex(5).extraInfo(extraInfo);
        } catch (Exception e) {
        }
        return new MarkerOptions().icon(BitmapDescriptorFactory.fromView(itemView)).zIndex(5).extraInfo(extraInfo);
    }

    /**
     * Fills a marker view from the bean. Keyword and community beans show "N套" and the price in 万,
     * or "暂无" when avgprice_w is "0"; district and block beans show their name over their count.
     * Below tier 16 the small layout is used, otherwise the house layout prefixed with "约".
     */
    private View createMarkerView(int zoomLevel, MapSearchBean.SearchBaseBean bean, String isSelected) {
        TextView firstLabel;
        TextView secondLabel;
        String countValue = "";
        String priceValue = "暂无";
        if (bean instanceof MapSearchBean.MatchKeywordBean) {
            MapSearchBean.MatchKeywordBean keywordBean = (MapSearchBean.MatchKeywordBean) bean;
            countValue = keywordBean.getSalecount() + "套";
            if (!keywordBean.getAvgprice_w().equals("0")) {
                priceValue = keywordBean.getAvgprice_w() + "万";
            }
        } else if (bean instanceof MapSearchBean.DistrictBean || bean instanceof MapSearchBean.BlockBean) {
            MapSearchBean.DistrictBlockBean scopeBean = (MapSearchBean.DistrictBlockBean) bean;
            countValue = scopeBean.getName();
            priceValue = scopeBean.getSearch_count();
        } else if (bean instanceof MapSearchBean.SinaidBean) {
            countValue = bean.getSearch_count() + "套";
            MapSearchBean.SinaidBean houseBean = (MapSearchBean.SinaidBean) bean;
            if (!houseBean.getAvgprice_w().equals("0")) {
                priceValue = houseBean.getAvgprice_w() + "万";
            }
        } else {
            priceValue = "";
        }
        View rootView;
        if (zoomLevel < 16) {
            if (smallMarkerView == null) {
                smallMarkerView = View.inflate(getActivity(), R.layout.map_maker_layout_1, null);
            }
            rootView = smallMarkerView;
            firstLabel = (TextView) rootView.findViewById(R.id.marker_name_top);
            secondLabel = (TextView) rootView.findViewById(R.id.marker_count_bottom);
            firstLabel.setText(countValue);
            secondLabel.setText(priceValue);

        } else {
            if (houseMarkerView == null) {
                houseMarkerView = View.inflate(getActivity(), R.layout.layout_marker_house, null);
            }
            // Selected states inflate a fresh view so their background drawable does not stick to
            // the shared unselected view.
            if (isSelected.equals("un_select")) {
                rootView = houseMarkerView;
            } else {
                rootView = View.inflate(getActivity(), R.layout.layout_marker_house, null);
            }
            if (isSelected.equals("cur_select")) {
                rootView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_select_marker));
            } else if (isSelected.equals("did_select")) {
                rootView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_didselect_marker));
            }

            firstLabel = ((TextView) rootView.findViewById(R.id.marker_left_tv));
            secondLabel = ((TextView) rootView.findViewById(R.id.marker_right_tv));
            firstLabel.setText(countValue);
            secondLabel.setText("约" + priceValue);
        }
        return rootView;
    }

    /**
     * Opens the list screen in business mode (house_type 5) with the current filters and keyword,
     * then finishes this activity with a slide transition.
     */
    private void openHouseListForBusiness() {
        Intent intent = new Intent(getActivity(), HouseListActivity.class);
        intent.putExtra("house_type", 5);
        intent.putExtra("from", "house_list_map");
        intent.putExtra("q", searchParams.toString());
        intent.putExtra("live", getActivity().getIntent().getBooleanExtra("video_check", false));

        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            intent.putExtra("key_words", searchEdit.getText().toString());
        }
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * Same as the business variant but with house_type 1.
     */
    private void openHouseListForSale() {
        Intent intent = new Intent(getActivity(), HouseListActivity.class);
        intent.putExtra("from", "house_list_map");
        intent.putExtra("house_type", 1);
        intent.putExtra("q", searchParams.toString());
        intent.putExtra("live", getActivity().getIntent().getBooleanExtra("video_check", false));
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            intent.putExtra("key_words", searchEdit.getText().toString());
        }
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    /**
     * Sets up the map and all of its listeners. In commute mode the camera starts at the commute
     * point, with the zoom taken from the travel time (15→16, 30→15, 45→14, 60→13; any other value
     * keeps 12); other modes start from the current location.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        poiSearch = PoiSearch.newInstance();

        if ("house_commute".equals(fromPage)) {
            switch (searchMapBean.getTime()) {
                case "15":
                    zoom = 16;
                    break;
                case "30":
                    zoom = 15;
                    break;
                case "45":
                    zoom = 14;
                    break;
                case "60":
                    zoom = 13;
                    break;
            }
            commuteLongitude = TextUtils.isEmpty(searchMapBean.getBaidux()) ? 0 : Double.parseDouble(searchMapBean.getBaidux());
            commuteLatitude = TextUtils.isEmpty(searchMapBean.getBaiduy()) ? 0 : Double.parseDouble(searchMapBean.getBaiduy());
            MapStatus status = new MapStatus.Builder().target(new LatLng(commuteLatitude, commuteLongitude)).zoom(zoom).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
            addCommuteMarker();
        } else {
            locateCurrent();
        }
        // Hides every ImageView child that MapView adds on its own.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View view = mapView.getChildAt(i);
            if (view instanceof ImageView) {
                view.setVisibility(View.GONE);
            }
        }


        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // Any camera move hides bubbles and the dialog and cancels queries, so an outdated
                // reply cannot draw over the new view.
                baiduMap.hideInfoWindow();
                dismissDetailDialog();
                httpClient.cancelAll();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                if (baiduMap == null) return;

                // The selection guard lasts only one move; after this, a new move may dismiss the
                // dialog.
                markerSelected = false;

                if (initialStatus == null) {
                    initialStatus = status;
                }

                if (skipNextStatusChange) {
                    skipNextStatusChange = false;
                    return;
                }
                // The POI tabs exist only from zoom 15 up; below it their selection is cleared,
                // and it is restored when zooming back in.
                searchTabs.setVisibility(status.zoom < 15 ? View.INVISIBLE : View.VISIBLE);


                if (status.zoom < 15) {
                    searchTabs.ClearSelected();
                } else {
                    searchTabs.ReloadSelected();
                }

                // Drops a district or block filter once the view leaves it. Example: at a width of
                // 1080 px, moving the center 360 px from the chosen point, or falling below tier
                // 16 or 14 (zoom field 16, new zoom 15.5), clears the menu and the filter.
                if (pendingCenter != null) {
                    Point p1 = baiduMap.getProjection().toScreenLocation(status.target);
                    Point p2 = baiduMap.getProjection().toScreenLocation(pendingCenter);
                    boolean zoomChanged = ((zoom >= 16 && status.zoom < 16) || (zoom >= 14 && status.zoom < 14));
                    if (Math.abs(p1.y - p2.y) >= screenHeight / 3 || Math.abs(p1.x - p2.x) >= screenWidth / 3 || zoomChanged) {
                        pendingCenter = null;
                        districtMenu.clearSelection();
                        searchParams.clearDistrictBlockDistance();
                    }
                }


                // The key is rebuilt from the final target rounded half-up to six decimals. A
                // callback stored as "31.2304,121.4737" matches when the camera lands there; it is
                // removed so it runs once.
                String latKey = new BigDecimal(status.target.latitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(status.target.longitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                Runnable callback = pendingCallbacks.remove(latKey);

                if (callback != null) {
                    callback.run();
                } else {

                    // The default after any move without a registered action is a fresh load at
                    // the new zoom.
                    loadHousesForZoom(status.zoom);
                }
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchState = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchState = 2;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchState = 1;
                        break;
                }
            }
        });

        // Commute marker: shows the place name. Community marker: selects it. District or block
        // marker: moves in to 14 or 16 by name. POI marker (no bean): shows its name. Returning
        // false leaves the SDK's default click handling in place.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if ("commuteMarker".equals(marker.getExtraInfo().getString("type"))) {
                    showLocationBubble(searchMapBean.getName(), new LatLng(commuteLatitude, commuteLongitude));
                    return false;
                }

                baiduMap.hideInfoWindow();
                marker.setToTop();
                MapSearchBean.SearchBaseBean bean = (MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable("bean");
                if (bean != null) {
                    int zoomLevel = marker.getExtraInfo().getInt("zoomLevel");
                    if (bean instanceof MapSearchBean.SinaidBean) {
                        selectMarker(marker, (MapSearchBean.SinaidBean) bean, zoomLevel, false);
                    } else if (bean instanceof MapSearchBean.DistrictBlockBean) {

                        if (zoomLevel < 14) {
                            moveToDistrict(((MapSearchBean.DistrictBlockBean) bean).getName(), null, 14);
                        } else {
                            moveToBlock(((MapSearchBean.DistrictBlockBean) bean).getName(), null, null, 16);
                        }
                    }
                } else {
                    String name = marker.getExtraInfo().getString("name");
                    showLocationBubble(name, marker.getPosition());
                }
                // Set for every clicked marker, district and POI markers included, not just
                // communities.
                selectedMarker = marker;
                return false;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
                dismissDetailDialog();
            }
        });

        searchTabs.setOnSearchTabChangeListener(new SearchTabsLayout.OnSearchTabChangeListener() {
            @Override
            public void onTabSelected(String[] keywords, Drawable icon) {
                poiIcon = icon;
                for (String s : keywords) {
                    // One nearby search per keyword, within 1500 m of the map center. Each reply
                    // replaces the POI markers, so with several keywords only the markers from the
                    // last reply to arrive stay drawn.
                    poiSearch.searchNearby(new PoiNearbySearchOption().location(baiduMap.getMapStatus().target).radius(1500).keyword(s));
                }
            }

            @Override
            public void onTabDeselected() {
                for (Marker marker : poiMarkers) {
                    marker.remove();
                }
                poiMarkers.clear();
                poiIcon = null;
                baiduMap.hideInfoWindow();
            }
        });


        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (baiduMap == null) return;
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    try {
                        for (Marker marker : poiMarkers) {
                            marker.remove();
                        }
                        poiMarkers.clear();
                        // Any failure while drawing, such as the icon cast, is swallowed, leaving
                        // whatever markers were added before it.
                        for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                            OverlayOptions option = new MarkerOptions().position(poiInfo.location)
                                    .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) poiIcon).getBitmap())).zIndex(5);
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", poiInfo.name);
                            marker.setExtraInfo(bundle);
                            poiMarkers.add(marker);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    /**
     * Sets the trade type from house_type (1→"i1", 2→"i2", anything else keeps the default) and
     * waits for the map to load before applying the query. Each "from" page then picks its own
     * start: a city center, a district or block from the search screen, or the commute point.
     */
    private void setupSearchMode(View view) {
        httpClient = new HttpClient(getActivity());
        houseType = getActivity().getIntent().getIntExtra("house_type", 1);
        if (houseType == 1) {
            searchParams.tradetype.setValue("i1");
        } else if (houseType == 2) {
            searchParams.tradetype.setValue("i2");
        }
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (baiduMap == null) return;
                searchParams.decode(query);
                buildMenus(true);
                String keyWordsIntent = null;
                if ("house_list".equals(fromPage) || "business_estate".equals(fromPage) || ("main".equals(fromPage) && !TextUtils.isEmpty(query))) {
                    keyWordsIntent = getActivity().getIntent().getStringExtra("key_words");
                    searchParams.keyWords.setValue(keyWordsIntent);

                    // The city move runs first; once it settles, the callback narrows to the
                    // decoded block or district and then loads.
                    loadCityPosition(new LoadCallback() {
                        @Override
                        public void success() {
                            if (!TextUtils.isEmpty(searchParams.block.getValue())) {
                                moveToBlock(null, searchParams.block.getValue(), searchParams.district.getValue(), 16);
                            } else if (!TextUtils.isEmpty(searchParams.district.getValue())) {
                                moveToDistrict(null, searchParams.district.getValue(), 14);
                            }
                            initialLoadDone = true;
                            reloadHouses();
                        }
                    });
                } else if ("search".equals(fromPage)) {
                    keyWordsIntent = getActivity().getIntent().getStringExtra("key_words");
                    String districtName = getActivity().getIntent().getStringExtra("districtName");
                    String blockName = getActivity().getIntent().getStringExtra("blockName");

                    // Without a keyword, district and block names from the search screen are
                    // turned into codes; with one, only the keyword filter is set.
                    if (TextUtils.isEmpty(keyWordsIntent)) {
                        searchParams.district.setValue(buildBlockCode(districtName, null));
                        searchParams.block.setValue(buildBlockCode(null, blockName));
                    } else {
                        searchParams.keyWords.setValue(keyWordsIntent);
                    }
                    if (!TextUtils.isEmpty(searchParams.block.getValue())) {
                        moveToBlock(null, searchParams.block.getValue(), searchParams.district.getValue(), 16);
                    } else if (!TextUtils.isEmpty(searchParams.district.getValue())) {
                        moveToDistrict(null, searchParams.district.getValue(), 14);
                    }
                } else if ("house_commute".equals(fromPage)) {
                    reloadHouses();
                } else if (!"house_commute".equals(fromPage)) {
                    loadCityPosition(null);
                }
                if (!TextUtils.isEmpty(keyWordsIntent)) {
                    searchEdit.setText(keyWordsIntent);
                }
            }
        });
        // Business and commute modes swap the search box for a fixed title; the commute title
        // closes the screen when tapped.
        if ("business_estate".equals(fromPage)) {
            ((TextView) view.findViewById(R.id.tv_map_search_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_map_search_title)).setText("商业地产");
            searchEdit.setVisibility(View.GONE);
        } else if ("house_commute".equals(fromPage)) {
            houseListLayout.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            view.findViewById(R.id.iv_pen).setVisibility(View.VISIBLE);
            TextView titleText = (TextView) view.findViewById(R.id.tv_map_search_title);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(searchMapBean.getName());
            TextView commuteText = (TextView) view.findViewById(R.id.tv_commute_time);
            commuteText.setVisibility(View.VISIBLE);
            commuteText.setText("地铁" + searchMapBean.getTime() + "分钟");
            view.findViewById(R.id.layout_map_title).setOnClickListener(this);
        }
    }

    /**
     * Looks up the views and the unread count. Screen metrics are read only while topOffset is
     * still 0; the header height may still be 0 before layout, so showHouseDetail computes it
     * again in that case.
     */
    private void bindViews(View view) {
        statusBar = (LinearLayout) view.findViewById(R.id.layout_map_status_bar);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.layout_map_header);
        mapView = (MapView) view.findViewById(R.id.mapView);
        menuLayout = (RelativeLayout) view.findViewById(R.id.menu_layout);
        dropDownMenu = (DropDownMenuBar) view.findViewById(cn.com.dallavik.R.id.menuBar);
        backButton = (ImageView) view.findViewById(cn.com.dallavik.R.id.iv_back);
        locationButton = (ImageView) view.findViewById(R.id.iv_map_location);
        searchEdit = (ClearEditText) view.findViewById(R.id.tv_map_search);
        searchTabs = (SearchTabsLayout) view.findViewById(R.id.bottom_search_tabs);
        msgLayout = view.findViewById(R.id.layout_msg);
        msgCountView = (TextView) view.findViewById(R.id.msg_num);
        msgCountView.setText(String.valueOf(RongCloudManager.unreadCount));
        msgCountView.setVisibility(RongCloudManager.unreadCount > 0 ? View.VISIBLE : View.GONE);
        houseListLayout = view.findViewById(R.id.map_houselist_lay);
        if (topOffset == 0) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            topOffset = rect.top;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;

            headerHeight = headerLayout.getHeight() + topOffset;
        }
    }

    /**
     * Finds the first block that matches by name, or by both block and district code, and animates
     * to it. The registered Runnable records the block center and reloads once the camera lands
     * there; with no match nothing happens.
     */
    private void moveToBlock(String blockName, String curentBlockCode, String districtCode, int zoom) {
        for (DistrictBlockOptionBean districtBlockOptionBean : optionList.getHouse_option().getDistinct_block_option()) {
            if (districtBlockOptionBean.getData() != null && districtBlockOptionBean.getData().getBlock() != null) {
                for (ChildBean block : districtBlockOptionBean.getData().getBlock()) {
                    if (block.getName().equals(blockName) || (!TextUtils.isEmpty(block.getCode()) && !TextUtils.isEmpty(districtBlockOptionBean.getData().getCode()) && block.getCode().equals(curentBlockCode) && districtBlockOptionBean.getData().getCode().equals(districtCode))) {
                        final LatLng point = new LatLng(block.getBaidu_y(), block.getBaidu_x());
                        MapStatus status = new MapStatus.Builder().target(point).zoom(zoom).build();
                        this.zoom = zoom;
                        String latKey = point.latitude + "," + point.longitude;
                        pendingCallbacks.put(latKey, new Runnable() {
                            @Override
                            public void run() {
                                pendingCenter = point;
                                reloadHouses();
                            }
                        });
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                        return;
                    }
                }
            }


        }
    }

    /**
     * Same as moveToBlock for districts: the first match by name or code wins and the loop stops.
     */
    private void moveToDistrict(String districtName, String districtCode, int zoom) {

        for (DistrictBlockOptionBean districtBlockOptionBean : optionList.getHouse_option().getDistinct_block_option()) {
            if (districtBlockOptionBean.getName().equals(districtName) || (!TextUtils.isEmpty(districtBlockOptionBean.getCode()) && districtBlockOptionBean.getCode().equals(districtCode))) {
                final LatLng point = new LatLng(districtBlockOptionBean.getBaidu_y(), districtBlockOptionBean.getBaidu_x());
                MapStatus status = new MapStatus.Builder()
                        .target(point)
                        .zoom(zoom)
                        .build();
                this.zoom = zoom;
                String latKey = point.latitude + "," + point.longitude;
                pendingCallbacks.put(latKey, new Runnable() {
                    @Override
                    public void run() {
                        pendingCenter = point;
                        reloadHouses();
                    }
                });
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                break;
            }
        }
    }

    /**
     * Splits a subway filter on "-": the first part is matched against the codes in subway_data
     * and the second against that entry's child codes, and the camera moves to zoom 16 on each
     * match.
     */
    private void moveToSubway(String queryParam) {
        String[] params = queryParam.split("-");
        for (DistrictBlockOptionBean districtBlockOptionBean : optionList.getSubway_data()) {
            if (params.length > 0 && districtBlockOptionBean.getData() != null && params[0].equals(districtBlockOptionBean.getData().getCode())) {
                for (ChildBean block : districtBlockOptionBean.getData().getBlock()) {
                    if (params.length > 1 && block.getCode().equals(params[1])) {
                        final LatLng point = new LatLng(block.getBaidu_y(), block.getBaidu_x());
                        MapStatus status = new MapStatus.Builder()
                                .target(point)
                                .zoom(16)
                                .build();
                        zoom = 16;
                        String latKey = point.latitude + "," + point.longitude;
                        pendingCallbacks.put(latKey, new Runnable() {
                            @Override
                            public void run() {
                                reloadHouses();
                            }
                        });
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                    }
                }
            }
        }

    }

    /**
     * Wires the header buttons, the search box and the message entry. Clearing the search drops
     * the keyword and community filters and reloads.
     */
    private void setListeners(View view) {


        view.findViewById(R.id.layout_map_header).setOnClickListener(this);
        locationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchEdit.setDeleteListener(new ClearEditText.DeleteListener() {
            @Override
            public void onDelete() {
                searchEdit.setText("");
                searchParams.keyWords.clear();
                searchParams.community.clear();
                reloadHouses();
            }
        });

        searchEdit.setOnClickListener(new ClearEditText.ClickListener() {
            @Override
            public void onEditClick() {
                AnalyticsUtils.onEvent(getContext(), "Esflist_searchbox_tap");
                dropDownMenu.closeMenu();
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("house_type", houseType);
                intent.putExtra("from", "house_map");
                intent.putExtra("house_type", houseType);

                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    intent.putExtra("keyword", searchEdit.getText().toString());
                }
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(intent, 100);
            }
        });
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongCloudManager.startConversationList(getActivity());
            }
        });
        houseListLayout.setOnClickListener(this);
    }

    /**
     * Rebinds an open dialog to the new community. Otherwise it slides the status bar up by
     * headerHeight over 200 ms and opens a new dialog. Listeners are set either way, so dismissal
     * restores the bar and redraws the marker.
     */
    private void showHouseDetail(MapSearchBean.SinaidBean bean, final Marker marker, final boolean fromSearch) {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.bindCommunity(bean, searchParams.toString());
        } else {
            if (headerHeight == 0) headerHeight = statusBar.getHeight() + topOffset;
            if (statusBar.getTranslationY() >= 0) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -headerHeight);
                animation.setFillAfter(true);
                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());
                statusBar.startAnimation(animation);
                // The animation only moves the drawing, so the real translation is set when it
                // ends; the check above and the dismiss handler read that translation to know
                // whether the bar is hidden.
                statusBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusBar.setTranslationY(-headerHeight);
                    }
                }, 200);
            }

            detailDialog = new CommunityMapDialog(getActivity(), bean, searchParams.toString(), fromPage, 1);
            detailDialog.show();
        }
        detailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    detailDialog.dismiss();
                }
                return false;
            }
        });
        detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal clears the selection and draws the marker as visited, slightly faded;
                // its tier is assumed to be 16.
                selectedMarker = null;
                detailDialog = null;
                View view = createMarkerView(16, (MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable("bean"), "did_select");
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                marker.setAlpha(0.9f);


                if (statusBar.getTranslationY() < 0) {
                    statusBar.setTranslationY(0);
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -headerHeight, 0);
                    animation.setFillAfter(true);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(200);
                    statusBar.startAnimation(animation);
                }

                // A keyword that produced exactly one community is dropped once its dialog closes,
                // so the next load shows the normal view.
                if (!TextUtils.isEmpty(searchParams.keyWords.getValue()) && markersByKey.size() == 1 && fromSearch) {
                    searchEdit.setText("");
                    searchParams.keyWords.clear();
                }

                searchParams.community.clear();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter query comes from the intent, or else from the value saved for this "from"
        // page, or else "-n1-i1". The rest of the setup waits until the option list has arrived.
        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_on_map, null, false);
        if (getActivity() != null) {
            fromPage = getActivity().getIntent().getStringExtra("from");
            searchMapBean = (SearchMapBean) getActivity().getIntent().getSerializableExtra("searchMapBean");
            query = getActivity().getIntent().getStringExtra("q");
        }
        if (TextUtils.isEmpty(query)) {
            query = PrefsUtil.getStringOrEmpty(getContext(), "houseMapMenuData" + fromPage);
            if (TextUtils.isEmpty(query)) {
                query = "-n1-i1";
            }
        }
        AppState.fetchOptionList(getActivity(), new AppState.ResultCallback<OptionListBean>() {
            @Override
            public void onResult(OptionListBean result) {
                optionList = result;
                bindViews(root);
                setListeners(root);
                initMap();
                setupSearchMode(root);
            }
        });
        RongCloudManager.getInstance().addUnreadObserver(this);
        return root;
    }

    /**
     * Removes drawn house markers outside the current view; the iterator removes each entry so the
     * map can be changed while it is walked.
     */
    public void removeOffscreenMarkers() {
        LatLngBounds bounds = baiduMap.getMapStatus().bound;
        Iterator<Map.Entry<String, Marker>> iterator = markersByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();
            if (!bounds.contains(entry.getValue().getPosition())) {
                entry.getValue().remove();
                iterator.remove();
            }
        }
    }

    /**
     * 搜索后启动页面后,返回执行的操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("BlockName"))) {
                String blockCode = buildBlockCode(null, data.getStringExtra("BlockName"));
                // An empty code means the block is not in the district options; a query with both
                // "g" and "h" is then handled as a subway station.
                if (TextUtils.isEmpty(blockCode)) {
                    String params = data.getStringExtra("q");
                    if (params.contains("g") && params.contains("h")) {
                        moveToSubway(params);
                    }
                }
                districtMenu.restoreSelection(blockCode, true);
                moveToBlock(data.getStringExtra("BlockName"), null, null, 16);
                searchEdit.setText("");
                searchParams.keyWords.clear();
                searchParams.decode(blockCode);
            } else if (!TextUtils.isEmpty(data.getStringExtra("DistrictName"))) {
                String distance = buildBlockCode(data.getStringExtra("DistrictName"), null);
                districtMenu.restoreSelection(distance, true);
                moveToDistrict(data.getStringExtra("DistrictName"), null, 14);
                searchEdit.setText("");
                searchParams.keyWords.clear();
                searchParams.decode(distance);
            } else if (!TextUtils.isEmpty(data.getStringExtra("Sina_id"))) {
                searchEdit.setText("");
                searchParams.keyWords.clear();
                searchParams.community.setValue(data.getStringExtra("Sina_id"));
                searchParams.clearDistrictBlockDistance();
                districtMenu.clearSelection();
                locateCommunity(searchParams.community.getValue());
            } else {
                searchParams.keyWords.setValue(data.getStringExtra("SearchKeyWords"));
                searchEdit.setText(searchParams.keyWords.getValue());

                // Returning to the first view triggers the reload through the finish handler; at
                // zoom 12 or lower the load is started directly.
                if (initialStatus != null && baiduMap.getMapStatus().zoom > 12) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(initialStatus));
                } else {
                    loadHousesForZoom(12);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.com.dallavik.R.id.iv_back:
                // Disabling the button keeps a second tap from starting another transition while
                // this activity finishes.
                backButton.setEnabled(false);
                if ("house_list".equals(fromPage)) {
                    openHouseListForSale();
                } else if ("business_estate".equals(fromPage)) {
                    openHouseListForBusiness();
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.iv_map_location:
                locateCurrent();
                break;
            case R.id.map_houselist_lay:
                houseListLayout.setEnabled(false);
                if ("business_estate".equals(fromPage)) {
                    openHouseListForBusiness();
                } else {
                    openHouseListForSale();
                }
                break;
            case R.id.layout_map_title:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Counts above 99 show as "99+", and a zero count hides the badge.
        msgCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        msgCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * mapView 必须要，生命周期管理
     */
    @Override
    public void onDestroy() {
        // The filters are saved per "from" page and read back in createContentView on the next
        // visit.
        PrefsUtil.putString(getContext(), "houseMapMenuData" + fromPage, searchParams.toString());
        RongCloudManager.getInstance().removeUnreadObserver(this);
        try {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            poiSearch.destroy();
            // Nulling the map makes the async callbacks that check baiduMap return; the try keeps
            // teardown from throwing if setup never ran.
            baiduMap = null;
            mapView = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 构建菜单项
     */
    protected void buildMenus(boolean init) {

        HouseOptionBean optionBean = optionList.getHouse_option();
        List<DropDownMenuFragment> menus = new ArrayList<>();
        if (!"community_detail".equals(fromPage) && !"deal_house".equals(fromPage)) {
            menus.add(districtMenu = new DistrictMenu());
            HouseTypeMenu groupLeftMenuSecondLevel = null;
            switch (houseType) {
                case 1:
                    menus.add(new PriceMenu(optionBean.getHtml_price(), "总价", "万"));
                    groupLeftMenuSecondLevel = new HouseTypeMenu(optionBean.getHtml_room(), "户型", "");
                    break;
                case 2:
                    menus.add(new PriceMenu(optionBean.getHtml_rentprice(), "租金", "万"));
                    groupLeftMenuSecondLevel = new HouseTypeMenu(optionBean.getHtml_renttype(), "方式", "");
                    break;
                case 3:
                    menus.add(new PriceMenu(optionBean.getHtml_price(), "总价", "万"));
                    groupLeftMenuSecondLevel = new HouseTypeMenu(optionList.getCommunity_option().getHtml_completedate(), "房龄", "");
                    break;
            }
            menus.add(groupLeftMenuSecondLevel);


            List<List<MultiMenuOptionBean>> moreOptionGroups = new ArrayList<>();
            List<MultiMenuOptionBean> groupRightMenuFirstLevel = new ArrayList<>();
            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("面积", optionBean.getHtml_area(), 4));
            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("类型", optionBean.getHtml_pptype(), 4));
            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("排序", optionBean.getHtml_sale_orderby(), 4));

            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("标签", optionBean.getHtml_tags(), 4, true));

            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("来源", optionBean.getSource_from(), 4));

            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("装修", optionBean.getHtml_fitment(), 4));
            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("楼层", optionBean.getHtml_floor(), 4));
            groupRightMenuFirstLevel.add(new MultiMenuOptionBean("朝向", optionBean.getHtml_fix(), 4));
            List<MultiMenuOptionBean> groupRightMenuSecondLevel = new ArrayList<>();
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("面积", optionBean.getBieshu_area(), 4));

            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("排序", optionBean.getBieshu_sale_orderby(), 4));
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("标签", optionBean.getBieshu_tags(), 4, true));
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("卧室", optionBean.getBieshu_room(), 4));
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("装修", optionBean.getBieshu_fitment(), 4));
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("层数", optionBean.getBieshu_totalfloor(), 4));
            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("花园", optionBean.getBieshu_garage(), 4));

            groupRightMenuSecondLevel.add(new MultiMenuOptionBean("来源", optionBean.getBieshu_from(), 4));
            moreOptionGroups.add(groupRightMenuFirstLevel);
            moreOptionGroups.add(groupRightMenuSecondLevel);
            menus.add(moreMenu = new MoreCustomMenu(moreOptionGroups, Arrays.asList(new String[]{"住宅", "别墅"})));


        } else {

            menus.add(new HouseTypeMenu(optionBean.getHtml_room(), "户型", ""));

            boolean isRent = "i2".equals(searchParams.tradetype.getValue());
            ChildBean sortFirst = (isRent ? optionBean.getXq_rent_orderby() : optionBean.getXq_sale_orderby()).get(1);
            ChildBean sortSecond = (isRent ? optionBean.getXq_rent_orderby() : optionBean.getXq_sale_orderby()).get(2);
            menus.add(new SortMenuFragment(isRent ? "租金排序" : "总价排序", "priceOrder", "areaOrder", sortFirst.getCode(), sortSecond.getCode()));

            sortFirst = optionBean.getHtml_area_orderby().get(1);
            sortSecond = optionBean.getHtml_area_orderby().get(2);
            menus.add(new SortMenuFragment("面积排序", "areaOrder", "priceOrder", sortFirst.getCode(), sortSecond.getCode()));

        }
        // The first build installs the menus and listeners and decodes the query once the menus
        // exist; later builds only replace the menu contents.
        if (init) {
            dropDownMenu.setDropDownMenu(menus, menuLayout);
            dropDownMenu.setOnMenusCreatedListener(new DropDownMenuBar.OnMenusCreatedListener() {
                @Override
                public void onMenusCreated() {
                    dropDownMenu.decode(query);
                }
            });
            dropDownMenu.setOnMenusChangedListener(new MenuResultCallback() {
                @Override
                public void onMenuResult(List<MenuResult> parentMenuResult, MenuResult subMenuResult, String queryString) {
                    // Menu filters are reset before decoding the new query string, so options the
                    // user removed do not linger.
                    searchParams.clearMenu();
                    searchParams.decode(queryString);
                    MapStatus mapStatus = null;
                    if (subMenuResult.getBundle() != null && subMenuResult.getBundle().containsKey("mapStatus")) {
                        mapStatus = (MapStatus) subMenuResult.getBundle().getParcelable("mapStatus");
                    }


                    // A menu item carrying a camera state moves the map only when the target is
                    // over 20 m away or the zoom differs by 0.5 or more, and the move's finish
                    // then reloads. Otherwise the reload runs here, because no move would fire.
                    if (mapStatus != null && baiduMap.getMapStatus().target != null && (DistanceUtil.getDistance(mapStatus.target, baiduMap.getMapStatus().target) > 20 || Math.abs(mapStatus.zoom - baiduMap.getMapStatus().zoom) >= 0.5)) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    } else {
                        reloadHouses();
                    }
                }
            });
        } else {
            dropDownMenu.refreshMenu(menus);
        }
    }

    /**
     * Completion hook for loadCityPosition, run once the camera reaches the city center.
     */
    private interface LoadCallback {
        void success();
    }

    /**
     * Pairs prepared marker options with the bean they came from; updateMarkers reads the bean's
     * coordinates and counts to build keys and compare.
     */
    class MarkerItem {
        MarkerOptions options;
        MapSearchBean.SearchBaseBean bean;

        public MarkerItem(MarkerOptions options, MapSearchBean.SearchBaseBean bean) {
            this.options = options;
            this.bean = bean;
        }
    }

    /**
     * One reply's markers at a single tier; fromSearch marks a keyword match, which is centered at
     * 16 or selected outright.
     */
    class MarkerBatch {
        ArrayList<MarkerItem> items;
        int zoomLevel;
        boolean fromSearch;

        public MarkerBatch(ArrayList<MarkerItem> items, int zoomLevel, boolean fromSearch) {
            this.items = items;
            this.zoomLevel = zoomLevel;
            this.fromSearch = fromSearch;
        }
    }
}
