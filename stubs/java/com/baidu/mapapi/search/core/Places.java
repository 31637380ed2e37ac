// Part of the stand-in for the Baidu Map SDK's search services (the vendor's place server cannot be had): the
// places the searches know, read from baidu/places.json (each with its name, city, kind, address and position:
// stations, stops, schools, hospitals, shops, banks, parks and landmarks near the app server's communities, and the
// cities' centres), and the three ways the searches look them up.
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static JSONArray places;

    private Places() {
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("/baidu/places.json")) {
                places = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("places");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    private static LatLng position(JSONObject place) {
        return new LatLng(place.getDoubleValue("lat"), place.getDoubleValue("lng"));
    }

    private static PoiInfo info(JSONObject place) {
        PoiInfo info = new PoiInfo();
        info.name = place.getString("name");
        info.address = place.getString("address");
        info.location = position(place);
        return info;
    }

    /** The places of the city whose name holds the keyword, in the file's order. */
    public static List<PoiInfo> inCity(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (int i = 0; i < places().size(); i++) {
            JSONObject place = places().getJSONObject(i);
            if (city.equals(place.getString("city")) && place.getString("name").contains(keyword)) {
                found.add(info(place));
            }
        }
        return found;
    }

    /** The places within radius metres whose name or kind holds the keyword (any place when it is null), nearest first. */
    public static List<PoiInfo> nearby(final LatLng location, String keyword, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (int i = 0; i < places().size(); i++) {
            JSONObject place = places().getJSONObject(i);
            if ((keyword == null || place.getString("name").contains(keyword) || place.getString("kind").contains(keyword))
                    && DistanceUtil.getDistance(location, position(place)) <= radius) {
                found.add(info(place));
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(location, a.location), DistanceUtil.getDistance(location, b.location));
            }
        });
        return found;
    }

    /** The position of the place (or city centre) of that name, in the city when one is given; null when none is known. */
    public static LatLng named(String city, String name) {
        for (int i = 0; i < places().size(); i++) {
            JSONObject place = places().getJSONObject(i);
            if (name.equals(place.getString("name")) && (city == null || city.equals(place.getString("city")))) {
                return position(place);
            }
        }
        return null;
    }
}
