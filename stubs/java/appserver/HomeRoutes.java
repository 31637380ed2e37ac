/*
 * Part of the stand-in app server (see AppServer): the paths of the start and the home tab
 * (version check, navigation, first-start ad, home menu, news, nearby communities, the circles' latest topics,
 * buying news with its articles and likes, knowledge by category), answered from appserver/home.json,
 * the communities of appserver/detail.json (DetailRoutes) and the topics of TopicRoutes.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeRoutes {
    /** News items per page of appnew_news/list, articles per page of knowledge/list. */
    static final int NEWS_PAGE_SIZE = 10;
    static final int KNOWLEDGE_PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(AppServer server) {
        // the latest release of the asking app (apptype) for its platform (eq)
        server.route("other/checkversion", p -> {
            String app = AppServer.required(p, "apptype");
            String platform = AppServer.required(p, "eq");
            for (Object o : server.part("home").getJSONArray("releases")) {
                JSONObject release = (JSONObject) o;
                if (app.equals(release.getString("apptype")) && platform.equals(release.getString("eq"))) {
                    return release;
                }
            }
            throw new AppServer.Failure(AppServer.NOT_FOUND, "没有该应用的版本");
        });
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
        // the headlines, and the topic strip: each circle's latest topic as the circle's list shows it, newest first
        server.route("appnew_portal/homeother", p -> {
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            for (Object o : TopicRoutes.topics(server)) {
                JSONObject topic = (JSONObject) o;
                JSONObject kept = latest.get(topic.getString("gid"));
                if (TopicRoutes.group(server, topic.getString("gid")) != null && (kept == null || kept.getLongValue("ctime") < topic.getLongValue("ctime"))) {
                    latest.put(topic.getString("gid"), topic);
                }
            }
            JSONArray topics = new JSONArray();
            for (JSONObject topic : latest.values()) {
                topics.add(TopicRoutes.shown(topic, p));
            }
            topics.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("ctime"), ((JSONObject) a).getLongValue("ctime")));
            JSONObject other = server.part("home").getJSONObject("homeother").clone();
            other.put("topic", topics);
            return other;
        });
        // the news headlines, newest first, and the pictures of the carousel
        server.route("appnew_portal/newstop", p -> {
            JSONArray all = new JSONArray(new ArrayList<>(server.part("home").getJSONArray("news")));
            all.sort((a, b) -> ((JSONObject) b).getString("ctime").compareTo(((JSONObject) a).getString("ctime")));
            JSONArray pictures = new JSONArray();
            JSONArray headlines = new JSONArray();
            for (Object o : all) {
                JSONObject news = (JSONObject) o;
                if (news.getIntValue("carousel") == 1) {
                    JSONObject picture = new JSONObject();
                    picture.put("img", news.getString("img"));
                    picture.put("url", news.getString("url"));
                    pictures.add(picture);
                }
                JSONObject headline = new JSONObject();
                headline.put("title", news.getString("title"));
                headline.put("url", news.getString("url"));
                headline.put("type", news.getString("type"));
                headline.put("date", news.getString("ctime"));
                headline.put("img", news.getString("img"));
                headlines.add(headline);
            }
            JSONObject answer = new JSONObject();
            answer.put("news", pictures);
            answer.put("newstop", headlines);
            return answer;
        });
        // the communities within about 5 km of the given point, nearest first
        server.route("appnew_portal/positioncommunity", p -> {
            double x = Double.parseDouble(AppServer.required(p, "baidux"));
            double y = Double.parseDouble(AppServer.required(p, "baiduy"));
            JSONArray near = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("communities")) {
                JSONObject c = (JSONObject) o;
                if (distance(c, x, y) < 0.05) {
                    near.add(c);
                }
            }
            near.sort((a, b) -> Double.compare(distance((JSONObject) a, x, y), distance((JSONObject) b, x, y)));
            return near;
        });
        // one page of the buying news, newest first; the first page also carries the carousel
        server.route("appnew_news/list", p -> {
            JSONArray all = new JSONArray(new ArrayList<>(server.part("home").getJSONArray("news")));
            all.sort((a, b) -> ((JSONObject) b).getString("ctime").compareTo(((JSONObject) a).getString("ctime")));
            int page = Integer.parseInt(AppServer.required(p, "currpage"));
            JSONObject answer = new JSONObject();
            if (page == 1) {
                JSONArray carousel = new JSONArray();
                for (Object o : all) {
                    JSONObject news = (JSONObject) o;
                    if (news.getIntValue("carousel") == 1) {
                        JSONObject pic = new JSONObject();
                        pic.put("id", news.getString("id"));
                        pic.put("type", news.getString("mtype"));
                        pic.put("url", news.getString("url"));
                        pic.put("img", news.getString("img"));
                        pic.put("title", news.getString("title"));
                        carousel.add(pic);
                    }
                }
                answer.put("touch_carousel", carousel);
            }
            JSONArray list = new JSONArray();
            for (Object o : all.subList(Math.min(all.size(), (page - 1) * NEWS_PAGE_SIZE), Math.min(all.size(), page * NEWS_PAGE_SIZE))) {
                JSONObject item = ((JSONObject) o).clone();
                item.remove("content");
                list.add(item);
            }
            answer.put("list", list);
            return answer;
        });
        // an article with its likes (the device's own among them) and the other articles of its category
        server.route("appnew_news/detail", p -> {
            JSONObject news = news(server, AppServer.required(p, "id"));
            JSONObject info = new JSONObject();
            info.put("id", news.getString("id"));
            info.put("title", news.getString("title"));
            info.put("media", news.getString("media"));
            info.put("createtime", news.getString("ctime"));
            info.put("content", news.getString("content"));
            info.put("zhaiyao", news.getString("zhaiyao"));
            info.put("picurl", news.getString("img"));
            info.put("shareurl", news.getString("url"));
            JSONObject vote = new JSONObject();
            JSONArray voters = voters(server, news.getString("id"));
            vote.put("num", String.valueOf(news.getIntValue("vote") + voters.size()));
            vote.put("action", voters.contains(p.get("eq_id")) ? "1" : "0");
            info.put("vote", vote);
            JSONArray relate = new JSONArray();
            for (Object o : server.part("home").getJSONArray("news")) {
                JSONObject other = (JSONObject) o;
                if (other.getString("type").equals(news.getString("type")) && !other.getString("id").equals(news.getString("id"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", other.getString("id"));
                    item.put("title", other.getString("title"));
                    relate.add(item);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("info", info);
            answer.put("relate", relate);
            return answer;
        });
        // a device likes an article once: status 1 when counted now, 0 when it had already liked it
        server.route("appnew_news/vote", p -> {
            JSONObject news = news(server, AppServer.required(p, "id"));
            String device = AppServer.required(p, "eq_id");
            JSONArray voters = voters(server, news.getString("id"));
            JSONObject answer = new JSONObject();
            synchronized (voters) {
                answer.put("status", voters.contains(device) ? "0" : "1");
                if (!voters.contains(device)) {
                    voters.add(device);
                }
                answer.put("voteup", String.valueOf(news.getIntValue("vote") + voters.size()));
            }
            return answer;
        });
        server.route("knowledge/option", p -> {
            JSONObject answer = new JSONObject();
            answer.put("cate", server.part("home").getJSONObject("knowledge").getJSONArray("cate"));
            return answer;
        });
        // one page of the articles of a sub-category
        server.route("knowledge/list", p -> {
            String category = AppServer.required(p, "cateid");
            JSONArray all = new JSONArray();
            for (Object o : server.part("home").getJSONObject("knowledge").getJSONArray("list")) {
                JSONObject article = (JSONObject) o;
                if (category.equals(article.getString("cateid"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", article.getString("id"));
                    item.put("title", article.getString("title"));
                    item.put("summary", article.getString("summary"));
                    item.put("cover", article.getString("cover"));
                    all.add(item);
                }
            }
            int page = Integer.parseInt(AppServer.required(p, "current_page"));
            JSONObject answer = new JSONObject();
            answer.put("total_page", (all.size() + KNOWLEDGE_PAGE_SIZE - 1) / KNOWLEDGE_PAGE_SIZE);
            answer.put("list", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * KNOWLEDGE_PAGE_SIZE), Math.min(all.size(), page * KNOWLEDGE_PAGE_SIZE))));
            return answer;
        });
        // an article, its body sent in Base64 as the app reads it
        server.route("knowledge/detail", p -> {
            String id = AppServer.required(p, "id");
            for (Object o : server.part("home").getJSONObject("knowledge").getJSONArray("list")) {
                JSONObject article = (JSONObject) o;
                if (id.equals(article.getString("id"))) {
                    JSONObject answer = new JSONObject();
                    answer.put("title", article.getString("title"));
                    answer.put("info", article.getString("info"));
                    answer.put("content", Base64.getEncoder().encodeToString(article.getString("content").getBytes(StandardCharsets.UTF_8)));
                    return answer;
                }
            }
            throw new AppServer.Failure(AppServer.NOT_FOUND, "文章不存在");
        });
    }

    private static JSONObject news(AppServer server, String id) throws AppServer.Failure {
        for (Object o : server.part("home").getJSONArray("news")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new AppServer.Failure(AppServer.NOT_FOUND, "资讯不存在");
    }

    private static JSONArray voters(AppServer server, String id) {
        JSONObject votes = server.part("home").getJSONObject("votes");
        synchronized (votes) {
            JSONArray voters = votes.getJSONArray(id);
            if (voters == null) {
                voters = new JSONArray();
                votes.put(id, voters);
            }
            return voters;
        }
    }

    private static double distance(JSONObject community, double x, double y) {
        return Math.hypot(community.getDoubleValue("baidu_x") - x, community.getDoubleValue("baidu_y") - y);
    }
}
