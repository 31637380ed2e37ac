/*
 * Binds or changes the account's mobile number through SMS code verification, in the mode given by
 * the "type" extra. bindViews adapts the layout to the mode. In mode 3 the phone field is hidden
 * but still holds the old number, and a masked copy is shown, so code that reads that field or
 * checks the masked field's visibility works on the old number. The get-code button starts a
 * countdown and posts sendCode. checkOldMobile and bindMobile post the verification and binding
 * requests, handing this activity to their callbacks. updateGetCodeButton allows a new code only
 * when the number is valid and no countdown is running.
 */
package cn.com.dallavik.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.ConfirmDialogHelper;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.RoundImageView2;
import com.loopj.android.http.RequestParams;

public class BindMobileActivity extends TitleActivity implements TextWatcher {

	ConfirmDialogHelper dialogHelper;
	EditText phoneEdit, codeEdit;

	private ImageView stepImage;
	private RoundImageView2 headImage;
	private TextView tipsText, nameText;
	private EditText maskedPhoneEdit;
	private TextView getCodeButton, enterButton;

	int type;// 1-第三方登录后强制绑定 2-第三方自主绑定 3-更换绑定手机号 4-输入新手机号
	String oldMobile;

	/**
	 * While true, the get-code button stays disabled even for a valid number.
	 */
	private boolean counting;
	int countdown;
	/**
	 * startCountdown posts message 0 to this handler one second ahead; the handler is built with
	 * this activity.
	 */
	Handler handler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_bind, null));
		// Defaults to 1, the forced-bind mode, which adds a skip action and hides the back button.
		type = getIntent().getIntExtra("type", 1);
		oldMobile = getIntent().getStringExtra("oldMobile");

		initViews();
		bindViews();
		bindListeners();

		dialogHelper = new ConfirmDialogHelper(getSupportFragmentManager(), this);
	}

	private void initViews() {
		if (type == 1 || type == 2) {
			isListedClass("绑定手机号");
		} else {
			isListedClass("更换手机号");
		}
		if (type == 1) {
			// 跳过
			setRightText("跳过", new SkipBindListener(this));
			// With the left title button hidden, skip is the on-screen exit from mode 1 short of
			// binding.
			leftButton.setVisibility(View.INVISIBLE);
		}
	}

	private void bindViews() {
		headImage = (RoundImageView2) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		stepImage = (ImageView) findViewById(R.id.iv_step);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		maskedPhoneEdit = (EditText) findViewById(R.id.et_phone1);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		enterButton = (TextView) findViewById(R.id.tv_enter);

		switch (type) {
		case 1:
			headImage.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			if (MyApplication.userInfo != null) {
				ImageLoader2.with(this).display(MyApplication.userInfo.getHeadurl(), headImage);
				nameText.setText(MyApplication.userInfo.getUsername());
			}
			break;
		case 2:
			findViewById(R.id.tv_tips1).setVisibility(View.VISIBLE);
			findViewById(R.id.view1).setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.GONE);
			break;
		case 3:
			stepImage.setVisibility(View.VISIBLE);
			tipsText.setText("为了保证您的账号安全，更换绑定手机号前需要先进行安全验证！");
			enterButton.setText("验证");
			// The old number is already known in mode 3, so the button is enabled at once unless a
			// countdown is running.
			updateGetCodeButton(true);

			phoneEdit.setVisibility(View.GONE);
			// The hidden field keeps the old number so that startCountdown's validity check sees a
			// valid number.
			phoneEdit.setText(oldMobile);
			maskedPhoneEdit.setVisibility(View.VISIBLE);
			maskedPhoneEdit.setText(oldMobile.substring(0, 3) + "****" + oldMobile.substring(7));
			maskedPhoneEdit.setEnabled(false);
			break;
		case 4:
			stepImage.setVisibility(View.VISIBLE);
			stepImage.setBackgroundResource(R.mipmap.change_phone_2);
			tipsText.setText("请输入要绑定的手机号，绑定后即可用新手机号登录。");
			break;
		}
	}

	private void bindListeners() {
		getCodeButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		enterButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Checks run in order (empty number, invalid number, empty code); the first failure shows a
	 * toast and returns false.
	 */
	private boolean validateInput(String mobile, String code) {
		if (TextUtils.isEmpty(mobile)) {
			showToast("请填写手机号!");
			return false;
		}
		if (!DensityUtils.isValidMobile(mobile)) {
			showToast("请填写正确的手机号!");
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			showToast("请填写验证码!");
			return false;
		}
		return true;
	}

	private void sendCode(String mobile) {
		RequestParams params = new RequestParams();
		// The request body is a JSON string built by concatenation. The number goes through
		// ThirdPartyBinder.encodeMobile, and the token from MyApplication.userInfo is inserted as
		// is.
		params.put("data", "{\"class\":\"Bind\",\"action\":\"sendCode\",\"params\":{\"mobile\":\""
				+ ThirdPartyBinder.encodeMobile(mobile) + "\", \"token\":\"" + MyApplication.userInfo.getToken() + "\", \"type\":\"0\"}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new SendCodeCallback(this));
	}

	final void checkOldMobile(String mobile, String verifyCode) {
		RequestParams params = new RequestParams();
		// JSONObject.quote escapes the code and adds its own quotation marks. The mobile argument
		// is not sent, so only the token and code reach the server.
		params.put("data", "{\"class\":\"Bind\",\"action\":\"checkOldMobile\",\"params\":{\"token\":\""
				+ MyApplication.userInfo.getToken() + "\", \"code\":" + JSONObject.quote(verifyCode) + "}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new CheckOldMobileCallback(this));
	}

	final void bindMobile(String mobile, String code) {
		RequestParams params = new RequestParams();
		params.put("data", "{\"class\":\"Bind\",\"action\":\"bindMobile\",\"params\":{\"mobile\":\""
				+ ThirdPartyBinder.encodeMobile(mobile) + "\", \"token\":\"" + MyApplication.userInfo.getToken() + "\", \"code\":" + JSONObject.quote(code)
				+ "}}");
		// The callback receives the plain number, while the request carried the encoded one.
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new BindMobileCallback(this, mobile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result from request code 100 is forwarded with its intent to this
		// activity's caller, which then receives that data unchanged.
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:
			// In mode 4, a number equal to the old one is refused before any countdown or request
			// starts.
			if (type == 4 && oldMobile.equals(phoneEdit.getText().toString())) {
				dialogHelper.show("该手机号与当前绑定的手机号相同。");
				return;
			}
			// The countdown starts before the request is sent.
			countdown = 60;
			startCountdown();
			// The masked field is visible only in mode 3, so there the code goes to the old
			// number.
			if (maskedPhoneEdit.getVisibility() == View.VISIBLE) {
				sendCode(oldMobile);
			} else {
				sendCode(phoneEdit.getText().toString());
			}
			break;
		}
	}

	private void updateGetCodeButton(boolean enabled) {
		// For example, a valid number during a countdown leaves the button disabled and gray; once
		// the countdown ends, startCountdown re-checks the number and enables it again.
		getCodeButton.setEnabled(enabled && !counting);
		getCodeButton.setTextColor(getResources().getColor(enabled && !counting ? R.color.text_red : R.color.text_gray));
	}

	final void startCountdown() {
		// Each call with a positive countdown shows the remaining seconds and schedules another
		// message after 1000 ms; at zero it restores the label and clears counting. The countdown
		// is not decremented here.
		if (countdown > 0) {
			getCodeButton.setText(countdown + "s后重新获取");
			handler.sendEmptyMessageDelayed(0, 1000);
			counting = true;
		} else {
			getCodeButton.setText("获取验证码");
			counting = false;
		}
		updateGetCodeButton(DensityUtils.isValidMobile(phoneEdit.getText().toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s; the text is the same because this watcher is attached
		// only to phoneEdit.
		String mobile = phoneEdit.getText().toString();
		updateGetCodeButton(DensityUtils.isValidMobile(mobile));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
