/*
 * Defines what each content type's message bubble provides: view creation, holder creation,
 * binding, summary and click handling. The untyped entry points bindView(Context, View, int,
 * Message) and getContentSummary cast to T and route to the typed abstract methods, so callers
 * must pick the provider that matches the content class. Copies come from a shallow Object.clone,
 * so objects referenced by a prototype's fields are shared with its copies.
 */
package com.ralsanex.imkit.ui.conversation.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

/**
 * 消息展示模板基类：一种消息内容类型对应一个模板，由 @ProviderConfig 指定类型和显示方式。
 * 模板以原型注册，使用时按类型克隆一份。
 *
 * @param <T>  消息内容类型
 * @param <VH> 内容视图的 ViewHolder
 */
public abstract class BaseItemProvider<T extends MessageContent, VH extends BaseViewHolder2> implements Cloneable {

    /**
     * 创建内容视图
     */
    public abstract View newView(Context context, ViewGroup viewGroup);

    public abstract VH createViewHolder(@NonNull View view);

    /**
     * 把消息内容绑定到视图
     */
    public abstract void bindView(Context context, VH holder, int position, T data, Message message);

    /**
     * 会话列表中显示的摘要
     */
    public abstract Spannable getSummary(T data);

    public abstract void onItemClick(Context context, VH holder, int position, T content, Message message);

    /**
     * 长按内容，返回 true 表示已处理（不再弹出菜单），默认不处理
     */
    public boolean onItemLongClick(Context context, View view, int position, Message message) {
        return false;
    }

    /**
     * 为 ProviderContainerView 中的内容视图建 ViewHolder 并绑定消息
     */
    @SuppressWarnings("unchecked")
    public VH bindView(Context context, View view, int position, Message message) {
        // A new holder is built on every call; nothing is cached between binds.
        VH holder = createViewHolder(view);
        // Content that is not a T fails with ClassCastException when the subclass method receives
        // it.
        bindView(context, holder, position, (T) message.getContent(), message);
        return holder;
    }

    /**
     * 长按菜单，默认没有
     */
    public ItemOptions createPromptMenu(Context context, VH holder, T data) {
        return null;
    }

    /**
     * 按内容类型调用 getSummary
     */
    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content) {
        return getSummary((T) content);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Does not throw here, because the class implements Cloneable.
        return super.clone();
    }
}
