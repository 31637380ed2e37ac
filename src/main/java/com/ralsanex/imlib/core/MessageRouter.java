/*
 * Dispatches each message to the MessageHandler filed under the MessageSubscribe value on its
 * content's class. registerMessageType fills that table by reflection from the annotation, and
 * handle and handleWithCallback read the same value back. Values that were never registered get a
 * fresh DefaultMessageHandler. Subclasses provide summaries and build content from a type and
 * JSON.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.text.Spannable;

import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.push.DefaultMessageHandler;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class MessageRouter {
    private HashMap<String, MessageHandler> handlers = new HashMap<>();
    private HashMap<String, Constructor<? extends MessageContent>> constructors = new HashMap<>();
    private Context context;

    public MessageRouter(Context context) {
        this.context = context;
    }

    /**
     * A miss builds a new DefaultMessageHandler on each call instead of caching one.
     */
    private MessageHandler getHandler(String type) {
        MessageHandler localHandler = handlers.get(type);
        if (localHandler == null) {
            localHandler = new DefaultMessageHandler(context);
        }
        return localHandler;
    }

    public void handle(Message he, MessageContent mc) {
        // The annotation is read from he.getContent(), not from mc, which is only passed along.
        // Content classes without the annotation are skipped.
        MessageSubscribe annotation = he.getContent().getClass().getAnnotation(MessageSubscribe.class);
        if (annotation != null) {
            MessageHandler handler = getHandler(annotation.value());
            if (handler != null)
                handler.handle(he, mc);
        }
    }

    public void handleWithCallback(Message he, ResultCallback<Message> callback) {
        MessageSubscribe annotation = he.getContent().getClass().getAnnotation(MessageSubscribe.class);
        if (annotation != null) {
            MessageHandler handler = getHandler(annotation.value());
            if (handler != null)
                handler.handleWithCallback(he, callback);
        }
    }

    public abstract Spannable getSummary(MessageContent body);

    public void registerMessageType(Context context, Class<? extends MessageContent> clz) {
        try {
            MessageSubscribe annotation = clz.getAnnotation(MessageSubscribe.class);
            if (annotation != null) {
                String type = annotation.value();
                // Both puts come after every reflective step. So a missing byte[] constructor on
                // the content class, or a missing public Context constructor on the handler, only
                // logs and leaves both maps unchanged. Registering the same value again replaces
                // its entry.
                Constructor ctr = clz.getDeclaredConstructor(byte[].class);
                Class<? extends MessageHandler> handlerClz = annotation.messageHandler();
                Constructor handlerConstructor = handlerClz.getConstructor(Context.class);
                MessageHandler handler = (MessageHandler) handlerConstructor.newInstance(context);
                handlers.put(type, handler);
                constructors.put(type, ctr);
            }
        } catch (Throwable e) {
            ImLog.debugKv("registerMessageType", e.getMessage());
        }
    }

    public abstract MessageContent createMessageContent(String type, String json);
}
