/*
 * Part of the stand-in app server (see AppServer): the paths of the app's own IM library (the IM
 * token of the signed-in user, the profiles of IM users) and the common config that offers the
 * community robot, answered from the sign-in sessions (appserver/mine.json) and the replacement IM
 * server (its tokens and its robot).
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imservice.server.ImServer;

import java.util.Arrays;
import java.util.List;

final class ImRoutes {
    private ImRoutes() {
    }

    static void register(AppServer server) {
        // the IM token of the user whose session the request's token names, with the user's IM id,
        // name and avatar
        server.route("im/token", p -> {
            JSONObject mine = server.part("mine");
            JSONObject user;
            synchronized (mine) {
                user = MineRoutes.signedIn(mine, p);
            }
            String imid = imid(user.getString("puid"));
            JSONObject answer = new JSONObject();
            answer.put("token", ImServer.tokenFor(imid));
            answer.put("id", imid);
            answer.put("name", user.getString("username"));
            answer.put("portrait", user.getString("headerurl"));
            return answer;
        });
        // the profiles of the given IM ids that are known (users, then the robots), in the order asked
        server.route("im/users", p -> {
            List<String> imids = Arrays.asList(AppServer.required(p, "imids").split(","));
            JSONArray list = new JSONArray();
            for (String imid : imids) {
                JSONObject profile = profile(server, imid);
                if (profile != null) {
                    list.add(profile);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            return answer;
        });
        // the robot entry of the community page: the IM server's robot
        server.route("appnew_index/common", p -> {
            JSONObject answer = new JSONObject();
            answer.put("isRobot", "1");
            answer.put("robotImid", ImServer.getInstance().getRobot().getString("imid"));
            return answer;
        });
    }

    /**
     * The IM id of the user {@code puid}: the IM server's history carries user ids as numbers, so a
     * puid that is no number is numbered from its hash.
     */
    static String imid(String puid) {
        return puid.matches("\\d+") ? puid : String.valueOf(puid.hashCode() & 0x7fffffffL);
    }

    private static JSONObject profile(AppServer server, String imid) {
        JSONObject mine = server.part("mine");
        synchronized (mine) {
            for (Object o : mine.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (imid.equals(imid(user.getString("puid")))) {
                    JSONObject profile = new JSONObject();
                    profile.put("id", imid);
                    profile.put("name", user.getString("username"));
                    profile.put("portrait", user.getString("headerurl"));
                    return profile;
                }
            }
        }
        JSONObject robot = ImServer.getInstance().getRobot();
        if (imid.equals(robot.getString("imid"))) {
            JSONObject profile = new JSONObject();
            profile.put("id", imid);
            profile.put("name", robot.getString("name"));
            profile.put("portrait", robot.getString("portrait"));
            return profile;
        }
        return null;
    }
}
