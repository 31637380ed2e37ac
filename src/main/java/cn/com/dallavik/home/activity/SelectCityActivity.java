/*
 * Lets the user pick a city and returns its name and code to the caller through setResult. A list
 * header shows the located city, then recently chosen cities and hot cities in table rows of
 * three. Below it, the list groups every city by first letter, and a side letter bar jumps to each
 * group. City data comes from the "cityInfo" preference when it is under a week old, otherwise
 * from the server through CityListCallback. showCityData then fills the header and list, and
 * starts AppHelper location if no located city name is known yet.
 */
package cn.com.dallavik.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.CityBean;
import cn.com.dallavik.bean.SelectCityBean;
import cn.com.dallavik.utils.AppHelper;
import cn.com.dallavik.utils.CityUtils;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.StringUtils;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.ListDialog;
import cn.com.dallavik.views.LetterListView;
import com.loopj.android.http.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 选择城市
 */
public class SelectCityActivity extends TitleActivity implements LetterListView.LetterChangeListener {
    private ListView listView;
    private LetterListView letterView;

    private View headerView6;
    private TableLayout lastCityTable;
    private TableLayout hotCityTable;
    TextView cityNameView;
    TextView statusView;

    /**
     * Maps a section letter to a ListView position. The header occupies position 0, so "#" maps
     * there and the first city sits at 1. CityAdapter's constructor fills this map.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    /**
     * Stays null until it is parsed from the cache or set from the server. showCityData does
     * nothing while it is null.
     */
    SelectCityBean cityData;
    boolean fromSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_select_city, null);
        addView(v);
        isListedClass("请选择城市");
        fromSearch = getIntent().getBooleanExtra("isFromSearch", false);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        letterView = (LetterListView) findViewById(R.id.letter_view);
        letterView.setOnTouchingLetterChangedListener(this);
        headerView6 = View.inflate(this, R.layout.header_select_city, null);
        cityNameView = (TextView) headerView6.findViewById(R.id.tv_city);
        statusView = (TextView) headerView6.findViewById(R.id.tv_status);
        lastCityTable = (TableLayout) headerView6.findViewById(R.id.tablelayout1);
        hotCityTable = (TableLayout) headerView6.findViewById(R.id.tablelayout2);
        View cityBtn = headerView6.findViewById(R.id.layout_location);
        cityBtn.setOnClickListener(new LocationClickListener(this));

        //如果用户未选择城市，不显示返回按钮
        if (MyApplication.optionList == null) {
            // INVISIBLE hides the back button but keeps its space in the title bar.
            leftButton.setVisibility(View.INVISIBLE);
        }

        // The header is added before setupLetterIndex sets the adapter; older ListView versions
        // require headers to be added before setAdapter.
        listView.addHeaderView(headerView6);

        String str = PrefsUtil.getString(this, "cityInfo");

        // The cached value is JSON, then "!@#date:", then the save time in epoch seconds. A
        // missing value, or one shorter than 100 characters, counts as no cache and triggers a
        // fetch.
        if (TextUtils.isEmpty(str) || str.length() < 100)
            fetchCityList();
        else {
            String[] temp = str.split("!@#date:");
            // cha is the cache age in seconds. A cache saved 8 days ago gives 691200, which
            // exceeds 604800, so the list is fetched again.
            long cha = System.currentTimeMillis() / 1000 - Long.parseLong(temp[1]);
            if (cha > 7 * 24 * 60 * 60) {//1周刷新下城市列表
                fetchCityList();
            } else {
                cityData = JSON.parseObject(temp[0], SelectCityBean.class);
                showCityData();
            }
        }
        CityUtils.setCallback(new AppVersion(this));
    }

    //返回选择的城市
    private void returnSelectedCity(CityBean cityBean) {
        Intent intent = new Intent();
        intent.putExtra("cityName", cityBean.cityname);
        intent.putExtra("cityCode", cityBean.citycode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //显示城市列表
    final void showCityData() {
        // The sections are filled in order: recent cities, hot cities, then the lettered list with
        // its index.
        if (cityData != null) {
            showLastCities();
            showHotCities(cityData);
            setupLetterIndex(cityData);
            //处理定位城市
            if (StringUtils.Checker.isNotEmpty(MyApplication.areaName)) {
                cityNameView.setText(MyApplication.areaName);
                // The code labels cityId 61 as GPS and 161 as network. Any other id leaves the
                // status text unchanged.
                if (MyApplication.cityId == 61) {
                    statusView.setText("GPS定位");
                } else if (MyApplication.cityId == 161) {
                    statusView.setText("网络定位");
                }
            } else {
                cityNameView.setText("定位中...");
                // A single shared AppHelper is created with the application context on first use
                // and reused afterwards.
                if (MyApplication.appHelper == null) {
                    MyApplication.appHelper = new AppHelper(getApplicationContext());
                }
                MyApplication.appHelper.setCallback(new LocationCallback(this));
                MyApplication.appHelper.start();
            }
        }
    }

    //设置字母索引
    private void setupLetterIndex(SelectCityBean cityBean) {
        // The TreeSet sorts and removes duplicate letters. " " and "#" are always present, and in
        // String order they come before any A to Z letter.
        TreeSet<String> sections = new TreeSet<String>();
        sections.add(" ");
        sections.add("#");
        // letter_cities must not be null here; only hot_cities gets a null check.
        for (int i = 0; i < cityBean.letter_cities.size(); i++) {
            sections.add(cityBean.letter_cities.get(i).firstletter);
        }
        CityAdapter adapter = new CityAdapter(this, cityBean.letter_cities);
        listView.setAdapter(adapter);
        letterView.setLetterKey(sections);
        letterView.setVisibility(View.VISIBLE);
    }

    //显示热门城市
    private void showHotCities(SelectCityBean cityBean) {
        if (cityBean.hot_cities != null) {
            for (int i = 0; i < cityBean.hot_cities.size(); i++) {
                // Rows start at indexes 0, 3, 6 and so on. With 7 hot cities, the rows start at 0,
                // 3 and 6, and the last row shows one city with two invisible cells. Each inflated
                // row must have at least three children.
                if (i == 0 || i % 3 == 0) {
                    TableRow row;
                    row = (TableRow) View.inflate(this, R.layout.table_row_select_city, null);
                    TextView txtCity;
                    for (int j = 0; j < 3; j++) {
                        txtCity = (TextView) row.getChildAt(j);
                        if (i + j < cityBean.hot_cities.size()) {
                            final CityBean cityBean2 = cityBean.hot_cities.get(i + j);
                            txtCity.setText(cityBean2.cityname);
                            txtCity.setOnClickListener(new CityClickListener(this, cityBean2));
                        } else {
                            txtCity.setVisibility(View.INVISIBLE);
                        }
                    }
                    hotCityTable.addView(row);
                }
            }
        }
    }

    //显示过往选择城市
    private void showLastCities() {
        // The stored value is a comma-separated list of "name:code" entries. Index 1 of each split
        // is read, so every entry needs a colon.
        String str = PrefsUtil.getString(this, "lastCity");
        if (TextUtils.isEmpty(str)) {
            headerView6.findViewById(R.id.tv_last_city).setVisibility(View.GONE);
        } else {
            TableRow row;
            String[] strArray = str.split(",");
            for (int i = 0; i < strArray.length; i++) {
                if (i == 0 || i % 3 == 0) {
                    row = (TableRow) View.inflate(this, R.layout.table_row_select_city, null);
                    for (int j = 0; j < 3; j++) {
                        TextView txtCity = (TextView) row.getChildAt(j);
                        if (i + j < strArray.length) {
                            final CityBean cityBean = new CityBean();
                            cityBean.cityname = strArray[i + j].split(":")[0];
                            cityBean.citycode = strArray[i + j].split(":")[1];
                            txtCity.setText(cityBean.cityname);
                            txtCity.setOnClickListener(new LastCityClickListener(this, cityBean));
                        } else
                            txtCity.setVisibility(View.INVISIBLE);
                    }
                    lastCityTable.addView(row);
                }
            }
        }
    }

    //从服务端加载城市列表
    private void fetchCityList() {
        RequestParams params = new RequestParams();
        // An empty parameter set is sent; the reply is handled by CityListCallback, which holds
        // this activity.
        new HttpClient(this).get(ApiUrls.buildUrl(ApiUrls.CITY_LIST), params, new CityListCallback(this));
    }

    @Override
    public void onLetterChanged(String letter) {
        // Letters with no recorded position, such as " ", leave the list where it is.
        if (letterPositions.get(letter) != null) {
            listView.setSelection(letterPositions.get(letter));
        }
    }

    class CityAdapter extends BaseAdapter {
        private Context context;
        private List<CityBean> cities;

        public CityAdapter(Context context, List<CityBean> cityBeans) {
            this.context = context;
            this.cities = cityBeans;
            // Constructing the adapter writes into the outer letterPositions map. A position is
            // stored where each letter group starts, offset by one for the header. For cities A,
            // A, B this gives A at 1 and B at 3.
            letterPositions.put("#", 0);
            for (int i = 0; i < cityBeans.size(); i++) {
                final CityBean city = cityBeans.get(i);
                String firstletter = "";
                if (i > 0) {
                    firstletter = cityBeans.get(i - 1).firstletter;
                }
                if (!city.firstletter.equals(firstletter)) {
                    letterPositions.put(city.firstletter, i + 1);// 查询某个字母开始的头一项在listview中的位置
                }
            }
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from cities in getView, and getItem and getItemId return
            // fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.cityText = (TextView) convertView.findViewById(R.id.tv_city);
                holder.letterText = (TextView) convertView.findViewById(R.id.tv_letter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CityBean city = cities.get(position);
            // A letter heading appears only on the first row of each group, using the same
            // comparison as the constructor. Recycled rows get GONE so that stale headings
            // disappear.
            String firstPrefix = position > 0 ? cities.get(position - 1).firstletter : "";
            if (!city.firstletter.equals(firstPrefix)) {
                holder.letterText.setText(city.firstletter);
                holder.letterText.setVisibility(View.VISIBLE);
            } else {
                holder.letterText.setVisibility(View.GONE);
            }
            holder.cityText.setText(city.cityname);
            // Clicks are bound to the city text, and a new listener is attached on each bind.
            holder.cityText.setOnClickListener(new CityItemClickListener(this, city));
            return convertView;
        }

        class ViewHolder {
            TextView letterText;
            TextView cityText;
        }
    }

    /**
     * Matches the header's located name against the lettered cities after removing every 市
     * character. It returns a new bean with the stripped name and the list's code. It returns null
     * while locating, when the name is empty, or when there is no match. cityData must already be
     * loaded.
     */
    final CityBean getLocatedCity() {
        String cityName = cityNameView.getText().toString();
        if (!TextUtils.isEmpty(cityName) && !"定位中...".equals(cityName) && cityData.letter_cities != null) {
            List<CityBean> cities = cityData.letter_cities;
            cityName = cityName.replace("市", "");
            for (int i = 0; i < cities.size(); i++) {
                if (cityName.equals(cities.get(i).cityname)) {
                    CityBean cityBean = new CityBean();
                    cityBean.cityname = cityName;
                    cityBean.citycode = cities.get(i).citycode;
                    return cityBean;
                }
            }
        }
        return null;
    }

    //没有开通此城市
    final void showNotOpenDialog() {
        // Only the tv_enter button is wired, to NotOpenClickListener, which receives the dialog.
        final ListDialog dialog = new ListDialog(this, R.layout.horizontal_btn_dialog);
        TextView titleTxt = (TextView) dialog.findViewById(R.id.dialog_title);
        titleTxt.setText("定位城市未开通");
        TextView msgText = (TextView) dialog.findViewById(R.id.dialog_msg);
        msgText.setText("您定位的城市正在筹备开通中，敬请期待！");
        dialog.findViewById(R.id.tv_enter).setOnClickListener(new NotOpenClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked with a prompt until MyApplication.optionList is set.
        if (MyApplication.optionList == null) {
            showMessage("请选择城市!");
        } else {
            super.onBackPressed();
        }
    }

}
