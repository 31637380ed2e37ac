/*
 * Static entry points for the instant-messaging setup. init prepares the kit with the application:
 * it installs ImUserProvider for user lookups, a location callback that opens
 * BaiduLocationActivity, four custom message providers, and a listener that keeps the latest
 * connection status in a static field. registerMessageReceivers binds one PushReceiver to each of
 * its command ids. connectIm connects with a token cached per user, or fetches one through
 * ImUserProvider.fetchToken and records a failure in lastError.
 */
package cn.com.dradafen.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.lejuIm.bean.LjUserTokenBean;
import cn.com.dradafen.lejuIm.message.NewsMessageProvider;
import cn.com.dradafen.lejuIm.message.RobotQuMessageProvider;
import cn.com.dradafen.lejuIm.message.CommunityReportMessageProvider;
import cn.com.dradafen.lejuIm.message.HouseDetailMessageProvider;
import cn.com.dradafen.rongCloud.activity.BaiduLocationActivity;
import cn.com.dradafen.utils.PrefsUtil;

import com.ralsanex.imkit.location.LocationCallback;
import com.ralsanex.imkit.message.LocationMessage;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.push.PushReceiver;
import mars.service.wrapper.core.remote.StatReporter;

public class ImManager {

    /**
     * Latest status pushed by the listener installed in init; null until the first report.
     */
    public static ConnectionStatus connectionStatus;
    /**
     * Error from the most recent token fetch in connectIm; cleared to null when a fetch succeeds.
     */
    public static ImError lastError;

    /**
     * The kit manager is initialised with the application first, before any provider, callback or
     * template is registered with it.
     */
    public static void init(final Application application) {
        com.ralsanex.imkit.ImManager.getManager().init(application);
        ImCore.setUserInfoProvider(new ImUserProvider());
        com.ralsanex.imkit.ImManager.setCallback(new LocationCallback() {
            @Override
            public void showLocation(Context context, LocationMessage message) {
                Intent intent = new Intent(context, BaiduLocationActivity.class);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("location", message);
                context.startActivity(intent);
            }

            @Override
            public void pickLocation(Context context, String targetId) {
                Intent intent = new Intent(context, BaiduLocationActivity.class);
                intent.putExtra("targetId", targetId);
                context.startActivity(intent);
            }
        });
        // Each custom message type needs its provider registered here for the kit manager to know
        // it.
        com.ralsanex.imkit.ImManager.getManager().registerMessageTemplate(new RobotQuMessageProvider());
        com.ralsanex.imkit.ImManager.getManager().registerMessageTemplate(new NewsMessageProvider());
        com.ralsanex.imkit.ImManager.getManager().registerMessageTemplate(new CommunityReportMessageProvider());
        com.ralsanex.imkit.ImManager.getManager().registerMessageTemplate(new HouseDetailMessageProvider());
        // The lambda parameter shadows the static field, so the assignment names the class
        // explicitly.
        ImCore.addConnectionListener(connectionStatus -> ImManager.connectionStatus = connectionStatus);
    }

    public static void registerMessageReceivers() {
        // A single PushReceiver instance handles every command id it reports.
        PushReceiver pr = new PushReceiver();
        for (Integer commandId : pr.getRegisteredCommandIds()) {
            StatReporter.registerPushHandler(commandId, pr);
        }
    }

    /**
     * Uses the token cached under "<id>_ljImToken" when there is one; otherwise fetches a new
     * token and connects only on success.
     */
    public static void connectIm(final Context context, UserInfoBean bloc) {
        // The cache key is built from getId() here, matching the key fetchToken stores it under.
        LjUserTokenBean userTokenBean = (LjUserTokenBean) PrefsUtil.getSerializable(context, bloc.getId() + "_ljImToken");
        // A cached token is used as it is, with no request. Only when nothing is stored is a new
        // token fetched.
        if (userTokenBean != null) {
            com.ralsanex.imkit.ImManager.getManager().connect(userTokenBean.getToken(),
                    userTokenBean.getId(),
                    userTokenBean.getName(),
                    userTokenBean.getPortrait(), null);
        } else {
            ImUserProvider.fetchToken(context, new ResultCallback<LjUserTokenBean>() {
                @Override
                public void onError(ImError error) {
                    // After a failed fetch no connection is attempted; the error is only kept for
                    // later inspection.
                    lastError = error;
                }

                @Override
                public void onSuccess(LjUserTokenBean data) {
                    lastError = null;
                    com.ralsanex.imkit.ImManager.getManager().connect(data.getToken(),
                            data.getId(),
                            data.getName(),
                            data.getPortrait(), null);
                }
            });
        }
    }
}
