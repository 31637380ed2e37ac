/*
 * Keeps the logged-in user's profile, token and mobile in static fields, backed by a serialized
 * copy in preferences under the key userInfoBean. Getters use the memory copy first and fall back
 * to the stored one, so values survive a process restart; clear wipes both.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dradafen.bean.UserInfoBean;

/**
 * @Description: 用户信息管理类
 */
public class UserManager {

    private static UserInfoBean userInfoBean;
    private static String userToken;
    private static String userMobile;

    /**
     * 登录时保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfoBean userInfo) {
        userInfoBean = userInfo;
        userToken = userInfo.getToken();
        userMobile = userInfo.getMobile();
        PrefsUtil.putSerializable(context, "userInfoBean", userInfo);
    }

    /**
     * 获取用户信息
     */
    public static UserInfoBean getUserInfo(Context context) {
        // When nothing is stored, a new empty bean is returned but not cached, so later calls read
        // preferences again.
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) PrefsUtil.getSerializable(context, "userInfoBean");
            if (userInfoBean == null) {
                return new UserInfoBean();
            }
        }
        return userInfoBean;
    }

    /**
     * 返回用户手机号
     */
    public static String getMobile(Context context) {
        // An empty cached value triggers a reload from the profile, which may still yield null.
        if (TextUtils.isEmpty(userMobile)) {
            UserInfoBean userInfoBean = getUserInfo(context);
            userMobile = userInfoBean.getMobile();
        }
        return userMobile;
    }

    /**
     * 返回用户token
     */
    public static String getToken(Context context) {
        if (TextUtils.isEmpty(userToken)) {
            UserInfoBean userInfoBean = getUserInfo(context);
            userToken = userInfoBean.getToken();
        }
        // Never returns null: a missing token becomes an empty string.
        if (TextUtils.isEmpty(userToken)) {
            userToken = "";
        }
        return userToken;
    }

    /**
     * 清除用户数据
     */
    public static void clear(Context context) {
        userInfoBean = null;
        userToken = "";
        userMobile = "";
        PrefsUtil.remove(context, "userInfoBean");
    }

    /**
     * Only applies when a profile is already cached in memory; if none has been loaded since
     * start-up, the change is dropped.
     */
    public static void setUsername(Context context, String username) {
        if (userInfoBean != null) {
            userInfoBean.setUsername(username);
            saveUserInfo(context, userInfoBean);
        }
    }

    public static void setHeaderUrl(Context context, String headerurl) {
        if (userInfoBean != null) {
            userInfoBean.setHeaderurl(headerurl);
            saveUserInfo(context, userInfoBean);
        }
    }
}
