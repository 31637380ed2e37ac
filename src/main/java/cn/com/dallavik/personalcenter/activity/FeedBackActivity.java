/*
 * Collects feedback text and a phone number, then posts them with device and city details to the
 * feedback endpoint. onCreate inflates the form, initViews7 looks up the fields, and bindListeners
 * attaches a send click listener and a watcher to each field. The lookups must come first, because
 * the listeners are attached to the views they assign. Each listener and the response handler is
 * built with this activity.
 */
package cn.com.dallavik.personalcenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import com.loopj.android.http.RequestParams;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;

/**
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈
 */
public class FeedBackActivity extends TitleActivity {

    private EditText contentEditText;
    private EditText phoneEditText;
    TextView sendTextView;
    int sendCount = 0;
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.feedback_layout, null));
        isListedClass("意见反馈");

        initViews7();
		bindListeners();
    }

	private void bindListeners() {
		sendTextView.setOnClickListener(new FeedBackSendClickListener(this));
		contentEditText.addTextChangedListener(new FeedBackContentWatcher(this));
		phoneEditText.addTextChangedListener(new FeedBackPhoneWatcher(this));
	}


	/**
	 * Returns false without a toast when the content is empty; otherwise it checks length 5 to 500
	 * and then the phone pattern, toasting only the first failure. Example: 4 characters gives the
	 * length toast, while 20 characters with phone 21234567890 gives the phone toast because the
	 * number must start with 1.
	 */
	protected boolean validateInput() {
		boolean result = false;
		if (!TextUtils.isEmpty(contentEditText.getText().toString())) {
			String content = contentEditText.getText().toString();
			String phone = phoneEditText.getText().toString();
			if (content.length() >500 || content.length() <5) {
				showToast("请输入5-500个字");
			} else if (!phone.matches("[1]\\d{10}")) { // 11 digits starting with 1
				showToast("请输入正确手机号");
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sends content, contact, OS release, device model and the app-wide city code as form
	 * parameters to the URL built by ApiUrls; the reply goes to a FeedBackResponseHandler holding
	 * this activity.
	 */
	protected void submitFeedback() {
		HttpClient httpClient = new HttpClient(this);
		RequestParams params = new RequestParams();
		params.put("content", contentEditText.getText().toString());
		params.put("contact", phoneEditText.getText().toString());
		params.put("osversion", Build.VERSION.RELEASE);
		params.put("eqtype", Build.MODEL);
		params.put("citycode", MyApplication.cityCode);
        String url = ApiUrls.getUrl("other/feedback");
		httpClient.post(url, params, new FeedBackResponseHandler(this));
	}


    private void initViews7() {
        contentEditText = (EditText) findViewById(R.id.content_editText);
        contentEditText.clearFocus();
        phoneEditText = (EditText) findViewById(R.id.phone_editText);
        sendTextView = (TextView) findViewById(R.id.send_tv);
    }
}
