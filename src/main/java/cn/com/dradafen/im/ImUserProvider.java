/*
 * Supplies the IM library's user lookups and token fetching over HTTP. queryUserName and connectIm
 * both go through fetchToken, which asks "im/token" for a token bean and accepts it only if its
 * token is non-empty. On success it caches the bean under "<user id>_ljImToken", the key
 * ImManager.connectIm reads back. queryUserInfos sends a string of IM ids to "im/users" and maps
 * each returned entry to a UserInfo.
 */
package cn.com.dradafen.im;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.lejuIm.bean.LjUserInfoBean;
import cn.com.dradafen.lejuIm.bean.LjUserTokenBean;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.core.UserInfoLoader;
import com.ralsanex.imlib.model.UserInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ImUserProvider implements UserInfoLoader {

    /**
     * Answers with the token string of a freshly fetched token bean, passing fetch errors straight
     * through.
     */
    @Override
    public void queryUserName(final Context context, String id, final ResultCallback<String> callback) {
        fetchToken(context, new ResultCallback<LjUserTokenBean>() {
            @Override
            public void onError(ImError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(LjUserTokenBean data) {
                callback.onSuccess(data.getToken());
            }
        });

    }

    @Override
    public void queryUserInfos(Context context, String userIds, final ResultCallback<List<UserInfo>> callback) {

        HttpClient client = new HttpClient(context.getApplicationContext());
        RequestParams params = new RequestParams();
        // userIds goes out as one string under "imids"; how the ids inside it are separated is up
        // to the caller.
        params.put("imids", userIds);
        client.request(ApiPaths.prefixWithBaseUrl("im/users"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, @NonNull String data) {
                callback.onError(ImError.fromMessage(data));
            }

            @Override
            public void onSuccess(@NonNull String data) {
                LjUserInfoBean userInfoBean = com.alibaba.fastjson.JSON.parseObject(data, LjUserInfoBean.class);
                // A null bean or a null list is reported as a parse error, while an empty list
                // still succeeds with an empty result.
                if (userInfoBean != null && userInfoBean.getList() != null) {
                    List<UserInfo> list = new ArrayList<>();
                    for (LjUserInfoBean.ListBean item : userInfoBean.getList()) {
                        // Each entry becomes a UserInfo from its id, name and portrait, in server
                        // order.
                        list.add(new UserInfo(item.getId(), item.getName(), item.getPortrait()));
                    }

                    callback.onSuccess(list);
                } else {
                    callback.onError(ImError.fromMessage("json 转换失败"));
                }
            }
        });

    }

    /**
     * The request carries no parameters. Success requires a parsed bean with a non-empty token;
     * anything else becomes an error.
     */
    public static void fetchToken(final Context context, final ResultCallback<LjUserTokenBean> callback) {
        HttpClient client = new HttpClient(context.getApplicationContext());
        RequestParams params = new RequestParams();
        client.request(ApiPaths.prefixWithBaseUrl("im/token"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, @NonNull String data) {
                callback.onError(ImError.fromMessage(data));
            }

            @Override
            public void onSuccess(@NonNull String data) {
                LjUserTokenBean userTokenBean = JSON.parseObject(data, LjUserTokenBean.class);
                if (userTokenBean != null && !TextUtils.isEmpty(userTokenBean.getToken())) {
                    // The callback runs before the token is cached, and caching needs stored user
                    // info. Without it the token is still delivered but not saved, so connectIm
                    // fetches again next time.
                    callback.onSuccess(userTokenBean);
                    UserInfoBean userInfoBean = UserManager.getUserInfo(context);
                    if (userInfoBean != null) {
                        // The key must match the one built in ImManager.connectIm for the cache to
                        // be found.
                        PrefsUtil.putSerializable(context, userInfoBean.getId() + "_ljImToken", userTokenBean);
                    }
                } else {
                    callback.onError(ImError.fromMessage("json 转换失败"));
                }
            }
        });
    }

}
