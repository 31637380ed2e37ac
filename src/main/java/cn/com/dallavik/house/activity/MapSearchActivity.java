/*
 * Shows house listings as clustered markers on a Baidu map and lets the user filter them, search
 * nearby places and jump to the list page. Filter tabs, the search box and the intent extras write
 * into the shared queryParts array, and requestMapData joins those slots with "-" into the "q"
 * parameter sent with the visible bounds and integer zoom. Map gestures end in
 * onMapStatusChangeFinish, which prunes or clears overlays and then reloads, gated by firstLoad
 * and pendingLoad. Nearby searches run through PoiSearch and come back in onGetPoiResult, which
 * adds icon markers and may start the next chained keyword. Location callbacks either recenter the
 * map or offer a city switch that clears overlays and reloads.
 */
package cn.com.dallavik.house.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.house.bean.ChildBean;
import cn.com.dallavik.house.bean.DistinctBlockOptionBean;
import cn.com.dallavik.house.bean.HouseOptionBean;
import cn.com.dallavik.house.bean.MapSearchChildBean;
import cn.com.dallavik.house.dialog.MapInfoDialog;
import cn.com.dallavik.search.activity.SearchActivity;
import cn.com.dallavik.utils.BusEvent;
import cn.com.dallavik.utils.CommonUtils;
import cn.com.dallavik.utils.bus.ActivityManager;
import cn.com.dallavik.utils.bus.BusSubscribe;
import cn.com.dallavik.utils.http.ApiClient;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.views.ClearEditText;
import cn.com.dallavik.views.HorizontalBtnDialog;
import cn.com.dallavik.views.SearchTabsLayout;
import cn.com.dallavik.views.myexpandtabview.view.BlockFilterView;
import cn.com.dallavik.views.myexpandtabview.view.MoreFilterView;
import cn.com.dallavik.views.myexpandtabview.view.MyExpandTabView;
import cn.com.dallavik.views.myexpandtabview.view.PriceFilterView;
import cn.com.dallavik.views.myexpandtabview.view.RoomFilterView;
import com.loopj.android.http.RequestParams;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapSearchActivity extends TitleActivity implements
		OnGetPoiSearchResultListener {

	/**
	 * Chooses how requestMapData builds its query; each request resets it to SEARCH_BY_DEFAULT, so
	 * FACTOR and MARKER apply to one request only.
	 */
	enum SearchMode {
		SEARCH_BY_FACTOR, SEARCH_BY_MARKER, SEARCH_BY_DEFAULT
	}

	/**
	 * Nulled in onDestroy; callbacks that arrive after destruction would read null here.
	 */
	BaiduMap baiduMap;
	MapView mapView;
	RoutePlanSearch routePlanSearch;

	ImageView titleRight;
	LinearLayout titleLayout;
	LinearLayout bottomLayout1;
	LinearLayout bottomLayout2;
	private RelativeLayout headerLayout;
	private TextView statusBar;
	private ImageView locationIcon1;
	private ImageView locationIcon2;
	/**
	 * Pixel heights measured in initMapOverlays; showMapInfoDialog uses mapHeaderHeight to slide
	 * the title bar off screen and recomputes it when it is still 0.
	 */
	int statusBarHeight = 0;
	int mapHeaderHeight = 0;
	private int screenWidth;
	int screenHeight;
	private double latitude;
	private double longitude;
	Marker selectedMarker;
	/**
	 * Integer zoom sent as the "zoom" request parameter; kept in step with zoomLevel by
	 * onMapStatusChangeFinish and starts at the same 12 that setupMap zooms to.
	 */
	String zoom = "12";

	/**
	 * Query slots joined from index 7 down to 0: 0 area, 1 price, 2 room, 3 more-filters, 4 fixed
	 * "n1", 5 house type "i1" or "i2", 6 query passed in by the caller, 7 "o" plus the keyword.
	 */
	String[] queryParts = new String[8];
	/**
	 * Read and then reset by requestMapData; the marker click handler sets SEARCH_BY_MARKER and
	 * onActivityResult sets SEARCH_BY_FACTOR.
	 */
	SearchMode searchMode = SearchMode.SEARCH_BY_DEFAULT;
	/**
	 * True while reloads may run at once; pauseLoading clears it for a delay, and map moves during
	 * that time only set pendingLoad so the reload happens once when the delay ends.
	 */
	boolean firstLoad = true;
	private boolean pendingLoad = false;
	private String searchKeyword;
	String tempQuery = "";
	String lastQuery = "";

	/**
	 * Set first in onDestroy so the delayed runnable posted by requestMapData skips its request.
	 */
	boolean destroyed = false;
	boolean activeFlag = false;
	private ApiClient apiClient;

	PopupWindow popupWindow;
	MapInfoDialog mapInfoDialog;
	MyExpandTabView expandTabView;
	private PoiSearch poiSearch;
	private SearchTabsLayout bottomSearchTabs;

	LocationClient locationClient;
	/**
	 * Listing markers keyed "baidu_y,baidu_x"; addMarkers skips keys already present and
	 * removeOffscreenOverlays parses the key back into a LatLng.
	 */
	HashMap<String, Overlay> overlayMap;
	private HashMap<String, Overlay> pendingOverlayMap;
	/**
	 * Markers from nearby searches; the map status listener checks whether any lies in view to
	 * swap the bottom tabs and the location icon.
	 */
	List<Marker> markers = new ArrayList<Marker>();

	InfoWindow infoWindow = null;

	HashMap<String, Overlay> markerOverlayMap;

	String from;
	int houseType;
	MapStatus mapStatus;

	ClearEditText searchEditText;

	/**
	 * Float zoom of the last finished map move; only its integer part is compared to decide
	 * between clearing all overlays and pruning off-screen ones.
	 */
	float zoomLevel = 12.0f;
	/**
	 * Starts as, and is later reassigned to, the same array object as queryParts, so marker-mode
	 * queries read the current slots rather than a snapshot.
	 */
	String[] lastQueryParts = queryParts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means the base class restores no saved view or fragment state; only the
		// city name and code are restored by hand below.
		super.onCreate(null);
		setContentView(R.layout.activity_map_search);
		if (savedInstanceState != null) {
			MyApplication.cityName = savedInstanceState.getString("cityName");
			MyApplication.cityCode = savedInstanceState.getString("cityCode");
		}
		ActivityManager.getInstance().register(this);

		initComponents();
		// Called after initComponents so buildQueryString sees the slots filled from the intent;
		// buildQueryString also empties slot 6 as a side effect.
		trackPage(getIntent().getStringExtra("className"), getLocalClassName() + "-"
				+ buildQueryString(), getKeywordParam());
		MyApplication.lastPageName = getLocalClassName() + "-" + buildQueryString();
	}

	private void initComponents() {
		apiClient = new ApiClient(this);
		MyApplication.addActivity(this);
		bindViews();
		initMapOverlays();
		initTitleButtons();
		initLocation();

	}

	/**
	 * Any bus event rebuilds the filter tabs from the current app configuration.
	 */
	@BusSubscribe
	public void onBusEvent(BusEvent event) {
		refreshFilters();
	}

	/**
	 * Entry point for every reload; goes through the forced path so in-flight requests are
	 * cancelled and the real request waits one second.
	 */
	final void reloadMap() {
		requestMapData(true);
	}

	/**
	 * With forceReload true it cancels pending requests and schedules itself with false after 1000
	 * ms; with false it builds "q" according to searchMode and sends the map query for the current
	 * visible bounds.
	 */
	private void requestMapData(boolean forceReload) {
		if (forceReload) {
			apiClient.cancelRequests();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!destroyed)
						requestMapData(false);
				}
			}, 1000);
			return;
		}
		// Slot 4 is fixed before any query string is built, so every request carries "n1".
		queryParts[4] = "n1";
		String query = "";
		if (searchMode == SearchMode.SEARCH_BY_FACTOR)
			query = buildQueryString();
		else if (searchMode == SearchMode.SEARCH_BY_MARKER) {
			StringBuilder tempBuilder = new StringBuilder();
			// Marker mode joins every slot of lastQueryParts from 7 down to 0, skipping empty
			// ones, the same way buildQueryString does but without clearing slot 6.
			for (int i = lastQueryParts.length - 1; i > -1; i--) {
				String part = lastQueryParts[i];
				if (!TextUtils.isEmpty(part)) {
					if (!TextUtils.isEmpty(tempBuilder))
						tempBuilder.append("-");
					tempBuilder.append(part);
				}
			}
			query = tempBuilder.toString();
		} else if (searchMode == SearchMode.SEARCH_BY_DEFAULT) {
			StringBuilder tempBuilder = new StringBuilder();
			// Default mode stops at i > 0, so the area slot 0 is left out and the map bounds alone
			// limit the area; slot 6 is kept if still set.
			for (int i = queryParts.length - 1; i > 0; i--) {
				String part = queryParts[i];
				if (!TextUtils.isEmpty(part)) {
					if (!TextUtils.isEmpty(tempBuilder))
						tempBuilder.append("-");
					tempBuilder.append(part);
				}
			}
			query = tempBuilder.toString();
		}
		// Reset after building so the next request falls back to the default query unless
		// something sets the mode again.
		searchMode = SearchMode.SEARCH_BY_DEFAULT;
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		LatLng southwest = baiduMap.getMapStatus().bound.southwest;
		LatLng northeast = baiduMap.getMapStatus().bound.northeast;
		// Bounds are sent as "swLng-swLat-neLng-neLat", longitude before latitude for each corner.
		params.put("bounds", southwest.longitude + "-" + southwest.latitude
				+ "-" + northeast.longitude + "-" + northeast.latitude);
		params.put("zoom", zoom);
		params.put("q", query);
		apiClient.sendRequest(ApiUrls.buildUrl("map/xquery"), params, new MapQueryHandler(this), false);

	}

	/**
	 * Reads the intent: house_type defaults to 1, and "from" decides whether the keyword and
	 * incoming query are applied to the slots and the filter tabs before the first request.
	 */
	private void bindViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		expandTabView = (MyExpandTabView) getSupportFragmentManager()
				.findFragmentById(R.id.expand_tabview);
		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		statusBar = (TextView) findViewById(R.id.statusbar);

		findViewById(R.id.title_left).setOnClickListener(this);
		searchEditText = (ClearEditText) findViewById(R.id.search);
		from = getIntent().getStringExtra("from");
		houseType = getIntent().getIntExtra("house_type", 1);
		// Any house_type other than 1 or 2 leaves slot 5 empty and adds no filter tabs.
		if (houseType == 1) {
			queryParts[5] = "i1";
			initSaleFilter();
		} else if (houseType == 2) {
			queryParts[5] = "i2";
			initRentFilter();
		}

		String keyword = null;
		// Coming from the list page, the incoming "q" goes into slot 6 and is handed to each
		// filter tab so their checked state matches, and the first request uses the factor query.
		if ("house_list".equals(from)) {
			searchEditText.setVisibility(View.VISIBLE);
			keyword = getIntent().getStringExtra("key_words");
			if (!TextUtils.isEmpty(keyword)) {
				queryParts[7] = "o" + keyword;
			}
			queryParts[6] = getIntent().getStringExtra("q");
			if (!TextUtils.isEmpty(queryParts[6])) {
				applyFilterOne(queryParts[6]);
				applyFilterTwo(queryParts[6]);
				applyFilterThree(queryParts[6]);
				applyFilterFour(queryParts[6]);
				applyFilterFive(queryParts[6]);
				searchMode = SearchMode.SEARCH_BY_FACTOR;

			}
			// 没有区域条件时，定位到当前城市
			if (!queryParts[6].contains("a") && !queryParts[6].contains("b")
					&& !queryParts[6].contains("e")
					&& !queryParts[6].contains("c")
					&& !queryParts[6].contains("t")
					&& !queryParts[6].contains("d")) {
				// With no area letters in the incoming query the map is centred on the current
				// city through the cityposition request instead.
				requestCityPosition(MyApplication.cityCode);
			}

		} else if ("search".equals(from)) {
			searchEditText.setVisibility(View.VISIBLE);

			keyword = getIntent().getStringExtra("key_words");
			String districtName = getIntent().getStringExtra("districtName");
			String blockName = getIntent().getStringExtra("blockName");

			// With no keyword the district and block names are turned into codes and checked on
			// the area tab; with a keyword only slot 7 is set.
			if (TextUtils.isEmpty(keyword)) {
				queryParts[6] = findDistrictCode(districtName, blockName);
				applyFilterOne(queryParts[6]);
				searchMode = SearchMode.SEARCH_BY_FACTOR;
			} else {
				queryParts[7] = "o" + keyword;
			}
		} else {
			searchEditText.setVisibility(View.VISIBLE);
		}
		// Called on every path; keyword is null unless one of the two branches above read it.
		bindSearchText(keyword);
	}

	/**
	 * The delete listener is attached only when a keyword exists; clearing it empties slot 7 and
	 * reloads. The click listener always opens the search page with the current text.
	 */
	private void bindSearchText(String keyword) {
		if (keyword != null) {
			searchEditText.setText(keyword);
			searchEditText.setDeleteListener(new ClearEditText.DeleteListener() {

				@Override
				public void deleteSearchWord() {
					searchEditText.setText("");
					queryParts[7] = "";
					reloadMap();
				}
			});
		}
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onSearchBoxClick(searchEditText.getText().toString());
			}

		});
	}

	/**
	 * Each listener removes itself on the first global layout, so initCheck runs only once.
	 */
	private void applyFilterOne(final String query) {
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						BlockFilterView blockFilterView = (BlockFilterView) expandTabView
								.getView(0);
						blockFilterView.initCheck(query);

					}
				});
	}

	/**
	 * Same deferred pattern as applyFilterOne, targeting tab 1; the tab indices match the order
	 * used by addTab in initSaleFilter and initRentFilter.
	 */
	private void applyFilterTwo(final String query) {
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						PriceFilterView priceFilterView = (PriceFilterView) expandTabView
								.getView(1);
						priceFilterView.initCheck(query);

					}
				});

	}

	private void applyFilterThree(final String query) {
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						RoomFilterView roomFilterView = (RoomFilterView) expandTabView
								.getView(2);
						roomFilterView.initCheck(query);

					}
				});

	}

	private void applyFilterFour(final String query) {
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						MoreFilterView moreFilterView = (MoreFilterView) expandTabView
								.getView(3);
						moreFilterView.initCheck(query);

					}
				});

	}

	private void applyFilterFive(final String query) {
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						BlockFilterView blockFilterView = (BlockFilterView) expandTabView
								.getView(0);
						blockFilterView.initCheck(query);

					}
				});

	}

	/**
	 * Builds the four sale tabs; each selection listener writes one query slot, and the slot is
	 * used on the next reload.
	 */
	private void initSaleFilter() {

		// 添加二手房筛选条件
		HouseOptionBean house_option = MyApplication.appConfig.getHouse_option();
		BlockFilterView blockView = new BlockFilterView(
				house_option.getDistinct_block_option());
		PriceFilterView priceView = new PriceFilterView(
				house_option.getHtml_price(), 1);
		RoomFilterView roomView = new RoomFilterView(
				house_option.getHtml_room());

		ArrayList<String> headers = new ArrayList<String>();
		SparseArray<List<ChildBean>> optionsArray = new SparseArray<List<ChildBean>>();
		// The more-filters view gets headers and option lists paired by index: header 0 uses the
		// options at key 0, header 1 those at key 1.
		headers.add("类型");
		optionsArray.put(0, house_option.getHtml_pptype());
		headers.add("面积");
		optionsArray.put(1, house_option.getHtml_area());
		MoreFilterView moreView = new MoreFilterView(headers, optionsArray);

		blockView.setOnSelectListener(new BlockFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				// Hyphens are removed because the query string uses "-" between slots; a value
				// "a-b" is stored as "ab".
				queryParts[0] = showText.replace("-", "");
			}
		});
		priceView.setOnSelectListener(new PriceFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				queryParts[1] = showText.replace("-", "");
			}
		});
		roomView.setOnSelectListener(new RoomFilterView.OnSellectListener() {

			@Override
			public void getValue(String showText) {
				queryParts[2] = showText.replace("-", "");
			}

		});
		moreView.setOnSelectListener(new MoreFilterView.OnSelectListener() {

			@Override
			public void getValue(String text) {
				queryParts[3] = text.replace("-", "");
			}
		});

		// Tab indices 0 to 3 are the ones applyFilterOne to applyFilterFour read back with
		// getView.
		expandTabView.addTab(blockView, "区域", 0);
		expandTabView.addTab(priceView, "总价", 1);
		expandTabView.addTab(roomView, "户型", 2);
		expandTabView.addTab(moreView, "更多", 3);

	}

	/**
	 * Same structure as initSaleFilter with rent options: the price view gets mode 2 and the
	 * more-filters view has four headers keyed 0 to 3.
	 */
	private void initRentFilter() {
		// 添加租房筛选条件
		HouseOptionBean house_option = MyApplication.appConfig.getHouse_option();
		BlockFilterView blockView = new BlockFilterView(
				house_option.getDistinct_block_option());
		PriceFilterView priceView = new PriceFilterView(
				house_option.getHtml_rentprice(), 2);
		RoomFilterView roomView = new RoomFilterView(
				house_option.getHtml_renttype());

		ArrayList<String> headers = new ArrayList<String>();
		SparseArray<List<ChildBean>> optionsArray = new SparseArray<List<ChildBean>>();
		headers.add("户型");
		optionsArray.put(0, house_option.getHtml_room());
		headers.add("面积");
		optionsArray.put(1, house_option.getHtml_area());
		headers.add("类型");
		optionsArray.put(2, house_option.getHtml_pptype());
		headers.add("排序");
		optionsArray.put(3, house_option.getHtml_rent_orderby());
		MoreFilterView moreView = new MoreFilterView(headers, optionsArray);

		blockView.setOnSelectListener(new BlockFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				queryParts[0] = showText.replace("-", "");
			}
		});
		priceView.setOnSelectListener(new PriceFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				queryParts[1] = showText.replace("-", "");
			}
		});
		roomView.setOnSelectListener(new RoomFilterView.OnSellectListener() {
			@Override
			public void getValue(String showText) {
				queryParts[2] = showText.replace("-", "");
			}
		});

		moreView.setOnSelectListener(new MoreFilterView.OnSelectListener() {

			@Override
			public void getValue(String text) {
				queryParts[3] = text.replace("-", "");
			}
		});

		expandTabView.addTab(blockView, "区域", 0);
		expandTabView.addTab(priceView, "租金", 1);
		expandTabView.addTab(roomView, "方式", 2);
		expandTabView.addTab(moreView, "更多", 3);

	}

	/**
	 * Clears slot 6 first, then joins the non-empty slots from index 7 down to 0 with "-". For
	 * example, slot 7 "opark", slot 5 "i1" and slot 4 "n1" give "opark-i1-n1".
	 */
	private String buildQueryString() {
		queryParts[6] = "";
		StringBuilder tempBuilder = new StringBuilder();
		for (int i = queryParts.length - 1; i > -1; i--) {
			String part = queryParts[i];
			if (!TextUtils.isEmpty(part)) {
				if (!TextUtils.isEmpty(tempBuilder))
					tempBuilder.append("-");
				tempBuilder.append(part);
			}
		}
		return tempBuilder.toString();
	}

	/**
	 * Returns the keyword slot including its "o" prefix, or "" when unset.
	 */
	private String getKeywordParam() {
		return TextUtils.isEmpty(queryParts[7]) ? "" : queryParts[7];
	}

	/**
	 * Logs an event for the house type, then opens the search page with request code 100, which
	 * onActivityResult matches to read the chosen keyword.
	 */
	final void onSearchBoxClick(String text) {
		if (houseType == 1) {
			MobclickAgent.onEvent(getApplicationContext(),
					"Esflist_searchbox_tap");
		} else if (houseType == 2) {
			MobclickAgent.onEvent(getApplicationContext(),
					"Zflist_searchbox_tap");
		} else if (houseType == 3) {
			MobclickAgent.onEvent(getApplicationContext(),
					"Xqlist_searchbox_tap");
		}
		Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
		intent.putExtra("house_type", houseType);
		intent.putExtra("from", "house_map");
		intent.putExtra("house_type", houseType);
		if (text != null)
			intent.putExtra("keyword", text);// 搜索框输入词传递到下个页面
		startActivityForResult(intent, 100);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Back steps are handled in order: collapse an open filter tab, then close the info dialog and
	 * leave full screen, then return to the list page when opened from it; only then does the
	 * default back run.
	 */
	private void handleBack() {
        if (expandTabView != null && !expandTabView.isCollapsed()) {
            expandTabView.collapse();
            return;
        }

        if (mapInfoDialog != null && mapInfoDialog.isShowing()) {
            mapInfoDialog.dismiss();
            mapInfoDialog = null;
            setFullScreen(false);
            return;
        }
        if ("house_list".equals(from)) {
            openListMap();
            return;
        }
        super.onBackPressed();
    }

	/**
	 * Returns "districtCode-blockCode" when both names match, the district code alone when no
	 * block matches (including a null block name), and null when no district matches.
	 */
	private String findDistrictCode(String districtName, String blockName) {
		List<DistinctBlockOptionBean> list = MyApplication.appConfig.getHouse_option()
				.getDistinct_block_option();
		for (DistinctBlockOptionBean bean : list) {
			if (bean.getName().equals(districtName)) {
				String code = bean.getData().getCode();
				List<ChildBean> districtList = bean.getData().getBlock();
				for (ChildBean districtBean : districtList) {
					if (districtBean.getName().equals(blockName)) {
						code = code + "-" + districtBean.getCode();
						return code;
					}
				}

				return code;
			}
		}
		return null;
	}

	/**
	 * Removes all tabs and rebuilds them for the current house type, resetting slot 5 the same way
	 * bindViews does.
	 */
	private void refreshFilters() {
		if (expandTabView != null) {
			expandTabView.removeAllTabs();
			if (houseType == 1) {
				queryParts[5] = "i1";
				initSaleFilter();
			} else if (houseType == 2) {
				queryParts[5] = "i2";
				initRentFilter();
			}
		}
	}

	/**
	 * Only request 100 with RESULT_OK is handled: the keyword goes into slot 7 and the search box,
	 * the last map status is restored if one was recorded, and the map reloads with the factor
	 * query.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			searchMode = SearchMode.SEARCH_BY_FACTOR;
			queryParts[7] = "o" + data.getStringExtra("SearchKeyWords");
			bindSearchText(data.getStringExtra("SearchKeyWords"));
			if (mapStatus != null)
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(mapStatus));
			reloadMap();
		}
	}

	/**
	 * Sets the title, binds the bottom views, creates the three overlay maps and configures the
	 * map before measuring heights.
	 */
	private void initMapOverlays() {
		setTitleText("位置及周边");
		locationIcon1 = (ImageView) findViewById(R.id.location_iv_1);
		locationIcon2 = (ImageView) findViewById(R.id.location_iv_2);
		bottomLayout1 = (LinearLayout) findViewById(R.id.bottom_layout_1);
		bottomLayout2 = (LinearLayout) findViewById(R.id.bottom_layout_2);
		titleRight = (ImageView) findViewById(R.id.title_right);
		bottomSearchTabs = (SearchTabsLayout) findViewById(R.id.bottom_search_tabs);
		overlayMap = new HashMap<String, Overlay>();
		pendingOverlayMap = new HashMap<String, Overlay>();
		markerOverlayMap = new HashMap<String, Overlay>();
		setupMap(Double.valueOf(longitude), Double.valueOf(latitude));
		// Measured once; if layout has not happened yet these heights can be 0, and
		// showMapInfoDialog then recomputes mapHeaderHeight.
		if (statusBarHeight == 0) {
			Rect rectangle = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
			screenWidth = getResources().getDisplayMetrics().widthPixels;
			screenHeight = getResources().getDisplayMetrics().heightPixels;
			mapHeaderHeight = headerLayout.getHeight()
					+ expandTabView.getView().getHeight() + statusBarHeight;
		}
	}

	private void initTitleButtons() {
		titleRight.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 2000);
		titleRight.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		locationIcon1.setOnClickListener(this);
		locationIcon2.setOnClickListener(this);
	}

	/**
	 * Creates the route and POI searchers, then starts one location client whose listener only
	 * offers a city switch when the located city differs from the app city plus the "市" suffix.
	 */
	private void initLocation() {
		routePlanSearch = RoutePlanSearch.newInstance();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient
				.registerLocationListener(new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null
								&& !TextUtils.isEmpty(location.getCity())
								&& !location.getCity().equals(
										MyApplication.cityName + "市")) {// 开启定位后，判断当前定位是否是当前城市，不是则显示提示框
							showCitySwitchDialog(location);
						}
					}
				});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll matches the map's own coordinate system, so located points can be passed to the
		// map without conversion.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Ids 0 to 3 belong to the bottom search tabs and only refresh that tab's label; the title and
	 * location icons go to back handling, the list page and relocation.
	 */
	@Override
	public void onClick(View view) {
		bottomSearchTabs.setOnSearchTabChangeListener(new SearchTabsLayout.OnSearchTabChangeListener() {
			@Override
			public void onchange(int flags) {
			}
		});
		switch (view.getId()) {
			case 0:
				bottomSearchTabs.refreshView((TextView) view, "地铁");
				break;
			case 1:
				bottomSearchTabs.refreshView((TextView) view, "学校");
				break;
			case 2:
				bottomSearchTabs.refreshView((TextView) view, "医院");
				break;
			case 3:
				bottomSearchTabs.refreshView((TextView) view, "超市");
				break;
			case R.id.title_left:
				handleBack();
				break;
			case R.id.title_right:
				openListMap();
				break;
			case R.id.location_iv_2:
			case R.id.location_iv_1:
				locateCurrentCity();
				break;
			default:
				break;
		}
	}

	/**
	 * Adds markers only on NO_ERROR; the toast appears only when the result is null or not found
	 * and the keyword is one of the second-step keywords. Other error codes add nothing and show
	 * nothing.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null
				&& result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				addPoiMarkers(result.getAllPoi());
			}
		} else if ("公交车站".equals(searchKeyword) || "门诊".equals(searchKeyword)
				|| "学校".equals(searchKeyword)
				|| "便利店".equals(searchKeyword)) {
			showToast("未找到结果");
		}

        // Chains a second search after the first result arrives, whatever the outcome;
        // searchNearby updates searchKeyword, so the supermarket chain runs three searches before
        // it stops at the last keyword.
        if ("地铁".equals(searchKeyword)) {//如果点击了地铁，则接着找公交车站
			searchNearby("公交车站");
		} else if ("医院".equals(searchKeyword)) {//如果点击了医院，则接着找门诊
			searchNearby("门诊");
		} else if ("超市".equals(searchKeyword)) {
			searchNearby("商场");
		} else if ("商场".equals(searchKeyword)) {
			searchNearby("便利店");
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * The icon is chosen from the keyword that started the search; any keyword not listed gets the
	 * school icon.
	 */
	public void addPoiMarkers(List<PoiInfo> infos) {
		BitmapDescriptor bd;
		// 根据地铁 医院 公交 学校显示图标
		if ("地铁".equals(searchKeyword) || "公交车站".equals(searchKeyword)) {
			bd = BitmapDescriptorFactory
					.fromResource(R.drawable.map_traffic);
		} else if ("医院".equals(searchKeyword) || "门诊".equals(searchKeyword)) {
			bd = BitmapDescriptorFactory
					.fromResource(R.drawable.map_hospital);
		} else if ("便利店".equals(searchKeyword) || "超市".equals(searchKeyword) || "商场".equals(searchKeyword)) {
			bd = BitmapDescriptorFactory
					.fromResource(R.drawable.map_life);
		} else {
			bd = BitmapDescriptorFactory
					.fromResource(R.drawable.map_school);
		}
		LatLng latLng;
		for (PoiInfo info : infos) {
			latLng = info.location;
			MarkerOptions options = new MarkerOptions().position(latLng)
					.icon(bd).zIndex(5);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			Bundle extendInfo = new Bundle();
			extendInfo.putString("name", info.name);
			extendInfo.putDouble("latitude", info.location.latitude);
			extendInfo.putDouble("longitude", info.location.longitude);

			// The name, latitude and longitude keys are what the marker click handler checks to
			// tell these markers apart from listing markers.
			marker.setExtraInfo(extendInfo);
			markers.add(marker);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("cityName", MyApplication.cityName);
		outState.putString("cityCode", MyApplication.cityCode);
		super.onSaveInstanceState(outState);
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

	/**
	 * The destroyed flag is set before anything is released so delayed reload runnables stop; the
	 * query arrays and map reference are then nulled.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		poiSearch.destroy();
		routePlanSearch.destroy();
		mapView.onDestroy();
		baiduMap.setMyLocationEnabled(false);
		markers.clear();
		clearOverlays();
		lastQueryParts = null;
		queryParts = null;
		baiduMap = null;
		if (locationClient != null)
			locationClient.stop();
		ActivityManager.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Passes a null type, so at level 16 and above no background is set from the type.
	 */
	public Bitmap createMarkerBitmap(int level, String tips1, String tips2) {
		return createMarkerView(level, tips1, tips2, null);
	}

	/**
	 * Below level 16 the marker uses the layout with name on top and count below; from 16 up it
	 * uses the left and right layout, with type choosing one of three backgrounds.
	 */
	public Bitmap createMarkerView(int level, String tips1, String tips2,
			String type) {
		View view = null;
		if (level < 16) {
			view = View.inflate(this, R.layout.map_maker_layout_1, null);
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			TextView tipTop = (TextView) view
					.findViewById(R.id.marker_name_top);
			tipTop.setText(tips1);
			TextView tipBottom = (TextView) view
					.findViewById(R.id.marker_count_bottom);
			tipBottom.setText(tips2);
		} else if(level >= 16){
			view = View.inflate(this, R.layout.map_maker_layout_2,
					null);
			if(type == "cur_select"){
				view.setBackgroundResource(R.mipmap.map_select_marker);
			}
			if(type == "un_select"){
				view.setBackgroundResource(R.mipmap.map_unselect_marker);
			}
			if(type == "did_select"){
				view.setBackgroundResource(R.mipmap.map_didselect_marker);
			}
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			TextView tipLeft = (TextView) view
					.findViewById(R.id.marker_left_tv);
			tipLeft.setText(tips1);
			TextView tipRight = (TextView) view
					.findViewById(R.id.marker_right_tv);
			tipRight.setText(tips2);
		}
		// Measures with UNSPECIFIED so the view takes its natural size, then lays it out at that
		// size so the drawing cache holds the whole marker.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * Drops each overlay whose key position lies outside the current visible bounds, both from the
	 * map and from the given map; null or empty input returns at once.
	 */
	public void removeOffscreenOverlays(Map overlays) {

		if (overlays == null || overlays.size() <= 0)
			return;

		LatLngBounds panoramaBounds = baiduMap.getMapStatus().bound;
		for (Iterator iterator = overlays.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			// Keys are "lat,lng"; stripPunctuation keeps ASCII dots and minus signs, so
			// "31.2,121.4" parses to 31.2 and 121.4.
			String[] latLngStrArray = key.split(",");
			if (!panoramaBounds.contains(new LatLng(Double
					.parseDouble(stripPunctuation(latLngStrArray[0])), Double
					.parseDouble(stripPunctuation(latLngStrArray[1]))))) {
				((Overlay) entry.getValue()).remove();
				// Removing through the iterator keeps the loop over entrySet valid while entries
				// are dropped.
				iterator.remove();
			}
		}
	}

	/**
	 * Clears the three key maps and every overlay on the map, including nearby-search markers, and
	 * forgets the selected marker.
	 */
	public void clearOverlays() {
		overlayMap.clear();
		pendingOverlayMap.clear();
		markerOverlayMap.clear();
		baiduMap.clear();
		selectedMarker = null;
	}

	/**
	 * Does nothing while a dialog exists; otherwise slides the title bar up, shows the bottom
	 * layouts after the 200 ms animation and opens a dialog for the bean with the current query
	 * string.
	 */
	public void showMapInfoDialog(MapSearchChildBean bean) {
		if (mapInfoDialog == null) {

			if (mapHeaderHeight == 0)
				mapHeaderHeight = titleLayout.getHeight() + statusBarHeight;

			if (titleLayout.getTranslationY() >= 0) {
				Log.d("content", "H:" + mapHeaderHeight);
				titleLayout.animate().translationY(-mapHeaderHeight).setDuration(200)
						.setInterpolator(new LinearInterpolator());
				titleLayout.postDelayed(new Runnable() {

					@Override
					public void run() {
						bottomLayout1.setVisibility(View.VISIBLE);
						bottomLayout2.setVisibility(View.VISIBLE);
					}
				}, 200);

			}
			mapInfoDialog = new MapInfoDialog(this, bean, buildQueryString());
			mapInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i,
						KeyEvent keyEvent) {
					if (i == KeyEvent.KEYCODE_BACK) {
						if (mapInfoDialog.isShowing())
							mapInfoDialog.dismiss();
					}
					// Returning false lets the dialog's default back handling run after the
					// dismiss.
					return false;
				}
			});
			mapInfoDialog
					.setOnContentSizeListener(new MapInfoDialog.OnContentSizeListener() {
						@Override
						public void onSizeListener(int width, int height) {
							WindowManager.LayoutParams lp = mapInfoDialog
									.getWindow().getAttributes();
							lp.x = 20;
							// Places the dialog near the bottom: with screenHeight 1920, height
							// 510 and dip2px giving 114, the term is 510*190/510 - 114 = 76, so y
							// = 1920 - 510 - 76 = 1334; width leaves 20 px at each side.
							lp.y = (screenHeight - height - (height * 190 / 510
									- CommonUtils.dip2px(
											getApplicationContext(), 38)));
							lp.width = (screenWidth - 40);
							mapInfoDialog.getWindow().setAttributes(lp);
						}
					});
			mapInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {

					if (titleLayout.getTranslationY() < 0) {

						Log.d("content", "H:" + mapHeaderHeight);
						titleLayout.animate().translationY(0).setDuration(200)
								.setInterpolator(new LinearInterpolator());
						bottomLayout1.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
					}
					// Nulling the field lets the next marker click build a new dialog, since
					// showMapInfoDialog only acts when it is null.
					if (mapInfoDialog != null) {
						mapInfoDialog = null;
					}
				}
			});
			mapInfoDialog.show();

		}
	}

	/**
	 * Adds or clears the full-screen and no-limits window flags together.
	 */
	private void setFullScreen(boolean isfull) {
		if (isfull) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Removes ASCII and full-width punctuation but not ASCII "." or "-", so decimal coordinates
	 * keep their sign and decimal point.
	 */
	final String stripPunctuation(String value) {
		final String regExp = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(value);
		return matcher.replaceAll("").trim();
	}

	/**
	 * Opens the list page with the current query and search text, then finishes this page so back
	 * from the list does not return here.
	 */
	private void openListMap() {

		MobclickAgent.onEvent(getApplicationContext(), "Map_list_tap");

		try {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, HouseListActivity.class);
			intent.putExtra("from", "house_list_map");
			intent.putExtra("house_type", houseType);
			// The list page receives the houseType this page holds.
			intent.putExtra("q", buildQueryString());
			if (!CommonUtils.isEmpty(searchEditText.getText().toString()))
				intent.putExtra("key_words", searchEditText.getText().toString());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("您的手机尚未安装地图工具,请先安装地图软件");
		}
	}

	/**
	 * Uses a separate ApiClient instance from the map queries; the city position response is
	 * handled by CityPositionHandler.
	 */
	final void requestCityPosition(String cityCode) {
		RequestParams params = new RequestParams();
		params.put("citycode", cityCode);
		new ApiClient(this).sendRequest(ApiUrls.buildUrl("map/cityposition"),
				params, new CityPositionHandler(this));
	}

	/**
	 * Replaces any running location client with a new one polling every 5000 ms; its listener
	 * stops the client after the first fix that has a city.
	 */
	private void locateCurrentCity() {
		if (this.locationClient != null)
			this.locationClient.stop();
		final LocationClient locationClient = new LocationClient(this);
		this.locationClient = locationClient;
		LocationClientOption option = new LocationClientOption();
		locationClient
				.registerLocationListener(new BDLocationListener() {

					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null
								&& !TextUtils.isEmpty(location.getCity())) {
							// Same city recentres the map over 200 ms; a different city goes
							// through the switch dialog instead.
							if (!location.getCity().equals(MyApplication.cityName + "市")) {// 如果当前城市和定位城市不同
								showCitySwitchDialog(location);
							} else {
								LatLng mapCenter = new LatLng(location.getLatitude(),
										location.getLongitude());
								baiduMap.animateMapStatus(
										MapStatusUpdateFactory.newLatLng(mapCenter), 200);
							}
							locationClient.stop();
						}
					}
				});
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Confirm clears all overlays before moving and reloading so markers from the old area do not
	 * stay on the map.
	 */
	private void showCitySwitchDialog(final BDLocation location) {
		final HorizontalBtnDialog dialog = new HorizontalBtnDialog(this,
				R.layout.fnj_horizontal_btn_dialog);
		TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
		dialog_msg.setText("是否切换到当前城市？");
		Button cancel = (Button) dialog.findViewById(R.id.dialog_left_btn);
		Button confirm = (Button) dialog.findViewById(R.id.dialog_right_btn);
		confirm.setText("确定");
		cancel.setText("取消");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearOverlays();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
						new LatLng(location.getLatitude(), location.getLongitude())));
				reloadMap();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * searchKeyword is set before the search because onGetPoiResult reads it to pick the icon and
	 * the next chained keyword; the radius is 1500 m around the map centre.
	 */
	final void searchNearby(String keyword) {
		searchKeyword = keyword;
		poiSearch.searchNearby(new PoiNearbySearchOption().location(
				baiduMap.getMapStatus().target).radius(1500).keyword(keyword));
	}

	/**
	 * The two coordinates are not read here; the map starts at zoom 12 and any ImageView children
	 * of the map view are hidden.
	 */
	private void setupMap(Double longitude, Double latitude) {
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView.showZoomControls(false);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(12));
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View v = mapView.getChildAt(i);
			if (v instanceof ImageView)
				v.setVisibility(View.GONE);
		}

		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				if (mapInfoDialog != null && mapInfoDialog.isShowing()) {
					mapInfoDialog.dismiss();
					setFullScreen(false);
					if (selectedMarker != null) {
						// Only a marker with zIndex 9 is removed; markers added by addMarkers and
						// addPoiMarkers use zIndex 5 and stay on the map.
						if (selectedMarker.getZIndex() == 9) {
							selectedMarker.remove();
							selectedMarker = null;
						}

					}
				}

			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker != null) {
					// Nearby-search markers carry name, latitude and longitude and get an info
					// window; listing markers from addMarkers carry name and bean but no
					// coordinates, so they fall through to the dialog branch.
					if (marker.getExtraInfo() != null
							&& marker.getExtraInfo().size() > 0
							&& marker.getExtraInfo().containsKey("name")
							&& marker.getExtraInfo().containsKey("latitude")
							&& marker.getExtraInfo().containsKey("longitude")) {
						Bundle bundle = marker.getExtraInfo();
						if (searchMode == SearchMode.SEARCH_BY_FACTOR)
							lastQuery = "";
						searchMode = SearchMode.SEARCH_BY_MARKER;
						// Reassigns the alias to the same array, so the next request in marker
						// mode joins all current slots including slot 0.
						lastQueryParts = queryParts;
						showInfoWindow(bundle.getString("name"),
								"", marker);
						return false;
					} else if (marker.getExtraInfo() != null
							&& marker.getExtraInfo().containsKey("bean")) {
						selectedMarker = marker;
						showMapInfoDialog((MapSearchChildBean) marker
								.getExtraInfo().get("bean"));
					}
				}
				return false;
			}
		});
		// Start and change run the same check: if any nearby-search marker is in view the bottom
		// tabs hide and locationIcon1 shows, otherwise the reverse.
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {

				boolean contain = false;
				for (Marker marker : markers) {
					if (baiduMap.getMapStatus().bound.contains(marker.getPosition())) {
						contain = true;
						break;
					}
				}

				if (contain) {
					if (bottomSearchTabs.getVisibility() == View.VISIBLE) {
						bottomSearchTabs.setVisibility(View.GONE);
						locationIcon1.setVisibility(View.VISIBLE);
					}
				} else {
					if (bottomSearchTabs.getVisibility() == View.GONE) {
						bottomSearchTabs.setVisibility(View.VISIBLE);
						locationIcon1.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				boolean contain = false;
				for (Marker marker : markers) {
					if (baiduMap.getMapStatus().bound.contains(marker.getPosition())) {
						contain = true;
						break;
					}
				}

				if (contain) {
					if (bottomSearchTabs.getVisibility() == View.VISIBLE) {
						bottomSearchTabs.setVisibility(View.GONE);
						locationIcon1.setVisibility(View.VISIBLE);
					}
				} else {
					if (bottomSearchTabs.getVisibility() == View.GONE) {
						bottomSearchTabs.setVisibility(View.VISIBLE);
						locationIcon1.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// The integer zoom decides the pruning: 12.4 to 12.9 stays at 12 and only
				// off-screen listing markers go, while 12.9 to 13.1 clears every overlay so
				// markers of the old level are redrawn.
				mapStatus = status;
				// 缩放级别变化时清空覆盖物，否则只移除视野外的覆盖物
				if ((int) status.zoom != (int) zoomLevel) {
					clearOverlays();
				} else {
					removeOffscreenOverlays(overlayMap);
				}
				zoomLevel = status.zoom;
				zoom = String.valueOf((int) status.zoom);
				// While loading is paused the move is only recorded, and pauseLoading reloads once
				// when its delay ends.
				if (firstLoad) {
					reloadMap();
				} else {
					pendingLoad = true;
				}
			}
		});

		// The first query is sent once the map has loaded, because requestMapData reads the map's
		// visible bounds.
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				reloadMap();
			}
		});

	}

	/**
	 * Shows the place name above the marker, offset 20 dp upward, after a 300 ms delay; tapping it
	 * hides the window and any open dialog.
	 */
	private void showInfoWindow(String name, String count, final Marker marker) {
		View view = View.inflate(this, R.layout.map_info_show, null);

		view.setPadding(0, 0, 0, 12);
		TextView v = (TextView) view.findViewById(R.id.tv_title2);
		v.setVisibility(View.VISIBLE);
		v.setText(name);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mapInfoDialog != null && mapInfoDialog.isShowing())
					mapInfoDialog.dismiss();
				baiduMap.hideInfoWindow();
				setFullScreen(false);
			}

		});
		final InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -CommonUtils.dip2px(this, 20));
		Message info = Message.obtain();
		info.obj = mInfoWindow;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				baiduMap.showInfoWindow(mInfoWindow);
			}
		}, 300);
	}

	/**
	 * Adds one bitmap marker per bean not already keyed in overlayMap, so repeated queries over
	 * the same area do not stack duplicates; markerLevel picks the layout in createMarkerView.
	 */
	private void addMarkers(ArrayList<MapSearchChildBean> result,
			int markerLevel, int pendingFlag) {

		for (MapSearchChildBean bean : result) {
			String mapKey = bean.getBaidu_y() + "," + bean.getBaidu_x();
			if (!overlayMap.containsKey(mapKey)) {
				LatLng latLng = new LatLng(
						Double.parseDouble(stripPunctuation(bean
								.getBaidu_y())), Double.parseDouble(stripPunctuation(bean
						.getBaidu_x())));
				Bitmap mapIcon = createMarkerBitmap(markerLevel,
						bean.getName(), bean.getSearch_count());
				Bundle extendInfo = new Bundle();
				extendInfo.putString("name", bean.getName());
				extendInfo.putString("count", bean.getSearch_count());
				// The pending flag and the bean travel with the marker so the click handler can
				// open the dialog for this bean.
				extendInfo.putString("flag", String
						.valueOf(pendingFlag));
				extendInfo.putSerializable("bean", bean);
				MarkerOptions optionC = new MarkerOptions().position(latLng)
						.icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
						.zIndex(5).extraInfo(extendInfo).alpha(0.9f);
				Overlay marker = baiduMap.addOverlay(optionC);
				overlayMap.put(mapKey, marker);
			}
		}
	}

	/**
	 * Blocks direct reloads for delay ms; a map move during that time sets pendingLoad, and the
	 * runnable then reloads once and re-enables direct reloads.
	 */
	private void pauseLoading(int delay) {
        firstLoad = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstLoad = true;
                if (pendingLoad) {
                    pendingLoad = false;
                    reloadMap();
                }
            }
        }, delay);
    }

	/**
	 * Fixed 1500 ms pause through pauseLoading.
	 */
	final void pauseLoadingBriefly() {
		pauseLoading(1500);
	}

	/**
	 * Every page opened from here receives this page's name plus the current query as "className",
	 * which onCreate of a receiving page can pass to trackPage.
	 */
	@Override
	public void startActivity(Intent intent) {
		intent.putExtra("className", getLocalClassName() + "-" + buildQueryString());
		super.startActivity(intent);
	}

	/**
	 * Tracks the move from the last recorded page to this one and records this page again,
	 * mirroring the tracking in onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		trackPage(MyApplication.lastPageName, getLocalClassName() + "-" + buildQueryString(),
				getKeywordParam());
		MyApplication.lastPageName = getLocalClassName() + "-" + buildQueryString();
	}

}
