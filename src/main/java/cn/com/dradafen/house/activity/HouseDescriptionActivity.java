/*
 * Edits a house description passed in as the "description" extra, keeping a remaining-count label
 * of 500 minus the text length. Save, the title back button and system back all leave through
 * finishWithResult, which returns the text as the "description" result.
 */
package cn.com.dradafen.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

/**
 * 房源描述
 * 
 */
public class HouseDescriptionActivity extends TitleActivity {
	
	// 编辑框
	private EditText contentEdit;
	// 剩余字数
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_house_description, null));
		setTitleText("房源描述");
		contentEdit = (EditText) findViewById(R.id.et_content);
		countText = (TextView) findViewById(R.id.tv_count);
		contentEdit.setText(getIntent().getStringExtra("description"));
		// For example, a passed-in description of 120 characters shows "还能输入380字".
		countText.setText("还能输入" + (500 - contentEdit.getText().length()) + "字");
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				countText.setText("还能输入" + (500 - contentEdit.getText().length())
						+ "字");
				// The toast fires only when the length reaches exactly 500.
				if (contentEdit.getText().length() == 500)
					showToast("最多输入500字");
			}
		});
		setRightText("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("保存成功");
				finishWithResult();
			}
		});
		// The title back button and onBackPressed return the text just as save does, only without
		// the toast.
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		// Empty text sets no result unless a description was passed in, so an existing one can be
		// cleared from here.
		if (!TextUtils.isEmpty(contentEdit.getText())
				|| !TextUtils.isEmpty(getIntent().getStringExtra("description"))) {
			Intent intent = new Intent();
			intent.putExtra("description", contentEdit.getText().toString());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
