/*
 * Lets the user pick a subway line and then one of its stations from two side-by-side lists, and
 * submits line and station codes plus an optional map position in the result bundle. Option data
 * arrive asynchronously into lineOptions, and stationOptions holds the stations of the line at
 * selectedLineIndex; both are the very lists the adapters display, so each change is followed by a
 * notify. Line taps fill the station list, or submit at once for a line without stations; station
 * taps submit through applyMenuFilter, sometimes after a switch-city dialog. restoreSelection
 * rebuilds the same state from an encoded filter key and can run before the views exist, which is
 * why adapter calls are null-checked.
 */
package cn.com.dradafen.options.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.options.adapter.DistrictBlockAdapter;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.SearchParams;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地铁筛选 下拉菜单（线路 + 站点双列表，地图联动）
 */

public class SubwayMenu extends DropDownMenuFragment {

    /**
     * May get a leading 全部 entry with no data at index 0, which shifts every real line by one
     * position.
     */
    private List<DistrictBlockOptionBean> lineOptions = new ArrayList<>();
    /**
     * Contents are swapped in place, never reassigned, because stationAdapter keeps this same
     * list.
     */
    private List<ChildBean> stationOptions = new ArrayList<>();
    private DistrictBlockAdapter lineAdapter;
    private DistrictBlockAdapter stationAdapter;
    private RecyclerView lineRecycler;
    private RecyclerView stationRecycler;
    /**
     * Index into lineOptions that selectStation reads to find the line code; also scrolled to when
     * the views are built.
     */
    private int selectedLineIndex;
    /**
     * Scrolled to when the views are built; reset to 0 on every line tap.
     */
    private int selectedStationIndex;

    /**
     * The option list is requested as soon as the fragment is built, before any view exists.
     * loadSubwayData fills lineOptions; the adapters pick the data up when createContentView runs,
     * or at once when the views already exist.
     */
    public SubwayMenu() {
        AppState.fetchOptionList(getContext(), this::loadSubwayData);
    }

    private void initViews(View contentView) {
        lineRecycler = contentView.findViewById(R.id.rv_line);
        stationRecycler = contentView.findViewById(R.id.rv_station);
        lineAdapter = new DistrictBlockAdapter<>(getContext(), lineOptions);
        lineRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        lineRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        lineRecycler.setAdapter(lineAdapter);
        stationAdapter = new DistrictBlockAdapter<>(getContext(), stationOptions);
        stationRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        stationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        stationRecycler.setAdapter(stationAdapter);
        // Only positive indexes scroll, since a fresh list already starts at position 0.
        if (selectedStationIndex > 0) {
            stationRecycler.smoothScrollToPosition(selectedStationIndex);
        }
        if (selectedLineIndex > 0) {
            lineRecycler.smoothScrollToPosition(selectedLineIndex);
        }
        // Each list takes half the screen width and a fixed 300dp height.
        int halfWidth = ScreenUtils.getScreenWidth(getContext()) / 2;
        int height = AppUtils2.dp2px(getContext(), 300);
        lineRecycler.setLayoutParams(new LinearLayout.LayoutParams(halfWidth, height));
        stationRecycler.setLayoutParams(new LinearLayout.LayoutParams(halfWidth, height));
    }

    private void trackSubwayEvent(String scope) {
        AnalyticsUtils.onEvent(getContext(), scope + "_subway_tap");
    }

    private void loadSubwayData(OptionListBean optionListBean) {
        List<DistrictBlockOptionBean> subwayData = optionListBean.getSubway_data();
        // A response without subway data leaves the current lists untouched.
        if (subwayData == null) {
            return;
        }
        lineOptions.clear();
        lineOptions.addAll(subwayData);
        // The 全部 entry is added only when the first line carries data; it has none itself, so a
        // tap on it submits at once through the no-station branch of the line listener, and
        // selectDefaultLine skips it.
        if (lineOptions.size() > 0 && lineOptions.get(0).getData() != null) {
            DistrictBlockOptionBean allOption = new DistrictBlockOptionBean();
            allOption.setName("全部");
            lineOptions.add(0, allOption);
        }
        // With views already built, the station list is reset and a default line picked now;
        // otherwise createContentView does it, because stationOptions is still empty.
        if (lineAdapter != null) {
            stationOptions.clear();
            stationAdapter.notifyDataSetChanged();
            selectDefaultLine();
        }
    }

    private void selectStation(ChildBean stationItem, int position, MapStatus mapStatus) {
        selectedStationIndex = position;
        if (mapStatus == null) {
            // Baidu y is used as latitude and x as longitude; the fallback centres on the station
            // at zoom 16.
            LatLng latLng = new LatLng(stationItem.getBaidu_y(), stationItem.getBaidu_x());
            mapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
        }
        // Clears station flags on every line but keeps the line flag, so only the tapped station
        // stays marked.
        clearSelection(false);
        for (int i = 0; i < stationOptions.size(); i++) {
            stationOptions.get(i).setSelected(i == position);
        }
        stationAdapter.notifyDataSetChanged();
        DistrictBlockOptionBean lineItem = lineOptions.get(selectedLineIndex);
        // For a station without a code the line name becomes the title; the line's data is used
        // for its code since the stations were filled from that line's block.
        String displayTitle = !TextUtils.isEmpty(stationItem.getCode()) ? stationItem.getName() : lineItem.getName();
        applyMenuFilter(displayTitle, lineItem.getData().getCode(), stationItem.getCode(), mapStatus);
    }

    private void setListeners() {
        lineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                stationOptions.clear();
                // A line with stations only fills the station list and waits for a station tap; a
                // line without data or block submits right away with its own name and code and no
                // station.
                if (lineOptions.get(position).getData() != null && lineOptions.get(position).getData().getBlock() != null) {
                    stationOptions.addAll(lineOptions.get(position).getData().getBlock());
                } else {
                    clearSelection(true);
                    applyMenuFilter(lineOptions.get(position).getName(), lineOptions.get(position).getCode(), "", null);
                }

                for (int i = 0; i < lineOptions.size(); i++) {
                    lineOptions.get(i).setSelected(i == position);
                }
                lineAdapter.notifyDataSetChanged();
                selectedLineIndex = position;
                stationAdapter.notifyDataSetChanged();
                // Every line tap resets the station position to the top, including the submitting
                // branch where the list is now empty.
                selectedStationIndex = 0;
                stationRecycler.smoothScrollToPosition(selectedStationIndex);
            }
        });

        stationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final ChildBean stationItem = stationOptions.get(position);
                // Codes without the dtn prefix submit directly; prefixed codes also submit
                // directly when there is no last location, no located city, or the located city
                // name contains the current city name.
                if (!stationItem.getCode().startsWith("dtn")) {
                    selectStation(stationItem, position, null);
                } else if (LocationHelper.getLastLocation() == null || TextUtils.isEmpty(AppState.getLocCity(getActivity())) || AppState.getLocCity(getActivity()).contains(AppState.getCityName(getActivity()))) {
                    selectStation(stationItem, position, null);
                } else {
                    // Otherwise the user is asked to switch city: switching centres the map on the
                    // last known position with a zoom from SearchParams, 16 passed as default,
                    // while cancelling clears all marks and returns to the default line without
                    // submitting.
                    LocationHelper.showSwitchCityDialog(getActivity(), LocationHelper.getLastLocation(), new LocationHelper.CityChangeCallback() {
                        @Override
                        public void onSwitched() {
                            LatLng latLng = LocationHelper.getLastLatLng();
                            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(SearchParams.getZoomForDtn(stationItem.getCode(), 16)).build();
                            selectStation(stationItem, position, mapStatus);
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            clearSelection(true);
                            selectDefaultLine();
                        }
                    });
                }
            }
        });
    }

    /**
     * clearLines false keeps the line marks; station marks are cleared on every line that has a
     * block, and lines without data are skipped.
     */
    private void clearSelection(boolean clearLines) {
        for (DistrictBlockOptionBean optionBean : lineOptions) {
            if (clearLines) {
                optionBean.setSelected(false);
            }
            if (optionBean.getData() == null || optionBean.getData().getBlock() == null) {
                continue;
            }
            for (ChildBean stationItem : optionBean.getData().getBlock()) {
                stationItem.setSelected(false);
            }
        }
    }

    /**
     * Picks the first line with a non-empty station list, for example index 1 when 全部 sits at 0,
     * and loads its stations without submitting; if no line qualifies, the index and the station
     * list stay as they were.
     */
    private void selectDefaultLine() {
        for (int index = 0; index < lineOptions.size(); index++) {
            DistrictBlockOptionBean lineItem = lineOptions.get(index);
            if (lineItem.getData() != null && lineItem.getData().getBlock() != null && !lineItem.getData().getBlock().isEmpty()) {
                selectedLineIndex = index;
                lineItem.setSelected(true);
                stationOptions.clear();
                stationOptions.addAll(lineItem.getData().getBlock());
                if (stationAdapter != null) {
                    stationAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        if (lineAdapter != null) {
            lineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onReset() {
        // Only the visible selection is reset here; nothing is submitted.
        clearSelection(true);
        selectDefaultLine();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.menu_subway, null);
        // initViews must come first, since setListeners attaches to the adapters it creates.
        initViews(contentView);
        setListeners();
        // A non-empty station list means a line was already chosen, for example by
        // restoreSelection, so that choice is kept.
        if (stationOptions.isEmpty()) {
            selectDefaultLine();
        }
        return contentView;
    }

    @Override
    public boolean restoreSelection(String filterKey, boolean animate) {
        if (TextUtils.isEmpty(filterKey)) {
            return false;
        }
        SearchParams searchParams = new SearchParams();
        // The first line whose data code equals the decoded subway value wins; lines without data
        // or code never match.
        searchParams.decode(filterKey);
        for (int lineIndex = 0; lineIndex < lineOptions.size(); lineIndex++) {
            DistrictBlockOptionBean line = lineOptions.get(lineIndex);
            String lineCode = line.getData() != null ? line.getData().getCode() : "";
            List<MenuItem> menuItems = new ArrayList<>();
            if (TextUtils.isEmpty(lineCode) || !lineCode.equals(searchParams.subway.getValue())) {
                continue;
            }
            // menuItems is built fresh for each line, and only the matching line reaches this
            // point.
            clearSelection(true);
            line.setSelected(true);
            menuItems.add(new MenuItem("line", line.getData().getCode()));
            String displayTitle = line.getName();
            selectedLineIndex = lineIndex;
            if (lineAdapter != null) {
                lineAdapter.notifyDataSetChanged();
                lineRecycler.smoothScrollToPosition(lineIndex);
            }
            MapStatus mapStatus = null;
            if (line.getData() != null && line.getData().getBlock() != null) {
                stationOptions.clear();
                stationOptions.addAll(line.getData().getBlock());
                // -1 records that no station code matched the decoded station value.
                int selectedIndex = -1;
                for (int stationIndex = 0; stationIndex < stationOptions.size(); stationIndex++) {
                    ChildBean station = stationOptions.get(stationIndex);
                    if (TextUtils.isEmpty(station.getCode()) || !station.getCode().equals(searchParams.subwayStation.getValue())) {
                        continue;
                    }
                    station.setSelected(true);
                    selectedStationIndex = stationIndex;
                    selectedIndex = stationIndex;
                    displayTitle = station.getName();
                    menuItems.add(new MenuItem("station", station.getCode()));
                    LatLng latLng = new LatLng(station.getBaidu_y(), station.getBaidu_x());
                    mapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
                    break;
                }
                // With no match, a first entry without a code is marked instead and the map
                // centres on the line itself at the wider zoom 14; if that entry has a code, no
                // station is marked and mapStatus stays null.
                if (selectedIndex == -1 && !stationOptions.isEmpty() && TextUtils.isEmpty(stationOptions.get(0).getCode())) {
                    stationOptions.get(0).setSelected(true);
                    selectedStationIndex = 0;
                    LatLng latLng = new LatLng(line.getBaidu_y(), line.getBaidu_x());
                    mapStatus = new MapStatus.Builder().target(latLng).zoom(14).build();
                }
                // Guarded because this may run before createContentView has built the adapters and
                // recyclers.
                if (stationAdapter != null) {
                    stationAdapter.notifyDataSetChanged();
                    stationRecycler.smoothScrollToPosition(selectedIndex != -1 ? selectedIndex : 0);
                }
            }
            Bundle callbackBundle = new Bundle();
            if (mapStatus != null) {
                callbackBundle.putParcelable("mapStatus", mapStatus);
            }
            // Goes through applyResult with the animate flag rather than submitResult, so no
            // analytics event is sent.
            applyResult(displayTitle, MenuResult.create(this).setItems(menuItems).setBundle(callbackBundle), animate);
            return true;
        }
        // Reached when no line matches, leaving the selection as it was.
        return false;
    }

    /**
     * 应用地铁筛选结果
     *
     * @param title     筛选标题
     * @param lineCode  地铁线路 code
     * @param stationCode 地铁站点 code
     * @param mapStatus 地图状态
     */
    public void applyMenuFilter(String title, String lineCode, String stationCode, MapStatus mapStatus) {
        List<MenuItem> menuItems = new ArrayList<>();
        // Empty codes add no item, so a result can carry zero, one or two items.
        if (!TextUtils.isEmpty(lineCode)) {
            menuItems.add(new MenuItem("line", lineCode));
        }
        if (!TextUtils.isEmpty(stationCode)) {
            menuItems.add(new MenuItem("station", stationCode));
        }
        Bundle callbackBundle = new Bundle();
        // The map status travels under the key mapStatus only when one was given.
        if (mapStatus != null) {
            callbackBundle.putParcelable("mapStatus", mapStatus);
        }
        MenuResult menuResult = MenuResult.create(this).setItems(menuItems).setBundle(callbackBundle);
        submitResult(title, menuResult);
        // The callback handed to passKey logs the scope followed by _subway_tap, so a scope s
        // becomes s_subway_tap.
        passKey((scope) -> trackSubwayEvent(scope));
    }

    @Override
    public String getTitle() {
        return "地铁";
    }
}
