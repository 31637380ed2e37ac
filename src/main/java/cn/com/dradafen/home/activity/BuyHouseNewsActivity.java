/*
 * Shows a paged list of housing news under a banner carousel, with pull-to-refresh and load-more
 * from RefreshLayout. Each fetch posts the current page to "appnew_news/list"; bindNews then
 * replaces the banner and list on page 1 and appends to the list on later pages. The banner and
 * the list are both keyed by position into carouselPics and newsItems, and an item's type picks
 * either the web view (for "html") or the news detail screen (for "news"). The page counter is
 * shared by the request, bindNews and the refresh and load-more handlers, so each of them relies
 * on its current value.
 */
package cn.com.dradafen.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.adapter.NewsListAdapter;
import cn.com.dradafen.home.bean.BuyHouseNewItemBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.RefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class BuyHouseNewsActivity extends TitleActivity implements RefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView titleLeft2;
    private TextView titleText3;
    private ImageView titleRightImage;
    private TextView msgCountText;
    private ListView newsList;
    private cn.com.dradafen.home.adapter.NewsListAdapter newsAdapter;
    private BGABanner banner;
    private RefreshLayout refreshLayout;

    /**
     * One-based page number sent as "currpage"; onRefresh resets it to 1, onLoadMore raises it,
     * and a failed request on a later page lowers it again.
     */
    private int page = 1;
    private int msgCount;
    private BuyHouseNewItemBean newsData;
    /**
     * Every news item loaded so far, in order; the adapter reads this list and the item click
     * handler indexes into it.
     */
    private List<BuyHouseNewItemBean.BuyHouseNews> newsItems = new ArrayList<BuyHouseNewItemBean.BuyHouseNews>();
    /**
     * Parallel lists: index i of titles, images and ids all come from carouselPics[i], which the
     * banner click handler reads by position.
     */
    private List<BuyHouseNewItemBean.BuyHousePic> carouselPics = new ArrayList<BuyHouseNewItemBean.BuyHousePic>();
    private List<String> carouselTitles = new ArrayList<String>();
    private List<String> carouselImages = new ArrayList<String>();
    private List<String> carouselIds = new ArrayList<String>();

    /**
     * 加载新闻列表
     *
     * @param show 是否显示加载框
     */
    private void loadNews(final boolean show) {
        RequestParams params = new RequestParams();
        // The page is read when the request is built, so the caller must set it first.
        params.put("currpage", page);
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_news/list"), params,
                new HttpClient.ResponseCallback() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        // A parse or binding error shows a "data error" toast instead of crashing,
                        // and leaves the existing list as it was.
                        try {
                            newsData = JSON.parseObject(responseInfo, BuyHouseNewItemBean.class);
                            bindNews();
                        } catch (Exception e) {
                            showShortToast("数据错误");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (show) {
                            showLoadingView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and stops both the load-more and the
                        // refresh spinners.
                        hideLoading();
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showShortToast(message);
                        // Undoes the increment from onLoadMore so that the next load-more asks for
                        // the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * 绑定资讯数据
     */
    private void bindNews() {
        //刷新私信状态
        titleRightImage.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selector_talk));
        // The unread count comes from the chat manager's cached value, not from this response; at
        // zero the text is cleared.
        msgCount = RongCloudManager.unreadCount;
        if (msgCount > 0) {
            msgCountText.setText(msgCount + "");
        } else {
            msgCountText.setText("");
        }
        //首次填充banner内容
        if (page == 1) {
            // On page 1 earlier items are dropped, so a refresh replaces the list instead of
            // appending to it.
            newsItems.clear();
            banner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    // Banner models are the image URL strings passed to setData, hence the cast to
                    // String.
                    new ImageLoader(BuyHouseNewsActivity.this).display((String) model, (ImageView) itemView);

                }
            });
            carouselTitles.clear();
            carouselImages.clear();
            carouselIds.clear();
            // A null carousel hides the banner; a non-null one, even if empty, rebuilds all four
            // carousel lists from scratch.
            if (newsData.getTouch_carousel() != null) {
                banner.setVisibility(View.VISIBLE);
                //非空，则填充banner
                carouselPics.clear();
                carouselPics.addAll(newsData.getTouch_carousel());
                for (int j = 0; j < carouselPics.size(); j++) {
                    carouselTitles.add(carouselPics.get(j).getTitle());
                    carouselImages.add(carouselPics.get(j).getImg());
                    carouselIds.add(carouselPics.get(j).getId());
                }
                banner.setData(carouselImages, carouselTitles);
            } else {
                //为空不显示
                banner.setVisibility(View.GONE);
            }
        }

        if (newsData.getList() != null && newsData.getList().size() != 0) {
            newsItems.addAll(newsData.getList());
            // The adapter is made once and then handed the same growing list on later pages.
            if (newsAdapter == null) {
                newsAdapter = new NewsListAdapter(BuyHouseNewsActivity.this, newsItems);
                newsList.setAdapter(newsAdapter);
            } else {
                newsAdapter.setNewsList(newsItems);
            }
        } else {
            showShortToast("暂无数据！");
        }
        // Load more stays enabled only while the last page returned items.
        if (newsData.getList() != null && newsData.getList().size() != 0) {
            refreshLayout.setLoadMoreEnable(true);
        } else {
            refreshLayout.setLoadMoreEnable(false);
        }
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        titleLeft2.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                AnalyticsUtils.onEvent(getApplicationContext(),"News_focus_tap");
                // Only "html" and "news" carousel types open a screen; a tap on any other type is
                // logged and ignored.
                if ("html".equals(carouselPics.get(position).getType())) {
                    Intent i = new Intent(BuyHouseNewsActivity.this, WebViewActivity.class);
                    i.putExtra("housetitle", "购房资讯");
                    i.putExtra("houseurl", carouselPics.get(position).getUrl());
                    i.putExtra("isShare", true);
                    startActivity(i);
                } else if ("news".equals(carouselPics.get(position).getType())) {
                    Intent i = new Intent(BuyHouseNewsActivity.this, BuyHouseNewsDetailActivity.class);
                    i.putExtra("id", carouselPics.get(position).getId());
                    startActivity(i);
                }
            }
        });
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the banner header, so list positions start at 1 and item n is
                // newsItems[n - 1]; position 1 opens newsItems[0].
                if (position>0) {
                    // Positions 1 to 5, the first five news items, are logged as top-five taps;
                    // every later position is logged as an ordinary news tap.
                    if(position<6){
                        AnalyticsUtils.onEvent(getApplicationContext(),"News_top5news_tap");
                    }else{
                        AnalyticsUtils.onEvent(getApplicationContext(),"News_news_tap");
                    }
                    if("html".equals(newsItems.get(position-1).getMtype())){
                        Intent i=new Intent(BuyHouseNewsActivity.this,WebViewActivity.class);
                        i.putExtra("housetitle","购房资讯");
                        i.putExtra("houseurl",newsItems.get(position-1).getUrl());
                        i.putExtra("isShare",true);
                        startActivity(i);
                    }else if("news".equals(newsItems.get(position-1).getMtype())){
                        Intent i=new Intent(BuyHouseNewsActivity.this,BuyHouseNewsDetailActivity.class);
                        i.putExtra("id",newsItems.get(position-1).getId());
                        startActivity(i);
                    }
                }
            }
        });
    }


    /**
     * 初始化页面
     */
    private void initView() {
        titleLeft2 = (TextView) findViewById(R.id.title_left);
        titleText3 = (TextView) findViewById(R.id.title_textview);
        titleRightImage = (ImageView) findViewById(R.id.title_right1);
        msgCountText = (TextView) findViewById(R.id.tv_msg_count);
        newsList = (ListView) findViewById(R.id.new_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        // The refresh layout is tied to the list so that it can detect scrolling to the bottom and
        // call onLoadMore.
        refreshLayout.initLoadMore(newsList);
        //轮播图头部视图
        View view = View.inflate(this, R.layout.header_banner, null);
        banner = (BGABanner) view.findViewById(R.id.banner_main);
        // Adding the banner as a list header is why list click positions are offset by one from
        // newsItems.
        newsList.addHeaderView(view);
        titleText3.setText("购房资讯");
        refreshLayout.setColorSchemeResources(R.color.title_red);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back if the request fails.
        page++;
        loadNews(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                finish();
                break;
            case R.id.title_right1://消息中心
                AnalyticsUtils.onEvent(getApplicationContext(),"News_message_tap");
                RongCloudManager.startConversationList(BuyHouseNewsActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_news);
        initView();
        bindListeners();
        // The first load shows the loading view; refresh and load-more use only their own
        // spinners.
        loadNews(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, and bindNews then clears the list and
        // rebuilds the banner.
        page=1;
        refreshLayout.setLoading(true);
        loadNews(false);
    }
}
