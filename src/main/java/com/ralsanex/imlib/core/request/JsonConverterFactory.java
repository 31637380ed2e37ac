/*
 * A Retrofit converter factory that uses fastjson in both directions. It parses response bodies
 * into the requested type and serializes request objects to JSON bodies. It returns a converter
 * for every type and never declines one.
 */
package com.ralsanex.imlib.core.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 解析响应体、编码请求体的 Retrofit 转换器
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * The single instance is created when Holder is first initialized, which happens on the first
     * call to create.
     */
    public static class Holder {
        private static final JsonConverterFactory INSTANCE = new JsonConverterFactory();

        public static JsonConverterFactory create() {
            return INSTANCE;
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The cast gives the lambda a concrete converter type to implement, since the declared
        // return type uses a wildcard.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                // SupportNonPublicField lets fastjson fill non-public fields. The finally block
                // closes the body whether parsing succeeds or throws.
                return JSON.parseObject(body.string(), type, Feature.SupportNonPublicField);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request body is sent as UTF-8 JSON, whatever the declared parameter type.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value));
    }
}
