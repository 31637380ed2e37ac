/*
 * Static hub of the IM client. init wires up logging, the Mars network stack, the stored config
 * and network monitoring. connect then binds an account to its per-user database and waits for a
 * CONNECTED status before publishing the session. Connection, auth and current-user state live in
 * static LiveData fields, and postConnectionStatus both updates that state and synchronously calls
 * the registered listeners. The current uid and token are static fields that are also persisted
 * through PreferenceHelper, with each user's token under its own key. Outgoing messages pass
 * through the MessageRouter for local preparation and then through MessageRequests for delivery,
 * while block lists, recalls and a periodic profile sync run as submitted tasks.
 */
package com.ralsanex.imlib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.AuthIdentifyTask;
import com.ralsanex.imlib.common.AuthStatus;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.MarsConfig;
import com.ralsanex.imlib.common.ModuleTag;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.common.SyncState;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.core.GlideImageLoader;
import com.ralsanex.imlib.core.ImConfig;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.core.ImMarker;
import com.ralsanex.imlib.core.MessageRouter;
import com.ralsanex.imlib.core.NetWorkMonitorManager;
import com.ralsanex.imlib.core.PreferenceHelper;
import com.ralsanex.imlib.core.StnTaskRegistry;
import com.ralsanex.imlib.core.UserInfoLoader;
import com.ralsanex.imlib.core.push.PushReceiver;
import com.ralsanex.imlib.core.request.ApiClient;
import com.ralsanex.imlib.core.request.MessageCallback;
import com.ralsanex.imlib.core.request.MessageRequests;
import com.ralsanex.imlib.db.ImDbManager;
import com.ralsanex.imlib.db.cache.UserRecord;
import com.ralsanex.imlib.message.RecallMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.task.MarkReadTask;
import com.ralsanex.imlib.task.PingTask;
import com.ralsanex.imlib.task.ProfileTask;
import com.ralsanex.imlib.task.SendMessageTask;
import com.ralsanex.imlib.utils.ClientInfoUtils;
import com.ralsanex.imlib.utils.NetworkTypeUtils;
import com.ralsanex.imlib.utils.ObjectStore;
import com.ralsanex.imservice.wrapper.service.MarsServiceNative;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import im.BlockProto;
import im.IMPacket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mars.service.wrapper.core.remote.StatReporter;

/**
 * Instance methods rely on context, so init must run on the object registered with setInstance
 * before connect, logout or block-list calls; most fields are static and shared by every instance.
 */
public class ImCore extends ImMarker {

    /**
     * Null until setInstance is called; static helpers such as sendToConversation and
     * recallMessage dereference it through getInstance.
     */
    private static ImCore instance;
    /**
     * Single global key, so only one uid is recorded as connecting at a time; a newer connect
     * overwrites it, which stops any pending success from an earlier connect.
     */
    private static final String CONNECTING_UID_KEY = "connectingUid";
    private static final String CONNECTING_TOKEN_KEY = "connectingToken";
    /**
     * True while a heartbeat loop is scheduled; scheduleHeartbeat checks it so only one loop runs,
     * and the loop clears it once no user remains.
     */
    private static boolean reconnecting = false;


    public static ImCore getInstance() {
        return instance;
    }

    private Context context;

    private ImConfig config;
    /**
     * Empty string means no signed-in user (see hasCurrentUser); it is set only in
     * onConnectSuccess and reset by logout.
     */
    private static String currentUid = "";
    private static String currentToken = "";
    private static UserInfoLoader userInfoProvider;

    /**
     * Shared account object handed to StatReporter in initMars; setAccountCredentials later
     * mutates its fields in place, so the reporter sees the new values without a reassignment.
     * Until then it holds a random uin seeded by the current time in seconds and the name
     * anonymous.
     */
    private static final AppLogic.AccountInfo accountInfo = new AppLogic.AccountInfo(
            new Random(System.currentTimeMillis() / 1000L).nextInt(),
            "anonymous");

    /**
     * Default endpoint. setMarsConfig must run before init for the long-link address and ApiClient
     * host to use a replacement, though the identify task provider reads this field afresh on
     * every call.
     */
    private static MarsConfig marsConfig = MarsConfig.builder()
            .setHost("chat-host.example")
            .setShortLinkPort(31105)
            .setLongLinkPorts(new int[]{31101});

    /**
     * Written with postValue, so getValue reflects a new status only after the main thread handles
     * the post; isConnected and other checks can briefly see the previous value.
     */
    private static final MutableLiveData<ConnectionStatus> connectionStatusLive = new MutableLiveData<>();
    private static final MutableLiveData<AuthStatus> authStatusLive = new MutableLiveData<>();
    private static final MutableLiveData<UserInfo> userInfoLive = new MutableLiveData<>();

    private MessageRouter messageSender;

    /**
     * Per instance, unlike the static listener lists; dispatchMessage fans each incoming message
     * out to it in order.
     */
    protected List<ConnectionListener> messageListeners = new ArrayList<>();
    /**
     * Not synchronized; postConnectionStatus iterates over a copy so a listener can remove itself
     * during notification, as the one-shot listener in runWhenConnected does.
     */
    private static final List<ConnectionStatusListener> connectionListeners = new ArrayList<>();
    private static final List<SessionListener> sessionListeners = new ArrayList<>();
    private static final List<OpenDbListener> openDbListeners = new ArrayList<>();
    private static final MutableLiveData<SyncState> statusLive = new MutableLiveData<>();
    private static final MutableLiveData<String> tokenLive = new MutableLiveData<>();

    public static MutableLiveData<SyncState> getStatusLive() {
        return statusLive;
    }

    public interface SessionListener {
        void onSessionChanged(boolean connected, UserInfo currentUserInfo);
    }

    public interface ConnectionStatusListener {
        void onConnectionStatusChanged(ConnectionStatus status);
    }

    /**
     * Convenience form with no callback, so a failure is only recorded on the message and its
     * conversation.
     */
    public static void sendToConversation(String targetId, Message message) {
        ImCore.sendToConversation(targetId, message, null);
    }

    public static GlideImageLoader getUserInfoProvider() {
        return GlideImageLoader.getInstance();
    }

    /**
     * Works in two stages: DataManager.sendMessage prepares and records the message and the
     * router's handleWithCallback processes it, then MessageRequests delivers it only if the
     * router succeeds. A failure at either stage marks the message and conversation FAILED before
     * forwarding the error. The first stage marks the caller's msg, the second the message the
     * router returned. callback may be null.
     */
    public static void sendToConversation(String targetId, final Message msg, final ResultCallback<Message> callback) {
        Message prepared = DataManager.sendMessage(targetId, msg);
        ImCore.getInstance().getMessageSender().handleWithCallback(prepared, new ResultCallback<Message>() {
            @Override
            public void onError(ImError error) {
                markSendFailed(targetId, msg);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(Message message) {
                MessageRequests.sendMessage(targetId, message, new MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        // After delivery, the conversation's last-message summary is refreshed
                        // first, then its messages are resorted, then the conversation itself is
                        // refreshed.
                        DataManager.refreshConversationForLastMessage(targetId);
                        DataManager.sortMessagesOf(targetId);
                        DataManager.refreshConversation(targetId, false);
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        markSendFailed(targetId, message);
                        if (callback != null) {
                            callback.onError(ImError.of(code, error));
                        }
                    }
                });
            }
        });
    }

    public MessageRouter getMessageSender() {
        return messageSender;
    }

    public static void setInstance(ImCore instance) {
        ImCore.instance = instance;
    }

    public static void sendContent(String targetId, MessageContent content) {
        // Always builds a PRIVATE message from the current user; with nobody signed in, the sender
        // is the empty string.
        Message message = Message.obtain(targetId, currentUid, ConversationType.PRIVATE, content);
        ImCore.sendToConversation(targetId, message);
    }

    // uin is the sum of the uid's bytes
    private void setAccountCredentials(String token, String uid) {
        accountInfo.userName = token;
        // Example: uid "ab" has bytes 97 and 98, so uin = 195. Java bytes are signed, so
        // characters encoded above 0x7F add negative values to the sum.
        final byte[] bytes = uid.getBytes();
        long sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        accountInfo.uin = sum;
    }

    private void saveConfig(Context context, ImConfig newConfig) {
        config = newConfig;
        ObjectStore.save(context, "imConfig", newConfig);
    }

    public void setMessageSender(MessageRouter messageSender) {
        this.messageSender = messageSender;
    }


    /**
     * A recalled message that is still shown gets a recall notice instead of a summary. When the
     * target equals the sender, the message is treated as sent by the other side, and the notice
     * names the content's user if one is attached. Any other sender means the local user recalled
     * it. A message that was not recalled uses the router's summary of its content, and a null
     * summary leaves the empty string.
     */
    public String getMessageDigest(Message message) {
        String digest = "";
        if (message.isRecalled() && message.isRecallVisible()) {
            if (message.getTargetId().equals(message.getSenderId())) {
                if (message.getContent().getUser() != null) {
                    digest = "“" + message.getContent().getUser().getName() + "”撤回了一条消息";
                } else {
                    digest = "撤回了一条消息";
                }
            } else {
                digest = "您撤回了一条消息";
            }
        } else {
            Spannable summary = getMessageSender().getSummary(message.getContent());
            if (summary != null) {
                digest = summary.toString();
            }
        }
        return digest;
    }

    public String getContentDigest(String targetId, MessageContent content) {
        // Wraps the content in a throwaway PRIVATE message so the same digest rules apply; with no
        // user on the content the sender becomes targetId, so a recall reads as coming from the
        // other side.
        return getMessageDigest(Message.obtain(targetId, content.getUser() != null ? content.getUser().getUserId() : targetId,
                ConversationType.PRIVATE, content));
    }

    public static void setReportEnabled(boolean enabled) {
        StatReporter.service.setEnabled(enabled);
    }

    public static String getCurrentUid() {
        return currentUid;
    }

    public static String getCurrentToken() {
        return currentToken;
    }

    public static void setMarsConfig(MarsConfig config) {
        marsConfig = config;
    }

    /**
     * Order matters: initMars reads marsConfig and opens logging before the stored config is
     * loaded and network monitoring starts; application is kept as the context for preferences and
     * toasts.
     */
    public void init(Application application) {
        this.context = application;
        ImContext.init(application);
        DataManager.init(application);
        initMars(application);
        loadConfig(application);

        NetWorkMonitorManager.getInstance().init(application);
    }

    private void loadConfig(Context context) {
        Object confObj = ObjectStore.read(context, "imConfig");
        // A missing stored entry yields a default ImConfig; a stored object of another type would
        // fail the cast.
        config = confObj == null ? new ImConfig() : (ImConfig) confObj;
    }

    private void initMars(Application application) {
        // Mars runs in-process (stubs/java): there are no native libraries to load.
        initXlog(application);
        // The lambda reads the static marsConfig when it runs, so each identify task is built from
        // the config current at that moment.
        MarsServiceNative.setIdentifyTaskProvider(() ->
                new AuthIdentifyTask(marsConfig.getHost(), marsConfig.getLongLinkPorts(), marsConfig.getShortLinkPort(), ClientInfoUtils.getClientInfo(application)));

        // A non-empty ip pins the host to that address through the debug-IP route; otherwise the
        // host and long-link ports become the long-link server address. Either way ApiClient
        // receives the ip, which is empty or null in the second case.
        if (!TextUtils.isEmpty(marsConfig.getIp())) {
            StnLogic.setDebugIP(marsConfig.getHost(), marsConfig.getIp());
        } else {
            StnLogic.setLonglinkSvrAddr(marsConfig.getHost(), marsConfig.getLongLinkPorts());
        }
        ApiClient.setDefaultHost(marsConfig.getIp());

        // StatReporter is initialised on the main looper and then handed the shared accountInfo
        // object.
        StatReporter.init(application, application.getMainLooper(), null);

        StatReporter.service.accountInfo = accountInfo;
    }

    public static boolean isConnected() {
        return getConnectionStatus() == ConnectionStatus.CONNECTED;
    }

    /**
     * Runs only once the link is up and this uid is still the connecting one. currentUid is set
     * before fetchBlockList because the block-list storage key is built from it. Session listeners
     * then hear connected=true, and the caller's callback runs last.
     */
    private void onConnectSuccess(String uid, String token, String name, String portrait, ConnectCallback callback) {
        currentUid = uid;
        currentToken = token;
        UserInfo currentUserInfo = new UserInfo(uid, name, portrait);
        DataManager.cacheUserInfo(currentUserInfo);
        setCurrentUserInfo(currentUserInfo);
        fetchBlockList(null);
        for (SessionListener listener : sessionListeners) {
            listener.onSessionChanged(true, currentUserInfo);
        }
        if (callback != null) {
            callback.onSuccess(currentUserInfo);
        }
    }

    /**
     * Runs the task at once on the calling thread if the status is already CONNECTED. Otherwise it
     * registers a one-shot listener that runs the task on the first CONNECTED notification and
     * then unregisters itself. Other statuses leave that listener waiting.
     */
    private void runWhenConnected(final Runnable task) {
        if (getConnectionStatus() == ConnectionStatus.CONNECTED) {
            task.run();
        } else {
            addConnectionListener(new ConnectionStatusListener() {
                @Override
                public void onConnectionStatusChanged(ConnectionStatus status) {
                    if (status == ConnectionStatus.CONNECTED) {
                        task.run();
                        removeConnectionListener(this);
                    }
                }
            });
        }
    }

    public static void addConnectionListener(ConnectionStatusListener listener) {
        connectionListeners.add(listener);
    }

    public static void addOpenDbListener(OpenDbListener listener) {
        openDbListeners.add(listener);
    }

    public static void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    // Key that changes with the current date
    private static String getDailySecret() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return "<secret-prefix>" + calendar.get(Calendar.DAY_OF_MONTH) * calendar.get(Calendar.DAY_OF_YEAR) + "<secret-suffix>";
    }

    public static void removeConnectionListener(ConnectionStatusListener listener) {
        connectionListeners.remove(listener);
    }

    public static void removeOpenDbListener(OpenDbListener listener) {
        openDbListeners.remove(listener);
    }

    public static void removeSessionListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public interface ConnectCallback {
        void onSuccess(UserInfo info);

        void onError(int code, String message);
    }

    /**
     * Logs out first, then closes the per-user database. DISCONNECTED is posted to the LiveData
     * only when StatReporter calls back for command 40001, and this path does not notify
     * connection listeners.
     */
    public void disconnect() {
        logout();
        ImDbManager.getInstance().closeDb();
        StatReporter.sendWithCallback(40001, () -> connectionStatusLive.postValue(ConnectionStatus.DISCONNECTED));
    }

    /**
     * Clears the recorded connecting uid but keeps each user's saved token, so a later
     * connectWithToken for the same user can reuse it. Session listeners hear connected=false with
     * a null user, and the database and network link are left alone.
     */
    public void logout(){
        clearConnectingUid(context);
        currentToken = "";
        currentUid = "";
        setCurrentUserInfo(null);
        //清除会话列表相关数据
        DataManager.clearAll();
        for (SessionListener listener : sessionListeners) {
            listener.onSessionChanged(false, null);
        }
    }

    /**
     * Uses only the user's id, name and portrait, so the token comes from storage or from
     * queryUserName.
     */
    public void connectWithUserInfo(final UserInfo info, final ConnectCallback callback) {
        connectWithToken(info.getUserId(), info.getName(), info.getPortraitUri(), callback);
    }

    public void connectWithTokenAndInfo(final String token,final UserInfo info, final ConnectCallback callback) {
        connect(token,info.getUserId(), info.getName(), info.getPortraitUri(), callback);
    }
    //使用user获取token
    public void connectWithToken(final String userId, final String name, final String portrait, final ConnectCallback callback) {
        // Short-circuits when already connected as this user. getCurrentUserInfo can lag a recent
        // postValue, so just after a connect this check may miss and fall through to a full
        // connect. callback is called without a null check on this path and on the error path.
        if (getConnectionStatus() == ConnectionStatus.CONNECTED && currentUid.equals(userId) && getCurrentUserInfo() != null) {
            callback.onSuccess(getCurrentUserInfo());
            return;
        }

        String token = getConnectingToken(context, userId);

        // A token saved by an earlier connect for this uid is reused; otherwise the string that
        // queryUserName delivers is used as the token.
        if (!TextUtils.isEmpty(token)) {
            connect(token, userId, name, portrait, callback);
        } else {
            queryUserName(userId, new ResultCallback<String>() {
                @Override
                public void onError(ImError error) {
                    callback.onError(error.getCode(), error.getMessage());
                }

                @Override
                public void onSuccess(String token) {
                    connect(token, userId, name, portrait, callback);
                }
            });
        }
    }
    //连接
    public void connect(final String token,final String userId, final String name, final String portrait, final ConnectCallback callback) {
        Log.d(ModuleTag.TAG_IM, "connect:" + userId);
        // Credentials go into the shared accountInfo before anything else. Switching is detected
        // by comparing with the current uid: if a different user is signed in, logout clears that
        // session first; if nobody or the same uid is signed in, nothing is cleared.
        setAccountCredentials(token, userId);
        boolean isSwitchAccount = !TextUtils.isEmpty(currentUid) && !currentUid.equals(userId);
        if (isSwitchAccount) {
            //切换账号
            logout();
        }

        // The uid is recorded as connecting before the database opens; the success runnable
        // compares against it later, so a second connect for another uid stops this one from
        // reporting success.
        saveConnectingUid(context, userId);
        saveConnectingToken(context, userId, token);

        Log.d(ModuleTag.TAG_IM, "readyOpenDb:" + userId);
        // OpenDb listeners are notified only when openDb returns true.
        if (ImDbManager.getInstance().openDb(userId)) {
            for (OpenDbListener listener : openDbListeners) {
                listener.onOpenDb(userId);
            }
        }

        DataManager.reloadConversations(userId);

        // Deferred until both StatReporter's callback and a CONNECTED status; the uid check drops
        // the result if another connect has started since.
        final Runnable runnable = () -> {
            if (userId.equals(getConnectingUid(context))) {
                onConnectSuccess(userId, token, name, portrait, callback);
            }
        };

        Log.d(ModuleTag.TAG_IM, "connecting start:" + userId);
        // Sends 40004 when switching from another account and 40002 otherwise, then waits for
        // CONNECTED before running the success step.
        StatReporter.sendWithCallback(isSwitchAccount ? 40004 : 40002, () -> runWhenConnected(runnable));
    }

    public void registerListeners() {
        // One receiver instance handles every command id it reports, and each id is registered
        // with StatReporter separately.
        final PushReceiver receiver = new PushReceiver();
        for (Integer cmdId : receiver.getRegisteredCommandIds()) {
            StatReporter.registerPushHandler(cmdId, receiver);
        }
    }

    /**
     * Fetches the list through a PingTask and stores it for the current user; callback may be
     * null, which is what onConnectSuccess passes.
     */
    public void fetchBlockList(final ResultCallback<JSONObject> callback) {
        MessageRequests.submitTask(new PingTask()
                .setSuccessListener(result -> saveBlockList(callback, result.build()))
                .setErrorCallback(error -> {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }));
    }

    private void saveBlockList(final ResultCallback<JSONObject> callback, BlockProto.BlockList.Response result) {
        // Stores blocked uids as JSON keys mapped to their block time, e.g. uid 42 blocked at 1000
        // becomes {"42":1000}. The storage key is currentUid + "_blockList", read when the
        // response arrives, and callback receives the same object.
        final JSONObject json = new JSONObject();
        for (BlockProto.BlockList.BlockedUser user : result.getUsersList()) {
            json.put(String.valueOf(user.getUid()), user.getTime());
        }
        PreferenceHelper.putString(context, currentUid + "_blockList", json.toJSONString());
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    /**
     * Reads only the current user's stored list; a missing or empty list means not blocked.
     * Membership is by string key, so uid must match the decimal form that saveBlockList writes.
     */
    public boolean isBlocked(String uid) {
        String blockList = PreferenceHelper.getString(context, currentUid + "_blockList");
        if (TextUtils.isEmpty(blockList)) {
            return false;
        }
        JSONObject json = JSON.parseObject(blockList);
        return json.containsKey(uid);
    }

    /**
     * callback must be non-null: the callback::onError reference evaluates it when the task is
     * built, and onBlockResult calls it directly. Success is decided by re-reading the block list,
     * not by the task's own result.
     */
    public void setBlocked(final String uid, final boolean blocked, final ResultCallback<JSONObject> callback) {
        MessageRequests.submitTask(new MarkReadTask(uid, blocked)
                .setSuccessListener(result -> onBlockResult(blocked, uid, callback, result))
                .setErrorCallback(callback::onError));
    }

    private void onBlockResult(boolean blocked, String uid, ResultCallback<JSONObject> callback, IMPacket.DataPacket.Builder result) {
        fetchBlockList(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success is reported when the refetched list's membership matches the
                // requested flag; callback must be non-null here.
                if (blocked == result.containsKey(uid)) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(ImError.fromMessage("设置失败"));
                }
            }

            @Override
            public void onError(ImError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Delivers in registration order on the calling thread; a listener that throws stops the ones
     * after it.
     */
    public void dispatchMessage(Message message) {
        for (ConnectionListener listener : messageListeners) {
            listener.onMessage(message);
        }
    }

    public interface ConnectionListener {
        void onMessage(Message message);
    }

    /**
     * The key is uid + "_connectingToken", the same string saveConnectingToken builds from
     * CONNECTING_TOKEN_KEY; e.g. uid "7" uses "7_connectingToken".
     */
    public static void clearConnectingToken(Context context, String uid) {
        PreferenceHelper.remove(context, uid + "_connectingToken");
    }

    public static String getConnectingToken(Context context, String uid) {
        return PreferenceHelper.getString(context, uid + "_connectingToken");
    }

    public interface OpenDbListener {
        void onOpenDb(String uid);
    }

    /**
     * Returns the empty string when no device token has been stored.
     */
    public String getDeviceToken() {
        return PreferenceHelper.getStringWithDefault(context, "deviceToken", "");
    }

    /**
     * new Handler() binds to the calling thread's looper, so the first call needs a thread with a
     * Looper, and later rounds run on that same thread. Each round waits delay seconds (30 becomes
     * 30000 ms), then submits a ProfileTask on the main thread whose success syncs everything
     * since the returned version, and schedules the next round. Once no user is signed in, the
     * loop ends and clears reconnecting.
     */
    private static void startHeartbeat(final int delay) {
        reconnecting = true;
        new Handler().postDelayed(() -> {
            if (hasCurrentUser()) {
                new Handler(Looper.getMainLooper()).post(() -> MessageRequests.submitTask(new ProfileTask().setSuccessListener(result -> {
                    DataManager.syncAllSince(result.getVersion());
                })));
                startHeartbeat(delay);
            } else {
                reconnecting = false;
            }
        }, delay * 1000);
    }

    /**
     * Starts a loop only if none is running and delay is positive; a running loop keeps its
     * original delay.
     */
    public static void scheduleHeartbeat(int delay) {
        if (!reconnecting && delay > 0) {
            startHeartbeat(delay);
        }
    }

    private void retryConnect() {
        if (NetworkTypeUtils.isWifiConnected(context) || NetworkTypeUtils.isMobileConnected(context)) {
            if (hasCurrentUser()) {
                StatReporter.send(40003);
            }
        } else {
            new Handler().postDelayed(this::retryConnect, 1000);
        }
    }

    /**
     * Signed in means a non-empty currentUid, which onConnectSuccess sets and logout clears.
     */
    public static boolean hasCurrentUser() {
        return !TextUtils.isEmpty(currentUid);
    }

    public static void postAuthStatus(AuthStatus status) {
        Log.d(ModuleTag.TAG_IM, "auth state:" + status.getMsg());
        // Skips posting when the stored value already equals status; because postValue updates
        // getValue later, two quick identical posts can both go through.
        if (authStatusLive.getValue() != status) {
            authStatusLive.postValue(status);
        }
    }

    public static void postConnectionStatus(ConnectionStatus status) {
        Log.d(ModuleTag.TAG_IM, "connect state:" + status.getMessage());
        // Each change is recorded in StnTaskRegistry.taskDescriptions, keyed by the current time
        // in milliseconds, so two changes in the same millisecond share one key.
        StnTaskRegistry.taskDescriptions.put(System.currentTimeMillis(), String.valueOf(status.getValue()));
        // postValue updates the LiveData later on the main thread, while the listeners below run
        // right away, so a listener that reads getConnectionStatus may still see the previous
        // status.
        connectionStatusLive.postValue(status);
        // Iterate over a copy: listeners may remove themselves while being notified
        for (ConnectionStatusListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnectionStatusChanged(status);
        }
    }

    public static AuthStatus getAuthStatus() {
        return authStatusLive.getValue();
    }

    private static void initXlog(Context context) {
        // Finds this process's name among the running processes; if it is not listed, the method
        // returns without opening any log appender.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo rapi : am.getRunningAppProcesses()) {
            if (rapi.pid == pid) {
                processName = rapi.processName;
                break;
            }
        }
        if (null == processName) {
            return;
        }

        // A name with a colon marks a secondary process and gets its own log prefix:
        // "com.app:push" becomes "MarsSample_push", while the main process uses "MarsSample".
        boolean isMult = processName.contains(":");
        String processLogName = "MarsSample";
        if (isMult) {
            processLogName = "MarsSample_" + processName.substring(processName.indexOf(":") + 1);
        }

        // Logs are written under /marssample/log on external storage, and console output is turned
        // off before Xlog becomes the Log implementation.
        Xlog.appenderOpen(2, 0, "", Environment.getExternalStorageDirectory().getAbsolutePath() + "/marssample/log",
                processLogName, 0, "");
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
    }

    public static MutableLiveData<AuthStatus> getAuthStatusLive() {
        return authStatusLive;
    }

    public static void sendMessage(Message message) {
        sendToConversation(message.getTargetId(), message);
    }

    public static UserInfo getUserInfo(String uid) {
        return DataManager.getCachedUserInfo(uid);
    }

    /**
     * setUserInfoProvider must be called first or this throws; the string this callback delivers
     * is what connectWithToken uses as a token.
     */
    public void queryUserName(String uid, ResultCallback<String> callback) {
        if (userInfoProvider == null) {
            throw new RuntimeException("请先设置ImCore.setUserInfoProvider");
        }
        userInfoProvider.queryUserName(context, uid, callback);
    }

    public static void queryUserInfos(Context context, String uid, ResultCallback<List<UserInfo>> callback) {
        if (userInfoProvider == null) {
            throw new RuntimeException("请先设置ImCore.setUserInfoProvider");
        }
        userInfoProvider.queryUserInfos(context, uid, callback);
    }

    public static void loadUserInfo(Context context, String uid, ResultCallback<UserInfo> callback) {
        // Checks the local database first. On a miss it searches the provider's list for the entry
        // whose id equals uid, caches it and returns it; if nothing matches, the caller gets a
        // user-not-found error.
        UserRecord user = ImDbManager.getInstance().getUserDao().findUserById(uid);
        if (user != null) {
            callback.onSuccess(new UserInfo(user.getId(), user.getName(), user.getPortraitUri()));
        } else {
            queryUserInfos(context, uid, new ResultCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> result) {
                    for (UserInfo info : result) {
                        if (uid.equals(info.getUserId())) {
                            DataManager.cacheUserInfo(info);
                            callback.onSuccess(info);
                            return;
                        }
                    }
                    callback.onError(ImError.fromMessage("用户不存在"));
                }

                @Override
                public void onError(ImError error) {
                    callback.onError(error);
                }
            });
        }
    }

    public static void setUserInfoProvider(UserInfoLoader userProvider) {
        ImCore.userInfoProvider = userProvider;
    }

    public static UserInfo getCurrentUserInfo() {
        return userInfoLive.getValue();
    }

    public void setCurrentUserInfo(UserInfo currentUserInfo) {
        // Posted asynchronously, so getCurrentUserInfo returns the new value only after the main
        // thread handles the post; null means there is no current user.
        userInfoLive.postValue(currentUserInfo);
    }

    public static MutableLiveData<UserInfo> getUserInfoLive() {
        return userInfoLive;
    }

    public static int getUnreadCount() {
        // The count is null until DataManager has published one, and that is reported as 0.
        Integer count = DataManager.getUnreadCountLiveData().getValue();
        return count == null ? 0 : count;
    }

    public static void clearUnreadCount(String uid) {
        DataManager.clearUnreadCount(uid);
    }

    public static void recallMessage(Message message) {
        // Sends a RecallMessage carrying the original's id to the same target and conversation
        // type, from the current user. The local copy is marked recalled only if that task
        // succeeds; a failure shows a toast using the registered instance's context.
        MessageRequests.submitTask(new SendMessageTask(message.getTargetId(),
                Message.obtain(message.getTargetId(), currentUid, message.getConversationType(), RecallMessage.create(message.getMessageId())))
                .setSuccessListener(result -> {
                    DataManager.recallMessage(message);
                }).setErrorCallback(error -> {
                    Toast.makeText(ImCore.getInstance().getContext(), "撤回失败", Toast.LENGTH_SHORT).show();
                }));
    }

    private static void markSendFailed(String targetId, Message message) {
        // Both sendToConversation stages use this. The stored message and its conversation both
        // record FAILED before the conversation is refreshed.
        message.setSentStatus(Message.SentStatus.FAILED);
        DataManager.saveMessage(message);
        DataManager.updateConversation(targetId, conversation -> conversation.setSentStatus(Message.SentStatus.FAILED));
        DataManager.refreshConversation(targetId, false);
    }

    public static ConnectionStatus getConnectionStatus() {
        return connectionStatusLive.getValue();
    }

    public static MutableLiveData<ConnectionStatus> getConnectionStatusLive() {
        return connectionStatusLive;
    }

    public static MutableLiveData<String> getTokenLive() {
        return tokenLive;
    }

    public static void saveConnectingUid(Context context, String uid) {
        PreferenceHelper.putString(context, CONNECTING_UID_KEY, uid);
    }

    public static String getConnectingUid(Context context) {
        return PreferenceHelper.getString(context, CONNECTING_UID_KEY);
    }

    /**
     * Builds the same uid_connectingToken key that getConnectingToken and clearConnectingToken
     * use, so the three must keep one format.
     */
    public static void saveConnectingToken(Context context, String uid, String token) {
        PreferenceHelper.putString(context, uid + "_" + CONNECTING_TOKEN_KEY, token);
    }

    public static void clearConnectingUid(Context context) {
        PreferenceHelper.remove(context, CONNECTING_UID_KEY);
    }

    public Context getContext() {
        return context;
    }

    public ImConfig getConfig() {
        return config;
    }
}
