/*
 * Base for item providers that each turn one bean type into a feed item view through their own
 * holder type, with shared helpers that find the bean class by reflection and open a topic's
 * detail page.
 */
package cn.com.dradafen.circle.baseData;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.dradafen.circle.activity.TopicDetailActivity;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;

public abstract class BaseDataProvider<T extends BaseDataBean, V extends ItemViewHolder> {

    public abstract String getBeanKey(T bean);

    public abstract View createItemView(Context context, int position, T bean, V holder, BaseDataOptions options);

    public abstract V createViewHolder(Context context);

    public Class<T> getBeanClass() {
        // Reads the first type argument of the direct generic superclass, so the runtime class
        // must extend this class itself with a concrete bean class; X extends
        // BaseDataProvider<Foo, H> yields Foo.
        ParameterizedType type = (ParameterizedType)getClass().getGenericSuperclass();
        Class<?> clazz = (Class<?>)type.getActualTypeArguments()[0];

        return (Class<T>)clazz;
    }

    public void openTopicDetail(Context context, T entity) {
        // Does nothing when the context is already the detail page, so tapping an item there opens
        // no second copy.
        if (context.getClass() != TopicDetailActivity.class) {
        MobclickAgent.onEvent(context, "dianjijinrudongtaixiangqingye");
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", entity);
        context.startActivity(intent);
        }
    }
}
