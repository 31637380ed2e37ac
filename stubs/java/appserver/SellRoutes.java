/*
 * Part of the stand-in app server (see AppServer): the paths of the older house screens (selling or
 * renting one's own house, the older listing page, favourites' remarks, nearby communities, newly
 * listed houses in followed communities, community host videos) and the SMS-code sign-in that the
 * selling screens use (to the users and sessions of MineRoutes), answered from appserver/sell.json
 * and the listings and communities of appserver/detail.json (DetailRoutes). It keeps what users
 * add: their own listings (in sell.json's "houses"), remarks. A listing passes review at once
 * (check_status "2").
 * Favourites are kept per user (the token every request carries), in the set that the newer
 * favourite paths (appnew_ufavorite/*) keep; the older paths here read and change that same set.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.Set;

final class SellRoutes {
    /** The most listings of one kind (sale or rent) that a user may have at once. */
    private static final int LISTING_LIMIT = 3;
    /** The failure codes the selling screens tell apart: the limit reached (4), not signed in (MineRoutes.NOT_SIGNED_IN). */
    private static final int LIMIT_REACHED = 4;
    private static final int PAGE_SIZE = 10;
    private static final String[] LISTING_FIELDS = {"buildingarea", "price", "communityname", "sinaid", "model_room",
            "model_hall", "model_toilet", "direction", "fitment", "floor", "total_floor", "house_desc", "is_delegate",
            "renttype", "username", "mobile", "house_city"};

    private static final Random random = new Random();

    private SellRoutes() {
    }

    static void register(AppServer server) {
        // SMS-code sign-in of the contact form: the one sign-in of the Mine tab (MineRoutes), with the code appnew_user/sendcode kept
        server.route("appnew_user/login", p -> MineRoutes.signIn(server.part("mine"), AppServer.required(p, "mobile"), p.get("code")));
        server.route("appnew_user/releaseoptions", p -> server.part("sell").get("releaseoptions"));
        // by keyword: the city's communities whose name holds it; by point: those within about 5 km, nearest first
        server.route("appnew_community/search", p -> {
            String city = AppServer.required(p, "citycode");
            String keywords = p.get("keywords");
            JSONArray found = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("communities")) {
                JSONObject c = (JSONObject) o;
                if (!city.equals(c.getString("citycode"))) {
                    continue;
                }
                if (keywords != null ? c.getString("communityname").contains(keywords)
                        : distance(c, AppServer.required(p, "baidux"), AppServer.required(p, "baiduy")) < 0.05) {
                    found.add(c);
                }
            }
            if (keywords == null) {
                double x = Double.parseDouble(p.get("baidux"));
                double y = Double.parseDouble(p.get("baiduy"));
                found.sort((a, b) -> Double.compare(distance((JSONObject) a, x, y), distance((JSONObject) b, x, y)));
            }
            return found;
        });
        server.route("appnew_user/releasehouse", p -> {
            JSONObject user = signedIn(server, p);
            int act = Integer.parseInt(AppServer.required(p, "act"));
            AppServer.required(p, "sinaid");
            AppServer.required(p, "price");
            AppServer.required(p, "buildingarea");
            synchronized (server) {
                JSONArray houses = server.part("sell").getJSONArray("houses");
                int mine = 0;
                for (Object o : houses) {
                    JSONObject h = (JSONObject) o;
                    if (user.getString("mobile").equals(h.getString("owner")) && h.getIntValue("act") == act
                            && !"4".equals(h.getString("check_status"))) {
                        mine++;
                    }
                }
                if (mine >= LISTING_LIMIT) {
                    throw new AppServer.Failure(LIMIT_REACHED, "您发布的房源已满" + LISTING_LIMIT + "条");
                }
                JSONObject house = new JSONObject();
                house.put("id", "my" + houses.size() + random.nextInt(1000));
                house.put("owner", user.getString("mobile"));
                house.put("act", act);
                house.put("tradetype", act);
                house.put("check_status", "2");
                house.put("pubtime", java.time.LocalDate.now().toString());
                // a listing runs for 90 days
                house.put("expirydate_start", house.getString("pubtime"));
                house.put("expirydate_end", java.time.LocalDate.now().plusDays(90).toString());
                fill(house, p);
                houses.add(house);
                return house.getString("id");
            }
        });
        server.route("appnew_user/edithouse", p -> {
            JSONObject user = signedIn(server, p);
            synchronized (server) {
                JSONObject house = house(server, AppServer.required(p, "houseid"));
                if (house == null || !user.getString("mobile").equals(house.getString("owner"))) {
                    throw new AppServer.Failure(AppServer.NOT_FOUND, "房源不存在");
                }
                fill(house, p);
                return house.getString("id");
            }
        });
        // the user's own listings of one kind (property 1 sale, 2 rent)
        server.route("appnew_user/houselist", p -> {
            JSONObject user = signedIn(server, p);
            int property = Integer.parseInt(AppServer.required(p, "property"));
            JSONArray list = new JSONArray();
            synchronized (server) {
                for (Object o : server.part("sell").getJSONArray("houses")) {
                    JSONObject h = (JSONObject) o;
                    if (user.getString("mobile").equals(h.getString("owner")) && h.getIntValue("act") == property) {
                        list.add(h);
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("pubhouse", list.size());
            answer.put("allowpub", Math.max(0, LISTING_LIMIT - list.size()));
            return answer;
        });
        server.route("appnew_user/delhouse", p -> {
            JSONObject user = signedIn(server, p);
            synchronized (server) {
                JSONObject house = house(server, AppServer.required(p, "houseid"));
                if (house == null || !user.getString("mobile").equals(house.getString("owner"))) {
                    throw new AppServer.Failure(AppServer.NOT_FOUND, "房源不存在");
                }
                server.part("sell").getJSONArray("houses").remove(house);
            }
            return "";
        });
        // similar houses: the others of the same kind in the same community, then in the same district
        server.route("appnew_house/matehouse", p -> {
            JSONArray similar = new JSONArray();
            synchronized (server) {
                String id = AppServer.required(p, "houseid");
                JSONObject own = house(server, id);
                JSONObject house = own != null ? own : DetailRoutes.find(server, "houses", "id", id);
                if (house == null) {
                    throw new AppServer.Failure(AppServer.NOT_FOUND, "房源不存在");
                }
                for (Object o : server.part("detail").getJSONArray("houses")) {
                    JSONObject h = (JSONObject) o;
                    if (h != house && h.getIntValue("tradetype") == house.getIntValue("tradetype")
                            && house.getString("district") != null && house.getString("district").equals(h.getString("district"))) {
                        similar.add(DetailRoutes.listing(server, h));
                    }
                }
                String sinaid = house.getString("sinaid");
                similar.sort((a, b) -> Boolean.compare(!sinaid.equals(((JSONObject) a).getString("sinaid")),
                        !sinaid.equals(((JSONObject) b).getString("sinaid"))));
            }
            JSONObject mate = new JSONObject();
            mate.put("data", similar);
            JSONObject answer = new JSONObject();
            answer.put("matehouse_list", mate);
            return answer;
        });
        // the communities of the same city around the given one, nearest first, a page at a time
        server.route("appnew_community/nearcommunity", p -> {
            JSONObject center = community(server, AppServer.required(p, "sinaid"));
            if (center == null) {
                throw new AppServer.Failure(AppServer.NOT_FOUND, "小区不存在");
            }
            double x = center.getDoubleValue("baidu_x");
            double y = center.getDoubleValue("baidu_y");
            JSONArray near = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("communities")) {
                JSONObject c = (JSONObject) o;
                if (c != center && center.getString("citycode").equals(c.getString("citycode"))) {
                    JSONObject item = DetailRoutes.summary(server, c);
                    item.put("distance", Math.round(distance(c, x, y) * 100000) + "米");
                    near.add(item);
                }
            }
            near.sort((a, b) -> Double.compare(distance((JSONObject) a, x, y), distance((JSONObject) b, x, y)));
            return page(near, p.get("current_page"), "total_page", "list");
        });
        // the houses listed in the communities the user follows, newest first
        server.route("appnew_user/getnewhouse", p -> {
            signedIn(server, p);
            JSONArray list = new JSONArray();
            Set<String> mine = server.favourites(AppServer.user(p));
            synchronized (mine) {
                for (Object o : server.part("detail").getJSONArray("houses")) {
                    JSONObject h = (JSONObject) o;
                    if (mine.contains("home:" + h.getString("sinaid"))) {
                        JSONObject item = DetailRoutes.listing(server, h);
                        item.put("title", h.getString("housetitle"));
                        item.put("iscollection", mine.contains(model(h) + ":" + h.getString("id")) ? 1 : 0);
                        list.add(item);
                    }
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("cdate").compareTo(((JSONObject) a).getString("cdate")));
            JSONObject answer = page(list, p.get("currentpage"), null, "list");
            answer.put("total", String.valueOf(list.size()));
            return answer;
        });
        // favourite ("eadd", "zadd") or drop ("edel", "zdel") a sale (e) or rent (z) house
        server.route("appnew_user/collection", p -> {
            signedIn(server, p);
            String type = AppServer.required(p, "type");
            String key = (type.startsWith("z") ? "renthouse:" : "salehouse:") + AppServer.required(p, "hid");
            Set<String> mine = server.favourites(AppServer.user(p));
            synchronized (mine) {
                if (type.endsWith("add")) {
                    mine.add(key);
                } else {
                    mine.remove(key);
                }
            }
            return "";
        });
        // a favourite's remark, per user, kind (0 house, 1 community), trade type and id
        server.route("appnew_user/setcollectionremark", p -> {
            String user = AppServer.user(p);
            if (user.isEmpty()) {
                throw new AppServer.Failure(MineRoutes.NOT_SIGNED_IN, "请先登录");
            }
            String content = p.get("content") == null ? "" : p.get("content");
            if (content.length() > 20) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "备注最多20字");
            }
            String key = AppServer.required(p, "kind") + ":" + (p.get("tradetype") == null ? "" : p.get("tradetype"))
                    + ":" + AppServer.required(p, "hid");
            synchronized (server) {
                JSONObject remarks = server.part("sell").getJSONObject("remarks");
                JSONObject mine = remarks.getJSONObject(user);
                if (mine == null) {
                    mine = new JSONObject();
                    remarks.put(user, mine);
                }
                mine.put(key, content);
            }
            return "";
        });
        // community host videos: the city's districts with their blocks (the first, code "0", stands for all),
        // then a district's (or block's) videos
        server.route("appnew_community/homevideooption", p -> {
            JSONArray districts = server.part("sell").getJSONObject("anchors").getJSONArray(AppServer.required(p, "citycode"));
            if (districts == null) {
                throw new AppServer.Failure(AppServer.NOT_FOUND, "该城市暂无社区主播");
            }
            JSONObject answer = new JSONObject();
            answer.put("district", districts);
            return answer;
        });
        server.route("appnew_community/homevideolist", p -> {
            String district = AppServer.required(p, "district");
            String block = p.get("block") == null ? "0" : p.get("block");
            JSONArray list = new JSONArray();
            for (Object o : server.part("sell").getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                if (("0".equals(district) || district.equals(v.getString("district_code")))
                        && ("0".equals(block) || block.equals(v.getString("block_code")))) {
                    list.add(v);
                }
            }
            int size = p.get("pagesize") == null ? PAGE_SIZE : Integer.parseInt(p.get("pagesize"));
            JSONObject answer = page(list, p.get("page"), size, "total_page", "list");
            answer.put("page", p.get("page") == null ? "1" : p.get("page"));
            answer.put("pagesize", String.valueOf(size));
            return answer;
        });
    }

    /** The signed-in user that the request's token names (a session of MineRoutes). */
    private static JSONObject signedIn(AppServer server, Map<String, String> p) throws AppServer.Failure {
        JSONObject mine = server.part("mine");
        synchronized (mine) {
            return MineRoutes.signedIn(mine, p);
        }
    }

    private static String model(JSONObject house) {
        return house.getIntValue("tradetype") == 2 ? "renthouse" : "salehouse";
    }

    private static void fill(JSONObject house, Map<String, String> p) {
        for (String field : LISTING_FIELDS) {
            if (p.get(field) != null) {
                house.put(field, p.get(field));
            }
        }
        house.put("citycode", house.getString("house_city"));
        house.put("roomtypemiddle", house.getString("model_room") + "室" + house.getString("model_hall") + "厅"
                + house.getString("model_toilet") + "卫");
        house.put("housetitle", house.getString("communityname") + " " + house.getString("roomtypemiddle"));
        house.put("priceunit", house.getIntValue("act") == 2 ? "元/月" : "万");
        house.put("tagnames", new JSONArray());
        JSONArray pics = new JSONArray();
        String urls = p.get("picurl");
        for (String url : urls == null || urls.isEmpty() ? new String[0] : urls.split("\\|")) {
            JSONObject pic = new JSONObject();
            pic.put("picurl", url);
            pics.add(pic);
        }
        house.put("piclist", pics);
        house.put("picurl", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("picurl"));
    }

    /** One of the users' own listings, or null. */
    static JSONObject house(AppServer server, String id) {
        for (Object o : server.part("sell").getJSONArray("houses")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject community(AppServer server, String sinaid) {
        for (Object o : server.part("detail").getJSONArray("communities")) {
            if (sinaid.equals(((JSONObject) o).getString("sinaid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject page(JSONArray all, String page, String pagesName, String listName) {
        return page(all, page, PAGE_SIZE, pagesName, listName);
    }

    /** Page {@code page} (from 1) of {@code all}, with the number of pages under {@code pagesName}. */
    private static JSONObject page(JSONArray all, String page, int size, String pagesName, String listName) {
        int number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        JSONObject answer = new JSONObject();
        if (pagesName != null) {
            answer.put(pagesName, (all.size() + size - 1) / size);
        }
        answer.put(listName, new JSONArray(all.subList(Math.min(all.size(), (number - 1) * size), Math.min(all.size(), number * size))));
        return answer;
    }

    private static double distance(JSONObject community, String x, String y) {
        return distance(community, Double.parseDouble(x), Double.parseDouble(y));
    }

    private static double distance(JSONObject community, double x, double y) {
        return Math.hypot(community.getDoubleValue("baidu_x") - x, community.getDoubleValue("baidu_y") - y);
    }

    /** A listing that a user has put up, as appnew_house/detail answers it (DetailRoutes asks here for ids it lacks). */
    static Object listingDetail(AppServer server, Map<String, String> p) throws AppServer.Failure {
        String id = AppServer.required(p, "houseid");
        JSONObject house;
        synchronized (server) {
            house = house(server, id);
            if (house == null) {
                throw new AppServer.Failure(AppServer.NOT_FOUND, "很抱歉！房源信息不存在，您还不能访问。");
            }
            house = house.clone();
        }
        house.put("iscollection", server.isFavourite(p, model(house), house.getString("id")) ? 1 : 0);
        JSONObject community = community(server, house.getString("sinaid"));
        house.put("communityinfo", community == null ? null : DetailRoutes.summary(server, community));
        return house;
    }
}
