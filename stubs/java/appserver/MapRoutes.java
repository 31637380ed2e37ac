/*
 * Part of the stand-in app server (see AppServer): the paths of the map screens (the city's
 * position, houses on the map by district, block and community within the map's bounds and
 * filters, commute reach, agents on the map and in the agent list), answered from appserver/map.json;
 * each agent's shop is that of the listings' agent (detail.json) that its "rid" names.
 * The filters come in the app's query string "q": "-"-joined segments, each a letter code and its
 * value (i trade type, a district, b block, c price "low,high", d rooms, o keyword, mi community,
 * n page).
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapRoutes {
    /** Houses per page of a community's list. */
    private static final int PAGE_SIZE = 10;
    /** How far one minute of commuting reaches, in km. */
    private static final double KM_PER_MINUTE = 0.25;
    private static final String[] CODES = {"dtn", "mi", "ol", "ba", "i", "a", "b", "c", "d", "e", "g", "h", "k", "l", "n", "o", "t"};

    private MapRoutes() {
    }

    static void register(AppServer server) {
        // the centre of the city's districts, at the zoom that shows them all
        server.route("appnew_map/cityposition", p -> {
            JSONArray districts = server.part("map").getJSONArray("districts");
            double x = 0;
            double y = 0;
            for (Object o : districts) {
                x += ((JSONObject) o).getDoubleValue("baidu_x") / districts.size();
                y += ((JSONObject) o).getDoubleValue("baidu_y") / districts.size();
            }
            JSONObject position = new JSONObject();
            position.put("baidu_x", x);
            position.put("baidu_y", y);
            position.put("zoom", "12");
            return position;
        });
        server.route("appnew_map/xquery", p -> query(server.part("map"), p));
        // agents within the map's bounds who deal in the asked trade, most followed first, and their stores
        server.route("appnew_map/userquery", p -> {
            List<JSONObject> agents = agents(server.part("map"), query(p.get("q")));
            double[] bounds = bounds(p.get("bounds"));
            agents.removeIf(a -> bounds != null && !inside(a, bounds));
            JSONObject answer = new JSONObject();
            answer.put("totalnum", agents.size());
            answer.put("storeCount", agents.stream().map(a -> a.getString("comshortname")).distinct().count());
            answer.put("list", new JSONArray(new ArrayList<>(agents)));
            // one point per store, at its agents' mean place, counting them
            Map<String, JSONObject> stores = new LinkedHashMap<>();
            for (JSONObject agent : agents) {
                JSONObject store = stores.computeIfAbsent(agent.getString("comshortname"), name -> new JSONObject().fluentPut("name", name));
                int count = store.getIntValue("search_count");
                store.put("baidu_x", (store.getDoubleValue("baidu_x") * count + agent.getDoubleValue("baidu_x")) / (count + 1));
                store.put("baidu_y", (store.getDoubleValue("baidu_y") * count + agent.getDoubleValue("baidu_y")) / (count + 1));
                store.put("search_count", String.valueOf(count + 1));
            }
            JSONObject storelist = new JSONObject();
            storelist.put("list", new JSONArray(new ArrayList<>(stores.values())));
            answer.put("storelist", storelist);
            return answer;
        });
        // one page of the agent list, filtered by trade and sorted as the menus ask
        server.route("appnew_agent/index", p -> {
            // a community's agents: the detail part's
            if (p.containsKey("sinaid") || query(p.get("q")).containsKey("mi")) {
                return DetailRoutes.communityAgents(server, p);
            }
            List<JSONObject> agents = agents(server.part("map"), query(p.get("q")));
            int page = Integer.parseInt(AppServer.required(p, "currentpage"));
            int size = Integer.parseInt(AppServer.required(p, "pagesize"));
            return new JSONArray(new ArrayList<>(agents.subList(Math.min(agents.size(), (page - 1) * size), Math.min(agents.size(), page * size))));
        });
    }

    /** The segments of a query string, by code. */
    static Map<String, String> query(String q) {
        Map<String, String> codes = new LinkedHashMap<>();
        if (q == null) {
            return codes;
        }
        for (String segment : q.split("-")) {
            for (String code : CODES) {
                if (segment.startsWith(code) && segment.length() > code.length()) {
                    codes.put(code, segment.substring(code.length()));
                    break;
                }
            }
        }
        return codes;
    }

    private static Object query(JSONObject map, Map<String, String> p) throws AppServer.Failure {
        Map<String, String> q = query(p.get("q"));
        int zoom = (int) Float.parseFloat(AppServer.required(p, "zoom"));
        double[] bounds = bounds(p.get("bounds"));
        double[] reach = null;
        if (p.get("subway_xy") != null && p.get("subway_times") != null) {
            String[] xy = p.get("subway_xy").split(",");
            reach = new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1]),
                    Integer.parseInt(p.get("subway_times")) * KM_PER_MINUTE};
        }
        String trade = q.getOrDefault("i", "1");
        String keyword = q.get("o");
        List<JSONObject> communities = new ArrayList<>();
        JSONObject answer = new JSONObject();
        for (Object o : map.getJSONArray("communities")) {
            JSONObject community = (JSONObject) o;
            JSONObject block = byId(map.getJSONArray("blocks"), community.getString("block"));
            if (q.containsKey("mi") && !q.get("mi").equals(community.getString("sinaid"))
                    || q.containsKey("b") && !q.get("b").equals(block.getString("id")) && !q.get("b").equals(block.getString("name"))
                    || q.containsKey("a") && !q.get("a").equals(block.getString("district")) && !q.get("a").equals(byId(map.getJSONArray("districts"), block.getString("district")).getString("name"))
                    || reach != null && km(community, reach[0], reach[1]) > reach[2]) {
                continue;
            }
            if (keyword != null && community.getString("communityname").equals(keyword)) {
                answer.put("matchKeyword", community(map, community, trade, q));
            }
            communities.add(community);
        }
        JSONArray houses = new JSONArray();
        JSONObject facet = new JSONObject();
        Map<String, JSONObject> counted = new LinkedHashMap<>();
        for (JSONObject community : communities) {
            JSONObject summary = community(map, community, trade, q);
            int count = summary.getIntValue("search_count");
            if (count == 0 || keyword != null && !answer.containsKey("matchKeyword") && !community.getString("communityname").contains(keyword)) {
                continue;
            }
            JSONArray found = (JSONArray) summary.remove("houses");
            JSONObject block = byId(map.getJSONArray("blocks"), community.getString("block"));
            JSONObject area = zoom >= 16 ? summary : zoom >= 14 ? block : byId(map.getJSONArray("districts"), block.getString("district"));
            // a bubble stands at its area's point: only those within the map's bounds are answered
            if (bounds != null && !inside(area, bounds)) {
                continue;
            }
            houses.addAll(found);
            JSONObject bubble = counted.computeIfAbsent(area == summary ? community.getString("sinaid") : area.getString("id"), k -> {
                JSONObject b = new JSONObject();
                b.putAll(area);
                b.put("search_count", "0");
                return b;
            });
            bubble.put("search_count", String.valueOf(Integer.parseInt(bubble.getString("search_count")) + count));
        }
        if (!counted.isEmpty()) {
            facet.put(zoom >= 16 ? "sinaid" : zoom >= 14 ? "block" : "district", new JSONArray(new ArrayList<>(counted.values())));
            answer.put("facet", facet);
        }
        int page = Integer.parseInt(q.getOrDefault("n", "1"));
        answer.put("totalnum", houses.size());
        answer.put("total_page", (houses.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("data", new JSONArray(houses.subList(Math.min(houses.size(), (page - 1) * PAGE_SIZE), Math.min(houses.size(), page * PAGE_SIZE))));
        return answer;
    }

    /** A community's bubble: its houses of the trade that pass the filters, their count and average price. */
    private static JSONObject community(JSONObject map, JSONObject community, String trade, Map<String, String> q) {
        JSONArray houses = new JSONArray();
        double total = 0;
        for (Object o : map.getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            if (!house.getString("sinaid").equals(community.getString("sinaid")) || !trade.equals(house.getString("tradetype"))
                    || q.containsKey("d") && !q.get("d").equals(house.getString("model_room"))
                    || q.containsKey("c") && !within(house.getDoubleValue("price"), q.get("c"))) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.putAll(house);
            item.put("communityname", community.getString("communityname"));
            item.put("block", byId(map.getJSONArray("blocks"), community.getString("block")).getString("name"));
            houses.add(item);
            total += house.getDoubleValue("price");
        }
        JSONObject summary = new JSONObject();
        summary.putAll(community);
        String average = houses.isEmpty() ? "0" : String.valueOf(Math.round(total / houses.size()));
        summary.put("search_count", String.valueOf(houses.size()));
        summary.put("housecount", String.valueOf(houses.size()));
        summary.put("salecount", String.valueOf(houses.size()));
        summary.put("avgprice", average);
        summary.put("avgprice_w", average);
        summary.put("houses", houses);
        return summary;
    }

    /** The agents who deal in the query's trade (i1 sale, i2 rent), sorted by k0 follows or k1 consultations. */
    private static List<JSONObject> agents(JSONObject map, Map<String, String> q) {
        List<JSONObject> agents = new ArrayList<>();
        String countName = "2".equals(q.get("i")) ? "rent_count" : "sale_count";
        for (Object o : map.getJSONArray("agents")) {
            JSONObject agent = (JSONObject) o;
            if (!q.containsKey("i") || agent.getIntValue(countName) > 0) {
                agents.add(agent);
            }
        }
        String by = "1".equals(q.get("k")) ? "query" : "follows";
        Comparator<JSONObject> order = Comparator.comparingInt(a -> a.getIntValue(by));
        agents.sort("0".equals(q.get("l")) ? order : order.reversed());
        return agents;
    }

    private static boolean within(double value, String range) {
        String[] ends = range.split(",", -1);
        return (ends[0].isEmpty() || value >= Double.parseDouble(ends[0]))
                && (ends.length < 2 || ends[1].isEmpty() || Double.parseDouble(ends[1]) == 0 || value <= Double.parseDouble(ends[1]));
    }

    /** "swLng-swLat-neLng-neLat" as numbers, or null. */
    private static double[] bounds(String bounds) {
        if (bounds == null || bounds.isEmpty()) {
            return null;
        }
        String[] parts = bounds.split("-");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3])};
    }

    private static boolean inside(JSONObject place, double[] bounds) {
        double x = place.getDoubleValue("baidu_x");
        double y = place.getDoubleValue("baidu_y");
        return x >= bounds[0] && y >= bounds[1] && x <= bounds[2] && y <= bounds[3];
    }

    /** The distance in km from a place to the point (x longitude, y latitude). */
    private static double km(JSONObject place, double x, double y) {
        double dy = (place.getDoubleValue("baidu_y") - y) * 111.0;
        double dx = (place.getDoubleValue("baidu_x") - x) * 111.0 * Math.cos(Math.toRadians(y));
        return Math.hypot(dx, dy);
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (Object o : items) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
