/*
 * Code-based login screen that also offers WeChat and Weibo login. As the user types, the phone
 * and code fields turn the get-code and login buttons on or off. Code requests and logins go
 * through LoginStatus and come back in onLoginCallback. Third-party logins go through
 * ThirdPartyBinder, which reports to onLoginSuccess; onActivityResult hands SSO results to the
 * share service so those logins can finish. Both success paths store the user's fields in
 * PrefsUtil, set MyApplication.userInfo, connect RongCloudManager and close with RESULT_OK.
 */
package cn.com.dallavik.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.UserInfoBean;
import cn.com.dallavik.rongCloud.RongCloudManager;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.views.ClearEditText;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Acts as its own click listener, text watcher, LoginStatus callback and third-party login
 * listener, so every result returns to this instance.
 */
public class LoginActivity extends TitleActivity implements TextWatcher, View.OnClickListener, LoginStatus.LoginCallback, ThirdPartyBinder.OnLoginListener {

    private ClearEditText phoneEditText, codeEditText;
    private ImageView wechatButton, qqButton, weiboButton;
    private TextView loginButton;
    TextView getCodeTextView;

    /**
     * The same service object is passed to the third-party login calls and read in
     * onActivityResult, so SSO callbacks find the handlers those calls configured.
     */
    UMSocialService umSocialService = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    /**
     * While true, setGetCodeEnabled keeps the get-code button disabled whatever argument it
     * receives.
     */
    boolean isCountingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews6 runs, because findViewById there can only
        // find views already in the hierarchy.
        addView(View.inflate(this, R.layout.login_layout, null));
        isListedClass("验证码快速登录");
        // initViews6 must run first; initViews calls methods on the fields it assigns and would
        // throw on nulls otherwise.
        initViews6();
        initViews();
    }

    private void initViews6() {
        phoneEditText = (ClearEditText) findViewById(R.id.phone_login_et);
        codeEditText = (ClearEditText) findViewById(R.id.code_login_et);
        loginButton = (TextView) findViewById(R.id.msg_login_btn);
        wechatButton = (ImageView) findViewById(R.id.wechat_login_btn);
        qqButton = (ImageView) findViewById(R.id.qq_login_btn);
        weiboButton = (ImageView) findViewById(R.id.weibo_login_btn);
        getCodeTextView = (TextView) findViewById(R.id.get_msg_tv);
    }

    public void initViews() {

        loginButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);

        // Registered through the class rather than an instance, so third-party login results are
        // delivered to onLoginSuccess of this activity.
        ThirdPartyBinder.setLoginListener(this);
        // Both fields share one watcher, so an edit to either one recomputes both button states in
        // onTextChanged.
        phoneEditText.addTextChangedListener(this);
        codeEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wechat_login_btn:
                MobclickAgent.onEvent(this, "Login_weixin_tap");
                ThirdPartyBinder.loginWeChat(this, umSocialService, false);
                break;
            case R.id.weibo_login_btn:
                MobclickAgent.onEvent(this, "Login_weibo_tap");
                ThirdPartyBinder.loginWeibo(this, umSocialService, false);
                break;
            case R.id.msg_login_btn:
                MobclickAgent.onEvent(this, "Login_login_tap");
                // Nothing is checked here; the button can only be pressed after onTextChanged has
                // found a valid mobile and a non-empty code.
                LoginStatus.loginByCode(this, phoneEditText.getText().toString().trim(), "",
                        codeEditText.getText().toString().trim(), this);
                break;
            case R.id.get_msg_tv:
                MobclickAgent.onEvent(this, "Login_code_tap");
                LoginStatus.sendVerifyCode(this, phoneEditText.getText().toString().trim(), 0, this);

                break;

            default:
                break;
        }
    }

    @Override
    public void onLoginCallback(String result, int type) {

        // Results are dispatched on the numeric type. 1004 starts the get-code countdown, 1001
        // carries the logged-in user as JSON, and every other type is ignored.
        switch (type) {
            case 1004: {
                setGetCodeEnabled(false);
                // Counts down 60 000 ms in 1 000 ms ticks, which gives 60 one-second steps.
                new CodeCountDownTimer(this, 60000L,
                        1000L).start();
                break;
            }
            case 1001: {

                // The JSON body is mapped onto UserInfoBean. Each field is then saved under a
                // fixed preference key so later launches can read it back.
                UserInfoBean userBean = JSON.parseObject(result,
                        UserInfoBean.class);
                PrefsUtil.put(this, "token",
                        userBean.getToken());
                PrefsUtil.put(this, "mobile",
                        userBean.getMobile());
                PrefsUtil.put(this, "username",
                        userBean.getUsername());
                PrefsUtil.put(this, "headurl",
                        userBean.getHeadurl());
                PrefsUtil.put(this, "IMtoken",
                        userBean.getIMtoken());
                PrefsUtil.put(this, "gender",
                        userBean.getGender());
                // Code login is recorded as loginType 0, both in preferences and on the bean that
                // becomes the global user.
                PrefsUtil.put(this, "loginType", 0);
                userBean.setLoginType(0);

                MyApplication.userInfo = userBean;
                RongCloudManager.connect(this);
                this.setResult(RESULT_OK);
                this.finish();

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCodeRequestFailed(int requestTag) {
        // Failure and error paths only hide the loading indicator; the buttons keep their current
        // state.
        this.dismissLoading();
    }

    @Override
    public void onCodeRequestError(int requestTag) {
        dismissLoading();
    }

    @Override
    public void onRequestError(int requestTag, String msg, int FieldFlag) {
        // Shows the message text supplied by the request layer.
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 将 SSO 授权结果转交给对应的处理器 */
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(
                requestCode);
        // The handler is null for request codes that do not belong to SSO, so other activity
        // results pass through untouched.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess(UserInfoBean user) {
        // Stores the same keys as the code path, but takes loginType from the bean instead of
        // fixing it at 0.
        PrefsUtil.put(this, "token", user.getToken());
        PrefsUtil.put(this, "mobile", user.getMobile());
        PrefsUtil.put(this, "username", user.getUsername());
        PrefsUtil.put(this, "headurl", user.getHeadurl());
        PrefsUtil.put(this, "IMtoken", user.getIMtoken());
        PrefsUtil.put(this, "gender", user.getGender());
        PrefsUtil.put(this, "loginType", user.getLoginType());
        MyApplication.userInfo = user;
        // Unlike the code path, this call passes the token, username and mobile to the chat
        // connection explicitly.
        RongCloudManager.connect(this, user.getToken(),
                user.getUsername(), user.getMobile());
        setResult(RESULT_OK);
        finish();
        // finish() only schedules closing, so the bind screen can still be started here. It opens
        // only for loginType 3 users with an empty mobile whose "alreadyShowBind" flag is not set.
        if (user.getLoginType() == 3
                && TextUtils.isEmpty(user.getMobile())) {
            if (!PrefsUtil.getBoolean(this,
                    "alreadyShowBind")) {
                Intent intent = new Intent(this,
                        BindMobileActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    }

    public void setGetCodeEnabled(boolean enable) {
        // One condition drives the enabled state, the text colour and the border, so the three
        // always agree.
        getCodeTextView.setEnabled(enable
                && !isCountingDown);
        getCodeTextView.setTextColor(getResources().getColor(
                enable && !isCountingDown ? R.color.text_red : R.color.text_gray));
        getCodeTextView.setBackgroundResource(enable
                && !isCountingDown ? R.drawable.shape_red_border : R.drawable.shape_gray_border);
    }

    public void setLoginButtonEnabled(boolean enable) {
        loginButton.setEnabled(enable);
        // The background image is swapped along with the enabled state, giving a visible cue.
        loginButton.setBackgroundResource(enable ? R.mipmap.msg_cod_login
                : R.mipmap.msg_cod_login_disable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The get-code button needs a valid mobile number. The login button needs that and a
        // non-empty code, checked on the untrimmed text.
        setGetCodeEnabled(DensityUtils.isMobileNumber(phoneEditText
                .getText().toString()));
        setLoginButtonEnabled(DensityUtils.isMobileNumber(phoneEditText
                .getText().toString())
                && !DensityUtils.isEmpty(codeEditText
                .getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
