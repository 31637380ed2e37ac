/*
 * Shows which sign-in accounts (mobile, WeChat, Weibo) are linked to the user and lets each be
 * bound or unbound. onCreate reads the mobile number and bound-account list from the Intent, then
 * initViews fills the rows from the login type, the list and the mobile number in that order, so
 * later steps overwrite earlier ones. Each row's status text doubles as its state: onClick checks
 * for "去绑定" to choose between binding and unbinding, and onActivityResult and onThirdBind rewrite
 * that text. Any change sets bindChanged, which makes both back paths return RESULT_OK.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.personalcenter.bean.UserDetailInfoBean;
import cn.com.dradafen.utils.DialogHelper;

import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 描述：已绑定的第三方账号列表
 *
 */
public class BindListActivity extends TitleActivity implements MobileCrypto.BindResultListener {
	private LinearLayout layoutMobile, layoutWechat, layoutWeibo;
	private TextView tvMobile, tvWechat, tvWeibo;
	private TextView tvMobileStatus, tvWechatStatus, tvWeiboStatus;

	private String mobile;
	private List<UserDetailInfoBean> bindList;

	private DialogHelper dialogHelper;
	/**
	 * These are final ints with constant initializers, which is what lets onActivityResult use
	 * them as switch case labels.
	 */
	private final int mobileRequestCode = 101, weiboRequestCode = 102, wechatRequestCode = 103;
	/**
	 * Set on any successful bind or unbind and read when leaving to decide whether to report
	 * RESULT_OK.
	 */
	private boolean bindChanged;
	/**
	 * Filled only by showThirdBinding and passed to UnbindActivity so it receives the matching
	 * account record.
	 */
	private UserDetailInfoBean wechatBean, weiboBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_bind_list, null));
		setTitleText("账号绑定");
		mobile = getIntent().getStringExtra("mobile");
		// Unchecked cast; a missing extra gives null, which initViews skips.
		bindList = (List<UserDetailInfoBean>) getIntent().getSerializableExtra("bindlist");
		initViews();
		dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
	}

	private void initViews() {
		layoutMobile = (LinearLayout) findViewById(R.id.layout_mobile);
		layoutWechat = (LinearLayout) findViewById(R.id.layout_wechat);
		layoutWeibo = (LinearLayout) findViewById(R.id.layout_weibo);

		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvWechat = (TextView) findViewById(R.id.tv_wechat);
		tvWeibo = (TextView) findViewById(R.id.tv_weibo);

		tvMobileStatus = (TextView) findViewById(R.id.tv_mobile_status);
		tvWechatStatus = (TextView) findViewById(R.id.tv_wechat_status);
		tvWeiboStatus = (TextView) findViewById(R.id.tv_weibo_status);

		layoutMobile.setOnClickListener(this);
		layoutWechat.setOnClickListener(this);
		layoutWeibo.setOnClickListener(this);

		// Registers this screen as MobileCrypto's bind listener so a completed third-party bind
		// can reach onThirdBind.
		MobileCrypto.setBindListener(this);

		// Login type 0 is mobile, 2 Weibo, 3 WeChat; any other value leaves every row as laid out.
		// For 2 and 3 the row is disabled and its arrow hidden, so the login account cannot be
		// opened for unbinding here.
		switch (UserManager.getUserInfo(MyApplication.instance).getLoginType()) {
			case 0:// 手机号登陆方式
				tvMobileStatus.setText("已绑定");
				// This local shadows the field. The number keeps its first three characters and
				// everything from index 7, e.g. 13812345678 becomes 138****5678, so it must be at
				// least 7 characters long.
				String mobile = UserManager.getUserInfo(MyApplication.instance).getMobile();
				tvMobile.setText("手机号 (" + mobile.substring(0, 3) + "****"
						+ mobile.substring(7) + ")");
				tvMobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
				break;
			case 2:
				findViewById(R.id.iv_weibo_arrow).setVisibility(View.INVISIBLE);
				tvWeiboStatus.setText("已绑定");
				tvWeibo.setText("新浪微博 (" + UserManager.getUserInfo(MyApplication.instance).getUsername() + ")");
				tvWeiboStatus.setTextColor(getResources().getColor(R.color.text_gray));
				layoutWeibo.setEnabled(false);
				break;
			case 3:
				findViewById(R.id.iv_wechat_arrow).setVisibility(View.INVISIBLE);
				tvWechatStatus.setText("已绑定");
				tvWechat.setText("微信 (" + UserManager.getUserInfo(MyApplication.instance).getUsername() + ")");
				tvWechatStatus.setTextColor(getResources().getColor(R.color.text_gray));
				layoutWechat.setEnabled(false);
				break;
		}

		// Applied after the login-type row, so a matching record can overwrite that row's label
		// with its own username.
		if (bindList != null) {
			for (int i = 0; i < bindList.size(); i++) {
				showThirdBinding(bindList.get(i));
			}
		}

		// The Intent's number replaces the login-type display when present; when empty, the mobile
		// row stays as is and onClick refuses third-party binding.
		if(!TextUtils.isEmpty(mobile)) {
			tvMobileStatus.setText("已绑定");
			tvMobile.setText("手机号 (" + mobile.substring(0, 3) + "****"
					+ mobile.substring(7) + ")");
			tvMobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Mirrors onBackPressed: RESULT_OK is reported only if a bind or unbind succeeded.
			case R.id.title_left:// 处理bindChanged
				if(bindChanged) {
					setResult(Activity.RESULT_OK);
				}
				finish();
				break;
			case R.id.layout_mobile:
				// 绑定
                Intent intent;
				// The status text decides the mode: type 2 binds a new number, type 3 replaces the
				// current one, which is passed as oldMobile.
				if ("去绑定".equals(tvMobileStatus.getText())) {
					intent = new Intent(this, BindMobileActivity.class);
                    intent.putExtra("type", 2);
				}else {
					intent = new Intent(this, BindMobileActivity.class);
					intent.putExtra("oldMobile",mobile);
					intent.putExtra("type",3);
				}
				startActivityForResult(intent, mobileRequestCode);
				break;
			case R.id.layout_wechat:
				if ("去绑定".equals(tvWechatStatus.getText())) {// 未绑定
					// A mobile number must be bound first; the dialog button opens
					// BindMobileActivity with startActivity, so its outcome never reaches
					// onActivityResult here.
					if (TextUtils.isEmpty(mobile)) {
						dialogHelper.showDialog("请您先绑定手机号，再绑定第三方账号。", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(BindListActivity.this, BindMobileActivity.class);
								intent.putExtra("type", 2);
								startActivity(intent);
							}
						}, "去绑定手机号");
					} else {
						MobileCrypto.bindWechat(this, true);
					}
				} else {// 已经绑定
					// Already bound: wechatBean goes to UnbindActivity; a row marked bound only by
					// the login type has no bean, but that row was disabled in initViews.
					intent = new Intent(this, UnbindActivity.class);
					intent.putExtra("bean", wechatBean);
					startActivityForResult(intent, wechatRequestCode);
				}
				break;
			case R.id.layout_weibo:
				// 微博
				if ("去绑定".equals(tvWeiboStatus.getText())) {
					if (TextUtils.isEmpty(mobile)) {
						dialogHelper.showDialog("请您先绑定手机号，再绑定第三方账号。", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(BindListActivity.this, BindMobileActivity.class);
								intent.putExtra("type", 2);
								startActivity(intent);
							}
						}, "去绑定手机号");
					} else {
						MobileCrypto.bindWeibo(this, true);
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
		// Only RESULT_OK changes state. The mobile branch reads data without a null check, so
		// BindMobileActivity must return an Intent carrying "mobile".
		if (resultCode == RESULT_OK) {
			bindChanged = true;
			switch (requestCode) {
				case mobileRequestCode:
					mobile = data.getStringExtra("mobile");
					tvMobileStatus.setText("已绑定");
					// Shown unmasked, unlike the display built in initViews.
					tvMobile.setText("手机号 (" + mobile + ")");
					tvMobileStatus.setTextColor(getResources().getColor(R.color.text_gray));
					break;
				case weiboRequestCode:
					// A successful unbind resets the row to the unbound label so the next click
					// starts a bind.
					tvWeiboStatus.setText("去绑定");
					tvWeibo.setText("新浪微博");
					tvWeiboStatus.setTextColor(getResources().getColor(R.color.text_black));
					break;
				case wechatRequestCode:
					tvWechatStatus.setText("去绑定");
					tvWechat.setText("微信");
					tvWechatStatus.setTextColor(getResources().getColor(R.color.text_black));
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// 第三方授权回调交给友盟处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onThirdBind(UserDetailInfoBean userDetailInfoBean) {
		showThirdBinding(userDetailInfoBean);
		bindChanged = true;
	}

	// 展示已绑定的第三方账号
	private void showThirdBinding(UserDetailInfoBean bean) {
		// third_source uses the same codes as the login type, "2" Weibo and "3" WeChat; any other
		// source is ignored. The bean is kept for a later unbind.
		if ("2".equals(bean.third_source)) {
			weiboBean = bean;
			tvWeiboStatus.setText("已绑定");
			tvWeibo.setText("新浪微博" + " (" + bean.getUsername() + ")");
			tvWeiboStatus.setTextColor(getResources().getColor(R.color.text_gray));
		} else if ("3".equals(bean.third_source)) {
			wechatBean = bean;
			tvWechatStatus.setText("已绑定");
			tvWechat.setText("微信" + " (" + bean.getUsername() + ")");
			tvWechatStatus.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onBackPressed() {
		// With changes, the result is set before finish so the caller can refresh; otherwise
		// default back handling applies.
		if(bindChanged) {
			setResult(Activity.RESULT_OK);
			finish();
		}else {
			super.onBackPressed();
		}
	}
}
