/*
 * Shows a linked third-party account, with avatar, name and a description ending in a clickable
 * unbind link, and removes the link on request. Tapping the link opens a confirm dialog.
 * Confirming sends the encrypted openid with the user token, and success shows a dialog whose
 * button returns RESULT_OK and closes the screen.
 */
package cn.com.dradafen.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.personalcenter.bean.UserDetailInfoBean;
import cn.com.dradafen.utils.DialogHelper;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;

import com.makeramen.roundedimageview.RoundedImageView;

public class UnbindActivity extends TitleActivity {

	private UserDetailInfoBean userInfo;
	private RoundedImageView headImageView;
	private TextView nameText;
	private TextView contentText;
	private DialogHelper dialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_unbind, null));
		userInfo = (UserDetailInfoBean) getIntent().getSerializableExtra("bean");
		setupViews();
		dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
	}

	private void setupViews() {
		// userInfo from the "bean" extra must not be null; third_source "2" or "3" picks the
		// title, and any other value leaves the title as it was.
		if ("2".equals(userInfo.third_source)) {
			setTitleText("新浪微博");
		} else if ("3".equals(userInfo.third_source)) {
			setTitleText("微信");
		}
		headImageView = (RoundedImageView) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		contentText = (TextView) findViewById(R.id.tv_content);
		ImageLoader2.getInstance(this).display(userInfo.getHeadurl(), headImageView);
		nameText.setText(userInfo.getUsername());
		// Built after the title is set, because the description includes titleText.
		contentText.setText(createDescriptionText());
		// Without LinkMovementMethod the clickable span would get no taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void unbindAccount() {
		RequestParams params = new RequestParams();
		// The openid is encrypted before sending, and the token comes from the currently stored
		// user.
		params.put("data", "{\"class\":\"Data\",\"action\":\"unbind\",\"params\":" +
				"{\"openid\":\"" + MobileCrypto.encrypt(userInfo.openid) + "\", " +
				"\"token\":\"" + UserManager.getUserInfo(MyApplication.instance).getToken() + "\"}}");
		new HttpClient(this).request("https://udc.example/index.php?appkey=YOUR_APP_KEY", params, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				String content = "3".equals(userInfo.third_source) ?
						"解绑成功，下次登录请使用手机号或微博账号登录" :
						"解绑成功，下次登录请使用手机号或微信账号登录";
				dialogHelper.showMessageDialog(content, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, false);
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	private SpannableString createDescriptionText() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHelper.showConfirmDialog("解除绑定后，将不再同步各账号信息，但不会删除当前账号的信息。",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						unbindAccount();
					}
				}, "解除绑定");
			}
		};

		// The unbind span covers the last four characters of this sentence, so any change to its
		// end needs start and end checked again.
		SpannableString spannableString = new SpannableString("您已绑定"+ titleText.getText().toString()+"账号，并同步了第三方账号和手机号信息" +
				"我们不会泄露，亦不会另作他用。如不想同步信息，可解除绑定");
		int start = spannableString.length() - 4;
		int end = spannableString.length();
		spannableString.setSpan(new ListenerClickableSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Span that sends taps to a plain View.OnClickListener and draws its text in red.
	 */
	class ListenerClickableSpan extends ClickableSpan {

		private View.OnClickListener listener;

		public ListenerClickableSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
			listener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.text_red));
			// Drawn without the default link underline.
			ds.setUnderlineText(false);
		}
	}
}
