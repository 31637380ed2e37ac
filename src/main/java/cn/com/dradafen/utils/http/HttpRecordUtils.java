/*
 * Keeps an in-memory, process-wide log of requests: HttpClient calls record before sending and
 * later fills in the response text, and getRecords hands the screen a snapshot. All list access is
 * synchronized on the list itself.
 */
package cn.com.dradafen.utils.http;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The requests that this process has made, newest first, for the HTTP record screen.
 */
public class HttpRecordUtils {
    /**
     * With 100 entries stored, a new one pushes out the oldest, which sits at the end.
     */
    private static final int MAX_RECORDS = 100;
    private static final List<HttpData> records = new ArrayList<>();

    public static List<HttpData> getRecords() {
        synchronized (records) {
            // Copies the list so callers can iterate while requests keep arriving; the HttpData
            // objects themselves are shared.
            return new ArrayList<>(records);
        }
    }

    static HttpData record(String url, String type, Map<String, Object> params, Context context) {
        // The page name is the context's simple class name, for example HouseActivity for a
        // request sent from that Activity; a null context is allowed.
        HttpData data = new HttpData(url, type, params, context == null ? "" : context.getClass().getSimpleName());
        synchronized (records) {
            records.add(0, data);
            if (records.size() > MAX_RECORDS) {
                records.remove(records.size() - 1);
            }
        }
        return data;
    }

    public static class HttpData implements Serializable {
        private final String url;
        private final String type;
        private final long time = System.currentTimeMillis();
        private final Map<String, Object> params;
        private final String pageName;
        /**
         * Volatile because OkHttp's thread writes it while the main thread may read it.
         */
        private volatile String response = "";

        HttpData(String url, String type, Map<String, Object> params, String pageName) {
            this.url = url;
            this.type = type;
            this.params = params;
            this.pageName = pageName;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public String getPageName() {
            return pageName;
        }

        public String getResponse() {
            return response;
        }

        void setResponse(String response) {
            this.response = response;
        }
    }
}
