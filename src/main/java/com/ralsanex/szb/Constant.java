/*
 * Holds SDK-wide settings and request helpers: base addresses chosen from SZBLiveInit.IS_DEBUG,
 * the partner and app id derived from a client id, and an X-version string built from the SDK name
 * and version, app version, device id and model, and current network type. The static fields are
 * computed once when the class loads, so IS_DEBUG must already hold its final value when Constant
 * or Constant.HttpUrl is first used; later changes do not reach them. The device helpers read
 * SZBLiveInit.context, which must be set before they run.
 */
package com.ralsanex.szb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constant {

    /**
     * Null until getAPPID runs; it stores here the text before the first '-' of the client id.
     */
    public static String PARTNER_ID;//分配的partner标识
    public static String APPID;

    public static final String SDK_VERSION = "3.9.2754";//SDK版本号
    public static final String SDK_NAME = "szb_lib";//SDK名字

    public static final String RES_SOUND = "sound.mp3";

    public static final String DEFAULT_MEDIA_PACK_FOLDER = "szbvideo";

    public static String BIZ_SHORTVIDEO = "shortVideo";//短视频图片鉴权
    public static String mAth;//短视频图片鉴权

    /**
     * Field initializers run in textual order, but getApiUrl only returns string constants that
     * Java inlines at compile time, so reading JAVA_URL and TEST_JAVA_URL before their
     * declarations still gives the right values.
     */
    private static String API_URL = getApiUrl(SZBLiveInit.IS_DEBUG);
    public static String IMG_URL = getImgUrl(SZBLiveInit.IS_DEBUG);
    private static final String UPDATE_IMAGE_URL = "http://gz.file.myqcloud.com/files/v2/APP_ID_PLACEHOLDER/examplebucket/pic/";
    private static final String UPDATE_TEST_IMAGE_URL = "http://sh.file.myqcloud.com/files/v2/TEST_APP_ID_PLACEHOLDER/exampletestbucket/pic/";
    /**
     * Upload base chosen by the same flag, from the test or production constant above.
     */
    public static String UPDATE_IMAGE = getUpdateUrl(SZBLiveInit.IS_DEBUG);

    public static final String JAVA_URL = "http://service.example";
    public static final String TEST_JAVA_URL = "http://sandbox.example";


    /**
     * 获取appId
     *
     * @param clientId
     * @return
     */
    public static String getAPPID(String clientId) {

        // Null or empty ids throw NullPointerException instead of producing an id.
        if (TextUtils.isEmpty(clientId)) {
            throw new NullPointerException("clientID is null！！！");
        }
        // Builds prefix-md5-android, where prefix is the text before the first '-' and the MD5
        // covers the whole client id. For "p1-abc" the result is "p1-", then 32 hex digits, then
        // "-android", and PARTNER_ID becomes "p1". An id with no '-' uses itself as the prefix.
        String[] split = clientId.split("-");
        PARTNER_ID = split[0];

        return split[0] + "-" + getMD5(clientId) + "-android";
    }

    /**
     * 获取请求url（正式线上线下环境请求不同的接口地址）
     * @param isDebug
     * @return
     */
    public static String getApiUrl(boolean isDebug) {

        if (isDebug) {
            return TEST_JAVA_URL;
        } else {
            return JAVA_URL;
        }
    }


    /**
     * 获取上传/下载图片url（正式线上线下环境请求不同的接口地址）
     * @param isDebug
     * @return
     */
    public static String getImgUrl(boolean isDebug) {
        // Image requests use the same two hosts as API calls, picked by the same flag.
        if (isDebug) {
            return TEST_JAVA_URL;
        } else {
            return JAVA_URL;
        }
    }

    /**
     * 签名生成
     *
     * @param appId
     * @return
     */
    public static String getMD5(String appId) {
        // Returns the lowercase hex of the MD5 digest, 32 characters for its 16 bytes, or an empty
        // string if MD5 is unavailable. The input bytes come from getBytes with the platform
        // default charset.
        String sign = "";
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(appId.getBytes());
            byte[] digest = messageDigest.digest();
            for (byte aByte : digest) {
                // Masking with 0xff maps signed bytes to 0–255, so -1 becomes "ff" rather than
                // "ffffffff"; a single digit such as "a" for 0x0a is padded to "0a" to keep two
                // characters per byte.
                String hexString = Integer.toHexString(aByte & 0xff);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sign = sign + hexString;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sign;
    }


    /**
     * 返回手机网络
     * @return
     */
    private static String getNetworkType() {
        // Returns an empty string when there is no connected active network, or when it is neither
        // Wi-Fi nor mobile. Wi-Fi gives "WIFI", and mobile subtypes map to "4G", "3G" or "2G".
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) SZBLiveInit.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                String networkName = networkInfo.getSubtypeName();
                Log.e("cocos2d-x", "Network getSubtypeName : " + networkName);
                int nSubType = networkInfo.getSubtype();

                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    // Unlisted subtypes fall back to the subtype name: three named 3G standards
                    // become "3G", and any other name is returned as it is.
                    default:
                        if (networkName.equalsIgnoreCase("TD-SCDMA")
                                || networkName.equalsIgnoreCase("WCDMA")
                                || networkName.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        } else {
                            netType = networkName;
                        }
                        break;
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(nSubType).toString());
            }
        }
        Log.e("cocos2d-x", "Network Type : " + netType);

        return netType;
    }

    /**
     * 获取手机唯一码（IMEI/ModeNumber）
     *
     * @return
     */
    private static String getPhoneInfo() {
        // Joins device id and model with '-'. If the telephony lookup throws, the model assignment
        // is skipped too, so the result ends with an empty model. An empty or null id is replaced
        // by a fixed default digit string.
        String mIMEI = "";
        String mModeNumber = "";

        try {
            TelephonyManager tm = (TelephonyManager) SZBLiveInit.context.getSystemService(Context.TELEPHONY_SERVICE);
            mIMEI = tm.getDeviceId();
            mModeNumber = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mIMEI)){
            mIMEI="123456789112";
        }

        return mIMEI + "-" + mModeNumber;

    }


    /**
     * 返回 versionName
     * @return
     */
    public static String getVersionName() {

        // Lookup failures are printed and turn into an empty string.
        try {
            PackageManager pm = SZBLiveInit.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(SZBLiveInit.context.getPackageName(),
                    0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取X-version信息
     *
     * @return
     */
    public static String getXWersion() {

        // Parts are joined with '-', giving the shape
        // name-sdkVersion-appVersion-deviceId-model-android-network. Each call re-reads the app
        // version, device data and network, so the value follows connectivity changes.
        return SDK_NAME + "-" + SDK_VERSION + "-" + getVersionName() + "-" + getPhoneInfo() + "-android-" + getNetworkType();
    }


    /**
     * 升级信息
     * @return
     */
    public static String getUpdateUrl(boolean isDebug) {


        // Picks the test or production upload folder by the same debug flag.
        if (isDebug) {
            return UPDATE_TEST_IMAGE_URL;
        } else {
            return UPDATE_IMAGE_URL;
        }
    }


    /**
     *  HTTP请求链接实体类
     */
    public static class HttpUrl {

        /**
         * 推流信息上传
         */
        public static final String UPLOADE_PUSH_STREAMING_INFO = getApiUrl(SZBLiveInit.IS_DEBUG) + "/v1/log/push/batch";

        /**
         * 获取图床签名
         */
        public static final String GET_PICSIGN = getApiUrl(SZBLiveInit.IS_DEBUG) + "/v1/mixture/picSign/get";

        /**
         * 短视频获取上传签名
         */
        public static final String GET_FILE_SIGN = getApiUrl(SZBLiveInit.IS_DEBUG) + "/mrp-video/upload/video/sign";

        /**
         * 举报接口
         */
        public static final String POST_REPORT = getApiUrl(SZBLiveInit.IS_DEBUG) + "/mrp-platform/v1/platform/report";

    }


    /**
     * Integer action codes for reporting. Codes 0 to 9 cover camera, mirror, beauty and
     * stream-status events, and 20 to 30 cover app start, comments, logins and gateway requests;
     * no codes from 10 to 19 are defined here.
     */
    public static class Params {

        /**
         * 前摄像头
         */
        public static final int REPORTER_ACTION_NORMAL = 0;
        /**
         * 摄像头切换
         */
        public static final int REPORTER_ACTION_CHANGE_CAMERA = 1;

        /**
         * 进入小金窗
         */
        public static final int REPORTER_ACTION_RESIGN_ACTIVE = 2;

        /**
         * 回到大前台
         */
        public static final int REPORTER_ACTION_BECOME_ACTIVE = 3;

        /**
         * 开启镜像
         */
        public static final int REPORTER_ACTION_OPEN_MIRROR = 4;

        /**
         * 关闭镜像
         */
        public static final int REPORTER_ACTION_CLOSE_MIRROR = 5;

        /**
         * 开启美颜
         */
        public static final int REPORTER_ACTION_OPEN_BEAUTFUL = 6;

        /**
         * 关闭美颜
         */
        public static final int REPORTER_ACTION_CLOSE_BEAUTFUL = 7;

        /**
         * RTMP状态回调
         */
        public static final int REPORTER_ACTION_CALLBACK = 8;

        /**
         * RTMP状态回调打印耗时
         */
        public static final int REPORTER_ACTION_KILL_TIME = 9;

        /**
         * 进入APP
         */
        public static final int REPORTER_START_APP = 20;

        /**
         * 发送评论
         */
        public static final int REPORTER_SEND_MESSAGE = 21;

        /**
         * 发送评论响应
         */
        public static final int REPORTER_SEND_MESSAGE_RESPONSE = 22;

        /**
         * 红脸登录
         */
        public static final int REPORTER_CLICK_LOGIN = 23;

        /**
         * 红脸登录响应
         */
        public static final int REPORTER_CLICK_LOGIN_RESPONSE = 24;

        /**
         * 微信登录
         */
        public static final int REPORTER_CLICK_WX_LOGIN = 25;

        /**
         * 微信登录响应
         */
        public static final int REPORTER_CLICK_WX_LOGIN_RESPONSE = 26;

        /**
         * 微博登录
         */
        public static final int REPORTER_CLICK_WB_LOGIN = 27;

        /**
         * 微博登录响应
         */
        public static final int REPORTER_CLICK_WB_LOGIN_RESPONSE = 28;

        /**
         * 点击请求ip
         */
        public static final int REPORTER_CLICK_REQUEST_GATEWAY = 29;

        /**
         * 点击请求ip响应
         */
        public static final int REPORTER_CLICK_REQUEST_GATWAY_RESOPNSE = 30;

    }


}
