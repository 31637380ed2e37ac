package cn.com.dradafen.rongCloud.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.rongCloud.bean.RecommendSaveBean;
import cn.com.dradafen.utils.DatabaseHelper;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.RefreshLayout;
import cn.com.dradafen.views.swipelistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：推荐好房
 */
public class RecommendHouseActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RefreshLayout.OnLoadMoreListener {
    private SwipeMenuListView listView;
    HouseListAdapter2 houseAdapter;
    private RefreshLayout refreshLayout;
    private View emptyView;
    private boolean hasNew;
    List<RecommendSaveBean> savedList = new ArrayList<>();
    private List<HouseBean> houseList = new ArrayList<HouseBean>();
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_recommend, null);
        addView(view);

        // hasNew decides where the list comes from: the network when new recommendations exist,
        // otherwise the records saved locally for this city.
        hasNew = getIntent().getBooleanExtra("hasNew", false);

        setTitleText("推荐好房");

        initViews();
        if (hasNew) {// 有新的推荐，从接口获取
            fetchRecommendHouses();
        }
        else {// 否则读取本地保存的推荐房源
            loadSavedHouses();
        }
    }

    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.no_data_layout);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        // Pull-down refresh is disabled, so onRefresh is never used here.
        refreshLayout.setEnabled(false);// 不需要下拉刷新
        houseAdapter = new HouseListAdapter2(this, 0, houseList);
        listView.setAdapter(houseAdapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new HouseItemClickListener(this));
        initSwipeMenu();
        listView.setOnMenuItemClickListener(new HouseMenuItemListener(this));
    }

    private void fetchRecommendHouses() {// 获取推荐好房
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        // Only page 1 is fetched; pageNo is not part of this request.
        params.put("page", 1);
        // Besides city and page, the request sends the device id from TelephonyManager and the
        // user's token; UserManager.getUserInfo(MyApplication.instance) must be non-null at this point.
        params.put("eq_id", ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId());
        params.put("ptype", 1);
        params.put("ctoken", UserManager.getUserInfo(MyApplication.instance).getToken());
        new HttpClient(this).sendRequest(ApiUrls.getUrl("appnew_index/recommend"), params,
                new RecommendResponseHandler(this));

    }

    /**
     * Reads the rows saved for the current city and turns each row's JSON back into a HouseBean.
     * The rows are added to houseList, which is not cleared first, so calling this twice lists the
     * saved houses twice.
     */
    final void loadSavedHouses() {
        savedList = DatabaseHelper.getInstance(this).getRecommendHouses(AppState.getCityCode(MyApplication.instance));
        for (int i = 0; i < savedList.size(); i++) {
            // A new Gson is built for every row. A row whose JSON is malformed will throw and stop
            // the loop.
            houseList.add(new Gson().fromJson(savedList.get(i).getJson(), HouseBean.class));
        }
        houseAdapter.notifyDataSetChanged();
    }

    private void initSwipeMenu() {
        RecommendMenuCreator creator = new RecommendMenuCreator(this);
        listView.setMenuCreator(creator);
    }

    /**
     * Converts dp to whole pixels for the screen density, dropping the fraction; for example 90dp
     * at density 2.0 gives 180.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Load-more reloads the same saved rows and appends them again, then stops the loading
        // indicator at once, because it reads local data rather than waiting for a network reply.
        pageNo++;
        loadSavedHouses();
        refreshLayout.setLoading(false);
    }

}
