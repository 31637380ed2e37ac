/*
 * Shows the detail page for one residential community, keyed by a sinaid taken from saved state,
 * the intent's CommunityBean or a plain intent extra. The page is filled once from the intent's
 * bean. Then loadDetail fetches the full record, wires the click handlers and rebinds every
 * section: pictures, price chart, on-sale counts, school, map, agent header and videos.
 * loadDynamicFeed separately pages a feed list into a RecyclerView. Favouriting goes through a
 * login round trip when no token is stored, playback state is kept across pause, rotation and
 * destroy, and page-view reporting chains a 'local class name-sinaId' key through
 * MyApplication.extraValue and the className extra added in startActivity.
 */
package cn.com.dradafen.house.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.bean.ImAgentBean;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataParser;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.home.adapter.HouseListAdapter2;
import cn.com.dradafen.house.adapter.AdSpaceAdapter;
import cn.com.dradafen.house.adapter.PicPagerAdapter;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.personalcenter.activity.FeedBackActivity;
import cn.com.dradafen.utils.CityChangeCallback;
import cn.com.dradafen.utils.DensityUtils;
import cn.com.dradafen.utils.TagViewUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.HouseFavoriteApi;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.VideoPlayHelper;
import cn.com.dradafen.utils.VideoPlayListener;
import cn.com.dradafen.utils.event.CollectionChangedEvent;
import cn.com.dradafen.utils.event.MessageCountEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.views.ChartView;
import cn.com.dradafen.views.CustomEmptyView;
import cn.com.dradafen.views.LinearLayoutForListView;
import cn.com.dradafen.views.LoadingMoreView;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.MTextView;
import cn.com.dradafen.views.NoSlideGridView;
import cn.com.dradafen.rongCloud.RongCloudManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小区详情
 */
public class CommunityDetailActivity extends TitleActivity implements CityChangeCallback, VideoPlayListener {

    private View toolBarView, titleTopView;
    private View titleLeftView;
    private ImageView titleRightImage;
    private CheckBox collectCheckBox;
    private TextView titleText, msgCountText;

    private ChartView priceChart;
    private ImageView mapImage;

    private LoopViewPager rollPager;

    private LinearLayout onsellContainer, saleCertificateLayout, agentTagLayout;
    private TextView saleCertificateText, rateText, picCountText, rateSignText;
    private RoundedImageView schoolCoverImage;
    private TextView schoolNameText, schoolAddressText, videoTitleText, videoTimeText;
    private LinearLayout videoLayout, titleLayout;
    private View onsellLine, rollPicLayout, mapLayout, schoolLayout;
    private LinearLayout mapTagsLayout, agentLayout;

    private LinearLayout usedLayout;
    private View agentTagView;
    private View agentHeaderView;

    private LinearLayout agentPushLayout, choicenessLineLayout;
    private LinearLayoutForListView agentListView;

    private LinearLayout choicenessLayout;
    private LinearLayout choicenessMoreLayout;
    private LinearLayout choiceLayout;
    private ImageView choiceImage;
    private NoSlideGridView choiceGrid;

    private ListGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set to true by a video's prepared callback and not cleared in this class;
     * onConfigurationChanged passes it, together with paused, to the video helper.
     */
    private boolean videoStarted;
    private boolean paused;
    /**
     * Wall-clock milliseconds taken when the latest video was prepared. It is handed to the helper
     * when the player is released in onPause and onDestroy, and it stays 0 if nothing has played.
     */
    private long videoStartTime = 0L;

    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Live id of the last clip started from the video list or the picture pager. It is passed to
     * every VideoPlayHelper built for playback or release, and it is null until a clip starts.
     */
    private String currentLiveId;

    // 动态流相关
    private RecyclerView dynamicRecyclerView;
    private BaseDataAdapter dynamicAdapter;
    /**
     * Collects feed items across pages. loadDynamicFeed appends each page and then notifies the
     * adapter, which was built over this same list.
     */
    private List<BaseDataBean> dynamicList = new ArrayList<>();
    /**
     * One-based page of the feed last requested. totalPages comes from the server's total_page,
     * and load-more asks for a new page only while currentPage is below it.
     */
    private int currentPage = 1;
    private int totalPages = 0;

    private PicPagerAdapter rollPicAdapter;
    private Context activityContext;

    /**
     * Starts as the intent's bean, which may be null, and is replaced whole by the parsed response
     * in loadDetail. The binders, click handlers and share all read whichever bean is current at
     * the time they run.
     */
    private CommunityBean communityBean;

    private String sinaId;
    private int appBarOffset;
    /**
     * Request code for the login screen opened from toggleCollect; onActivityResult checks for the
     * same value as the literal 100.
     */
    private final int requestCode = 100;
    private String lastSinaId;
    /**
     * True after a successful un-favourite and reset to false by a successful add. When it is
     * true, both the back key and the title's left button finish the page with RESULT_OK.
     */
    private boolean collectionChanged = false;
    /**
     * Pager position of the first floor-plan picture, or -1 when there are no floor plans;
     * bindCommunity rebuilds it on every bind.
     */
    private int liveVideoIndex = -1;
    /**
     * tabTitles and tabIcons are parallel lists: index 0 is messages, 1 is share and 2 is
     * feedback, matching the positions handled by the popup's item listener in onClick.
     */
    private List<String> tabTitles;
    private List<Integer> tabIcons;
    /**
     * Unread message count shown on msgCountText. initTabs seeds it from RongCloudManager, and
     * MessageCountEvent updates it later.
     */
    private int unreadCount;

    int[] locationOnScreen = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent. An id restored here stops the intent from overwriting
        // it below, because the intent's id is read only while sinaId is still empty.
        if (null != savedInstanceState) {
            sinaId = savedInstanceState.getString("sina_id");
        }
        activityContext = CommunityDetailActivity.this;
        setContentView(R.layout.activity_new_community_detail);
        // Registered before any data loads so that MessageCountEvent updates reach the badge;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        communityBean = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        if (TextUtils.isEmpty(sinaId)) {
            // With a bean the id comes from its sinaid, and without one from the sina_id string
            // extra.
            sinaId = null == communityBean ? getIntent().getStringExtra("sina_id") : communityBean.getSinaid();
        }
        initViews();
        // extraValue is set to this page's key, e.g. '<local class name>-123' for sinaid 123.
        // reportPageView then logs a view of that key, using as its source the className extra
        // that the previous screen put on the intent.
        MyApplication.extraValue = this.getLocalClassName() + "-" + sinaId;
        reportPageView(getIntent().getStringExtra("className"), this.getLocalClassName() + "-" + sinaId, "");
        AppUtils.handleIntent(this, getIntent());
    }

    @SuppressWarnings("deprecation")
    private void initViews() {

        toolBarView = findViewById(R.id.community_tool_bar);
        titleTopView = findViewById(R.id.view_title_top);

        titleLeftView = findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        msgCountText = (TextView) findViewById(R.id.tv_msg_count);
        titleRightImage = (ImageView) findViewById(R.id.title_right1);
        collectCheckBox = (CheckBox) findViewById(R.id.title_checkbox);

        priceChart = (ChartView) findViewById(R.id.chartView);
        mapImage = (ImageView) findViewById(R.id.mapView);

        rollPager = (LoopViewPager) findViewById(R.id.viewPager);
        rollPicLayout = findViewById(R.id.layout_roll_pic);

        onsellContainer = (LinearLayout) findViewById(R.id.linear_onsell);
        onsellLine = findViewById(R.id.line_onsell);
        agentTagLayout = (LinearLayout) findViewById(R.id.ll_item_tag_agent_loop);

        agentTagView = findViewById(R.id.view_tag_agent);

        mapLayout = findViewById(R.id.layout_map);
        mapTagsLayout = (LinearLayout) findViewById(R.id.linear_map_tags);
        agentLayout = (LinearLayout) findViewById(R.id.linear_agent);

        rateSignText = (TextView) findViewById(R.id.tv_rate_sign);
        picCountText = (TextView) findViewById(R.id.tv_pic_count);
        schoolCoverImage = (RoundedImageView) findViewById(R.id.iv_school_cover);
        schoolNameText = (TextView) findViewById(R.id.tv_school_name);
        schoolAddressText = (TextView) findViewById(R.id.tv_school_address);
        schoolLayout = findViewById(R.id.layout_school);

        agentPushLayout = (LinearLayout) findViewById(R.id.layout_agent_push);
        agentListView = (LinearLayoutForListView) findViewById(R.id.my_listview);

        choicenessLayout = (LinearLayout) findViewById(R.id.choiceness_house);
        choicenessMoreLayout = (LinearLayout) findViewById(R.id.ll_choiceness_house_more);
        choicenessLineLayout = (LinearLayout) findViewById(R.id.line_choiceness_house);
        choiceLayout = (LinearLayout) findViewById(R.id.layout_choice);
        choiceImage = (ImageView) findViewById(R.id.img_choice);
        choiceGrid = (NoSlideGridView) findViewById(R.id.gridview_choice);

        detailPlayer = (ListGSYVideoPlayer) findViewById(R.id.detail_player);
        saleCertificateLayout = (LinearLayout) findViewById(R.id.sale_certificate_layout);
        saleCertificateText = (TextView) findViewById(R.id.tv_sale_certificate);
        rateText = (TextView) findViewById(R.id.tv_rate1);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        videoTitleText = (TextView) findViewById(R.id.tv_video_title);
        videoTimeText = (TextView) findViewById(R.id.tv_video_time);

        feedHeaderLayout = findViewById(R.id.community_feed_header_lay);
        dynamicRecyclerView = (RecyclerView) findViewById(R.id.community_feed_rv);
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.community_detail_appBar);

        // The orientation helper is built for the detail player but disabled, so sensor rotation
        // does not drive it. The same instance is passed to every VideoPlayHelper and used by
        // onBackPressed.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        }

        // Adds 13dp of right padding to the favourite checkbox, converted to pixels for this
        // screen's density.
        collectCheckBox.setPadding(0, 0, AppUtils2.dp2px(activityContext, 13), 0);

        // The feed adapter shows a loading-more footer while pages load, and a no-data view with
        // the '暂无动态' text when the list is empty.
        dynamicAdapter = new BaseDataAdapter(this, dynamicList);
        dynamicAdapter.getDisplayOptions().setEnabled(true);
        dynamicAdapter.setLoadMoreView(new LoadingMoreView());
        dynamicAdapter.setEmptyView(CustomEmptyView.builder(this)
                .setImgRes(R.mipmap.icon_no_data)
                .setContent("暂无动态"));
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicRecyclerView.setAdapter(dynamicAdapter);

        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging guard: a request goes out only while currentPage is below totalPages.
                // currentPage is advanced before the call so that loadDynamicFeed builds its q
                // parameter for the next page, and onFailure steps it back.
                if (currentPage < totalPages) {
                    currentPage++;
                    loadDynamicFeed();
                }
            }
        }, dynamicRecyclerView);

        // bindCommunity runs first with the intent's bean so the page fills at once. loadDetail
        // then attaches the click listeners and binds again from the server response.
        initTabs();
        bindCommunity();
        loadDetail();
        // The feed's first page is requested alongside the detail request, and the two responses
        // are handled independently of each other.
        loadDynamicFeed();

        // Watches connectivity changes so that a switch to mobile data can be checked against
        // video playback. The receiver is unregistered in onDestroy.
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        //标题栏偏移量监听
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                // offset runs from 0 down to minus the app bar's scroll range. Within the first
                // 400px the title and toolbar fade in linearly: offset -100 gives alpha 0.25,
                // alphaByte 63 and hex '3f', so the color is #3ff6f6f6. Offset -8 gives byte 5,
                // which is padded to '05' so that parseColor receives eight hex digits.
                if (offset > -400) {
                    float alpha = (float) (-offset) / 400;
                    int alphaByte = (int) (alpha * 255);
                    String alphaHex = Integer.toHexString(alphaByte);
                    alphaHex = alphaHex.length() < 2 ? "0" + alphaHex : alphaHex;
                    titleText.setAlpha(alpha);
                    // 按滚动距离设置背景透明度
                    int color = Color.parseColor("#" + alphaHex + "f6f6f6");
                    toolBarView.setBackgroundColor(color);
                } else {
                    // Past 400px of scroll both the title and the toolbar are fully opaque.
                    titleText.setAlpha(1);
                    toolBarView.setBackgroundColor(Color.parseColor("#f6f6f6"));
                }

                appBarOffset = offset;
                if (locationOnScreen[1] == 0)
                    findViewById(R.id.layout_bottom).getLocationOnScreen(locationOnScreen);
                if (locationOnScreen[1] + offset < 0) {
                }

            }
        });

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        // getBehavior returns null when the layout params carry no behavior, so the drag callback
        // is installed only when one exists.
        if (behavior != null) {
            // 始终允许拖动 AppBarLayout
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * 展示小区好房模块
     */
    private void showLiveHouses() {
        // The section and its divider are hidden when livelist is null or empty. With one or two
        // houses the section shows but the choice grid block stays hidden. With three or more
        // houses the grid also shows and gets a HouseListAdapter2 over the list. choiceImage is
        // hidden in both visible cases.
        if (null == communityBean.getLivelist() || communityBean.getLivelist().size() == 0) {
            choicenessLayout.setVisibility(View.GONE);
            choicenessLineLayout.setVisibility(View.GONE);
        } else {
            if (communityBean.getLivelist().size() > 0 && communityBean.getLivelist().size() < 3) {
                choiceLayout.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.VISIBLE);
                choiceImage.setVisibility(View.GONE);
                choicenessLineLayout.setVisibility(View.VISIBLE);

            } else if (communityBean.getLivelist().size() >= 3) {
                choicenessLayout.setVisibility(View.VISIBLE);
                choiceImage.setVisibility(View.GONE);
                choiceLayout.setVisibility(View.VISIBLE);
                choicenessLineLayout.setVisibility(View.VISIBLE);
                HouseListAdapter2 adapter = new HouseListAdapter2(this, communityBean.getLivelist(), true);
                choiceGrid.setAdapter(adapter);
            }
        }
    }

    /**
     * 展示广告位模块
     */
    private void showAdSpace() {
        // The ad block shows only when adspace has entries, and those entries are handed to an
        // AdSpaceAdapter in the list-like layout.
        if (null == communityBean.getAdspace() || communityBean.getAdspace().size() == 0)
            agentPushLayout.setVisibility(View.GONE);
        else {
            agentPushLayout.setVisibility(View.VISIBLE);
            AdSpaceAdapter adSpaceAdapter = new AdSpaceAdapter(this, communityBean.getAdspace());
            agentListView.setAdapter(adSpaceAdapter);
        }
    }

    private void initTabs() {
        // Builds the popup entries used by title_right1 and tv_msg_count. The unread badge shows
        // only if RongCloudManager already holds a positive count; otherwise the badge keeps its
        // layout state.
        tabTitles = new ArrayList<>();
        tabTitles.add("消息");
        tabTitles.add("分享");
        tabTitles.add("意见反馈");

        tabIcons = new ArrayList<>();
        tabIcons.add(R.drawable.icon_detail_msg);
        tabIcons.add(R.drawable.icon_detail_share);
        tabIcons.add(R.drawable.icon_suggest);

        unreadCount = RongCloudManager.unreadCount;
        if (unreadCount > 0) {
            msgCountText.setText("" + unreadCount);
            msgCountText.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {

        // Called after each successful detail load rather than in initViews, so these taps are
        // handled only once server data is in communityBean. Every view here dispatches to this
        // activity's onClick, and repeat calls replace the earlier listeners.
        findViewById(R.id.layout_more_sell).setOnClickListener(this);
        findViewById(R.id.tv_more_rent).setOnClickListener(this);
        findViewById(R.id.tv_deal_house).setOnClickListener(this);

        findViewById(R.id.tv_more_agent).setOnClickListener(this);
        findViewById(R.id.layout_bottom).setOnClickListener(this);
        findViewById(R.id.tv_zixun).setOnClickListener(this);
        findViewById(R.id.tv_huxingtu).setOnClickListener(this);
        findViewById(R.id.tv_map).setOnClickListener(this);

        titleLeftView.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        msgCountText.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        titleText.setOnClickListener(this);

        mapImage.setOnClickListener(this);
        choicenessMoreLayout.setOnClickListener(this);
        // Each child of the map tag row opens the map screen with its own child index as position.
        // The community's coordinates, name and address are read from communityBean at tap time,
        // so they reflect the latest bind.
        for (int i = 0; i < mapTagsLayout.getChildCount(); i++) {
            final int index = i;
            mapTagsLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityContext, BaiduMapActivity.class);
                    intent.putExtra("position", index);
                    intent.putExtra("baidu_x", communityBean.getBaidu_x());
                    intent.putExtra("baidu_y", communityBean.getBaidu_y());
                    intent.putExtra("name", communityBean.getCommunityname());
                    intent.putExtra("content", communityBean.getCommunityaddress());
                    startActivity(intent);
                    AnalyticsUtils.onEvent(activityContext, "Xqdetail_map_tap", "小区详情周边地图模块点击");
                }
            });
        }
    }

    private void bindCommunity() {
        // Copies every field of communityBean into the views, and does nothing when the bean is
        // null (no intent bean before the response). It runs twice in the normal flow, so most
        // sections set visibility both ways and remove views added earlier.
        if (null != communityBean) {
            setTitleText(communityBean.getCommunityname());

            // iscollection '1' means the community is favourited; any other value, including null,
            // leaves the box unchecked.
            if ("1".equals(communityBean.getIscollection())) {
                collectCheckBox.setChecked(true);
            } else {
                collectCheckBox.setChecked(false);
            }
            bindVideos();
            Drawable drawable;
            // A ratesign below 1.0 shows a green down arrow, and 1.0 or more shows a red up arrow.
            // The same rule drives rateSignText further down, where the arrow sits on the right.
            if (communityBean.getRatesign() < 1.0) {
                drawable = activityContext.getResources().getDrawable(R.drawable.jiantou_down);
                rateText.setTextColor(Color.parseColor("#3DC086"));
            } else {
                drawable = activityContext.getResources().getDrawable(R.drawable.jiantou_up);
                rateText.setTextColor(activityContext.getResources().getColor(R.color.title_red));
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rateText.setCompoundDrawables(drawable, null, null, null);
            // The percentage is hidden for a null, empty or '0' gouprate; otherwise a value such
            // as '3.2' shows as '3.2%'.
            if (TextUtils.isEmpty(communityBean.getGouprate()) || "0".equals(communityBean.getGouprate())) {
                rateText.setVisibility(View.GONE);
            } else {
                rateText.setVisibility(View.VISIBLE);
                rateText.setText(communityBean.getGouprate() + "%");
            }
            // These helpers replace null, empty and '0' with '暂无'. For example, a property fee of
            // '2.5' shows as '2.5元/平·月', while '0' shows as '暂无'.
            setTextOrEmpty(R.id.tv_community_name, communityBean.getCommunityname());
            setTextOrEmpty(R.id.tv_avgprice, communityBean.getAvgprice());
            setTextOrEmpty(R.id.tv_avgprice_unit, communityBean.getPriceunit());
            setTextOrEmpty(R.id.tv_address, communityBean.getCommunityaddress());

            setTextOrEmpty(R.id.tv_building_type, communityBean.getPropertytype());
            setTextOrEmpty(R.id.tv_completed_date, communityBean.getDeliverdate());
            setTextWithSuffix(R.id.tv_property_fee, communityBean.getPropertymanagementfee(), "元/平·月");
            setTextOrEmpty(R.id.tv_developer, communityBean.getDevelopername());
            setTextOrEmpty(R.id.tv_property_management, communityBean.getPropertymanagement());
            setTextOrEmpty(R.id.tv_plot_ratio, communityBean.getPlotratio());
            setTextWithSuffix(R.id.tv_greening_rate, communityBean.getGreeningrate(), "%");
            setTextOrEmpty(R.id.tv_total_room, communityBean.getApartmentamount());
            setTextOrEmpty(R.id.tv_parking_space, communityBean.getParkingamount());

            // The sale-certificate row appears only when a licence string is present, and it shows
            // that string as given.
            if (TextUtils.isEmpty(communityBean.getLicence())) {
                saleCertificateLayout.setVisibility(View.GONE);
            } else {
                saleCertificateLayout.setVisibility(View.VISIBLE);
                saleCertificateText.setText(communityBean.getLicence());
            }

            // picList is the pager's content: community pictures (type xq) come first, then floor
            // plans (type fx).
            final List<HousePicBean> picList = new ArrayList<>();
            liveVideoIndex = -1;
            if (communityBean.getPicxqlist() != null) {
                int size = communityBean.getPicxqlist().size();
                for (int i = 0; i < size; i++) {
                    HousePicBean picBean = new HousePicBean();
                    picBean.midd_url = communityBean.getPicxqlist().get(i);
                    picBean.type = "xq";
                    picList.add(picBean);
                }
            }
            if (communityBean.getPicfxlist() != null && !communityBean.getPicfxlist().isEmpty()) {
                // liveVideoIndex is the pager position of the first floor-plan picture, because
                // the community pictures come first in picList. It stays -1 when picfxlist is
                // null or empty, which tv_huxingtu treats as having no floor plans.
                liveVideoIndex = picList.size();
                int size = communityBean.getPicfxlist().size();
                for (int i = 0; i < size; i++) {
                    HousePicBean picBean = new HousePicBean();
                    picBean.midd_url = communityBean.getPicfxlist().get(i);
                    picBean.type = "fx";
                    picList.add(picBean);
                }
            }

            // When there are pictures the pager replaces the plain title-top spacer; when there
            // are none the spacer shows instead.
            if (picList.size() > 0) {
                rollPicLayout.setVisibility(View.VISIBLE);
                titleTopView.setVisibility(View.GONE);
                // When live is '1' the first picture becomes the live entry and carries utype and
                // tourl. The counter then starts at 0 and leaves the live entry out of the total:
                // with 3 community and 2 floor-plan pictures it reads '0/4', and page 2 reads
                // '2/4'. Without live it reads '1/5', and page 2 reads '3/5'.
                if ("1".equals(communityBean.getLive())) {
                    picList.get(0).type = "live";
                    picList.get(0).utype = communityBean.getUtype();
                    picList.get(0).tourl = communityBean.getTourl();
                }
                // The first picture's URL is stored back on the bean as its picurl.
                communityBean.setPicurl(picList.get(0).midd_url);
                if ("live".equals(picList.get(0).type)) {
                    picCountText.setText("0" + "/" + (picList.size() - 1));
                } else {
                    picCountText.setText("1" + "/" + (picList.size()));
                }
                // A new adapter is built on each bind, and the page listener closes over this
                // call's picList, so the counter follows the latest data.
                rollPicAdapter = new PicPagerAdapter(this, picList, 0, communityBean.getCommunityname(), 0);
                rollPager.setAdapter(rollPicAdapter);
                rollPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {

                        if ("live".equals(picList.get(0).type)) {
                            picCountText.setText(i + "/" + (picList.size() - 1));
                        } else {
                            picCountText.setText((i + 1) + "/" + (picList.size()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                rollPicLayout.setVisibility(View.GONE);
                titleTopView.setVisibility(View.VISIBLE);
            }
            if (rollPicAdapter != null) {
                // Taps on the pager come back through playVideoAt, which plays the community's
                // tourl whatever position is passed.
                rollPicAdapter.setCallback(this::playVideoAt);
            }

            // Entries other than 'total' fill at most the first three TextViews in
            // onsellContainer, in the map's iteration order. Each shows its value and, on tap,
            // opens the second-hand list with q set to key + '-o' + community name; key k and
            // community X give 'k-oX'.
            Map<String, String> housedistribute = communityBean.getHousedistribute();
            if (housedistribute != null) {
                // tv_onsell shows salecount with the '套' suffix, or '暂无' when it is empty or '0'.
                setTextWithSuffix(R.id.tv_onsell, communityBean.getSalecount(), "套");
                int num = 0;
                for (final String key : housedistribute.keySet()) {
                    if (key.equals("total") || (num >= 3)) {
                        continue;
                    }
                    TextView textView = (TextView) onsellContainer.getChildAt(num);
                    textView.setText(housedistribute.get(key));
                    textView.setVisibility(View.VISIBLE);
                    final String value = key + "-o" + communityBean.getCommunityname();
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activityContext, HouseListActivity.class);
                            intent.putExtra("from", "community_detail");
                            intent.putExtra("house_type", 1);
                            intent.putExtra("detailBean", communityBean);
                            intent.putExtra("q", value);
                            startActivity(intent);
                            AnalyticsUtils.onEvent(activityContext, "Xqdetail_esf_tap", "小区详情二手房模块点击");
                        }
                    });
                    num++;
                }
            }

            // The on-sale row shows only when the map has more than one entry, with 'total'
            // included in that count.
            if (housedistribute != null && housedistribute.size() > 1) {
                onsellContainer.setVisibility(View.VISIBLE);
                onsellLine.setVisibility(View.VISIBLE);
            } else {
                onsellContainer.setVisibility(View.GONE);
                onsellLine.setVisibility(View.GONE);
            }

            List<HouseBean> agentHouseList = null;
            if (agentHouseList != null && agentHouseList.size() > 0) {
                findViewById(R.id.linear_agent_title).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_more_agent).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_agent_line1).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_agent_line2).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_agent_line3).setVisibility(View.VISIBLE);
                findViewById(R.id.view_agent_gray).setVisibility(View.VISIBLE);
                for (int i = 0; i < agentHouseList.size(); i++) {
                    final HouseBean houseBean = agentHouseList.get(i);
                    ImAgentBean agentInfo = houseBean.agentinfo;
                    if (agentInfo == null) {
                        agentInfo = new ImAgentBean();
                    }
                    View view = View.inflate(this, R.layout.item_agent, null);
                    view.findViewById(R.id.view_header).setVisibility(View.GONE);
                    view.findViewById(R.id.iv_header_line).setVisibility(View.GONE);
                    ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
                    ImageLoader.get(this).display(agentInfo.picurl, avatarImage);
                    ((TextView) view.findViewById(R.id.tv_agent_name)).setText(agentInfo.username);
                    ((TextView) view.findViewById(R.id.tv_rent_count)).setText("出租  " + agentInfo.rent_count);
                    ((TextView) view.findViewById(R.id.tv_sale_count)).setText("出售  " + agentInfo.sale_count);

                    TextView deal = (TextView) view.findViewById(R.id.tv_chengjiao_count);
                    if (!"0".equals(agentInfo.trade_count)) {
                        deal.setText("成交  " + agentInfo.trade_count);
                        deal.setVisibility(View.VISIBLE);
                    }

                    if (houseBean.is_rec == 1) {
                        view.findViewById(R.id.iv_real).setVisibility(View.VISIBLE);

                        TextView shortNameText = (TextView) view.findViewById(R.id.tv_short_name);
                        shortNameText.setVisibility(View.VISIBLE);
                        if (DensityUtils.EmptyCheck.isNotEmpty(houseBean.companyname)) {
                            shortNameText.setText(houseBean.companyname);
                        } else {
                            shortNameText.setText("独立经纪人");
                        }

                        if (!TextUtils.isEmpty(houseBean.housetitle)) {
                            String houseTitle = DensityUtils.truncate(houseBean.housetitle.trim(), 17);
                            ((MTextView) view.findViewById(R.id.tv_house_name)).setMText(houseTitle);
                        }
                        ((TextView) view.findViewById(R.id.tv_room)).setText(houseBean.model_room + "室" + houseBean.model_hall + "厅");
                        ((TextView) view.findViewById(R.id.tv_area)).setText(houseBean.buildingarea + "平");
                        ((TextView) view.findViewById(R.id.tv_price)).setText(houseBean.price);
                        if (houseBean.tradetype == 1) {
                            ((TextView) view.findViewById(R.id.tv_unit)).setText("万");
                        } else {
                            ((TextView) view.findViewById(R.id.tv_unit)).setText("元/月");
                        }

                        view.findViewById(R.id.layout_house).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activityContext, NewHouseDetailActivity.class);
                                intent.putExtra("houseBean", houseBean);
                                startActivity(intent);
                                AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                            }
                        });

                    } else {
                        view.findViewById(R.id.layout_house).setVisibility(View.GONE);
                        view.findViewById(R.id.layout_agent).setVisibility(View.VISIBLE);

                        if (TextUtils.isEmpty(agentInfo.usermainhome)) {
                            agentInfo.usermainhome = "暂无";
                        }
                        String region;
                        if (!TextUtils.isEmpty(houseBean.district) && !TextUtils.isEmpty(houseBean.block)) {
                            region = houseBean.district + "-" + houseBean.block;
                        } else if (!TextUtils.isEmpty(houseBean.district)) {
                            region = houseBean.district;
                        } else if (!TextUtils.isEmpty(houseBean.block)) {
                            region = houseBean.block;
                        } else {
                            region = "暂无";
                        }
                        ((TextView) view.findViewById(R.id.tv_main_community)).setText("主营小区:  " + agentInfo.usermainhome);
                        ((TextView) view.findViewById(R.id.tv_company)).setText("所属公司:  " + houseBean.companyname);
                        ((TextView) view.findViewById(R.id.tv_district)).setText("服务区域:  " + region);

                        view.findViewById(R.id.layout_agent).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activityContext, AgentShopActivity.class);
                                intent.putExtra("agentid", houseBean.agentinfo.agentid);
                                startActivity(intent);
                                AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                            }
                        });
                    }

                    if ("0".equals(agentInfo.im_status) || "1".equals(agentInfo.im_status)) {
                        final ImAgentBean chatAgent = agentInfo;
                        view.findViewById(R.id.linear_msg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                                RongCloudManager.saveLejuUserInfo(houseBean.agentinfo.im_id, chatAgent.username, chatAgent.picurl, houseBean.short_name, chatAgent.agentid, chatAgent.phone);
                                RongCloudManager.startConversation(CommunityDetailActivity.this, houseBean.agentinfo.im_id, chatAgent.username);
                            }
                        });
                    }

                    TextView msgText = (TextView) view.findViewById(R.id.tv_msg);
                    msgText.setTextColor(getResources().getColor(R.color.text_gray_dark));
                    view.findViewById(R.id.iv_msg).setBackgroundResource(R.drawable.icon_agent_msg);
                    msgText.setText("发消息");

                    final ImAgentBean shopAgent = agentInfo;
                    view.findViewById(R.id.linear_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + shopAgent.phone));
                            startActivity(intent);
                            AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                        }
                    });

                    view.findViewById(R.id.layout_shop).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activityContext, AgentShopActivity.class);
                            intent.putExtra("agentid", shopAgent.agentid);
                            startActivity(intent);
                            AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                        }
                    });

                    view.findViewById(R.id.linear_shop).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activityContext, AgentShopActivity.class);
                            intent.putExtra("agentid", shopAgent.agentid);
                            startActivity(intent);
                            AnalyticsUtils.onEvent(activityContext, "Xqdetail_agent_tap", "小区详情经纪人点击");
                        }
                    });
                    agentLayout.addView(view);
                }
            }
            Drawable arrowDrawable;
            double sign = communityBean.getRatesign();
            if (sign < 1) {
                arrowDrawable = getResources().getDrawable(R.drawable.jiantou_down);
            } else {
                arrowDrawable = getResources().getDrawable(R.drawable.jiantou_up);
            }
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            rateSignText.setCompoundDrawables(null, null, arrowDrawable, null);
            setTextWithSuffix(R.id.tv_rate, communityBean.getGouprate(), "%");
            setTextOrEmpty(R.id.tv_avgprice1, "本月均价 " + communityBean.getAvgprice() + " " + communityBean.getPriceunit());
            // The price chart gets the month labels and the average-price list as two parallel
            // sequences.
            priceChart.setChartData(communityBean.getChartmonth(), communityBean.getAvgpricelist());

            // The school block is hidden when schoolinfo is null or has no name. Otherwise the
            // cover image uses a default placeholder, the name is rendered black through an HTML
            // font tag followed by the short name, and the address gets a '地址:' label.
            if (communityBean.schoolinfo == null || TextUtils.isEmpty(communityBean.schoolinfo.name)) {
                schoolLayout.setVisibility(View.GONE);
            } else {
                schoolLayout.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader(CommunityDetailActivity.this);
                imageLoader.displayWithPlaceholder(communityBean.schoolinfo.pic_url, schoolCoverImage, R.mipmap.icon_school_default);
                schoolNameText.setText(Html.fromHtml("<Font color='#000000'>" + communityBean.schoolinfo.name + "</Font> " + communityBean.schoolinfo.shortname));
                schoolAddressText.setText(Html.fromHtml("地址:   <Font color='#000000'>" + communityBean.schoolinfo.address + "</Font>"));
            }

            // A zero on either coordinate hides the map. Otherwise a static image 640px wide is
            // requested, with its height scaled to keep the on-screen box's proportions. For
            // example, 180dp is 540px at density 3, and on a 1080px-wide screen 640.0 / 1080 * 540
            // gives 320. The request goes to the Baidu static map service with a marker at the
            // center.
            if (communityBean.getBaidu_y() == 0 || communityBean.getBaidu_x() == 0) {
                mapLayout.setVisibility(View.GONE);
            } else {
                String xy = communityBean.getBaidu_x() + "," + communityBean.getBaidu_y();
                int mapHeight = AppUtils2.dp2px(this, 180);
                int mapWidth = getResources().getDisplayMetrics().widthPixels;
                mapHeight = (int) (640.0 / mapWidth * mapHeight);
                String url = "http://api.map.baidu.com/staticimage?center=" + xy + "&width=640&height=" + mapHeight + "&zoom=18&markerStyles=m&markers=" + xy;
                ImageLoader.get(this).display(url, mapImage);
                mapLayout.setVisibility(View.VISIBLE);
            }

            // The header added by an earlier bind is removed first, so a second bind does not
            // stack two agent headers.
            if (null != agentHeaderView) {
                agentTagLayout.removeView(agentHeaderView);
                agentHeaderView = null;
            }
            // A non-null agentlist, even an empty one, builds a header through TagViewUtils and
            // hides agentTagView. A null agentlist shows agentTagView instead.
            if (null != communityBean.getAgentlist()) {
                AgentCommonHeaderBean headerBean = new AgentCommonHeaderBean();
                headerBean.setAgentlist(communityBean.getAgentlist());
                agentHeaderView = TagViewUtils.createAgentHeader(this, false, headerBean);
                agentTagLayout.addView(agentHeaderView);
                agentTagView.setVisibility(View.GONE);
            } else {
                agentTagView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadDetail() {
        // Sends the sinaid and the current city code, and adds the user's token as ctoken only
        // when a user is stored.
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        if (null != UserManager.getUserInfo(MyApplication.instance)) {
            params.put("ctoken", UserManager.getUserInfo(MyApplication.instance).getToken());
        }

        HttpClient client = new HttpClient(this);
        client.request(ApiUrls.getUrl(ApiUrls.COMMUNITY_DETAIL), params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The parsed response replaces communityBean before listeners and views are
                    // bound. If parsing throws, the previous bean stays; any exception in this
                    // block shows a '数据错误' toast.
                    communityBean = JSON.parseObject(json, CommunityBean.class);
                    bindListeners();
                    bindCommunity();
                } catch (Exception e) {
                    showToast("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // The no-data view appears only when nothing was bound from the intent; otherwise
                // the intent's data stays on screen.
                if (null == communityBean) {
                    showNoData(null);
                }
            }

            @Override
            public void onFailure(int state, String remind) {
                showToast(remind);
            }

            @Override
            public void onFinish() {
                // The loading indicator is hidden once the request finishes, whichever callback
                // ran before.
                hideLoading();
            }
        });

    }

    private void loadDynamicFeed() {
        RequestParams params = new RequestParams();
        // The feed page is chosen through q, built as 'mi' + sinaId + '-n' + currentPage; for
        // example, sinaid 123 on page 2 gives 'mi123-n2'.
        params.put("q", "mi" + sinaId + "-n" + currentPage);

        HttpClient client = new HttpClient(this);
        client.request(ApiUrls.getUrl("appnew_group/topicdetail"), params, new HttpClient.JsonCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (null != jsonObject) {
                    // total_page is refreshed on every response, so the load-more guard uses the
                    // latest count. New items are appended, the list is redrawn, and the footer
                    // then either allows another load while pages remain or shows the end state.
                    totalPages = jsonObject.getInteger("total_page");
                    String listJson = jsonObject.getString("list");
                    List<BaseDataBean> feedList = BaseDataParser.getInstance().parse(listJson);
                    if (null != feedList && !feedList.isEmpty()) {
                        dynamicList.addAll(feedList);
                    }

                    dynamicAdapter.notifyDataSetChanged();

                    if (currentPage < totalPages) {
                        dynamicAdapter.loadMoreComplete();
                    } else {
                        dynamicAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(int state, String remind) {
                // A failed later page rolls currentPage back, so the next load-more retries the
                // same page. A failed first page keeps page 1 and only shows the toast.
                showToast(remind);
                if (currentPage > 1) {
                    currentPage--;
                    dynamicAdapter.loadMoreFail();
                }
            }
        });
    }

    private void toggleCollect(final String action, final boolean checkOnAdd) {
        // By the time onClick calls this, the checkbox has already toggled itself. Without a
        // stored user or token, the login screen opens for request code 100 and the box is flipped
        // back; after a successful login, onActivityResult calls this again with add and
        // checkOnAdd true. Otherwise HouseFavoriteApi is called for this sinaId with the given
        // action.
        if (UserManager.getUserInfo(MyApplication.instance) == null || TextUtils.isEmpty(UserManager.getUserInfo(MyApplication.instance).getToken())) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivityForResult(intent, requestCode);
            collectCheckBox.setChecked(!collectCheckBox.isChecked());
        } else {
            HouseFavoriteApi.update(this, sinaId, "base", "home", action, new HttpClient.JsonCallback() {
                @Override
                public void onSuccess(String result) {
                    // After an add the box is checked explicitly only on the post-login path,
                    // where it had been flipped back earlier. collectionChanged records an
                    // un-favourite so that the calling screen learns of it on return, and both
                    // outcomes post CollectionChangedEvent.
                    if ("add".equals(action)) {
                        showToast("收藏成功");
                        collectionChanged = false;
                        if (checkOnAdd) {
                            collectCheckBox.setChecked(true);
                        }
                    } else {
                        showToast("取消收藏成功");
                        collectionChanged = true;
                    }
                    EventBus.getDefault().post(new CollectionChangedEvent());
                }

                @Override
                public void onFailure(int state, String remind) {
                    showToast(remind);
                    // On failure a user's tap is undone by flipping the box back. The post-login
                    // add leaves the box alone, because it was already flipped back before login.
                    if (!checkOnAdd) {
                        collectCheckBox.setChecked(!collectCheckBox.isChecked());
                    }
                }
            });
        }
    }

    private void bindVideos() {
        // The video list is hidden when show_videolist is '0', null or empty. Otherwise
        // removeAllViews clears the previous bind before one row is inflated for each
        // homevideolist entry.
        if ("0".equals(communityBean.getShow_videolist()) || TextUtils.isEmpty(communityBean.getShow_videolist())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.removeAllViews();
            for (int i = 0; i < communityBean.getHomevideolist().size(); i++) {
                View view = View.inflate(this, R.layout.item_video_layout, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img);
                ImageView imageLine = (ImageView) view.findViewById(R.id.iv_red_line);
                ImageLoader.get(this).display(communityBean.getHomevideolist().get(i).getImg_url(), imageView);

                TextView videoTimeText = (TextView) view.findViewById(R.id.tv_video_time);
                videoTimeText.setText(communityBean.getHomevideolist().get(i).getCdate());

                TextView videoTitleText = (TextView) view.findViewById(R.id.tv_video_title);
                videoTitleText.setText(communityBean.getHomevideolist().get(i).getTitle());
                // The first row's red marker starts visible when the community is live.
                if (i == 0) {
                    if ("1".equals(communityBean.getLive())) {
                        imageLine.setVisibility(View.VISIBLE);
                    }
                }
                final int index = i;
                // A tap moves the red marker to the tapped row, records the row's live id and
                // plays its video. onPrepared marks the video as started and stamps the start time
                // used when the player is released.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(activityContext, "Xqdetail_vedio_tap");
                        for (int j = 0; j < videoLayout.getChildCount(); j++) {
                            videoLayout.getChildAt(j).findViewById(R.id.iv_red_line).setVisibility(View.GONE);

                        }
                        v.findViewById(R.id.iv_red_line).setVisibility(View.VISIBLE);
                        currentLiveId = communityBean.getHomevideolist().get(index).getUlive_id();
                        new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).setLiveId(currentLiveId)
                                .setLiveType("1")
                                .playVideoWithCallbacks(communityBean.getHomevideolist().get(index).getVideo_url(), communityBean.getHomevideolist().get(index).getTitle(), new VideoPlayHelper.OnPreparedListener() {
                                    @Override
                                    public void onPrepared() {
                                        videoStarted = true;
                                        videoStartTime = System.currentTimeMillis();
                                    }
                                }, new VideoPlayHelper.OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        // On close every marker is cleared, and the first row's
                                        // marker comes back if the community is live.
                                        for (int j = 0; j < videoLayout.getChildCount(); j++) {
                                            videoLayout.getChildAt(j).findViewById(R.id.iv_red_line).setVisibility(View.GONE);

                                        }

                                        if ("1".equals(communityBean.getLive())) {
                                            videoLayout.getChildAt(0).findViewById(R.id.iv_red_line).setVisibility(View.VISIBLE);
                                        }

                                    }
                                });

                    }
                });
                // The last row hides its divider.
                if (i == communityBean.getHomevideolist().size() - 1) {
                    view.findViewById(R.id.item_divider).setVisibility(View.GONE);
                }
                videoLayout.addView(view);
            }
        }
    }

    private View feedHeaderLayout;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both list links pass the bean and q = 'o' + community name. house_type 1 opens the
            // second-hand sale list and 2 the rent list, as their analytics events name them.
            case R.id.layout_more_sell:
                Intent intent = new Intent(this, HouseListActivity.class);
                intent.putExtra("from", "community_detail");
                intent.putExtra("house_type", 1);
                intent.putExtra("detailBean", communityBean);
                intent.putExtra("q", "o" + communityBean.getCommunityname());
                startActivity(intent);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_esf_tap", "小区详情二手房模块点击");
                break;
            case R.id.tv_more_rent:
                Intent rentIntent = new Intent(this, HouseListActivity.class);
                rentIntent.putExtra("from", "community_detail");
                rentIntent.putExtra("house_type", 2);
                rentIntent.putExtra("detailBean", communityBean);
                rentIntent.putExtra("q", "o" + communityBean.getCommunityname());
                startActivity(rentIntent);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_zf_tap", "小区详情更多出租房源点击");
                break;

            case R.id.tv_deal_house:
                Intent dealIntent = new Intent(this, DealRecordActivity.class);
                dealIntent.putExtra("communityBean", communityBean);
                startActivity(dealIntent);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_deal_tap", "小区详情更多成交房源点击");
                break;

            case R.id.tv_zixun:
                Intent agentIntent = new Intent(this, CommunityAgentActivity.class);
                agentIntent.putExtra("communityBean", communityBean);
                startActivity(agentIntent);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_chat_tap", "小区详情聊天点击");

                break;
            case R.id.tv_huxingtu:
                // Jumps the pager to the first floor-plan picture. A value of -1 means
                // bindCommunity found no floor plans, so a '暂无户型图' toast shows instead.
                if (liveVideoIndex == -1) {
                    showToast("暂无户型图");
                } else {
                    rollPager.setCurrentItem(liveVideoIndex);
                }
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_housetype_tap", "小区详情户型图点击");
                break;

            case R.id.tv_more_agent:
                Intent hzIntent = new Intent(this, CommunityAgentActivity.class);
                hzIntent.putExtra("communityBean", communityBean);
                startActivity(hzIntent);
                break;

            case R.id.title_left:
                // RESULT_OK is returned only after an un-favourite, so the caller can refresh its
                // list; otherwise the page just finishes.
                if (collectionChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.mapView:
            case R.id.tv_map:
                Intent mapintent = new Intent(this, BaiduMapActivity.class);
                mapintent.putExtra("baidu_x", communityBean.getBaidu_x());
                mapintent.putExtra("baidu_y", communityBean.getBaidu_y());
                mapintent.putExtra("name", communityBean.getCommunityname());
                mapintent.putExtra("content", communityBean.getCommunityaddress());
                startActivity(mapintent);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_map_tap", "小区详情周边地图模块点击");
                break;
            case R.id.ll_choiceness_house_more: // 好房全部
                Intent intentJunPin = new Intent(this, HouseListActivity.class);
                intentJunPin.putExtra("live", true);
                startActivity(intentJunPin);
                break;
            case R.id.title_checkbox:
                // The checked state is read after Android has already toggled the box, so a
                // checked box means the user asked to add the favourite.
                if (collectCheckBox.isChecked()) {
                    toggleCollect("add", false);
                    AnalyticsUtils.onEvent(activityContext, "Xqdetail_collection_tap", "小区详情收藏");
                } else {
                    toggleCollect("delete", false);
                }
                break;
            case R.id.title_right1:
            case R.id.tv_msg_count:
                // The title's more button and the unread badge both open the same popup, built
                // from the parallel title and icon lists and the current unread count.
                DensityUtils.showMorePopup(activityContext, tabTitles, tabIcons, unreadCount, titleRightImage, 9, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order set in initTabs. 0 opens the conversation
                        // list, and 1 shares only when a bean exists. 2 opens a private feedback
                        // conversation when the IM is connected and a feedback target is set, and
                        // otherwise opens the feedback screen.
                        switch (position) {
                            case 0:
                                RongCloudManager.startConversationList(activityContext);
                                AnalyticsUtils.onEvent(activityContext, "Xqdetail_message_tap", "小区详情消息点击");
                                break;
                            case 1:
                                if (null != communityBean) {
                                    share(communityBean);
                                }
                                break;
                            case 2:
                                AnalyticsUtils.onEvent(activityContext, "Xqdetail_feedback_tap", "小区详情意见反馈点击");
                                if (RongCloudManager.connected && !TextUtils.isEmpty(RongCloudManager.feedbackTargetId)) {
                                    RongIM.getInstance().startConversation(activityContext, Conversation.ConversationType.PRIVATE, RongCloudManager.feedbackTargetId, "意见反馈");
                                } else {
                                    Intent intentFeedback = new Intent(activityContext, FeedBackActivity.class);
                                    startActivity(intentFeedback);
                                }
                                break;
                        }
                    }
                });

                break;
        }
        // The base class receives every click after this switch, including ones already handled
        // above.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login started by toggleCollect matters here; it completes the add that
        // the user asked for before signing in.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    toggleCollect("add", true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // After an un-favourite, back finishes at once with RESULT_OK. Otherwise any fullscreen
        // video is returned to portrait first, and a back press that only leaves window fullscreen
        // is consumed without closing the page.
        if (collectionChanged) {
            setResult(RESULT_OK);
            finish();
        } else {

            if (this.orientationUtils != null) {
                this.orientationUtils.backToProtVideo();
            }

            if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and receiver registrations made during setup, then releases the
        // player with the recorded live id and start time.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).setLiveId(currentLiveId)
                .setLiveType("1")
                .setPlayStartTime(videoStartTime).releasePlayer();

    }

    @Subscribe
    public void onEventMainThread(MessageCountEvent messageEvent) {
        // Updates the badge from the event: a positive count shows the number, and zero or less
        // hides the badge.
        if (messageEvent != null) {
            unreadCount = messageEvent.getCount();
            if (unreadCount > 0) {
                msgCountText.setText("" + unreadCount);
                msgCountText.setVisibility(View.VISIBLE);
            } else {
                msgCountText.setVisibility(View.GONE);
            }
        }
    }

    private void share(final CommunityBean community) {
        // The shared image is the first communityimg entry, or an empty string when that list is
        // null or empty. The touch URL is both the link and part of some text bodies.
        final String url = community.getTouchurl();
        ShareUtils.share(this, community.getCommunityimg() != null && !community.getCommunityimg().isEmpty() ? community.getCommunityimg().get(0) : "", url, new ShareUtils.ShareTextProvider() {

            @Override
            public String getTitle(SHARE_MEDIA platformType) {
                // Every platform uses the community name as the title, except WeChat Moments,
                // which adds price, unit and district-block, e.g. 'Name 50000元/平 District-Block'.
                String title = community.getCommunityname();
                switch (platformType) {
                    case WEIXIN_CIRCLE:
                        title = community.getCommunityname() + " " + community.getAvgprice() + community.getPriceunit() + " " + community.getDistrict() + "-" + community.getBlock();
                        break;
                }
                return title;
            }

            @Override
            public String getContent(SHARE_MEDIA platformType) {
                // The base content is price, unit and district-block. WeChat Moments puts the name
                // in front; QQ and WeChat add the address; Weibo, email and SMS build a full text
                // with the name, the details URL and an app credit, and Weibo and email also add a
                // download link.
                String content = community.getAvgprice() + community.getPriceunit() + " " + community.getDistrict() + "-" + community.getBlock();
                switch (platformType) {
                    case WEIXIN_CIRCLE:
                        content = community.getCommunityname() + " " + content;
                        break;
                    case QQ:
                    case WEIXIN:
                        content += " " + community.getCommunityaddress();
                        break;
                    case SINA:
                        content = community.getCommunityname() + " " + content + " " + community.getCommunityaddress() + " 详情: " + url + " (分享自安居房APP) 下载地址：http://download.example/app?source=share";
                        break;
                    case EMAIL:
                        content = community.getCommunityname() + " " + content + " " + community.getCommunityaddress() + " 详情:" + url + " (分享自安居房APP) 下载地址：http://download.example/app?source=share";
                        break;
                    case SMS:
                        content = community.getCommunityname() + " " + content + " 详情:" + url + " (分享自安居房APP)";
                        break;
                }
                return content;
            }

        }, new ShareUtils.ShareListener() {
            @Override
            public void onShare(SHARE_MEDIA share_media) {
                super.onShare(share_media);
                AnalyticsUtils.onEvent(activityContext, "Xqdetail_share_tap", "小区详情分享");
            }
        }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
    }

    private void setTextOrEmpty(int id, String val) {
        // Null, empty and the exact string '0' all show as '暂无'; any other value shows as given.
        if (TextUtils.isEmpty(val)) {
            val = "暂无";
        } else if ("0".equals(val)) {
            val = "暂无";
        }
        ((TextView) findViewById(id)).setText(val);
    }

    private void setTextWithSuffix(int id, String val, String suffix) {
        // Same placeholder rule as setTextOrEmpty. The suffix is appended only to real values, and
        // a value that already contains '暂无' is left as it is, so it never shows as '暂无%'.
        if (TextUtils.isEmpty(val)) {
            val = "暂无";
        } else if ("0".equals(val)) {
            val = "暂无";
        } else if (!val.contains("暂无")) {
            val += suffix;
        }
        ((TextView) findViewById(id)).setText(val);
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id across process death so that onCreate can restore it ahead of the intent.
        outState.putString("sina_id", sinaId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every screen started from here gets this page's key as className, which that screen can
        // report as its source page.
        intent.putExtra("className", this.getLocalClassName() + "-" + sinaId);
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen, the view is reported with the last stored key as its
        // source, and the key is then reset to this page.
        reportPageView(MyApplication.extraValue, this.getLocalClassName() + "-" + sinaId, "");
        MyApplication.extraValue = this.getLocalClassName() + "-" + sinaId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused is true only between onPause and onResume. The player is released on every pause,
        // so playback does not continue in the background.
        paused = true;
        new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).setLiveId(currentLiveId)
                .setLiveType("1")
                .setPlayStartTime(videoStartTime).releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation handling is passed to the helper along with whether a video has started and
        // whether the page is paused.
        new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).onConfigurationChanged(newConfig, videoStarted, paused);
    }

    @Override
    public void playVideoAt(int position) {
        AnalyticsUtils.onEvent(activityContext, "Xqdetail_vedio_tap");
        // The position is not used. The live id comes from the first homevideolist entry, or is
        // empty when that list is null or empty, and the community's tourl plays under the
        // community name.
        currentLiveId = null == communityBean.getHomevideolist() ? "" : communityBean.getHomevideolist().size() > 0 ? communityBean.getHomevideolist().get(0).getUlive_id() : "";
        new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).setLiveId(currentLiveId)
                .setLiveType("1")
                .playVideo(communityBean.getTourl(), communityBean.getCommunityname(), new VideoPlayHelper.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        videoStarted = true;
                        videoStartTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * Receives connectivity broadcasts while the activity is registered between setup and
     * onDestroy.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager == null) return;
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                // When the active network is mobile data, the helper is asked to check whether
                // playback on mobile data should continue; no active network and other network
                // types are ignored.
                if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    new VideoPlayHelper(CommunityDetailActivity.this, orientationUtils, detailPlayer).checkMobileDataPlay();
                }
            }
        }
    }

}
