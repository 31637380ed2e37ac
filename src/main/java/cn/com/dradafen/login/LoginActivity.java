/*
 * Drives the login screen, which switches between SMS-code login and account-password login using
 * the same two input fields. onCreate finds the views, registers this activity as the click
 * listener and shared text watcher, then calls switchLoginMode, which flips loginType and
 * reconfigures hints, input types, length limits and the code button for the new mode. Text
 * changes re-evaluate the login and get-code buttons. The login button hands both fields to
 * AccountLoginHelper with a type of 1 or 2, while the code button posts to the send-code endpoint
 * and starts a 60-second countdown; two clickable spans in the agreement line open web pages.
 */
package cn.com.dradafen.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.AccountLoginHelper;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.ClearEditText;

import com.ralsanex.library.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录页
 */

public class LoginActivity extends BasicActivity implements View.OnClickListener, TextWatcher {
    /**
     * phoneEt holds the phone number or the account, and codeEt the SMS code or the password,
     * depending on loginType.
     */
    private ClearEditText phoneEt, codeEt;
    private TextView loginBtn;
    private TextView wechatBtn, qqBtn, weiboBtn;
    private TextView changeTypeTv, forgetPwdTv, cancelTv;

    private TextView errorTv;
    private TextView agreementTv;
    private TextView normalTitleTv, bigTitleTv, getCodeTv;
    /**
     * True while a countdown runs; updateGetCodeButton then keeps the code button disabled.
     */
    private boolean countingDown = false;
    /**
     * Starts at 1 because onCreate calls switchLoginMode, which flips it, so the screen opens in
     * SMS-code mode.
     */
    private int loginType = 1;// 0=手机验证码登录；1=账号密码登录
    /**
     * Only one timer is kept: requestSmsCode cancels the old one before replacing it, and
     * onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        initView();
        bindListeners();
        // Must follow initView, since switchLoginMode writes to views that initView looks up.
        switchLoginMode();
    }

    /**
     * Each call toggles the mode and then configures everything from the new value. From loginType
     * 1 it becomes 0: hints become 手机号/验证码, both fields take digits only with 11- and 6-character
     * limits, and the code button is shown. From 0 it becomes 1: text input with 16-character
     * limits, and the code button is gone.
     */
    public void switchLoginMode() {
        // Both fields are emptied first so text entered in one mode is not carried into the other.
        phoneEt.setText("");
        codeEt.setText("");
        // Every isPhoneLoginMode() call below reads the value set here, so this assignment has to
        // come first.
        loginType = isPhoneLoginMode() ? 1 : 0;
        bigTitleTv.setText(isPhoneLoginMode() ? "手机快捷登录" : "账号密码登录");
        phoneEt.setHint(isPhoneLoginMode() ? "手机号" : "账号");
        codeEt.setHint(isPhoneLoginMode() ? "验证码" : "密码");
        changeTypeTv.setText(isPhoneLoginMode() ? "账号密码登录" : "手机快捷登录");
        phoneEt.setInputType(isPhoneLoginMode() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        codeEt.setInputType(isPhoneLoginMode() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        phoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isPhoneLoginMode() ? 11 : 16)});
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isPhoneLoginMode() ? 6 : 16)});
        getCodeTv.setVisibility(isPhoneLoginMode() ? View.VISIBLE : View.GONE);
        normalTitleTv.setVisibility(isPhoneLoginMode() ? View.VISIBLE : View.GONE);
        errorTv.setText("");
    }

    /**
     * 是否短信验证码登录模式
     *
     * @return
     */
    public boolean isPhoneLoginMode() {
        return loginType == 0;
    }

    private void initView() {
        phoneEt = (ClearEditText) findViewById(R.id.phone_login_et);
        codeEt = (ClearEditText) findViewById(R.id.code_login_et);
        loginBtn = (TextView) findViewById(R.id.msg_login_btn);
        wechatBtn = (TextView) findViewById(R.id.wechat_login_btn);
        qqBtn = (TextView) findViewById(R.id.qq_login_btn);
        weiboBtn = (TextView) findViewById(R.id.weibo_login_btn);

        changeTypeTv = (TextView) findViewById(R.id.login_tv_changetype);
        forgetPwdTv = (TextView) findViewById(R.id.login_tv_forgetpwd);
        cancelTv = (TextView) findViewById(R.id.login_title_cancel);
        errorTv = (TextView) findViewById(R.id.login_tv_error);
        agreementTv = (TextView) findViewById(R.id.login_tv_xy);
        normalTitleTv = (TextView) findViewById(R.id.login_toptext_nomel);
        bigTitleTv = (TextView) findViewById(R.id.login_toptext_big);

        getCodeTv = (TextView) findViewById(R.id.get_msg_tv);

        // 协议可点击文本变色
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The span offsets below are character indices into this string: 8 to 14 covers 示例用户协议 and
        // 15 to 19 covers 隐私协议, with the 、 separator at index 14; changing the text means
        // recomputing them.
        String common = "登录/注册即同意示例用户协议、隐私协议";
        spannable.append(common);
        ClickableSpan clickFirst = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("用户协议", "https://account.example/web/sso/protocol");
            }
        };
        ForegroundColorSpan colorFirst = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming
        // clickable.
        spannable.setSpan(clickFirst, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorFirst, 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickSecond = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("隐私协议", "https://app.example/static/privacy");
            }
        };
        ForegroundColorSpan colorSecond = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        spannable.setSpan(clickSecond, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSecond, 15, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementTv.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This activity handles every click and watches both inputs, so onClick dispatches on view id
     * and onTextChanged reads all fields.
     */
    private void bindListeners() {
        wechatBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
        changeTypeTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // 手机号旁边删除按钮
        phoneEt.setDeleteListener(new ClearEditText.DeleteListener() {
            @Override
            public void onDelete() {
                // Clearing the field also hides any error left from a failed attempt.
                phoneEt.setText("");
                if (errorTv.getVisibility() == View.VISIBLE) {
                    errorTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // isLoggedIn comes from the base class; when it is false the result is set to
        // RESULT_CANCELED for a caller that started this screen for a result.
        if (!isLoggedIn()) {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        // Clears the error text when the screen is paused, so it is not still shown when the user
        // comes back.
        if (errorTv != null) {
            errorTv.setText("");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise update views of a destroyed activity, and drops the
        // reference.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // 选中的第三方平台当前未被使用
        SHARE_MEDIA platform = null;
        switch (view.getId()) {
            case R.id.weibo_login_btn:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.qq_login_btn:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.wechat_login_btn:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.login_tv_changetype:
                switchLoginMode();
                break;
            case R.id.login_tv_forgetpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.login_title_cancel:
                AnalyticsUtils.onEvent(this.getApplication(), "KPsign_cancel_tap", "登录点击取消");
                finish();
                break;
            case R.id.msg_login_btn:
                AnalyticsUtils.onEvent(this.getApplication(), "KPsign_in_tap", "点击登录按钮");
                AppUtils2.hideKeyboard(loginBtn);
                // Login type 1 is sent in SMS-code mode and 2 in password mode, with both fields
                // passed exactly as typed.
                AccountLoginHelper.login(this, isPhoneLoginMode() ? 1 : 2, phoneEt.getText().toString(), codeEt.getText().toString(), new AccountLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        showShortToast("登录成功");
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // The message is shown inline, and the next edit hides it again through
                        // onTextChanged.
                        errorTv.setText(errMsg);
                        errorTv.setVisibility(View.VISIBLE);
                    }
                });
                return;
            case R.id.get_msg_tv:
                // Disabled before the request so repeated taps can't send several requests.
                updateGetCodeButton(false);
                requestSmsCode(phoneEt.getText().toString());
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in both modes; in password mode the code button is hidden, so its state only
        // matters once the mode switches back.
        updateGetCodeButton(StringUtils.isPhoneNumber(phoneEt.getText().toString()));
        // SMS mode needs a valid phone number and exactly 6 code characters, so 5 digits keep the
        // button disabled; password mode needs only both fields to be non-empty.
        updateLoginButton(isPhoneLoginMode()
                ? StringUtils.isPhoneNumber(phoneEt.getText().toString()) && (!TextUtils.isEmpty(codeEt.getText().toString()) && codeEt.getText().toString().length() == 6)
                : !TextUtils.isEmpty(phoneEt.getText().toString()) && !TextUtils.isEmpty(codeEt.getText().toString()));
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void updateLoginButton(boolean enable) {
        loginBtn.setEnabled(enable);
        loginBtn.setBackgroundResource(enable ? R.drawable.red_btn_bg : R.drawable.gray_btn_bg);
    }

    /**
     * Enabled only when enable is true and no countdown runs; with a valid number but countingDown
     * true, it stays grey and disabled.
     */
    private void updateGetCodeButton(boolean enable) {
        getCodeTv.setEnabled(enable && !countingDown);
        getCodeTv.setTextColor(getResources().getColor(enable && !countingDown ? R.color.text_red : R.color.text_gray));
        getCodeTv.setBackgroundResource(enable && !countingDown ? R.drawable.shape_red_border : R.drawable.shape_gray_border_3);
    }

    /**
     * 获取短信验证码
     *
     * @param mobile
     */
    private void requestSmsCode(String mobile) {
        HttpClient httpClient = new HttpClient(this);
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("codetype", 0);
        httpClient.post(ApiPaths.prefixWithBaseUrl("appnew_user/sendcode"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // 获取验证码成功
                updateGetCodeButton(false);
                AppUtils2.hideKeyboard(codeEt);
                // Cancelling any earlier timer stops two timers from writing the label and
                // flipping countingDown independently.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // onTick gets the milliseconds left; with 7,800 ms left, 7800 / 1000 gives 7 and
                // the label reads 7s后重新获取.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long m) {
                        countingDown = true;
                        getCodeTv.setText(m / 1000 + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        // After the countdown, the button re-enables only if the phone field still
                        // holds a valid number.
                        countingDown = false;
                        updateGetCodeButton(StringUtils.isPhoneNumber(phoneEt.getText().toString()));
                        getCodeTv.setText("获取验证码");
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorId, String errMsg) {
                // The message goes to both a toast and the inline label, and the button is
                // re-enabled if the number is still valid so the user can retry straight away.
                showShortToast(errMsg);
                updateGetCodeButton(StringUtils.isPhoneNumber(phoneEt.getText().toString()));
                errorTv.setText(errMsg);
                errorTv.setVisibility(View.VISIBLE);
            }
        }, true);
    }

    /**
     * 打开协议页面
     *
     * @param title
     * @param href
     */
    private void openWebPage(String title, String href) {
        // Only the address goes into the intent, under the extra key houseurl.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("houseurl", href);
        startActivity(intent);
    }
}
