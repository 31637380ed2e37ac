/*
 * Returns the current user's id directly from UserManager's stored user info.
 */
package cn.com.dradafen.utils;

import android.content.Context;

/**
 * 当前登录用户的标识
 */
public class UserUtils {

    /**
     * 当前登录用户的 id；未登录时为 null
     */
    public static String getUserId(Context context) {
        return UserManager.getUserInfo(context).getId();
    }
}
