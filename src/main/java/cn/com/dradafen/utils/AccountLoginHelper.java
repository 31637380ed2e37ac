/*
 * Logs a user in with a username and password over HTTP and, on success, stores the returned
 * profile, signs in to the IM service and closes the calling screen. The success handler posts a
 * BooleanHolder(true) event, parses the JSON reply into a UserInfoBean, saves it through
 * UserManager, then notifies the callback before finishing the activity. Both handlers cast the
 * context to BasicActivity, so callers must pass such an activity.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.Context;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.rongCloud.RongImManager;
import cn.com.dradafen.utils.holder.BooleanHolder;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

public class AccountLoginHelper {
    public interface LoginCallback {
        void onSuccess(UserInfoBean userInfo);
        void onFailure(String message);
    }

    public static void login(final Context context,
                             final int loginType,
                             final String username,
                             final String password,
                             final LoginCallback callback) {
        HttpClient httpClient = new HttpClient(context);
        RequestParams params = new RequestParams();
        params.put("type", "" + loginType);
        params.put("username", username);
        params.put("pwd", password);
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_user/passportlogin"),
                params, new HttpClient.ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new BooleanHolder(true));
                UserInfoBean userInfoBean = JSON.parseObject(result, UserInfoBean.class);
                // The stored real mobile is the username the user typed, not a field taken from
                // the response.
                userInfoBean.setRealMobile(username);
                UserManager.saveUserInfo(context, userInfoBean);
                // An IM login failure only shows a toast; the session is already saved and the
                // login still completes.
                try {
                    //登录融云
                    RongImManager.login(context);
                } catch (Exception e) {
                    ((BasicActivity)context).showToast("参数异常，IM登录失败");
                }
                // The callback runs before RESULT_OK is set and the activity finishes, so it sees
                // the activity still open.
                if (callback != null)
                    callback.onSuccess(userInfoBean);
                ((BasicActivity)context).setResult(Activity.RESULT_OK);
                ((BasicActivity)context).finish();
            }

            @Override
            public void onFailure(int failureCode, String result) {
                // On failure the activity stays open, and the server text is both passed to the
                // callback and shown as a toast.
                if (callback != null)
                    callback.onFailure(result);
                ((BasicActivity)context).showToast(result);
            }
        }, true);

    }
}
