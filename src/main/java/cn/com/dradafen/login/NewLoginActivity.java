/*
 * Phone-number and SMS-code login screen. Any edit in either field runs onTextChanged, which
 * enables the get-code control only for a valid phone number, and enables the login button only
 * when the code also has six characters. Tapping get-code posts the number to the send-code
 * endpoint. On success, a 60-second CountDownTimer shares the isCounting flag with
 * setGetCodeEnabled, so the control stays disabled until the timer ends. Tapping login hands both
 * fields to AccountLoginHelper, and an error from either request is shown in errorTv until the
 * next edit hides it.
 */
package cn.com.dradafen.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.AccountLoginHelper;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.ClearEditText;

import com.ralsanex.library.utils.StringUtils;

public class NewLoginActivity extends BasicActivity implements View.OnClickListener, TextWatcher {
    private ClearEditText phoneEt, codeEt;
    private TextView loginBtn, getMsgTv, errorTv;
    private View getMsgLayout;
    /**
     * Set on the first timer tick and cleared on finish. While it is true, setGetCodeEnabled keeps
     * the get-code control disabled whatever it is asked.
     */
    private boolean isCounting = false;
    /**
     * Held so onDestroy can cancel it; each successful send replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Run by the phone field's delete listener. Clearing the text fires onTextChanged, which
     * disables both buttons because an empty number is not valid.
     */
    private void clearPhoneInput(){
        phoneEt.setText("");
        errorTv.setVisibility(View.INVISIBLE);
    }

    private void sendVerifyCode(String userPhone){
        HttpClient client = new HttpClient(this);
        RequestParams params = new RequestParams();
        params.put("mobile",userPhone);
        params.put("codetype",0);
        client.post(ApiPaths.prefixWithBaseUrl("appnew_user/sendcode"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Keeps the control off between the response and the first tick, which is when
                // isCounting becomes true.
                setGetCodeEnabled(false);
                AppUtils2.showKeyboard(codeEt);
                // 60000 ms with 1000 ms ticks. onTick shows the whole seconds left by integer
                // division, so 45500 ms reads as 45s.
                countDownTimer = new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        isCounting = true;
                        getMsgTv.setText(millisUntilFinished/1000+"s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        isCounting = false;
                        // Re-enables only if the number now in the field is valid, since it may
                        // have been edited during the countdown.
                        setGetCodeEnabled(StringUtils.isPhoneNumber(phoneEt.getText().toString()));
                        getMsgTv.setText("获取验证码");
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showShortToast(strMsg);
                errorTv.setText(strMsg);
                errorTv.setVisibility(View.VISIBLE);
                // Reopens the control so the user can retry after a failed send.
                setGetCodeEnabled(true);
            }
        },true);
    }

    private void bindListeners() {
        getMsgLayout.setOnClickListener(this);
        // Starts disabled; onTextChanged enables it once a valid number is typed.
        setGetCodeEnabled(false);
        loginBtn.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
        findViewById(R.id.login_title_cancel).setOnClickListener(this);
        phoneEt.setDeleteListener(() -> clearPhoneInput());
    }

    /**
     * 启动/禁用 获取验证码btn
     *
     * @param enabled 启动/禁用
     */
    private void setGetCodeEnabled(boolean enabled) {
        // The click target and the red or gray background follow the same condition, so the look
        // matches whether a tap works.
        getMsgLayout.setEnabled(enabled && !isCounting);
        getMsgTv.setBackgroundResource(enabled && !isCounting ? R.drawable.shape_red_bg_4 : R.drawable.shape_gray1_bg_4);
    }

    /**
     * Opens the url in WebViewActivity, passing it as the "houseurl" extra.
     */
    private void openProtocol(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("houseurl", url);
        startActivity(intent);
    }

    private void initView() {
        phoneEt = findViewById(R.id.phone_login_et);
        codeEt = findViewById(R.id.code_login_et);
        getMsgLayout = findViewById(R.id.get_msg_layout);
        getMsgTv = findViewById(R.id.get_msg_tv);
        loginBtn = findViewById(R.id.msg_login_btn);
        errorTv = findViewById(R.id.login_tv_error);
        TextView agreeTv = findViewById(R.id.login_tv_xy);
        //登录即同意用户协议、隐私协议
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are fixed character indices into this text. 8 to 14 covers 平台用户协议
        // and 15 to 19 covers 隐私协议, so rewording the text means recomputing them.
        ssb.append("登录/注册即同意平台用户协议、隐私协议");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                openProtocol("用户协议", "https://sso.example/web/sso/protocol");
            }
        };
        ForegroundColorSpan fore1 = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        ssb.setSpan(agreement, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span is inclusive at its end, so text inserted right after the range would
        // also take the link color.
        ssb.setSpan(fore1, 8, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                openProtocol("隐私协议", "https://app.example/static/privacy");
            }
        };
        ForegroundColorSpan fore2 = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        ssb.setSpan(privacy, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fore2, 15, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreeTv.setText(ssb);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置登录btn状态
     */
    public void setLoginButtonEnabled(boolean enabled) {
        loginBtn.setEnabled(enabled);
        loginBtn.setBackgroundResource(enabled ? R.drawable.shape_red_bg_8:R.drawable.shape_gray_bg_8);
    }

    @Override
    public void finish() {
        super.finish();
        if(!isLoggedIn())
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackEvent("login_close",null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_title_cancel://导航栏点击取消
                AnalyticsUtils.onEvent(getApplication(), "KPsign_cancel_tap", "登录点击取消");
                trackEvent("login_close",null);
                finish();
                break;
            case R.id.get_msg_layout://点击获取验证码
                // Disabled before the request so repeated taps cannot send several codes while one
                // is in flight.
                setGetCodeEnabled(false);
                sendVerifyCode(phoneEt.getText().toString());
                break;
            case R.id.msg_login_btn://登录

                AnalyticsUtils.onEvent(getApplication(), "KPsign_in_tap", "点击登录按钮");
                trackEvent("login_ck",null);
                AppUtils2.hideKeyboard(loginBtn);
                // Login type 1 with the raw phone and code text. The button is only enabled when
                // the number is valid and the code is six characters long.
                AccountLoginHelper.login(NewLoginActivity.this, 1, phoneEt.getText().toString(), codeEt.getText().toString(), new AccountLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfoBean infoBean) {
                        showShortToast("登录成功");
                        RequestParams params = new RequestParams();
                        // Sends an empty string for ps.is_new when the helper returns no user
                        // bean.
                        params.put("ps.is_new", infoBean==null?"":infoBean.getIsNew());
                        trackEvent("login_success",params);
                        ServiceApi.submitClueCollect(NewLoginActivity.this, "5", "", "");
                    }

                    @Override
                    public void onFailure(String error) {
                        errorTv.setText(error);
                        errorTv.setVisibility(View.VISIBLE);
                    }

                });
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_new_login);

        // initView must come first, because bindListeners attaches listeners to the views it looks
        // up.
        initView();
        bindListeners();

    }

    @Override
    protected void onPause() {
        // Only the text is cleared; the error view's visibility is left as it is.
        if (errorTv != null) {
            errorTv.setText("");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update this screen's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in either field, since this activity watches both. For example, a valid
        // number with code "12345" keeps login disabled, while "123456" enables it.
        setGetCodeEnabled(StringUtils.isPhoneNumber(phoneEt.getText().toString()));
        setLoginButtonEnabled(StringUtils.isPhoneNumber(phoneEt.getText().toString()) && !TextUtils.isEmpty(codeEt.getText().toString()) && codeEt.getText().toString().length() == 6);
        // Any edit hides an error that is showing.
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
