/*
 * Reminder settings screen with two toggles, one for news and one for house reminders. On create
 * it loads the saved setting for the current IM id and city. When the user flips a toggle, it
 * updates that toggle's label and posts a value that encodes the state of both toggles.
 * suppressCallback lets one programmatic toggle change pass without a request.
 */
package cn.com.dallavik.mine.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import com.loopj.android.http.RequestParams;

import com.umeng.analytics.MobclickAgent;

public class RemindOptionsActivity extends TitleActivity implements
		CompoundButton.OnCheckedChangeListener {

	ToggleButton newsToggle, remindToggle;
	TextView newsStatusView, remindStatusView;
	boolean suppressCallback;
	/**
	 * Each value modulo 100, minus one, gives a bit position: 201 maps to bit 0 and 202 to bit 1.
	 */
	int newsBit = 201, remindBit = 202;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_remind_options, null));
		isListedClass("消息提醒设置");
		initViews();
		loadNotifySetting();
	}

	public void initViews() {

		newsToggle = (ToggleButton) findViewById(R.id.tb_options_news);
		remindToggle = (ToggleButton) findViewById(R.id.tb_options_remind);

		newsStatusView = (TextView) findViewById(R.id.tv_options_news);
		remindStatusView = (TextView) findViewById(R.id.tv_options_remind);

	}

	/**
	 * type is 0 for news and 1 for reminders and only goes to ChangeNotifyCallback; the posted
	 * value always covers both toggles.
	 */
	public void updateNotifySetting(final int type) {
		RequestParams params = new RequestParams();
		params.put("imid", RongCloudHelper.imId);
		params.put("notnotify", buildNotnotifyValue());
		params.put("citycode", MyApplication.cityCode);
		HttpClient client = new HttpClient(this);
		client.post(ApiUrls.buildUrl("appnew_other/changeimpushnotify"), params, new ChangeNotifyCallback(this, type));
	}

	public void loadNotifySetting() {
		RequestParams params = new RequestParams();
		params.put("imid", RongCloudHelper.imId);
		params.put("citycode", MyApplication.cityCode);
		HttpClient client = new HttpClient(this);
		client.get(ApiUrls.buildUrl("appnew_other/getimpushnotify"), params, new LoadNotifyCallback(this));
		
	}

	/**
	 * notnotify：不接收提醒的通道，关闭的通道按位置 1。
	 */
	public String buildNotnotifyValue() {
		// A toggle that is off contributes its bit. With news off and reminders on, the sum is 1×1
		// + 0×2, sent as "1.0"; with both off it is "3.0".
		double newsValue;
		double remindValue;
		newsValue = (newsToggle.isChecked() ? 0 : 1)
				* Math.pow(2, (newsBit % 100 - 1));
		remindValue = (remindToggle.isChecked() ? 0 : 1)
				* Math.pow(2, remindBit % 100 - 1);
		return String.valueOf(remindValue + newsValue);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The flag is cleared as it is read, so it swallows exactly one callback.
		if (suppressCallback) {
			suppressCallback = false;
			return;
		}

		MobclickAgent.onEvent(this, button == newsToggle ? "Push_news_tap" : "Push_house_tap");

		(button == newsToggle ? newsStatusView : remindStatusView)
				.setText(checked ? "已开启" : "已关闭");
		updateNotifySetting(button == newsToggle ? 0 : 1);
	}
}
