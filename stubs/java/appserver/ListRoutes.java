/*
 * Part of the stand-in app server (see AppServer): the paths of the house lists, their filters and
 * the search screen (house list, curated houses, search tabs, suggestions, searched keywords),
 * answered from the listings and communities of appserver/detail.json (DetailRoutes) and the
 * districts, search tabs and searched keywords of appserver/lists.json. A list's filters come in
 * the app's code string "q" (segments joined by "-", as SearchParams reads them): i trade type
 * (1 sale, 2 rent), a district, b block, c price "min,max" (0 = open), d rooms (5 = five or
 * more), e area "min,max", r rent type (1 whole, 2 shared), t tag (a kind of shop or office of the
 * options' business_estate, else a house tag), ol order (1 price up, 2 price down, 3 area down;
 * else newest first), o keyword, mi community, lv1 live, n page.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ListRoutes {
    static final int PAGE_SIZE = 10;

    private ListRoutes() {
    }

    static void register(AppServer server) {
        server.route("appnew_house/list", p -> {
            // the houses of a community of the detail part (its page asks without a city)
            JSONObject ofCommunity = DetailRoutes.communityHouses(server, p.get("q"));
            if (ofCommunity != null) {
                return ofCommunity;
            }
            JSONArray found = houses(server, AppServer.required(p, "citycode"), p.get("q"));
            int page = 1;
            for (String segment : segments(p.get("q"))) {
                if (segment.matches("n\\d+")) {
                    page = Integer.parseInt(segment.substring(1));
                }
            }
            JSONObject answer = page(found, page);
            answer.put("total_rows", found.size());
            return answer;
        });
        // the curated houses (is_rec), filtered by rooms ("q" = a room code)
        server.route("appnew_house/adspace", p -> {
            JSONArray found = houses(server, "bj", "i1" + (p.get("q") == null ? "" : "-" + p.get("q")));
            found.removeIf(h -> ((JSONObject) h).getIntValue("is_rec") != 1);
            JSONObject answer = page(found, Integer.parseInt(AppServer.required(p, "currpage")));
            answer.put("total_page", answer.getString("total_page"));
            JSONArray rooms = AppServer.data("data").getJSONObject("options").getJSONObject("bj")
                    .getJSONObject("house_option").getJSONArray("html_room");
            answer.put("html_room", rooms);
            return answer;
        });
        // the search tabs and their tags are every served city's (Beijing's entry holds them)
        server.route("appnew_search/condition", p -> {
            JSONArray tabs = server.part("lists").getJSONObject("conditions").getJSONArray("bj");
            boolean served = AppServer.data("data").getJSONObject("options").containsKey(AppServer.required(p, "citycode"));
            return served ? tabs : new JSONArray();
        });
        // suggestions for a typed keyword: districts, blocks, then communities whose name holds it
        server.route("appnew_index/sugsearch", p -> suggestions(server, AppServer.required(p, "keywords"),
                AppServer.required(p, "search_type")));
        // a submitted keyword: it is counted, and answered like the suggestions
        server.route("appnew_index/keywords", p -> {
            String keyword = AppServer.required(p, "keywords");
            JSONObject counted = server.part("lists").getJSONObject("searched");
            synchronized (counted) {
                counted.put(keyword, counted.getIntValue(keyword) + 1);
            }
            return suggestions(server, keyword, AppServer.required(p, "search_type"));
        });
    }

    /** One page of {@code all}: total_page and list. */
    static JSONObject page(JSONArray all, int page) {
        JSONObject answer = new JSONObject();
        answer.put("total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("list", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE))));
        return answer;
    }

    private static List<String> segments(String q) {
        List<String> out = new ArrayList<>();
        if (q != null) {
            for (String segment : q.split("-")) {
                if (!segment.isEmpty()) {
                    out.add(segment);
                }
            }
        }
        return out;
    }

    /** The houses of the city that match every segment of {@code q}, in its order. */
    static JSONArray houses(AppServer server, String city, String q) {
        JSONArray found = new JSONArray();
        List<String> segments = segments(q);
        boolean business = false;
        for (String segment : segments) {
            business |= business(segment) != null;
        }
        for (Object o : server.part("detail").getJSONArray("houses")) {
            JSONObject house = (JSONObject) o;
            boolean keep = city.equals(house.getString("citycode")) && (business || house.getIntValue("propertype") == 1);
            for (String segment : segments) {
                keep &= matches(house, segment);
            }
            if (keep) {
                found.add(DetailRoutes.listing(server, house));
            }
        }
        Comparator<Object> order = Comparator.comparing(h -> ((JSONObject) h).getString("cdate"));
        order = order.reversed();
        for (String segment : segments) {
            if (segment.equals("ol1")) {
                order = Comparator.comparingDouble(h -> ((JSONObject) h).getDoubleValue("price"));
            } else if (segment.equals("ol2")) {
                order = Comparator.comparingDouble(h -> -((JSONObject) h).getDoubleValue("price"));
            } else if (segment.equals("ol3")) {
                order = Comparator.comparingDouble(h -> -((JSONObject) h).getDoubleValue("buildingarea"));
            }
        }
        found.sort(order);
        return found;
    }

    private static boolean matches(JSONObject house, String segment) {
        String value;
        if (segment.startsWith("lv")) {
            return !segment.equals("lv1") || "1".equals(house.getString("live"));
        } else if (segment.startsWith("ol") || segment.startsWith("n")) {
            return true;
        } else if (segment.startsWith("mi")) {
            return segment.substring(2).equals(house.getString("sinaid"));
        } else if (segment.startsWith("i")) {
            value = segment.substring(1);
            return !value.equals("1") && !value.equals("2") || value.equals(house.getString("tradetype"));
        } else if (segment.startsWith("a")) {
            return segment.equals(house.getString("districtcode"));
        } else if (segment.startsWith("b")) {
            return segment.equals(house.getString("blockcode"));
        } else if (segment.startsWith("c")) {
            return within(house.getDoubleValue("price"), segment.substring(1));
        } else if (segment.startsWith("e")) {
            return within(house.getDoubleValue("buildingarea"), segment.substring(1));
        } else if (segment.startsWith("d")) {
            int rooms = Integer.parseInt(segment.substring(1));
            return rooms >= 5 ? house.getIntValue("model_room") >= 5 : house.getIntValue("model_room") == rooms;
        } else if (segment.startsWith("r")) {
            return house.getString("renttype").equals(segment.equals("r1") ? "整租" : "合租");
        } else if (business(segment) != null) {
            // as the options define them (business_estate): shops or offices, for sale or to rent
            JSONObject kind = business(segment);
            return house.getIntValue("propertype") == kind.getIntValue("propertype")
                    && house.getIntValue("tradetype") == kind.getIntValue("tradetype");
        } else if (segment.startsWith("t")) {
            return house.getString("tags").equals(segment);
        } else if (segment.startsWith("o")) {
            value = segment.substring(1);
            return house.getString("housetitle").contains(value) || house.getString("communityname").contains(value)
                    || house.getString("district").contains(value) || house.getString("block").contains(value);
        }
        return true;
    }

    /** The kinds of shops and offices of the options (business_estate): a code, a property type and a trade type each. */
    static JSONArray businessKinds() {
        return AppServer.data("data").getJSONObject("options").getJSONObject("bj").getJSONObject("house_option")
                .getJSONArray("business_estate");
    }

    /** The kind of shop or office that {@code code} names, or null. */
    private static JSONObject business(String code) {
        for (Object o : businessKinds()) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean within(double value, String range) {
        String[] bounds = range.split(",");
        double min = Double.parseDouble(bounds[0]);
        double max = bounds.length > 1 ? Double.parseDouble(bounds[1]) : 0;
        return value >= min && (max == 0 || value < max);
    }

    private static JSONArray suggestions(AppServer server, String keyword, String type) {
        JSONArray out = new JSONArray();
        String tradeType = "2".equals(type) ? "i2" : "i1";
        JSONObject lists = server.part("lists");
        for (Object d : lists.getJSONArray("districts")) {
            JSONObject district = (JSONObject) d;
            if (district.getString("name").contains(keyword)) {
                JSONObject item = suggestion("district", district.getString("code"), district.getString("name"), "", "");
                item.put("msg", houses(server, "bj", tradeType + "-" + district.getString("code")).size() + "套");
                out.add(item);
            }
            for (Object b : district.getJSONArray("blocks")) {
                JSONObject block = (JSONObject) b;
                if (block.getString("name").contains(keyword)) {
                    JSONObject item = suggestion("block", district.getString("code") + "-" + block.getString("code"),
                            district.getString("name"), block.getString("name"), "");
                    item.put("blockid", block.getString("code"));
                    item.put("baidu_x", block.getString("baidu_x"));
                    item.put("baidu_y", block.getString("baidu_y"));
                    item.put("msg", houses(server, "bj", tradeType + "-" + block.getString("code")).size() + "套");
                    out.add(item);
                }
            }
        }
        for (Object c : server.part("detail").getJSONArray("communities")) {
            JSONObject community = (JSONObject) c;
            if ("bj".equals(community.getString("citycode")) && community.getString("communityname").contains(keyword)) {
                JSONObject item = suggestion("home", "", "", "", community.getString("communityname"));
                item.put("sina_id", community.getString("sinaid"));
                item.put("addressname2", community.getString("communityaddress"));
                item.put("msg", DetailRoutes.count(server, "sinaid", community.getString("sinaid"), "2".equals(type) ? 2 : 1) + "套");
                out.add(item);
            }
        }
        return out;
    }

    private static JSONObject suggestion(String type, String code, String district, String block, String community) {
        JSONObject item = new JSONObject(true);
        item.put("type", type);
        item.put("code", code);
        item.put("districtname", district);
        item.put("blockname", block);
        item.put("communityname", community);
        item.put("districtname2", district);
        item.put("blockname2", block);
        item.put("communityname2", community);
        return item;
    }
}
