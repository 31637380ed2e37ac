/*
 * Asynchronous user lookups: one user's name by id, and a list of users for a nickname version,
 * both reported through ResultCallback.
 */
package com.ralsanex.imlib.core;

import android.content.Context;

import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.model.UserInfo;

import java.util.List;

public interface UserInfoLoader {

    void queryUserName(Context context, String userId, ResultCallback<String> callback);

    void queryUserInfos(Context context, String nicknameVersion, ResultCallback<List<UserInfo>> callback);

}
