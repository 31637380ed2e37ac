/*
 * Collects the contact name, and for a user who is not logged in also a phone number and SMS code,
 * for a house listing passed in through the intent, then uploads its pictures and submits the
 * listing. A logged-in user only needs a contact name. Otherwise login() exchanges the phone and
 * code for a UserInfoBean, and only then does the upload start. prepareUpload splits picList into
 * pictures with a local path (pendingPics) and ones already on the server (uploadedPics).
 * uploadPic sends pendingPics one at a time from the head of the queue, and each callback starts
 * the next, so submitHouse runs once the queue is empty. After success, submitHouse shows a dialog
 * that may store the fetched login, raise the app-wide listing counters and open
 * HouseManageActivity.
 */
package cn.com.dradafen.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.rongCloud.RongImManager;
import cn.com.dradafen.utils.DensityUtils;
import com.ralsanex.library.utils.StringUtils;
import cn.com.dradafen.utils.DialogHelper;
import cn.com.dradafen.utils.BitmapUtils;
import cn.com.dradafen.utils.PrefsUtils;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布填写联系人
 * 
 */
public class HouseContactActivity extends TitleActivity implements
		TextWatcher {

	// 联系人
	private EditText contactEdit;
	// 手机号
	private EditText phoneEdit;
	// 验证码
	private EditText codeEdit;
	// 提示
	private TextView tipsText;
	// 委托状态
	private TextView delegateText;
	// 是否编辑
	private boolean editing;
	// 上下文
	private Context context;
	// 委托管家
	private ToggleButton delegateToggle;
	// 修改页面和发布页面 在该页面保存的数据
	private HouseBean house;
	// 获取验证码
	private TextView getCodeText;
	// 登录
	private UserInfoBean userInfo;
	// 城市
	private String cityCode;
	/**
	 * Created at the end of onCreate and used only from network callbacks to show the result
	 * dialogs.
	 */
	private DialogHelper dialogHelper;
	// 上传队列
	private LinkedList<HousePicBean> pendingPics;
	// 已上传队列
	private List<HousePicBean> uploadedPics;
	// 图片
	private List<HousePicBean> picList;
	// 验证码倒计时
	private int countdown;
	// 倒计时中
	private boolean codeCounting;
	// 倒计时计时器
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs once per delayed message posted by updateCountdown, so the counter drops one
			// step per second, for example 60, 59 and on down to 0, where no further message is
			// posted.
			countdown--;
			updateCountdown();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addView(View.inflate(this, R.layout.activity_house_contact, null));
		setTitleText("我要卖房");
		// This city code is sent as house_city, while every request's citycode comes from AppState
		// instead.
		cityCode = getIntent().getStringExtra("cityCode");
		picList = (List<HousePicBean>) getIntent().getSerializableExtra(
				"picList");
		// house must be present in the intent; a house.id with a value marks an edit of an
		// existing listing, which later changes the submit endpoint and locks the delegate toggle.
		house = (HouseBean) getIntent().getSerializableExtra("releaseHouseBean");
		if (DensityUtils.EmptyCheck.hasValue(house.id))
			editing = true;
		initViews();
		bindListeners();
		dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
	}

	private void initViews() {
		contactEdit = (EditText) findViewById(R.id.et_contact);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeText = (TextView) findViewById(R.id.tv_get_code);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		delegateText = (TextView) findViewById(R.id.tv_delegate);
		delegateToggle = (ToggleButton) findViewById(R.id.toggle);
		// For a logged-in user the phone is filled from the stored user info and locked, and the
		// code row is hidden; onClick then checks only the contact name.
		if (isLoggedIn()) {
			phoneEdit.setText(UserManager.getUserInfo(MyApplication.instance).getMobile());
			phoneEdit.setEnabled(false);
			getCodeText.setVisibility(View.GONE);
			findViewById(R.id.layout_code).setVisibility(View.GONE);
			findViewById(R.id.line_code).setVisibility(View.GONE);
			findViewById(R.id.vertical_line).setVisibility(View.GONE);
		}
		// Shows the delegated text by default; when editing a listing whose is_delegate is "1",
		// the toggle is unchecked and the text switched to off.
		updateDelegateState(true);
		if (editing) {
			contactEdit.setText(house.username);
			if ("1".equals(house.is_delegate)) {
				delegateToggle.setChecked(false);
				updateDelegateState(false);
			}
			// The delegate choice of a listing being edited cannot be changed here.
			delegateToggle.setEnabled(false);
		}
		// For act 2 the page uses the rent title, hides the delegate row and unchecks the toggle,
		// so submitHouse always sends is_delegate "1" for such listings.
		if (house.act == 2) {
			setTitleText("我要出租");
			findViewById(R.id.layout_delegate).setVisibility(View.GONE);
			delegateToggle.setChecked(false);
		}
	}

	private void bindListeners() {
		// Both clicks go to this activity's onClick override, which calls super.onClick first.
		findViewById(R.id.tv_enter).setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		// Every phone edit re-checks the number so the get-code button is enabled only for a valid
		// number.
		phoneEdit.addTextChangedListener(this);
		delegateToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						updateDelegateState(isChecked);
					}
				});
	}

	/**
	 * needProgress is false when called from login(), because login's onStart has already shown
	 * the progress dialog and submitHouse's onFinish dismisses it.
	 */
	private void prepareUpload(boolean needProgress) {
		if (needProgress)
			showProgressDialog();
		pendingPics = new LinkedList<HousePicBean>();
		uploadedPics = new ArrayList<HousePicBean>();
		for (int i = 0; i < picList.size(); i++) {
			// A non-empty local path marks a picture still to upload; for example, with three
			// pictures where one has a path, pendingPics gets one and uploadedPics two.
			if (!TextUtils.isEmpty(picList.get(i).path))
				// 添加未上传图片
				pendingPics.add(picList.get(i));
			else
				// 添加已上传图片
				uploadedPics.add(picList.get(i));
		}
		// With nothing to upload, the listing is submitted at once.
		if (pendingPics.size() == 0)
			submitHouse();
		else
			uploadPic(pendingPics.getFirst());
	}

	/**
	 * If compressing the file throws, the exception is printed and the request is still posted,
	 * without Filedata.
	 */
	private void uploadPic(HousePicBean bean) {
		RequestParams params = new RequestParams();
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		try {
			params.put("Filedata", BitmapUtils.compressImage(bean.path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient client = new HttpClient(context);
		client.post(ApiUrls.getUrl(ApiUrls.UPLOAD_PIC), params,
				new HttpClient.HttpCallback() {

					@Override
					public void onSuccess(String content) {
						// The reply is parsed to a HousePicBean whose md5 and picurl are later
						// joined by putPicParams; a null parse adds nothing.
						HousePicBean bean = JSON.parseObject(content,
								HousePicBean.class);
						if (bean != null)
							uploadedPics.add(bean);
						// The head is removed only after its request finishes, so getFirst is
						// always the picture that goes next; the size check keeps removeFirst from
						// running on an empty queue.
						if (pendingPics.size() > 0)
							pendingPics.removeFirst();
						if (pendingPics.size() == 0)
							submitHouse();
						else
							uploadPic(pendingPics.getFirst());
					}

					@Override
					public void onFinish() {
						
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(int error, String msg) {
						// A failed picture is dropped from the queue and never added to
						// uploadedPics, so the chain goes on and the listing is submitted without
						// it.
						if (pendingPics.size() > 0)
							pendingPics.removeFirst();
						if (pendingPics.size() == 0)
							submitHouse();
						else
							uploadPic(pendingPics.getFirst());
					}

				});
	}

	private void submitHouse() {
		RequestParams params = new RequestParams();
		// Posts to the release endpoint by default; when editing, it switches to the edit endpoint
		// with houseid, except when check_status is "4", which posts to release without houseid.
		String url = ApiUrls.RELEASE_HOUSE;
		params.put("act", house.act);
		if (editing && !"4".equals(house.check_status)) {
			url = ApiUrls.EDIT_HOUSE;
			params.put("houseid", house.id);
		}
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		// userInfo is set only by login(); a logged-in user's token comes from the stored
		// UserManager info instead.
		if (userInfo != null) {
			params.put("token", userInfo.getToken());
		} else {
			params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
		}
		params.put("house_city", cityCode);
		params.put("propertype", "1");
		params.put("username", contactEdit.getText().toString());
		params.put("mobile", phoneEdit.getText().toString());
		params.put("buildingarea", house.buildingarea);
		params.put("price", house.price);
		params.put("communityname", house.communityname);
		params.put("sinaid", house.sinaid);
		params.put("model_room", house.model_room); // 室
		params.put("model_hall", house.model_hall); // 厅
		params.put("model_toilet", house.model_toilet); // 卫
		// Optional fields are sent only when non-empty, while area, price, community and layout
		// are always sent as they are.
		if (!TextUtils.isEmpty(house.direction))
			params.put("direction", house.direction); // 朝向
		if (!TextUtils.isEmpty(house.fitment))
			params.put("fitment", house.fitment);// 装修
		if (!TextUtils.isEmpty(house.floor))
			params.put("floor", house.floor);// 楼层
		if (!TextUtils.isEmpty(house.total_floor))
			params.put("total_floor", house.total_floor);// 总楼层
		if (!TextUtils.isEmpty(house.house_desc))
			params.put("house_desc", house.house_desc);// 描述
		// 委托经纪人
		if (delegateToggle.isChecked())
			params.put("is_delegate", "0");
		else
			params.put("is_delegate", "1");
		// 租房类型
		if (house.act == 2)
			params.put("renttype", house.renttype);

		// After is_delegate (checked toggle sends "0", unchecked "1") and renttype for act 2, the
		// uploaded pictures are added as two joined strings.
		putPicParams(params);

		// onFinish dismisses the progress dialog opened by prepareUpload or by login's onStart, on
		// both success and failure.
		HttpClient client = new HttpClient(this);
		client.post(ApiUrls.getUrl(url), params,
				new HttpClient.HttpCallback() {

					@Override
					public void onSuccess(String content) {
						if (house.act == 2)
							AnalyticsUtils.onEvent(context, "Rent_success", "发布我要出租成功");
						else
							AnalyticsUtils.onEvent(context, "Sellhouse_success",
									"发布我要卖房成功");
						// A logged-in user gets a one-button dialog; its counters rise only when
						// not editing or when check_status is "4", matching the cases posted to
						// the release endpoint.
						if (isLoggedIn()) {
							dialogHelper.showMessageDialog("发布成功，正努力审核中",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (!editing
													|| "4".equals(house.check_status)) {
												if (house.act == 2)
													MyApplication.rentHouseCount++;
												else
													MyApplication.saleHouseCount++;
											}
											Intent intent = new Intent(context,
													HouseManageActivity.class);
											intent.putExtra("type", house.act);
											startActivity(intent);
											setResult(RESULT_OK);
											finish();
										}
									}, false);
						} else {
							// When isLoggedIn() is false, the login fetched by login() is stored
							// and the counter raised only if the first button is chosen; the
							// second button closes without storing it.
							dialogHelper.showChoiceDialog("发布成功，正努力审核中",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											saveUserInfo();
											if (house.act == 2)
												MyApplication.rentHouseCount++;
											else
												MyApplication.saleHouseCount++;
											Intent intent = new Intent(context,
													HouseManageActivity.class);
											intent.putExtra("type", house.act);
											startActivity(intent);
											setResult(RESULT_OK);
											finish();
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											setResult(RESULT_OK);
											finish();
										}
									}, "登录并查看", "去逛逛", false);
						}
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(int error, String msg) {
						// The second button of this dialog does nothing beyond closing it, so the
						// page stays open with its form filled in.
						if (error == 4) { // 最多发布三条,到我的房源管理删除
							dialogHelper.showChoiceDialog("您发布的出售房源已满3条,需删除后才能发布新房源!",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 已登录时没有新的登录信息可保存
											if (userInfo != null)
												saveUserInfo();
											Intent intent = new Intent(context,
													HouseManageActivity.class);
											intent.putExtra("type", house.act);
											startActivity(intent);
											setResult(RESULT_OK);
											finish();
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}, "去删除", "暂不", false);
						} else
							showToast(msg);
					}

				});
	}

	/**
	 * Changes only the status and tips text, never the toggle itself; true shows the delegated
	 * text, false the direct-contact warning.
	 */
	private void updateDelegateState(boolean on) {
		if (on) {
			delegateText.setText("已开启");
			tipsText.setText("1.最多委托3位专业经纪人，免除骚扰；\n2.经纪人帮您找买家，成交迅速，卖房更省心。");
		} else {
			delegateText.setText("已关闭");
			tipsText.setText("买家会通过电话或在线聊天与您咨询。交易过程中请您务必保持警惕，"
					+ " 如有意外示例房网不承担任何责任。");
		}
	}

	/**
	 * Needs userInfo set by login(); it writes the user's fields to prefs and UserManager with
	 * loginType 0, then connects RongIM.
	 */
	private void saveUserInfo() {
		PrefsUtils.putString(context, "token", userInfo.getToken());
		PrefsUtils.putString(context, "mobile", userInfo.getMobile());
		PrefsUtils.putString(context, "username", userInfo.getUsername());
		PrefsUtils.putString(context, "headurl", userInfo.getHeaderurl());
		PrefsUtils.putString(context, "IMtoken", userInfo.getRong_uid());
		PrefsUtils.putString(context, "gender", userInfo.getGender());
		PrefsUtils.putInt(context, "loginType", 0);
		userInfo.setLoginType(0);
		UserManager.saveUserInfo(context, userInfo);
		RongImManager.login(context); // 链接融云
	}

	/**
	 * On success the parsed user is kept only in the userInfo field and the upload starts without
	 * a second progress dialog; on failure the message is shown and the dialog dismissed.
	 */
	private void login() {
		RequestParams params = new RequestParams();
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		params.put("mobile", phoneEdit.getText().toString());
		params.put("code", codeEdit.getText().toString());
		HttpClient client = new HttpClient(this);
		client.post(ApiUrls.getUrl("appnew_user/login"), params,
				new HttpClient.HttpCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							userInfo = JSON.parseObject(content,
									UserInfoBean.class);
							// 准备上传
							prepareUpload(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(int error, String msg) {
						showToast(msg);
						dismissProgressDialog();
					}

				});
	}

	/**
	 * Only posts the request and reports the outcome in a toast; the countdown is started by
	 * onClick, not here.
	 */
	private void sendCode() {
		RequestParams params = new RequestParams();
		params.put("codetype", 0);
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		params.put("mobile", phoneEdit.getText().toString());
		HttpClient client = new HttpClient(this);
		client.post(ApiUrls.getUrl("appnew_user/sendcode"), params,
				new HttpClient.HttpCallback() {

					@Override
					public void onSuccess(String content) {
						showToast("验证码发送成功");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int error, String msg) {
						showToast("验证码发送失败:" + msg);
					}

				});
	}

	/**
	 * 参数化图片参数
	 */
	private void putPicParams(RequestParams params) {
		// Joins non-null uploaded pictures with "|" and trims the trailing one, for example md5s
		// m1 and m2 give "m1|m2"; with no pictures both params are sent as empty strings.
		StringBuilder md5Builder = new StringBuilder();
		StringBuilder urlBuilder = new StringBuilder();
		if (uploadedPics != null) {
			for (int i = 0; i < uploadedPics.size(); i++) {
				HousePicBean bean = uploadedPics.get(i);
				if (bean != null) {
					md5Builder.append(bean.md5).append("|");
					urlBuilder.append(bean.picurl).append("|");
				}
			}
		}
		if (md5Builder.length() > 1)
			md5Builder.deleteCharAt(md5Builder.length() - 1);
		if (urlBuilder.length() > 1)
			urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		params.put("picmd5", md5Builder.toString());
		params.put("picurl", urlBuilder.toString());
	}

	/**
	 * Checks run in order and only the first failure is toasted; this path is used only when not
	 * logged in.
	 */
	private boolean validateForm() { // 验证表单
		boolean isValid = false;
		if (TextUtils.isEmpty(contactEdit.getText())) {
			showToast("请填写联系人");
		} else if (TextUtils.isEmpty(phoneEdit.getText())) {
			showToast("请填写手机号");
		} else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
			showToast("请填写正确的手机号");
		} else if (TextUtils.isEmpty(codeEdit.getText())) {
			showToast("请填写验证码");
		} else {
			isValid = true;
		}
		return isValid;
	}

	private boolean checkContact() {
		boolean isValid = true;
		if (TextUtils.isEmpty(contactEdit.getText())) {
			showToast("请填写联系人");
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_enter: // 进入房源管理
			if (isLoggedIn()) {
				if (checkContact())
					prepareUpload(true);
			} else {
				if (validateForm()) {
					login();
				}
			}
			break;
		case R.id.tv_get_code: // 发送验证码
			sendCode();
			// The countdown starts as soon as the request is posted, not on its success; while it
			// runs the button stays disabled, so no second message chain can start.
			countdown = 60;
			updateCountdown();
			break;
		default:
			break;
		}
	}

	private void updateGetCodeButton(boolean valid) {
		// Enabled only for a valid number with no countdown running; for example, a valid number
		// during the countdown still gets the gray, disabled look.
		getCodeText.setEnabled(valid && !codeCounting);
		getCodeText.setTextColor(getResources().getColor(
				valid && !codeCounting ? R.color.text_red : R.color.text_gray));
		getCodeText
				.setBackgroundResource(valid && !codeCounting ? R.drawable.shape_red_border
						: R.drawable.shape_gray_border);
	}

	/**
	 * Each call with a positive count posts one delayed message whose handler calls back here,
	 * making a one-second chain that ends when the count reaches 0.
	 */
	private void updateCountdown() {
		if (countdown > 0) {
			getCodeText.setText(countdown + "s后重新获取");
			handler.sendEmptyMessageDelayed(0, 1000);
			codeCounting = true;
		} else {
			getCodeText.setText("获取验证码");
			codeCounting = false;
		}
		updateGetCodeButton(StringUtils.isPhoneNumber(phoneEdit.getText()
				.toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses the field's current text rather than s; both refer to the same phone field.
		updateGetCodeButton(StringUtils.isPhoneNumber(phoneEdit.getText()
				.toString()));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler no longer updates views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
