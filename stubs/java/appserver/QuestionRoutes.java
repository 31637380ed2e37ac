/*
 * Part of the stand-in app server (see AppServer): the paths of questions and answers (the Q&A
 * home's preset, the question lists and the keyword search, a question's detail, asking a
 * question, the communities it can be about and the asker's own questions), answered from
 * appserver/question.json. Asked questions are kept in that data set.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class QuestionRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.of("Asia/Shanghai"));

    private QuestionRoutes() {
    }

    static void register(AppServer server) {
        // banners, counts (agents, askers, questions), the list tabs and the category options
        server.route("appnew_ask/preset", p -> {
            JSONObject data = server.part("question");
            JSONArray questions = data.getJSONArray("questions");
            Set<String> askers = new LinkedHashSet<>();
            for (Object o : questions) {
                askers.add(((JSONObject) o).getString("asker"));
            }
            JSONObject counts = new JSONObject();
            counts.put("expert", String.valueOf(data.getJSONArray("agents").size()));
            counts.put("questionuser", String.valueOf(askers.size()));
            counts.put("question", String.valueOf(questions.size()));
            JSONObject preset = new JSONObject();
            preset.put("pic", data.get("pic"));
            preset.put("counts", counts);
            preset.put("seltag", data.get("seltag"));
            preset.put("option", data.get("option"));
            return preset;
        });
        // q = "nPage-mSize[-tTab][-pCategory][-cSubcategory][-oKeyword]"; tab 2 holds the
        // unanswered questions, category 0 is all of them; newest first
        server.route("appnew_ask/index", p -> {
            Map<String, String> q = query(AppServer.required(p, "q"));
            List<JSONObject> found = new ArrayList<>();
            for (Object o : server.part("question").getJSONArray("questions")) {
                JSONObject question = (JSONObject) o;
                if ("2".equals(q.get("t")) && !question.getJSONArray("answers").isEmpty()
                        || q.containsKey("p") && !"0".equals(q.get("p")) && !q.get("p").equals(question.getString("category"))
                        || q.containsKey("c") && !q.get("c").equals(question.getString("child"))
                        || q.containsKey("o") && !question.getString("title").contains(q.get("o"))) {
                    continue;
                }
                found.add(question);
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONArray list = new JSONArray();
            for (JSONObject question : page(found, Integer.parseInt(q.get("n")), Integer.parseInt(q.get("m")))) {
                JSONArray answers = question.getJSONArray("answers");
                JSONObject answer = best(answers);
                JSONObject item = new JSONObject(true);
                item.put("id", question.getString("id"));
                item.put("title", question.getString("title"));
                item.put("answercount", String.valueOf(answers.size()));
                item.put("date", date(question));
                item.put("answer", answer == null ? "" : answer.getString("username"));
                item.put("answercontent", answer == null ? "" : answer.getString("content"));
                item.put("tag", tags(server, question));
                list.add(item);
            }
            return list;
        });
        // the question (first page only), its best answer, a page of the other answers and up to
        // three other questions of its category
        server.route("appnew_ask/detail", p -> {
            JSONObject question = question(server, AppServer.required(p, "id"));
            int page = Integer.parseInt(AppServer.required(p, "currentpage"));
            int size = Integer.parseInt(AppServer.required(p, "pagesize"));
            JSONArray answers = question.getJSONArray("answers");
            JSONObject best = null;
            List<JSONObject> others = new ArrayList<>();
            for (Object o : answers) {
                JSONObject answer = (JSONObject) o;
                if (answer.getBooleanValue("best")) {
                    best = answer;
                } else {
                    others.add(answer);
                }
            }
            JSONObject detail = new JSONObject(true);
            if (page == 1) {
                JSONObject ask = new JSONObject(true);
                ask.put("id", question.getString("id"));
                ask.put("title", question.getString("title"));
                ask.put("content", question.getString("content"));
                ask.put("user", question.getString("user"));
                ask.put("date", date(question));
                ask.put("answercount", answers.size());
                ask.put("tag", tags(server, question));
                detail.put("askData", ask);
                detail.put("bestanswer", best == null ? null : answer(best));
            }
            JSONArray answerData = new JSONArray();
            for (JSONObject answer : page(others, page, size)) {
                answerData.add(answer(answer));
            }
            detail.put("answerData", answerData);
            JSONArray related = new JSONArray();
            for (Object o : server.part("question").getJSONArray("questions")) {
                JSONObject other = (JSONObject) o;
                if (related.size() < 3 && other != question && other.getString("category").equals(question.getString("category"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", other.getString("id"));
                    item.put("title", other.getString("title"));
                    item.put("answercount", other.getJSONArray("answers").size());
                    item.put("cdate", date(other));
                    related.add(item);
                }
            }
            detail.put("categoryQuestion", related);
            return detail;
        });
        // the category tags and the length limits of the ask form
        server.route("appnew_ask/askpreset", p -> {
            JSONObject data = server.part("question");
            JSONArray tags = new JSONArray();
            for (Object o : data.getJSONArray("option")) {
                JSONObject option = (JSONObject) o;
                if (!"0".equals(option.getString("id"))) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("id", option.getString("id"));
                    tag.put("name", option.getString("name"));
                    tags.add(tag);
                }
            }
            JSONObject preset = data.getJSONObject("limits").clone();
            preset.put("tag", tags);
            return preset;
        });
        // stores the question and answers how many agents of its category it was sent to
        server.route("appnew_ask/add", p -> {
            JSONObject data = server.part("question");
            String title = AppServer.required(p, "title");
            String category = AppServer.required(p, "category");
            JSONObject limits = data.getJSONObject("limits");
            if (title.length() < limits.getIntValue("title_min") || title.length() > limits.getIntValue("title_max")) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "标题长度不符");
            }
            if (option(server, category) == null) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "分类不存在");
            }
            JSONArray questions = data.getJSONArray("questions");
            JSONObject question = new JSONObject(true);
            synchronized (questions) {
                question.put("id", "q" + (questions.size() + 1) + "_" + System.nanoTime());
                question.put("title", title);
                question.put("content", p.getOrDefault("content", ""));
                question.put("user", MineRoutes.name(server, p));
                question.put("asker", AppServer.user(p));
                question.put("category", category);
                question.put("child", "");
                question.put("sinaid", p.getOrDefault("sinaid", ""));
                question.put("pic", p.getOrDefault("pic", ""));
                question.put("ctime", System.currentTimeMillis() / 1000);
                question.put("answers", new JSONArray());
                questions.add(question);
            }
            int agents = 0;
            for (Object o : data.getJSONArray("agents")) {
                if (((JSONObject) o).getJSONArray("categories").contains(category)) {
                    agents++;
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("id", question.getString("id"));
            answer.put("num", String.valueOf(agents));
            return answer;
        });
        // the communities a question can be about whose name holds the keyword (none for no keyword)
        server.route("appnew_ask/searchhome", p -> {
            String keyword = p.getOrDefault("keyword", "");
            JSONArray found = new JSONArray();
            for (Object o : server.part("question").getJSONArray("communities")) {
                if (!keyword.isEmpty() && ((JSONObject) o).getString("communityname").contains(keyword)) {
                    found.add(o);
                }
            }
            return found;
        });
        // the questions the user asked, newest first
        server.route("appnew_ask/myquestion", p -> {
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : server.part("question").getJSONArray("questions")) {
                if (AppServer.user(p).equals(((JSONObject) o).getString("asker"))) {
                    mine.add((JSONObject) o);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONArray list = new JSONArray();
            for (JSONObject question : page(mine, Integer.parseInt(AppServer.required(p, "currentpage")),
                    Integer.parseInt(AppServer.required(p, "pagesize")))) {
                JSONObject item = new JSONObject(true);
                item.put("id", question.getString("id"));
                item.put("title", question.getString("title"));
                item.put("cdate", date(question));
                item.put("answercount", String.valueOf(question.getJSONArray("answers").size()));
                list.add(item);
            }
            return list;
        });
    }

    /** The parts of a list query, by their one-letter key; "o" (the keyword) runs to the end. */
    static Map<String, String> query(String q) throws AppServer.Failure {
        Map<String, String> parts = new java.util.HashMap<>();
        int keyword = q.indexOf("-o");
        if (keyword >= 0) {
            parts.put("o", q.substring(keyword + 2));
            q = q.substring(0, keyword);
        }
        for (String part : q.split("-")) {
            if (!part.isEmpty()) {
                parts.put(part.substring(0, 1), part.substring(1));
            }
        }
        if (!parts.containsKey("n") || !parts.containsKey("m")) {
            throw new AppServer.Failure(AppServer.BAD_PARAMS, "缺少分页参数");
        }
        return parts;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static JSONObject question(AppServer server, String id) throws AppServer.Failure {
        for (Object o : server.part("question").getJSONArray("questions")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new AppServer.Failure(AppServer.NOT_FOUND, "问题不存在");
    }

    private static JSONObject option(AppServer server, String id) {
        for (Object o : server.part("question").getJSONArray("option")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The names of the question's category and subcategory. */
    private static JSONArray tags(AppServer server, JSONObject question) {
        JSONArray tags = new JSONArray();
        JSONObject option = option(server, question.getString("category"));
        if (option != null) {
            tags.add(option.getString("name"));
            for (Object o : option.getJSONArray("type")) {
                if (((JSONObject) o).getString("id").equals(question.getString("child"))) {
                    tags.add(((JSONObject) o).getString("name"));
                }
            }
        }
        return tags;
    }

    private static JSONObject best(JSONArray answers) {
        for (Object o : answers) {
            if (((JSONObject) o).getBooleanValue("best")) {
                return (JSONObject) o;
            }
        }
        return answers.isEmpty() ? null : answers.getJSONObject(0);
    }

    private static JSONObject answer(JSONObject answer) {
        JSONObject item = answer.clone();
        item.remove("best");
        item.put("date", date(answer));
        return item;
    }

    private static String date(JSONObject item) {
        return DATE.format(Instant.ofEpochSecond(item.getLongValue("ctime")));
    }
}
