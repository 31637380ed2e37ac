/*
 * Runs the start-up chain from the first onResume. checkVersionAndCity gets city data from a cache
 * under a day old or from the network, handleCityInfo restores the saved city and loads its
 * options, checkPermissions waits for privacy consent and runtime permissions, and navigateNext
 * opens the guide, the start ad or the main page and finishes. Each step calls the next from its
 * callback, so consent and permissions come after the city step, and the user database opens only
 * once permissions are granted. A failed city request still moves on, with null data.
 */
package cn.com.dradafen.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.SelectCityBean;
import cn.com.dradafen.dialog.PrivacyDialog;
import cn.com.dradafen.db.UserDbManager;
import cn.com.dradafen.home.bean.HomeInfoBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.PermissionHelper;
import com.ralsanex.library.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 第一个页面，在闪屏页会加载几个网络请求
 */
public class WelcomeActivity extends Activity {
	/**
	 * Created once and reused, so repeated consent checks do not stack dialogs.
	 */
	PrivacyDialog adDialog;
	private boolean startupStarted;

	/**
	 * Check the version of the current application and check the city code.
	 * If the version is less than the running version or the data is invalid,
	 * it will obtain the effective city data.
	 */
	private void checkVersionAndCity() {
		int versionCode = PrefsUtil.getIntOrZero(getApplicationContext(), "version_code");
		// Cached city data is used only when a version has been recorded and the installed version
		// is not newer. A first run (stored 0) or an upgrade always fetches again. The cache
		// format and the 24-hour rule match SelectCityActivity.
		if (versionCode!=0&&AppUtils2.getVersionCode(getApplicationContext()) <=versionCode) {
			String cityInfo=PrefsUtil.getStringOrEmpty(this,"cityInfo");
			if (TextUtils.isEmpty(cityInfo)||cityInfo.length()<100){
				getCityInfo();
			}else {
				String cityInfos[]=cityInfo.split("!@#date:");
				if ((System.currentTimeMillis()/1000-Long.parseLong(cityInfos[1]))>24*60*60){
					getCityInfo();
				}else {
					SelectCityBean cachedCityInfo=JSON.parseObject(cityInfos[0], SelectCityBean.class);
					handleCityInfo(cachedCityInfo);
				}
			}
		} else {
			getCityInfo();
		}
	}

	private void getCityInfo() {
		RequestParams requestParams = new RequestParams();
		HttpClient httpClient = new HttpClient(this);
		String url = ApiPaths.prefixWithBaseUrl(ApiPaths.INDEX_CITY);
		httpClient.sendRequestWithOption(url, requestParams, new HttpClient.ResponseCallback() {
			@Override
			public void onError(int statusCode, String content) {
				// A failed request passes null, so start-up continues without a fresh list.
				handleCityInfo(null);
			}

			@Override
			public void onSuccess(String result) {
				String cacheEntry=result + "!@#date:"+System.currentTimeMillis()/1000;
				PrefsUtil.putString(WelcomeActivity.this, "cityInfo", cacheEntry);
				SelectCityBean cityInfo = JSON.parseObject(result, SelectCityBean.class);
				handleCityInfo(cityInfo);

			}
		},false);
	}

	private void checkPermissions(){
		// Permissions are requested only after the privacy policy is accepted. A denial asks again
		// immediately while the system can still show the request; otherwise the page closes, so
		// startup does not move on until they are granted. The user database is
		// opened only after the grant.
		if (PrefsUtil.getBooleanOrDefault(this,"agreePrivacy",false)){

			PermissionHelper.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
					new PermissionHelper.PermissionCallback() {
						@Override
						public void onDenied(String[] permissions) {

							Toast.makeText(WelcomeActivity.this, "请允许获得必要权限,否则无法继续使用", Toast.LENGTH_SHORT).show();
							// Below API 23 the rationale check is skipped, so the flag stays false
							// and any denial closes the page.
							boolean canAskAgain = false;
							for (String permission : permissions) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && WelcomeActivity.this.shouldShowRequestPermissionRationale(permission)) {
									canAskAgain = true;
								}
							}
							if (canAskAgain) {
								checkPermissions();
							} else {
								finish();
							}
						}

						@Override
						public void onGranted() {
							// 权限已授予
							UserDbManager.getInstance().openDb();
							navigateNext();
						}
					});
		}else {
			// Without consent, the privacy dialog is shown, and agreeing re-enters this method.
			showPrivacyDialog();
		}


	}
	/**
	 * Jump according to the app version number, if it is a new installation
	 * or an upgraded version, start the guide page,
	 * otherwise show the start ad or jump to the home page.
	 */
	private void navigateNext() {
		// A stored version of 0 means a first run: the current version is recorded and the guide
		// opens. An installed version newer than the stored one does the same and, when it equals
		// 301, clears user data first. Otherwise a cached ad whose image loads synchronously goes
		// to StartAdActivity; failing that, the main page opens with the deep-link query values.
		// Every branch finishes this page.
		int versionCode = PrefsUtil.getIntOrZero(getApplicationContext(), "version_code");
		if (versionCode == 0) {

			Intent intent = new Intent(this, GuideAct.class);
			PrefsUtil.putInt(getApplicationContext(), "version_code", AppUtils2.getVersionCode(getApplicationContext()));
			startActivity(intent);
		} else if (AppUtils2.getVersionCode(getApplicationContext()) > versionCode) {
				if(AppUtils2.getVersionCode(getApplicationContext())==301){

					UserManager.clear(this);
				}
			Intent intent = new Intent(this, GuideAct.class);
			PrefsUtil.putInt(getApplicationContext(), "version_code", AppUtils2.getVersionCode(getApplicationContext()));
			startActivity(intent);
		} else {

			HomeInfoBean.AdsBean ads = (HomeInfoBean.AdsBean) PrefsUtil.getSerializable(this, "cacheAds");

			if (ads != null&& !TextUtils.isEmpty(ads.getImg()) && ImageLoader.get(this).loadBitmapSync(ads.getImg()) != null) {
				gotoStartAd(ads);
				finish();
				return;
			}
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			if(getIntent().getData() != null){
				intent.putExtra("skipTitle",getIntent().getData().getQueryParameter("skipTitle"));
				intent.putExtra("skipUrl",getIntent().getData().getQueryParameter("skipUrl"));
				intent.putExtra("imTargetId",getIntent().getData().getQueryParameter("imTargetId"));
				intent.putExtra("imTitle",getIntent().getData().getQueryParameter("imTitle"));

			}
			startActivity(intent);
			// With no selected city, SelectCityActivity opens on top of the main page and refuses
			// Back until an option list exists.
			if (TextUtils.isEmpty(PrefsUtil.getStringOrEmpty(this, "selectCity"))) {
				startActivity(new Intent(getApplicationContext(), SelectCityActivity.class));
			}
		}
		finish();
	}

	/**
	 * The deep-link query values are passed on; StartAdActivity forwards them to the main page
	 * only when skipTitle is non-empty.
	 */
	private void gotoStartAd(HomeInfoBean.AdsBean ads) {
		Intent intent = new Intent(getApplicationContext(), StartAdActivity.class);
		if(getIntent().getData() != null){
			intent.putExtra("skipTitle",getIntent().getData().getQueryParameter("skipTitle"));
			intent.putExtra("skipUrl",getIntent().getData().getQueryParameter("skipUrl"));
			intent.putExtra("imTargetId",getIntent().getData().getQueryParameter("imTargetId"));
			intent.putExtra("imTitle",getIntent().getData().getQueryParameter("imTitle"));

		}
		intent.putExtra("ads", ads);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void handleCityInfo(SelectCityBean cityList) {

		// The saved city is split on colons: the first two parts go to AppState.saveCity, and an
		// optional third is parsed into is_reliable with a default of 0. Example: "X:101:1" stores
		// reliability 1. At least two parts are required.
		String selectCity = PrefsUtil.getStringOrEmpty(this, "selectCity");
		if (!TextUtils.isEmpty(selectCity)) {
			String[] array = selectCity.split(":");
			AppState.saveCity(this, array[0], array[1]);
			if (array.length > 2) {
				PrefsUtil.putInt(this, "is_reliable", StringUtils.parseIntOrDefault(array[2], 0));
			}

			// If the fresh list contains the saved code, that list entry is saved again so its
			// stored fields follow the server data.
			if (null != cityList && cityList.letter_cities != null) {
				if (!TextUtils.isEmpty(AppState.getCityCode(this))) {
					for (CityBean city : cityList.letter_cities) {
						if (AppState.getCityCode(this).equals(city.citycode)) {
							AppUtils2.saveSelectedCity(WelcomeActivity.this, city);
							break;
						}
					}
				}
			}
			// Permissions are checked only after the options for the saved city have loaded.
			CityDao.loadOptionsForCity(WelcomeActivity.this, AppState.getCityCode(WelcomeActivity.this),
					(OptionListBean bean) -> {
						checkPermissions();
					});

		} else {
			// With no saved city, start-up goes straight to permissions; navigateNext later opens
			// the city picker.
			checkPermissions();
		}

	}


	/** 用户已同意隐私政策，保存到文件 */
	private void onPrivacyAgreed() {
		// The flag is stored before the re-check, so checkPermissions takes the consent-given
		// branch.
		PrefsUtil.putBoolean(this, "agreePrivacy", true);
		checkPermissions();
	}

	/** 显示隐私确认弹窗 */
	private void showPrivacyDialog() {
		if (adDialog == null) {
			adDialog = new PrivacyDialog(this,() -> onPrivacyAgreed());
		}
		// The isShowing check avoids showing the same dialog twice.
		if (!adDialog.isShowing()) {
			adDialog.show();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the outcome to PermissionHelper so that its pending callback can receive it.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// No setup happens here; start-up runs from onResume.
		super.onCreate(savedInstanceState);

	}

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
		// This check runs on every resume, not only before the one-time start-up.
		if(!TextUtils.isEmpty(UserManager.getToken(this))){// 已登录但没有手机号时清除用户信息
			if(TextUtils.isEmpty(UserManager.getMobile(this))){
				UserManager.clear(this);
			}
		}
		// Startup runs from onResume, once; the version, city and permission flow does not repeat
		// when this activity resumes again.
		if (!startupStarted) {
			startupStarted = true;
			checkVersionAndCity();
		}
        // Analytics resume here is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

}
