/*
 * Part of the stand-in app server (see AppServer): the paths of circles (their list and search,
 * a circle's detail, tabs and topics, following a circle), answered from appserver/circle.json
 * and the topics of appnew_topic (TopicRoutes). Who follows a circle is kept in that data set.
 * Also the album and video tabs of an agent's shop (appnew_agent/myshop act 7 and 6, routed here
 * by AgentShopRoutes; the videos are "shop_videos" of circle.json).
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CircleRoutes {
    private CircleRoutes() {
    }

    static void register(AppServer server) {
        // the district and order choices of the circle list
        server.route("appnew_group/preset", p -> {
            JSONObject preset = new JSONObject(true);
            preset.put("district", list(server.part("circle").getJSONArray("district")));
            preset.put("orderby", list(server.part("circle").getJSONArray("orderby")));
            return preset;
        });
        // q = "[text-][district-][order-]nPage-mSize" (the list) or "oText-nPage-mSize" (search):
        // circles whose name or intro holds the text, of the district; order 1 by members
        server.route("appnew_group/list", p -> {
            String text = "";
            String district = "";
            String order = "0";
            int page = 1;
            int size = 10;
            for (String part : AppServer.required(p, "q").split("-")) {
                if (part.matches("n\\d+")) {
                    page = Integer.parseInt(part.substring(1));
                } else if (part.matches("m\\d+")) {
                    size = Integer.parseInt(part.substring(1));
                } else if (has(server.part("circle").getJSONArray("district"), "districtid", part)) {
                    district = part;
                } else if (has(server.part("circle").getJSONArray("orderby"), "orderid", part)) {
                    order = part;
                } else if (part.startsWith("o")) {
                    text = part.substring(1);
                } else {
                    text = part;
                }
            }
            List<JSONObject> found = new ArrayList<>();
            for (Object o : groups(server)) {
                JSONObject group = (JSONObject) o;
                if ((group.getString("name").contains(text) || group.getString("intro").contains(text))
                        && (district.isEmpty() || district.equals(group.getString("district")))) {
                    found.add(shown(server, group, p));
                }
            }
            if ("1".equals(order)) {
                found.sort((a, b) -> Integer.compare(b.getIntValue("active"), a.getIntValue("active")));
            }
            return new JSONArray(new ArrayList<>(QuestionRoutes.page(found, page, size)));
        });
        server.route("appnew_group/detailpreset", p -> server.part("circle").get("tabs"));
        server.route("appnew_group/groupdetail", p -> {
            JSONObject group = group(server, AppServer.required(p, "gid"));
            JSONObject detail = new JSONObject(true);
            detail.put("info", shown(server, group, p));
            detail.put("ask", group.get("ask"));
            return detail;
        });
        server.route("appnew_group/follow", p -> follow(server, p, true));
        server.route("appnew_group/unfollow", p -> follow(server, p, false));
        // q = "nPage-[pType-]mSize": one page of the circle's topics (of one topic type), newest
        // first; the community page asks without a circle, q = "mi<sinaid>-nPage": the topics
        // published in that community
        server.route("appnew_group/topicdetail", p -> {
            java.util.regex.Matcher community = java.util.regex.Pattern.compile("mi(.+)-(n\\d+)").matcher(AppServer.required(p, "q"));
            String gid = community.matches() ? null : group(server, AppServer.required(p, "gid")).getString("gid");
            String type = null;
            int page = 1;
            int size = 10;
            for (String part : (community.matches() ? community.group(2) : p.get("q")).split("-")) {
                if (part.matches("n\\d+")) {
                    page = Integer.parseInt(part.substring(1));
                } else if (part.matches("m\\d+")) {
                    size = Integer.parseInt(part.substring(1));
                } else if (part.startsWith("p")) {
                    type = part.substring(1);
                }
            }
            List<JSONObject> found = new ArrayList<>();
            for (Object o : TopicRoutes.topics(server)) {
                JSONObject topic = (JSONObject) o;
                boolean of = gid != null ? gid.equals(topic.getString("gid")) : community.group(1).equals(topic.getString("sinaid"));
                if (of && (type == null || type.equals(topic.getString("type")))) {
                    found.add(TopicRoutes.shown(topic, p));
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONObject answer = new JSONObject();
            answer.put("total_page", (found.size() + size - 1) / size);
            answer.put("list", new JSONArray(new ArrayList<>(QuestionRoutes.page(found, page, size))));
            return answer;
        });
    }

    /**
     * Tab 6 of an agent's shop (appnew_agent/myshop, AgentShopRoutes): q = "nPage-code", one page
     * (10) of the shop's videos of the category (all without a code).
     */
    static JSONObject shopVideos(AppServer server, Map<String, String> p) throws AppServer.Failure {
        String[] q = AppServer.required(p, "q").split("-");
        int page = Integer.parseInt(q[0].substring(1));
        String code = q.length > 1 ? q[1] : "";
        JSONArray videos = server.part("circle").getJSONObject("shop_videos").getJSONArray(p.get("rid"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : videos == null ? new JSONArray() : videos) {
            if (code.isEmpty() || code.equals(((JSONObject) o).getString("code"))) {
                found.add((JSONObject) o);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("total_page", (found.size() + 9) / 10);
        answer.put("ulivelist", new JSONArray(new ArrayList<>(QuestionRoutes.page(found, page, 10))));
        return answer;
    }

    /** Tab 7 of an agent's shop: its album. */
    static JSONObject shopAlbum(JSONObject shop) {
        JSONObject answer = new JSONObject();
        answer.put("albumlist", shop.get("albumlist"));
        return answer;
    }

    private static JSONArray groups(AppServer server) {
        return server.part("circle").getJSONArray("groups");
    }

    private static JSONObject group(AppServer server, String gid) throws AppServer.Failure {
        JSONObject group = TopicRoutes.group(server, gid);
        if (group == null) {
            throw new AppServer.Failure(AppServer.NOT_FOUND, "圈子不存在");
        }
        return group;
    }

    private static JSONObject list(JSONArray items) {
        JSONObject list = new JSONObject();
        list.put("list", items);
        return list;
    }

    private static boolean has(JSONArray items, String key, String value) {
        for (Object o : items) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return true;
            }
        }
        return false;
    }

    /** A circle with its counts (topics, followers) and whether the user follows it. */
    private static JSONObject shown(AppServer server, JSONObject group, Map<String, String> p) {
        int topics = 0;
        for (Object o : TopicRoutes.topics(server)) {
            if (group.getString("gid").equals(((JSONObject) o).getString("gid"))) {
                topics++;
            }
        }
        JSONObject item = group.clone();
        JSONArray followers = item.getJSONArray("followers");
        item.remove("followers");
        item.remove("ask");
        item.remove("district");
        item.put("topic", String.valueOf(topics));
        item.put("follow", String.valueOf(followers.size()));
        item.put("isfollow", followers.contains(AppServer.user(p)) ? 1 : 0);
        return item;
    }

    private static Object follow(AppServer server, Map<String, String> p, boolean add) throws AppServer.Failure {
        JSONArray followers = group(server, AppServer.required(p, "gid")).getJSONArray("followers");
        synchronized (followers) {
            followers.remove(AppServer.user(p));
            if (add) {
                followers.add(AppServer.user(p));
            }
        }
        return "";
    }
}
