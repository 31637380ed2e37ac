/*
 * Part of the stand-in app server (see AppServer): the agent shop (appnew_agent/myshop and its
 * tabs, appnew_agent/addcomment, an agent's topics appnew_topic/my), answered from
 * appserver/agent_shop.json (other agents' shops from the listings' agents in detail.json and the
 * chat users in chat.json). Ratings and tag counts are computed from the kept comments; the
 * comments users leave are kept.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The routes registered here share the one "agent_shop" object and lock it for each request, so a
 * comment stored by addcomment shows up in the next myshop call. shop() returns a shop kept with
 * its user as it is; for any other shop it builds a view whose comments, deals and topics are the
 * kept arrays themselves, first storing an empty entry if the shop has none. In myshop, act picks
 * the tab, and the q string, split by query(), filters and pages the results. With 23 items and a
 * page size of 10, page() gives total_page 3, and page 3 holds items 21 to 23.
 */
final class AgentShopRoutes {
    private AgentShopRoutes() {
    }

    static void register(AppServer server) {
        JSONObject data = server.part("agent_shop");
        server.route("appnew_agent/myshop", p -> {
            synchronized (data) {
                JSONObject shop = shop(server, data, AppServer.required(p, "rid"));
                String act = p.get("act");
                if (act == null || act.isEmpty()) {
                    JSONObject answer = new JSONObject();
                    answer.put("user", shop.get("user"));
                    answer.put("shop_opt", shop.get("shop_opt"));
                    return answer;
                }
                Map<String, String> q = query(p.get("q"));
                switch (act) {
                    case "1":
                        return home(server, shop, p.get("rid"));
                    case "2":
                        return houses(shop, q);
                    case "3":
                        return deals(shop, q);
                    case "8":
                        return evaluations(shop, q);
                    case "6":
                        return CircleRoutes.shopVideos(server, p);
                    case "7":
                        return CircleRoutes.shopAlbum(shop);
                    default:
                        throw new AppServer.Failure(AppServer.NOT_FOUND, "栏目不存在");
                }
            }
        });
        // the shop as the older screen shows it: the agent's card and one page of 10 houses for sale (tradetype 1), rent (2) or both (none)
        server.route("appnew_agent/shop", p -> {
            synchronized (data) {
                JSONObject shop = shop(server, data, AppServer.required(p, "agentid"));
                JSONObject user = shop.getJSONObject("user");
                JSONObject card = new JSONObject();
                card.putAll(shop.getJSONObject("card"));
                card.put("agentid", user.getString("agentid"));
                card.put("im_id", user.getString("imid"));
                card.put("username", user.getString("name"));
                card.put("picurl", user.getString("picurl"));
                card.put("phone", user.getString("mobile"));
                Map<String, String> q = new LinkedHashMap<>();
                if (p.containsKey("tradetype")) {
                    q.put("i", p.get("tradetype"));
                }
                q.put("n", p.getOrDefault("current_page", "1"));
                JSONObject page = houses(shop, q);
                page.put("agentinfo", card);
                return page;
            }
        });
        // a signed-in user's evaluation of the agent (puid = the shop)
        server.route("appnew_agent/addcomment", p -> {
            JSONObject user;
            synchronized (server.part("mine")) {
                user = MineRoutes.signedIn(server.part("mine"), p);
            }
            synchronized (data) {
                JSONObject shop = shop(server, data, AppServer.required(p, "puid"));
                int mark = Integer.parseInt(AppServer.required(p, "mark"));
                if (mark < 1 || mark > 5) {
                    throw new AppServer.Failure(AppServer.BAD_PARAMS, "请选择评分");
                }
                JSONObject comment = new JSONObject();
                comment.put("username", "1".equals(p.get("anonymous")) ? "匿名用户" : user.getString("username"));
                comment.put("headerurl", "1".equals(p.get("anonymous")) ? "" : user.getString("headerurl"));
                comment.put("mark", mark);
                comment.put("comment", AppServer.required(p, "comment"));
                comment.put("cdate_f", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                JSONArray tags = new JSONArray();
                for (String tag : p.getOrDefault("tags", "").split("\\|")) {
                    if (!tag.isEmpty()) {
                        tags.add(tag);
                    }
                }
                comment.put("tags", tags);
                shop.getJSONArray("comments").add(comment);
                return "";
            }
        });
        // one page of a user's topics, newest first
        server.route("appnew_topic/my", p -> {
            synchronized (data) {
                JSONObject shop = data.getJSONObject("shops").getJSONObject(AppServer.required(p, "puid"));
                JSONArray list = copy(shop == null ? new JSONArray() : shop.getJSONArray("topics"));
                list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("ctime")).reversed());
                return page(list, Integer.parseInt(AppServer.required(p, "currentpage")), Integer.parseInt(AppServer.required(p, "pagesize")));
            }
        });
    }

    /**
     * The shop of {@code rid}. A shop kept without its agent's card (or not kept at all) is made of the
     * agent as the listings (detail) or the chat users know it; its houses are its own or that agent's listings.
     */
    private static JSONObject shop(AppServer server, JSONObject data, String rid) throws AppServer.Failure {
        JSONObject shop = data.getJSONObject("shops").getJSONObject(rid);
        if (shop != null && shop.containsKey("user")) {
            return shop;
        }
        JSONObject agent = agent(server, rid);
        if (agent == null) {
            throw new AppServer.Failure(AppServer.NOT_FOUND, "店铺不存在");
        }
        if (shop == null) {
            // what users add to this shop (comments) is kept here
            shop = new JSONObject();
            data.getJSONObject("shops").put(rid, shop);
        }
        JSONObject made = new JSONObject();
        JSONObject user = new JSONObject();
        user.put("agentid", agent.getString("agentid"));
        user.put("puid", rid);
        user.put("name", agent.getString("username"));
        user.put("picurl", agent.getString("picurl"));
        user.put("mobile", agent.containsKey("phone") ? agent.getString("phone") : agent.getString("mobile"));
        user.put("imid", agent.containsKey("im_id") ? agent.getString("im_id") : agent.getString("imid"));
        user.put("share_url", "https://m.example/shop/" + rid);
        made.put("user", user);
        JSONObject card = new JSONObject();
        card.put("companyname", agent.containsKey("totalname") ? agent.getString("totalname") : agent.getString("companyname"));
        card.put("is_card", "1".equals(agent.getString("is_reliable")) ? 1 : 0);
        card.put("shopurl", user.getString("share_url"));
        made.put("card", card);
        JSONArray houses = new JSONArray();
        for (Object o : server.part("detail").getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            if (agent.getString("agentid").equals(house.getString("agentid"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"id", "tradetype", "housetitle", "communityname", "block", "model_room", "buildingarea", "direction", "fitment", "price", "priceunit"}) {
                    item.put(key, house.get(key));
                }
                item.put("communityid", house.getString("sinaid"));
                item.put("roomtypemiddle", house.getString("model_room") + "室" + house.getString("model_hall") + "厅");
                houses.add(item);
            }
        }
        made.put("houses", shop.containsKey("houses") ? shop.getJSONArray("houses") : houses);
        for (String list : new String[]{"deals", "comments", "topics"}) {
            if (!shop.containsKey(list)) {
                shop.put(list, new JSONArray());
            }
            made.put(list, shop.getJSONArray(list));
        }
        return made;
    }

    /** The agent {@code rid} as the listings' agents or the chat users hold it, or null. */
    private static JSONObject agent(AppServer server, String rid) {
        for (String[] where : new String[][]{{"detail", "agents"}, {"chat", "users"}}) {
            for (Object o : server.part(where[0]).getJSONArray(where[1])) {
                JSONObject agent = (JSONObject) o;
                if (rid.equals(agent.getString("rid")) || rid.equals(agent.getString("agentid"))) {
                    return agent;
                }
            }
        }
        return null;
    }

    /** "n2-i1-xc1-m10" -> {n: 2, i: 1, x: c1, m: 10}: one letter, then its value. */
    private static Map<String, String> query(String q) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : (q == null ? "" : q).split("-")) {
            if (part.length() > 1) {
                parts.put(part.substring(0, 1), part.substring(1));
            }
        }
        return parts;
    }

    /** The shop's home: rating of all comments, the latest three, the boss's word, albums, the first four videos (its 视频 tab's), recommended houses first. */
    private static JSONObject home(AppServer server, JSONObject shop, String rid) {
        JSONObject answer = new JSONObject();
        answer.put("user_mark", mark(shop.getJSONArray("comments")));
        JSONArray latest = latestFirst(shop.getJSONArray("comments"));
        answer.put("commentlist", new JSONArray(latest.subList(0, Math.min(3, latest.size()))));
        answer.put("bosscomment", shop.get("bosscomment"));
        answer.put("albumlist", shop.get("albumlist"));
        JSONArray videos = server.part("circle").getJSONObject("shop_videos").getJSONArray(rid);
        answer.put("ulive", videos == null ? new JSONArray() : new JSONArray(videos.subList(0, Math.min(4, videos.size()))));
        JSONArray houses = copy(shop.getJSONArray("houses"));
        houses.sort(Comparator.comparing(o -> -((JSONObject) o).getIntValue("is_rec")));
        answer.put("houselist", new JSONArray(houses.subList(0, Math.min(4, houses.size()))));
        return answer;
    }

    private static JSONObject mark(JSONArray comments) {
        double sum = 0;
        int good = 0;
        for (Object o : comments) {
            sum += ((JSONObject) o).getIntValue("mark");
            good += ((JSONObject) o).getIntValue("mark") >= 4 ? 1 : 0;
        }
        double mark = comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0;
        JSONObject userMark = new JSONObject();
        userMark.put("mark", mark);
        userMark.put("commenttotal", String.valueOf(comments.size()));
        userMark.put("mark_level", mark >= 4.5 ? "非常满意" : mark >= 3.5 ? "满意" : comments.isEmpty() ? "暂无评价" : "一般");
        userMark.put("mark_msg", comments.isEmpty() ? "" : "好评率" + Math.round(good * 100.0 / comments.size()) + "%");
        return userMark;
    }

    private static JSONArray latestFirst(JSONArray comments) {
        JSONArray list = copy(comments);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The shop's houses: i = tradetype (1 sale, 2 rent), x = community, p = price low_high (0: open) or c = typed low,high, r = rooms; n = page of 10. */
    private static JSONObject houses(JSONObject shop, Map<String, String> q) {
        JSONArray list = new JSONArray();
        for (Object o : shop.getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            if (q.containsKey("i") && !q.get("i").equals(house.getString("tradetype"))) {
                continue;
            }
            if (q.containsKey("x") && !q.get("x").equals(house.getString("communityid"))) {
                continue;
            }
            if (q.containsKey("r") && !q.get("r").equals(house.getString("model_room"))) {
                continue;
            }
            if (q.containsKey("p") || q.containsKey("c")) {
                String[] range = q.getOrDefault("p", q.get("c")).split("[_,]");
                double price = house.getDoubleValue("price");
                if (price < Double.parseDouble(range[0]) || (!"0".equals(range[1]) && price > Double.parseDouble(range[1]))) {
                    continue;
                }
            }
            list.add(house);
        }
        return page(list, Integer.parseInt(q.getOrDefault("n", "1")), 10);
    }

    /** The shop's deals: o = order (1/2 by date up/down, 3/4 by total price up/down; none: newest first); n = page of 10. */
    private static JSONObject deals(JSONObject shop, Map<String, String> q) {
        JSONArray list = copy(shop.getJSONArray("deals"));
        String order = q.getOrDefault("o", "2");
        Comparator<Object> byDate = Comparator.comparing(o -> ((JSONObject) o).getString("tradedate"));
        Comparator<Object> byPrice = Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("price"));
        list.sort("1".equals(order) ? byDate : "3".equals(order) ? byPrice : "4".equals(order) ? byPrice.reversed() : byDate.reversed());
        JSONObject page = page(list, Integer.parseInt(q.getOrDefault("n", "1")), 10);
        page.put("total_page", String.valueOf(page.getIntValue("total_page")));
        page.put("total_rows", list.size());
        page.put("pagesize", 10);
        return page;
    }

    /** The shop's evaluations, newest first, m per page (n: page), with how often each tag was given, most first. */
    private static JSONObject evaluations(JSONObject shop, Map<String, String> q) {
        Map<String, String> tagNames = new LinkedHashMap<>();
        for (Object o : shop.getJSONArray("shop_opt")) {
            JSONObject setting = ((JSONObject) o).getJSONObject("setting");
            if (setting != null && setting.getJSONObject("mark_setting") != null) {
                for (Object byMark : setting.getJSONObject("mark_setting").getJSONArray("commenttaglist")) {
                    for (Object tag : ((JSONObject) byMark).getJSONArray("tags")) {
                        tagNames.put(((JSONObject) tag).getString("value"), ((JSONObject) tag).getString("name"));
                    }
                }
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object o : shop.getJSONArray("comments")) {
            for (Object tag : ((JSONObject) o).getJSONArray("tags")) {
                counts.merge(tagNames.getOrDefault((String) tag, (String) tag), 1, Integer::sum);
            }
        }
        JSONArray tagSort = new JSONArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JSONObject tag = new JSONObject();
            tag.put("tagname", e.getKey());
            tag.put("count", String.valueOf(e.getValue()));
            tagSort.add(tag);
        });
        JSONObject page = page(latestFirst(shop.getJSONArray("comments")), Integer.parseInt(q.getOrDefault("n", "1")), Integer.parseInt(q.getOrDefault("m", "10")));
        JSONObject answer = new JSONObject();
        answer.put("commentlist", page.get("list"));
        answer.put("total_page", page.get("total_page"));
        answer.put("commenttag_sort", tagSort);
        answer.put("user_mark", mark(shop.getJSONArray("comments")));
        return answer;
    }

    /** A new array of the same items (a JSONArray built on a list keeps that list). */
    private static JSONArray copy(JSONArray items) {
        return new JSONArray(new ArrayList<>(items));
    }

    private static JSONObject page(JSONArray list, int page, int size) {
        JSONObject answer = new JSONObject();
        answer.put("total_page", (list.size() + size - 1) / size);
        answer.put("list", new JSONArray(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
        return answer;
    }
}
