/*
 * Holds deep-link targets from an incoming intent in static fields until a screen can open them.
 * handleIntent reads each parameter from the intent's URI query when the intent has data, or from
 * string extras otherwise. It stores only the fields that match the receiving activity's type. It
 * then either sends the user to WelcomeActivity, when a link arrives before any city is saved, or
 * calls openPendingPages. openPendingPages launches each pending house, community, chat and web
 * page whose required fields are set, clearing those fields after launch so each target opens
 * once. All state is static and shared by every caller.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.home.activity.WelcomeActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;

import com.ralsanex.library.base.BaseAppContext;

import java.util.Stack;

/**
 * App通用工具类
 */
public class AppUtils {
    /**
     * Chat target and title must both be non-empty for a chat to open. They come from a
     * ConversationActivity link or from MainActivity's imTargetId/imTitle parameters.
     */
    public static String pendingChatTargetId;
    public static String pendingChatTitle;
    /**
     * A pending house page opens only when both this id and pendingCityCode are non-empty. The
     * sale type selects the tradetype extra.
     */
    private static String pendingHouseId;
    private static String pendingHouseType;
    private static String pendingSaleType;
    private static String pendingSourceType;
    private static String pendingCityCode;
    private static String pendingCommunityId;
    private static String pendingSkipUrl;
    private static String pendingSkipTitle;

    /**
     * 检查是否存在待打开的聊天页面，如果存在则打开
     */
    public static void openPendingChat(Context context) {
        // Unlike openPendingPages, this does not check RongCloudManager.connected. Clearing both
        // fields afterwards keeps repeated calls from reopening the same chat.
        if (!TextUtils.isEmpty(pendingChatTargetId) && !TextUtils.isEmpty(pendingChatTitle)) {
            RongCloudManager.startConversation(context, pendingChatTargetId, pendingChatTitle);
            pendingChatTargetId = null;
            pendingChatTitle = null;
        }
    }

    /**
     * 验证intent是否由外部跳转而来，是且未选择城市则进入引导页
     *
     * @param context 上下文
     * @param intent  intent对象
     * @return true：已跳转到引导页，false：正常打开
     */
    public static boolean handleIntent(Context context, Intent intent) {
        // Returns early when there is no URI data and the extras cannot count: extras are honoured
        // only for MainActivity. For example, a HouseDetailActivity started with extras but no
        // data stores nothing and returns false here.
        if (intent.getData() == null && (intent.getExtras() == null || !(context instanceof MainActivity))) {
            // 无外部参数时，主页打开待打开的页面
            if (context instanceof MainActivity) {
                openPendingPages(context);
            }
            return false;
        }
        // 保存外部跳转的参数（外部链接的在 data 中，启动页、广告页带给主页的在 extras 中）
        if (context instanceof ConversationActivity) {
            // getIntentParam prefers the URI query over extras, so a link's parameters win when
            // both are present.
            pendingChatTargetId = getIntentParam(intent, "targetId");
            pendingChatTitle = getIntentParam(intent, "title");
        } else if (context instanceof HouseDetailActivity) {
            pendingHouseId = getIntentParam(intent, "houseid");
            pendingHouseType = getIntentParam(intent, "housetype");
            pendingSaleType = getIntentParam(intent, "saletype");
            pendingSourceType = getIntentParam(intent, "sourcetype");
            pendingCityCode = getIntentParam(intent, "citycode");
        } else if (context instanceof CommunityDetailActivity) {
            pendingCommunityId = getIntentParam(intent, "communityid");
        } else if (context instanceof MainActivity) {
            pendingSkipTitle = getIntentParam(intent, "skipTitle");
            // skipUrl takes priority; openUrl is read only when skipUrl is empty or missing.
            pendingSkipUrl = getIntentParam(intent, "skipUrl");
            if (TextUtils.isEmpty(pendingSkipUrl)) {
                pendingSkipUrl = getIntentParam(intent, "openUrl");
            }
            String imTargetId = getIntentParam(intent, "imTargetId");
            String imTitle = getIntentParam(intent, "imTitle");
            // Both IM values must be present. Otherwise any chat already pending is left
            // untouched.
            if (!TextUtils.isEmpty(imTargetId) && !TextUtils.isEmpty(imTitle)) {
                pendingChatTargetId = imTargetId;
                pendingChatTitle = imTitle;
            }
        }
        // 外部链接进入且没有选择城市，跳到引导页
        if (intent.getData() != null && TextUtils.isEmpty(AppState.getCityCode(context)) && TextUtils.isEmpty(AppState.getCityName(context))) {
            context.startActivity(new Intent(context, WelcomeActivity.class));
            // The receiving screen is closed only when the context really is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            // true tells the caller it has navigated away and should not continue its normal
            // start-up.
            return true;
        }
        // 已有城市，直接打开页面
        openPendingPages(context);
        return false;
    }

    /**
     * 打开待打开的页面
     */
    private static void openPendingPages(Context context) {
        // 栈中有多个页面时，从倒数第二个页面打开
        Context activity = context;
        // With at least two activities on the stack, launches start from the one just below the
        // top. For a stack of three, index 1 is used. The intent itself is still built with the
        // original context.
        if (BaseAppContext.activityStack != null && BaseAppContext.activityStack.size() > 1) {
            activity = BaseAppContext.activityStack.get(BaseAppContext.activityStack.size() - 2);
        }
        // 如果有待打开的房源页
        if (!TextUtils.isEmpty(pendingHouseId) && !TextUtils.isEmpty(pendingCityCode)) {
            Intent intent = new Intent(context, HouseDetailActivity.class);
            intent.putExtra("houseid", pendingHouseId);
            intent.putExtra("citycode", pendingCityCode);
            String tradeType = "";
            // Maps saletype to tradetype: "0" gives "1", "1" gives "2", and anything else,
            // including null, gives "".
            if ("0".equals(pendingSaleType)) {
                tradeType = "1";
            } else if ("1".equals(pendingSaleType)) {
                tradeType = "2";
            }
            intent.putExtra("tradetype", tradeType);
            activity.startActivity(intent);
            pendingHouseId = null;
            pendingHouseType = null;
            pendingSaleType = null;
            pendingSourceType = null;
            pendingCityCode = null;
            // The receiving detail screen closes itself once it has handed off to the newly
            // started instance.
            if (context instanceof HouseDetailActivity) {
                ((Activity) context).finish();
            }
        }
        // 待打开的小区页
        if (!TextUtils.isEmpty(pendingCommunityId)) {
            Intent intent = new Intent(context, CommunityDetailActivity.class);
            intent.putExtra("sina_id", pendingCommunityId);
            activity.startActivity(intent);
            pendingCommunityId = null;
            if (context instanceof CommunityDetailActivity) {
                ((Activity) context).finish();
            }
        }
        // 如果有待打开的聊天页且融云已连接
        if (!TextUtils.isEmpty(pendingChatTargetId) && !TextUtils.isEmpty(pendingChatTitle)
            && RongCloudManager.connected) {
            // Reached only while RongCloud is connected. Otherwise the chat stays pending for a
            // later openPendingChat call.
            RongCloudManager.startConversation(context, pendingChatTargetId, pendingChatTitle);
            pendingChatTargetId = null;
            pendingChatTitle = null;
        }
        // 如果有待跳转的url
        if (!TextUtils.isEmpty(pendingSkipUrl)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // A missing title is passed as "" so the web page never receives null for housetitle.
            intent.putExtra("housetitle", TextUtils.isEmpty(pendingSkipTitle) ? "" : pendingSkipTitle);
            intent.putExtra("houseurl", pendingSkipUrl);
            activity.startActivity(intent);
            pendingSkipUrl = null;
            pendingSkipTitle = null;
        }
    }

    /**
     * 取得intent中的参数
     *
     * @param intent 传入的intent对象
     * @param name   参数名
     * @return 对应的参数值
     */
    private static String getIntentParam(Intent intent, String name) {
        // Either source may yield null when the parameter is absent; callers check with
        // TextUtils.isEmpty.
        return intent.getData() != null ? intent.getData().getQueryParameter(name) : intent.getStringExtra(name);
    }

}
