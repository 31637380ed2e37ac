package cn.com.dallavik.home.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.home.adapter.NewsListAdapter;
import cn.com.dallavik.home.bean.BuyHouseNewItemBean;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.event.MessageCountEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.RefreshLayout;
import com.loopj.android.http.RequestParams;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购房资讯（列表）
 */
public class BuyHouseNewsActivity extends TitleActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    RefreshLayout refreshLayout;
    private ListView listView;
    private BGABanner banner;
    private TextView msgCount, titleText, titleLeft;
    private ImageView titleRightImage;
    private NewsListAdapter newsAdapter;
    BuyHouseNewItemBean newsBean;
    /**
     * 页码
     */
    private int page = 1;
    /*未读消息数量*/
    private int unreadCount;
    List<BuyHouseNewItemBean.BuyHouseNews> newsList = new ArrayList<BuyHouseNewItemBean.BuyHouseNews>();
    List<BuyHouseNewItemBean.BuyHousePic> picList = new ArrayList<BuyHouseNewItemBean.BuyHousePic>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerIds = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_news);
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        loadNews(true);
    }

    private void initViews() {
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleRightImage = (ImageView) findViewById(R.id.title_right1);
        msgCount = (TextView) findViewById(R.id.tv_msg_count);
        listView = (ListView) findViewById(R.id.new_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        refreshLayout.initLoadMore(listView);
        View headView = View.inflate(this, R.layout.header_banner, null);
        banner = (BGABanner) headView.findViewById(R.id.banner_main);
        listView.addHeaderView(headView);

        titleText.setText("购房资讯");
        refreshLayout.setColorSchemeResources(R.color.title_red);

    }

    private void bindListeners() {
        titleLeft.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        banner.setOnItemClickListener(new BannerItemClickListener(this));
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right1:
                MobclickAgent.onEvent(getApplicationContext(), "News_message_tap");
                RongCloudHelper.openMessageList(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageCountEvent event) {
        if (event == null) {
            return;
        }
        unreadCount = event.getCount();
        if (unreadCount > 0) {
            msgCount.setText("" + unreadCount);
            msgCount.setVisibility(View.VISIBLE);
        } else {
            msgCount.setVisibility(View.GONE);
        }
    }

    /**
     * 购房咨询列表
     */
    private void loadNews(final boolean isAutoPlay) {
        RequestParams params = new RequestParams();
        params.put("currpage", page);
        params.put("citycode", MyApplication.cityCode);
        HttpClient http = new HttpClient(this);
        http.request(ApiUrls.buildUrl("appnew_news/list"), params,
                new NewsListCallback(this, isAutoPlay));
    }

    /**
     * refresh view
     */
    final void refreshView() {
        titleRightImage.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selector_talk));
        unreadCount = RongCloudHelper.unreadCount;
        if (unreadCount > 0) {
            msgCount.setText("" + unreadCount);
            msgCount.setVisibility(View.VISIBLE);
        } else {
            msgCount.setVisibility(View.GONE);
        }
        if (page == 1) {
            newsList.clear();
            banner.setAdapter(new BannerImageAdapter(this));
            bannerTitles.clear();
            bannerImages.clear();
            bannerIds.clear();
            if (newsBean.getTouch_carousel() != null) {
                banner.setVisibility(View.VISIBLE);
                picList.clear();
                picList.addAll(newsBean.getTouch_carousel());
                for (int i = 0; i < picList.size(); i++) {
                    bannerTitles.add(picList.get(i).getTitle());
                    bannerImages.add(picList.get(i).getImg());
                    bannerIds.add(picList.get(i).getId());
                }
                banner.setData(bannerImages, bannerTitles);
            } else {
                banner.setVisibility(View.GONE);
            }
        }
        if (newsBean.getList() != null && newsBean.getList().size() != 0) {
            newsList.addAll(newsBean.getList());
            if (newsAdapter == null) {
                newsAdapter = new NewsListAdapter(this, newsList);
                listView.setAdapter(newsAdapter);
            } else {
                newsAdapter.setData(newsList);
            }
        } else {
            showToast("暂无数据！");
        }
        if (newsBean.getList() != null && newsBean.getList().size() != 0){
            refreshLayout.setLoadMoreEnable(true);
        } else {
            refreshLayout.setLoadMoreEnable(false);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        page++;
        loadNews(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        refreshLayout.setLoading(true);
        loadNews(false);
    }
}
