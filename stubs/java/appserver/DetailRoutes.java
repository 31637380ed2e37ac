/*
 * Part of the stand-in app server (see AppServer): the listing detail and community detail pages
 * (house detail, recommended agents, community detail, deal records, agent lists, reports,
 * floor plans, community lists), answered from appserver/detail.json. Its houses, agents and
 * communities are the one data set of listings that the lists, the favourites, the selling screens
 * and the chat read too (listing: a house as they all answer it). Counts, loan figures, the
 * follow state, a community's agents (those who name it among theirs) and its nearby communities
 * (the others of its district, nearest first) are worked out per request from the data. A
 * community's own houses and agents are asked on the house list and agent list paths, whose
 * routes hand such a request here (communityHouses, communityAgents).
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class DetailRoutes {
    private static final int DEAL_PAGE = 10;

    private DetailRoutes() {
    }

    static void register(AppServer server) {
        // one listing, with its agent, its community and (for a sale) the usual loan figures
        server.route("appnew_house/detail", p -> {
            JSONObject house = find(server, "houses", "id", AppServer.required(p, "houseid"));
            if (house == null) {
                return SellRoutes.listingDetail(server, p);
            }
            return detail(server, p, house);
        });
        // the agents of a company, those of the listing's agent first
        server.route("appnew_house/recommagent", p -> {
            String company = AppServer.required(p, "companyid");
            JSONArray agents = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("agents")) {
                JSONObject agent = (JSONObject) o;
                if (company.equals(agent.getString("companyid"))) {
                    agents.add(houseAgent(agent));
                }
            }
            return agents;
        });
        // one community, with its counts, whether the user follows it, its photos, its houses for sale by rooms and its robot
        server.route("appnew_community/detail", p -> {
            JSONObject community = find(server, "communities", "sinaid", AppServer.required(p, "sinaid"));
            if (community == null) {
                throw new AppServer.Failure(AppServer.NOT_FOUND, "小区不存在");
            }
            JSONObject answer = community(server, community);
            answer.put("iscollection", server.isFavourite(p, "home", community.getString("sinaid")) ? "1" : "0");
            answer.put("dealnum", String.valueOf(deals(server, community.getString("sinaid"), "").size()));
            // its videos: the hosts' videos (appserver/sell.json) shot in it
            JSONArray videos = new JSONArray();
            for (Object o : server.part("sell").getJSONArray("videos")) {
                JSONObject video = (JSONObject) o;
                if (community.getString("sinaid").equals(video.getString("sinaid"))) {
                    JSONObject item = new JSONObject(true);
                    for (String field : new String[]{"ulive_id", "title", "img_url", "cdate", "video_url", "companyname"}) {
                        item.put(field, video.getString(field));
                    }
                    item.put("username", video.getString("name"));
                    videos.add(item);
                }
            }
            answer.put("show_videolist", videos.isEmpty() ? "0" : "1");
            answer.put("homevideolist", videos);
            answer.put("picxqlist", community.getJSONArray("communityimg"));
            answer.put("housedistribute", onSale(server, community));
            answer.put("robotUser", robotUser(server, community.getString("robot")));
            return answer;
        });
        // a community's deal records, newest first, optionally of one room count, a page at a time
        server.route("appnew_house/trade", p -> {
            JSONArray all = deals(server, AppServer.required(p, "sinaid"), p.getOrDefault("model_room", ""));
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("currpage", "1")));
            JSONObject answer = new JSONObject(true);
            answer.put("list", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * DEAL_PAGE), Math.min(all.size(), page * DEAL_PAGE))));
            answer.put("total_page", String.valueOf((all.size() + DEAL_PAGE - 1) / DEAL_PAGE));
            answer.put("total_rows", all.size());
            answer.put("pagesize", DEAL_PAGE);
            return answer;
        });
        // a community's floor plans
        server.route("appnew_community/apartment", p -> {
            String sinaId = AppServer.required(p, "sinaid");
            JSONArray list = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("apartments")) {
                if (sinaId.equals(((JSONObject) o).getString("sinaid"))) {
                    list.add(o);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        });
        // the communities of a city, filtered by the code string q ("-" joined: a district name,
        // b block name, o part of the name, n page), 10 a page
        server.route("appnew_community/list", p -> {
            String city = AppServer.required(p, "citycode");
            int page = 1;
            JSONArray found = new JSONArray();
            for (Object o : server.part("detail").getJSONArray("communities")) {
                JSONObject community = (JSONObject) o;
                boolean keep = city.equals(community.getString("citycode"));
                for (String segment : p.getOrDefault("q", "").split("-")) {
                    if (segment.matches("n\\d+")) {
                        page = Integer.parseInt(segment.substring(1));
                    } else if (segment.startsWith("a")) {
                        keep &= segment.substring(1).equals(community.getString("district"));
                    } else if (segment.startsWith("b")) {
                        keep &= segment.substring(1).equals(community.getString("block"));
                    } else if (segment.startsWith("o")) {
                        keep &= community.getString("communityname").contains(segment.substring(1));
                    }
                }
                if (keep) {
                    found.add(community(server, community));
                }
            }
            JSONObject answer = ListRoutes.page(found, page);
            answer.put("data", answer.remove("list"));
            answer.put("total_rows", found.size());
            return answer;
        });
        // a lead for an agent (a call, a chat, a number left for a call-back): kept as sent
        server.route("appnew_other/cluecollect", p -> {
            JSONObject clue = new JSONObject(true);
            clue.putAll(p);
            JSONArray clues = server.part("detail").getJSONArray("clues");
            synchronized (clues) {
                clues.add(clue);
            }
            return "";
        });
        // a report on a listing: kept with its reasons and text
        server.route("appnew_house/informhouse", p -> {
            JSONObject report = new JSONObject(true);
            report.putAll(p);
            JSONArray reports = server.part("detail").getJSONArray("reports");
            synchronized (reports) {
                reports.add(report);
            }
            return "";
        });
    }

    private static boolean reported(AppServer server, Map<String, String> p, String houseId) {
        JSONArray reports = server.part("detail").getJSONArray("reports");
        synchronized (reports) {
            for (Object o : reports) {
                JSONObject report = (JSONObject) o;
                if (houseId.equals(report.getString("houseid")) && AppServer.user(p).equals(AppServer.user(report.toJavaObject(Map.class)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The deals of a community, newest first, of one room band: the deal page's tab codes are
     * "0" one room, "1" two, "2" three, "7" more than three; "" or "-1" all.
     */
    private static JSONArray deals(AppServer server, String sinaId, String rooms) {
        JSONArray list = new JSONArray();
        JSONObject community = find(server, "communities", "sinaid", sinaId);
        for (Object o : server.part("detail").getJSONArray("deals")) {
            JSONObject deal = (JSONObject) o;
            if (sinaId.equals(deal.getString("sinaid")) && inBand(deal.getIntValue("model_room"), rooms)) {
                // built when its community was
                JSONObject item = deal.clone();
                item.put("complete", community.getString("deliverdate") + "年");
                item.put("communityname", community.getString("communityname"));
                list.add(item);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("tradedate").compareTo(((JSONObject) a).getString("tradedate")));
        return list;
    }

    private static boolean inBand(int rooms, String band) {
        if (band.isEmpty() || "-1".equals(band)) {
            return true;
        }
        return "7".equals(band) ? rooms > 3 : rooms == Integer.parseInt(band) + 1;
    }

    static JSONObject find(AppServer server, String collection, String key, String value) {
        for (Object o : server.part("detail").getJSONArray(collection)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * A house as every list and page answers it: its record with its agent, the names of its tags
     * (of the city's options), its price a square metre (sales), its year and its term (90 days from listing).
     */
    static JSONObject listing(AppServer server, JSONObject house) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(house);
        JSONObject agent = find(server, "agents", "agentid", house.getString("agentid"));
        if (agent != null) {
            // a copy of its own: an object met twice in one answer would be sent as a reference
            answer.put("agentinfo", JSON.parseObject(agent.toJSONString()));
            answer.put("companyname", agent.getString("companyname"));
        }
        JSONArray tagnames = new JSONArray();
        JSONObject options = server.options(house.getString("citycode"));
        for (Object o : options == null ? new JSONArray() : options.getJSONObject("house_option").getJSONArray("html_tags")) {
            if (!((JSONObject) o).getString("code").isEmpty() && ((JSONObject) o).getString("code").equals(house.getString("tags"))) {
                tagnames.add(((JSONObject) o).getString("name"));
            }
        }
        answer.put("tagnames", tagnames);
        if (house.getIntValue("tradetype") == 1) {
            answer.put("unitprice", String.valueOf(Math.round(house.getDoubleValue("price") * 10000 / house.getDoubleValue("buildingarea"))));
        }
        // built when its community was, unless the listing says
        JSONObject community = find(server, "communities", "sinaid", house.getString("sinaid"));
        if (!house.containsKey("complete") && community != null) {
            answer.put("complete", community.getString("deliverdate") + "年");
        }
        answer.put("expirydate_start", house.getString("cdate"));
        answer.put("expirydate_end", java.time.LocalDate.parse(house.getString("cdate")).plusDays(90).toString());
        return answer;
    }

    private static JSONObject detail(AppServer server, Map<String, String> p, JSONObject house) {
        JSONObject answer = listing(server, house);
        int trade = house.getIntValue("tradetype");
        // a user may report a listing once
        answer.put("isreport", reported(server, p, house.getString("id")) ? "0" : "1");
        answer.put("iscollection", server.isFavourite(p, trade == 1 ? "salehouse" : "renthouse", house.getString("id")) ? 1 : 0);
        if (trade == 1) {
            // 30% down (whole 万), the rest a commercial loan over 30 years at 4.9%, equal instalments
            int price = (int) Double.parseDouble(house.getString("price"));
            int firstpay = price * 3 / 10;
            double loan = (price - firstpay) * 10000.0;
            double i = 0.049 / 12;
            double month = loan * i * Math.pow(1 + i, 360) / (Math.pow(1 + i, 360) - 1);
            answer.put("firstpay", String.valueOf(firstpay));
            answer.put("totalloans", String.valueOf(price - firstpay));
            answer.put("monthpay", String.valueOf(Math.round(month)));
        }
        // more like it: the list of its kind and trade in its district (shops and offices have their
        // own, under the code of their kind and trade in the options' business_estate)
        String kind = "";
        for (Object o : ListRoutes.businessKinds()) {
            JSONObject option = (JSONObject) o;
            if (option.getIntValue("propertype") == house.getIntValue("propertype") && option.getIntValue("tradetype") == trade) {
                kind = "-" + option.getString("code");
            }
        }
        answer.put("more_matehouse", "i" + trade + "-" + house.getString("districtcode") + kind);
        // similar houses: the others of that list
        JSONArray similar = ListRoutes.houses(server, house.getString("citycode"), answer.getString("more_matehouse"));
        similar.removeIf(o -> house.getString("id").equals(((JSONObject) o).getString("id")));
        answer.put("recomedata", similar);
        // what 问一问 asks when nothing is typed, unless the listing says
        answer.putIfAbsent("question", house.getString("communityname") + "现在还有房源吗？");
        // a 工盘 house: the agents who list it, as the recommended-agent list shows them
        if (house.containsKey("phouse_agents")) {
            JSONArray phouseUser = new JSONArray();
            for (Object id : house.getJSONArray("phouse_agents")) {
                phouseUser.add(houseAgent(find(server, "agents", "agentid", (String) id)));
            }
            answer.put("phouseUser", phouseUser);
        }
        JSONObject agent = find(server, "agents", "agentid", house.getString("agentid"));
        if (agent != null) {
            JSONObject info = new JSONObject(true);
            info.putAll(agent);
            info.put("agentsalecount", count(server, "agentid", agent.getString("agentid"), 1));
            info.put("agentrentcount", count(server, "agentid", agent.getString("agentid"), 2));
            answer.put("agentinfo", info);
        }
        JSONObject community = find(server, "communities", "sinaid", house.getString("sinaid"));
        if (community != null) {
            answer.put("communityinfo", community(server, community));
        }
        return answer;
    }

    /**
     * The houses of one of this part's communities ("mi" in the list code q; i trade type, n page,
     * m page size), as the house list answers; null when q names no community of this part.
     */
    static JSONObject communityHouses(AppServer server, String q) {
        String sinaId = communityOf(q);
        String trade = "";
        int page = 1;
        int size = ListRoutes.PAGE_SIZE;
        for (String segment : sinaId == null ? new String[0] : q.substring(0, q.length() - sinaId.length()).split("-")) {
            if (segment.matches("i\\d+")) {
                trade = segment.substring(1);
            } else if (segment.matches("n\\d+")) {
                page = Integer.parseInt(segment.substring(1));
            } else if (segment.matches("m\\d+")) {
                size = Integer.parseInt(segment.substring(1));
            }
        }
        if (sinaId == null || find(server, "communities", "sinaid", sinaId) == null) {
            return null;
        }
        JSONArray all = new JSONArray();
        for (Object o : server.part("detail").getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            if (sinaId.equals(house.getString("sinaid")) && (trade.isEmpty() || trade.equals(house.getString("tradetype")))) {
                all.add(listing(server, house));
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        answer.put("total_page", (all.size() + size - 1) / size);
        answer.put("total_rows", all.size());
        return answer;
    }

    /** The community id of a list code: the app writes "mi" + id last (ids hold "-"). */
    private static String communityOf(String q) {
        if (q == null) {
            return null;
        }
        int at = q.startsWith("mi") ? 0 : q.indexOf("-mi") + 1;
        return at == 0 && !q.startsWith("mi") ? null : q.substring(at + 2);
    }

    /**
     * A community's agents, a page at a time: the newer list asks with q "mi" + id (currentpage,
     * pagesize) and takes the page itself; the older one with sinaid (current_page, 10 a page)
     * and takes the page with its count of pages.
     */
    static Object communityAgents(AppServer server, Map<String, String> p) {
        boolean older = p.containsKey("sinaid");
        String sinaId = older ? p.get("sinaid") : communityOf(p.get("q"));
        int page = Integer.parseInt(p.getOrDefault(older ? "current_page" : "currentpage", "1"));
        int size = older ? 10 : Integer.parseInt(p.getOrDefault("pagesize", "10"));
        JSONArray all = agentsOf(server, sinaId);
        JSONArray list = new JSONArray(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        if (!older) {
            return list;
        }
        JSONObject answer = new JSONObject(true);
        answer.put("total_page", (all.size() + size - 1) / size);
        answer.put("list", list);
        return answer;
    }

    /** The agents who name the community among theirs, in the shapes the agent lists read. */
    private static JSONArray agentsOf(AppServer server, String sinaId) {
        JSONArray out = new JSONArray();
        for (Object o : server.part("detail").getJSONArray("agents")) {
            JSONObject agent = (JSONObject) o;
            JSONArray communities = agent.getJSONArray("communities");
            if (communities != null && communities.contains(sinaId)) {
                JSONObject bean = new JSONObject(true);
                bean.put("uid", agent.getString("agentid"));
                bean.put("rid", agent.getString("rid"));
                bean.put("puid", agent.getString("rid"));
                bean.put("tpl", agent.getString("tpl"));
                bean.put("role", agent.getString("role"));
                bean.put("imid", agent.getString("im_id"));
                bean.put("username", agent.getString("username"));
                bean.put("name", agent.getString("username"));
                bean.put("picurl", agent.getString("picurl"));
                bean.put("companyshort", agent.getString("companyname"));
                bean.put("comshortname", agent.getString("companyname"));
                bean.put("mobile", agent.getString("phone"));
                bean.put("work", agent.getString("work"));
                bean.put("mark", agent.getString("mark"));
                bean.put("is_reliable", agent.getString("is_reliable"));
                // where the agent works: the community asked about, and the names of all theirs
                JSONObject community = find(server, "communities", "sinaid", sinaId);
                bean.put("district", community.getString("district"));
                bean.put("block", community.getString("block"));
                JSONArray names = new JSONArray();
                for (Object id : communities) {
                    JSONObject served = find(server, "communities", "sinaid", (String) id);
                    if (served != null) {
                        names.add(served.getString("communityname"));
                    }
                }
                bean.put("servicehome", names);
                bean.put("sale_count", String.valueOf(count(server, "agentid", agent.getString("agentid"), 1)));
                bean.put("rent_count", String.valueOf(count(server, "agentid", agent.getString("agentid"), 2)));
                out.add(bean);
            }
        }
        return out;
    }

    /** A community with its on-sale and to-rent counts, its agents and its nearby communities. */
    static JSONObject community(AppServer server, JSONObject community) {
        JSONObject info = summary(server, community);
        JSONObject agents = new JSONObject(true);
        agents.put("list", agentsOf(server, community.getString("sinaid")));
        agents.put("count", agents.getJSONArray("list").size());
        agents.put("question", community.getString("communityname") + "现在还有房源吗？");
        info.put("agentlist", agents);
        // the others of its district, nearest first; "more" lists the whole district
        java.util.List<JSONObject> nearby = new java.util.ArrayList<>();
        for (Object o : server.part("detail").getJSONArray("communities")) {
            JSONObject other = (JSONObject) o;
            if (other != community && community.getString("district").equals(other.getString("district"))) {
                nearby.add(summary(server, other));
            }
        }
        nearby.sort(java.util.Comparator.comparingDouble(o -> Math.hypot(o.getDoubleValue("baidu_x") - community.getDoubleValue("baidu_x"),
                o.getDoubleValue("baidu_y") - community.getDoubleValue("baidu_y"))));
        info.put("nearbycommunity", nearby);
        info.put("jumpparam", "a" + community.getString("district"));
        return info;
    }

    /**
     * A community's houses for sale by the sale list's room options (d1, d2, ...: as the list
     * finds them with that code), each as its text and count; "total" beside them.
     */
    private static JSONObject onSale(AppServer server, JSONObject community) {
        JSONObject counts = new JSONObject(true);
        String city = community.getString("citycode");
        long total = 0;
        for (Object o : server.options(city).getJSONObject("house_option").getJSONArray("html_room")) {
            String code = ((JSONObject) o).getString("code");
            long n = code.isEmpty() ? 0 : ListRoutes.houses(server, city, "i1-" + code).stream()
                    .filter(h -> community.getString("sinaid").equals(((JSONObject) h).getString("sinaid"))).count();
            if (n > 0) {
                counts.put(code, ((JSONObject) o).getString("text") + "(" + n + "套)");
                total += n;
            }
        }
        counts.put("total", total + "套");
        return counts;
    }

    /** The community's robot, a user of the chat (appserver/chat.json), as its card reads it; null when it has none. */
    private static JSONObject robotUser(AppServer server, String imid) throws AppServer.Failure {
        if (imid == null) {
            return null;
        }
        JSONObject user = ChatRoutes.user(server, imid);
        JSONObject robot = new JSONObject(true);
        robot.put("imid", imid);
        robot.put("name", user.getString("username"));
        robot.put("picurl", user.getString("picurl"));
        robot.put("mobile", user.getString("mobile"));
        JSONObject company = new JSONObject(true);
        company.put("name", user.getString("companyname"));
        company.put("uid", user.getString("agentid"));
        robot.put("company_info", company);
        return robot;
    }

    /** A community with its latest price and its on-sale and to-rent counts. */
    static JSONObject summary(AppServer server, JSONObject community) {
        JSONObject info = new JSONObject(true);
        info.putAll(community);
        // the latest monthly average and its change on the month before
        JSONArray prices = community.getJSONArray("avgpricelist");
        JSONArray months = community.getJSONArray("chartmonth");
        if (prices != null && prices.size() > 0) {
            int last = prices.getIntValue(prices.size() - 1);
            info.put("avgprice", String.valueOf(last));
            info.put("month", months.getString(months.size() - 1));
            if (prices.size() > 1) {
                int before = prices.getIntValue(prices.size() - 2);
                double change = (last - before) * 100.0 / before;
                info.put("ratesign", Math.signum(change));
                info.put("gouprate", String.format("%.2f", Math.abs(change)));
            }
        }
        info.put("salecount", String.valueOf(count(server, "sinaid", community.getString("sinaid"), 1)));
        info.put("rentcount", String.valueOf(count(server, "sinaid", community.getString("sinaid"), 2)));
        return info;
    }

    static int count(AppServer server, String key, String value, int tradetype) {
        int n = 0;
        for (Object o : server.part("detail").getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            if (value.equals(house.getString(key)) && house.getIntValue("tradetype") == tradetype) {
                n++;
            }
        }
        return n;
    }

    /** An agent in the shape of the recommended-agent list (HouseAgentBean). */
    private static JSONObject houseAgent(JSONObject agent) {
        JSONObject bean = new JSONObject(true);
        bean.put("uid", agent.getString("agentid"));
        bean.put("imid", agent.getString("im_id"));
        bean.put("tpl", agent.getString("tpl"));
        bean.put("role", agent.getString("role"));
        bean.put("name", agent.getString("username"));
        bean.put("picurl", agent.getString("picurl"));
        bean.put("mobile", agent.getString("phone"));
        bean.put("companyname", agent.getString("companyname"));
        JSONObject company = new JSONObject(true);
        company.put("shortname", agent.getString("companyname"));
        bean.put("company_info", company);
        bean.put("work", agent.getString("work"));
        bean.put("is_reliable", agent.getString("is_reliable"));
        return bean;
    }
}
