/*
 * Edits the user's real name. The form is inflated into the title frame, and init gives the name
 * field a touch listener, makes this activity the submit label's click listener and fills the
 * field from the name intent extra. On submit, the trimmed text is packed by
 * PersonalInformationActivity.buildUserParams under the realname key. It is then sent through
 * LoginStatus.updateUserInfo, whose reply goes to RenameResponseHandler.
 */
package cn.com.dallavik.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.login.LoginStatus;
import com.loopj.android.http.RequestParams;

/**
 * 姓名修改
 */
public class PersonalRenameActivity extends TitleActivity implements View.OnClickListener{

    EditText nameEditText;
    private TextView submitTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parent = View.inflate(this, R.layout.personal_rename_layout, null);
        addView(parent);
        init(parent);
        isListedClass("姓名");
    }

    public void init(View parent) {
        nameEditText = (EditText) parent.findViewById(R.id.personal_item_modify_name_et);
        nameEditText.setOnTouchListener(new RenameTouchListener(this));
        submitTextView = (TextView) parent.findViewById(R.id.personal_modify_submit_tv);
        submitTextView.setOnClickListener(this);
        nameEditText.setText(getIntent().getStringExtra("name"));
    }

    @Override
    public void onClick(View v) {
        // Every click passes through TitleActivity's handling first; then only the submit label
        // triggers an update, and other ids do nothing more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_modify_submit_tv:
                RequestParams requestParams = PersonalInformationActivity.buildUserParams("realname", nameEditText.getText().toString().trim());
                LoginStatus.updateUserInfo(getApplicationContext(), new RenameResponseHandler(this),requestParams);
                break;
            default:
                break;
        }

    }





}
