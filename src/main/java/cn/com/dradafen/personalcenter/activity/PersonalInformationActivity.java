/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, birthday, address and
 * account bindings, plus logout and account deletion. init wires each row to onClick, then
 * requests the city tree through loadCityData and the profile through loadUserInfo, whose callback
 * fills userInfo and the row labels. Edits change shared fields (realName, gender, birthdayText,
 * addressText, province) and go through uploadProfile, which always adds the current name and
 * gender and rewrites the labels only when the server accepts. Avatar changes go from camera or
 * gallery to a crop activity and then to uploadAvatar, each step routed through onActivityResult
 * by request code. The address picker reads provinceNames, cityMap and districtMap, so it opens
 * only after the city data has arrived.
 */
package cn.com.dradafen.personalcenter.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.login.BindListActivity;
import cn.com.dradafen.personalcenter.bean.CityChaild;
import cn.com.dradafen.personalcenter.bean.CityHome;
import cn.com.dradafen.personalcenter.bean.UserDetailInfoBean;
import cn.com.dradafen.utils.OptionPickerDialog;
import cn.com.dradafen.utils.HouseFavoriteApi;
import cn.com.dradafen.utils.PrefsUtils;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.CommentEvents.LoginEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.views.ActionSheetDialog;
import cn.com.dradafen.views.BirthdayPickerDialog;
import cn.com.dradafen.views.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalInformationActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Rebuilt on every address tap; onWheelChanged pushes the refreshed cities and districts
	 * arrays into it.
	 */
	OptionPickerDialog addressPicker;

	private RelativeLayout headViewLayout, mobileLayout, nameLayout,
			sexLayout, birthdayLayout, addressLayout, logoutLayout,
			bindLayout, logoutAccountLayout;
	private TextView mobileRightTv, nameRightTv, sexRightTv, birthdayRightTv,
			addressRightTv;
	private ImageView headImg, bindMobileIv, bindWeiboIv, bindWechatIv;

	private BirthdayPickerDialog birthdayDialog;

	/**
	 * Before the dialog exists, birthMonth is zero-based as Calendar and DatePicker expect;
	 * onDateSet stores it one-based for formatting.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	/**
	 * Display names from the last confirmed address pick. uploadProfile's success handler rewrites
	 * the address label only when province is non-empty, and loadUserInfo never sets province.
	 */
	private String province;
	private String city;
	private String district;
	private String realName;
	private String gender;
	/**
	 * Last profile parsed by loadUserInfo; it stays null until that request succeeds, so click
	 * handlers check for null before reading it.
	 */
	private UserDetailInfoBean userInfo;
	private ActionSheetDialog photoDialog;
	/**
	 * photoUri and photoPath name one cache file, set in initPhotoDialog, that is shared by the
	 * camera output, the crop input and the crop output.
	 */
	private Uri photoUri;
	private String photoPath;

	/**
	 * Current city and district options for the picker, rebuilt by loadRegionList. Each entry has
	 * the form "name&code", and a lookup that misses yields a single empty string.
	 */
	String[] cities, districts;
	/**
	 * Request code for BindListActivity. The other request codes are literal numbers: 1 camera, 2
	 * gallery, 3 rename, 8 crop.
	 */
	private final int bindRequestCode = 101;
	ArrayList<String> provinceNames = new ArrayList<>(); // 省 name&code
	ArrayList<String> cityNames = new ArrayList<>(); // 市
	ArrayList<String> districtNames = new ArrayList<>(); // 区
	/**
	 * Keys and entries all use the "name&code" form, so a province named A with code 01 is keyed
	 * as "A&01". loadRegionList looks up lists by those exact strings.
	 */
	Map cityMap = new HashMap(); // 省 name&code -> 市列表
	Map districtMap = new HashMap(); // 市 name&code -> 区列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is inflated and added into the TitleActivity frame before init looks up its
		// rows.
		View contextView = View.inflate(this,
				R.layout.personal_information_layout, null);
		addView(contextView);
		init(contextView);
		setTitleText("个人信息");
		// photoDialog must exist before the avatar row is tapped, because onClick shows it without
		// a null check.
		initPhotoDialog();
	}

	public void init(View contentView) {
		headViewLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_headview_layout);
		headViewLayout.setOnClickListener(this);

		mobileLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_mobile_layout);
		mobileLayout.setOnClickListener(this);

		nameLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_name_layout);
		nameLayout.setOnClickListener(this);

		sexLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_sex_layout);
		sexLayout.setOnClickListener(this);

		birthdayLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_birthday_layout);
		birthdayLayout.setOnClickListener(this);

		addressLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_address_layout);
		addressLayout.setOnClickListener(this);

		bindLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_bind_layout);
		bindLayout.setOnClickListener(this);

		logoutLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_item_logout_layout);
		logoutLayout.setOnClickListener(this);

		mobileRightTv = (TextView) contentView
				.findViewById(R.id.personal_item_mobile_right_tv);
		nameRightTv = (TextView) contentView
				.findViewById(R.id.personal_item_name_right_tv);
		sexRightTv = (TextView) contentView
				.findViewById(R.id.personal_item_sex_right_tv);
		birthdayRightTv = (TextView) contentView
				.findViewById(R.id.personal_item_birthday_right_tv);
		addressRightTv = (TextView) contentView
				.findViewById(R.id.personal_item_address_right_tv);

		headImg = (ImageView) contentView
				.findViewById(R.id.personal_item_headimg);
		bindMobileIv = (ImageView) contentView
				.findViewById(R.id.iv_bind_mobile);
		bindWeiboIv = (ImageView) contentView.findViewById(R.id.iv_bind_weibo);
		bindWechatIv = (ImageView) contentView
				.findViewById(R.id.iv_bind_wechat);

		logoutAccountLayout = (RelativeLayout) contentView
				.findViewById(R.id.personal_logout_layout);

		// Seeds the fields, except realName, with the layout's placeholder text until
		// loadUserInfo returns. Until then, a save would send these placeholders.
		realName = "";
		gender = sexRightTv.getText().toString();
		birthdayText = birthdayRightTv.getText().toString();
		addressText = addressRightTv.getText().toString();

		// ltime is the server time of the last stored city data; "0" is sent when nothing is saved
		// yet.
		String ltime = PrefsUtils.getString(this, "ltime");
		loadCityData(TextUtils.isEmpty(ltime) ? "0" : ltime);

		// Loads the profile with the stored mobile and token. Its callback overwrites the
		// placeholders for each non-empty field it returns.
		loadUserInfo(UserManager.getUserInfo(MyApplication.instance).getMobile(), UserManager.getUserInfo(MyApplication.instance).getToken());
		logoutAccountLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.personal_item_headview_layout:// 更换头像
			photoDialog.show();
			break;
		case R.id.personal_item_name_layout:// 更换姓名
		{
			Intent intent = new Intent(this, PersonalRenameActivity.class);

			// Passes the existing name only when it is set and is not the "请填写" placeholder. The
			// result comes back in onActivityResult under request code 3 as "rename".
			if (userInfo != null
					&& !TextUtils.isEmpty(userInfo.getRealname())
					&& !"请填写".equals(userInfo.getRealname())) {
				intent.putExtra("name", userInfo.getRealname());
			}
			intent.putExtra("realname", realName);
			intent.putExtra("sex", gender);

			startActivityForResult(intent, 3);
			break;
		}
		case R.id.personal_item_sex_layout:// 更换性别
			// Each choice sets gender and calls saveProfile, which sends the name and the mapped
			// gender code; the label changes only on success.
			final ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.addItem("男", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					gender = "男";
					saveProfile();
				}
			});
			dialog.addItem("女", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gender = "女";
					dialog.dismiss();
					saveProfile();
				}
			});
			dialog.addItem("保密", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					gender = "保密";
					saveProfile();
				}
			});
			dialog.show();

			break;
		case R.id.personal_item_birthday_layout:
			// The dialog is built once and reused, so its starting date comes from userInfo at the
			// first tap only.
			if (birthdayDialog == null) {
				Calendar c = Calendar.getInstance();
				if (userInfo == null
						|| TextUtils.isEmpty(userInfo.getBirthday())) {
					birthYear = c.get(Calendar.YEAR);
					birthMonth = c.get(Calendar.MONTH);
					birthDay = c.get(Calendar.DAY_OF_MONTH);
				} else {
					// The server birthday is "yyyyMMdd". For example, "19900315" gives year 1990,
					// month 3 - 1 = 2 because Calendar months start at 0, and day 15.
					birthYear = Integer.parseInt(userInfo.getBirthday()
							.substring(0, 4));
					birthMonth = Integer.parseInt(userInfo.getBirthday()
							.substring(4, 6)) - 1;
					birthDay = Integer.parseInt(userInfo.getBirthday()
							.substring(6));
				}

				birthdayDialog = new BirthdayPickerDialog(this,
						R.style.DatePicker,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								birthYear = year;
								birthMonth = monthOfYear + 1;
								birthDay = dayOfMonth;

								// 更新日期
								String month = birthMonth + "";
								// Month and day are zero-padded for the upload, so 1990, 3, 5
								// becomes "19900305", while birthdayText keeps them unpadded as
								// 1990年3月5日.
								if (birthMonth < 10) {
									month = "0" + month;
								}
								String day = birthDay + "";
								if (birthDay < 10) {
									day = "0" + day;
								}

								birthdayText = birthYear + "年" + birthMonth + "月"
										+ birthDay + "日";

								// uploadProfile adds realname and gender to this map before
								// sending it.
								Map map = new HashMap();
								map.put("birthday", birthYear + month + day);
								uploadProfile(map);
							}
						}, birthYear, birthMonth, birthDay);
			}
			birthdayDialog.show();
			break;
		case R.id.personal_item_address_layout:

			// Rebuilds cities and districts for the first province before opening the picker.
			// The picker opens only once loadCityData has filled provinceNames.
			if (provinceNames.isEmpty()) {
				break;
			}
			loadRegionList(1, 0);
			addressPicker = new OptionPickerDialog(this, provinceNames.toArray(new String[provinceNames.size()]), cities, districts, v.getId(), new OptionPickerDialog.OnOptionPickedListener() {
				@Override
				public void onConfirm(int provinceIndex,
						               String provinceValue, int cityIndex,
						               String cityValue, int districtIndex,
						               String districtValue, int value) {
					// The labels keep only the name before "&", but the upload sends the full
					// "name&code" values.
					province = provinceValue.split("&")[0];
					city = cityValue.split("&")[0];
					district = districtValue.split("&")[0];
					addressText = province + " " + city + " " + district;
					Map map = new HashMap();
					map.put("province", provinceValue);
					map.put("city", cityValue);
					map.put("district", districtValue);

					uploadProfile(map);

				}

				@Override
				public void onWheelChanged(int level, int provincePos, int cityPos) {

					loadRegionList(level, cityPos);

					// Level 1 is a province change, so both the city wheel and the district wheel
					// reset to index 0; at level 2 only the districts follow the chosen city.
					if (level == 1) {
						addressPicker.setSecondItems(cities, 0);
					}
					addressPicker.setThirdItems(districts, 0);
				}
			});
			addressPicker.show();

			break;
		case R.id.personal_item_bind_layout: // 绑定账号
		{
			Intent intent = new Intent(this, BindListActivity.class);
			// bindlist is passed as Serializable. A successful return triggers loadUserInfo, which
			// refreshes the bind icons.
			if (userInfo != null) {
				if (userInfo.bindlist != null) {
					intent.putExtra("bindlist",
							(Serializable) userInfo.bindlist);
				}
				intent.putExtra("mobile", userInfo.getPhone());
			}

			startActivityForResult(intent, bindRequestCode);
			break;
		}
		case R.id.personal_item_logout_layout: // 退出账号
			AnalyticsUtils.onEvent(this, "Myinfo_quit_tap");
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage("退出后不会删除任何历史数据，下次登录依然可以使用本账号。");
			confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismissDialog();
				}
			});
			confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonalInformationActivity.this.logout();
				}
			});
			confirmDialog.showDialog();
			break;
		case R.id.title_left:
			// Returns RESULT_OK to the caller whenever the back title button is used.
			setResult(RESULT_OK);
			finish();
			break;
		// 注销账号
		case R.id.personal_logout_layout:
			// Only the confirm button calls cancelAccount.
			dialogHelper.showDialog("注销账号", "将删除你的所有数据, 确定永久注销账号吗?",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelAccount();
						}
					}, "取消", "确定注销");

			break;

		default:
			break;
		}

	}

	/**
	 * Clears the login through MyApplication and posts LoginEvent(false) on the default EventBus
	 * so subscribers can react, then closes this screen.
	 */
	private void logout() {
		MyApplication.logout(this);
		EventBus.getDefault().post(new LoginEvent(false));
		finish();
	}

	/**
	 * 注销账号
	 */
	private void cancelAccount() {

		// Sends the stored mobile and token to the canceluser endpoint. On success it shows a
		// toast and runs the same logout path; on failure it only shows the server message.
		RequestParams params = new RequestParams();
		params.put("mobile", UserManager.getUserInfo(MyApplication.instance).getMobile());
		params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
		new HttpClient(this).request(ApiUrls.getUrl("appnew_user/canceluser"),
				params, new HttpClient.JsonCallback() {
					@Override
					public void onSuccess(String response) {
						PersonalInformationActivity.this.showToast("账号注销成功");
						logout();
					}

					@Override
					public void onFailure(int code, String message) {
						PersonalInformationActivity.this.showToast(message);
					}
				}, true);
	}

	/**
	 * Requires userInfo to be non-null; it is called only from loadUserInfo's success callback,
	 * after parsing.
	 */
	private void updateBindIcons() {
		if (userInfo.bindlist != null) {
			// The Weibo and WeChat icons start gray and are lit for bindlist entries whose
			// third_source is "2" or "3". With a null bindlist they keep whatever they showed
			// before.
			bindWeiboIv.setBackgroundResource(R.mipmap.bind_weibo_gray);
			bindWechatIv.setBackgroundResource(R.mipmap.bind_wechat_gray);
			for (int i = 0; i < userInfo.bindlist.size(); i++) {
				UserDetailInfoBean bindInfo = userInfo.bindlist.get(i);
				if ("2".equals(bindInfo.third_source)) {
					bindWeiboIv.setBackgroundResource(R.mipmap.bind_weibo);
				} else if ("3".equals(bindInfo.third_source)) {
					bindWechatIv.setBackgroundResource(R.mipmap.bind_wechat);
				}
			}
		}
		if (!TextUtils.isEmpty(userInfo.getPhone())) {
			bindMobileIv.setBackgroundResource(R.mipmap.bind_mobile);
		} else {
			bindMobileIv.setBackgroundResource(R.mipmap.bind_mobile_gray);
		}
		// 当前登录方式：0 手机，2 微博，3 微信
		switch (UserManager.getUserInfo(MyApplication.instance).getLoginType()) {
		// The current login method lights its icon even when that method is absent from bindlist
		// or the phone field.
		case 2:
			findViewById(R.id.iv_bind_weibo).setBackgroundResource(
					R.mipmap.bind_weibo);
			break;
		case 3:
			findViewById(R.id.iv_bind_wechat).setBackgroundResource(
					R.mipmap.bind_wechat);
			break;
		case 0:
			findViewById(R.id.iv_bind_mobile).setBackgroundResource(
					R.mipmap.bind_mobile);
			break;
		default:
			break;
		}
	}

	/**
	 * Display text for the birthday and address rows. It reaches the labels only through
	 * uploadProfile's success handler or through loadUserInfo.
	 */
	String addressText, birthdayText;

	/**
	 * 初始化拍照对话框
	 */
	private void initPhotoDialog() {
		photoDialog = new ActionSheetDialog(this);
		// The camera writes to this file via EXTRA_OUTPUT, and startCrop writes the cropped image
		// back to the same path.
		photoPath = MyApplication.getCachePath() + "image.jpg";
		photoUri = Uri.fromFile(new File(photoPath));
		photoDialog.addItem("拍照", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (photoUri != null) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, 1);
				}
				photoDialog.dismiss();
			}
		});

		photoDialog.addItem("从相册选取", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
				// ACTION_GET_CONTENT with CATEGORY_OPENABLE limits results to content that can be
				// opened as a stream; the chosen Uri returns under code 2.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
			}
		});

	}

	/**
	 * 处理拍照、相册、裁剪、改名和绑定的返回结果
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Path resolved from the gallery Uri; it stays empty when no lookup finds one.
		String imagePath = "";
		// 拍照
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// path是图片的路径
				File capturePic = new File(photoPath);
				// Crops the captured file at photoPath; the crop result comes back under code 8.
				startCrop(Uri.fromFile(capturePic), 8);
			}

			// 相册
		} else if (requestCode == 2) {

			if (resultCode == RESULT_OK && data != null && (data != null)) {
				Uri uri = data.getData();
				// A pick that isImageFile rejects ends the handling without cropping.
				if (uri != null && isImageFile(this, uri.toString())) {

					Cursor cursor = null;
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
								&& DocumentsContract.isDocumentUri(this, uri)) {
							// 4.4以上系统使用这种方法处理图片
							final String wholeID = DocumentsContract
									.getDocumentId(uri);
							// A document id has the form "type:id", for example "image:42". The
							// part after the colon is matched against the MediaStore _ID to read
							// the file path from the DATA column.
							final String[] splits = wholeID.split(":");
							final String id = splits[1];
							final String[] column = { MediaStore.Images.Media.DATA };
							final String sel = MediaStore.Images.Media._ID + "=?";
							cursor = getContentResolver()
									.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											column, sel, new String[] { id },
											null);
							int columnIndex = cursor.getColumnIndex(column[0]);
							if ((cursor != null) && (cursor.moveToFirst())) {
								imagePath = cursor.getString(columnIndex);
							}
						} else {
							imagePath = getRealPathFromUri(uri);
						}

					} catch (Exception e) {
						// Any exception in the document lookup falls back to a plain query of the
						// Uri itself.
						imagePath = getRealPathFromUri(uri);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

				} else {
					return;
				}
				startCrop(Uri.fromFile(new File(imagePath)), 8);
			}

			// 裁剪
		} else if (requestCode == 8) {
			if (RESULT_OK == resultCode) {
				// The crop was asked both to return a bitmap ("return-data") and to write
				// photoPath, so the file is read when no bitmap arrives in the Intent.
				Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(photoPath);
				}
				if (bitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream(
							1024);
					// Encodes as JPEG at quality 80, then as Base64 with DEFAULT flags (line
					// breaks included), and sends it with filetype "jpg".
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
					try {
						uploadAvatar(
								Base64.encodeToString(stream.toByteArray(),
										Base64.DEFAULT), "jpg");
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The bitmap is recycled after encoding; the upload holds only the Base64
					// string.
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}

		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// PersonalRenameActivity returns the new name as "rename". It is only kept in
				// realName here and is sent by the next uploadProfile call; an empty value shows
				// the "请选择" placeholder.
				realName = data.getStringExtra("rename");
				if (TextUtils.isEmpty(realName)) {
					nameRightTv.setText("请选择");
				} else {
					nameRightTv.setText(realName);
				}
			}

		} else if (requestCode == bindRequestCode) {

			if (resultCode == RESULT_OK) {
				// 重新获取绑定列表
				loadUserInfo(UserManager.getUserInfo(MyApplication.instance).getMobile(),
						UserManager.getUserInfo(MyApplication.instance).getToken());
			}
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 320x320 JPEG, written to
	 * photoPath and also returned as data. The result arrives under the given request code.
	 */
	private void startCrop(Uri uri, int type) {
		// 启动裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				photoPath))); // 裁剪图片并保存到该路径
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, type);

	}

	/**
	 * 判断Uri所指向的文件是否为图片
	 */
	public static boolean isImageFile(Context context, String mUri) {
		// Uses the provider's display name when it exists, otherwise the raw Uri string, and
		// accepts .jpg, .gif, .jpeg and any name ending in "png". The cursor is closed after use.
		if (mUri != null && !mUri.isEmpty()) {
			Cursor cursor = context.getContentResolver().query(Uri.parse(mUri),
					null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int index = cursor
						.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (index != -1) {
					mUri = cursor.getString(index);
				}
				cursor.close();
			}
			return (!TextUtils.isEmpty(mUri) && (mUri.toLowerCase().endsWith(
					".jpg")
					|| mUri.toLowerCase().endsWith(".gif")
					|| mUri.toLowerCase().endsWith("png") || mUri.toLowerCase()
					.endsWith(".jpeg")));
		}
		return false;
	}

	private String getRealPathFromUri(Uri contentUri) {
		String realPath = "";
		Cursor cursor = null;
		if (contentUri != null
				&& contentUri.getScheme().equals(
						ContentResolver.SCHEME_FILE)) {
			realPath = contentUri.getPath();
		} else {
			try {
				cursor = getContentResolver().query(contentUri, null, null,
						null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index != -1) {
						realPath = cursor.getString(index);
					}
					cursor.close();
					// Nulling the cursor after close stops the finally block from closing it a
					// second time.
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return realPath;
	}

	/**
	 * @Description ：保存个人信息
	 * @Return ：void
	 */
	private void saveProfile() {
		uploadProfile(new HashMap());
	}

	private void uploadProfile(Map<String, String> map) {

		// Every update also resends the current realName and gender, whatever field it carries.
		map.put("realname", realName);
		// Maps gender labels to codes: "男" is 1, "女" is 2, and "保密" or any other text is 0.
		// loadUserInfo maps the codes back to labels.
		map.put("gender", "男".equals(gender) ? "1" : "女".equals(gender) ? "2"
				: "0");

		HouseFavoriteApi.updateUserInfo(this, map, new HttpClient.JsonCallback() {
			@Override
			public void onSuccess(String response) {
				// On success every row label is rewritten from the fields, so saving one field
				// also shows a name changed earlier on the rename screen.
				if (TextUtils.isEmpty(realName)) {
					nameRightTv.setText("请选择");
				} else {
					nameRightTv.setText(realName);
				}
				birthdayRightTv.setText(birthdayText);
				if (!TextUtils.isEmpty(province)) {
					addressRightTv.setText(addressText);
				}
				sexRightTv.setText(gender);
			}

			@Override
			public void onFailure(int code, String message) {
				PersonalInformationActivity.this.showToast(message);
			}
		});
	}

	/**
	 * @Description ：加载个人信息，获取头像，id，电话号等其他信息 赋值显示
	 * @Param ：@param
	 *            mobile，@param token
	 * @Return ：void
	 */
	private void loadUserInfo(String mobile, String token) {

		HttpClient client = new HttpClient(this);
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("token", token);
		client.request(ApiUrls.getUrl("appnew_user/getuserinfo"), params,
				new HttpClient.JsonCallback() {
					@Override
					public void onStart() {
						super.onStart();
						// The loading indicator spans the request: it is shown in onStart and
						// hidden in onFinish.
						PersonalInformationActivity.this.showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						PersonalInformationActivity.this.hideLoading();
					}

					@Override
					public void onSuccess(String response) {
						userInfo = JSON.parseObject(response,
								UserDetailInfoBean.class);

						// UserManager keeps its old header url when the response has none, but the
						// "headurl" preference is overwritten even with an empty value.
						if (!TextUtils.isEmpty(userInfo.getHeadurl())) {
							UserManager.getUserInfo(MyApplication.instance).setHeaderurl(userInfo.getHeadurl());
						}
						PrefsUtils.putString(PersonalInformationActivity.this, "headurl", userInfo.getHeadurl());

						ImageLoader2.with(PersonalInformationActivity.this).display(
								userInfo.getHeadurl(), headImg,
								R.mipmap.me_head_icon);

						if (!TextUtils.isEmpty(userInfo.getPhone())) {
							mobileLayout.setVisibility(View.VISIBLE);
							String phone = userInfo.getPhone();
							// Masks the middle digits, for example 13812345678 becomes
							// 138****5678. A value under 7 characters is shown unmasked.
							mobileRightTv.setText(phone.length() < 7 ? phone
									: phone.substring(0, 3) + "****" + phone.substring(7));
						} else {
							mobileLayout.setVisibility(View.GONE);
						}

						// Only non-empty fields replace the current values, so placeholders stay
						// for fields the server leaves empty.
						if (!TextUtils.isEmpty(userInfo.getRealname())) {
							realName = userInfo.getRealname();
							nameRightTv.setText(realName);
						}

						if (!TextUtils.isEmpty(userInfo.getGender())) {
							// Codes "0", "1" and "2" become 保密, 男 and 女; any other code yields an
							// empty label.
							gender = "0".equals(userInfo.getGender()) ? "保密"
									: "1".equals(userInfo.getGender()) ? "男"
											: "2".equals(userInfo.getGender()) ? "女"
													: "";
							sexRightTv.setText(gender);
						}

						if (!TextUtils.isEmpty(userInfo.getBirthday())) {
							birthdayText = userInfo.getBirthday();
							// Uses the same "yyyyMMdd" slicing as the birthday dialog, but here
							// month and day stay zero-padded, so "19900305" shows 1990年03月05日.
							birthdayText = birthdayText.substring(0, 4) + "年"
									+ birthdayText.substring(4, 6) + "月"
									+ birthdayText.substring(6) + "日";
							birthdayRightTv.setText(birthdayText);
						}

						if (!TextUtils.isEmpty(userInfo.getProvince())) {
							// Built from the raw province, citycode and district values the server
							// returns.
							addressText = userInfo.getProvince() + " "
									+ userInfo.getCitycode() + " "
									+ userInfo.getDistrict();
							addressRightTv.setText(addressText);
						}

						// 绑定 置灰处理
						updateBindIcons();

						// 上传rongCloud头像
						RongCloudManager.getInstance().setCurrentUser(
								UserManager.getUserInfo(MyApplication.instance).getUsername(),
								UserManager.getUserInfo(MyApplication.instance).getHeaderurl());
					}

					@Override
					public void onFailure(int code, String message) {
						PersonalInformationActivity.this.showToast(message);
					}
				});
	}

	/**
	 * @Description ： 上传头像
	 * @Param ：@param base64 图片的Base64数据，@param filetype 图片类型
	 * @Return ：void
	 */
	private void uploadAvatar(String base64, final String filetype) {
		RequestParams params = new RequestParams();
		// Sends the Base64 JPEG with its file type and the app's current city code through
		// HttpClient.upload.
		params.put("filedata", base64);
		params.put("filetype", filetype);
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		new HttpClient(this).upload(ApiUrls.getUrl("appnew_user/uploadimg"),
				params, new HttpClient.JsonCallback() {
					@Override
					public void onSuccess(String response) {
						JSONObject json = JSON.parseObject(response);
						// furl is the new avatar url. It is stored in UserManager before being
						// displayed and pushed to RongCloud, and saveProfile then resends the name
						// and gender.
						String furl = json.getString("furl");
						UserManager.getUserInfo(MyApplication.instance).setHeaderurl(furl);

						ImageLoader2.with(PersonalInformationActivity.this).display(
								UserManager.getUserInfo(MyApplication.instance).getHeaderurl(), headImg,
								R.mipmap.me_head_icon);

						// 拍照上传后 保存用户信息
						saveProfile();

						// 上传rongCloud头像
						RongCloudManager.getInstance().setCurrentUser(
								UserManager.getUserInfo(MyApplication.instance).getUsername(),
								UserManager.getUserInfo(MyApplication.instance).getHeaderurl());
					}

					@Override
					public void onFailure(int code, String message) {
						PersonalInformationActivity.this.showToast(message);
					}
				});
	}

	/**
	 * 拉取城市列表数据
	 * 
	 * @param ltime 上次更新城市数据的时间
	 */
	private void loadCityData(String ltime) {
		HttpClient client = new HttpClient(this);
		RequestParams params = new RequestParams();
		params.put("ltime", ltime);
		client.request(ApiUrls.getUrl("appnew_user/getcity"), params,
				new HttpClient.JsonCallback() {
					@Override
					public void onSuccess(String response) {
						CityHome cityHome = JSON.parseObject(response,
								CityHome.class);
						// An empty time or empty data means there is nothing newer, so the cached
						// "result_data" JSON from an earlier run is parsed instead.
						if (TextUtils.isEmpty(cityHome.getTime())
								|| cityHome.getData() == null
								|| cityHome.getData().size() == 0) { // 接口上没有更新的城市数据
																		// 使用已保存的城市数据
							cityHome = JSON.parseObject(
									PrefsUtils.getString(PersonalInformationActivity.this, "result_data"),
									CityHome.class);
						} else {
							cityHome = JSON.parseObject(response, CityHome.class);
							// Stores the new time and the raw response, so later calls can send
							// ltime and fall back on the cache.
							PrefsUtils.putString(PersonalInformationActivity.this, "ltime", ""
									+ cityHome.getTime());
							PrefsUtils.putString(PersonalInformationActivity.this, "result_data", response);
						}

						if (cityHome.getData() != null) {
							// The data map is keyed by "province" for the province list and by
							// each province or city code for that entry's children. provinceNames,
							// cityMap and districtMap are appended to, not cleared.
							for (CityChaild province : ((List<CityChaild>) (List) cityHome.getData().get("province"))) {
								provinceNames.add(province.getName() + "&" + province.getCode()); // 获取省名列表
								List<CityChaild> city = ((List<CityChaild>) (List) cityHome.getData().get(province.getCode())); // 获取该省下面的市
								ArrayList<String> citiesName = new ArrayList<>(); // 该省下面的市名
								for (CityChaild c : city) {
									citiesName.add(c.getName() + "&" + c.getCode()); // 保存城市名
									ArrayList<String> districtsName = new ArrayList<>(); // 该城市下的区
									List<CityChaild> district = ((List<CityChaild>) (List) cityHome.getData().get(c.getCode()));
									if (district != null) {
										for (CityChaild districtEntry : district) districtsName.add(districtEntry.getName() + "&" + districtEntry.getCode());
										// A city with no district list gets no districtMap entry,
										// so loadRegionList shows a single empty option for it.
										districtMap.put(c.getName() + "&"+ c.getCode(), districtsName); // 保存 城市和区列表
									}
								}
								cityMap.put(province.getName() + "&" + province.getCode(), citiesName); // 保存 省和城市列表
							}
						}
					}

					@Override
					public void onFailure(int code, String message) {
						PersonalInformationActivity.this.showToast(message);
					}
				});
	}

	/**
	 * 根据level加载市、区列表
	 */
	public void loadRegionList(int level, int province) {

		// Level 1 takes a province index and fills cities for that province and districts for its
		// first city. Level 2 takes a city index into the current cities array and refills
		// districts only.
		if (level == 1) {
			String provinceName = provinceNames.get(province);
			ArrayList<String> cityList = (ArrayList<String>) cityMap.get(provinceName);
			if (cityList != null) {
				cities = new String[cityList.size()];
				cityList.toArray(cities);
			} else {
				// A province missing from cityMap yields one empty entry, which then misses
				// districtMap as well.
				cities = new String[] { "" };
			}
			String cityName = cities[0];
			ArrayList<String> districtList = (ArrayList<String>) districtMap.get(cityName);
			if (districtList != null) {
				districts = new String[districtList.size()];
				districtList.toArray(districts);
			} else {
				districts = new String[] { "" };
			}
		} else if (level == 2) {
			// Relies on cities having been set by an earlier level 1 call.
			String cityName = cities[province];
			ArrayList<String> districtList = (ArrayList<String>) districtMap.get(cityName);
			if (districtList != null) {
				districts = new String[districtList.size()];
				districtList.toArray(districts);
			} else {
				districts = new String[] { "" };
			}
		}
	}
}
