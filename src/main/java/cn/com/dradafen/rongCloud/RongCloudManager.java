/*
 * Singleton that connects the RongIM SDK to the app, registering itself as the SDK's user-info,
 * location, receive-message and conversation click handlers, and registering the custom message
 * types with their display providers. It keeps its own lists of connection and unread-count
 * listeners and fans SDK events out to them, with a static unread total kept in step. User info
 * comes from a local database first, then from built-in entries or an asynchronous server fetch
 * that later refreshes the SDK cache. Outgoing messages are stamped with a JSON extra, and
 * business notifications are rewritten into other conversations. init must run before getInstance
 * returns anything, and initRongConfig completes the SDK wiring.
 */
package cn.com.dradafen.rongCloud;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.mine.activitys.MessageCommentActivity;
import cn.com.dradafen.mine.activitys.MessageQuestionActivity;
import cn.com.dradafen.rongCloud.activity.BaiduLocationActivity;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import cn.com.dradafen.rongCloud.activity.ConversationListActivity;
import cn.com.dradafen.rongCloud.activity.RecommendHouseActivity;
import cn.com.dradafen.rongCloud.bean.ExtraBean;
import cn.com.dradafen.rongCloud.bean.ImMsgContentBean;
import cn.com.dradafen.rongCloud.bean.ImSystemMsgBean;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.rongCloud.message.CommunityApplyMessage;
import cn.com.dradafen.rongCloud.message.CommunityApplyProvider;
import cn.com.dradafen.rongCloud.message.CommunityInviteMessage;
import cn.com.dradafen.rongCloud.message.CommunityInviteProvider;
import cn.com.dradafen.rongCloud.message.CommunityReportMessage;
import cn.com.dradafen.rongCloud.message.CommunityReportProvider;
import cn.com.dradafen.rongCloud.message.HouseDetailMessage;
import cn.com.dradafen.rongCloud.message.HouseDetailProvider;
import cn.com.dradafen.rongCloud.message.NewsMessage;
import cn.com.dradafen.rongCloud.message.NewsMessageProvider;
import cn.com.dradafen.rongCloud.plugin.CollectPlugin;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.NotificationHelper;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.CommentEvents.ConnectionStatusEvent;
import cn.com.dradafen.utils.CommentEvents.ImStatusEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ResultCallback;

import io.rong.eventbus.EventBus;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.LocationProvider;
import io.rong.imkit.RongIM.LocationProvider.LocationCallback;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.LocationPlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One object serves every SDK callback interface listed here, so registerListeners and
 * initRongConfig can hand over the same instance each time.
 */
public class RongCloudManager implements RongIM.UserInfoProvider, OnReceiveMessageListener, LocationProvider, RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener {
    /**
     * Set by the first init call only; getInstance returns null before that.
     */
    private static RongCloudManager instance;
    /**
     * Last unread total sent to the unread observers; initRongConfig adds an observer that writes
     * each new value here.
     */
    public static int unreadCount;
    /**
     * getUserInfo never starts a server fetch for this id, and a tap on its conversation only
     * records analytics before default handling.
     */
    public static String newsTargetId = "1";//新闻资讯
    /**
     * Its conversation is a SYSTEM one with special tap and long-press handling in the
     * conversation list callbacks.
     */
    public static String recommendTargetId = "4";//好房推荐
    /**
     * Empty until ensureFeedbackUser or getFeedbackTargetId fills it from preferences; onSent adds
     * notices to this conversation after each send.
     */
    public static String feedbackTargetId = "";//留言
    /**
     * Messages whose target is this id are examined by handleSpecialMessage through the
     * interceptor set in initRongConfig.
     */
    public static String bizTargetId = "3";//业务消息
    //用于问答回答
    public static String askTargetId = "302";
    //用于评论
    public static String commentTargetId = "301";


    /**
     * Context given to init; used for preferences, system services, HTTP requests, providers and
     * starting activities for the life of the singleton.
     */
    private Context context;

    /**
     * Notified in registration order on every connection status change, before the greenrobot
     * event is posted.
     */
    private List<ConnectionStatusListener> connectionListeners = new ArrayList<>();
    /**
     * Receives totals from connection changes and from the SDK unread observer; plain list, so the
     * same observer can appear more than once.
     */
    private List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    private List<RongIM.OnSendMessageListener> sendListeners = new ArrayList<>();

    /**
     * Not assigned in this class; read as the sender id for server uploads, to skip the user's own
     * portrait taps and to key setCurrentUser.
     */
    public static String currentUserId;
    public static String currentUserName;
    /**
     * Becomes true on CONNECTED and false on UNCONNECTED or SIGN_OUT; any other status leaves it
     * unchanged. setCurrentUser does nothing while it is false.
     */
    public static boolean connected;


    /**
     * Builds the singleton on the first call; later calls return without using their context, so
     * the first context stays for the life of the process.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongCloudManager.class) {
                instance = new RongCloudManager(context);
            }
        }
    }

    /**
     * Callers must have run init first, or they get null here.
     */
    public static RongCloudManager getInstance() {
        return instance;
    }

    /**
     * Construction registers every SDK hook and the feedback user at once, so both are in place as
     * soon as getInstance returns the object.
     */
    private RongCloudManager(Context context) {
        this.context = context;
        registerListeners();
        ensureFeedbackUser();
    }

    /**
     * Resolves the feedback target id from preferences when the static field is empty, then seeds
     * a local user record for it with a fixed name and portrait if the database has none.
     * getUserInfo can then answer for that id without a server fetch. When no id is stored,
     * nothing is written.
     */
    public void ensureFeedbackUser() {
        if (TextUtils.isEmpty(feedbackTargetId)) {
            feedbackTargetId = PrefsUtil.getStringOrEmpty(context, "feedbackTargetId");
        }
        if (!TextUtils.isEmpty(feedbackTargetId) && getLejuUserInfo(feedbackTargetId) == null) {
            saveUserInfo(new LejuUserInfo(feedbackTargetId, "意见反馈", "http://img.example/imp/5578cb70b3c539cae45e572e63a4589b_s400X250_os6d8fb7.jpg"));
        }
    }


    /**
     * Hooks this object into the SDK as location, conversation, user-info and conversation-list
     * handler. It then registers each custom message class right before its display provider, so
     * every type has a template to render it.
     */
    private void registerListeners() {
        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);
        // The true flag asks the SDK to cache the user info this provider returns.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationListBehaviorListener(this);
        // Status changes are routed through onConnectionStatusChanged, which fans them out and
        // keeps the connected flag.
        RongIM.setConnectionStatusListener(status -> onConnectionStatusChanged(status));

        //注册自定义消息类型
        RongIM.registerMessageType(HouseDetailMessage.class);
        RongIM.registerMessageTemplate(new HouseDetailProvider(context));
        RongIM.registerMessageType(NewsMessage.class);
        RongIM.registerMessageTemplate(new NewsMessageProvider(context));
        RongIM.registerMessageType(CommunityApplyMessage.class);
        RongIM.registerMessageTemplate(new CommunityApplyProvider(context));
        RongIM.registerMessageType(CommunityReportMessage.class);
        RongIM.registerMessageTemplate(new CommunityReportProvider(context));
        RongIM.registerMessageType(CommunityInviteMessage.class);
        RongIM.registerMessageTemplate(new CommunityInviteProvider(context));
    }

    /**
     * Fetches a user's info through RongImManager and pushes it into the SDK's user cache.
     * getUserInfo calls this on the main looper when the local database has no record, so the
     * result arrives after getUserInfo has already returned null.
     */
    private void fetchUserInfo(final String userId) {
        RongImManager.fetchImUserInfo(context, userId, new RongImManager.ImUserInfoCallback() {

            @Override
            public void onError(int statuscode, String msg) {

                // On failure, a placeholder name is built from a random eight-digit number:
                // Math.random() r lies in [0,1), so (r*9+1) lies in [1,10) and times 10,000,000
                // gives 10,000,000 to 99,999,999. For example, r=0.5 gives 55,000,000.
                int code = (int) ((Math.random() * 9 + 1) * 10000000);
                // No placeholder is cached for an empty id; the placeholder's portrait is an empty
                // URI.
                if (!TextUtils.isEmpty(userId)) {
                    RongIM.getInstance().refreshUserInfoCache(
                            new UserInfo(userId, "经纪人" + code, Uri.parse("")));
                }
            }

            @Override
            public void onSuccess(LejuUserInfo userInfo, boolean fromCache) {
                // A cached result and a fresh one are handled the same way.
                RongIM.getInstance().refreshUserInfoCache(userInfo.getUserInfo());
            }
        });
    }


    /**
     * Fans the status out to each registered listener, then posts a ConnectionStatusEvent on the
     * greenrobot default bus. Only then does it update the connected flag and the unread totals.
     */
    private void onConnectionStatusChanged(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionListeners != null) {
            for (ConnectionStatusListener listener : connectionListeners) {
                listener.onChanged(status);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectionStatusEvent(status));


        // On connect, asks the SDK for the unread total across private and system conversations
        // and reports it to each unread observer. If that query fails, each observer gets zero
        // instead.
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            connected = true;
            RongIM.getInstance().getUnreadCount(
                    new RongIMClient.ResultCallback<Integer>() {

                        @Override
                        public void onError(ErrorCode errorCode) {
                            for (IUnReadMessageObserver observer : unreadObservers)
                                observer.onCountChanged(0);
                        }

                        @Override
                        public void onSuccess(Integer count) {

                            for (IUnReadMessageObserver observer : unreadObservers)
                                observer.onCountChanged(count);
                        }

                    }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
        } else if (status == ConnectionStatusListener.ConnectionStatus.UNCONNECTED || status == ConnectionStatusListener.ConnectionStatus.SIGN_OUT) {
            // After a disconnect or sign-out, every observer is told zero before connected is
            // cleared. Statuses such as connecting change neither.
            for (IUnReadMessageObserver observer : unreadObservers)
                observer.onCountChanged(0);
            connected = false;
        }
    }

    /**
     * Stores the login name whatever the outcome; success is only carried in the posted
     * ImStatusEvent.
     */
    public void setLoginInfo(boolean success, String loginName) {
        currentUserName = loginName;
        org.greenrobot.eventbus.EventBus.getDefault().post(new ImStatusEvent(success, loginName));
    }

    /**
     * No duplicate check, so adding the same observer twice makes it notified twice per change.
     */
    public void addUnreadObserver(IUnReadMessageObserver observer) {
        unreadObservers.add(observer);
    }

    /**
     * Same as addUnreadObserver: duplicates are kept and each copy is called.
     */
    public void addConnectionStatusListener(ConnectionStatusListener listener) {
        connectionListeners.add(listener);
    }


    /**
     * ArrayList.remove drops only the first matching entry, so an observer added twice needs two
     * removals.
     */
    private void removeConnectionStatusListener(ConnectionStatusListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one, such as the main thread. The listener keeps getting events until delayMillis
     * have passed.
     */
    public void removeConnectionStatusListenerDelayed(ConnectionStatusListener listener, long delayMillis) {
        new Handler().postDelayed(() -> removeConnectionStatusListener(listener), delayMillis);
    }

    /**
     * Removes only the first matching entry, like the connection listener removal.
     */
    public void removeUnreadObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /**
     * The SDK asks for display info here. A local database record wins. Otherwise the ask and
     * comment targets get fixed names and icons, and any other id except the news target starts an
     * asynchronous fetch. This call itself returns null, and the info reaches the SDK later
     * through refreshUserInfoCache.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        LejuUserInfo userInfo = getLejuUserInfo(userId);
        if (userInfo != null) {
            return userInfo.getUserInfo();
        } else {
            if (askTargetId.equals(userId)) {
                return new UserInfo(askTargetId, "问答", Uri.parse("http://res.example/mobile/appimg/im_icon/com_ask.png"));
            }
            if (commentTargetId.equals(userId)) {
                return new UserInfo(commentTargetId, "评论", Uri.parse("http://res.example/mobile/appimg/im_icon/com_comment.png"));
            }
            // The news target gets null with no fetch, so its name and portrait come only from a
            // stored record.
            if (!userId.equals(newsTargetId)) {
                // Posted to the main looper so the fetch starts on the main thread, whatever
                // thread the SDK called from.
                new Handler(context.getMainLooper()).post(() -> fetchUserInfo(userId));
            }
            return null;
        }
    }

    /**
     * Reads the stored record by id. A database exception is printed and reported as null, so
     * callers cannot tell a missing record from a failed read.
     */
    public LejuUserInfo getLejuUserInfo(String userId) {
        LejuUserInfo lejuUserInfo = null;
        try {
            lejuUserInfo = UserDbManager.getInstance().getLejuUserInfoDao().getUserInfo(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lejuUserInfo;
    }

    /**
     * Failures are printed and swallowed, so callers get no signal when a record was not saved.
     */
    public static void saveUserInfo(LejuUserInfo userInfo) {
        try {
            UserDbManager.getInstance().getLejuUserInfoDao().insert(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a conversation with no default text, send text or house attached.
     */
    public static void startConversation(Context context, String targetId, String title) {
        startConversationWithHouse(context, targetId, title, null, null, null);
    }

    /**
     * Acts only when context is a BasicActivity; other contexts are ignored with no feedback. The
     * intent is built and started inside the callback given to requireLogin. The house bean and
     * the two texts travel as extras, so ConversationActivity reads them under these exact keys.
     */
    public static void startConversationWithHouse(Context context, String targetId, String title, String defaultMsg, String sendMsg, HouseBean houseBean) {
        if (context instanceof BasicActivity) {
            ((BasicActivity) context).requireLogin(() -> {
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("targetId", targetId);

                intent.putExtra("defaultMsg", defaultMsg);
                intent.putExtra("sendMsg", sendMsg);
                intent.putExtra("houseBean", houseBean);
                intent.putExtra("title", title);
                context.startActivity(intent);
            });
        }
    }

    public static void startConversationList(Context context) {
        if (context instanceof BasicActivity) {
            ((BasicActivity) context).requireLogin(() -> context.startActivity(new Intent(context, ConversationListActivity.class)));
        }
    }

    /**
     * 查找与目标的会话类型，未找到时按私聊处理
     */
    public static void getConversationType(String targetId, ResultCallback<Conversation.ConversationType> callback) {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null list is treated like a target that is not found.
                if (conversations == null) {
                    callback.onSuccess(Conversation.ConversationType.PRIVATE);
                    return;
                }
                // The first conversation whose target id matches decides the type; for example, a
                // target present only as a SYSTEM conversation yields SYSTEM.
                for (Conversation conversation : conversations) {
                    if (conversation.getTargetId().equals(targetId)) {
                        callback.onSuccess(conversation.getConversationType());
                        return;
                    }
                }
                callback.onSuccess(Conversation.ConversationType.PRIVATE);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Errors also fall back to PRIVATE, so the caller's onSuccess runs on every path.
                callback.onSuccess(Conversation.ConversationType.PRIVATE);
            }
        });
    }

    private Bitmap getAppIcon() {
        return ((BitmapDrawable) RongContext.getInstance().getApplicationInfo()
                .loadIcon(RongContext.getInstance().getPackageManager())).getBitmap();
    }


    /**
     * Returns the callback stored by the most recent onStartLocation; null before any location
     * request, and each new request replaces it.
     */
    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    private LocationCallback locationCallback;

    /**
     * Keeps the SDK's callback so it can be fetched through getLocationCallback, then opens the
     * location activity. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context.
     */
    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        Intent intent = new Intent(context, BaiduLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs for each incoming message once initRongConfig registers it. It parses the extra, caches
     * the sender, and handles rec_type "1" text messages by clearing unread state and returning
     * true. In the background it shows a notification and returns true; in the foreground it
     * queues a log upload and returns false.
     */
    @Override
    public boolean onReceived(Message message, int i) {

        // The extra may carry agt and meifang, which saveMessageUserInfo copies onto the sender's
        // record. An unparsable extra is printed and leaves extraBean null.
        String msgExtra = getMessageExtra(message);
        ExtraBean extraBean = null;
        if (!TextUtils.isEmpty(msgExtra)) {
            try {
                extraBean = JSON.parseObject(msgExtra, ExtraBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        UserInfo userInfo = message.getContent().getUserInfo();
        // Sender info attached to the message is cached locally unless its name contains "user".
        if (userInfo != null && !userInfo.getName().contains("user")) {
            saveMessageUserInfo(userInfo, extraBean);

        }

        if (message.getContent() instanceof TextMessage) {
            // A null or empty extra makes fastjson return null, so the rec_type check is skipped
            // for plain text messages.
            JSONObject tempObj = JSON.parseObject(((TextMessage) message.getContent()).getExtra());
            if (tempObj != null && "1".equals(tempObj.getString("rec_type"))) {
                // Unread state is cleared on the private conversation with the message's target,
                // and returning true skips the notification and the log below.
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, message.getTargetId(), null);
                return true;
            }
        }

        // The title is the attached sender name when present, else a fixed fallback. The message
        // body becomes the digest from getMessageDigest.
        if (!isAppInForeground()) {
            //在后台才处理
            String title = message.getContent().getUserInfo() != null ? message.getContent().getUserInfo().getName() : "有新消息了";
            showMessageNotification(message.getTargetId(), title, getMessageDigest(message), getMessageExtra(message));
            return true;
        }
        try {
            // The log upload runs on the main thread with "2" and 1 as arguments; any exception
            // from posting is ignored.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RongImManager.uploadImLog(RongCloudManager.this.context, "2", message, "", 1, "");
                }
            });
        } catch (Exception e) {

        }
        return false;
    }

    private void showMessageNotification(String targetId, String title, String content, String extra) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String page = TextUtils.isEmpty(AppState.getCityCode(context)) && TextUtils.isEmpty(AppState.getCityName(context)) ? "welcome" : "homepage";
        intent.setData(Uri.parse("esf://" + context.getPackageName()).buildUpon().appendPath(page).appendQueryParameter("imTargetId", targetId).appendQueryParameter("imTitle", title).build());
        // Intents are matched on their data, and target and title are in the URI, so distinct
        // targets get separate PendingIntents. A repeat for the same target and title reuses one
        // under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A random notification id makes each message post its own notification; two equal random
        // ids would make the second replace the first.
        NotificationHelper.showNotification(context, title, content, pendingIntent, new Random().nextInt());
    }


    public static void logout() {
        RongIM.getInstance().logout();
    }

    /**
     * Guarded against RongIM not being ready; logout has no such guard.
     */
    public static void disconnect() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
    }

    /**
     * Second setup stage; it needs the instance from init. It turns on attached user info, sets
     * this object as the receive listener, swaps in CustomExtensionModule, and wires unread
     * counting, the interceptor and the send listener. It then seeds the comment and ask system
     * conversations.
     */
    public void initRongConfig() {
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.setOnReceiveMessageListener(this);
        // Only the first DefaultExtensionModule found is replaced. If the list is null or holds
        // none, the custom module is never registered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }

        // Keeps the static unreadCount equal to the last total sent to observers.
        addUnreadObserver(count -> unreadCount = count);
        // handleSpecialMessage returns true for business messages it has already reinserted into
        // another conversation, and false for every other message.
        RongIM.getInstance().setMessageInterceptor(message -> handleSpecialMessage(message));
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {

            @Override
            public void onCountChanged(int num) {
                // Counts arriving while the connection is not CONNECTED are forced to 0, matching
                // the zero sent on disconnect.
                num = RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatusListener.ConnectionStatus.CONNECTED ? num : 0;
                for (IUnReadMessageObserver unReadMessageObserver : unreadObservers)
                    unReadMessageObserver.onCountChanged(num);
            }


        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);

        // Each call seeds the conversation only if it is missing, using an empty text message and
        // pinning it.
        ensureConversation(Conversation.ConversationType.SYSTEM, commentTargetId, true, TextMessage.obtain(""));
        ensureConversation(Conversation.ConversationType.SYSTEM, askTargetId, true, TextMessage.obtain(""));


        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // Builds the extra JSON: citycode, fromtype "android", an optional meifang object,
                // and the name and phone from the target's local record. It also adds ctime in
                // milliseconds since the epoch.
                String targetId = message.getTargetId();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("citycode", AppState.getCityCode(context));
                jsonObject.put("fromtype", "android");
                // meifang is read from the record stored under the target id and put in as a
                // parsed JSON object rather than a string.
                LejuUserInfo selfUserInfo = RongCloudManager.getInstance().getLejuUserInfo(message.getTargetId());
                if (selfUserInfo != null) {
                    if (!TextUtils.isEmpty(selfUserInfo.getMeifang())) {
                        jsonObject.put("meifang", JSON.parseObject(selfUserInfo.getMeifang()));
                    }
                }
                LejuUserInfo userInfo = RongCloudManager.getInstance().getLejuUserInfo(targetId);
                if (userInfo != null) {
                    jsonObject.put("name", userInfo.getUsername());
                    jsonObject.put("phone", userInfo.getMobile());
                }

                jsonObject.put("ctime", System.currentTimeMillis());
                // The extra is stamped only when the message has none. A message that already
                // carries one, such as the text resent from uploadImMessage's success path, passes
                // through unchanged, which keeps it from being uploaded again.
                if (TextUtils.isEmpty(getMessageExtra(message))) {
                    message = setMessageExtra(message, jsonObject.toJSONString());
                    // Text messages go to the app server through uploadImMessage, and null is
                    // returned for them here, as the comment on the next line notes. Other types
                    // continue with the new extra.
                    if (message.getContent() instanceof TextMessage) {//文字消息 直接第三方服务器转发，融云不上传消息
                        uploadImMessage(message);
                        message = null;
                    }
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                LejuUserInfo toUserInfo = RongCloudManager.getInstance().getLejuUserInfo(message.getTargetId());

                String targetId = message.getTargetId();
                String agentId;
                if (toUserInfo != null) {
                    agentId = toUserInfo.getAgentid();
                    RongImManager.uploadImLog(context, "1", message, agentId, sentMessageErrorCode == null ? 1 : 2, sentMessageErrorCode != null ? sentMessageErrorCode.getMessage() : "");
                }


                // For the feedback target, it sends a notice and then inserts a local incoming
                // thank-you notice. Skipping InformationNotificationMessage means a notice passing
                // through here never produces further notices.
                if (targetId.equals(feedbackTargetId) && !(message.getContent() instanceof InformationNotificationMessage)) {
                    RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, new InformationNotificationMessage("来自：示例应用"), null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message sentMessage) {

                        }

                        @Override
                        public void onSuccess(Message sentMessage) {

                            // Only the local copy of the notice is removed, both on success and on
                            // error, so it never stays in the user's view.
                            RongIM.getInstance().deleteMessages(new int[]{sentMessage.getMessageId()}, null);
                        }

                        @Override
                        public void onError(Message sentMessage, RongIMClient.ErrorCode errorCode) {
                            RongIM.getInstance().deleteMessages(new int[]{sentMessage.getMessageId()}, null);
                        }
                    });
                    // The thank-you notice is inserted as coming from the feedback target itself,
                    // so it shows as their reply.
                    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, new Message.ReceivedStatus(8),
                            new InformationNotificationMessage("感谢你的反馈，我们会在第一时间处理。"), null);
                }
                // Every send, including the feedback notices, records the same analytics event.
                AnalyticsUtils.onEvent(context, "Chatdetail_send_tap");
                return false;
            }
        });
    }

    /**
     * Posts the message to appnew_other/imsendmsg with currentUserId as sender, the target as
     * receiver, the SDK object name and a JSON content bean. On success a text message is sent
     * through the SDK, which passes through onSend again with its extra already set. On failure it
     * is only inserted locally as a failed outgoing private message.
     */
    private void uploadImMessage(Message message) {
        ImMsgContentBean contentBean = buildContentBean(message);
        HttpClient httpClient = new HttpClient(context);
        RequestParams params = new RequestParams();
        params.put("fuid", currentUserId);
        params.put("tuid", message.getTargetId());
        params.put("msgType", message.getObjectName());
        params.put("content", JSON.toJSONString(contentBean));
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_other/imsendmsg"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String t) {
                if (message.getContent() instanceof TextMessage) {
                    // 发送本地消息。
                    RongIM.getInstance().sendMessage(message, null, null, null);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), Message.SentStatus.FAILED, message.getContent(), null);
            }
        });
    }

    /**
     * Looks the conversation up. ConversationFetchCallback seeds it only when none exists, and
     * SetTopCallback then pins it; an existing conversation keeps its messages and pin state.
     */
    private void ensureConversation(Conversation.ConversationType conversationType, String targetId, boolean isTop, MessageContent messageContent) {
        RongIM.getInstance().getConversation(conversationType, targetId, new ConversationFetchCallback(this,conversationType, targetId, messageContent, isTop));
    }

    /**
     * Sends through the low-level client and, only on success, posts the sent Message on the SDK's
     * bundled io.rong EventBus rather than the greenrobot bus used elsewhere. Errors are dropped.
     */
    public static void sendPrivateMessage(String targetId, MessageContent messageContent) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageContent, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 保存用户信息到本地
     * 如果本地存在就更新 用户名和头像
     */
    public void saveMessageUserInfo(UserInfo userInfo, ExtraBean extraBean) {

        try {
            // An existing record keeps its other fields and only gets name and portrait replaced;
            // a null portrait is stored as an empty string.
            LejuUserInfo lejuUserInfo = getLejuUserInfo(userInfo.getUserId());
            if (lejuUserInfo != null) {
                lejuUserInfo.setUsername(userInfo.getName());
                lejuUserInfo.setPicurl(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
            } else {
                lejuUserInfo = new LejuUserInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
            }
            // agt and meifang from the extra overwrite stored values only when non-empty, so an
            // empty extra never clears them.
            if (extraBean != null) {
                if (!TextUtils.isEmpty(extraBean.getAgt())) {
                    lejuUserInfo.setAgentid(extraBean.getAgt());
                }
                if (!TextUtils.isEmpty(extraBean.getMeifang())) {
                    lejuUserInfo.setMeifang(extraBean.getMeifang());
                }
            }

            saveUserInfo(lejuUserInfo);
            // The SDK cache gets the incoming UserInfo as is. Any exception in this sequence is
            // swallowed silently.
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        } catch (Exception e) {
        }

    }

    /**
     * Maps seven content classes to their object name strings. Any other content, the community
     * message classes included, yields an empty string.
     */
    public static String getMessageObjectName(Message message) {

        if (message.getContent() instanceof TextMessage) {
            return "RC:TxtMsg";
        } else if (message.getContent() instanceof ImageMessage) {
            return "RC:ImgMsg";
        } else if (message.getContent() instanceof LocationMessage) {
            return "RC:LBSMsg";
        } else if (message.getContent() instanceof VoiceMessage) {
            return "RC:VcMsg";
        } else if (message.getContent() instanceof RichContentMessage) {
            return "RC:ImgTextMsg";
        } else if (message.getContent() instanceof HouseDetailMessage) {
            return "app:HouseDetailMessage";
        } else if (message.getContent() instanceof NewsMessage) {
            return "app:NewsMessage";
        }
        return "";
    }

    /**
     * Preview text used for notifications: the text itself for text messages, a bracketed label
     * for the other six known types, and a generic label for anything else.
     */
    public static String getMessageDigest(Message message) {
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            return "[图片]";
        } else if (message.getContent() instanceof LocationMessage) {
            return "[地理位置]";
        } else if (message.getContent() instanceof VoiceMessage) {
            return "[语音]";
        } else if (message.getContent() instanceof RichContentMessage) {
            return "[图文消息]";
        } else if (message.getContent() instanceof HouseDetailMessage) {
            return "[房源消息]";
        } else if (message.getContent() instanceof NewsMessage) {
            return "[新闻消息]";
        }

        return "[新消息]";
    }

    /**
     * Reads the content-level extra of the seven known types. Any other content falls back to the
     * Message object's own extra, so for the community messages that value is what onSend checks.
     */
    public static String getMessageExtra(Message message) {
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof ImageMessage) {
            return ((ImageMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof LocationMessage) {
            return ((LocationMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof VoiceMessage) {
            return ((VoiceMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof RichContentMessage) {
            return ((RichContentMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof HouseDetailMessage) {
            return ((HouseDetailMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof NewsMessage) {
            return ((NewsMessage) message.getContent()).getExtra();
        }
        //未知类型message
        return message.getExtra();
    }

    /**
     * Mutates the content in place and returns the same message. For types outside the seven it
     * writes nothing, so those messages leave onSend without the stamped extra.
     */
    public static Message setMessageExtra(Message message, String msgExtra) {

        if (message.getContent() instanceof TextMessage) {

            ((TextMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof ImageMessage) {
            ((ImageMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof LocationMessage) {
            ((LocationMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof VoiceMessage) {
            ((VoiceMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof RichContentMessage) {
            ((RichContentMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof HouseDetailMessage) {
            ((HouseDetailMessage) message.getContent()).setExtra(msgExtra);
        } else if (message.getContent() instanceof NewsMessage) {
            ((NewsMessage) message.getContent()).setExtra(msgExtra);
        }

        return message;
    }

    /**
     * Pairs a display value with the message's extra for the upload body. Text uses its own text,
     * the other six known types use labels that differ from getMessageDigest's, and unknown types
     * get an empty value.
     */
    public static ImMsgContentBean buildContentBean(Message message) {
        String msgExtra = getMessageExtra(message);
        String value = "";
        if (message.getContent() instanceof TextMessage) {
            value = getMessageDigest(message);
        } else if (message.getContent() instanceof ImageMessage) {
            value = "[图片消息]";
        } else if (message.getContent() instanceof LocationMessage) {
            value = "[定位消息]";
        } else if (message.getContent() instanceof VoiceMessage) {
            value = "[语音消息]";
        } else if (message.getContent() instanceof RichContentMessage) {
            value = "[图文消息]";
        } else if (message.getContent() instanceof HouseDetailMessage) {
            value = "[房源详情消息]";
        } else if (message.getContent() instanceof NewsMessage) {
            value = "[新闻推送消息]";
        }


        return new ImMsgContentBean(value, msgExtra);
    }

    /**
     * 保存用户信息到本地
     */
    public static void saveLejuUserInfo(String uid, String userName, String imgSrc, String companyName, String agentid, String mobile) {
        // Builds a fresh record without reading any stored one, so fields not passed here, such as
        // meifang, are not copied from an older record.
        LejuUserInfo lejuUserInfo = new LejuUserInfo(uid, userName, imgSrc);
        lejuUserInfo.setCompanyname(companyName);
        lejuUserInfo.setAgentid(agentid);
        lejuUserInfo.setMobile(mobile);
        saveUserInfo(lejuUserInfo);
    }

    /**
     * Acts only while connected with a known currentUserId. It updates and saves the stored
     * record, or builds a new record that is not saved when none exists, and sets it as the SDK's
     * current user.
     */
    public void setCurrentUser(String userName, String portraitUri) {
        if (connected && !TextUtils.isEmpty(RongCloudManager.currentUserId)) {
            LejuUserInfo lejuUserInfo = getLejuUserInfo(RongCloudManager.currentUserId);
            if (lejuUserInfo != null) {
                lejuUserInfo.setUsername(userName);
                lejuUserInfo.setPicurl(portraitUri);
                saveUserInfo(lejuUserInfo);
            } else {
                lejuUserInfo = new LejuUserInfo(RongCloudManager.currentUserId, userName, portraitUri);
            }
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().setCurrentUserInfo(lejuUserInfo.getUserInfo());
            }
        }
    }

    /**
     * The direction is chosen by comparing ids. A senderId equal to targetId inserts an incoming
     * message from the target; anything else inserts an outgoing message marked SENT.
     * ConversationFetchCallback passes the same id for both, so its seed messages arrive as
     * incoming.
     */
    public void insertMessage(Conversation.ConversationType conversationType, String targetId, String senderId, MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        if (targetId.equals(senderId)) {
            RongIM.getInstance().insertIncomingMessage(conversationType, targetId, senderId, new Message.ReceivedStatus(1), content, sentTime, callback);
        } else {
            RongIM.getInstance().insertOutgoingMessage(conversationType, targetId, Message.SentStatus.SENT, content, sentTime, callback);
        }
    }

    /**
     * Taps on portraits in system conversations and on the user's own portrait return true and do
     * nothing. Other taps fetch the user's info and pass rid, tpl and role to
     * AppUtils2.openAgentShop, returning false right away, before the fetch completes.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            return true;
        }
        if (userInfo.getUserId().equals(currentUserId)) {
            return true;
        }
        RongImManager.fetchImUserInfo(context, userInfo.getUserId(), new RongImManager.ImUserInfoCallback() {
            @Override
            public void onSuccess(LejuUserInfo lejuUserInfo, boolean fromCache) {
                AppUtils2.openAgentShop(context, lejuUserInfo.getRid(), lejuUserInfo.getTpl(), lejuUserInfo.getRole());
            }
        });
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    /**
     * Location messages open the map screen and consume the tap. For other messages, false still
     * lets the SDK run its default handling.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, BaiduLocationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("location", message.getContent());
            context.startActivity(intent);
            return true;
        } else if (message.getContent() instanceof ImageMessage) {

            return false;
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        if (uiConversation.getConversationTargetId().equals(recommendTargetId) && context instanceof TitleActivity) {
            ((TitleActivity) context).fragmentHelper.showCancelable("确定删除会话[" + uiConversation
                    .getUIConversationTitle() + "]?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, recommendTargetId, null);
                    UserDbManager.getInstance().getRecommendHouseDao().deleteAll();

                }
            });
            return true;
        }
        if (LogUtils.debugEnabled) {
            Toast.makeText(context, currentUserId, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        String targetId = uiConversation.getConversationTargetId();
        if (targetId.equals(newsTargetId)) {
            AnalyticsUtils.onEvent(RongCloudManager.this.context, "Message_news_list_tap", "消息购房资讯列表点击");
            return false;
        }
        if (targetId.equals(recommendTargetId)) {

            // The unread count is read before clearing, so it still reflects what was new. If the
            // query fails, nothing opens.
            RongIM.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, targetId, new RongIMClient.ResultCallback<Integer>() {

                @Override
                public void onError(ErrorCode errorCode) {

                }

                @Override
                public void onSuccess(Integer count) {
                    // 设置消息状态为读取状态。
                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId, null);
                    if (targetId.equals(recommendTargetId)) {
                        //好房推荐
                        Intent intent = new Intent(RongCloudManager.this.context, RecommendHouseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // hasNew is true when at least one message was unread before the clear;
                        // for example, a count of 3 gives true and 0 gives false.
                        intent.putExtra("hasNew", count > 0);
                        RongCloudManager.this.context.startActivity(intent);

                        AnalyticsUtils.onEvent(RongCloudManager.this.context, "Message_house_tap", "消息好房推荐点击");

                    }
                }


            });
            return true;
        } else if (uiConversation.getConversationType()
                .equals(Conversation.ConversationType.SYSTEM)) {
            //系统消息都得做特殊处理
            if (askTargetId.equals(targetId)) {
                //问答
                context.startActivity(new Intent(context, MessageQuestionActivity.class));
            } else if (commentTargetId.equals(targetId)) {
                //评论
                context.startActivity(new Intent(context, MessageCommentActivity.class));
            } else {
                // Asks for up to 10 history messages and parses the extra of the last element in
                // the returned list as an ImSystemMsgBean.
                RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, -1, 10, new RongIMClient.ResultCallback<List<Message>>() {


                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null && messages.size() > 0) {
                            ImSystemMsgBean imSystemMsgBean = JSON.parseObject(getMessageExtra(messages.get(messages.size() - 1)), ImSystemMsgBean
                                    .class);
                            //如果有标题和链接
                            if (imSystemMsgBean != null && !TextUtils.isEmpty(imSystemMsgBean.title) && !TextUtils.isEmpty(imSystemMsgBean.url)) {

                                Intent intent = new Intent(RongCloudManager.this.context, WebViewActivity.class);
                                intent.putExtra("housetitle", imSystemMsgBean.title);
                                intent.putExtra("houseurl", imSystemMsgBean.url);
                                RongCloudManager.this.context.startActivity(intent);
                            } else {
                                startConversation(context, targetId, uiConversation.getUIConversationTitle());
                            }
                        }

                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });

            }

            // Cleared right away for every system branch, without waiting for the history query.
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation
                    .getConversationTargetId(), null);
            return true;

        }
        return false;
    }


    /**
     * Fills the static id from preferences while it is empty. It returns an empty string when
     * nothing is stored and checks preferences again on the next call.
     */
    public String getFeedbackTargetId() {
        if (TextUtils.isEmpty(feedbackTargetId))
            feedbackTargetId = PrefsUtil.getStringOrEmpty(context, "feedbackTargetId");
        return feedbackTargetId;
    }

    /**
     * Checks whether this app's process is running with foreground importance.
     */
    public boolean isAppInForeground() {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name must equal the package name exactly, so only the default
                // process counts; a secondary process such as <package>:remote never matches.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Interceptor body for business-target messages whose extra has message_tag "2" or "3". It
     * rewrites the text content and attaches the ask or comment user, saves that user, reinserts
     * the content as an incoming message under that user's id, pins the conversation once the
     * insert succeeds, deletes the original and returns true. Every other message returns false
     * untouched.
     */
    private boolean handleSpecialMessage(Message message) {

        if (bizTargetId.equals(message.getTargetId())) {
            String msgExtra = getMessageExtra(message);
            ExtraBean extraBean = null;
            if (!TextUtils.isEmpty(msgExtra)) {
                extraBean = JSON.parseObject(msgExtra, ExtraBean.class);
            }
            if (extraBean != null) {
                boolean doThat = false;
                if ("2".equals(extraBean.getMessage_tag())) {
                    //提问有新回答
                    if (message.getContent() instanceof TextMessage) {
                        ((TextMessage) message.getContent()).setContent("您发的提问有新的回答了");
                    }
                    message.getContent().setUserInfo(new UserInfo(askTargetId, "问答", Uri.parse("http://res.example/mobile/appimg/im_icon/com_ask.png")));
                    doThat = true;
                } else if ("3".equals(extraBean.getMessage_tag())) {
                    //帖子有新评论
                    if (message.getContent() instanceof TextMessage) {
                        ((TextMessage) message.getContent()).setContent("您发的帖子有新的评论了");
                    }
                    message.getContent().setUserInfo(new UserInfo(commentTargetId, "评论", Uri.parse
                            ("http://res.example/mobile/appimg/im_icon/com_comment.png")));
                    doThat = true;
                }
                if(doThat) {
                    saveMessageUserInfo(message.getContent().getUserInfo(), extraBean);
                    // userId is the ask or comment id just attached, so the copy lands in that
                    // conversation rather than the business one.
                    String userId = message.getContent().getUserInfo().getUserId();
                    RongIM.getInstance().insertIncomingMessage(message.getConversationType(),userId,userId,new Message.ReceivedStatus(8),message.getContent(),message.getSentTime(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            // Pinning waits for the insert so the conversation exists; a null
                            // result is not pinned.
                            RongIM.getInstance().getConversation(message.getConversationType(), userId, new RongIMClient.ResultCallback<Conversation>() {
                                @Override
                                public void onSuccess(Conversation conversation) {
                                    if (conversation != null) {
                                        RongIM.getInstance().setConversationToTop(conversation.getConversationType(), userId, true, null);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {

                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }

                    });
                    // The original is deleted by id right after the insert starts, without waiting
                    // for it to finish.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()},null);
                    return true;//不显示新的业务消息
                }

            }
        }

        return false;
    }

    /**
     * For every conversation type, the input plugins are replaced by exactly three: image,
     * location and CollectPlugin built with the manager's context.
     */
    private class CustomExtensionModule extends DefaultExtensionModule {
        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
            List<IPluginModule> pluginModules = new ArrayList<>();
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new LocationPlugin());
            pluginModules.add(new CollectPlugin(context));
            return pluginModules;
        }

    }
}
