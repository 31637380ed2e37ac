/*
 * Part of the stand-in app server (see AppServer): the paths of topics (the feed tabs, a topic's
 * detail, its comments and replies, likes, deleting, reporting, the publish form and publishing),
 * answered from appserver/topic.json. What users add (topics, comments, likes, reports) is kept
 * in that data set; the author of what a request adds is AppServer.user (so "is_self" is computed
 * against it), under the signed-in user's name.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TopicRoutes {
    private TopicRoutes() {
    }

    static void register(AppServer server) {
        // one page of a feed tab (the topics that carry the tab), newest first
        server.route("appnew_topic/topiclist", p -> {
            String tab = AppServer.required(p, "type");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : topics(server)) {
                JSONArray tabs = ((JSONObject) o).getJSONArray("tabs");
                if (tabs != null && tabs.contains(tab)) {
                    found.add(shown((JSONObject) o, p));
                }
            }
            return page(found, p, "page");
        });
        // the user's own topics
        server.route("appnew_topic/mylist", p -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : topics(server)) {
                if (AppServer.user(p).equals(((JSONObject) o).getJSONObject("user").getString("puid"))) {
                    found.add(shown((JSONObject) o, p));
                }
            }
            return page(found, p, "page");
        });
        server.route("appnew_topic/detail", p -> {
            JSONObject topic = topic(server, AppServer.required(p, "tid"));
            JSONObject info = shown(topic, p);
            JSONObject group = group(server, topic.getString("gid"));
            if (group != null) {
                JSONObject shownGroup = new JSONObject(true);
                shownGroup.put("gid", group.getString("gid"));
                shownGroup.put("name", group.getString("name"));
                shownGroup.put("intro", group.getString("intro"));
                shownGroup.put("avatar_sm", group.getString("pic"));
                info.put("group", shownGroup);
            }
            JSONObject detail = new JSONObject();
            detail.put("info", info);
            return detail;
        });
        // one page of a topic's comments, newest first, each with its replies
        server.route("appnew_topic/commentlist", p -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : comments(server, AppServer.required(p, "tid"))) {
                found.add(comment((JSONObject) o, p));
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            return page(found, p, "page");
        });
        // one page (20) of a comment's replies, newest first
        server.route("appnew_topic/replylist", p -> {
            String cid = AppServer.required(p, "cid");
            for (String tid : server.part("topic").getJSONObject("comments").keySet()) {
                for (Object o : comments(server, tid)) {
                    if (cid.equals(((JSONObject) o).getString("cid"))) {
                        List<JSONObject> replies = new ArrayList<>();
                        for (Object r : ((JSONObject) o).getJSONArray("comment_reply")) {
                            replies.add(comment((JSONObject) r, p));
                        }
                        p.put("pagesize", "20");
                        return page(replies, p, "page");
                    }
                }
            }
            throw new AppServer.Failure(AppServer.NOT_FOUND, "评论不存在");
        });
        // a comment (no pcid) or a reply to comment pcid; answers the stored item
        server.route("appnew_topic/addcomment", p -> {
            JSONObject topic = topic(server, AppServer.required(p, "tid"));
            String content = AppServer.required(p, "content").trim();
            if (content.isEmpty()) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "评论不能为空");
            }
            JSONObject item = new JSONObject(true);
            item.put("cid", "c" + System.nanoTime());
            item.put("puid", AppServer.user(p));
            item.put("puidname", MineRoutes.name(server, p));
            item.put("puidheader", "");
            item.put("role", "1");
            item.put("rid", "");
            item.put("tpl", "");
            item.put("content", content);
            item.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            item.put("praise", "0");
            String pcid = p.get("pcid");
            JSONArray comments = comments(server, topic.getString("tid"));
            synchronized (comments) {
                if (pcid == null || pcid.isEmpty()) {
                    item.put("comment_reply", new JSONArray());
                    comments.add(item);
                } else {
                    JSONObject parent = find(comments, pcid);
                    if (parent == null) {
                        throw new AppServer.Failure(AppServer.NOT_FOUND, "评论不存在");
                    }
                    item.put("pcid", pcid);
                    item.put("tpuid", p.getOrDefault("tpuid", parent.getString("puid")));
                    item.put("tpuidname", parent.getString("puidname"));
                    parent.getJSONArray("comment_reply").add(item);
                }
            }
            topic.put("comment", String.valueOf(topic.getIntValue("comment") + 1));
            return comment(item, p);
        });
        // deletes the user's own comment or reply (and a comment's replies with it)
        server.route("appnew_topic/delcomment", p -> {
            String cid = AppServer.required(p, "cid");
            for (String tid : server.part("topic").getJSONObject("comments").keySet()) {
                JSONArray comments = comments(server, tid);
                synchronized (comments) {
                    for (Object o : comments) {
                        JSONObject comment = (JSONObject) o;
                        JSONObject target = cid.equals(comment.getString("cid")) ? comment : find(comment.getJSONArray("comment_reply"), cid);
                        if (target != null) {
                            if (!AppServer.user(p).equals(target.getString("puid"))) {
                                throw new AppServer.Failure(AppServer.BAD_PARAMS, "只能删除自己的评论");
                            }
                            int removed = target == comment ? 1 + comment.getJSONArray("comment_reply").size() : 1;
                            if (target == comment) {
                                comments.remove(comment);
                            } else {
                                comment.getJSONArray("comment_reply").remove(target);
                            }
                            JSONObject topic = topic(server, tid);
                            topic.put("comment", String.valueOf(Math.max(0, topic.getIntValue("comment") - removed)));
                            return "";
                        }
                    }
                }
            }
            throw new AppServer.Failure(AppServer.NOT_FOUND, "评论不存在");
        });
        // deletes the user's own topic
        server.route("appnew_topic/delete", p -> {
            JSONObject topic = topic(server, AppServer.required(p, "tid"));
            if (!AppServer.user(p).equals(topic.getJSONObject("user").getString("puid"))) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "只能删除自己的话题");
            }
            topics(server).remove(topic);
            return "";
        });
        server.route("appnew_topic/praise", p -> praise(server, p, "topic:" + AppServer.required(p, "tid"), topic(server, p.get("tid")), true));
        server.route("appnew_topic/unpraise", p -> praise(server, p, "topic:" + AppServer.required(p, "tid"), topic(server, p.get("tid")), false));
        server.route("appnew_topic/commentpraise", p -> praise(server, p, "comment:" + AppServer.required(p, "cid"), anyComment(server, p.get("cid")), true));
        server.route("appnew_topic/commentunpraise", p -> praise(server, p, "comment:" + AppServer.required(p, "cid"), anyComment(server, p.get("cid")), false));
        server.route("appnew_topic/reportpre", p -> {
            JSONObject pre = new JSONObject();
            pre.put("categorys", server.part("topic").get("reportpre"));
            return pre;
        });
        // keeps a report: type 1 a topic, 2 a comment; category one of reportpre's names
        server.route("appnew_topic/report", p -> {
            String category = AppServer.required(p, "category");
            boolean known = false;
            for (Object o : server.part("topic").getJSONArray("reportpre")) {
                known |= category.equals(((JSONObject) o).getString("name"));
            }
            if (!known) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "请选择举报原因");
            }
            JSONObject report = new JSONObject(true);
            report.put("type", AppServer.required(p, "type"));
            report.put("category", category);
            report.put("puid", p.getOrDefault("puid", ""));
            report.put("relation_id", AppServer.required(p, "relation_id"));
            report.put("by", AppServer.user(p));
            server.part("topic").getJSONArray("reports").add(report);
            return "";
        });
        server.route("appnew_topic/config", p -> server.part("topic").get("config"));
        // publishes a topic: a title, text (or none), images ("a|b"), one tag, a community; a
        // topic with pictures is of type 1
        server.route("appnew_topic/add", p -> {
            JSONObject config = server.part("topic").getJSONObject("config");
            String title = AppServer.required(p, "title");
            // the text may be left out; given, it keeps to its bounds
            String txt = p.getOrDefault("txt", "");
            if (title.length() < config.getIntValue("title_min") || title.length() > config.getIntValue("title_max")
                    || !txt.isEmpty() && (txt.length() < config.getIntValue("txt_min") || txt.length() > config.getIntValue("txt_max"))) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "标题或内容长度不符");
            }
            JSONObject topic = new JSONObject(true);
            String pic = p.getOrDefault("pic", "");
            topic.put("tid", "t" + System.nanoTime());
            topic.put("type", pic.isEmpty() ? "0" : "1");
            topic.put("tabs", new JSONArray(Arrays.asList("newest")));
            topic.put("gid", p.getOrDefault("gid", ""));
            topic.put("title", title);
            topic.put("txt", txt);
            if (!pic.isEmpty()) {
                topic.put("pic", new JSONArray(new ArrayList<>(Arrays.asList(pic.split("\\|")))));
            }
            topic.put("sinaid", p.getOrDefault("sinaid", ""));
            JSONArray tags = new JSONArray();
            for (Object o : config.getJSONArray("tag")) {
                if (((JSONObject) o).getString("id").equals(p.get("tag"))) {
                    tags.add(((JSONObject) o).getString("name"));
                }
            }
            topic.put("tag", tags);
            topic.put("praise", "0");
            topic.put("comment", "0");
            topic.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            topic.put("status", "1");
            topic.put("share_url", "");
            JSONObject user = new JSONObject(true);
            user.put("puid", AppServer.user(p));
            user.put("username", MineRoutes.name(server, p));
            user.put("role", "1");
            topic.put("user", user);
            topics(server).add(topic);
            return shown(topic, p);
        });
    }

    static JSONArray topics(AppServer server) {
        return server.part("topic").getJSONArray("topics");
    }

    static JSONObject topic(AppServer server, String tid) throws AppServer.Failure {
        for (Object o : topics(server)) {
            if (((JSONObject) o).getString("tid").equals(tid)) {
                return (JSONObject) o;
            }
        }
        throw new AppServer.Failure(AppServer.NOT_FOUND, "话题不存在");
    }

    /** The circle {@code gid} of the circles' data set, or null. */
    static JSONObject group(AppServer server, String gid) {
        for (Object o : server.part("circle").getJSONArray("groups")) {
            if (((JSONObject) o).getString("gid").equals(gid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A topic as the feed shows it to the requesting user. */
    static JSONObject shown(JSONObject topic, Map<String, String> p) {
        JSONObject item = topic.clone();
        item.remove("tabs");
        JSONObject group = group(AppServer.get(), topic.getString("gid"));
        item.put("group_name", group == null ? "" : group.getString("name"));
        item.put("group_pic", group == null ? "" : group.getString("pic"));
        JSONObject user = item.getJSONObject("user").clone();
        user.put("is_self", AppServer.user(p).equals(user.getString("puid")) ? "1" : "0");
        item.put("user", user);
        // whether the user follows its author (the server's favourites, as the follow button keeps them)
        item.put("is_follow", AppServer.get().isFavourite(p, "person", user.getString("puid")) ? "1" : "0");
        item.put("is_praise", praised(p).contains("topic:" + topic.getString("tid")) ? "1" : "0");
        return item;
    }

    private static JSONObject comment(JSONObject comment, Map<String, String> p) {
        JSONObject item = comment.clone();
        item.put("is_self", AppServer.user(p).equals(comment.getString("puid")) ? "1" : "0");
        item.put("is_praise", praised(p).contains("comment:" + comment.getString("cid")) ? "1" : "0");
        if (comment.containsKey("comment_reply")) {
            JSONArray replies = new JSONArray();
            for (Object o : comment.getJSONArray("comment_reply")) {
                replies.add(comment((JSONObject) o, p));
            }
            item.put("comment_reply", replies);
            item.put("reply", String.valueOf(replies.size()));
        }
        return item;
    }

    private static JSONArray comments(AppServer server, String tid) {
        JSONObject all = server.part("topic").getJSONObject("comments");
        synchronized (all) {
            JSONArray comments = all.getJSONArray(tid);
            if (comments == null) {
                comments = new JSONArray();
                all.put(tid, comments);
            }
            return comments;
        }
    }

    private static JSONObject find(JSONArray items, String cid) {
        for (Object o : items) {
            if (cid.equals(((JSONObject) o).getString("cid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject anyComment(AppServer server, String cid) throws AppServer.Failure {
        for (String tid : server.part("topic").getJSONObject("comments").keySet()) {
            for (Object o : comments(server, tid)) {
                JSONObject comment = (JSONObject) o;
                JSONObject target = cid.equals(comment.getString("cid")) ? comment : find(comment.getJSONArray("comment_reply"), cid);
                if (target != null) {
                    return target;
                }
            }
        }
        throw new AppServer.Failure(AppServer.NOT_FOUND, "评论不存在");
    }

    private static JSONArray praised(Map<String, String> p) {
        JSONObject all = AppServer.data("topic").getJSONObject("praised");
        synchronized (all) {
            JSONArray mine = all.getJSONArray(AppServer.user(p));
            if (mine == null) {
                mine = new JSONArray();
                all.put(AppServer.user(p), mine);
            }
            return mine;
        }
    }

    /** Likes or unlikes {@code item} once per user; its "praise" count follows. */
    private static Object praise(AppServer server, Map<String, String> p, String key, JSONObject item, boolean add) {
        JSONArray mine = praised(p);
        synchronized (mine) {
            if (add && !mine.contains(key)) {
                mine.add(key);
                item.put("praise", String.valueOf(item.getIntValue("praise") + 1));
            } else if (!add && mine.remove(key)) {
                item.put("praise", String.valueOf(Math.max(0, item.getIntValue("praise") - 1)));
            }
        }
        return "";
    }

    /** One page of {@code all} as {"total_page", "list"}; page from {@code pageName}, size from "pagesize" (10). */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p, String pageName) throws AppServer.Failure {
        all.sort((a, b) -> b.getString("ctime") == null ? 0 : Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        int page = Integer.parseInt(AppServer.required(p, pageName));
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        JSONObject answer = new JSONObject();
        answer.put("total_page", (all.size() + size - 1) / size);
        answer.put("list", new JSONArray(new ArrayList<>(QuestionRoutes.page(all, page, size))));
        return answer;
    }
}
