/*
 * Shows which sign-in methods (mobile number, WeChat, Weibo) are linked to the current account and
 * starts linking or unlinking for each one. onCreate reads the mobile number and a serialized list
 * of third-party bindings from the intent, and initViews paints each row from the login type, that
 * list and the number. A row's status text doubles as its state: onClick treats the text "去绑定" as
 * unbound and any other text as bound, so every path that changes a row must also set that text.
 * Results arrive through onActivityResult (mobile binding, unbinding) or onBindSuccess
 * (ThirdPartyBinder), and both set changed so that leaving reports RESULT_OK to the caller.
 */
package cn.com.dallavik.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.personalcenter.bean.UserDetailInfoBean;
import cn.com.dallavik.utils.ConfirmDialogHelper;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

public class BindListActivity extends TitleActivity implements ThirdPartyBinder.BindCallback {

	private List<UserDetailInfoBean> bindList;
	private String mobile;
	private UserDetailInfoBean wechatBean, weiboBean;

	private TextView mobileText, wechatText, weiboText;
	private TextView mobileStatus, wechatStatus, weiboStatus;
	private LinearLayout mobileLayout, wechatLayout, weiboLayout;
	/**
	 * These codes tell the returns apart in onActivityResult, and the same codes are also offered
	 * to the Umeng SSO handler lookup there.
	 */
	private final int mobileRequestCode = 101, weiboRequestCode = 102, wechatRequestCode = 103;
	private boolean changed;// 是否进行过绑定和解绑

	private ConfirmDialogHelper confirmDialog;

	/**
	 * ThirdPartyBinder uses this instance to start authorization, and onActivityResult asks its
	 * config for the SSO handler, so the two must share it.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_bind_list, null));
		isListedClass("账号绑定");
		mobile = getIntent().getStringExtra("mobile");
		// The cast is unchecked, and the value is null when the extra is absent, which the null
		// check before the loop handles.
		bindList = (List<UserDetailInfoBean>) getIntent().getSerializableExtra("bindlist");
		initViews();

		confirmDialog = new ConfirmDialogHelper(getSupportFragmentManager(), this);
	}

	private void initViews() {
		mobileLayout = (LinearLayout) findViewById(R.id.layout_mobile);
		wechatLayout = (LinearLayout) findViewById(R.id.layout_wechat);
		weiboLayout = (LinearLayout) findViewById(R.id.layout_weibo);

		mobileText = (TextView) findViewById(R.id.tv_mobile);
		wechatText = (TextView) findViewById(R.id.tv_wechat);
		weiboText = (TextView) findViewById(R.id.tv_weibo);

		mobileStatus = (TextView) findViewById(R.id.tv_mobile_status);
		wechatStatus = (TextView) findViewById(R.id.tv_wechat_status);
		weiboStatus = (TextView) findViewById(R.id.tv_weibo_status);

		mobileLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);

		// Lets ThirdPartyBinder call onBindSuccess on this activity once a WeChat or Weibo bind
		// finishes.
		ThirdPartyBinder.registerCallback(this);

		// 当前登录用户
		switch (MyApplication.userInfo.getLoginType()) {
		// The row for the login type is marked bound. The Weibo and WeChat rows are also disabled
		// with their arrow hidden, so the account used to sign in cannot be unbound here, while
		// the mobile row stays clickable and opens the change-number flow.
		case 0:
			mobileStatus.setText("已绑定");
			String mobile = MyApplication.userInfo.getMobile();
			// Keeps the first three digits and everything from index 7, so "13812345678" shows as
			// "138****5678".
			mobileText.setText("手机号 (" + mobile.substring(0, 3) + "****" + mobile.substring(7) + ")");
			mobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case 2:
			findViewById(R.id.iv_weibo_arrow).setVisibility(View.INVISIBLE);
			weiboStatus.setText("已绑定");
			weiboText.setText("新浪微博 (" + MyApplication.userInfo.getUsername() + ")");
			weiboStatus.setTextColor(getResources().getColor(R.color.text_gray));
			weiboLayout.setEnabled(false);
			break;
		case 3:
			findViewById(R.id.iv_wechat_arrow).setVisibility(View.INVISIBLE);
			wechatStatus.setText("已绑定");
			wechatText.setText("微信 (" + MyApplication.userInfo.getUsername() + ")");
			wechatStatus.setTextColor(getResources().getColor(R.color.text_gray));
			wechatLayout.setEnabled(false);
			break;
		}

		// 第三方 绑定状态
		if (bindList != null) {
			// Entries whose third_source is neither "2" nor "3" leave every row unchanged.
			for (int i = 0; i < bindList.size(); i++) {
				showBindInfo(bindList.get(i));
			}
		}

		// 手机号 绑定状态
		if (!TextUtils.isEmpty(mobile)) {
			mobileStatus.setText("已绑定");
			mobileText.setText("手机号 (" + mobile.substring(0, 3) + "****" + mobile.substring(7) + ")");
			mobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The title back arrow follows the same rule as onBackPressed: report RESULT_OK only if
		// something changed.
		case R.id.title_left:
			if (changed) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.layout_mobile:
			// An unbound row opens mode 2, plain binding. A bound row opens mode 3 with the old
			// number, which BindMobileActivity masks and verifies before a new number is accepted.
			if ("去绑定".equals(mobileStatus.getText())) {
				intent = new Intent(this, BindMobileActivity.class);
				intent.putExtra("type", 2);
			} else {
				intent = new Intent(this, BindMobileActivity.class);
				intent.putExtra("oldMobile", mobile);
				intent.putExtra("type", 3);
			}
			startActivityForResult(intent, mobileRequestCode);
			break;
		case R.id.layout_wechat:
			if ("去绑定".equals(wechatStatus.getText())) {
				// Third-party binding requires a bound mobile number; without one, the dialog
				// offers the mobile-binding flow instead.
				if (TextUtils.isEmpty(mobile)) {
					// 提示绑定手机号
					confirmDialog.show("请您先绑定手机号，再绑定第三方账号。", new WechatBindMobileListener(this), "去绑定手机号");
				} else {
					// The outcome comes back through onBindSuccess, not through onActivityResult.
					ThirdPartyBinder.bindWechat(this, socialService, true);
				}
			} else {
				// The bean stored by showBindInfo is handed to UnbindActivity; a RESULT_OK return
				// resets this row to unbound.
				intent = new Intent(this, UnbindActivity.class);
				intent.putExtra("bean", wechatBean);
				startActivityForResult(intent, wechatRequestCode);
			}
			break;
		case R.id.layout_weibo:
			if ("去绑定".equals(weiboStatus.getText())) {
				if (TextUtils.isEmpty(mobile)) {
					// 提示绑定手机号
					confirmDialog.show("请您先绑定手机号，再绑定第三方账号。", new WeiboBindMobileListener(this), "去绑定手机号");
				} else {
					ThirdPartyBinder.bindWeibo(this, socialService, true);
				}
			} else {
				intent = new Intent(this, UnbindActivity.class);
				intent.putExtra("bean", weiboBean);
				startActivityForResult(intent, weiboRequestCode);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates rows and sets changed; a cancelled screen leaves everything as it
		// was.
		if (resultCode == RESULT_OK) {
			changed = true;
			switch (requestCode) {
			case mobileRequestCode:
				// The returned number is shown in full here, unlike the masked form used in
				// initViews.
				mobile = data.getStringExtra("mobile");
				mobileStatus.setText("已绑定");
				mobileText.setText("手机号 (" + mobile + ")");
				mobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
				break;
			case wechatRequestCode:
				wechatStatus.setText("去绑定");
				wechatText.setText("微信");
				wechatStatus.setTextColor(getResources().getColor(R.color.text_black));
				break;
			case weiboRequestCode:
				weiboStatus.setText("去绑定");
				weiboText.setText("新浪微博");
				weiboStatus.setTextColor(getResources().getColor(R.color.text_black));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

		// Runs for every request code and result code so that an SSO authorization started through
		// ThirdPartyBinder can complete; codes with no registered handler yield null and are
		// skipped.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Source "2" fills the Weibo row and "3" fills the WeChat row, and each keeps the bean that a
	 * later unbind sends to UnbindActivity; other sources change nothing.
	 */
	private void showBindInfo(UserDetailInfoBean bean) {
		if ("2".equals(bean.third_source)) {
			weiboBean = bean;
			weiboStatus.setText("已绑定");
			weiboText.setText("新浪微博 (" + bean.getUsername() + ")");
			weiboStatus.setTextColor(getResources().getColor(R.color.text_gray));
		} else if ("3".equals(bean.third_source)) {
			wechatBean = bean;
			wechatStatus.setText("已绑定");
			wechatText.setText("微信 (" + bean.getUsername() + ")");
			wechatStatus.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onBindSuccess(UserDetailInfoBean detailInfo) {
		showBindInfo(detailInfo);
		changed = true;
	}

	@Override
	public void onBackPressed() {
		// Finishing with RESULT_OK tells the caller to refresh; otherwise the default back
		// behaviour applies.
		if (changed) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
