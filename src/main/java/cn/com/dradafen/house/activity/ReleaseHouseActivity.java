/*
 * Collects the details of a house listing for sale or rent, or for editing a listing passed in as
 * "houseBean", and hands the filled bean on to HouseContactActivity. onCreate picks the mode,
 * builds the views and requests the option lists from the server. In edit mode the listing detail
 * is fetched only after those options parse, because fillHouseData maps stored keys to option
 * labels. Picker choices arrive through onConfirm and write keys into houseBean. Photos from the
 * camera or album go into picList, and results from the other screens arrive in onActivityResult.
 * When the contact screen reports success, this screen also finishes with RESULT_OK.
 */
package cn.com.dradafen.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.bean.ReleaseHouseOptionBean;
import cn.com.dradafen.house.adapter.HousePicAdapter;
import cn.com.dradafen.utils.OptionPickerDialog;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImagesDirActivity;
import cn.com.dradafen.views.NoSlideGridView;
import cn.com.dradafen.views.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as the listener for every OptionPickerDialog it creates. Each picker is built with the id
 * of the TextView that opened it, and onConfirm switches on that id to route the choice.
 */
public class ReleaseHouseActivity extends TitleActivity implements OptionPickerDialog.OnOptionPickedListener {

	private Context context;
	private NoSlideGridView photoGridView;
	private View photoLayout, addInfo1Layout, addInfo2Layout, addInfo1Line;
	private TextView communityText, propertyTypeText, houseTypeText, roomTypeText, orientationText,
			fitmentText, rentTypeText, enterText, priceLabelText, descriptionText;
	private EditText areaEdit, priceEdit, floorEdit, floorTotalEdit;
	private HousePicAdapter photoAdapter;
	/**
	 * Holds the photos the grid shows. fillHouseData can replace it with the fetched list, so code
	 * that adds photos must use this field and not an earlier reference to the list.
	 */
	private List<HousePicBean> picList = new ArrayList<HousePicBean>();
	/**
	 * Null until loadOptions parses a response; the orientation, fitment and rent-type pickers and
	 * the key-to-label lookups in fillHouseData depend on it.
	 */
	private ReleaseHouseOptionBean optionBean;
	private HouseBean houseBean;

	private OptionPickerDialog propertyTypePicker;
	private String[] propertyTypes = new String[] { "住宅", "别墅", "写字楼", "商铺" };
	private OptionPickerDialog houseTypePicker;
	private String[] houseTypes = new String[] { "普通住宅", "经济适用房" };
	private String[] roomCounts;
	private String[] hallCounts;
	private String[] toiletCounts;
	private OptionPickerDialog roomTypePicker;
	private OptionPickerDialog orientationPicker;
	/**
	 * Each keys list runs parallel to the label array of its picker: entry i is the server key, as
	 * text, for the label at picker index i.
	 */
	private List<String> orientationKeys = new ArrayList<String>();
	private OptionPickerDialog fitmentPicker;
	private List<String> fitmentKeys = new ArrayList<String>();
	private OptionPickerDialog rentTypePicker;
	private List<String> rentTypeKeys = new ArrayList<String>();

	private String cameraPath;
	private Uri cameraUri;
	private final int cameraRequestCode = 101;
	private final int albumRequestCode = 102;
	private final int communityRequestCode = 103;
	private final int contactRequestCode = 104;
	private final int descriptionRequestCode = 105;
	private ActionSheetDialog photoDialog;
	
	/**
	 * Start as the app's current city and are replaced by the city returned from the community
	 * search.
	 */
	private String cityName = AppState.getCityName(MyApplication.instance);
	private String cityCode = AppState.getCityCode(MyApplication.instance);

	/**
	 * True when a bean arrived in the intent. This switches loading-spinner handling and triggers
	 * the detail fetch.
	 */
	private boolean isEditMode;
	/**
	 * Guards the detail fetch so that loadOptions running again after a city change does not fetch
	 * and refill the listing a second time.
	 */
	private boolean detailRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View contentView = View.inflate(this, R.layout.activity_release_house, null);
		addView(contentView);

		// An existing bean means editing. Otherwise a new bean takes its act from the "type"
		// extra, defaulting to 1 (sale); 2 selects rent mode.
		houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
		if (houseBean != null) {
			isEditMode = true;
		} else {
			houseBean = new HouseBean();
			houseBean.act = getIntent().getIntExtra("type", 1);
		}

		// Set before initViews so that applyRentMode can override it, and so that fillHouseData
		// can tell from the title whether rent mode is already applied.
		setTitleText("我要卖房");
		initViews();
		initOptionArrays();
		bindListeners();

		loadOptions();
	}

	private void initViews() {
		photoGridView = (NoSlideGridView) findViewById(R.id.gridview);
		photoLayout = findViewById(R.id.layout_photo);
		addInfo1Layout = findViewById(R.id.layout_add_info1);
		addInfo2Layout = findViewById(R.id.layout_add_info2);
		addInfo1Line = findViewById(R.id.line_add_info1);

		communityText = (TextView) findViewById(R.id.tv_community);
		propertyTypeText = (TextView) findViewById(R.id.tv_property_type);
		houseTypeText = (TextView) findViewById(R.id.tv_house_type);
		roomTypeText = (TextView) findViewById(R.id.tv_room_type);
		orientationText = (TextView) findViewById(R.id.tv_orientation);
		fitmentText = (TextView) findViewById(R.id.tv_fitment);
		rentTypeText = (TextView) findViewById(R.id.tv_rent_type);

		priceLabelText = (TextView) findViewById(R.id.tv_price_text);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		enterText = (TextView) findViewById(R.id.tv_enter);

		areaEdit = (EditText) findViewById(R.id.et_area);
		priceEdit = (EditText) findViewById(R.id.et_price);
		floorEdit = (EditText) findViewById(R.id.et_floor);
		floorTotalEdit = (EditText) findViewById(R.id.et_floor_total);

		// Uses the act known at start-up, which in edit mode comes from the passed bean;
		// fillHouseData checks again after the detail arrives.
		if (houseBean.act == 2) {
			applyRentMode();
		}

		photoAdapter = new HousePicAdapter(context, picList);
		photoGridView.setAdapter(photoAdapter);
	}

	/**
	 * Switches the labels to rent wording, shows the rent-type row, and changes the price unit and
	 * tip text. The sale layout is the default, so nothing switches back.
	 */
	private void applyRentMode() {
		setTitleText("我要出租");

		findViewById(R.id.layout_rent_type).setVisibility(View.VISIBLE);
		findViewById(R.id.line_rent_type).setVisibility(View.VISIBLE);
		rentTypeText.setText("整租");
		// Rent mode starts preset to whole-unit rent, so key "1" is stored to match the label
		// unless a saved rent type is already present.
		if (TextUtils.isEmpty(houseBean.renttype)) {
			houseBean.renttype = "1";
		}
		priceLabelText.setText("租金");
		((TextView) findViewById(R.id.tv_price_unit)).setText("元/月");
		((TextView) findViewById(R.id.tv_tips)).setText("上传图片，让您的房子信息更全面");
	}

	/**
	 * Runs only after the detail response replaces houseBean. The title check applies rent mode
	 * only if initViews has not already done so, e.g. when the fetched bean has act 2 but the
	 * passed one did not.
	 */
	private void fillHouseData() {
		if ("我要卖房".equals(titleText.getText()) && houseBean.act == 2) {
			applyRentMode();
		}
		if (houseBean.piclist != null && houseBean.piclist.size() > 0) {
			showPhotoGrid();
			picList = houseBean.piclist;
			photoAdapter.setData(picList);
		}
		communityText.setText(houseBean.communityname);
		roomTypeText.setText(houseBean.model_room + "室" + houseBean.model_hall
				+ "厅" + houseBean.model_toilet + "卫");
		areaEdit.setText(houseBean.buildingarea);
		priceEdit.setText(houseBean.price);

		// Stored option values are string keys into the TreeMaps of optionBean, e.g. renttype "2"
		// looks up key 2. Without optionBean the labels stay unset.
		if (optionBean != null) {
			if (!TextUtils.isEmpty(houseBean.renttype)) {
				rentTypeText.setText(optionBean.getRenttype().get(
						Integer.parseInt(houseBean.renttype)));
			}
		}

		// If any optional field has a value, the extra-info section opens in the same way the
		// add-info tap does, so saved values are visible.
		if (!TextUtils.isEmpty(houseBean.floor)
				|| !TextUtils.isEmpty(houseBean.total_floor)
				|| !TextUtils.isEmpty(houseBean.direction)
				|| !TextUtils.isEmpty(houseBean.fitment)
				|| !TextUtils.isEmpty(houseBean.house_desc)) {
			addInfo1Layout.setVisibility(View.GONE);
			addInfo1Line.setVisibility(View.GONE);
			addInfo2Layout.setVisibility(View.VISIBLE);
			floorEdit.setText(houseBean.floor);
			floorTotalEdit.setText(houseBean.total_floor);
			descriptionText.setText(houseBean.house_desc);

			if (optionBean != null) {
				if (!TextUtils.isEmpty(houseBean.direction)) {
					orientationText.setText(optionBean.getDirection().get(
							Integer.parseInt(houseBean.direction)));
				}
				if (!TextUtils.isEmpty(houseBean.fitment)) {
					fitmentText.setText(optionBean.getFitment().get(
							Integer.parseInt(houseBean.fitment)));
				}

			}
		}

	}

	/**
	 * All plain taps go to this activity's onClick. The four numeric fields get the leading-zero
	 * filter, and both the back arrow and the back key ask before discarding.
	 */
	private void bindListeners() {
		findViewById(R.id.iv_photo).setOnClickListener(this);
		findViewById(R.id.tv_add_info).setOnClickListener(this);
		communityText.setOnClickListener(this);
		propertyTypeText.setOnClickListener(this);
		houseTypeText.setOnClickListener(this);
		roomTypeText.setOnClickListener(this);
		orientationText.setOnClickListener(this);
		fitmentText.setOnClickListener(this);
		rentTypeText.setOnClickListener(this);
		descriptionText.setOnClickListener(this);
		enterText.setOnClickListener(this);
		limitLeadingZero(areaEdit);
		limitLeadingZero(priceEdit);
		limitLeadingZero(floorEdit);
		limitLeadingZero(floorTotalEdit);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一项为添加图片
				if (position == picList.size()) {
					showPhotoDialog();
				} else {
					Intent intent = new Intent(context,
							PhotoShowActivity.class);
					// Sends the whole list and the tapped index so the viewer can open at that
					// photo.
					intent.putExtra("showPicList", (Serializable) picList);
					intent.putExtra("index", position);
					startActivity(intent);
				}

			}
		});

		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogHelper.showConfirmDialog("房源未发布,确定放弃发布?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
		});
	}

	/**
	 * Sends both the stored cityCode field and the app's current city code. In create mode the
	 * spinner ends in onFinish; in edit mode the success and failure paths below end it.
	 */
	private void loadOptions() {
		RequestParams params = new RequestParams();
		params.put("house_city", cityCode);
		params.put("citycode", AppState.getCityCode(MyApplication.instance));

		new HttpClient(this).request(ApiUrls.getUrl(ApiUrls.RELEASE_HOUSE_OPTIONS), params, new HttpClient.HttpCallback() {

			@Override
			public void onFinish() {
				// In edit mode the spinner is left to onSuccess and onFailure, and stays up across
				// the detail request until loadHouseDetail's onFinish hides it, so it does not
				// flicker between the two calls.
				if (!isEditMode) {
					hideLoading();
				}
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(String result) {
				try {
					// A parse failure leaves optionBean as it was, which can be null, so the
					// option pickers remain unavailable.
					optionBean = JSON.parseObject(result,
							ReleaseHouseOptionBean.class);
					// The detail is requested once, only after options parse, because fillHouseData
					// needs optionBean to turn stored keys into labels.
					if (isEditMode && !detailRequested) {
						detailRequested = true;
						loadHouseDetail();
					} else if (isEditMode) {
						hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isEditMode) {
						hideLoading();
					}
					showToast("数据错误,请稍后重试");
				}
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				if (isEditMode) {
					hideLoading();
				}
				showToast(errMsg);
			}
		});
	}

	/**
	 * Sends the listing's citycode, the logged-in user's token and the listing id. The spinner
	 * shown by loadOptions is still up and is hidden in onFinish whatever the outcome.
	 */
	private void loadHouseDetail() {
		RequestParams params = new RequestParams();
		params.put("citycode", houseBean.citycode);
		params.put("token", UserManager.getUserInfo(MyApplication.instance).getToken());
		params.put("houseid", houseBean.id);

		new HttpClient(this).request(ApiUrls.getUrl(ApiUrls.HOUSE_DETAIL), params, new HttpClient.HttpCallback() {

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					// Replaces the passed bean entirely, so any field not in the response is lost
					// from houseBean.
					houseBean = JSON.parseObject(result, HouseBean.class);
					fillHouseData();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("数据错误,请稍后重试");
				}
			}

			@Override
			public void onFailure(int statusCode, String errMsg) {
				showToast(errMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Lets the base title activity handle its own ids before the form's ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photo:
			showPhotoDialog();
			break;
		case R.id.tv_add_info:
			addInfo1Layout.setVisibility(View.GONE);
			addInfo1Line.setVisibility(View.GONE);
			addInfo2Layout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_community:
			// Passes the current city so the search starts there. The result returns through
			// onActivityResult with communityRequestCode.
			Intent searchIntent = new Intent(context,
					SearchCommunityActivity.class);
			searchIntent.putExtra("cityName", cityName);
			searchIntent.putExtra("cityCode", cityCode);
			startActivityForResult(searchIntent, communityRequestCode);
			break;
		case R.id.tv_property_type:
			// The fixed-list pickers are created once on first tap and reused, so they keep their
			// last state between openings.
			if (propertyTypePicker == null) {
				propertyTypePicker = new OptionPickerDialog(context,
						propertyTypes, R.id.tv_property_type, this);
			}
			propertyTypePicker.show();
			break;
		case R.id.tv_house_type:
			if (houseTypePicker == null) {
				houseTypePicker = new OptionPickerDialog(context, houseTypes,
						R.id.tv_house_type, this);
			}
			houseTypePicker.show();
			break;
		case R.id.tv_room_type:
			if (roomTypePicker == null) {
				// Three wheels: rooms, halls and toilets from initOptionArrays, which onCreate
				// fills before any tap can reach here.
				roomTypePicker = new OptionPickerDialog(context, roomCounts,
						hallCounts, toiletCounts, R.id.tv_room_type, this);
			}
			roomTypePicker.show();
			break;
		case R.id.tv_orientation:
			// Pickers built from optionBean are cached; they are set back to null when the city
			// changes so the next tap rebuilds them. optionBean is null until loadOptions
			// succeeds, so taps before then are ignored.
			if (optionBean == null) {
				break;
			}
			if (orientationPicker == null) {
				// Building the array also refills orientationKeys, so the keys match the picker
				// indices that onConfirm receives.
				String[] orientations = toOptionArray(
						optionBean.getDirection(), orientationKeys);
				orientationPicker = new OptionPickerDialog(context,
						orientations, R.id.tv_orientation, this);
			}
			orientationPicker.show();
			break;
		case R.id.tv_fitment:
			if (optionBean == null) {
				break;
			}
			if (fitmentPicker == null) {
				String[] fitments = toOptionArray(optionBean.getFitment(),
						fitmentKeys);
				fitmentPicker = new OptionPickerDialog(context, fitments,
						R.id.tv_fitment, this);
			}
			fitmentPicker.show();
			break;
		case R.id.tv_rent_type:
			if (optionBean == null) {
				break;
			}
			if (rentTypePicker == null) {
				String[] rentTypes = toOptionArray(optionBean.getRenttype(),
						rentTypeKeys);
				rentTypePicker = new OptionPickerDialog(context, rentTypes,
						R.id.tv_rent_type, this);
			}
			rentTypePicker.show();
			break;
		case R.id.tv_description:
			// Sends the current text so the description screen can start from it; the edited text
			// comes back with descriptionRequestCode.
			Intent intent = new Intent(this, HouseDescriptionActivity.class);
			intent.putExtra("description", descriptionText.getText().toString());
			startActivityForResult(intent, descriptionRequestCode);
			break;
		case R.id.tv_enter:
			// Form values are copied into houseBean only after validation passes, so the bean sent
			// to the contact screen holds the current field text, including empty optional fields.
			if (validateInput()) {
				Intent contactIntent = new Intent(context,
						HouseContactActivity.class);
				contactIntent.putExtra("cityCode", cityCode);
				// Photos travel as a separate extra rather than inside the bean.
				contactIntent.putExtra("picList", (Serializable) picList);
				houseBean.buildingarea = areaEdit.getText().toString();
				houseBean.price = priceEdit.getText().toString();
				houseBean.floor = floorEdit.getText().toString();
				houseBean.total_floor = floorTotalEdit.getText().toString();
				houseBean.house_desc = descriptionText.getText().toString();
				contactIntent.putExtra("releaseHouseBean", houseBean);
				startActivityForResult(contactIntent, contactRequestCode);
			}
			break;
		}

	}

	/**
	 * Checks in screen order and stops at the first failure with one toast, so the user fixes one
	 * field at a time. Price limits depend on mode: sale allows 1 to 100000, rent allows 1 to
	 * 500000.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(communityText.getText())) {
			showToast("请选择小区");
			return false;
		}
		if (houseBean.act == 2 && TextUtils.isEmpty(rentTypeText.getText())) {
			showToast("请选择出租方式");
			return false;
		}
		if (TextUtils.isEmpty(roomTypeText.getText())) {
			showToast("请选择户型");
			return false;
		}
		if (TextUtils.isEmpty(areaEdit.getText())) {
			showToast("请填写面积");
			return false;
		}

		// The empty check above leaves only non-empty text; limitLeadingZero does not block other
		// non-numeric input such as a lone ".", which is read as an out-of-range value.
		double areaValue = StringUtils.parseDoubleOrDefault(areaEdit.getText().toString(), -1);
		if (areaValue < 10 || areaValue > 2000) {
			showToast("面积范围10-2000平");
			return false;
		}
		// E.g. in rent mode a price of 600000 fails with a toast reading the rent label followed
		// by "范围1-500000".
		int maxPrice = 100000;
		if (houseBean.act == 2) {
			maxPrice = 500000;
		}
		if (TextUtils.isEmpty(priceEdit.getText())) {
			showToast("请填写" + priceLabelText.getText());
			return false;
		}
		double priceValue = StringUtils.parseDoubleOrDefault(priceEdit.getText().toString(), -1);
		if (priceValue < 1 || priceValue > maxPrice) {
			showToast(priceLabelText.getText() + "范围1-" + maxPrice);
			return false;
		}

		// Floor and total floor are optional; each is range-checked only when filled, from 1 to
		// 100.
		if (!TextUtils.isEmpty(floorEdit.getText())) {
			double floorValue = StringUtils.parseDoubleOrDefault(floorEdit.getText().toString(), -1);
			if (floorValue < 1 || floorValue > 100) {
				showToast("楼层范围1-100");
				return false;
			}
		}

		if (!TextUtils.isEmpty(floorTotalEdit.getText())) {
			double floorTotalValue = StringUtils.parseDoubleOrDefault(floorTotalEdit.getText().toString(), -1);
			if (floorTotalValue < 1 || floorTotalValue > 100) {
				showToast("楼层范围1-100");
				return false;
			}
		}

		// Both fields have already passed their range checks to get here; e.g. floor 12 with total
		// 10 is rejected.
		if (!TextUtils.isEmpty(floorEdit.getText())
				&& !TextUtils.isEmpty(floorTotalEdit.getText())) {
			double floorValue = Double.parseDouble(floorEdit.getText()
					.toString());
			double floorTotalValue = Double.parseDouble(floorTotalEdit
					.getText().toString());
			if (floorValue > floorTotalValue) {
				showToast("楼层不能大于总楼层");
				return false;
			}
		}
		return true;
	}

	/**
	 * Flattens a key-ordered map into a label array and fills keysList in the same order. E.g.
	 * {1:"A", 3:"B"} gives ["A","B"] and keys ["1","3"], so picking index 1 stores "3". A null map
	 * yields an empty array and leaves keysList unchanged.
	 */
	private String[] toOptionArray(TreeMap<Integer, String> optionsMap,
			List<String> keysList) {
		String[] optionsArray;
		if (optionsMap != null) {
			keysList.clear();
			optionsArray = new String[optionsMap.size()];
			int i = 0;
			// TreeMap iterates in ascending key order, which fixes the label order the picker
			// shows.
			for (Integer key : optionsMap.keySet()) {
				keysList.add(key + "");
				optionsArray[i] = optionsMap.get(key);
				i++;
			}
		} else {
			optionsArray = new String[] {};
		}
		return optionsArray;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled photo or search changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case cameraRequestCode:
				// cameraPath is set only when the capture intent was started, so a missing path
				// means no photo to add.
				if (cameraUri != null && !TextUtils.isEmpty(cameraPath)) {
					addCameraPhoto(cameraPath);
				}
				break;
			case albumRequestCode:
				@SuppressWarnings("unchecked")
				List<String> selectedPaths = (List<String>) data
						.getSerializableExtra("data");
				if (selectedPaths != null) {
					addPhotos(selectedPaths);
				}
				break;
			case communityRequestCode:
				// Compared before the fields below are overwritten. On a city change the options
				// reload, the cached option pickers are dropped so the next tap rebuilds them, and
				// the option keys and labels are cleared.
				if (!cityCode.equals(data.getStringExtra("cityCode"))) {
					loadOptions();
					fitmentPicker = null;
					orientationPicker = null;
					rentTypePicker = null;

					houseBean.fitment = "";
					houseBean.direction = "";
					houseBean.renttype = "";
					fitmentText.setText("");
					orientationText.setText("");
					rentTypeText.setText("");
				}
				cityName = data.getStringExtra("cityName");
				cityCode = data.getStringExtra("cityCode");

				// The community id and name go straight into the bean; the text field only mirrors
				// the name.
				houseBean.sinaid = data.getStringExtra("sinaid");
				houseBean.communityname = data.getStringExtra("community");
				communityText.setText(houseBean.communityname);
				break;
			case descriptionRequestCode:
				String description = data.getStringExtra("description");
				descriptionText.setText(description);
				break;
			// The contact screen finished the listing, so this form closes and reports success to
			// its own caller.
			case contactRequestCode:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * Adds one entry and refreshes the grid; the grid is shown first in case this is the first
	 * photo.
	 */
	private void addCameraPhoto(String photoPath) {
		showPhotoGrid();
		HousePicBean housePicBean = new HousePicBean();
		housePicBean.path = photoPath;
		picList.add(housePicBean);
		photoAdapter.notifyDataSetChanged();
	}

	private void addPhotos(List<String> data) {
		showPhotoGrid();
		for (int i = 0; i < data.size(); i++) {
			HousePicBean housePicBean = new HousePicBean();
			housePicBean.path = data.get(i);
			picList.add(housePicBean);
		}
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps the empty-state layout for the grid only once; later calls do nothing.
	 */
	private void showPhotoGrid() {
		if (photoGridView.getVisibility() == View.GONE) {
			photoLayout.setVisibility(View.GONE);
			photoGridView.setVisibility(View.VISIBLE);
		}
	}

	private void showPhotoDialog() {
		// The sheet is built on first use and reused. Its handlers read picList and cameraPath
		// when clicked, not when built.
		if (photoDialog == null) {
			photoDialog = new ActionSheetDialog(context);
			photoDialog.addItem("拍照", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = MyApplication.getPhotoCacheDir();
					if (path == null) {
						ReleaseHouseActivity.this.showToast("创建照片存储路径失败!");
						return;
					}
					// The file name is the photo cache directory plus a timestamp with a .jpg
					// ending; the camera writes to this file, and onActivityResult reads the same
					// path back.
					cameraPath = path
							+ DateFormat.format("yyyy-MM-dd-hh-mm-ss",
									new Date()) + ".jpg";
					cameraUri = Uri.fromFile(new File(cameraPath));
					if (cameraUri != null) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定照片保存路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
						startActivityForResult(intent, cameraRequestCode);
					}
					photoDialog.dismiss();
				}
			});
			photoDialog.addItem("从手机相册选择", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Caps the album choice so the total stays at ten, e.g. with 3 photos already
					// added the picker allows 7 more.
					int maxNum = 10 - picList.size();
					Intent intent = new Intent(context, ImagesDirActivity.class);
					intent.putExtra("maxNum", maxNum);
					intent.putExtra("from", "releaseHouse");
					startActivityForResult(intent, albumRequestCode);
					photoDialog.dismiss();
				}
			});
		}
		photoDialog.show();
	}

	/**
	 * Rooms run from 1 to 10, halls and toilets from 0 to 10. The suffixes are added here and
	 * stripped again in onConfirm.
	 */
	private void initOptionArrays() {
		roomCounts = new String[10];
		for (int i = 0; i < roomCounts.length; i++) {
			roomCounts[i] = i + 1 + "室";
		}

		hallCounts = new String[11];
		for (int i = 0; i < hallCounts.length; i++) {
			hallCounts[i] = i + "厅";
		}

		toiletCounts = new String[11];
		for (int i = 0; i < toiletCounts.length; i++) {
			toiletCounts[i] = i + "卫";
		}
	}

	@Override
	public void onConfirm(int rId, String value1, int index1,
			String value2, int index2, String value3, int index3) {
		switch (rId) {
		case R.id.tv_property_type:
			propertyTypeText.setText(value1);
			break;
		case R.id.tv_house_type:
			houseTypeText.setText(value1);
			break;
		case R.id.tv_room_type:
			// Only the number is stored, e.g. "3室" becomes "3", matching how fillHouseData
			// rebuilds the label from the bean.
			houseBean.model_room = value1.replace("室", "");
			houseBean.model_hall = value2.replace("厅", "");
			houseBean.model_toilet = value3.replace("卫", "");
			roomTypeText.setText(value1 + value2 + value3);
			break;
		case R.id.tv_orientation:
			orientationText.setText(value1);
			// index1 is a picker position; orientationKeys was filled when this picker was built,
			// so it maps to the matching server key.
			houseBean.direction = orientationKeys.get(index1);
			break;
		case R.id.tv_fitment:
			fitmentText.setText(value1);
			houseBean.fitment = fitmentKeys.get(index1);
			break;
		case R.id.tv_rent_type:
			rentTypeText.setText(value1);
			houseBean.renttype = rentTypeKeys.get(index1);
			break;
		}

	}

	@Override
	public void onWheelChanged(int viewId, int value1, int value2) {
	}

	/**
	 * Same confirmation as the title back arrow, so neither way of leaving drops the form without
	 * asking.
	 */
	@Override
	public void onBackPressed() {
		dialogHelper.showConfirmDialog("房源未发布,确定放弃发布?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	/**
	 * Any text that starts with "0" and is longer than one character collapses to "0", e.g. "05"
	 * and also "0.5". Setting the text calls this watcher again with "0", which stops there.
	 */
	private void limitLeadingZero(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 以0开头的多位输入重置为0
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					editText.setText("0");
					// Puts the cursor after the single remaining character.
					editText.setSelection(1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
