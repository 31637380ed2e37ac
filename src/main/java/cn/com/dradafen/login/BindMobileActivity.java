/*
 * Lets a user bind a phone number, or change the bound one in two steps, by requesting an SMS code
 * and sending it with the number to the server. The "type" extra picks the mode, and onCreate uses
 * it to set the title, show or hide views and route the submit button. For a change, the type 3
 * screen checks the old number and then opens a second instance in type 4, whose OK result closes
 * both. A one-second Handler loop drives the get-code countdown, and the text watcher enables the
 * button only for a valid number.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.rongCloud.RongImManager;
import com.ralsanex.library.utils.StringUtils;
import cn.com.dradafen.utils.DialogHelper;
import cn.com.dradafen.utils.PrefsUtils;
import cn.com.dradafen.utils.CommentEvents.LoginEvent;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;

import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends TitleActivity implements TextWatcher {

	/**
	 * Values read from the "type" extra: 1 and 2 bind a number, 3 verifies the old number, and 4
	 * binds the new number once that check has passed.
	 */
	private static final int BIND_TYPE_BIND1 = 1;
	private static final int BIND_TYPE_BIND2 = 2;
	private static final int BIND_TYPE_CHANGE1 = 3;
	private static final int BIND_TYPE_CHANGE2 = 4;

	private int bindType;

	private String oldMobile;
	private RoundedImageView headImageView;
	private TextView nameText;
	private TextView tipsText;
	private ImageView stepImage;
	private EditText phoneInput;
	private EditText maskedPhoneInput;
	private EditText codeInput;
	private TextView getCodeButton;
	private TextView submitButton;

	/**
	 * Seconds left before another code can be requested; counting stays true while this is above
	 * zero, which keeps the get-code button disabled.
	 */
	private int countdown;
	private boolean counting;//是否正在计时中

	private DialogHelper dialogHelper;
	/**
	 * Each message takes one from countdown, and updateCountdown schedules the next one, so a
	 * click that sets 60 gives 60 ticks one second apart until it reaches zero.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countdown--;
			updateCountdown();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_bind, null));

		// A missing extra falls back to type 1.
		bindType = getIntent().getIntExtra("type", BIND_TYPE_BIND1);
		oldMobile = getIntent().getStringExtra("oldMobile");

		setupTitle();
		initViews();
		setListeners();

		dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
	}

	private void setupTitle() {
		switch (bindType) {
			case BIND_TYPE_BIND1:
			case BIND_TYPE_BIND2:
				setTitleText("绑定手机号");
				break;
			default:
				setTitleText("更换手机号");
				break;
		}

		// Only type 1 gets a cancel action and a hidden left title button; cancelling logs out the
		// same way pressing back does.
		switch (bindType) {
			case BIND_TYPE_BIND1:
				setRightText("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resetLoginState();
						finish();
					}
				});
				titleLeft.setVisibility(View.INVISIBLE);
				break;
		}
	}

	private void initViews() {
		headImageView = (RoundedImageView) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		stepImage = (ImageView) findViewById(R.id.iv_step);

		phoneInput = (EditText) findViewById(R.id.et_phone);
		maskedPhoneInput = (EditText) findViewById(R.id.et_phone1);

		codeInput = (EditText) findViewById(R.id.et_code);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		submitButton = (TextView) findViewById(R.id.tv_enter);

		switch (bindType) {
			case BIND_TYPE_BIND1:
				headImageView.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.VISIBLE);
				if (UserManager.getUserInfo(MyApplication.instance) != null) {
					ImageLoader2.getInstance(this).display(UserManager.getUserInfo(MyApplication.instance).getHeaderurl(), headImageView);
					nameText.setText(UserManager.getUserInfo(MyApplication.instance).getUsername());
				}
				break;
			case BIND_TYPE_BIND2:
				findViewById(R.id.tv_tips1).setVisibility(View.VISIBLE);
				findViewById(R.id.view1).setVisibility(View.VISIBLE);
				tipsText.setVisibility(View.GONE);
				break;
			case BIND_TYPE_CHANGE1:
				stepImage.setVisibility(View.VISIBLE);
				tipsText.setText("为了保证您的账号安全，更换绑定手机号前需要先进行安全验证！");
				submitButton.setText("验证");
				setGetCodeEnabled(true);
				phoneInput.setVisibility(View.GONE);
				// The hidden field still holds the old number so that the isPhoneNumber check in
				// updateCountdown re-enables the button after a countdown. The TextWatcher is
				// added later in setListeners, so this setText fires no callback.
				phoneInput.setText(oldMobile);

				maskedPhoneInput.setVisibility(View.VISIBLE);
				// Needs oldMobile to have at least seven characters; an 11-digit number keeps its
				// first three and last four digits with four stars between them.
				maskedPhoneInput.setText(oldMobile.substring(0, 3) + "****" + oldMobile.substring(7));
				maskedPhoneInput.setEnabled(false);
				break;
			case BIND_TYPE_CHANGE2:
				stepImage.setVisibility(View.VISIBLE);
				stepImage.setBackgroundResource(R.mipmap.change_phone_2);
				tipsText.setText("请输入要绑定的手机号，绑定后即可用新手机号登录。");
				break;
		}
	}

	private void setListeners() {
		getCodeButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(this);
		// Types 1, 2 and 4 submit the typed number, while type 3 checks oldMobile and ignores the
		// field.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = phoneInput.getText().toString();
				String code = codeInput.getText().toString();
				switch (bindType) {
					case BIND_TYPE_BIND1:
						if (validateInput(mobile, code)) {
							bindMobile(mobile, code);
						}
						break;
					case BIND_TYPE_BIND2:
						if (validateInput(mobile, code)) {
							bindMobile(mobile, code);
						}
						break;
					case BIND_TYPE_CHANGE1:
						if (validateInput(oldMobile, code)) {
							checkOldMobile(oldMobile, code);
						}
						break;
					case BIND_TYPE_CHANGE2:
						if (validateInput(mobile, code)) {
							bindMobile(mobile, code);
						}
						break;
				}
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure, so only one toast shows; the number
	 * format is judged by StringUtils.isPhoneNumber.
	 */
	private boolean validateInput(String mobile, String code) {
		if (TextUtils.isEmpty(mobile)) {
			showToast("请填写手机号!");
			return false;
		} else if (!StringUtils.isPhoneNumber(mobile)) {
			showToast("请填写正确的手机号!");
			return false;
		} else if (TextUtils.isEmpty(code)) {
			showToast("请填写验证码!");
			return false;
		}
		return true;
	}

	//发送验证码
	private void sendVerifyCode(String mobile) {
		// The JSON is built by joining strings, with the number passed through
		// MobileCrypto.encrypt first; the token comes from the current user, so a logged-in user
		// must exist.
		RequestParams params = new RequestParams();
		params.put("data", "{\"class\":\"Bind\",\"action\":\"sendCode\",\"params\":" +
				"{\"mobile\":\"" + MobileCrypto.encrypt(mobile) + "\", " +
				"\"token\":\"" + UserManager.getUserInfo(MyApplication.instance).getToken() + "\", " +
				"\"type\":\"0\"}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				showToast("验证码发送成功!");
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	//绑定手机号
	private void bindMobile(final String mobile, String code) {
		RequestParams params = new RequestParams();
		params.put("data", "{\"class\":\"Bind\",\"action\":\"bindMobile\",\"params\":" +
				"{\"mobile\":\"" + MobileCrypto.encrypt(mobile) + "\", " +
				"\"token\":\"" + UserManager.getUserInfo(MyApplication.instance).getToken() + "\", " +
				"\"code\":" + JSONObject.quote(code) + "}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				showToast("绑定成功!");
				try {
					// optString returns an empty string when there is no token; if parsing throws,
					// the stored mobile and token stay unchanged, but the result is still returned
					// and the screen still closes.
					JSONObject json = new JSONObject(response);
					String token = json.optString("token");
					PrefsUtils.putString(BindMobileActivity.this, "mobile", mobile);
					UserManager.getUserInfo(MyApplication.instance).setMobile(mobile);
					PrefsUtils.putString(BindMobileActivity.this, "token", token);
					UserManager.getUserInfo(MyApplication.instance).setToken(token);
					// Runs after the new token has been stored, in both prefs and the user object.
					RongImManager.login(BindMobileActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent data = new Intent();
				data.putExtra("mobile", mobile);
				// Returns the new number to the caller; when a type 3 screen started this one, its
				// onActivityResult passes the data on.
				setResult(Activity.RESULT_OK, data);
				finish();
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				// Server status 10003 is shown in a dialog, and any other failure as a toast.
				if (statusCode == 10003) {
					dialogHelper.showMessage("该手机号已注册，请直接使用该手机号登录或更换手机号。");
				} else {
					showToast(errMsg);
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	//验证旧手机号
	private void checkOldMobile(String mobile, String code) {
		RequestParams params = new RequestParams();
		params.put("data", "{\"class\":\"Bind\",\"action\":\"checkOldMobile\",\"params\":" +
				"{\"token\":\"" + UserManager.getUserInfo(MyApplication.instance).getToken() + "\", " +
				"\"code\":" + JSONObject.quote(code) + "}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Opens a type 4 screen and passes oldMobile so it can refuse the same number;
				// onActivityResult matches request code 100.
				Intent intent = new Intent(BindMobileActivity.this, BindMobileActivity.class);
				intent.putExtra("type", BIND_TYPE_CHANGE2);
				intent.putExtra("oldMobile", oldMobile);
				startActivityForResult(intent, 100);
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	private void resetLoginState() {
		MyApplication.logout(this);
		EventBus.getDefault().post(new LoginEvent(false));
	}

	@Override
	public void onBackPressed() {
		// In the bind types, going back logs out and posts LoginEvent(false) before the screen
		// closes; the change types just close.
		if (bindType != BIND_TYPE_CHANGE1 && bindType != BIND_TYPE_CHANGE2) {
			resetLoginState();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler never updates views after the activity is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the type 4 screen closes this one, and its data is passed up
		// unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_get_code:
				// In type 4, entering the number that is already bound shows a dialog, and no
				// countdown or request starts.
				if (bindType == BIND_TYPE_CHANGE2 && oldMobile.equals(phoneInput.getText().toString())) {
					dialogHelper.showMessage("该手机号与当前绑定的手机号相同。");
					return;
				}
				// The countdown starts before the request is sent and keeps running even if the
				// request fails.
				countdown = 60;
				updateCountdown();
				// The masked field is visible only in type 3, so there the code goes to the old
				// number.
				if (maskedPhoneInput.getVisibility() == View.VISIBLE) {
					sendVerifyCode(oldMobile);
				} else {
					sendVerifyCode(phoneInput.getText().toString());
				}
				break;
		}
	}

	private void setGetCodeEnabled(boolean enabled) {
		// Enabled only when the caller reports a valid number and no countdown is running.
		getCodeButton.setEnabled(enabled && !counting);
		getCodeButton.setTextColor(getResources().getColor(
				enabled && !counting ? R.color.text_red : R.color.text_gray));
	}

	private void updateCountdown() {
		if (countdown > 0) {
			getCodeButton.setText(countdown + "s后重新获取");
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
			counting = true;
		} else {
			getCodeButton.setText("获取验证码");
			counting = false;
		}
		// Checked again on every tick, so the button returns at zero if the number is still valid.
		setGetCodeEnabled(StringUtils.isPhoneNumber(phoneInput.getText().toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		// Enables the button as soon as the text forms a valid number, unless a countdown is
		// running.
		setGetCodeEnabled(StringUtils.isPhoneNumber(phoneInput.getText().toString()));
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
