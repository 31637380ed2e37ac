/*
 * Singleton IM manager that connects the UI layer to the ImCore base it extends. On init it
 * installs a MessageRouter that turns raw JSON payloads into typed MessageContent, registers the
 * default item providers and the chat extension, and adds a listener that vibrates for incoming
 * messages. Providers are stored per content class, together with their ProviderConfig annotation.
 * getMessageTemplate hands out a clone of each provider, and the router's summary and parsing both
 * depend on these registrations. Static state (the conversation list, the callback and the
 * instance) is shared by every caller.
 */
package com.ralsanex.imkit;

import android.app.Application;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.ralsanex.imkit.callback.MessageCallback;
import com.ralsanex.imkit.extension.MessageExtension;
import com.ralsanex.imkit.image.ImageUtils;
import com.ralsanex.imkit.message.ContactMessageItemProvider;
import com.ralsanex.imkit.message.FileMessageItemProvider;
import com.ralsanex.imkit.message.ImageMessageItemProvider;
import com.ralsanex.imkit.message.InfoNotifyMessageItemProvider;
import com.ralsanex.imkit.message.LocationMessageItemProvider;
import com.ralsanex.imkit.message.NotificationMessageItemProvider;
import com.ralsanex.imkit.message.SilenceMessageItemProvider;
import com.ralsanex.imkit.message.TextMessageItemProvider;
import com.ralsanex.imkit.message.UnknownMessageItemProvider;
import com.ralsanex.imkit.message.VoiceMessageItemProvider;
import com.ralsanex.imkit.ui.ChatExtension;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.setup.UiSetup;
import com.ralsanex.imkit.widget.ExtensionManager;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.MessageRouter;
import com.ralsanex.imlib.core.RequestCallback;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.JsonUtils;
import com.ralsanex.imlib.utils.VibrationHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImManager extends ImCore {

    /**
     * Public and shared by all callers; vibrateForMessage scans it to check whether a message
     * mentions one of these conversations' targets.
     */
    public static List<Conversation> conversations = new ArrayList<>();
    private static ImManager manager = new ImManager();
    private static MessageCallback callback;

    static {
        // Runs at class load, so ImCore's instance lookups reach this subclass before init is
        // called.
        setInstance(manager);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        DataManager.cacheUserInfoAtTime(userInfo, System.currentTimeMillis());
    }

    public static ImManager getManager() {
        return manager;
    }

    public static MessageCallback getCallback() {
        return callback;
    }

    public static MutableLiveData<Integer> getUnreadCountLiveData() {
        return DataManager.getUnreadCountLiveData();
    }

    private Context context;

    /**
     * templates holds the registered prototype for each content class. templateCache holds the
     * clones handed out by getMessageTemplate, weakly keyed by class.
     */
    private Map<Class<? extends MessageContent>, BaseItemProvider> templates = new HashMap<>();
    private Map<Class<? extends MessageContent>, BaseItemProvider> templateCache = new WeakHashMap<>();
    /**
     * Used for both lookups: by class in getMessageType, and by type name in
     * findMessageTypeByIdentifier.
     */
    private Map<Class<? extends MessageContent>, ProviderConfig> messageTypes = new HashMap<>();


    private void initMessageParsers() {
        setMessageSender(new MessageRouter(context) {
            @Override
            public Spannable getSummary(MessageContent content) {
                // Any failure falls back to a fixed placeholder summary. This includes the
                // NullPointerException raised when getMessageTemplate returns null for an
                // unregistered class.
                try {
                    return getMessageTemplate(content.getClass()).getSummary(content);
                } catch (Exception e) {
                    return new SpannableString("[消息]");
                }
            }

            @Override
            public MessageContent createMessageContent(String content, String objectName) {
                // Parses the payload as JSON, finds the registered type whose name equals
                // objectName, and passes the re-serialized JSON bytes to that class's byte[]
                // constructor. Bad JSON, an unknown objectName or a missing constructor all end in
                // UnknownMessage, which keeps the raw objectName and content.
                try {
                    JSON contentObj = JSON.parseObject(content);
                    ProviderConfig type = findMessageTypeByIdentifier(objectName);
                    if (type != null) {
                        Constructor<? extends MessageContent> constructor = type.messageContent().getDeclaredConstructor(byte[].class);
                        return constructor.newInstance(contentObj.toJSONString().getBytes());
                    }
                } catch (Exception ignore) {
                }
                return UnknownMessage.create(objectName, content);
            }
        });
    }

    /**
     * atMe becomes true only when isAtMe() holds and the mention ids contain some conversation's
     * target id. Example: a message with isAtMe true that mentions "u1", where "u1" is in
     * conversations, does not vibrate here. Otherwise vibration depends on the config flag.
     */
    private void vibrateForMessage(Message message) {
        boolean atMe = false;
        for (Conversation conversation : conversations) {
            if (message.getMentionIds().contains(conversation.getTargetId()) && message.isAtMe()) {
                atMe = true;
                break;
            }
        }
        if (!atMe && getConfig().isEnableVibrate()) {
            VibrationHelper.vibrate(context);
        }
    }

    public static void registerExtension(MessageExtension extension) {
        ExtensionManager.register(extension);
    }

    /**
     * Each call keys on the provider's content class, so a later registration for the same class
     * replaces an earlier one.
     */
    private void registerDefaultMessages(Context context) {
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        registerMessageTemplate(new ContactMessageItemProvider());
        registerMessageTemplate(new NotificationMessageItemProvider());
        registerMessageTemplate(new InfoNotifyMessageItemProvider());
        registerMessageTemplate(new UnknownMessageItemProvider());
        registerMessageTemplate(new SilenceMessageItemProvider());
        registerExtension(new ChatExtension(context));
    }

    private void addMessageListener() {
        messageListeners.add(this::vibrateForMessage);
    }

    public static void setCallback(MessageCallback messageCallback) {
        callback = messageCallback;
    }

    @Override
    public void init(Application context) {
        // Order matters: context must be stored before initMessageParsers builds the router with
        // it. The sender must be set before registerDefaultMessages, because
        // registerMessageTemplate calls getMessageSender().
        super.init(context);
        this.context = context;
        UiSetup.init(context);
        initMessageParsers();
        registerDefaultMessages(context);
        addMessageListener();
    }

    /**
     * Creates a local conversation for uid, with cached user info, only when none exists yet.
     */
    public void connectWithUserInfo(String uid, String username, String avatar, String info, boolean isTop) {
        Runnable action = () -> {
            if (!DataManager.hasConversation(uid)) {
                DataManager.cacheUserInfo(new UserInfo(uid, username, avatar));
                DataManager.applyConversationUpdate(uid, conversation -> {
                    conversation.setTitle(username);
                    conversation.setAvatar(avatar);
                    conversation.setDefContent(info);
                    conversation.setSynced(true);
                    conversation.setTop(isTop);
                }, false, true);
            }
        };
        // With a current uid set, the action runs immediately. It is also queued for the open-db
        // listener, so it may run again. The hasConversation check keeps that second run from
        // overwriting the conversation.
        if (!TextUtils.isEmpty(getCurrentUid())) {
            action.run();
        }
        addOpenDbListener(v -> {
            action.run();
        });
    }

    /**
     * Unregistered classes resolve to UnknownMessage's config. The result is null only if that too
     * is unregistered.
     */
    public ProviderConfig getMessageType(Class<? extends MessageContent> contentClass) {
        ProviderConfig tag = messageTypes.get(contentClass);
        if (tag == null) {
            tag = messageTypes.get(UnknownMessage.class);
        }
        return tag;
    }

    /**
     * Linear scan over the registered types. The first class whose JsonUtils type name equals
     * identifier wins, in HashMap iteration order. A null identifier throws NullPointerException,
     * which createMessageContent catches.
     */
    public ProviderConfig findMessageTypeByIdentifier(String identifier) {
        for (Map.Entry<Class<? extends MessageContent>, ProviderConfig> entry : messageTypes.entrySet()) {
            if (identifier.equals(JsonUtils.getTypeName(entry.getValue().messageContent()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Callers share one clone per class rather than the registered prototype. A cache miss clones
     * the prototype and caches the clone. Returns null when no template is registered or cloning
     * fails.
     */
    public BaseItemProvider getMessageTemplate(Class<? extends MessageContent> b) {
        BaseItemProvider messageProvider = templateCache.get(b);
        if (messageProvider == null) {
            try {
                if (templates != null && templates.get(b) != null) {
                    messageProvider = (BaseItemProvider) templates.get(b).clone();
                    templateCache.put(b, messageProvider);
                } else {
                    ImLog.errorKv("ImManager", "The template of message can't be null. type :" + b);
                }
            } catch (CloneNotSupportedException e) {
                ImLog.errorWithException("ImManager", "getMessageTemplate", e);
            }
        }
        return messageProvider;
    }

    public void registerMessageTemplate(BaseItemProvider provider) {
        // The provider class must carry @ProviderConfig naming its content class. Without it
        // registration throws, and nothing is stored.
        final ProviderConfig providerTag = provider.getClass().getAnnotation(ProviderConfig.class);
        if (providerTag == null) {
            throw new RuntimeException("ProviderTag not def MessageContent type");
        }
        templates.put(providerTag.messageContent(), provider);
        messageTypes.put(providerTag.messageContent(), providerTag);
        // Also tells the router about the content class. This needs the message sender installed
        // by init.
        getMessageSender().registerMessageType(context, providerTag.messageContent());
    }

    public void setConversationTop(Conversation conversation, boolean isTop) {
        // Skips the database update when the top flag already matches.
        if (conversation.isTop() != isTop) {
            DataManager.updateConversation(conversation.getTargetId(), item -> item.setTop(isTop));
        }
    }

    public void compressAndUpload(Context context, File file, RequestCallback<String> callback) {
        ImageUtils.compressAsync(context, file.getPath(), new ImageUtils.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                // The upload starts only when the compressed file exists. The same callback then
                // receives the upload result.
                if (file != null && file.exists()) {
                    ApiClient client = new ApiClient(context);
                    client.uploadFile(file, callback);
                }
            }

            @Override
            public void onFailure() {
                // Compression failure is reported through the callback with a fixed error message.
                callback.onError("压缩失败");
            }
        });
    }


}
