/*
 * Part of the stand-in app server (see AppServer): sign-in by SMS code and the Mine tab. The server
 * issues a random six-digit code per phone number, keeps it ("sms" of appserver/mine.json) and signs
 * in only with that code; a sign-in opens a session (token -> user) that the other paths read.
 * Also the Mine tab's lists: my follows and fans, my replies, circles and notices, and feedback.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class MineRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private MineRoutes() {
    }

    static void register(AppServer server) {
        JSONObject mine = server.part("mine");
        server.route("appnew_user/sendcode", p -> {
            String mobile = AppServer.required(p, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "手机号格式不正确");
            }
            synchronized (mine) {
                // The code is only kept in the data set and never sent to the phone, as a real SMS
                // sign-in service does; a second sendcode for the same number replaces it.
                mine.getJSONObject("sms").put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return "";
        });
        server.route("appnew_user/passportlogin", p -> signIn(mine, AppServer.required(p, "username"), p.get("pwd")));
        // my header and counts: my topics, whom and what I follow, who follows me
        server.route("appnew_user/myinfo", p -> {
            synchronized (mine) {
                JSONObject user = signedIn(mine, p);
                int fans = 0;
                for (Object o : mine.getJSONArray("users")) {
                    for (Object f : ((JSONObject) o).getJSONArray("follows")) {
                        JSONObject follow = (JSONObject) f;
                        if ("person".equals(follow.getString("type")) && user.getString("puid").equals(follow.getString("id"))) {
                            fans++;
                        }
                    }
                }
                JSONObject info = new JSONObject();
                info.put("puid", user.getString("puid"));
                info.put("username", user.getString("username"));
                info.put("mobile", user.getString("mobile"));
                info.put("headerurl", user.getString("headerurl"));
                info.put("topic", String.valueOf(user.getJSONArray("topics").size()));
                // whom and what I follow: the communities and people kept among my favourites, as 我的关注 lists them
                int followed = 0;
                Set<String> kept = server.favourites(AppServer.user(p));
                synchronized (kept) {
                    for (String key : kept) {
                        followed += key.startsWith("home:") && community(server, key.substring(5)) != null
                                || key.startsWith("person:") && person(server, mine, key.substring(7)) != null ? 1 : 0;
                    }
                }
                info.put("followed", String.valueOf(followed));
                info.put("fans", String.valueOf(fans));
                info.put("role", user.getIntValue("role"));
                info.put("tpl", user.getIntValue("tpl"));
                JSONObject answer = new JSONObject();
                answer.put("user", info);
                return answer;
            }
        });
        // my name or avatar, as given
        server.route("appnew_user/editpassport", p -> {
            synchronized (mine) {
                JSONObject user = signedIn(mine, p);
                for (String field : new String[]{"username", "headerurl"}) {
                    if (p.containsKey(field)) {
                        if (p.get(field).trim().isEmpty()) {
                            throw new AppServer.Failure(AppServer.BAD_PARAMS, "username".equals(field) ? "昵称不能为空" : "头像不能为空");
                        }
                        user.put(field, p.get(field).trim());
                    }
                }
                return "";
            }
        });
        pushRoutes(server, mine);
        // feedback: its text (5 to 500 characters) and a phone number to answer on, kept with the device it came from
        server.route("other/feedback", p -> {
            String content = AppServer.required(p, "content");
            String contact = AppServer.required(p, "contact");
            if (content.length() < 5 || content.length() > 500 || !contact.matches("1\\d{10}")) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "请输入5-500个字和正确手机号");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("content", content);
            feedback.put("contact", contact);
            feedback.put("osversion", p.get("osversion"));
            feedback.put("eqtype", p.get("eqtype"));
            feedback.put("user", AppServer.user(p));
            synchronized (mine) {
                mine.getJSONArray("feedback").add(feedback);
            }
            return "";
        });
        followRoutes(server, mine);
        postRoutes(server);
        // the account is cancelled: the user, its sessions and its follows by others are gone
        server.route("appnew_user/canceluser", p -> {
            synchronized (mine) {
                JSONObject user = signedIn(mine, p);
                mine.getJSONArray("users").remove(user);
                mine.getJSONObject("sessions").values().removeIf(user.getString("puid")::equals);
                for (Object o : mine.getJSONArray("users")) {
                    ((JSONObject) o).getJSONArray("follows").removeIf(f -> "person".equals(((JSONObject) f).getString("type")) && user.getString("puid").equals(((JSONObject) f).getString("id")));
                }
                return "";
            }
        });
    }

    /**
     * My follows: the communities ("home") and people ("person": agents, role 1, or users) kept among the
     * server's favourites of the request's token, and my fans (the users who follow me); a page of them
     * (q "n<page>-m<size>"). The other kinds stay with the server's own favourites path.
     */
    private static void followRoutes(AppServer server, JSONObject mine) {
        AppServer.Handler others = server.handler("appnew_ufavorite/index");
        server.route("appnew_ufavorite/index", p -> {
            String type = AppServer.required(p, "type");
            if (type.endsWith("house")) {
                // a saved house as the list shows it: its title, rooms and area, tags, price
                JSONArray houses = new JSONArray();
                for (Object o : (JSONArray) others.answer(p)) {
                    JSONObject house = ((JSONObject) o).clone();
                    houses.add(house);
                    house.put("name", house.getString("housetitle"));
                    house.put("description", house.getString("roomtypemiddle") + " " + house.getString("buildingarea") + "㎡");
                    house.put("tag", house.get("tagnames"));
                    house.put("unitprice", type.equals("salehouse") ? Math.round(house.getDoubleValue("price") * 10000 / house.getDoubleValue("buildingarea")) + "元/㎡" : "");
                    house.put("trade", "0");
                    house.put("status", "1");
                    house.put("rise", "1");
                }
                return houses;
            }
            if (!type.equals("home") && !type.startsWith("followed") && !type.startsWith("fans")) {
                return others.answer(p);
            }
            JSONArray items = new JSONArray();
            synchronized (mine) {
                if (type.startsWith("fans")) {
                    String me = signedIn(mine, p).getString("puid");
                    for (Object o : mine.getJSONArray("users")) {
                        JSONObject user = (JSONObject) o;
                        boolean follows = user.getJSONArray("follows").stream().anyMatch(f -> "person".equals(((JSONObject) f).getString("type")) && me.equals(((JSONObject) f).getString("id")));
                        for (Map.Entry<String, Object> session : mine.getJSONObject("sessions").entrySet()) {
                            follows |= user.getString("puid").equals(session.getValue()) && server.isFavourite(Map.of("token", session.getKey()), "person", me);
                        }
                        if (follows && user.getIntValue("role") == (type.endsWith("agent") ? 1 : 0)) {
                            items.add(person(mine, user));
                        }
                    }
                } else {
                    Set<String> kept = server.favourites(AppServer.user(p));
                    synchronized (kept) {
                        String model = type.equals("home") ? "home:" : "person:";
                        for (String key : kept) {
                            JSONObject item = !key.startsWith(model) ? null : type.equals("home") ? community(server, key.substring(5)) : person(server, mine, key.substring(7));
                            if (item != null && (type.equals("home") || item.getIntValue("role") == (type.endsWith("agent") ? 1 : 0))) {
                                items.add(item);
                            }
                        }
                    }
                }
            }
            String[] q = p.getOrDefault("q", "n1-m10").substring(1).split("-m");
            int size = Integer.parseInt(q[1]);
            int from = Math.min(items.size(), (Integer.parseInt(q[0]) - 1) * size);
            return new JSONArray(items.subList(from, Math.min(items.size(), from + size)));
        });
    }

    /**
     * What others wrote to me and what I wrote: my replies (appnew_topic/mycomment, the comments and
     * replies of {@code puid} under any topic), my circles (those whose followers hold me) and my notices
     * (appnew_notice/index: msgtype 2, comments on my topics and replies to my comments; 3, answers to my
     * questions), newest first, a page at a time.
     */
    private static void postRoutes(AppServer server) {
        server.route("appnew_topic/mycomment", p -> {
            String puid = p.getOrDefault("puid", "").isEmpty() ? AppServer.user(p) : p.get("puid");
            List<JSONObject> replies = new ArrayList<>();
            for (Object t : TopicRoutes.topics(server)) {
                for (JSONObject comment : comments(server, (JSONObject) t)) {
                    if (puid.equals(comment.getString("puid"))) {
                        JSONObject item = new JSONObject();
                        item.put("headerurl", comment.getString("puidheader"));
                        item.put("puidname", comment.getString("puidname"));
                        item.put("ctime", comment.getLongValue("ctime"));
                        item.put("ctime_text", date(comment.getLongValue("ctime")));
                        item.put("content", comment.getString("content"));
                        item.put("topicinfo", TopicRoutes.shown((JSONObject) t, p).toJSONString());
                        replies.add(item);
                    }
                }
            }
            replies.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            JSONObject answer = new JSONObject();
            answer.put("list", QuestionRoutes.page(replies, page, PAGE_SIZE));
            answer.put("total_page", (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return answer;
        });
        server.route("appnew_group/mygroup", p -> {
            List<JSONObject> circles = new ArrayList<>();
            for (Object o : server.part("circle").getJSONArray("groups")) {
                JSONObject group = (JSONObject) o;
                if (group.getJSONArray("followers").contains(AppServer.user(p))) {
                    JSONObject item = new JSONObject();
                    for (String field : new String[]{"gid", "name", "pic", "intro"}) {
                        item.put(field, group.getString(field));
                    }
                    circles.add(item);
                }
            }
            return QuestionRoutes.page(circles, Integer.parseInt(AppServer.required(p, "currentpage")), Integer.parseInt(AppServer.required(p, "pagesize")));
        });
        server.route("appnew_notice/index", p -> {
            String me = AppServer.user(p);
            List<JSONObject> notices = new ArrayList<>();
            if ("3".equals(AppServer.required(p, "msgtype"))) {
                for (Object o : server.part("question").getJSONArray("questions")) {
                    JSONObject question = (JSONObject) o;
                    for (Object a : me.equals(question.getString("asker")) ? question.getJSONArray("answers") : new JSONArray()) {
                        JSONObject answer = (JSONObject) a;
                        JSONObject item = new JSONObject();
                        item.put("questionid", question.getString("id"));
                        item.put("title", question.getString("title"));
                        item.put("ctime", answer.getLongValue("ctime"));
                        item.put("cdate", date(answer.getLongValue("ctime")));
                        item.put("answer", answer.getString("content"));
                        item.put("status", "1");
                        item.put("userinfo", userInfo(question.getString("asker"), question.getString("user"), ""));
                        item.put("answeruserinfo", userInfo(answer.getString("rid"), answer.getString("username"), answer.getString("headerurl")));
                        notices.add(item);
                    }
                }
            } else {
                for (Object t : TopicRoutes.topics(server)) {
                    JSONObject topic = (JSONObject) t;
                    for (JSONObject comment : comments(server, topic)) {
                        JSONObject parent = comment.containsKey("pcid") ? byCid(server, topic, comment.getString("pcid")) : null;
                        boolean toMe = parent == null ? me.equals(topic.getJSONObject("user").getString("puid")) : me.equals(comment.getString("tpuid"));
                        if (toMe && !me.equals(comment.getString("puid"))) {
                            JSONObject item = new JSONObject();
                            item.put("user", userInfo(comment.getString("puid"), comment.getString("puidname"), comment.getString("puidheader")));
                            if (parent != null) {
                                item.put("beuser", userInfo(me, comment.getString("tpuidname"), ""));
                                item.put("comment", parent.getString("content"));
                            }
                            item.put("ctime", comment.getLongValue("ctime"));
                            item.put("cdate", date(comment.getLongValue("ctime")));
                            item.put("reply", comment.getString("content"));
                            item.put("topic", TopicRoutes.shown(topic, p).toJSONString());
                            notices.add(item);
                        }
                    }
                }
            }
            notices.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            return QuestionRoutes.page(notices, Integer.parseInt(AppServer.required(p, "currentpage")), Integer.parseInt(AppServer.required(p, "pagesize")));
        });
    }

    private static final int PAGE_SIZE = 10;

    /** The comments of a topic and their replies, in order. */
    private static List<JSONObject> comments(AppServer server, JSONObject topic) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray comments = server.part("topic").getJSONObject("comments").getJSONArray(topic.getString("tid"));
        for (Object o : comments == null ? new JSONArray() : comments) {
            all.add((JSONObject) o);
            JSONArray replies = ((JSONObject) o).getJSONArray("comment_reply");
            for (Object r : replies == null ? new JSONArray() : replies) {
                all.add((JSONObject) r);
            }
        }
        return all;
    }

    private static JSONObject byCid(AppServer server, JSONObject topic, String cid) {
        for (JSONObject comment : comments(server, topic)) {
            if (cid.equals(comment.getString("cid"))) {
                return comment;
            }
        }
        return null;
    }

    private static JSONObject userInfo(String puid, String username, String headerurl) {
        JSONObject user = new JSONObject();
        user.put("puid", puid);
        user.put("username", username);
        user.put("headerurl", headerurl);
        return user;
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }

    /** A community of the data set, as a followed community. */
    private static JSONObject community(AppServer server, String sinaid) {
        JSONObject c = DetailRoutes.find(server, "communities", "sinaid", sinaid);
        if (c == null) {
            return null;
        }
        int houses = DetailRoutes.count(server, "sinaid", sinaid, 1);
        JSONObject item = new JSONObject();
        item.put("id", sinaid);
        item.put("name", c.getString("communityname"));
        item.put("pic", c.getString("picurl"));
        item.put("ulive", "0");
        item.put("district", c.getString("district"));
        item.put("newHousingCount", String.valueOf(houses));
        item.put("salecount", houses + "套在售");
        item.put("reccount", "");
        JSONArray prices = c.getJSONArray("avgpricelist");
        item.put("avgprice", prices.getString(prices.size() - 1));
        item.put("gouprate", String.format("%.2f%%", (prices.getDoubleValue(prices.size() - 1) / prices.getDoubleValue(prices.size() - 2) - 1) * 100));
        item.put("ratesign", String.valueOf(prices.getDoubleValue(prices.size() - 1) / prices.getDoubleValue(prices.size() - 2)));
        return item;
    }

    /** A user as a follow or fan row: status "1" while the account stands. */
    private static JSONObject person(JSONObject mine, JSONObject user) {
        if (user == null) {
            return null;
        }
        int fans = 0;
        for (Object o : mine.getJSONArray("users")) {
            fans += ((JSONObject) o).getJSONArray("follows").stream().anyMatch(f -> user.getString("puid").equals(((JSONObject) f).getString("id"))) ? 1 : 0;
        }
        JSONObject item = new JSONObject();
        item.put("puid", user.getString("puid"));
        item.put("rid", user.getString("puid"));
        item.put("imid", user.getString("puid"));
        item.put("tpl", user.getString("tpl"));
        item.put("role", user.getString("role"));
        item.put("name", user.getString("username"));
        item.put("pic", user.getString("headerurl"));
        item.put("mobile", user.getString("mobile"));
        item.put("status", "1");
        item.put("topic", String.valueOf(user.getJSONArray("topics").size()));
        item.put("fans", String.valueOf(fans));
        for (String field : new String[]{"companyname", "worktime", "tradecount", "mark", "markcount", "is_reliable"}) {
            item.put(field, user.getString(field));
        }
        return item;
    }

    /**
     * The person {@code puid} as a follow row: a user, or an agent of the listings (detail.json, by
     * its rid, as a topic names its author) made a user of role 1 with its topics and its shop's
     * deals and evaluations; null when neither.
     */
    private static JSONObject person(AppServer server, JSONObject mine, String puid) {
        JSONObject user = byPuid(mine, puid);
        JSONObject agent = user == null ? DetailRoutes.find(server, "agents", "rid", puid) : null;
        if (agent == null) {
            return person(mine, user);
        }
        JSONObject shop = server.part("agent_shop").getJSONObject("shops").getJSONObject(puid);
        user = new JSONObject();
        user.put("puid", puid);
        user.put("username", agent.getString("username"));
        user.put("headerurl", agent.getString("picurl"));
        user.put("mobile", agent.getString("phone"));
        user.put("role", 1);
        user.put("tpl", agent.getString("tpl"));
        user.put("companyname", agent.getString("totalname"));
        user.put("worktime", agent.getString("work"));
        user.put("mark", agent.getString("mark"));
        user.put("is_reliable", agent.getString("is_reliable"));
        user.put("tradecount", String.valueOf(shop == null || !shop.containsKey("deals") ? 0 : shop.getJSONArray("deals").size()));
        user.put("markcount", String.valueOf(shop == null || !shop.containsKey("comments") ? 0 : shop.getJSONArray("comments").size()));
        JSONArray topics = new JSONArray();
        for (Object t : TopicRoutes.topics(server)) {
            if (puid.equals(((JSONObject) t).getJSONObject("user").getString("puid"))) {
                topics.add(((JSONObject) t).getString("tid"));
            }
        }
        user.put("topics", topics);
        JSONObject item = person(mine, user);
        item.put("imid", agent.getString("im_id"));
        return item;
    }

    private static JSONObject byPuid(JSONObject mine, String puid) {
        for (Object o : mine.getJSONArray("users")) {
            if (puid.equals(((JSONObject) o).getString("puid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Push options of one IM user: tags 201 (news), 202 (remind), 203 (houses); bit tag%100-1 of its mask set = off. */
    private static void pushRoutes(AppServer server, JSONObject mine) {
        server.route("appnew_other/getimpushnotify", p -> {
            synchronized (mine) {
                int mask = mine.getJSONObject("pushnotify").getIntValue(p.getOrDefault("imid", ""));
                JSONArray options = new JSONArray();
                for (int tag = 201; tag <= 203; tag++) {
                    JSONObject option = new JSONObject();
                    option.put("tag", String.valueOf(tag));
                    option.put("not_notify", (mask >> (tag % 100 - 1) & 1) == 1 ? "1" : "0");
                    options.add(option);
                }
                return options;
            }
        });
        server.route("appnew_other/changeimpushnotify", p -> {
            int mask = (int) Double.parseDouble(AppServer.required(p, "notnotify"));
            synchronized (mine) {
                mine.getJSONObject("pushnotify").put(p.getOrDefault("imid", ""), mask);
            }
            return "";
        });
    }

    /**
     * Signs {@code mobile} in with the code the server sent it (once): the user of that number, made
     * on the first sign-in, gets a new session. The Mine tab and the selling screens sign in here.
     */
    static JSONObject signIn(JSONObject mine, String mobile, String code) throws AppServer.Failure {
        synchronized (mine) {
            if (code == null || code.isEmpty()) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "请输入验证码");
            }
            if (!code.equals(mine.getJSONObject("sms").getString(mobile))) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "验证码错误");
            }
            mine.getJSONObject("sms").remove(mobile);
            JSONObject user = byMobile(mine, mobile);
            boolean isNew = user == null;
            if (isNew) {
                user = new JSONObject();
                user.put("puid", "u" + UUID.randomUUID().toString().substring(0, 8));
                user.put("mobile", mobile);
                user.put("username", "用户" + mobile.substring(7));
                user.put("headerurl", "");
                user.put("gender", "");
                user.put("role", 0);
                user.put("tpl", 0);
                user.put("topics", new JSONArray());
                user.put("follows", new JSONArray());
                mine.getJSONArray("users").add(user);
            }
            String token = UUID.randomUUID().toString();
            mine.getJSONObject("sessions").put(token, user.getString("puid"));
            JSONObject answer = new JSONObject();
            answer.put("id", user.getString("puid"));
            answer.put("puid", user.getString("puid"));
            answer.put("token", token);
            answer.put("mobile", mobile);
            answer.put("username", user.getString("username"));
            answer.put("headerurl", user.getString("headerurl"));
            answer.put("gender", user.getString("gender"));
            answer.put("role", user.getIntValue("role"));
            answer.put("isNew", isNew ? "1" : "0");
            answer.put("imid", user.getString("puid"));
            answer.put("rong_uid", user.getString("puid"));
            answer.put("imtoken", "im-" + user.getString("puid"));
            return answer;
        }
    }

    /** The user whose session the request's token names. */
    static JSONObject signedIn(JSONObject mine, Map<String, String> params) throws AppServer.Failure {
        String puid = mine.getJSONObject("sessions").getString(AppServer.user(params));
        for (Object o : mine.getJSONArray("users")) {
            if (((JSONObject) o).getString("puid").equals(puid)) {
                return (JSONObject) o;
            }
        }
        throw new AppServer.Failure(NOT_SIGNED_IN, "请先登录");
    }

    static final int NOT_SIGNED_IN = 401;

    /** The name that what a request adds goes under: the signed-in user's, or "我" when its token names no session. */
    static String name(AppServer server, Map<String, String> params) {
        JSONObject mine = server.part("mine");
        synchronized (mine) {
            try {
                return signedIn(mine, params).getString("username");
            } catch (AppServer.Failure signedOut) {
                return "我";
            }
        }
    }

    private static JSONObject byMobile(JSONObject mine, String mobile) {
        for (Object o : mine.getJSONArray("users")) {
            if (mobile.equals(((JSONObject) o).getString("mobile"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
