/*
 * Collects contact details for a house listing and publishes it, or updates it when the passed
 * house already has an id. Without a logged-in user, submit sends the mobile and code to login,
 * helped by sendCode and a 60-second countdown on the get-code button; with one, it checks the
 * contact name and calls uploadPictures. Pictures with a local path go to uploadPicture, beginning
 * with the first, while those without one go out with the listing as joined md5 and url strings.
 * publishHouse builds its request from the house extra, the form and the delegation toggle, using
 * the token of userInfo when set and the global user otherwise.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.bean.HousePicBean;
import cn.com.dallavik.bean.UserInfoBean;
import cn.com.dallavik.login.LoginStatus;
import cn.com.dallavik.rongCloud.RongCloudManager;
import cn.com.dallavik.utils.ConfirmDialogHelper;
import cn.com.dallavik.utils.ImageUtil;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.StringUtils;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发房
 *
 */
public class HouseContactActivity extends TitleActivity implements TextWatcher {
	Context context;
	private EditText contactEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView getCodeView;
	private TextView tipsView;
	private TextView delegateView;
	private ToggleButton delegateToggle;
	ConfirmDialogHelper photoSelector;
	
	HouseBean house;
	private String cityCode;
	private List<HousePicBean> picList;
	/**
	 * uploadPictures hands the first element of this list to uploadPicture.
	 */
	LinkedList<HousePicBean> localPics;
	List<HousePicBean> remotePics;
	/**
	 * When set, this user's token is used by publishHouse and saveUserInfo persists it; when null,
	 * publishHouse falls back to MyApplication.userInfo.
	 */
	UserInfoBean userInfo;
	/**
	 * True while the countdown runs; it keeps the get-code button disabled even for a valid
	 * number.
	 */
	private boolean counting;
	int countdown;
	Handler countdownHandler = new CountdownHandler(this);
	//是否为修改
	boolean isUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = View.inflate(this, R.layout.activity_house_contact, null);
		addView(view);

		isListedClass("我要卖房");

		cityCode = getIntent().getStringExtra("cityCode");
		picList = (List<HousePicBean>) getIntent().getSerializableExtra("picList");
		house = (HouseBean) getIntent().getSerializableExtra("releaseHouseBean");
		// The house extra must be present; a non-empty id puts the screen in edit mode, which
		// locks the delegate toggle and can change the publish endpoint.
		if(StringUtils.isNotEmpty(house.id)){
			isUpdate = true;
		}
		
		initViews();
		bindListeners();
        photoSelector = new ConfirmDialogHelper(getSupportFragmentManager(), this);
	}

	private void initViews() {
		contactEdit = (EditText) findViewById(R.id.et_contact);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		delegateView = (TextView) findViewById(R.id.tv_delegate);
		delegateToggle = (ToggleButton) findViewById(R.id.toggle);

		// A logged-in user publishes with the account's mobile, so the phone field is locked and
		// the code fields are hidden.
		if (LoginStatus.isLoggedIn()) {
			phoneEdit.setText(MyApplication.userInfo.getMobile());
			phoneEdit.setEnabled(false);
			getCodeView.setVisibility(View.GONE);
			findViewById(R.id.layout_code).setVisibility(View.GONE);
			findViewById(R.id.line_code).setVisibility(View.GONE);
			findViewById(R.id.vertical_line).setVisibility(View.GONE);
		}
		
		showDelegateState(true);
		if(isUpdate){
			contactEdit.setText(house.username);
			//未委托
			if("1".equals(house.is_delegate)){
				delegateToggle.setChecked(false);
				showDelegateState(false);
			}
			delegateToggle.setEnabled(false);
		}
	}

	private void bindListeners() {
		findViewById(R.id.tv_enter).setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);

		delegateToggle.setOnCheckedChangeListener(new DelegateCheckListener(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_get_code:
			// The countdown starts as soon as the request is sent, not when it succeeds.
			sendCode();
			countdown = 60;
			updateCountdown();
			break;
		case R.id.tv_enter:
			// Logged-in users go straight to picture upload and publishing; others must first pass
			// checkLoginInput and log in.
			if (LoginStatus.isLoggedIn()) {
				//判断联系人
				if (checkContact()) {
					//上传图片
					uploadPictures(true);
				}
			} else {
				//判断登录内容
				if (checkLoginInput()) {
					login();
				}
			}
			break;
		default:
			break;
		}
	}

	private void updateGetCodeButton(boolean enable) {
		// The button is usable only for a valid mobile with no countdown running; its text colour
		// and border follow the same condition.
		getCodeView.setEnabled(enable && !counting);
		getCodeView.setTextColor(getResources().getColor(enable && !counting ? R.color.text_red : R.color.text_gray));
		getCodeView.setBackgroundResource(enable && !counting ? R.drawable.shape_red_border : R.drawable.shape_gray_border);
	}

	final void updateCountdown() {
		// Each value above zero shows the seconds left and posts message 0 to countdownHandler one
		// second later; at zero the label resets and counting clears. The button state is
		// recomputed in both cases because counting may have changed.
		if (countdown > 0) {
			getCodeView.setText(countdown + "s后重新获取");
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
			counting = true;
		} else {
			getCodeView.setText("获取验证码");
			counting = false;
		}
		//判断手机号
		updateGetCodeButton(StringUtils.isMobile(phoneEdit.getText().toString()));
	}

	/******TextWatcher************/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Only phoneEdit registers this watcher, so every edit of the number re-evaluates the get-code
	 * button.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//判断手机号
		updateGetCodeButton(StringUtils.isMobile(phoneEdit.getText().toString()));
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}
	

	/**
	 * 上传图片
	 * 
	 */
	private void uploadPictures(boolean isUserEvent) {
		// isUserEvent only decides whether the loading indicator appears; both lists are rebuilt
		// from picList on every call.
		if (isUserEvent) {
			showLoading();
		}
		//上传的图片
		localPics = new LinkedList<HousePicBean>();
		//无本地路径的图片
		remotePics = new ArrayList<HousePicBean>();
		for (int i = 0; i < picList.size(); i++) {
			// A non-empty path marks a picture still on the device; the rest are already uploaded,
			// and only their md5 and url are sent.
			if (!TextUtils.isEmpty(picList.get(i).path)) {
				localPics.add(picList.get(i));
			}else{
				remotePics.add(picList.get(i));
			}
		}
		// With nothing to upload, the listing is published straight away.
		if (localPics.size() == 0) {
			publishHouse();//发布房源
		} else {
			//上传图片
			uploadPicture(localPics.getFirst());
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPicture(final HousePicBean picBean) {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		try {
			// If preparing the file throws, the trace is printed and the request is still sent,
			// without a Filedata part.
			params.put("Filedata", ImageUtil.getUploadFile(picBean.path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpClient(context).doPost(ApiUrls.getUrl(ApiUrls.UPLOAD_PIC),params,new UploadPictureCallback(this));
	}

	/**
	 * 发布房源
	 */
	final void publishHouse() {
		RequestParams params = new RequestParams();
		String url = ApiUrls.PUBLISH_HOUSE;
		// Edits use the update endpoint with houseid, except when check_status is "4", which sends
		// the edit to the publish endpoint without houseid.
		if(isUpdate && !"4".equals(house.check_status)){
			url = ApiUrls.UPDATE_HOUSE;
			params.put("houseid", house.id);
		}
		params.put("citycode", MyApplication.cityCode);
		if(userInfo!=null){
			params.put("token", userInfo.getToken());
		}else{
			params.put("token", MyApplication.userInfo.getToken());
		}
		
		params.put("house_city", cityCode);
		params.put("propertype", "1");
		// 联系人
		params.put("username", contactEdit.getText().toString());
		// 手机号
		params.put("mobile", phoneEdit.getText().toString());

		params.put("buildingarea", house.buildingarea);
		params.put("price", house.price);
		params.put("communityname", house.communityname);
		params.put("sinaid", house.sinaid);
		params.put("model_room", house.model_room);
		params.put("model_hall", house.model_hall);
		params.put("model_toilet", house.model_toilet);
		// 朝向
		if (!TextUtils.isEmpty(house.direction)) {
			params.put("direction", house.direction);
		}
		// 装修
		if (!TextUtils.isEmpty(house.fitment)) {
			params.put("fitment", house.fitment);
		}
		// 所在层
		if (!TextUtils.isEmpty(house.floor)) {
			params.put("floor", house.floor);
		}
		if (!TextUtils.isEmpty(house.total_floor)) {
			params.put("total_floor", house.total_floor);
		}
		// Checked sends "0" and unchecked "1", the same codes initViews reads from is_delegate.
		if(delegateToggle.isChecked()){
			params.put("is_delegate", "0");//委托
		}else{
			params.put("is_delegate", "1");//不委托
		}
		putPicParams(params);
		new HttpClient(this).doPost(ApiUrls.getUrl(url),params,new PublishHouseCallback(this));
	}

	private void showDelegateState(boolean check) {
		if (check) {
			delegateView.setText("已开启");
			tipsView.setText("1.最多委托3位专业经纪人，免除骚扰；\n2.经纪人帮您找买家，成交迅速，卖房更省心。");
		} else {
			delegateView.setText("已关闭");
			tipsView.setText("买家会通过电话或在线聊天与您咨询。交易过程中请您务必保持警惕， 如有意外示例平台不承担任何责任。");
		}
	}
	

	final void saveUserInfo() {
		// userInfo must be set before this runs. Its fields are stored in prefs with loginType 0,
		// also set on the object, which then becomes MyApplication.userInfo before the RongCloud
		// connection is opened.
		PrefsUtil.putString(context, "token", userInfo.getToken());
		PrefsUtil.putString(context, "mobile", userInfo.getMobile());
		PrefsUtil.putString(context, "username", userInfo.getUsername());
		PrefsUtil.putString(context, "headurl", userInfo.getHeadurl());
		PrefsUtil.putString(context, "IMtoken", userInfo.getIMtoken());
		PrefsUtil.putString(context, "gender", userInfo.getGender());
		PrefsUtil.putInt(context, "loginType",0);
		userInfo.setLoginType(0);
		MyApplication.userInfo = userInfo;
		//连接融云
		RongCloudManager.connect(context);
	}
	
	/**
	 * 登录
	 */
	private void login() {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		params.put("mobile", phoneEdit.getText().toString());
		// Login sends the mobile and the code typed into codeEdit; the contact name is not part of
		// it.
		params.put("code", codeEdit.getText().toString());
		new HttpClient(this).doPost(ApiUrls.getUrl("appnew_user/login"),params,new LoginCallback(this));
	}
	
	/**
	 * 发送验证码
	 */
	private void sendCode() {
		RequestParams params = new RequestParams();
		// Requests a code of type 0 for the number in phoneEdit.
		params.put("codetype", 0);
		params.put("citycode", MyApplication.cityCode);
		params.put("mobile", phoneEdit.getText().toString());
		new HttpClient(this).doPost(ApiUrls.getUrl("appnew_user/sendcode"),params,new SendCodeCallback(this));
	}
	
	/**
	 * 图片参数
	 */
	private void putPicParams(RequestParams params) {
		StringBuilder md5List = new StringBuilder();
		StringBuilder picUrls = new StringBuilder();
		// Each remote picture appends its md5 and url followed by "|", and the trailing one is
		// removed, so pictures a and b give "a|b"; with none, both fields are sent as empty
		// strings.
		if (remotePics != null) {
			for (int i = 0; i < remotePics.size(); i++) {
				HousePicBean picBean = remotePics.get(i);
				if (picBean != null) {
					md5List.append(picBean.md5).append("|");
					picUrls.append(picBean.picurl).append("|");
				}
			}
		}
		if (md5List.length() > 1) {
			md5List.deleteCharAt(md5List.length() - 1);
		}
		if (picUrls.length() > 1) {
			picUrls.deleteCharAt(picUrls.length() - 1);
		}
		params.put("picmd5", md5List.toString());
		params.put("picurl", picUrls.toString());
	}
	
	/**
	 * 检查登录内容
	 * @return
	 */
	private boolean checkLoginInput() {
		// Checks run in order: contact, phone present, phone format, code; the first failure shows
		// its toast and returns false.
		if (TextUtils.isEmpty(contactEdit.getText())) {
			showToast("请填写联系人");
			return false;
		} else if (TextUtils.isEmpty(phoneEdit.getText())) {
			showToast("请填写手机号");
			return false;
		} else if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
			showToast("请填写正确的手机号");
			return false;
		} else if (TextUtils.isEmpty(codeEdit.getText())) {
			showToast("请填写验证码");
			return false;
		}
		return true;
	}

	/**
	 * 判断联系人是否为空
	 * @return
	 */
	private boolean checkContact() {
		if (TextUtils.isEmpty(contactEdit.getText())) {
			showToast("请填写联系人");
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clearing pending messages stops countdown ticks from reaching this activity after it is
		// destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
