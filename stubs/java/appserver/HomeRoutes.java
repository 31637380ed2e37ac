/*
 * Part of the stand-in app server (see AppServer): the paths of the start and the home tab
 * (version check, navigation, first-start ad, home menu, news, nearby communities),
 * answered from appserver/home.json.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(AppServer server) {
        server.route("other/checkversion", p -> server.part("home").get("checkversion"));
        server.route("appnew_portal/navtype", p -> server.part("home").get("navtype"));
        // the first-start ad is answered once per device: a device already counted gets code 101
        server.route("appnew_other/advertising", p -> {
            JSONObject counted = server.part("home").getJSONObject("counted");
            if (counted.put(AppServer.required(p, "muid"), true) != null) {
                throw new AppServer.Failure(101, "已统计");
            }
            JSONObject ad = new JSONObject();
            ad.put("bi", "");
            ad.put("type", "");
            ad.put("pos", "");
            return ad;
        });
        server.route("appnew_portal/inithome", p -> server.part("home").get("inithome"));
        server.route("appnew_portal/homeother", p -> server.part("home").get("homeother"));
        // the communities within about 5 km of the given point, nearest first
        server.route("appnew_portal/positioncommunity", p -> {
            double x = Double.parseDouble(AppServer.required(p, "baidux"));
            double y = Double.parseDouble(AppServer.required(p, "baiduy"));
            JSONArray near = new JSONArray();
            for (Object o : server.part("home").getJSONArray("nearby")) {
                JSONObject c = (JSONObject) o;
                if (distance(c, x, y) < 0.05) {
                    near.add(c);
                }
            }
            near.sort((a, b) -> Double.compare(distance((JSONObject) a, x, y), distance((JSONObject) b, x, y)));
            return near;
        });
    }

    private static double distance(JSONObject community, double x, double y) {
        return Math.hypot(community.getDoubleValue("baidu_x") - x, community.getDoubleValue("baidu_y") - y);
    }
}
