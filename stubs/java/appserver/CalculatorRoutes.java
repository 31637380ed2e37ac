/*
 * Part of the stand-in app server (see AppServer): the loan calculator's rate table (other/rate),
 * worked out from the base commercial rate and the discount/markup factors of
 * appserver/calculator.json.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

final class CalculatorRoutes {
    private CalculatorRoutes() {
    }

    static void register(AppServer server) {
        // {data: [{comment, rate, title}], fund}: one row per factor of the base rate, rates as
        // fractions ("0.0392"), titles as percentages ("3.92%")
        server.route("other/rate", p -> {
            JSONObject table = server.part("calculator").getJSONObject("rate");
            BigDecimal base = new BigDecimal(table.getString("commercial"));
            JSONArray rows = new JSONArray();
            for (Object o : table.getJSONArray("factors")) {
                BigDecimal factor = new BigDecimal((String) o);
                BigDecimal rate = base.multiply(factor).stripTrailingZeros();
                JSONObject row = new JSONObject(true);
                row.put("comment", label(factor));
                row.put("rate", rate.toPlainString());
                row.put("title", rate.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
                rows.add(row);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("data", rows);
            answer.put("fund", table.getString("fund"));
            return answer;
        });
    }

    /** "基准利率" for 1, "基准利率8.5折" below it, "基准利率1.1倍" above it. */
    private static String label(BigDecimal factor) {
        int sign = factor.compareTo(BigDecimal.ONE);
        if (sign == 0) {
            return "基准利率";
        }
        if (sign < 0) {
            return "基准利率" + factor.movePointRight(1).stripTrailingZeros().toPlainString() + "折";
        }
        return "基准利率" + factor.stripTrailingZeros().toPlainString() + "倍";
    }
}
