/*
 * Runs the forgotten-password screen. ButterKnife binds the views once the layout is set, and one
 * shared text watcher re-checks both action buttons whenever any of the three inputs changes.
 * Tapping the code button posts the phone number to the send-code endpoint; on success a 60-second
 * countdown relabels that button and keeps it disabled through countingDown, which
 * updateGetCodeButton checks on every call. The timer is cancelled in onDestroy, and the confirm
 * button shows a success dialog.
 */
package cn.com.dradafen.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.ClearEditText;

import com.ralsanex.library.utils.StringUtils;

/**
 * 忘记密码页
 */

public class ForgetPwdActivity extends BasicActivity implements TextWatcher {

    @BindView(R.id.forget_title_cancel)
    TextView forgetTitleCancel;
    @BindView(R.id.head_tv_big)
    TextView headTvBig;
    @BindView(R.id.phone_forget_et)
    ClearEditText phone_forget_et;
    @BindView(R.id.get_msg_tv)
    TextView get_msg_tv;
    @BindView(R.id.code_forget_et)
    ClearEditText code_forget_et;
    @BindView(R.id.pwd_forget_et)
    ClearEditText pwd_forget_et;
    @BindView(R.id.forget_tv_error)
    TextView forget_tv_error;
    @BindView(R.id.msg_login_btn)
    TextView msg_login_btn;
    /**
     * Set true on each countdown tick and false when it finishes; while true, updateGetCodeButton
     * keeps the code button disabled whatever the phone field holds.
     */
    private boolean countingDown = false;
    private CountDownTimer countDownTimer;


    /**
     * The binding class routes clicks on the three listed views here.
     */
    @OnClick({R.id.forget_title_cancel, R.id.get_msg_tv, R.id.msg_login_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_msg_tv:
                // Disabled straight away so another tap can't send a second request while this one
                // is pending.
                updateGetCodeButton(false);
                requestSmsCode(phone_forget_et.getText().toString());
                break;
            case R.id.forget_title_cancel:
                finish();
                break;
            case R.id.msg_login_btn://确认修改后密码
                fragmentHelper.showFullDialog("密码设置成功", "您已成功设置密码，请重新登录", null, null, "", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_forget_password);
        // Must follow setContentView, since the required views are looked up in the inflated
        // layout and would not be found before it.
        ButterKnife.bind(this);

        // The three fields share one watcher, so onTextChanged recomputes both buttons from every
        // field rather than from the edited one.
        phone_forget_et.addTextChangedListener(this);
        code_forget_et.addTextChangedListener(this);
        pwd_forget_et.addTextChangedListener(this);

        phone_forget_et.setDeleteListener(new ClearEditText.DeleteListener() {
            @Override
            public void onDelete() {
                phone_forget_et.setText("");
                if (forget_tv_error.getVisibility() == View.VISIBLE) {
                    forget_tv_error.setVisibility(View.INVISIBLE);
                }
            }
        });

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
                AppUtils2.hideKeyboard(code_forget_et);
                // 60 s in all, one tick per second; onTick gets the milliseconds left, so with
                // 42,300 ms left, integer division gives 42 and the label reads 42s后重新获取.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long m) {
                        countingDown = true;
                        get_msg_tv.setText(m / 1000 + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        countingDown = false;
                        // countingDown is already false here, so the button comes back only if the
                        // phone field still holds a valid number.
                        updateGetCodeButton(StringUtils.isPhoneNumber(phone_forget_et.getText().toString()));
                        get_msg_tv.setText("获取验证码");
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorId, String errMsg) {
                // The message goes to both a toast and the inline label, and the button is
                // re-enabled if the number is still valid so the user can retry.
                showShortToast(errMsg);
                updateGetCodeButton(StringUtils.isPhoneNumber(phone_forget_et.getText().toString()));
                forget_tv_error.setText(errMsg);
                forget_tv_error.setVisibility(View.VISIBLE);
            }
        }, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateGetCodeButton(StringUtils.isPhoneNumber(phone_forget_et.getText().toString()));
        // Confirm needs a valid phone, a code of exactly 6 characters and a non-empty password;
        // e.g. code 12345 keeps it disabled, 123456 enables it once the other two hold.
        updateLoginButton(StringUtils.isPhoneNumber(phone_forget_et.getText().toString())
                && (!TextUtils.isEmpty(code_forget_et.getText().toString()) && code_forget_et.getText().toString().length() == 6)
                && (!TextUtils.isEmpty(pwd_forget_et.getText().toString())));
        if (forget_tv_error.getVisibility() == View.VISIBLE) {
            forget_tv_error.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Red and enabled only when enable is true and no countdown runs, otherwise grey and disabled,
     * so callers pass phone validity without checking the timer.
     */
    private void updateGetCodeButton(boolean enable) {
        get_msg_tv.setEnabled(enable && !countingDown);
        get_msg_tv.setTextColor(getResources().getColor(enable && !countingDown ? R.color.text_red : R.color.text_gray));
        get_msg_tv.setBackgroundResource(enable && !countingDown ? R.drawable.shape_red_border : R.drawable.shape_gray_border_3);
    }

    public void updateLoginButton(boolean enable) {
        msg_login_btn.setEnabled(enable);
        msg_login_btn.setBackgroundResource(enable ? R.drawable.red_btn_bg : R.drawable.gray_btn_bg);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, which would otherwise keep writing to this activity's views after
        // it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
