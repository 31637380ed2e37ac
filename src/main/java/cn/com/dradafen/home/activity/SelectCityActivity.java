/*
 * Lets the user pick a city from the located city, recently chosen cities, a three-column grid of
 * hot cities and an alphabetical list with a side letter index. City data comes from the
 * "cityInfo" preference while it is under a day old, otherwise from the INDEX_CITY request, and
 * showCityInfo then builds the header tables and the list adapter from it. When opened with
 * isFromSearch set, a pick returns the city name and code as the activity result; otherwise the
 * city is saved, its options are loaded through CityDao, and the page closes from that callback.
 * The adapter fills the shared letters map that onLetterChanged reads to scroll the list.
 */
package cn.com.dradafen.home.activity;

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

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.SelectCityBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.DbNameEncoder;
import cn.com.dradafen.utils.LocationHelper;
import cn.com.dradafen.utils.NetworkBroadcastReceiver;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.FullScreenDialog;
import cn.com.dradafen.views.LetterListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 选择城市的activity
 */
public class SelectCityActivity extends TitleActivity implements LetterListView.LetterChangeListener {
    private ListView cityListView;
    private LetterListView letterListView;
    /**
     * Maps an index letter to the list position to jump to; CityListAdapter fills it, offsetting
     * city positions by one because the header view sits at position 0.
     */
    private Map<String, Integer> letters = new HashMap<>();
    /**
     * Stays null until the cache or the network supplies data; the retry after a network error
     * only runs while it is still null.
     */
    private SelectCityBean cityInfo;
    private TextView cityTextView;
    private TextView locationTextView;
    private TableLayout lastCityTable, hotCityTable;
    private View cityListHeaderView;
    /**
     * Read once from the isFromSearch extra in onCreate; every click handler checks it to choose
     * between returning a result and saving the city.
     */
    private boolean fromSearch;//是否从分站搜索过来的城市选择

    /**
     * The name loses the "市" character and is matched against letter_cities by exact name; the
     * first match supplies citycode and is_reliable. With no match, or with letter_cities null,
     * the bean carries only the name and no code, which onCurrentCityClicked treats as a city that
     * is not open. It reads cityInfo, so the city data must already be loaded.
     */
    private CityBean getCityBean(String city) {
        String name = city.replace("市", "");
        CityBean cityBean = new CityBean();
        cityBean.cityname = name;
        if (cityInfo.letter_cities != null) {
            for (int i = 0; i < cityInfo.letter_cities.size(); i++) {
                if (name.equals(cityInfo.letter_cities.get(i).cityname)) {
                    cityBean.citycode = cityInfo.letter_cities.get(i).citycode;
                    cityBean.is_reliable = cityInfo.letter_cities.get(i).is_reliable;
                    break;
                }
            }
        }
        return cityBean;
    }

    /**
     * The request shows the loading view for its whole run.
     */
    private void requestCityList() {
        RequestParams requestParams = new RequestParams();
        HttpClient httpClient = new HttpClient(this);
        String url = ApiPaths.prefixWithBaseUrl(ApiPaths.INDEX_CITY);
        httpClient.sendRequest(url, requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The raw body is cached with the separator and the current time in whole seconds,
                // e.g. body!@#date:1000, so initView and WelcomeActivity can split it and judge
                // its age.
                String cacheEntry=result + "!@#date:"+System.currentTimeMillis()/1000;
                PrefsUtil.putString(SelectCityActivity.this, "cityInfo", cacheEntry);
                cityInfo = JSON.parseObject(result, SelectCityBean.class);
                showCityInfo();
            }

            @Override
            public void onError(int statusCode, String content) {
                showToast(content);
                // The receiver callback fetches again when the network comes back, but only if no
                // city data arrived in the meantime.
                registerNetworkReceiver(statusCode, new NetworkBroadcastReceiver.NetworkCallback() {

                    @Override
                    public void onSuccess() {
                        if (cityInfo == null) {
                            requestCityList();
                        }
                    }

                });
            }
        });
    }

    /**
     * Does nothing while cityInfo is null; otherwise fills the recent-city table, the hot-city
     * grid and the list.
     */
    private void showCityInfo() {
        if (cityInfo == null) {
            return;
        }

        addLastCityRows();
        addHotCityRows(cityInfo);
        setupLetterIndex(cityInfo);

        String loc = AppState.getLocCity(this);
        // A stored located city is shown at once; otherwise the placeholder is shown and a
        // location request starts.
        if (DbNameEncoder.isMeaningfulValue(loc)) {
            cityTextView.setText(AppState.getLocCity(this));
        } else {
            cityTextView.setText("定位中...");
            //开始定位
            LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
                // The BDLocation argument is ignored; the text is re-read from AppState.
                @Override
                public void onSuccess(BDLocation location) {
                    // 定位成功
                    //更新定位城市后重新赋值
                    cityTextView.setText(AppState.getLocCity(SelectCityActivity.this));
                }

                @Override
                public void onError(String errorMessage) {
                    // 定位失败
                    cityTextView.setText("");
                }
            });
        }

    }

    /**
     * Lays out hot cities three per row: a row is inflated at each index divisible by three, and
     * its three cells take indices i, i+1 and i+2. Cells past the end become INVISIBLE, so they
     * keep their width and the columns stay aligned. Example: 7 cities give rows at 0, 3 and 6,
     * and the last row shows one city and two blank cells. The row layout must have at least three
     * TextView children.
     */
    private void addHotCityRows(SelectCityBean cityList) {
        if (cityList.hot_cities == null) {
            return;
        }
        for (int i = 0; i < cityList.hot_cities.size(); i++) {
            if (i == 0 || i % 3 == 0) {
                TableRow rowView = (TableRow) View.inflate(this, R.layout.table_row_select_city, null);
                int cityIndex = i;
                for (int j = 0; j < 3; j++) {
                    TextView tv = (TextView) rowView.getChildAt(j);
                    if (cityIndex < cityList.hot_cities.size()) {
                        final CityBean city = cityList.hot_cities.get(cityIndex);
                        tv.setText(city.cityname);
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A search caller gets the city back directly; otherwise the city
                                // is saved and the page closes only after its options have loaded.
                                if (fromSearch) {
                                    returnCityResult(city);
                                } else {
                                    AppUtils2.saveSelectedCity(SelectCityActivity.this, city);
                                    CityDao.loadOptionsForCity(
                                            SelectCityActivity.this, city.citycode,
                                            SelectCityActivity.this::finishWithResult);
                                }
                            }
                        });
                    } else {
                        tv.setVisibility(View.INVISIBLE);
                    }
                    cityIndex++;
                }
                hotCityTable.addView(rowView);
            }
        }
    }
    /**
     * Recent cities come from the "lastCity" preference as comma-separated entries, and only the
     * part before the first colon of each entry is used. Code and reliability are then looked up
     * by name in cityInfo, not taken from the stored entry. An empty preference hides the
     * recent-city label and adds no rows. Example: "A:1,B:2" gives one row with A, B and a blank
     * third cell.
     */
    private void addLastCityRows() {
        String lastCity = PrefsUtil.getStringOrEmpty(this, "lastCity");
        if (TextUtils.isEmpty(lastCity)) {
            cityListHeaderView.findViewById(R.id.tv_last_city).setVisibility(View.GONE);
            return;
        } else {
            String[] array = lastCity.split(",");
            for (int i = 0; i < array.length; i++) {
                if (i == 0 || i % 3 == 0) {
                    TableRow rowView = (TableRow) View.inflate(this, R.layout.table_row_select_city, null);
                    int cityIndex = i;
                    for (int j = 0; j < 3; j++) {
                        TextView tv = (TextView) rowView.getChildAt(j);
                        if (cityIndex < array.length) {
                            String[] cityAndCode = array[cityIndex].split(":");
                            String cityName = cityAndCode[0];
                            final CityBean city = getCityBean(cityName);
                            tv.setText(cityName);
                            tv.setOnClickListener(view -> onCityClicked(city, view));
                        } else {
                            tv.setVisibility(View.INVISIBLE);
                        }
                        cityIndex++;
                    }
                    lastCityTable.addView(rowView);
                }
            }
        }
    }

    /**
     * A TreeSet keeps each first letter once, in natural string order. The space and "#" are added
     * first and sort ahead of letters, so the index begins with them. letter_cities must be
     * non-null here.
     */
    private void setupLetterIndex(SelectCityBean cityList) {
        TreeSet<String> alphaSet = new TreeSet<String>();
        alphaSet.add(" ");
        alphaSet.add("#");

        for (int i = 0; i < cityList.letter_cities.size(); i++) {
            String firstLetter = cityList.letter_cities.get(i).firstletter;
            alphaSet.add(firstLetter);
        }
        // The adapter constructor fills the letters map before setLetterKey exposes the index.
        CityListAdapter adapter = new CityListAdapter(this, cityList.letter_cities);
        cityListView.setAdapter(adapter);
        letterListView.setLetterKey(alphaSet);
        letterListView.setVisibility(View.VISIBLE);
    }

    /**
     * 城市列表适配器
     */
    private class CityListAdapter extends BaseAdapter {
        private List<CityBean> cities;
        private Context context;

        /**
         * Records, for each run of cities with the same firstletter, the position of its first
         * city plus one, and maps "#" to the header at position 0. The list is expected to be
         * grouped by letter; if a letter reappears later, its later position overwrites the
         * earlier one. Example: letters A, A, B give A→1 and B→3. Each firstletter must be
         * non-null.
         */
        public CityListAdapter(Context context, List<CityBean> cities) {
            this.context = context;
            this.cities = cities;
            letters.put("#", 0);
            for (int i = 0; i < cities.size(); i++) {
                CityBean cityBean = cities.get(i);
                String lastLetter = "";
                if (i > 0) {
                    lastLetter = cities.get(i - 1).firstletter;
                }
                if (!cityBean.firstletter.equals(lastLetter)) {
                    letters.put(cityBean.firstletter, i + 1);
                }
            }
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their child views through the ViewHolder tag instead of looking
            // them up again.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_city);
                holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CityBean city = cities.get(position);
            String lastLetter = "";
            if (position > 0) {
                lastLetter = cities.get(position - 1).firstletter;
            }

            // Only the first city of each letter run shows the letter header. Both branches set
            // visibility, because a recycled row keeps whatever state it had before.
            if (!city.firstletter.equals(lastLetter)) {
                holder.letterView.setText(city.firstletter);
                holder.letterView.setVisibility(View.VISIBLE);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }

            holder.cityNameView.setText(city.cityname);
            // The listener is replaced on every bind so that it captures the city now shown in
            // this row.
            holder.cityNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromSearch) {
                        returnCityResult(city);
                    } else {
                        AppUtils2.saveSelectedCity(SelectCityActivity.this, city);
                        CityDao.loadOptionsForCity(SelectCityActivity.this, city.citycode, SelectCityActivity.this::finishWithResult);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView letterView;
            TextView cityNameView;
        }
    }

    /**
     * Select the last city and go back to the main activity.
     * @param city
     */
    private void onCityClicked(CityBean city,final View view ) {
        // Handles the same two cases as a hot-city or list tap.
        if (fromSearch) {
            returnCityResult(city);
        } else {
            AppUtils2.saveSelectedCity(SelectCityActivity.this, city);
            CityDao.loadOptionsForCity(SelectCityActivity.this, city.citycode, (OptionListBean result) -> {
                finishWithResult(result);
            });
        }
    }
    /**
     * Select the current city and go back to the main activity.
     */
    private void onCurrentCityClicked(View view) {
        // Taps are ignored while the text is empty or shows the locating placeholder.
        String originalCityName = cityTextView.getText().toString();
        if (TextUtils.isEmpty(originalCityName) || "定位中...".equals(originalCityName)) {
            return;
        }

        CityBean city = getCityBean(originalCityName);
        // getCityBean always returns a bean, so the citycode decides: a located city missing from
        // the served list gets the "not open" dialog instead.
        if (city != null && !TextUtils.isEmpty(city.citycode)) {
            if (fromSearch) {
                returnCityResult(city);
            } else {
                AppUtils2.saveSelectedCity(SelectCityActivity.this, city);
                CityDao.loadOptionsForCity(SelectCityActivity.this, city.citycode, SelectCityActivity.this::finishAfterLocatedCity);
            }
        } else {
            showCityNotOpenDialog();
        }
    }
    /**
     * re-location and go back the current city.
     * @param   view
     */
    private void onRelocateClicked(View view) {
        // The relocate control stays disabled until either callback runs, so taps cannot start
        // overlapping requests.
        locationTextView.setEnabled(false);
        cityTextView.setText("定位中...");
        //开始定位
        LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation location) {
                // 定位成功
                //更新定位城市后重新赋值
                cityTextView.setText(AppState.getLocCity(SelectCityActivity.this));
                locationTextView.setEnabled(true);
            }

            @Override
            public void onError(String errorMessage) {
                // 定位失败
                cityTextView.setText("");
                locationTextView.setEnabled(true);
            }
        });
    }

    /**
     * init View and request City info
     */
    private void initView() {

        cityListView = (ListView) findViewById(R.id.listview);
        letterListView = (LetterListView) findViewById(R.id.letter_view);
        // The activity receives letter touches through onLetterChanged.
        letterListView.setOnTouchingLetterChangedListener(this);

        cityListHeaderView = View.inflate(this, R.layout.header_select_city, null);
        cityTextView = (TextView) cityListHeaderView.findViewById(R.id.tv_city);
        locationTextView = (TextView) cityListHeaderView.findViewById(R.id.tv_location );
        lastCityTable = (TableLayout) cityListHeaderView.findViewById(R.id.tablelayout1);
        hotCityTable = (TableLayout) cityListHeaderView.findViewById(R.id.tablelayout2);

        cityTextView.setOnClickListener(view -> onCurrentCityClicked(view));
        locationTextView.setOnClickListener(view -> onRelocateClicked(view));

        // Without an option list, the title's left view is hidden and onBackPressed refuses to
        // leave, so a city must be chosen.
        if (AppState.isOptionListMissing()) {
            titleLeft.setVisibility(View.INVISIBLE);
        }
        // The header is added here, before showCityInfo sets the adapter; older ListView versions
        // accept headers only before setAdapter.
        cityListView.addHeaderView(cityListHeaderView);

        // This local shadows the field, hence this.cityInfo below. Entries shorter than 100
        // characters count as unusable. Otherwise the stored seconds are compared with now and the
        // list is fetched again when more than 86400 seconds old. Example: stored at 1000 and read
        // at 90000 gives 89000, so it is fetched again.
        String cityInfo=PrefsUtil.getStringOrEmpty(this,"cityInfo");
        if (TextUtils.isEmpty(cityInfo)||cityInfo.length()<100){
            requestCityList();
        }else {
            String cityInfos[]=cityInfo.split("!@#date:");
            if ((System.currentTimeMillis()/1000-Long.parseLong(cityInfos[1]))>24*60*60){
                requestCityList();
            }else {
                this.cityInfo=JSON.parseObject(cityInfos[0], SelectCityBean.class);
                showCityInfo();
            }
        }
    }

    /**
     * located city is opened to switch ,and finish current page
     */
    private void finishAfterLocatedCity(OptionListBean bean) {
        // Both finish callbacks ignore the loaded options and only close the page; unlike
        // returnCityResult, they set no result.
        finish();
    }

    /**
     * city is opened to switch ,and finish current page
     */
    private void finishWithResult(OptionListBean bean) {
        finish();
    }

    /**
     * return to home page to display city information
     * @param city
     */
    private void returnCityResult(CityBean city) {
        // Only the name and code go back, under the cityName and cityCode extras; nothing is saved
        // and no options are loaded.
        Intent data = new Intent();
        data.putExtra("cityName", city.cityname);
        data.putExtra("cityCode", city.citycode);

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * the selected city does not open tip box
     */
    private void showCityNotOpenDialog() {
        final FullScreenDialog dialog = new FullScreenDialog(SelectCityActivity.this, R.layout.horizontal_btn_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText("定位城市未开通");
        TextView text = (TextView) dialog.findViewById(R.id.dialog_msg);
        text.setText("您定位的城市正在筹备开通中，敬请期待！");

        TextView enterTextView = (TextView) dialog.findViewById(R.id.tv_enter);
        enterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's single button just closes it; the page stays open for another pick.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (AppState.isOptionListMissing()) {
            showToast("请选择城市!");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be added before initView looks up its views.
        addView(View.inflate(this, R.layout.activity_select_city, null));
        setTitleText("请选择城市");

        fromSearch = getIntent().getBooleanExtra("isFromSearch", false);
        initView();
    }

    @Override
    public void onLetterChanged(String letter) {
        // Letters with no entry, such as the leading space, are ignored, while "#" scrolls to the
        // header.
        if (letters.get(letter) != null) {
            cityListView.setSelection(letters.get(letter));
        }
    }
}
