/*
 * Edits the remark on a collected item. It preloads the remark passed in the intent and caps input
 * at 20 characters with a live remaining-count label. Saving posts the text together with the city
 * code, the user's token and mobile to the remark endpoint. On success it finishes and posts a
 * RefreshEvent on EventBus so subscribers can reload.
 */
package cn.com.dradafen.collection.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.event.RefreshEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import org.greenrobot.eventbus.EventBus;

public class CollectionEditActivity extends TitleActivity {
    private EditText contentEdit;
    private TextView countText;
    private String houseId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_collection_description, null);
        addView(v);
        setTitleText("编辑备注");

        // A missing extra defaults to 1. The type decides which kind and tradetype the save sends.
        type = getIntent().getIntExtra("type", 1);
        houseId = getIntent().getStringExtra("hid");

        contentEdit = (EditText) findViewById(R.id.et_content);
        countText = (TextView) findViewById(R.id.tv_count);

        contentEdit.setText(getIntent().getStringExtra("remark"));
        // Remaining count is 20 minus the current length; for example, an 8-character remark shows
        // 还能输入12字. The length filter is installed after the preloaded text is set.
        countText.setText("还能输入" + (20 - contentEdit.getText().length()) + "字");
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Places the cursor after the preloaded text.
        contentEdit.setSelection(contentEdit.getText().length());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText("还能输入" + (20 - contentEdit.getText().length()) + "字");
                // Once the text reaches the 20-character cap, every change that leaves it at 20
                // repeats the toast.
                if (contentEdit.getText().length() >= 20) {
                    showToast("最多输入20字");
                }
            }
        });

        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 2 are houses with a trade type, anything else is sent as kind 1
                if (type == 1) {
                    saveRemark(0, 1);
                } else if (type == 2) {
                    saveRemark(0, 2);
                } else {
                    // For example, type 2 sends kind 0 with tradetype 2, while type 5 sends kind 1
                    // and no tradetype.
                    saveRemark(1, 3);
                }
            }
        });
    }

    private void saveRemark(int kind, int tradeType) {
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("kind", kind);
        // tradeType 3 is never sent; it only means the tradetype parameter is left out.
        if (tradeType != 3) {
            params.put("tradetype", tradeType);
        }
        params.put("hid", houseId);
        params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
        params.put("mobile", UserManager.getUserInfo(MyApplication.instance).getMobile());
        params.put("content", contentEdit.getText().toString());
        HttpClient httpClient = new HttpClient(this);
        httpClient.post(ApiUrls.getUrl("appnew_user/setcollectionremark"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                showToast("保存成功");
                // The event is posted after finish is requested, so subscribers still receive it
                // as this screen closes.
                finish();
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailure(int errCode, String errorInfo) {
                showToast(errorInfo);
            }
        });
    }
}
