/*
 * Shows a non-cancellable notice that the account was signed in on another device, offering cancel
 * or sign in again through CancelListener and ReLoginListener.
 */
package cn.com.dallavik.login;

import android.os.Bundle;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.views.ConfirmDialog;

public class DialogActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		initViews();
	}
	@Override
	public void onBackPressed() {
		//不写父类的方法即按返回键不能退体
	}

	public void initViews(){
		final ConfirmDialog reloginDialog = new ConfirmDialog(this);
		// Together with the empty onBackPressed, the back key cannot dismiss the prompt.
		reloginDialog.setCancelable(false);
		reloginDialog.setTitle("提示");
		reloginDialog.setMessage("您的账号已于其他设备登陆，请注意账号安全，如果这不是您的操作，重新登录后进入个人中心修改登录密码");
		reloginDialog.setNegativeButton("取消", new CancelListener(this,reloginDialog));
		reloginDialog.setPositiveButton("重新登录",new ReLoginListener(this,reloginDialog));
		reloginDialog.show();
	}
}
