/*
 * Shows and edits the signed-in user's profile: avatar, masked phone, real name, gender, birthday,
 * address and account bindings. Setup requests the profile (request 1003) and the region table
 * (request 1007), and onResponse routes every server reply by request id. Edits go out through
 * LoginStatus.updateUserInfo with arrays from buildUserParams. That reply is handled as 1002,
 * which redraws the labels from the shared fields realName, genderName, birthdayValue and
 * addressValue. Avatar changes run camera or gallery, then crop, then a Base64 upload (reply
 * 1005), and the returned URL is saved back with another profile update.
 */
package cn.com.dallavik.personalcenter.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.login.BindListActivity;
import cn.com.dallavik.login.LoginStatus;
import cn.com.dallavik.personalcenter.bean.CityChaild;
import cn.com.dallavik.personalcenter.bean.CityHome;
import cn.com.dallavik.personalcenter.bean.UserDetailInfoBean;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.AddressPickerDialog;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.ActionSheetDialog;
import cn.com.dallavik.views.BirthdayPickerDialog;
import cn.com.dallavik.views.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//个人信息
public class PersonalInformationActivity extends TitleActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, LoginStatus.LoginCallback{

	private RelativeLayout headLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout addressLayout;

	private RelativeLayout logoutLayout;
	private RelativeLayout bindLayout;
	private TextView mobileText;
	private TextView nameText;
	private TextView sexText;
	private TextView birthdayText;
	private TextView addressText;

	private ImageView headImage;
	private ImageView mobileBindIcon;
	private ImageView weiboBindIcon;
	private ImageView wechatBindIcon;

	// 生日选择
	private BirthdayPickerDialog birthdayDialog;
	/**
	 * Picker date parts: onClick fills them with a 0-based month for the dialog, while onDateSet
	 * stores a 1-based month.
	 */
	private int pickYear;
	private int pickMonth;
	private int pickDay;

	// 城市选择
	String province, districtValue, cityCode;
	/**
	 * Parsed profile from the 1003 reply; stays null until that reply arrives, so every reader
	 * checks it first.
	 */
	private UserDetailInfoBean userInfo;

	ActionSheetDialog photoDialog;
	Uri photoUri;
	/**
	 * One cache file serves three steps: the camera result is read from it, crop writes its output
	 * to it, and the crop handler decodes it when no bitmap comes back.
	 */
	private String photoPath;		//头像路径
	String[] provinceItems;			
	String[] cityItems;
	String[] districtItems;
	AddressPickerDialog addressDialog;

	String birthdayValue;
	
	/**
	 * Static so the static buildUserParams can read them through fillGenderAndName; genderName
	 * holds the display text 男, 女 or 保密, not the server code.
	 */
	static String genderName;
	static String realName;
	
	/**
	 * Kept apart from the other request codes used here (1, 2, 3 and 8) so the bind result is told
	 * apart in onActivityResult.
	 */
	private final int bindRequestCode = 101;
	
	String addressValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layoutView = View.inflate(getApplicationContext(), R.layout.personal_information_layout, null);
		addView(layoutView);
		init(layoutView);
		isListedClass("个人信息");
		initPhotoPicker();
	}

	public void init(View v) {
		headLayout = (RelativeLayout) v.findViewById(R.id.personal_item_headview_layout); // 点击上传图像
		headLayout.setOnClickListener(this);
		mobileLayout = (RelativeLayout) v.findViewById(R.id.personal_item_mobile_layout);
		mobileLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) v.findViewById(R.id.personal_item_name_layout); // 真实姓名
		nameLayout.setOnClickListener(this);
		sexLayout = (RelativeLayout) v.findViewById(R.id.personal_item_sex_layout); // 性别
		sexLayout.setOnClickListener(this);
		birthdayLayout = (RelativeLayout) v.findViewById(R.id.personal_item_birthday_layout); // 生日
		birthdayLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) v.findViewById(R.id.personal_item_address_layout); // 地址
		addressLayout.setOnClickListener(this);
		bindLayout = (RelativeLayout) v.findViewById(R.id.personal_item_bind_layout);		//绑定管理
		bindLayout.setOnClickListener(this);
		logoutLayout = (RelativeLayout) v.findViewById(R.id.personal_item_logout_layout);	//退出登录
		logoutLayout.setOnClickListener(this);

		mobileText = (TextView) v.findViewById(R.id.personal_item_mobile_right_tv);
		nameText = (TextView) v.findViewById(R.id.personal_item_name_right_tv);
		sexText = (TextView) v.findViewById(R.id.personal_item_sex_right_tv);
		birthdayText = (TextView) v.findViewById(R.id.personal_item_birthday_right_tv);
		addressText = (TextView) v.findViewById(R.id.personal_item_address_right_tv);
		headImage = (ImageView) v.findViewById(R.id.personal_item_headimg);
		
		mobileBindIcon = (ImageView) v.findViewById(R.id.iv_bind_mobile);
		weiboBindIcon = (ImageView) v.findViewById(R.id.iv_bind_weibo);
		wechatBindIcon = (ImageView) v.findViewById(R.id.iv_bind_wechat);
		
		// The reply arrives later as request 1003 in onResponse, which fills userInfo and the
		// labels.
		LoginStatus.requestUserInfo(this, MyApplication.userInfo.getMobile(), MyApplication.userInfo.getToken(), this);// 获取用户信息
		// Captures the layout's initial label text so the 1002 redraw has values even before the
		// profile reply overwrites them.
		realName = nameText.getText().toString();
		genderName = sexText.getText().toString();
		birthdayValue = birthdayText.getText().toString();
		addressValue = addressText.getText().toString();
		
		// 按上次记录的时间拉取地址数据
		String time = PrefsUtil.getString(this, "ltime");
		// Sends "0" when no timestamp has been saved yet; the 1007 handler stores the server's
		// time under "ltime" for the next request.
		LoginStatus.requestCityCode(this, TextUtils.isEmpty(time) ? "0" : time, this);
 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// RESULT_OK lets the caller know it may need to refresh its profile display.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.personal_item_headview_layout:
			 photoDialog.show();
			break;
		case R.id.personal_item_name_layout: 
			Intent intent = new Intent(this, PersonalRenameActivity.class);
			
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getRealname())) {
				intent.putExtra("name", userInfo.getRealname());
			}
			
			// Request code 3 returns the edited name in the "rename" extra, handled in
			// onActivityResult.
			startActivityForResult(intent, 3);
			break;
		case R.id.personal_item_sex_layout:
			ActionSheetDialog nameDialog = new ActionSheetDialog(this);
			nameDialog.addItem("男", new MaleOptionListener(this, nameDialog));
			nameDialog.addItem("女", new FemaleOptionListener(this, nameDialog));
			nameDialog.addItem("保密", new SecretOptionListener(this, nameDialog));
			nameDialog.show();
			break;
		case R.id.personal_item_birthday_layout:
			// The dialog is built once and reused, so its starting date comes only from the first
			// tap.
			if (birthdayDialog == null) {
				Calendar c = Calendar.getInstance();
				if (userInfo != null && !TextUtils.isEmpty(userInfo.getBirthday())) {
					// Birthday is stored as yyyyMMdd; the month has 1 subtracted because
					// DatePicker months are 0-based, e.g. "19900105" gives 1990, 0, 5.
					pickYear = Integer.parseInt(userInfo.getBirthday().substring(0, 4));
					pickMonth = Integer.parseInt(userInfo.getBirthday().substring(4, 6)) - 1;
					pickDay = Integer.parseInt(userInfo.getBirthday().substring(6));
				} else {
					pickYear = c.get(Calendar.YEAR);
					pickMonth = c.get(Calendar.MONTH);
					pickDay = c.get(Calendar.DAY_OF_MONTH);
				}
				birthdayDialog = new BirthdayPickerDialog(this, R.style.DatePicker, this, pickYear, pickMonth, pickDay);
			}
			birthdayDialog.show();
			break;
		case R.id.personal_item_address_layout:
			if (provinceList.isEmpty()) {
				break;
			}
			loadAddressItems(1, 0);
			// Level 1 with position 0 preloads the cities and districts of the first province so
			// the picker opens on a full column set. The picker is not opened until the address
			// data has loaded.
			provinceItems = (String[]) provinceList.toArray(new String[provinceList.size()]);
			addressDialog = new AddressPickerDialog(this, provinceItems, cityItems, districtItems, v.getId(), new AddressSelectListener(this));
			addressDialog.show();
			break;

		case R.id.personal_item_bind_layout:
			Intent it = new Intent(this, BindListActivity.class);
			if (userInfo != null){
				if (userInfo.bindlist != null) {
					it.putExtra("bindlist", (Serializable) userInfo.bindlist);
				}
				it.putExtra("mobile", userInfo.getPhone());
			}
			startActivityForResult(it, bindRequestCode);
			break;
		case R.id.personal_item_logout_layout:
			MobclickAgent.onEvent(this, "Myinfo_quit_tap");
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage("退出后不会删除任何历史数据，下次登录依然可以使用本账号。");
			confirmDialog.setNegativeButton("取消", new CancelLogoutListener(this, confirmDialog));
			confirmDialog.setPositiveButton("确定", new ConfirmLogoutListener(this));
			confirmDialog.showDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(String s, int requestId) {
		// Runs before the switch, so the chat profile is refreshed with the current name and
		// avatar on every reply, whatever its id.
		RongCloudHelper.getInstance().refreshUserInfo(MyApplication.userInfo.getUsername(), MyApplication.userInfo.getHeadurl());

		switch (requestId) {
		case 1002://修改个人信息后刷新文本
			// Shows the placeholder 请选择 when no real name is set.
			if (TextUtils.isEmpty(realName)) {
				nameText.setText("请选择");
			}else{
				nameText.setText(realName);
			}
			birthdayText.setText(birthdayValue);
			if(!TextUtils.isEmpty(province)) {
				addressText.setText(addressValue);
			}
			sexText.setText(genderName);
			break;
		case 1003://获取用户信息
			// The avatar URL is saved to prefs even when empty, but the app-wide user object is
			// only updated when the URL is non-empty.
			userInfo = JSON.parseObject(s, UserDetailInfoBean.class);
			if (!TextUtils.isEmpty(userInfo.getHeadurl())) {
				MyApplication.userInfo.setHeadurl(userInfo.getHeadurl());
			}
			PrefsUtil.putString(this, "headurl", userInfo.getHeadurl());
			ImageLoader2.with(this).displayImage(userInfo.getHeadurl(), headImage, R.mipmap.me_head_icon);
			if (!TextUtils.isEmpty(userInfo.getPhone())) {
				mobileLayout.setVisibility(View.VISIBLE);
				String mobile = userInfo.getPhone();
				// The middle four digits are masked, e.g. 13812345678 shows as 138****5678.
				// A number shorter than 7 characters is shown unmasked.
				mobileText.setText(mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7));
			} else {
				mobileLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(userInfo.getRealname())) {
				realName = userInfo.getRealname();
				nameText.setText(realName);
			}
			if (!TextUtils.isEmpty(userInfo.getGender())) {
				// Maps the server's gender code to display text; an unknown code leaves genderName
				// as it was and still redraws it.
				switch (userInfo.getGender()) {
				case "0":
					genderName = "保密";
					break;
				case "1":
					genderName = "男";
					break;
				case "2":
					genderName = "女";
					break;

				default:
					break;
				}
				sexText.setText(genderName);
			}
			if (!TextUtils.isEmpty(userInfo.getBirthday())) {
				birthdayValue = userInfo.getBirthday();
				// Inserts Chinese date units, e.g. "19900105" becomes "1990年01月05日".
				birthdayValue = birthdayValue.substring(0, 4) + "年" + birthdayValue.substring(4, 6) + "月" + birthdayValue.substring(6) + "日";
				birthdayText.setText(birthdayValue);
			}
			 if (!TextUtils.isEmpty(userInfo.getProvince())) {
				 addressValue = userInfo.getProvince()+" "+userInfo.getCitycode()+" "+userInfo.getDistrict();
				 addressText.setText(addressValue);
			}
			initViews();
			break;
		case 1005://头像
			// The upload reply carries the new image URL in "furl". It must be stored on
			// MyApplication.userInfo before buildUserParams runs, because index 1 (headurl) of the
			// array is always taken from there; a "headurl" key argument does not reach that slot.
			String furl = JSON.parseObject(s).getString("furl");
			MyApplication.userInfo.setHeadurl(furl);
			ImageLoader2.with(this).displayImage(MyApplication.userInfo.getHeadurl(), headImage, R.mipmap.me_head_icon);
			
			LoginStatus.updateUserInfo(this, this, buildUserParams("headurl", furl));
			break;
		case 1007://地址数据
			CityHome h = JSON.parseObject(s, CityHome.class);
			// A usable reply has both a timestamp and non-empty data; it is cached raw under
			// "result_data". Otherwise the previously cached JSON is parsed instead.
			if (!TextUtils.isEmpty(h.getTime()) && (h.getData() != null && h.getData().size() != 0)) {
				h = JSON.parseObject(s, CityHome.class);
				PrefsUtil.putString(this, "ltime", h.getTime() + "");
				PrefsUtil.putString(this, "result_data", s);
			} else {
				h = JSON.parseObject(PrefsUtil.getString(this, "result_data"), CityHome.class);
			}
			if (h.getData() != null) {
				// Data is one map: key "province" lists provinces, and each province or city code
				// keys its children. Entries are stored as "name&code" strings, and those strings
				// key cityMap and districtMap.
				List<CityChaild> provinceBeans = h.getData().get("province");
				for (CityChaild provinceBean : provinceBeans) {// 省份数据
					provinceList.add(provinceBean.getName() + "&" + provinceBean.getCode());

					List<CityChaild> cities = h.getData().get(provinceBean.getCode());
					ArrayList<String> cityList1 = new ArrayList<>();
					for (CityChaild cityBean : cities) {// 地级市
						cityList1.add(cityBean.getName() + "&" + cityBean.getCode());
						
						List<CityChaild> districts = h.getData().get(cityBean.getCode());
						ArrayList<String> districtList1 = new ArrayList<>();
						// A city without districts gets no districtMap entry; loadAddressItems
						// then falls back to a single empty item.
						if(districts != null) {
							for (CityChaild districtBean : districts) {// 县级市
								districtList1.add(districtBean.getName() + "&" + districtBean.getCode());
							}
							districtMap.put(cityBean.getName() + "&" + cityBean.getCode(), districtList1);
						}
					}
					cityMap.put(provinceBean.getName() + "&" + provinceBean.getCode(), cityList1);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Bind icons: weibo and wechat start gray and are coloured for each bindlist entry with
	 * third_source "2" or "3". The mobile icon follows whether a phone exists. The current login
	 * type (0, 2 or 3) then forces its own icon coloured.
	 */
	private void initViews() {
		if (userInfo.bindlist != null) {
			weiboBindIcon.setBackgroundResource(R.mipmap.bind_weibo_gray);
			wechatBindIcon.setBackgroundResource(R.mipmap.bind_wechat_gray);
			for (int i = 0; i < userInfo.bindlist.size(); i ++ ){
				UserDetailInfoBean tempBean = userInfo.bindlist.get(i);
				if ("2".equals(tempBean.third_source)) {
					weiboBindIcon.setBackgroundResource(R.mipmap.bind_weibo);
				}else if ("3".equals(tempBean.third_source)) {
					wechatBindIcon.setBackgroundResource(R.mipmap.bind_wechat);
				}
			}
		}
		
		if (!TextUtils.isEmpty(userInfo.getPhone())) {
			mobileBindIcon.setBackgroundResource(R.mipmap.bind_mobile);
		}else {
			mobileBindIcon.setBackgroundResource(R.mipmap.bind_mobile_gray);
		}
		switch (MyApplication.userInfo.getLoginType()) {
		case 0:
			findViewById(R.id.iv_bind_mobile).setBackgroundResource(R.mipmap.bind_mobile);
			break;
		case 2:
			findViewById(R.id.iv_bind_weibo).setBackgroundResource(R.mipmap.bind_weibo);
			break;
		case 3:
			findViewById(R.id.iv_bind_wechat).setBackgroundResource(R.mipmap.bind_wechat);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId) {
		// Shows a loading indicator only for the profile request; onError hides it for any
		// request.
		if (requestId == 1003) {
			showLoading2();
		}
	}

	@Override
	public void onError(int requestId) {
		hideLoading();
	}

	@Override
	public void onFailure(int requestId, String message, int status) {
	}

	/**
	 * Builds the avatar source sheet once; its two options start the camera and gallery flows that
	 * come back to onActivityResult as requests 1 and 2.
	 */
	private void initPhotoPicker() {
		photoDialog = new ActionSheetDialog(this);
		photoPath = MyApplication.getPhotoCacheDir() + "image.jpg";
		photoUri = Uri.fromFile(new File(photoPath));
		photoDialog.addItem("拍照", new TakePhotoListener(this));
		photoDialog.addItem("从相册选取", new PickPhotoListener(this));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the camera: the shot in photoPath is sent to crop, whose result returns as
		// request 8.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				startCrop(Uri.fromFile(new File(photoPath)), 8);
			}
		} else if (requestCode == 2) {	//相册
			if (RESULT_OK == resultCode) {
				if(data == null) {
					return;
				}
				
				// 图片所在的位置
				Uri originalUri = data.getData();
				if(originalUri == null) {
					return;
				}
				// 只支持jpg,jpeg,png,gif
				if(isSupportedImage(this, originalUri.toString())) {
					// KitKat 及以上的相册返回 document uri，需要查询真实路径
					final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
					String path = "";
					
					Cursor mCursor = null;
					try {
						// A document URI id looks like "type:number"; the part after the colon is
						// the MediaStore _ID, used to look up the file path in the DATA column.
						if (isKitKat && DocumentsContract.isDocumentUri(this, originalUri)) {
							String wholeID = DocumentsContract.getDocumentId(originalUri);
							String[] split = wholeID.split(":");
							String id = split[1];
							String[] columns = { MediaStore.Images.Media.DATA };
							String sel = MediaStore.Images.Media._ID + "=?";
							
							mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, sel, new String[] { id },null);
							int columnIndex = mCursor.getColumnIndex(columns[0]);
							if (mCursor != null && mCursor.moveToFirst()) {
								path = mCursor.getString(columnIndex);
							}
							
						} else {
							path = getPathFromUri(originalUri);
						}
						
					} catch (Exception e) {
						// Any failure in the document lookup falls back to the generic path
						// resolver.
						path = getPathFromUri(originalUri);
					} finally {
						if (mCursor != null)
							mCursor.close();
					}
					
					Uri resuestUri = Uri.fromFile(new File(path));
					startCrop(resuestUri, 8);
				}
				
			}
		} else if (requestCode == 8) {
			// -1 is RESULT_OK. The cropped bitmap comes from the "data" extra (startCrop asks for
			// return-data) or else is decoded from photoPath.
			if (-1 == resultCode) {
				Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(photoPath);
				}
				if (bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					// Re-encodes as JPEG at quality 80 and Base64 so it can be sent as text; the
					// reply comes back as request 1005.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					String file = "";
					try {
						file = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					LoginStatus.uploadHeadImage(this, file, "jpg", this);// 上传头像
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}

			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// Updates the label only; the name is sent to the server by the rename screen or a
				// later update, not here.
				realName = data.getStringExtra("rename");
				if (TextUtils.isEmpty(realName)){
					nameText.setText("请选择");
				}else {
					nameText.setText(realName);
				}
				 
			}
		} else if (requestCode == bindRequestCode && resultCode == RESULT_OK) {
			//更新绑定数据
			LoginStatus.requestUserInfo(this, MyApplication.userInfo.getMobile(), MyApplication.userInfo.getToken(), this);// 获取用户信息
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 *            文件路径
	 */
	private void startCrop(Uri uri, int result) {
		// Asks the system crop activity for a square 320x320 JPEG written to photoPath and also
		// returned in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", true);// 若为false则表示不进行缩放
		intent.putExtra("output", Uri.fromFile(new File(photoPath)));// 输出的图片uri

		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, result);
	}

	/**
	 * Returns the smaller of the two truncated width/height ratios to the target size, e.g.
	 * 1000x800 with size 320 gives ratios 3.125 and 2.5, so 2. Returns 1 when size is not positive
	 * or the image already fits.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int size) {
		int old_h = options.outHeight;
		int old_w = options.outWidth;
		float scalW = (float) old_w / size;
		float scalH = (float) old_h / size;
		int sample_size = (size > 0 && (old_h > size || old_w > size)) ? (scalW > scalH ? (int) scalH : (int) scalW) : 1;
		return sample_size;
	}

	/**
	 * Alternative crop path through the in-app crop screen; it reuses request code 8, so its
	 * result goes through the same upload branch.
	 */
	private void openCropPage(String rPath) {
		Intent intent = new Intent(this, MCCropPictureActivity.class);
		intent.putExtra("img_path", rPath);
		startActivityForResult(intent, 8);
	}
	

	
	/**
	 * Prefers the provider's DISPLAY_NAME and falls back to the raw URI string when there is no
	 * cursor or column. The name is matched case-insensitively against the accepted image endings.
	 */
	public static boolean isSupportedImage(Context context, String uri) {
		if(uri == null || uri.isEmpty()) {
			return false;
		}
		
		String file = null;
		Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			if (idx != -1) {
				file = cursor.getString(idx);
			} else {
				file = uri;
			}
			cursor.close();
		} else {
			file = uri;
		}

		if (TextUtils.isEmpty(file)) {
			return false;
		}
		file = file.toLowerCase();
		return (file.endsWith(".jpg") || file.endsWith(".gif") || file.endsWith("png") || file.endsWith(".jpeg"));
	}
	/**
	 * file: URIs give their path directly; other URIs are queried for the DATA column. Returns ""
	 * when nothing is found or the query throws.
	 */
	private String getPathFromUri(Uri uri) {
		String mUrl = "";
		if (uri != null && uri.getScheme().equals("file")) {
			mUrl = uri.getPath();
			return mUrl;
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (idx != -1) {
					mUrl = cursor.getString(idx);
				}

				cursor.close();
			}

			return mUrl;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mUrl;
	}

	/**
	 * Converts the EXIF orientation tag into clockwise degrees (0, 90, 180 or 270); normal,
	 * unknown or unreadable files give 0.
	 */
	public static int readExifRotation(String src) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(src);
			int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (result) {
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return rotate;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.pickYear = year;
		this.pickMonth = monthOfYear+1;
		this.pickDay = dayOfMonth;
		// Zero-pads month and day for the yyyyMMdd upload while the display string keeps them
		// unpadded, e.g. 1990, month 0, day 5 uploads "19900105" and shows "1990年1月5日" once the
		// 1002 reply redraws the label.
		String month = pickMonth+"";
		if(pickMonth<10) {
			month = "0"+pickMonth;
		}
		String day = pickDay+"";
		if(pickDay<10) {
			day = "0"+pickDay;
		}
		birthdayValue = pickYear + "年" +pickMonth+"月"+pickDay+"日";
		LoginStatus.updateUserInfo(this, this, buildUserParams("birthday", pickYear+month+day));
	}

	/**
	 * Fills the 12-slot array in the server's field order. Slots 0-2 always come from the
	 * signed-in user. Realname and gender keep the current values unless overridden by key0, and
	 * every other unmatched slot is "". E.g. key0 "birthday" sets slot 9 and blanks slots 4, 6-8,
	 * 10 and 11.
	 */
	public static String[] buildUserParams(String key0, String val0) {
		String[] keyIndex = new String[] { "mobile", "headurl", "token", "realname", "username", "gender", "province", "city", "district", "birthday", "email", "qq" };
		String[] values = new String[keyIndex.length];
		fillGenderAndName(values);
		for (int i = 0; i < keyIndex.length; i++) {
			if (i < 3) {
				values[0] = MyApplication.userInfo.getMobile();
				values[1] = MyApplication.userInfo.getHeadurl();
				values[2] = MyApplication.userInfo.getToken();
			} else {
				if(keyIndex[i].equals(key0)) {
					values[i] = val0;
				}
				else if( i != 3 && i != 5 ){
					values[i] = "";
				}
			}

		}
		return values;
	}
	
	/**
	 * Turns the display gender back into the server code: 男 gives 1, 女 gives 2, anything else,
	 * including null, gives 0.
	 */
	private static void fillGenderAndName(String[] values) {
	     values[3] = realName;
	     if ("男".equals(genderName)) {
	            values[5] = "1";
	        }else if ("女".equals(genderName)) {
	        	values[5] = "2";
			}else {
				values[5] = "0";
			}
	}

	/**
	 * Same layout as the single-key version, but up to three fields are set at once; key0 wins
	 * over key1 and key2 when names repeat.
	 */
	public static String[] buildUserParams(String key0, String val0, String key1, String val1, String key2, String val2) {
		String[] keyIndex = new String[] { "mobile", "headurl", "token", "realname", "username", "gender", "province", "city", "district", "birthday", "email", "qq" };
		String[] values = new String[keyIndex.length];
		fillGenderAndName(values);
		for (int i = 0; i < keyIndex.length; i++) {
			if (i < 3) {
				values[0] = MyApplication.userInfo.getMobile();
				values[1] = MyApplication.userInfo.getHeadurl();
				values[2] = MyApplication.userInfo.getToken();
			} else {
				if (keyIndex[i].equals(key0)) {
					values[i] = val0;
				} else if (keyIndex[i].equals(key1)) {
					values[i] = val1;
				} else if (keyIndex[i].equals(key2)) {
					values[i] = val2;
				}
				else if( i != 3 && i != 5 ){
					values[i] = "";
				}
			}
		}

		return values;
	}

	/**
	 * Address picker source data, filled by the 1007 reply; province entries are "name&code"
	 * strings.
	 */
	ArrayList<String> provinceList = new ArrayList<>();
	ArrayList<String> cityList = new ArrayList<>();
	ArrayList<String> districtList = new ArrayList<>();
	
	/**
	 * cityMap maps a province entry to its city list, and districtMap maps a city entry to its
	 * district list.
	 */
	Map cityMap = new HashMap();
	Map districtMap = new HashMap();
	

	/**
	 * Level 1 takes a province index and loads its cities plus the districts of its first city.
	 * Level 2 takes an index into the current cityItems, so a level 1 call must come first.
	 * Missing lists become a single "" item so picker columns are never empty, and other levels
	 * change nothing.
	 */
	public void loadAddressItems(int level, int pos) {
		if (level == 1) {
			String province = provinceList.get(pos);
			ArrayList<String> cityList = (ArrayList<String>) cityMap.get(province);
			if (cityList != null) {
				cityItems = new String[cityList.size()];
				cityList.toArray(cityItems);
			} else {
				cityItems = new String[] { "" };
			}

			String city = cityItems[0];
			ArrayList<String> districtList = (ArrayList<String>) districtMap.get(city);
			if (districtList != null) {
				districtItems = new String[districtList.size()];
				districtList.toArray(districtItems);
			} else {
				districtItems = new String[] { "" };
			}

		} else if (level == 2) {
			String city = cityItems[pos];

			ArrayList<String> districtList = (ArrayList<String>) districtMap.get(city);
			if (districtList != null) {
				districtItems = new String[districtList.size()];
				districtList.toArray(districtItems);
			} else {
				districtItems = new String[] { "" };
			}

		}

	}



	
}
