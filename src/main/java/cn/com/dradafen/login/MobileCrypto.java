/*
 * Groups account-binding helpers: field encryption handed to RsaCrypto, one static slot for the
 * third-party bind listener, and the WeChat and Weibo bind entry points, which show a short prompt
 * toast.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.widget.Toast;

import cn.com.dradafen.personalcenter.bean.UserDetailInfoBean;
import cn.com.dradafen.utils.RsaCrypto;

/**
 * 账号绑定：提交前加密手机号等字段，以及微信、微博第三方账号绑定的结果回调
 */
public class MobileCrypto {

    /** 第三方账号绑定成功后回调 */
    public interface BindResultListener {
        void onThirdBind(UserDetailInfoBean userDetailInfoBean);
    }

    /**
     * Static, so one listener is shared by the whole process; each setBindListener call replaces
     * the previous one and null clears it.
     */
    private static BindResultListener bindListener;

    public static void setBindListener(BindResultListener listener) {
        bindListener = listener;
    }

    /** 绑定成功时由授权结果调用 */
    public static void notifyBound(UserDetailInfoBean userDetailInfoBean) {
        // When no listener is set, a bind result is dropped without notice.
        if (bindListener != null) {
            bindListener.onThirdBind(userDetailInfoBean);
        }
    }

    /** 加密后提交的字段（RSA，Base64） */
    public static String encrypt(String content) {
        // The result is exactly what RsaCrypto.encrypt returns for the given text.
        return RsaCrypto.encrypt(content);
    }

    /**
     * 微信授权绑定。本机没有可授权的微信客户端时提示用户。
     */
    public static void bindWechat(Activity activity, boolean isBind) {
        Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
    }

    /**
     * 微博授权绑定。本机没有可授权的微博客户端时提示用户。
     */
    public static void bindWeibo(Activity activity, boolean isBind) {
        Toast.makeText(activity, "请先安装微博客户端", Toast.LENGTH_SHORT).show();
    }
}
