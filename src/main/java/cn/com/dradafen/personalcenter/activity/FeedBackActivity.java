/*
 * Collects feedback text and a phone number, then posts them with the OS release and the device
 * model to the feedback endpoint. onCreate inflates the layout first. initViews must run before
 * setListeners, because the listeners attach to the views it looks up. Two text watchers keep
 * contentLength and phoneLength current and switch the send button's background when both fields
 * reach their thresholds. A click on send runs validateInput and, only if it passes,
 * submitFeedback, which closes the screen once the server accepts the feedback.
 */
package cn.com.dradafen.personalcenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

/**
 * Function:意见反馈
 */
public class FeedBackActivity extends TitleActivity {

    private EditText contentEditText;
    private EditText phoneEditText;
    private TextView sendTextView;
    /**
     * Both lengths are written only by the watchers' afterTextChanged and read by both watchers,
     * so each can judge readiness from the other field's last length. They start at 0, so neither
     * field counts as filled until it has been edited.
     */
    private int contentLength = 0;
    private int phoneLength = 0;

    private void initViews() {
        contentEditText = (EditText) findViewById(R.id.content_editText);
        contentEditText.clearFocus();
        phoneEditText = (EditText) findViewById(R.id.phone_editText);
        sendTextView = (TextView) findViewById(R.id.send_tv);
    }

    private void setListeners() {
        //发送
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*提交按钮*/
                AnalyticsUtils.onEvent(FeedBackActivity.this, "Feedbackdetail_send_tap");
                if (validateInput()) {
                    submitFeedback();
                }
            }
        });

        //反馈内容监听
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The hint overlay hides as soon as any text exists and appears again when the
                // field is emptied.
                if (!TextUtils.isEmpty(text)) {
                    findViewById(R.id.hint_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.hint_view).setVisibility(View.VISIBLE);
                }
                contentLength = s.toString().length();
                // The rule matches the phone watcher's: at least 5 content characters and exactly
                // 11 phone characters. With 4 characters of content and 11 digits the button keeps
                // the alpha background. Only the look changes; clicks still go through
                // validateInput.
                if (contentLength >= 5 && phoneLength == 11) {
                    sendTextView.setBackgroundResource(R.drawable.feed_back_bg);
                } else {
                    sendTextView.setBackgroundResource(R.drawable.home_special_alpha);
                }
            }
        });

        //手机号监听
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is counted here, not the digits, so any 11 characters change the
                // background; validateInput applies the stricter pattern.
                phoneLength = s.toString().length();
                if (phoneLength == 11 && contentLength >= 5) {
                    sendTextView.setBackgroundResource(R.drawable.feed_back_bg);
                } else {
                    sendTextView.setBackgroundResource(R.drawable.home_special_alpha);
                }
            }
        });
    }

    /**
     * 检测输入信息
     */
    protected boolean validateInput() {
        // Empty content is rejected with no toast, unlike the length check below.
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            return false;
        }
        String content = contentEditText.getText().toString();
        String phoneNum = phoneEditText.getText().toString();

        // Both bounds are inclusive: 5 and 500 characters pass, while 4 and 501 show the toast and
        // fail.
        if (content.length() > 500||content.length()<5) {
            showToast("请输入5-500个字");
            return false;
        }
        // The whole string must be a 1 followed by exactly ten digits, eleven characters in all,
        // so spaces or a leading plus sign fail.
        if (!phoneNum.matches("[1]\\d{10}")) {
            showToast("请输入正确手机号");
            return false;
        }
        return true;
    }

    /**
     * 发送反馈
     */
    protected void submitFeedback() {
        HttpClient httpClient = new HttpClient(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", contentEditText.getText().toString());
        requestParams.put("contact", phoneEditText.getText().toString());
        requestParams.put("osversion", Build.VERSION.RELEASE);//系统版本
        requestParams.put("eqtype", Build.MODEL);//手机型号
        String url = ApiPaths.prefixWithBaseUrl("other/feedback");

        // onStart shows the loading dialog and onFinish dismisses it. On success the screen
        // finishes; on failure it stays open with the text intact, so the user can press send
        // again.
        httpClient.sendRequest(url, requestParams, new HttpClient.ResponseCallback() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String errStr) {
                LogUtils.e("发送反馈失败=" + errStr);
                showToast("反馈失败" + errStr);
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d(response);
                showToast("发送反馈成功");
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(FeedBackActivity.this, R.layout.feedback_layout, null);
        addView(rootView);
        setTitleText("意见反馈");
        //初始化视图
        initViews();
        //设置监听
        setListeners();
    }
}
