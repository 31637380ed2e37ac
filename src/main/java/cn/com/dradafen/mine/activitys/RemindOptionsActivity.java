/*
 * Shows three push-notification switches for the current chat user and saves changes to the
 * server. The saved state is loaded first and applied to the toggles and their status labels. Only
 * after that are the change listeners attached. Every change posts a bitmask of all options
 * currently switched off. A failed post flips the changed toggle back, using the suppressChange
 * flag so the revert does not post again.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.bean.ImPushOptionBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.List;

/*消息提醒设置*/
public class RemindOptionsActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton remindToggle;
    private ToggleButton remindHouseToggle;
    private ToggleButton newsToggle;
    private TextView newsStatusText;
    private TextView remindStatusText;
    private TextView remindHouseStatusText;
    /**
     * These tags are compared as strings with the tags in the server's options, and tag % 100 - 1
     * gives each option's bit: 201 is bit 0 (1), 202 is bit 1 (2), 203 is bit 2 (4).
     */
    private int newsTag = 201;
    private int remindTag = 202;
    private int remindHouseTag = 203;
    /**
     * A one-shot flag: the next onCheckedChanged clears it and returns without posting.
     */
    private boolean suppressChange;

    /**
     * changeIndex 0, 1 and 2 name the news, remind and remind-house toggles, matching the mapping
     * in onCheckedChanged. It is used only to revert the right toggle on failure.
     */
    public void updatePushSetting(final int changeIndex) {
        RequestParams params = new RequestParams();
        params.put("imid", RongCloudManager.currentUserId);
        // The mask covers all three toggles as they are now, so it already includes the change
        // that triggered this call.
        params.put("notnotify", buildNotNotifyValue());

        new HttpClient(this).post(ApiPaths.prefixWithBaseUrl("appnew_other/changeimpushnotify"), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        showShortToast("设置成功");
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        // setChecked fires onCheckedChanged, so the flag must be set first or the
                        // revert would post the setting again. The status text is reverted
                        // along with the toggle.
                        suppressChange = true;
                        if (changeIndex == 0) {
                            newsToggle.setChecked(!newsToggle.isChecked());
                            newsStatusText.setText(newsToggle.isChecked() ? "已开启" : "已关闭");
                        } else if (changeIndex == 1) {
                            remindToggle.setChecked(!remindToggle.isChecked());
                            remindStatusText.setText(remindToggle.isChecked() ? "已开启" : "已关闭");
                        } else if (changeIndex == 2) {
                            remindHouseToggle.setChecked(!remindHouseToggle.isChecked());
                            remindHouseStatusText.setText(remindHouseToggle.isChecked() ? "已开启" : "已关闭");
                        }
                        showShortToast("设置失败");
                    }
                });
    }

    /**
     * Sums 2^(tag%100 - 1) for each listed option that is switched off. With news off and
     * remind-house off, that is 1 + 4. Math.pow returns a double, so the sum is cast to int and
     * the string reads "5".
     */
    public String buildNotNotifyValue() {
        return String.valueOf((int) ((!newsToggle.isChecked() ? 1 : 0) * Math.pow(2, newsTag % 100 - 1) +
                (!remindToggle.isChecked() ? 1 : 0) * Math.pow(2, remindTag % 100 - 1) +
                (!remindHouseToggle.isChecked() ? 1 : 0) * Math.pow(2, remindHouseTag % 100 - 1)));
    }

    public void loadPushSettings() {
        RequestParams params = new RequestParams();
        params.put("imid", RongCloudManager.currentUserId);

        new HttpClient(this).get(ApiPaths.prefixWithBaseUrl("appnew_other/getimpushnotify"), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // Each option's not_notify of "0" means notifications are on, so the
                        // toggle is checked. Any other value, including null, shows it as off.
                        // Options with unknown tags are skipped.
                        List<ImPushOptionBean> options = JSON.parseArray(responseBody, ImPushOptionBean.class);
                        if (options != null) {
                            for (ImPushOptionBean option : options) {
                                if (String.valueOf(newsTag).equals(option.getTag())) {
                                    newsToggle.setChecked("0".equals(option.getNot_notify()));
                                    newsStatusText.setText("0".equals(option.getNot_notify()) ? "已开启" : "已关闭");
                                } else if (String.valueOf(remindTag).equals(option.getTag())) {
                                    remindToggle.setChecked("0".equals(option.getNot_notify()));
                                    remindStatusText.setText("0".equals(option.getNot_notify()) ? "已开启" : "已关闭");
                                } else if (String.valueOf(remindHouseTag).equals(option.getTag())) {
                                    remindHouseToggle.setChecked("0".equals(option.getNot_notify()));
                                    remindHouseStatusText.setText("0".equals(option.getNot_notify()) ? "已开启" : "已关闭");
                                }
                            }
                        }
                        // Listeners are attached only after the server state is applied, so the
                        // setChecked calls above do not trigger updates. If loading fails, they
                        // are never attached: the failure is shown and the toggles, which would
                        // send nothing, are disabled.
                        newsToggle.setOnCheckedChangeListener(RemindOptionsActivity.this);
                        remindToggle.setOnCheckedChangeListener(RemindOptionsActivity.this);
                        remindHouseToggle.setOnCheckedChangeListener(RemindOptionsActivity.this);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        showShortToast(errorMessage);
                        // With listeners never attached and the toggles disabled, a failed load
                        // leaves the screen read-only.
                        newsToggle.setEnabled(false);
                        remindToggle.setEnabled(false);
                        remindHouseToggle.setEnabled(false);
                    }
                });
    }

    public void initView() {
        newsToggle = (ToggleButton) findViewById(R.id.tb_options_news);
        remindToggle = (ToggleButton) findViewById(R.id.tb_options_remind);
        remindHouseToggle = (ToggleButton) findViewById(R.id.tb_options_remind_house);
        newsStatusText = (TextView) findViewById(R.id.tv_options_news);
        remindStatusText = (TextView) findViewById(R.id.tv_options_remind);
        remindHouseStatusText = (TextView) findViewById(R.id.tv_options_remind_house);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and added to the base view rather than passed to
        // setContentLayout.
        addView(View.inflate(this, R.layout.activity_remind_options, null));
        setTitleText("消息提醒设置");
        initView();
        loadPushSettings();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reverting with setChecked(!isChecked()) always changes the state, so exactly one
        // callback arrives to consume the flag.
        if (suppressChange) {
            suppressChange = false;
            return;
        }
        // Any toggle other than news, the remind toggle included, is logged as "Push_house_tap".
        AnalyticsUtils.onEvent(this, buttonView == newsToggle ? "Push_news_tap" : "Push_house_tap");
        TextView status = buttonView == newsToggle ? newsStatusText :
                buttonView == remindToggle ? remindStatusText : remindHouseStatusText;
        // The label is updated before the request, and onFailure puts it back together with the
        // toggle.
        status.setText(isChecked ? "已开启" : "已关闭");
        int changeIndex = buttonView == newsToggle ? 0 : buttonView == remindToggle ? 1 : 2;
        updatePushSetting(changeIndex);

    }
}
