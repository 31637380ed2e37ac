package cn.com.dradafen.circle.baseData;

import android.text.TextUtils;

import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.baseData.providers.HouseDataProviders;
import cn.com.dradafen.circle.baseData.providers.NewsDataProviders;
import cn.com.dradafen.circle.baseData.providers.TextDataProviders;
import cn.com.dradafen.circle.baseData.providers.TextImageDataProviders;
import cn.com.dradafen.circle.baseData.providers.VideoDataProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the provider of a feed item by its "type" (the value of the provider's @DataType) and
 * parses feed JSON into the bean class that provider renders.
 */
public class BaseDataRegistry {

    private static BaseDataRegistry instance;

    private final Map<String, BaseDataProvider> providers = new HashMap<>();

    private BaseDataRegistry() {
        register(new TextDataProviders());
        register(new TextImageDataProviders());
        register(new VideoDataProviders());
        register(new HouseDataProviders());
        register(new NewsDataProviders());
    }

    public static synchronized BaseDataRegistry getInstance() {
        if (instance == null) {
            instance = new BaseDataRegistry();
        }
        return instance;
    }

    private void register(BaseDataProvider provider) {
        DataType dataType = provider.getClass().getAnnotation(DataType.class);
        if (dataType != null) {
            providers.put(dataType.type(), provider);
        }
    }

    /** Null for a type no provider renders. */
    public BaseDataProvider findProvider(String type) {
        return type == null ? null : providers.get(type);
    }

    /** One item; null for empty or unreadable JSON. */
    public BaseDataBean parseBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseObject(JSON.parseObject(json));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A JSON array of items, or a single item, as a list; never null. Items are parsed into the
     * bean class of their type's provider, or into BaseDataBean when no provider knows the type.
     */
    public List<BaseDataBean> parseBeans(String json) {
        List<BaseDataBean> beans = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return beans;
        }
        try {
            Object parsed = JSON.parse(json);
            if (parsed instanceof JSONArray) {
                JSONArray array = (JSONArray) parsed;
                for (int i = 0; i < array.size(); i++) {
                    try {
                        BaseDataBean bean = parseObject(array.getJSONObject(i));
                        if (bean != null) {
                            beans.add(bean);
                        }
                    } catch (RuntimeException e) {
                        // an unreadable item is skipped
                    }
                }
            } else if (parsed instanceof JSONObject) {
                BaseDataBean bean = parseObject((JSONObject) parsed);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        } catch (RuntimeException e) {
            // unreadable JSON gives an empty list
        }
        return beans;
    }

    private BaseDataBean parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        BaseDataProvider provider = findProvider(object.getString("type"));
        Class<? extends BaseDataBean> beanClass = provider != null ? provider.getBeanClass() : BaseDataBean.class;
        return object.toJavaObject(beanClass);
    }
}
