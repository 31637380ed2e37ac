/*
 * Part of the stand-in app server (see AppServer): sign-in by SMS code and the Mine tab. The server
 * issues a random six-digit code per phone number, keeps it ("sms" of appserver/mine.json) and signs
 * in only with that code; a sign-in opens a session (token -> user) that the other paths read.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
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
                mine.getJSONObject("sms").put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            return "";
        });
        server.route("appnew_user/passportlogin", p -> {
            String mobile = AppServer.required(p, "username");
            String code = p.get("pwd");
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
        });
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
                info.put("followed", String.valueOf(user.getJSONArray("follows").size()));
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

    private static JSONObject byMobile(JSONObject mine, String mobile) {
        for (Object o : mine.getJSONArray("users")) {
            if (mobile.equals(((JSONObject) o).getString("mobile"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
