/*
 * Base activity that keeps each created instance on a shared application stack, reports page-view
 * statistics when a page is created or restarted, and gives subclasses toast, message, list and
 * loading dialogs. Page tracking runs through the "className" intent extra. The start overrides
 * stamp the calling activity's name onto each outgoing intent, and onCreate reads it back as the
 * referrer. MyApplication.extraValue remembers the last reported page so that onRestart can report
 * the way back. Classes named in MyApplication.houseActivityNames are left out of this tracking.
 * The single progress dialog is created lazily, updated in place while it is showing, and dropped
 * by dismissLoading, which onDestroy also calls.
 */
package cn.com.dallavik.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.login.LoginStatus;
import cn.com.dallavik.utils.ConfirmDialogHelper;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import com.loopj.android.http.RequestParams;

import com.umeng.analytics.MobclickAgent;

/**
 * 基础activity
 * 
 */
@SuppressLint("ValidFragment")
public class BasicActivity extends FragmentActivity implements DialogInterface.OnCancelListener {
	public FragmentManager fragmentManager = getSupportFragmentManager();
	public FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	/**
	 * Assigned in onCreate, so it is null before that runs.
	 */
	public ConfirmDialogHelper fragmentNavigator;
	/**
	 * MODE_DEFAULT (0) is the MessageDialog type that wires the default confirm and cancel
	 * listeners, and MODE_SINGLE (1) is the type that selects the retry listeners.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_SINGLE = 1;
	/**
	 * Built on first use and then reused by the list dialog and both single-choice dialogs, so a
	 * title, items or choices set by an earlier call stay on it unless a later call overwrites
	 * them.
	 */
	private AlertDialog.Builder choiceDialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加activity进活动栈
		MyApplication.activityStack.push(this);
		// A page that is not listed records itself as the latest page. It then reports a view
		// whose referrer is the className extra stamped by the starting activity; a launch without
		// that extra sends a null referrer.
		if (!isListedClass(getLocalClassName())) {
			MyApplication.extraValue = getLocalClassName();
			reportPageView(getIntent().getStringExtra("className"), getLocalClassName(), "");
		}
		fragmentNavigator = new ConfirmDialogHelper(getSupportFragmentManager(), this);
	}

	@Override
	protected void onDestroy() {
		// Closes any loading dialog before the activity goes away, so that the dialog is not left
		// attached to a destroyed window.
		dismissLoading();
		// 移除Activity出栈
		MyApplication.activityStack.remove(this);
		super.onDestroy();
	}

	/**
	 * Alert dialog fragment whose type, title and message travel in the arguments Bundle. They are
	 * read back in onCreateDialog, so they survive the fragment being recreated through the empty
	 * constructor.
	 */
	public static class MessageDialog extends DialogFragment {
		int type = 0, iconRes = 0;
		String title = null, message = null;

		public MessageDialog() {
		}

		public MessageDialog(int type, String title, String message) {
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putString("title", title);
			args.putString("message", message);
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			type = getArguments().getInt("type");
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			// Type 0 wires the default listeners and type 1 the retry listeners; any other type
			// gives a dialog with no buttons.
			switch (type) {
				case 0:
					dialog.setPositiveButton("取消", new DefaultCancelListener(this));
					dialog.setNegativeButton("确定", new DefaultConfirmListener(this));
					break;
				case 1:
					dialog.setPositiveButton("取消", new RetryCancelListener(this));
					dialog.setNegativeButton("确定", new RetryConfirmListener(this));
				default:
					break;
			}
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			// Neither constructor sets iconRes and it starts at 0, so an icon appears only if the
			// field is assigned before the dialog is built.
			if (iconRes != 0) {
				dialog.setIcon(iconRes);
			}
			return dialog.create();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts Umeng analytics session timing for this page; onPause below ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One Toast is kept and its text is replaced, so quick successive calls update the visible
	 * toast instead of queueing one toast per message.
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	Toast toast;

	public void showToastRes(int res) {
		showToast(getString(res));
	}

	public void showMessageDialog(int type, String title, String message) {
		MessageDialog dialog = new MessageDialog(type, title, message);
		// Both message dialogs are shown under the same fragment tag, "dialog".
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	public void showLoadError() {
		MessageDialog dialog = new MessageDialog(MODE_DEFAULT, "温馨提示", "数据加载失败，请重试！");
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	DialogInterface.OnClickListener clickListener = new ActivityClickListener(this);

	public void showListDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
		if (choiceDialogBuilder == null) {
			choiceDialogBuilder = new AlertDialog.Builder(this);
		}
		choiceDialogBuilder.setTitle(title);
		choiceDialogBuilder.setItems(items, listener);
		choiceDialogBuilder.show();
	}

	public void showSingleChoiceDialog(String[] choice, DialogInterface.OnClickListener listener) {
		if (choiceDialogBuilder == null) {
			choiceDialogBuilder = new AlertDialog.Builder(this);
		}
		// Pre-selects index 1, the second item; showSingleChoiceDialogAt takes the starting index
		// as an argument instead.
		choiceDialogBuilder.setSingleChoiceItems(choice, 1, listener);
		choiceDialogBuilder.show();
	}

	public void showSingleChoiceDialogAt(String[] choice, int current, DialogInterface.OnClickListener listener) {
		if (choiceDialogBuilder == null) {
			choiceDialogBuilder = new AlertDialog.Builder(this);
		}
		choiceDialogBuilder.setSingleChoiceItems(choice, current, listener);
		choiceDialogBuilder.show();
	}

	/**
	 * Empty by default; subclasses may override it.
	 */
	public void onPreLoad() {
	}

	ProgressDialog progressDialog = null;

	public void showLoading() {
		showLoading("");
	}

	public void showLoading(String message) {
		showLoadingDialog(message, true);
	}

	public void showLoadingRes(int res) {
		showLoading(getString(res));
	}

	/**
	 * For example, showLoading() passes "", which is replaced by the default waiting text, and
	 * canCancel true lets the user cancel the dialog, which reaches onCancel. If the dialog is
	 * already showing, only its message and cancelable flag change, and it is not shown a second
	 * time.
	 */
	public void showLoadingDialog(String message, boolean canCancel) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (TextUtils.isEmpty(message)) {
			message = "加载中，请稍候...";
		}
		progressDialog.setCancelable(canCancel);
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
	}

	/**
	 * cancel() also fires the OnCancelListener, so onCancel runs on this programmatic dismissal as
	 * well. Setting the field to null makes the next showLoadingDialog build a fresh dialog.
	 */
	public void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Returns false when no dialog has been created or after dismissLoading has run.
	 */
	public boolean isLoading() {
		return progressDialog == null ? false : progressDialog.isShowing();
	}

	/**
	 * Runs when the loading dialog is cancelled, either by the user or through dismissLoading; it
	 * is empty here so that subclasses can override it.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void startActivity(Intent intent) {
		// Stamps this activity's name as the referrer for the started page unless the caller has
		// already set one.
		if (TextUtils.isEmpty(intent.getStringExtra("className"))) {
			intent.putExtra("className", this.getLocalClassName());
		}
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		if (TextUtils.isEmpty(intent.getStringExtra("className"))) {
			intent.putExtra("className", this.getLocalClassName());
		}
		super.startActivity(intent, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int id, Bundle options) {
		// The same referrer stamping, applied to starts that return a result.
		if (TextUtils.isEmpty(intent.getStringExtra("className"))) {
			intent.putExtra("className", this.getLocalClassName());
		}
		super.startActivityForResult(intent, id, options);
	}

	/**
	 * 点击页面上报统计
	 * 
	 * @param mReferrer
	 *            上一个页面
	 * @param mCurrent
	 *            当前页面
	 * @param key
	 *            点击后的关键字
	 */
	public void reportPageView(String mReferrer, String mCurrent, String key) {
		// 和上一个页面相同不上报...
		if (mCurrent.equals(mReferrer)) {
			return;
		}
		RequestParams params = new RequestParams();
		// Strips one trailing hyphen from each name, so "ListActivity-" becomes "ListActivity".
		// The same-page check above runs on the names before stripping.
		if (mReferrer != null && mReferrer.endsWith("-")) {
			mReferrer = mReferrer.substring(0, mReferrer.length() - 1);
		}
		if (mCurrent != null && mCurrent.endsWith("-")) {
			mCurrent = mCurrent.substring(0, mCurrent.length() - 1);
		}
		params.put("referrurl", mReferrer);
		params.put("url", mCurrent);
		params.put("citycode", MyApplication.cityCode);
		params.put("os", "android");
		// The session id depends on login: login types 2 and 3 send the user token, other
		// logged-in types send the mobile number, and guests send the device id.
		if (LoginStatus.isLoggedIn()) {
			if (MyApplication.userInfo.getLoginType() == 2 || MyApplication.userInfo.getLoginType() == 3) {
				params.put("sessid", MyApplication.userInfo.getToken());
			} else {
				params.put("sessid", MyApplication.userInfo.getMobile());
			}
		} else {
			params.put("sessid", MyApplication.deviceId);
		}
		// The keyword is sent only when a key is given; the page-view calls in this class pass "",
		// so it is left out.
		if (!TextUtils.isEmpty(key)) {
			params.put("keyword", key);
		}
		HttpClient client = new HttpClient(this);
		// The result of the post is handled by StatResponseHandler; this method does not wait for
		// it.
		client.post(ApiUrls.getUrl("other/userdatastat"), params, new StatResponseHandler(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On coming back to this activity, reports a view from the last recorded page to this one
		// and then records this page as the latest. For example, A starts B, B's onCreate records
		// B, B finishes, and A restarts and reports referrer B with current A.
		if (!isListedClass(getLocalClassName())) {
			reportPageView(MyApplication.extraValue, this.getLocalClassName(), "");
			MyApplication.extraValue = this.getLocalClassName();
		}
	}

	/**
	 * Searches houseActivityNames for an exact match and stops at the first one; an empty array
	 * yields false.
	 */
	private boolean isListedClass(String currentClassName) {
		boolean isListed = false;
		for (int i = 0; i < MyApplication.houseActivityNames.length; i++) {
			if (currentClassName.equals(MyApplication.houseActivityNames[i])) {
				isListed = true;
				break;
			}
		}
		return isListed;
	}

	
}
