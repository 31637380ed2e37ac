/*
 * Builds the sell-house form: the user adds photos, picks a community, types and room layout,
 * fills in area, price and optional floor, orientation and fitment, then moves on to a contact
 * screen. Choices from picker dialogs arrive through onOptionSelected, and choices from other
 * screens arrive through onActivityResult; both write into the shared house bean and the matching
 * labels. Orientation and fitment labels come from a per-city option set loaded over HTTP, and
 * directionIds and fitmentIds map each picker position back to the numeric key stored in house.
 * When a houseBean extra is passed in, that bean becomes house and the screen is in edit mode.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.bean.HousePicBean;
import cn.com.dallavik.bean.ReleaseHouseOptionBean;
import cn.com.dallavik.house.adapter.PicGridAdapter;
import cn.com.dallavik.utils.AddressPickerDialog;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.ActionSheetDialog;
import cn.com.dallavik.views.NoSlideGridView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ReleaseHouseActivity extends TitleActivity implements AddressPickerDialog.OptionPickerListener {

    Context context;

    // request codes
    private final int REQUEST_TAKE_PHOTO = 101;
    private final int REQUEST_PICK_PHOTO = 102;

    private final int REQUEST_COMMUNITY = 103;
    private final int REQUEST_CONTACT = 104;

    private View photoLayout;
    private View addInfoLayout1;
    private View addInfoLayout2;
    private View addInfoLine1;
    private TextView communityText;
    private TextView propertyTypeText;
    private TextView houseTypeText;
    private TextView roomTypeText;
    private TextView orientationText;
    private TextView fitmentText;
    private TextView enterText;
    private EditText areaEdit;
    private EditText priceEdit;
    private EditText floorEdit;
    private EditText totalFloorEdit;

    private AddressPickerDialog propertyTypeDialog;
    private AddressPickerDialog houseTypeDialog;
    private AddressPickerDialog roomTypeDialog;
    private AddressPickerDialog orientationDialog;
    private AddressPickerDialog fitmentDialog;


    ActionSheetDialog photoDialog;

    Uri photoUri;
    String photoPath;
    private NoSlideGridView picGridView;
    private PicGridAdapter picAdapter;
    List<HousePicBean> picList = new ArrayList<>();

    /**
     * These lists only feed the property and house type pickers; a selection updates the label and
     * writes nothing into house.
     */
    private String[] propertyTypes = {"住宅", "别墅", "写字楼", "商铺"};
    private String[] houseTypes = {"普通住宅", "经济适用房"};
    /**
     * Labels for the three columns of the room picker, filled by initRoomItems before any click
     * can open that picker.
     */
    private String[] rooms, halls, toilets;

    /**
     * Each list is parallel to the labels in its picker: index i holds the option-map key, as a
     * string, for label i. onOptionSelected uses the chosen index to read the key that goes into
     * house.
     */
    private List<String> directionIds = new ArrayList<>();
    private List<String> fitmentIds = new ArrayList<>();

    /**
     * Stays null until the city option request completes. fillHouseData and the orientation and
     * fitment clicks check for null before using it.
     */
    ReleaseHouseOptionBean houseOption;

    HouseBean house = new HouseBean(); // 要发布的房源信息

    boolean editMode; // 是否已上架房源，可以编辑
    /**
     * These start from the application-wide values and are replaced when a community from another
     * city is picked. They are sent with the option request and passed on to the search and
     * contact screens.
     */
    private String cityName = MyApplication.blockName;
    private String cityCode = MyApplication.cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addView(View.inflate(this, R.layout.activity_release_house, null));

        isListedClass("我要卖房");

        // An existing listing is passed in whole, so later field edits are written straight into
        // that bean.
        HouseBean houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        if (houseBean != null) {
            editMode = true;
            house = houseBean;
        }

        // Views must be found before listeners are bound and before the pickers use the room
        // labels. The option request goes last, so its callback finds the views ready.
        initViews();
        initRoomItems();
        bindListeners();
        loadCityConfig();
    }

    private void initViews() {
        picGridView = (NoSlideGridView) findViewById(R.id.gridview);
        photoLayout = findViewById(R.id.layout_photo);
        addInfoLayout1 = findViewById(R.id.layout_add_info1);
        addInfoLayout2 = findViewById(R.id.layout_add_info2);
        addInfoLine1 = findViewById(R.id.line_add_info1);
        communityText = (TextView) findViewById(R.id.tv_community);
        propertyTypeText = (TextView) findViewById(R.id.tv_property_type);
        houseTypeText = (TextView) findViewById(R.id.tv_house_type);
        roomTypeText = (TextView) findViewById(R.id.tv_room_type);
        orientationText = (TextView) findViewById(R.id.tv_orientation);
        fitmentText = (TextView) findViewById(R.id.tv_fitment);
        enterText = (TextView) findViewById(R.id.tv_enter);
        areaEdit = (EditText) findViewById(R.id.et_area);
        priceEdit = (EditText) findViewById(R.id.et_price);
        floorEdit = (EditText) findViewById(R.id.et_floor);
        totalFloorEdit = (EditText) findViewById(R.id.et_floor_total);

        picAdapter = new PicGridAdapter(context,picList);
        picGridView.setAdapter(picAdapter);
    }

    /**
     * Call this only after the views exist; orientation and fitment labels appear only if
     * houseOption has already loaded. picList is replaced by the bean's own list, so photos added
     * later go into house.piclist. Each stored direction or fitment string is parsed back to an
     * Integer key and looked up in the option map.
     */
    final void fillHouseData() { // 编辑状态填充房源信息
        if (house.piclist != null && house.piclist.size() > 0) {
            showPhotoGrid();
            picList = house.piclist;
            picAdapter.setPicList(picList);
        }
        communityText.setText(house.communityname);
        roomTypeText.setText(house.model_room + "室" + house.model_hall + "厅" + house.model_toilet + "卫");
        areaEdit.setText(house.buildingarea);
        priceEdit.setText(house.price);
        // The optional section opens if any one of the four optional fields has a value, the same
        // way the add-info tap opens it.
        if (!TextUtils.isEmpty(house.floor) || !TextUtils.isEmpty(house.total_floor)
                || !TextUtils.isEmpty(house.direction) || !TextUtils.isEmpty(house.fitment)) {
            addInfoLayout1.setVisibility(View.GONE);
            addInfoLine1.setVisibility(View.GONE);
            addInfoLayout2.setVisibility(View.VISIBLE);
            floorEdit.setText(house.floor);
            totalFloorEdit.setText(house.total_floor);
            if (houseOption != null){
                if (!TextUtils.isEmpty(house.direction)) {
                    orientationText.setText(houseOption.getDirection().get(Integer.parseInt(house.direction)));
                }
                if (!TextUtils.isEmpty(house.fitment)) {
                    fitmentText.setText(houseOption.getFitment().get(Integer.parseInt(house.fitment)));
                }
            }
        }
    }

    private void bindListeners() {
        // The activity is the click listener for each of these views. onClick calls
        // TitleActivity's handler first, then switches on the view id.
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.tv_add_info).setOnClickListener(this);
        communityText.setOnClickListener(this);
        propertyTypeText.setOnClickListener(this);
        houseTypeText.setOnClickListener(this);
        roomTypeText.setOnClickListener(this);
        orientationText.setOnClickListener(this);
        fitmentText.setOnClickListener(this);
        enterText.setOnClickListener(this);
        watchText(areaEdit);
        watchText(priceEdit);
        watchText(floorEdit);
        watchText(totalFloorEdit);

        picGridView.setOnItemClickListener(new PicItemClickListener(this));
    }

    /**
     * The result arrives asynchronously in CityConfigCallback. Until it does, houseOption is null,
     * and the orientation and fitment pickers do not open.
     */
    private void loadCityConfig() { // 获取房源的默认配置
        RequestParams params = new RequestParams();
        params.put("house_city", cityCode);
        params.put("citycode", MyApplication.cityCode);
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiUrls.getUrl(ApiUrls.HOUSE_OPTION), params, new CityConfigCallback(this), new boolean[0]);
    }

    /**
     * Sends the listing's own city code rather than the screen's current one, plus the user token
     * and listing id; HouseDetailCallback handles the reply.
     */
    final void loadHouseDetail() {
        RequestParams params = new RequestParams();
        params.put("citycode", house.citycode);
        params.put("token", MyApplication.userInfo.getToken());
        params.put("houseid", house.id);
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiUrls.getUrl(ApiUrls.HOUSE_DETAIL), params, new HouseDetailCallback(this), new boolean[0]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_photo:
                showPhotoDialog();
                break;

            case R.id.tv_property_type:
                // Each picker dialog is built on first use and kept, so it reopens at the last
                // selection.
                if (propertyTypeDialog == null) {
                    propertyTypeDialog = new AddressPickerDialog(context, propertyTypes, R.id.tv_property_type, this);
                }
                propertyTypeDialog.show();
                break;

            case R.id.tv_house_type:
                if (houseTypeDialog == null) {
                    houseTypeDialog = new AddressPickerDialog(context, houseTypes, R.id.tv_house_type, this);
                }
                houseTypeDialog.show();
                break;

            case R.id.tv_room_type:
                if (roomTypeDialog == null) {
                    roomTypeDialog = new AddressPickerDialog(context, rooms, halls, toilets, R.id.tv_room_type, this);
                }
                roomTypeDialog.show();
                break;

            case R.id.tv_orientation:
                // A tap before the city options arrive does nothing.
                if (houseOption == null) {
                    break;
                }
                if (orientationDialog == null) {
                    // Building the labels also refills directionIds, so the ids always match this
                    // cached dialog's order.
                    String[] direction = toStringArray(houseOption.getDirection(), directionIds);
                    orientationDialog = new AddressPickerDialog(context, direction, R.id.tv_orientation, this);
                }
                orientationDialog.show();
                break;

            case R.id.tv_fitment:
                if (houseOption == null) {
                    break;
                }
                if (fitmentDialog == null) {
                    String[] fitment = toStringArray(houseOption.getFitment(), fitmentIds);
                    fitmentDialog = new AddressPickerDialog(context, fitment, R.id.tv_fitment, this);
                }
                fitmentDialog.show();
                break;

            case R.id.tv_add_info:
                addInfoLayout1.setVisibility(View.GONE);
                addInfoLine1.setVisibility(View.GONE);
                addInfoLayout2.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_community:
                intent = new Intent(context, SearchCommunityActivity.class);
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityCode", cityCode);
                startActivityForResult(intent, REQUEST_COMMUNITY);
                break;

            // The typed numbers are copied into house only after validation passes. Photos travel
            // as a separate extra next to the bean.
            case R.id.tv_enter:
                if (validateInput()) {
                    intent = new Intent(context, HouseContactActivity.class);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("picList", (Serializable) picList);
                    house.buildingarea = areaEdit.getText().toString();
                    house.price = priceEdit.getText().toString();
                    house.floor = floorEdit.getText().toString();
                    house.total_floor = totalFloorEdit.getText().toString();
                    intent.putExtra("releaseHouseBean", house);
                    // A RESULT_OK from the contact screen closes this screen as well; see
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CONTACT);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. Area must be 10–2000 and
     * price 1–100000. Floor and total floor are optional but, when given, must each be 1–100, with
     * floor ≤ total floor, e.g. floor 12 over total 10 is rejected. Non-numeric text shows a
     * message and does not pass.
     */
    private boolean validateInput() {
        // Starts false, so every branch that shows a message returns false; only the final else
        // sets it.
        boolean pass = false;

        if (TextUtils.isEmpty(communityText.getText())) {
            showToast("请选择小区");

        } else if (TextUtils.isEmpty(roomTypeText.getText())) {
            showToast("请选择户型");

        } else if (TextUtils.isEmpty(areaEdit.getText())) {
            showToast("请填写面积");

        } else try {
            // A NumberFormatException from this parse, or from any later parse of price or floors,
            // skips the remaining checks and goes to the catch.
            double area = Double.parseDouble(areaEdit.getText().toString());
            if (area < 10 || area > 2000) {
                showToast("面积范围10-2000平");

            } else if (TextUtils.isEmpty(priceEdit.getText())) {
                showToast("请填写期望售价");

            } else {
                double price = Double.parseDouble(priceEdit.getText().toString());
                if (price < 1 || price > 100000) {
                    showToast("期望售价范围1-100000");

                } else if (!TextUtils.isEmpty(floorEdit.getText())
                        && (Double.parseDouble(floorEdit.getText().toString()) < 1 || Double.parseDouble(floorEdit.getText().toString()) > 100)) {
                    showToast("楼层范围1-100");

                } else if (!TextUtils.isEmpty(totalFloorEdit.getText())
                        && (Double.parseDouble(totalFloorEdit.getText().toString()) < 1 || Double.parseDouble(totalFloorEdit.getText().toString()) > 100)) {
                    showToast("楼层范围1-100");

                } else if (!TextUtils.isEmpty(floorEdit.getText()) && !TextUtils.isEmpty(totalFloorEdit.getText())
                        && Double.parseDouble(floorEdit.getText().toString()) > Double.parseDouble(totalFloorEdit.getText().toString())) {
                    showToast("楼层不能大于总楼层");

                } else {
                    pass = true;
                }
            }
        } catch (NumberFormatException e) {
            showToast("请输入有效的数字");
        }

        return pass;
    }

    /**
     * rooms holds "1室" to "10室", and halls and toilets each hold eleven entries from "0厅"/"0卫" to
     * "10厅"/"10卫". A room count of zero cannot be picked.
     */
    private void initRoomItems() {
        rooms = new String[10];
        for (int i = 0; i < rooms.length; i++) {
            rooms[i] = i + 1 + "室";
        }

        halls = new String[11];
        for (int i = 0; i < halls.length; i++) {
            halls[i] = i + "厅";
        }

        toilets = new String[11];
        for (int i = 0; i < toilets.length; i++) {
            toilets[i] = i + "卫";
        }
    }

    @Override
    public void onOptionScrolled(int optionId, int position, int id) {

    }

    @Override
    public void onOptionSelected(int optionId, String optionText, int id, String option1, int id1, String option2, int id2) {
        switch (optionId) {
            case R.id.tv_property_type:
                propertyTypeText.setText(optionText);
                break;

            case R.id.tv_house_type:
                houseTypeText.setText(optionText);
                break;

            case R.id.tv_room_type:
                // The picker returns labels, so each suffix is stripped to keep only the count:
                // "3室", "2厅", "1卫" store "3", "2", "1" and show "3室2厅1卫".
                house.model_room = optionText.replace("室", "");
                house.model_hall = option1.replace("厅", "");
                house.model_toilet = option2.replace("卫", "");
                roomTypeText.setText(optionText + option1 + option2);
                break;

            case R.id.tv_orientation:
                orientationText.setText(optionText);
                // id is the picker position. With option keys 1 and 3, position 1 stores "3", not
                // "1".
                house.direction = directionIds.get(id);
                break;

            case R.id.tv_fitment:
                fitmentText.setText(optionText);
                house.fitment = fitmentIds.get(id);
                break;

            default:
                break;
        }
    }

    /**
     * TreeMap iterates keys in ascending order, so the labels and ids line up by index. For
     * {2:"A", 5:"B"} it returns ["A","B"] and leaves idList as ["2","5"]. A null map returns an
     * empty array and leaves idList unchanged.
     */
    private String[] toStringArray(TreeMap<Integer, String> attributeMap, List<String> idList) {
        String[] attributes = {};
        if (attributeMap != null) {
            idList.clear();
            attributes = new String[attributeMap.size()];
            int j = 0;
            for (Integer i : attributeMap.keySet()) {
                idList.add(i + "");
                attributes[j++] = attributeMap.get(i);
            }
        }
        return attributes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // A photo is added only when both photoUri and photoPath are set.
                    if (photoUri != null && !TextUtils.isEmpty(photoPath)) {
                        addPhoto(photoPath);
                    }
                    break;

                case REQUEST_PICK_PHOTO:
                    // The picker returns its chosen file paths as a serializable list under
                    // "data"; a missing list adds nothing.
                    List<String> pathList = (List<String>) data.getSerializableExtra("data");
                    if (pathList != null) {
                        addPhotos(pathList);
                    }
                    break;

                case REQUEST_COMMUNITY:
                    // The returned code is compared before cityCode is overwritten below. On a
                    // city change the stored direction and fitment keys and the cached dialogs are
                    // dropped, because those options belong to a city's option set.
                    if (!cityCode.equals(data.getStringExtra("cityCode"))) {
                        loadCityConfig();
                        fitmentText.setText("");
                        orientationText.setText("");
                        fitmentDialog = null;
                        orientationDialog = null;
                        house.fitment = "";
                        house.direction = "";
                    }
                    cityName = data.getStringExtra("cityName");
                    cityCode = data.getStringExtra("cityCode");
                    house.sinaid = data.getStringExtra("sinaid");
                    house.communityname = data.getStringExtra("community");
                    communityText.setText(house.communityname);
                    break;

                case REQUEST_CONTACT:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Appends one photo and refreshes the grid once; addPhotos below does the same for a whole
     * batch.
     */
    private void addPhoto(String path) {
        showPhotoGrid();
        HousePicBean bean = new HousePicBean();
        bean.path = path;
        picList.add(bean);
        picAdapter.notifyDataSetChanged();
    }

    private void addPhotos(List<String> pathList) {
        showPhotoGrid();
        for (int i = 0; i < pathList.size(); i++) {
            HousePicBean bean = new HousePicBean();
            bean.path = pathList.get(i);
            picList.add(bean);
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * The first photo swaps the empty photo placeholder for the grid; after that this does
     * nothing.
     */
    private void showPhotoGrid() {
        if (picGridView.getVisibility() == View.GONE) {
            photoLayout.setVisibility(View.GONE);
            picGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two-item action sheet is built once and reused.
     */
    final void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new ActionSheetDialog(context);
            photoDialog.addItem("拍照", new TakePhotoListener(this));
            photoDialog.addItem("从手机相册选择", new PickAlbumListener(this));
        }
        photoDialog.show();
    }

    private void watchText(EditText et) {
        et.addTextChangedListener(new WatchTextWatcher(this, et));
    }
}
