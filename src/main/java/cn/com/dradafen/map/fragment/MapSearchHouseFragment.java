/*
 * Runs the house-search map screen: it embeds a MapSearchFragment for sell or rent listings,
 * builds the filter drop-down menus from the app's option list, and keeps menus, map and search
 * params in step. createContentView binds the views, then initView reads the opening intent and
 * creates the map fragment, then bindMapCallbacks wires the map, menu, list, search and tab
 * listeners. This order matters because those callbacks dereference mapFragment. Menu selections
 * are decoded into a fresh SearchParams and applied to the map, optionally after animating to a
 * location carried by the menu result. Tapping a village marker opens a CommunityMapDialog while
 * the top bar slides away, and dismissing it restores the bar, the marker and the params.
 */
package cn.com.dradafen.map.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.community.activity.CommunityListActivity;
import cn.com.dradafen.dialog2.CommunityMapDialog;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.map.MapDataEnum;
import cn.com.dradafen.map.MapType;
import cn.com.dradafen.map.activity.MapSearchActivity;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.options.menu.DistrictMenu;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.MarkerIconLoader;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.views.ClearEditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsanex.library.utils.StringUtils;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.MenuResultCallback;

import java.util.List;

/**
 * 地图找房 fragment
 */
public class MapSearchHouseFragment extends BasicFragment {

    @BindView(R.id.house_map_top_bar)
    LinearLayout houseMapTopBar;
    @BindView(R.id.house_map_lay)
    RelativeLayout houseMapLay;
    @BindView(R.id.map_zoom_in_iv)
    ImageView mapZoomInIv;
    @BindView(R.id.map_zoom_out_iv)
    ImageView mapZoomOutIv;
    @BindView(R.id.house_map_menu_bar)
    DropDownMenuBar houseMapMenuBar;
    @BindView(R.id.house_map_menu_lay)
    FrameLayout houseMapMenuLay;
    @BindView(R.id.house_map_list_lay)
    LinearLayout houseMapListLay;
    @BindView(R.id.house_map_search_et)
    ClearEditText houseMapSearchEt;
    @BindView(R.id.map_house_sell_rb)
    RadioButton sellRb;
    @BindView(R.id.map_house_rent_rb)
    RadioButton rentRb;
    @BindView(R.id.map_house_rg_tab)
    RadioGroup map_rg_tab;

    /**
     * The village dialog for the tapped marker; its dismiss listener sets this to null, so
     * non-null means a dialog was opened and not yet dismissed.
     */
    private CommunityMapDialog houseDialog;

    /**
     * OptionsMenuCallback replaces this each time the menus are rebuilt, so the clear listener
     * always reaches the newest district menu; it stays null until the option list first arrives.
     */
    DistrictMenu filterMenu;

    // "q" extra of the opening intent: encoded search params
    private String queryText;

    Unbinder unbinder;

    // "from" extra of the opening intent
    private String fromPage;

    /**
     * Created in initView; getSearchParams, getMapType and every callback set in bindMapCallbacks
     * dereference it, so they need createContentView to have run.
     */
    private MapSearchFragment mapFragment;

    /**
     * Centers the map on the baidu_x and baidu_y extras, used as longitude and latitude; a missing
     * or unparsable value becomes 0, and if either is 0 the location comes from the option list
     * instead. A zero zoom keeps the current level, e.g. x 116.4 and y 39.9 with no zoom move the
     * map to (39.9, 116.4) at the present zoom.
     */
    private void applyIntentLocation(Intent intent) {
        double centerX = StringUtils.parseDoubleOrDefault(intent.getStringExtra("baidu_x"), 0);
        double centerY = StringUtils.parseDoubleOrDefault(intent.getStringExtra("baidu_y"), 0);
        float zoom = (float) StringUtils.parseDoubleOrDefault(intent.getStringExtra("baidu_zoom"), 0);
        if (centerX != 0 && centerY != 0) {
            if (zoom == 0) {
                zoom = mapFragment.getCurrentZoom();
            }
            MapStatus status = new MapStatus.Builder()
                    .target(new LatLng(centerY, centerX))
                    .zoom(zoom)
                    .build();
            setMapStatus(status);
        } else {
            AppState.fetchOptionList(getActivity(),
                    optionListBean -> applyOptionLocation(optionListBean));
        }
    }

    /**
     * The params are owned by the map fragment; this fragment keeps no copy of its own.
     */
    private SearchParams getSearchParams() {
        return mapFragment.getParams();
    }

    private void dismissHouseDialog() {
        if (houseDialog != null && houseDialog.isShowing()) {
            houseDialog.dismiss();
        }
    }

    /**
     * Asks the params for a map location based on the house options; when none results, the
     * current params are applied at once with true instead of after an animation.
     */
    private void applyOptionLocation(OptionListBean data) {
        MapStatus status = getSearchParams().getLocationByParams(data.getHouse_option());
        if (status != null) {
            setMapStatus(status);
        } else {
            mapFragment.setParams(getSearchParams(), true);
        }
    }

    /**
     * Posts the animation to the current thread's message queue instead of running it inline, and
     * applies the params with false only when the animation's completion runnable fires.
     */
    private void setMapStatus(MapStatus status) {
        new Handler().post(new Runnable() {

            private void setParamsDeferred() {
                mapFragment.setParams(getSearchParams(), false);
            }

            @Override
            public void run() {
                mapFragment.animateToStatus(status, () -> setParamsDeferred());
            }
        });
    }

    /**
     * The first load passes the intent's q so the new menus can restore that selection once they
     * are created; later reloads pass an empty string and only refresh the existing bar.
     */
    private void loadMenuOptions(boolean initial) {
        String paramsStr = initial ? queryText : "";
        AppState.fetchOptionList(getActivity(), new OptionsMenuCallback(this, initial, paramsStr));
    }

    private void initView() {
        // setType
        MapType type = MapType.SELL;
        // Without an activity the extras stay null and the map type stays SELL.
        if (getActivity() != null) {
            fromPage = getActivity().getIntent().getStringExtra("from");
            queryText = getActivity().getIntent().getStringExtra("q");
            type = ((MapSearchActivity) getActivity()).getMapType();
        }

        rentRb.setChecked(type == MapType.RENT);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The map fragment gets house data and the activity's type; commit schedules the replace,
        // but the fragment object can take listeners right away.
        mapFragment = new MapSearchFragment(MapDataEnum.HOUSE, type);
        transaction.replace(R.id.house_map_lay, mapFragment);
        transaction.commit();

        // Initial load: builds the menu bar and later restores the q selection into it.
        loadMenuOptions(true);

    }

    /**
     * Every listener set here reaches mapFragment, so this must run after initView.
     */
    private void bindMapCallbacks() {
        mapFragment.setActionListener(new MapSearchFragment.MapActionListener() {
            @Override
            public void onSinaidSelected(MapSearchBean.SinaidBean data, Marker marker) {
                // Tapping a village marker logs an event and then opens the dialog for it, or
                // rebinds the one already open.
                AnalyticsUtils.onEvent(getContext(), "Kpmap_vill_tap");
                showVillageDialog(data, marker);
            }

            @Override
            public void onAgentSelected(MapSearchBean.AgentBean data) {
                // not applicable
            }

            @Override
            public void onSelectionChanged(boolean hasSelection) {
                // When the map loses its selection, any open village dialog is closed.
                if (!hasSelection) {
                    dismissHouseDialog();
                }
            }

        });

        mapFragment.setLocationListener(new MapSearchFragment.MapLocationListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Skipped once the fragment is no longer added, since the zoom buttons belong to
                // its views.
                if (isAdded()) {
                    updateZoomButtons(mapStatus.zoom);
                }
            }

            @Override
            public void onLocationSelected(String node, String facet, LatLng location, MapSearchBean.HomeBean
                    homeBean) {
                // not applicable
            }
        });

        houseMapMenuBar.setOnMenusChangedListener(new MenuResultCallback() {
            @Override
            public void onMenuResult(List<MenuResult> result, MenuResult menuResult, String tabId) {
                // The params are rebuilt from every selected item of every menu rather than merged
                // into the current ones, so a dropped selection drops its filter.
                SearchParams tempParams = new SearchParams();
                MapStatus destStatus = null;
                // A menu result may carry a target map status under the mapStatus key.
                if (menuResult.getBundle() != null && menuResult.getBundle().containsKey("mapStatus")) {
                    destStatus = menuResult.getBundle().getParcelable("mapStatus");
                }
                for (MenuResult eachResult : result) {
                    List<MenuItem> resultItems = eachResult.getItems();
                    for (MenuItem resultItem : resultItems) {
                        if (resultItem.getValue() != null) {
                            tempParams.decode(resultItem.getValue());
                        }
                    }
                }
                // animate map if needed
                boolean animateMap = destStatus != null;
                // Animate only if the target lies more than 20 meters from the current center or
                // the zoom differs by at least half a level. A target 15 m away with zoom 14.8
                // against 15 (difference 0.2) skips the animation and applies the params at once
                // with true, while zoom 14 against 15 animates first. With no known current
                // center, any target status animates.
                if (animateMap && mapFragment.getCurrentCenter() != null) {
                    double distance = DistanceUtil.getDistance(destStatus.target, mapFragment.getCurrentCenter());
                    animateMap = distance > 20 || Math.abs(destStatus.zoom - mapFragment.getCurrentZoom()) >= 
                            (double) 1 / 2;
                }

                if (animateMap) {
                    // The params are applied with false only after the camera arrives.
                    mapFragment.animateToStatus(destStatus, new Runnable() {
                        @Override
                        public void run() {
                            mapFragment.setParams(tempParams, false);
                        }
                    });
                } else {
                    mapFragment.setParams(tempParams, true);
                }
            }
        });

        mapFragment.setClearListener(new MapSearchFragment.ClearListener() {
            @Override
            public void onClear() {
                // Clearing from the map resets the district menu; filterMenu is null until the
                // option list first arrives.
                filterMenu.clearSelection();
            }
        });

        mapFragment.setMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            // Makes the same choice as applyOptionLocation, but with params decoded from q: it
            // animates to the derived location and then applies the params, or applies them
            // directly through applyParams when no location results.
            private void applyLocation(SearchParams tempParams, OptionListBean data) {
                MapStatus destStatus = tempParams.getLocationByParams(data.getHouse_option());
                if (destStatus != null) {
                    mapFragment.animateToStatus(destStatus, new Runnable() {
                        @Override
                        public void run() {
                            mapFragment.setParams(tempParams, false);
                        }
                    });
                } else {
                    mapFragment.applyParams(tempParams, true, true);
                }
            }

            @Override
            public void onMapLoaded() {
                // Once the map has loaded, the q extra of the opening intent is decoded and
                // applied, so the first search matches that intent's query.
                final SearchParams tempParams = new SearchParams();
                tempParams.decode(queryText);
                AppState.fetchOptionList(getActivity(), optionListBean -> applyLocation(tempParams, optionListBean));
            }
        });

        houseMapListLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getContext(), "Kpmap_list_tap");
                Intent intent = null;
                // The list target depends on where the map was opened from: business_estate goes
                // to HouseListActivity with house_type 5, community_list goes to
                // CommunityListActivity, and anything else goes to HouseListActivity; outside
                // business_estate, house_type is 1 for SELL and 2 for RENT.
                if ("business_estate".equals(fromPage)) {
                    intent = new Intent(getActivity(), HouseListActivity.class);
                    intent.putExtra("house_type", 5);
                } else if ("community_list".equals(fromPage)) {
                    intent = new Intent(getActivity(), CommunityListActivity.class);
                    intent.putExtra("house_type", (getMapType() == MapType.SELL) ? 1 : 2);
                } else {
                    intent = new Intent(getActivity(), HouseListActivity.class);
                    intent.putExtra("house_type", (getMapType() == MapType.SELL) ? 1 : 2);
                }
                intent.putExtra("from", "house_list_map");
                String queryBuffer = getSearchParams().toString();
                // When the params text contains dtn and the map center is known, the text gets the
                // center as a prefix, e.g. center 39.9,116.4 and params X give a39.9,116.4-X.
                if (getMapFragment().getCurrentCenter() != null && queryBuffer.contains("dtn")) {
                    queryBuffer = "a" + getMapFragment().getCurrentCenter().latitude + "," +
                            getMapFragment().getCurrentCenter().longitude + "-" + queryBuffer;
                }
                intent.putExtra("q", queryBuffer);
                intent.putExtra("live", getActivity().getIntent().getBooleanExtra("video_check", false));

                if (!TextUtils.isEmpty(houseMapSearchEt.getText().toString())) {
                    intent.putExtra("key_words", houseMapSearchEt.getText().toString());
                }
                // The list replaces this screen: after starting it, the activity finishes with
                // RESULT_OK and a right-in, left-out transition.
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });

        houseMapSearchEt.setOnClickListener(new ClearEditText.ClickListener() {
            @Override
            public void onEditClick() {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // house_type follows the sell radio, 1 or 2; the result comes back to
                // onActivityResult under request code 101.
                intent.putExtra("house_type", sellRb.isChecked() ? 1 : 2);
                intent.putExtra("from", "house_map");
                if (!TextUtils.isEmpty(houseMapSearchEt.getText().toString())) {
                    intent.putExtra("keyword", houseMapSearchEt.getText().toString());
                }
                startActivityForResult(intent, 101);
            }
        });

        map_rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tab changes are pushed to the activity, which also supplies the type that
                // initView reads.
                if (getActivity() != null) {
                    ((MapSearchActivity) getActivity()).setMapType(sellRb.isChecked() ? MapType.SELL : MapType.RENT);
                }
            }
        });
    }

    private void showVillageDialog(MapSearchBean.SinaidBean data, Marker marker) {
        // An open dialog is rebound in place to the newly tapped village; otherwise the top bar
        // slides up and a new dialog opens with the current params and 1 for SELL or 2 for RENT.
        if (houseDialog != null && houseDialog.isShowing()) {
            houseDialog.bindCommunity(data, getSearchParams().toString());
        } else {
            animateTopBar(false);
            houseDialog = new CommunityMapDialog(getActivity(), data, getSearchParams().toString(), "house_list_map",
                    (getMapType() == MapType.SELL) ? 1 : 2);
            houseDialog.show();
        }

        // Both listeners are set again on every call, so a rebound dialog still reacts and refers
        // to the latest marker.
        houseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    houseDialog.dismiss();
                }
                // Returning false leaves the back key unconsumed even after the dialog is
                // dismissed.
                return false;
            }
        });

        houseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared first, so the next tap creates a new dialog instead of rebinding this
                // one.
                houseDialog = null;
                // The marker's icon is rebuilt in the did_select state from the bean stored in its
                // extra info.
                mapFragment.createMarkerView((MapSearchBean.SearchBaseBean) marker.getExtraInfo().getSerializable
                        ("bean"), null, new MarkerIconLoader.IconCallback() {
                    @Override
                    public void onIconLoaded(BitmapDescriptor iconDrawable) {
                        marker.setIcon(iconDrawable);
                    }
                }, "did_select");
                animateTopBar(true);
                // Recenters 0.004 degrees of latitude north of the marker, e.g. a marker at 31.200
                // puts the center at 31.204.
                mapFragment.moveTo(marker.getPosition().latitude + 0.004, marker.getPosition().longitude);
                // The village filter is dropped and the selection cleared before the params are
                // reapplied, so the map goes back to the wider search.
                getSearchParams().community.clear();
                mapFragment.clearSelected();
                mapFragment.setParams(getSearchParams(), false);
            }
        });
    }

    /**
     * Slides the top bar by its height plus the status bar height, each position first truncated
     * to int: with Y 0, height 120 and status bar 60, hiding goes to -180 and showing goes from
     * -180 back to 0.
     */
    private void animateTopBar(boolean show) {
        final ValueAnimator animator = ValueAnimator
                .ofFloat((int) houseMapTopBar.getY(), (show) ? (int) houseMapTopBar.getY() + houseMapTopBar.getHeight
                        () + ScreenUtils.getStatusBarHeight(getActivity()) : (int) houseMapTopBar.getY() - houseMapTopBar
                        .getHeight() - ScreenUtils.getStatusBarHeight(getActivity()));
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                houseMapTopBar.setY((Float) valueAnimator.getAnimatedValue());
            }
        });
        // The bar moves only inside a MapSearchActivity, and its animation starts when the
        // activity's header animation starts, so the two run together.
        if (getActivity() instanceof MapSearchActivity) {
            ((MapSearchActivity) getActivity()).animateHeader(show, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animator.start();
                }
            });
        }
    }


    public MapSearchFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Read from the map fragment, so it works only after initView has run.
     */
    public MapType getMapType() {
        return mapFragment.getMapType();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        View view = inflater.inflate(R.layout.fragment_map_search_house, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView();

        bindMapCallbacks();
        return view;
    }

    /**
     * A radio changes only when it differs from the type, so the group listener fires only on a
     * real switch; the map then takes the type and the menus are rebuilt with sell or rent
     * options.
     */
    public void setMapType(MapType type) {
        if (type == MapType.SELL && sellRb != null && !sellRb.isChecked()) {
            sellRb.setChecked(true);
        } else if (type == MapType.RENT && rentRb != null && !rentRb.isChecked()) {
            rentRb.setChecked(true);
        }
        mapFragment.setMapType(type);
        loadMenuOptions(false);
    }


    /**
     * 切换放大缩小按钮状态
     *
     * @param zoom 地图缩放级别
     */
    public void updateZoomButtons(final float zoom) {
        // The buttons use the zoom passed in, not a fresh read from the map. At zoom 20 zoom-in is
        // active, and a tap calls updateZoomButtons(21), which grays it, then zooms by 1; a later
        // tap at 21 only redraws and returns. Map moves call this again with the real zoom.
        mapZoomInIv.setImageResource(zoom >= 21 ? R.mipmap.icon_add_gray : R.mipmap.icon_add);
        mapZoomInIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重设按钮状态
                updateZoomButtons(zoom + 1);
                if (zoom >= 21) {
                    return;
                }
                // 放大地图
                mapFragment.zoomBy(1);
            }
        });

        // Zoom-out grays at 12 or below and stops there in the same way.
        mapZoomOutIv.setImageResource(zoom <= 12 ? R.mipmap.icon_reduce_gray : R.mipmap.icon_reduce);
        mapZoomOutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重设按钮状态
                updateZoomButtons(zoom - 1);
                if (zoom <= 12) {
                    return;
                }
                // 缩小地图
                mapFragment.zoomBy(-1);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result (101 with RESULT_OK) is handled, and data is then used
        // without a null check.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String sina_id = data.getStringExtra("Sina_id");
            // A returned Sina_id is checked with the service first: if found, the map centers on
            // the result's coordinates; if not, a toast is shown and the map stays where it is.
            // Without an id the coordinates apply directly.
            if (!TextUtils.isEmpty(sina_id)) {
                ServiceApi.checkMapSearch(getActivity(), sina_id, new ServiceApi.MapSearchCallback() {
                    @Override
                    public void onFacetFound() {
                        applyIntentLocation(data);
                    }

                    @Override
                    public void onFacetMissing() {
                        showToast("没有找到小区房源");
                    }
                });
            } else {
                applyIntentLocation(data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
