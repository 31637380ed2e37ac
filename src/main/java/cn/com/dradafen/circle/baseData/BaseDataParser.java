package cn.com.dradafen.circle.baseData;

import cn.com.dradafen.circle.baseData.bean.BaseDataBean;

import java.util.List;

/**
 * Parses feed JSON into beans; the work is BaseDataRegistry's, which knows each type's bean class.
 */
public class BaseDataParser {

    private static final BaseDataParser instance = new BaseDataParser();

    public static BaseDataParser getInstance() {
        return instance;
    }

    /** A JSON array of items (or one item) as a list; never null. */
    public List<BaseDataBean> parse(String json) {
        return BaseDataRegistry.getInstance().parseBeans(json);
    }
}
