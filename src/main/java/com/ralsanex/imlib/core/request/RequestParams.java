/*
 * Collects string query parameters for ApiClient and drops any entry whose key or value is null.
 * put returns this, so calls can be chained.
 */
package com.ralsanex.imlib.core.request;

import java.util.HashMap;
import java.util.Map;

/**
 * ApiClient 的 get/post 参数
 */
public class RequestParams {
    public final Map<String, String> urlParams = new HashMap<>();

    public RequestParams() {
    }

    public RequestParams put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
        return this;
    }

    public RequestParams put(String key, Object value) {
        // A non-string value is stored through String.valueOf; for example, the Integer 5 becomes
        // "5", and null is dropped.
        return put(key, value == null ? null : String.valueOf(value));
    }
}
