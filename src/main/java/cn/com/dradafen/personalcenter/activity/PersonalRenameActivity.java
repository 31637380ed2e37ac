/*
 * Edits the user's nickname. onCreate reads the current name from the "username" extra before
 * initViews puts it into the field. A click on the submit view checks the trimmed text and then
 * calls submitRename. On success, submitRename saves the name through UserManager and returns it
 * to the caller as the "rename" extra with RESULT_OK.
 */
package cn.com.dradafen.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

/**
 * Function:修改用户昵称
 */
public class PersonalRenameActivity extends TitleActivity implements View.OnClickListener {
    private EditText nameEditText;
    /**
     * Null when the caller sends no "username" extra, in which case the field starts empty.
     */
    private String oldName;
    private TextView submitTextView;

    /**
     * 修改昵称接口服务器
     */
    private void submitRename() {
        RequestParams requestParams = new RequestParams();
        // The trimmed text is sent, saved locally and returned, so all three agree.
        requestParams.put("username", nameEditText.getText().toString().trim());
        new HttpClient(this).postRequest(ApiPaths.prefixWithBaseUrl("appnew_user/editpassport"), requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String rename = nameEditText.getText().toString().trim();
                UserManager.setUsername(PersonalRenameActivity.this,rename);
                Intent intent = new Intent();
                intent.putExtra("rename", rename);
                // The caller gets the new name only through this result. A failed request sets no
                // result and leaves the screen open, showing the server's error text.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String errStr) {
                showToast(errStr);
            }
        }, true);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        nameEditText = (EditText) findViewById(R.id.personal_item_modify_name_et);
        submitTextView = (TextView) findViewById(R.id.personal_modify_submit_tv);
        submitTextView.setOnClickListener(this);
        nameEditText.setText(oldName);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so clicks handled by the base class keep working; this method
        // handles only the submit view.
        super.onClick(v);
        if (v.getId() == R.id.personal_modify_submit_tv) {
            // Emptiness is checked after trim, so a name of only spaces is rejected here.
            if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                showToast("请填写用户名");
                return;
            }
            submitRename();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.personal_rename_layout);
        oldName = getIntent().getStringExtra("username");
        initViews();
        setTitleText("用户名");
    }


}
