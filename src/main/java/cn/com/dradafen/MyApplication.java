/*
 * Android application class that prepares app-wide services when each process of the app starts,
 * and keeps shared state in static fields that any screen can read or change. onCreate initializes
 * the map SDK, the user database, the default image and encrypted analytics. It then rebuilds
 * userInfo from saved preferences, starts the IM SDKs only in allowed processes, and installs the
 * crash handler last. logout and finishAllActivities reset session and screen state.
 * getPhotoCacheDir builds the photo folder under external storage and creates it if needed.
 */
package cn.com.dradafen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.im.ImManager;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CrashHandler;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;

import com.baidu.mapapi.SDKInitializer;
import com.ralsanex.library.base.BaseAppContext;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;

public class MyApplication extends BaseAppContext {

	/**
	 * 当前程序所用的context
	 */
	public static Context instance;

	public static double latitude;

	public static double longitude;

	public static String areaName;

	public static int cityId;

	public static String districtName;

	public static String blockName;

	public static String cityCode;

	public static String cityName;

	public static OptionListBean optionList;

	/**
	 * 一周的秒数
	 */
	public static final int EXPIRE_SECONDS_WEEK = 7 * 24 * 60 * 60;

	public static UserInfoBean userInfo;

	public static String deviceId;

	public static String extraValue;

	public static int rank;

	/**
	 * 本机发布的出售、出租房源数（发布后加一，删除后减一）
	 */
	public static int saleHouseCount;

	public static int rentHouseCount;

	/**
	 * 房源管理中待操作的房源位置
	 */
	public static int selectedPosition;

	public static boolean showCheckBox;

	public static String[] houseActivityNames = new String[]{"house.activity.HouseDetailActivity", "house.activity.CommunityDetailActivity", "house.activity.CommunityAgentActivity", "house.activity.HouseListActivity", "house.activity.HouseOnMapActivity"};

	public static int pendingIndex = -1;

	public static boolean initialized = false;

	private static String appDirName = "dradafen";

	private static String photoDirName = "MYPHOTO";

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取全局context
		this.instance = MyApplication.this;
		TelephonyManager telephonyManager = (TelephonyManager) MyApplication.this.getSystemService(TELEPHONY_SERVICE);
		// Read once at startup and kept in a static field, so other code reads this value instead
		// of asking the telephony service again.
		deviceId = telephonyManager.getDeviceId();
		// 初始化地图
		SDKInitializer.initialize(getApplicationContext());
		UserDbManager.init(this);
		//基础框架
		imageOptions.setDefaultImageRes(R.drawable.image_default);
		//统计信息加密
		MobclickAgent.enableEncrypt(true);
		LogUtils.d("UMENG_CHANNEL=" + AppUtils2.getMetaDataString(getApplicationContext(), "UMENG_CHANNEL"));
		LogUtils.d("MyApplication is called");

		// 读取本地保存的用户信息
		userInfo = new UserInfoBean();
		// userInfo is filled from the saved preference keys before initRongIM runs, so everything
		// started after this point sees the stored login data.
		String token = PrefsUtil.getStringOrEmpty(this, "token");
		String mobile = PrefsUtil.getStringOrEmpty(this, "mobile");
		String username = PrefsUtil.getStringOrEmpty(this, "username");
		String headurl = PrefsUtil.getStringOrEmpty(this, "headurl");
		String iMtoken = PrefsUtil.getStringOrEmpty(this, "IMtoken");
		String gender = PrefsUtil.getStringOrEmpty(this, "gender");
		int loginType = PrefsUtil.getIntOrZero(this, "loginType");
		userInfo.setToken(token);
		userInfo.setMobile(mobile);
		userInfo.setUsername(username);
		userInfo.setHeaderurl(headurl);
		userInfo.setImtoken(iMtoken);
		userInfo.setGender(gender);
		userInfo.setLoginType(loginType);
		initRongIM();

		CrashHandler.getInstance().init(this);
	}

	/**
	 * 初始化融云IM SDK
	 */
	public void initRongIM() {
		// onCreate runs in every process of the app. The SDKs start only when the process name
		// equals the package name or is "io.rong.push". A process with any other name skips them.
		// If getProcessName returns null, both string comparisons are false, so nothing is
		// initialized.
		if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext())) || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
			RongIM.init(this);
			RongCloudManager.init(this);
			ImManager.init(this);
		}
	}

	/**
	 * 获取当前进程的进程名
	 *
	 * @param context 上下文
	 * @return 进程名
	 */
	public static String getProcessName(Context context) {
		// Looks up the current pid in the running-process list and stops at the first match. The
		// result stays null when no entry matches.
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == pid) {
				processName = info.processName;
				break;
			}
		}
		return processName;
	}

	/**
	 * 退出登录：清除保存的用户信息
	 */
	public static void logout(Context context) {
		UserManager.clear(context);
		// userInfo is replaced with a new empty bean rather than set to null, so static readers
		// still get an object after logout.
		userInfo = new UserInfoBean();
	}

	public static void finishAllActivities() {
		// Pops the inherited activityStack until it is empty and finishes each activity, so the
		// last-pushed activity is finished first.
		while (!activityStack.empty()) {
			Activity pop = activityStack.pop();
			pop.finish();
		}
	}

	public static String getPhotoCacheDir() {
		// The result ends with a separator, for example external storage +
		// "/Android/data/dradafen/MYPHOTO/", so callers can append a file name directly.
		String dir = Environment.getExternalStorageDirectory() + File.separator + "Android"
				+ File.separator + "data" + File.separator + appDirName + File.separator + photoDirName + File.separator;
		return !ensureDirExists(dir) ? null : dir;
	}

	private static boolean ensureDirExists(String dirPath) {
		File dir = new File(dirPath);
		// mkdirs returns false for a folder that already exists, so exists is checked first to
		// keep an existing folder from being treated as a failure.
		return dir.exists() || dir.mkdirs();
	}
}
