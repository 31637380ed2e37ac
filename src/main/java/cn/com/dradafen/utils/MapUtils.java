/*
 * Fills a detail page's map section with asynchronous Baidu Map searches. Each method creates its
 * own GeoCoder or PoiSearch and attaches a listener that updates the given views when the result
 * arrives. That search object is destroyed inside the listener after its one result.
 * showNearbyTags starts one search per keyword and rebuilds the tag row on every reply, so tags
 * appear one by one but always in keyword order.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页地图模块：地址、附近地铁、周边配套标签
 */
public class MapUtils {

    /**
     * 周边配套的检索关键字，标签按此顺序显示
     */
    private static final String[] NEARBY_KEYWORDS = {"地铁", "公交", "学校", "医院", "购物", "银行"};

    /**
     * 周边检索半径（米）
     */
    private static final int NEARBY_RADIUS = 1000;

    /**
     * 逆地理编码出坐标所在的地址，显示到 textView；查不到时不改动
     */
    public static void showAddress(final TextView textView, LatLng latLng) {
        // A new geocoder per call, released in the listener after its single reply.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On an error, a null result or an empty address, the TextView keeps its current
                // text.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                        && !TextUtils.isEmpty(result.getAddress())) {
                    textView.setText(result.getAddress());
                }
                // Destroyed whether or not the lookup succeeded, so each geocoder serves exactly
                // one query.
                geoCoder.destroy();
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 显示离坐标最近的地铁站及距离；附近没有地铁站时隐藏 textView
     */
    public static void showNearbySubway(final TextView textView, final LatLng latLng) {
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // nearestDistance is only a placeholder. The first POI with a location replaces it
                // because nearest is still null.
                PoiInfo nearest = null;
                double nearestDistance = 0;
                if (result != null && result.getAllPoi() != null) {
                    for (PoiInfo poi : result.getAllPoi()) {
                        // POIs without a location cannot be measured and are skipped.
                        if (poi.location == null) {
                            continue;
                        }
                        // Straight-line distance is computed here, so the nearest station is
                        // chosen by this distance rather than by the result order.
                        double distance = DistanceUtil.getDistance(latLng, poi.location);
                        if (nearest == null || distance < nearestDistance) {
                            nearest = poi;
                            nearestDistance = distance;
                        }
                    }
                }
                if (nearest != null) {
                    textView.setVisibility(View.VISIBLE);
                    // Rounded to whole metres, for example 812.6 becomes 813.
                    textView.setText("距" + nearest.name + "约" + Math.round(nearestDistance) + "米");
                } else {
                    textView.setVisibility(View.GONE);
                }
                poiSearch.destroy();
            }
        });
        // Searches a 2000 m radius, twice the radius used for the tags, sorted nearest first.
        poiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).keyword("地铁站")
                .radius(NEARBY_RADIUS * 2).sortType(PoiSortType.distance_from_near_to_far));
    }

    /**
     * 按 NEARBY_KEYWORDS 逐项检索坐标周边，有结果的配套作为标签（如“地铁(2)”）显示到 tagsLayout；
     * 全部检索完仍没有标签时隐藏 tagsLayout
     */
    public static void showNearbyTags(final Context context, LatLng latLng, final LinearLayout tagsLayout) {
        // One slot per keyword, so tags follow NEARBY_KEYWORDS order whatever order the replies
        // arrive in.
        final String[] tagTexts = new String[NEARBY_KEYWORDS.length];
        // A one-element array so every anonymous listener can raise the same reply count.
        final int[] answered = {0};
        for (int i = 0; i < NEARBY_KEYWORDS.length; i++) {
            final int index = i;
            // 每个关键字一个检索实例，结果才能对应到自己的关键字
            final PoiSearch keywordSearch = PoiSearch.newInstance();
            keywordSearch.setOnGetPoiSearchResultListener(new PoiResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    // A keyword with no results leaves its slot null, and that slot is left out of
                    // the tags.
                    if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                        // Keyword plus hit count, for example three school results give "学校(3)".
                        tagTexts[index] = NEARBY_KEYWORDS[index] + "(" + result.getAllPoi().size() + ")";
                    }
                    answered[0]++;
                    List<String> tags = new ArrayList<String>();
                    for (String tagText : tagTexts) {
                        if (tagText != null) {
                            tags.add(tagText);
                        }
                    }
                    // Rebuilds the whole tag row from every slot filled so far on each reply.
                    TagViewUtils.setTagsWithSizes(context, tags, tagsLayout, R.drawable.shape_gray_border_2,
                            18, 5, R.color.text_999, 10, 6);
                    // Hidden only once all six replies are in and none produced a tag.
                    if (answered[0] == NEARBY_KEYWORDS.length && tags.isEmpty()) {
                        tagsLayout.setVisibility(View.GONE);
                    }
                    // Each keyword's search object is destroyed after its own reply.
                    keywordSearch.destroy();
                }
            });
            keywordSearch.searchNearby(new PoiNearbySearchOption().location(latLng)
                    .keyword(NEARBY_KEYWORDS[i]).radius(NEARBY_RADIUS));
        }
    }

    /**
     * 只关心周边检索结果的监听
     */
    private abstract static class PoiResultListener implements OnGetPoiSearchResultListener {
        /**
         * Empty detail and indoor handlers, so the anonymous subclasses implement only
         * onGetPoiResult.
         */
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    }
}
