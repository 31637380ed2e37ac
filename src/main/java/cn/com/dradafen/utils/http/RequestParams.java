package cn.com.dradafen.utils.http;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The request parameters. It is a loopj RequestParams, so that {@link HttpClient} takes the
 * loopj ones that the older screens build as well.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public boolean contains(String key) {
        return has(key);
    }

    public Object get(String key) {
        return toMap(this).get(key);
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return toMap(this).entrySet();
    }

    /** The plain and object values of any loopj RequestParams, by name (files as File). */
    static Map<String, Object> toMap(com.loopj.android.http.RequestParams params) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (params == null) {
            return map;
        }
        for (String name : new String[]{"urlParams", "urlParamsWithObjects", "fileParams"}) {
            try {
                Field field = com.loopj.android.http.RequestParams.class.getDeclaredField(name);
                field.setAccessible(true);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) field.get(params)).entrySet()) {
                    Object value = e.getValue();
                    if (value instanceof com.loopj.android.http.RequestParams.FileWrapper) {
                        value = ((com.loopj.android.http.RequestParams.FileWrapper) value).file;
                    }
                    map.put(String.valueOf(e.getKey()), value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
