/*
 * Part of the stand-in app server (see AppServer): the paths of the chat with agents (IM token for
 * a signed-in user, a chat user's profile and online state, the relay of text messages, the
 * message log and the recommended houses), answered from appserver/chat.json and the agents that the listings and
 * communities of appserver/detail.json name (DetailRoutes). What users send is kept in its "sent"
 * list, the log in its "logs" list; its "recommend" list names the recommended houses.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(AppServer server) {
        // the token that connects the user's IM id: "<imid>@<signature>"; the name shown is the
        // user's name, else the masked mobile
        server.route("other/gettoken", p -> {
            String uid = AppServer.required(p, "uid");
            String mobile = p.getOrDefault("mobile", "");
            JSONObject answer = new JSONObject();
            answer.put("token", uid + "@" + Integer.toHexString((uid + "|" + mobile).hashCode()));
            answer.put("sname", p.containsKey("user") ? p.get("user")
                    : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : uid);
            return answer;
        });
        server.route("appnew_other/getiminfo", p -> user(server, AppServer.required(p, "id")));
        server.route("other/getimstat", p -> {
            JSONObject answer = new JSONObject();
            answer.put("status", user(server, AppServer.required(p, "id")).getString("online"));
            return answer;
        });
        // a text message relayed to its receiver: kept with its time, in the order sent
        server.route("appnew_other/imsendmsg", p -> {
            user(server, AppServer.required(p, "tuid"));
            JSONObject message = new JSONObject(true);
            message.put("fuid", AppServer.required(p, "fuid"));
            message.put("tuid", p.get("tuid"));
            message.put("msgType", AppServer.required(p, "msgType"));
            message.put("content", JSON.parseObject(AppServer.required(p, "content")));
            message.put("time", System.currentTimeMillis());
            add(server, "sent", message);
            return "";
        });
        server.route("appnew_other/imlog", p -> {
            add(server, "logs", new JSONObject(new java.util.LinkedHashMap<String, Object>(p)));
            return "";
        });
        // the recommended houses (好房推荐) of the city asked, as the lists show them
        server.route("appnew_index/recommend", p -> {
            String city = AppServer.required(p, "citycode");
            JSONArray houses = new JSONArray();
            for (Object id : server.part("chat").getJSONArray("recommend")) {
                JSONObject house = DetailRoutes.find(server, "houses", "id", (String) id);
                if (house != null && city.equals(house.getString("citycode"))) {
                    houses.add(DetailRoutes.listing(server, house));
                }
            }
            return houses;
        });
    }

    static JSONObject user(AppServer server, String imid) throws AppServer.Failure {
        for (Object o : server.part("chat").getJSONArray("users")) {
            if (imid.equals(((JSONObject) o).getString("imid"))) {
                return (JSONObject) o;
            }
        }
        JSONObject agent = DetailRoutes.find(server, "agents", "im_id", imid);
        if (agent == null) {
            throw new AppServer.Failure(AppServer.NOT_FOUND, "用户不存在");
        }
        // a listing's agent, with the names of the communities they serve
        StringBuilder communities = new StringBuilder();
        String city = "";
        for (Object id : agent.getJSONArray("communities")) {
            JSONObject community = DetailRoutes.find(server, "communities", "sinaid", (String) id);
            communities.append(community.getString("communityname")).append(',');
            city = community.getString("citycode");
        }
        JSONObject user = new JSONObject(true);
        user.put("imid", imid);
        user.put("username", agent.getString("username"));
        user.put("companyname", agent.getString("companyname"));
        user.put("mycommunity", communities.toString());
        user.put("housetype", "");
        user.put("citycode", city);
        user.put("picurl", agent.getString("picurl"));
        user.put("tpl", agent.getString("tpl"));
        user.put("role", agent.getString("role"));
        user.put("rid", agent.getString("rid"));
        user.put("agentid", agent.getString("agentid"));
        user.put("robot", "0");
        user.put("mobile", agent.getString("phone"));
        user.put("online", agent.getString("im_status"));
        return user;
    }

    private static void add(AppServer server, String list, JSONObject item) {
        JSONArray items = server.part("chat").getJSONArray(list);
        synchronized (items) {
            items.add(item);
        }
    }
}
