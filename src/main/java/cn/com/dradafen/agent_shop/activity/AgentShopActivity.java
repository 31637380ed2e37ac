/*
 * Shows one agent's shop: a header with the agent's profile, sale and rent tabs that the list can
 * pin, and a paged list of sale listings, rent listings or deal records, with chat, dial and share
 * actions. loadFirstPage posts a page-1 request, and ShopDataCallback passes the parsed body to
 * showSaleList, showRentList or showDealRecords, which rebuild the footer, adapter and scroll
 * position. Scrolling to the end calls loadNextPage, and ShopPageCallback appends to pageData or
 * hands deal records to the adapter. Both callbacks read houseType when the response arrives, not
 * when the request was sent. canLoadMore is cleared in each callback's onStart and set again in
 * onFinish, and a null adapter marks a cleared list.
 */
package cn.com.dradafen.agent_shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.AgentInfoBean;
import cn.com.dradafen.agent_shop.bean.AgentShopBean;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.DealRecordBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.adapter.DealRecordAdapter;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.house.adapter.RentHouseListAdapter;
import cn.com.dradafen.house.activity.NewHouseDetailActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.ShareConfig;
import cn.com.dradafen.utils.CityChangeListener;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.views.MyListViewFix;
import com.loopj.android.http.RequestParams;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Storefront screen for one agent, with sale, rent and deal-record tabs. houseType chooses the tab
 * (1 sale, 2 rent, 4 deals). currentPage and totalPages drive paging, and canLoadMore stops
 * overlapping requests.
 */
@SuppressLint("NewApi")
public class AgentShopActivity extends TitleActivity implements View.OnClickListener,
        CityChangeListener, MyListViewFix.ScrollCallback {

    /**
     * 切换房子
     */
    public HouseBean houseBean;
    /**
     * TAB 没数据明显
     */
    private View noDataLayout;
    /**
     * 加载中视图
     */
    public View listLoadingView;
    /**
     * 出售和出租 TAB
     */
    RadioGroup radioGroup;
    /**
     * 列表 头部
     */
    private View listHeaderView;
    /**
     * 底部
     */
    View bottomBar;
    /**
     * 列表
     */
    MyListViewFix listView;
    /**
     * 底部
     */
    View footerView;
    /**
     * 当前页
     */
    int currentPage;
    /**
     * 总页数
     */
    int totalPages;
    /**
     * 适配器
     */
    BaseAdapter adapter;
    /**
     * 房源类型
     */
    int houseType = 1;
    /**
     * 列表 ScrollY
     */
    int scrollOffset = 0;
    /**
     * 经纪人Id
     */
    private String agentId = null;
    /**
     * 友盟 分享
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Assigned in initShareConfig, re-registered by every shareAgent call, and unregistered in
     * onDestroy.
     */
    private SocializeListeners.SnsPostListener shareListener;
    /**
     * 是否首次加载
     */
    private boolean firstLoad = true;
    /**
     * 是否可以加载下一页
     */
    boolean canLoadMore = true;
    /**
     * 当前出售或出租列表的数据，下一页追加到其列表中
     */
    private AgentShopBean pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the shop layout to the activity before any findViewById call in initShopViews looks
        // up its views.
        addView(View.inflate(getApplicationContext(), R.layout.activity_agent_shop, null));
        // May be null if the extra is absent; it is then sent as the agentid parameter unchanged.
        agentId = getIntent().getStringExtra("agentid");
        // Callers that open the shop by rid/tpl/role pass the agent's rid in place of agentid.
        if (agentId == null) agentId = getIntent().getStringExtra("rid");
        // Views are looked up and the initial tab is checked here, and that check may already
        // start a request before initShareConfig runs.
        initShopViews();
        // Share setup runs after the views exist, so shareListener is assigned before any share
        // click can reach shareAgent.
        initShareConfig();
    }

    /**
     * 初始化经纪人首页幕布
     */
    private void initShopViews() {
        noDataLayout = findViewById(R.id.no_data_layout);
        listLoadingView = findViewById(R.id.loading);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        bottomBar = findViewById(R.id.bottom);
        // The tab listener is set before the initial check below, so setChecked fires it and
        // starts the first load.
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        listView = (MyListViewFix) findViewById(R.id.listview);
        // The header is inflated with no parent, so it becomes list item 0, scrolls with the list
        // and is the row that restoreScrollPosition positions.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_agent_shop_header, null);
        // The radio group is passed along with the header so the list can pin it when scrolled.
        // isFix and getFixViewY depend on this.
        listView.addHeaderView(listHeaderView, radioGroup);
        // This marker in the header is the reference point used by showNoDataLayout to place the
        // empty view.
        final View fixViewBottom = listHeaderView.findViewById(R.id.fixViewBottom);
        // 为fix 布局添加监听  主要是为了获取其Y 值
        fixViewBottom.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, fixViewBottom));
        // Values other than 1 or 2 check no tab, so no request starts.
        houseType = getIntent().getIntExtra("house_type", 1);
        if (houseType == 1) {
            RadioButton rb = (RadioButton) radioGroup.findViewById(R.id.sale);
            rb.setChecked(true);
        } else if (houseType == 2) {
            RadioButton rb = (RadioButton) radioGroup.findViewById(R.id.rent);
            rb.setChecked(true);
        }
    }

    /**
     * Places the empty-data view 51dp below the header's fix marker so it shows under the tabs
     * rather than over the header.
     */
    public void showNoDataLayout() {
        final View fixViewBottom = listHeaderView.findViewById(R.id.fixViewBottom);
        // The cast assumes noDataLayout sits in a FrameLayout; any other parent's params would
        // throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noDataLayout.getLayoutParams();
        // The sum is truncated by the cast. For example, a marker Y of 300 and a converted offset
        // of 102 give a top margin of 402.
        layoutParams.topMargin = (int) (ViewHelper.getY(fixViewBottom) + ScreenUtils.dip2px(this, 51));
        noDataLayout.setLayoutParams(layoutParams);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        // MarginLayoutParams covers any parent that supports margins, so only topMargin is changed
        // and the other margins keep their values.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listLoadingView.getLayoutParams();
        // Places the loading view 50dp below the tab bar's current Y.
        layoutParams.topMargin = (int) (ViewHelper.getY(radioGroup) + ScreenUtils.dip2px(this, 50));
        listLoadingView.setLayoutParams(layoutParams);
        listLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the loading view takes no space once the response has
        // been handled.
        listLoadingView.setVisibility(View.GONE);
    }

    /**
     * 加载第一页 用于切换修房源
     */
    final void loadFirstPage() {
        // Each first-page call starts from fresh parameters, so nothing from an earlier tab's
        // request carries over.
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("agentid", agentId);
        String functionName = null;
        // Deals use a separate endpoint and "currpage" instead of "current_page". Any other
        // houseType leaves functionName null.
        switch (houseType) {
            case 1:
                // Page 1 is sent as the string "1", while loadNextPage sends the incremented int.
                params.put("current_page", "1");
                params.put("tradetype", "1");
                functionName = ApiUrls.AGENT_SHOP_LIST;
                break;
            case 2:
                params.put("current_page", "1");
                params.put("tradetype", "2");
                functionName = ApiUrls.AGENT_SHOP_LIST;
                break;
            case 4:
                // 成交
                params.put("currpage", "1");
                params.put("orderby", "0");
                params.put("direction", "0");
                functionName = "appnew_house/trade";
                break;
        }
        // buildUrl receives functionName, which is still null when houseType is not 1, 2 or 4.
        String url = ApiUrls.buildUrl(functionName);
        // A new HttpClient is made per request. The callback reads houseType when the response
        // arrives, so a tab switch in between changes which show method parses the body.
        new HttpClient(this).request(url, params, new ShopDataCallback(this));
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Same parameters as loadFirstPage except the page number, which comes from currentPage.
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("agentid", agentId);
        String functionName = null;
        switch (houseType) {
            case 1:
                // The pre-increment moves currentPage before the request returns; a failed
                // request moves it back.
                params.put("current_page", ++currentPage);
                params.put("tradetype", "1");
                functionName = ApiUrls.AGENT_SHOP_LIST;
                break;
            // As in the first-page load, tradetype 2 is sent for rent here.
            case 2:
                params.put("current_page", ++currentPage);
                params.put("tradetype", "2");
                functionName = ApiUrls.AGENT_SHOP_LIST;
                break;
            case 4:
                // 成交
                params.put("currpage", ++currentPage);
                params.put("orderby", "0");
                params.put("direction", "0");
                functionName = "appnew_house/trade";
                break;
        }
        String url = ApiUrls.buildUrl(functionName);
        // ShopPageCallback adds to the shown list instead of replacing the adapter as the
        // first-page callback does.
        new HttpClient(this).request(url, params, new ShopPageCallback(this));
    }


    /**
     * 恢复滚动到上次的位置
     */
    private void restoreScrollPosition() {
        // When the header is pinned, the list scrolls back to the pinned Y. Otherwise it returns
        // to the last saved offset, so switching tabs keeps the header position.
        if (listView.isFix()) {
            // Offset -y puts the header's top y pixels above the list top. With getFixViewY 400
            // the header starts at -400, so the pinned tab bar stays at the top after the switch.
            listView.setSelectionFromTop(0, -listView.getFixViewY());
        } else {
            // With scrollOffset at 0 the header is shown from its top.
            listView.setSelectionFromTop(0, -scrollOffset);
        }
    }

    /**
     * 清除适配器
     */
    final void clearAdapter() {
        // Setting adapter to null also makes onScrollStateChanged ignore scrolling until a new
        // list is shown.
        adapter = null;
        // Detaching the adapter empties the list at once, while the header added in initShopViews
        // stays in place.
        listView.setAdapter(null);
    }

    /**
     * Shared by the first-page paths; JsonSyntaxException extends JsonParseException, so malformed
     * text also returns null, which the show methods treat as no data.
     */
    private static <T> T parseJson(String content, Class<T> type) {
        try {
            return new Gson().fromJson(content, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示在售房源数据
     *
     * @param data 实体类
     */
    private void showSaleList(AgentShopBean data) {
        // 如果是首次进来默认显示没有数据就再请求租房的数据（只换一次：租房也没有时显示空的列表）
        if (firstLoad && (data == null || data.getList() == null || data.getList().size() == 0)) {
            // Cleared before the switch, so if the rent tab's result is also empty, showRentList
            // shows the empty view instead of switching back.
            firstLoad = false;
            RadioButton rb = (RadioButton) radioGroup.findViewById(R.id.rent);
            rb.setChecked(true);
            // Returns without touching the list, so the empty sale result is never shown; the rent
            // tab's handling replaces it.
            return;
        }
        firstLoad = false;
        // At this point data may be null only when firstLoad is already false; the empty view is
        // then shown.
        if (data != null) showAgentInfo(data.getAgentinfo());
        // The old footer is removed first, so a single-page or empty result never keeps a footer
        // from the previous tab.
        if (footerView != null) listView.removeFooterView(footerView);
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            showNoDataLayout();
        } else {
            noDataLayout.setVisibility(View.GONE);
            // ShopPageCallback appends later pages to pageData.getList(), the same list given to
            // the adapter below, and then calls notifyDataSetChanged.
            pageData = data;
            currentPage = 1;
            totalPages = data.getTotal_page();
            // Adds a loading footer only if more pages exist, after removing any earlier one.
            if (totalPages > currentPage) {
                footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
                listView.addFooterView(footerView);
            }
            // Each first page gets a new adapter, so the previous tab's rows are not mixed in.
            adapter = new HouseListAdapter2(getApplicationContext(), 0, data.getList());
            listView.setAdapter(adapter);
            restoreScrollPosition();
            // Click and scroll listeners are set again on every rebuild, so they match the adapter
            // type that is now shown.
            listView.setOnItemClickListener(new SaleItemClickListener(this));
            listView.setOnScrollListenerFix(this);
        }
    }

    /**
     * 显示出租房源数据
     *
     * @param data 实体类
     */
    private void showRentList(AgentShopBean data) {
        // 如果是首次进来默认显示没有数据就再请求出售的数据（只换一次：出售也没有时显示空的列表）
        if (firstLoad && (data == null || data.getList() == null || data.getList().size() == 0)) {
            firstLoad = false;
            RadioButton rb = (RadioButton) radioGroup.findViewById(R.id.sale);
            rb.setChecked(true);
            return;
        }
        firstLoad = false;
        // Same flow as showSaleList, with the two tabs swapped and RentHouseListAdapter as the
        // adapter.
        if (data != null) showAgentInfo(data.getAgentinfo());
        if (footerView != null) listView.removeFooterView(footerView);
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            showNoDataLayout();
        } else {
            noDataLayout.setVisibility(View.GONE);
            pageData = data;
            currentPage = 1;
            totalPages = data.getTotal_page();
            if (totalPages > currentPage) {
                footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
                listView.addFooterView(footerView);
            }
            adapter = new RentHouseListAdapter(getApplicationContext(), 0, data.getList());
            listView.setAdapter(adapter);
            restoreScrollPosition();
            listView.setOnItemClickListener(new RentItemClickListener(this));
            listView.setOnScrollListenerFix(this);
        }
    }

    /**
     * 显示成交房源数据
     *
     * @param data 实体类
     */
    private void showDealRecords(DealRecordBean data) {
        // Deals skip the firstLoad switch and do not call showAgentInfo, so the header keeps what
        // an earlier tab last set.
        if (footerView != null) listView.removeFooterView(footerView);
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            showNoDataLayout();
        } else {
            noDataLayout.setVisibility(View.GONE);
            // pageData is left as it is for deals, and later deal pages go through setItems
            // instead of appending to pageData.
            currentPage = 1;
            // total_page arrives as a string for deals; a non-numeric value throws
            // NumberFormatException.
            totalPages = Integer.parseInt(data.getTotal_page());
            // Example: total_page "2" parses to 2, so the footer is added and one further page can
            // load.
            if (totalPages > currentPage) {
                footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
                listView.addFooterView(footerView);
            }
            // Unlike the house adapters, this one gets the activity itself as its context, and its
            // rows are passed through setItems.
            adapter = new DealRecordAdapter(this);
            ((DealRecordAdapter) adapter).setItems(data.getList());
            listView.setAdapter(adapter);
            restoreScrollPosition();
            listView.setOnItemClickListener(new DealItemClickListener(this));
            listView.setOnScrollListenerFix(this);

        }
    }

    /**
     * Expects a non-null bean; a response whose agentinfo is null throws at the first getter.
     */
    private void showAgentInfo(AgentInfoBean data) {
        // 展示经纪人数据
        setTitleText(data.getUsername() + "的个人店铺");
        ImageView img = (ImageView) listHeaderView.findViewById(R.id.img);
        ImageLoader.get(this).display(data.getPicurl(), img);
        // The share case in onClick reads this tag back as an AgentInfoBean.
        titleRightIcon.setTag(data);
        titleRightIcon.setImageResource(R.drawable.icon_share);
        titleRightIcon.setOnClickListener(this);
        titleRightIcon.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.name)).setText(data.getUsername());
        ((TextView) findViewById(R.id.company)).setText(data.getCompanyname());
        String distinct = data.getDistrict();
        String block = data.getBlock();
        String area = "";
        // Shows "district-block", or the district alone, and falls back to "暂无" when the district
        // is empty.
        if (!TextUtils.isEmpty(distinct) && !TextUtils.isEmpty(block)) {
            // For example, district "A" and block "B" give "A-B", and district "A" with no block
            // gives "A".
            area = distinct + "-" + block;
        } else if (!TextUtils.isEmpty(distinct) && TextUtils.isEmpty(block)) {
            area = distinct;
        } else if (TextUtils.isEmpty(distinct) || !TextUtils.isEmpty(block)) {
            area = "暂无";
        }
        ((TextView) findViewById(R.id.area)).setText(area);
        // Only the value 1 shows the ID badge; any other value, including 0, hides it, and the
        // licence badge below follows the same rule.
        if (data.getIs_card() == 1) {
            findViewById(R.id.shenfenzheng).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.shenfenzheng).setVisibility(View.GONE);
        }
        if (data.getIs_license() == 1) {
            findViewById(R.id.zigezheng).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zigezheng).setVisibility(View.GONE);
        }
        TextView send = (TextView) findViewById(R.id.send);
        TextView phone = (TextView) findViewById(R.id.phone);
        send.setText("发消息");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_message);
        // The send button carries the whole agent bean, so onClick can open the chat without
        // another lookup.
        send.setTag(data);
        send.setOnClickListener(this);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        send.setCompoundDrawables(null, drawable, null, null);
        // The phone number is stored as a string tag and becomes the "tel:" URI in onClick.
        phone.setTag(data.getPhone());
        phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send:
                // 聊天
                MobclickAgent.onEvent(getApplicationContext(), "Agent_chat_tap");
                // The tag is set in showAgentInfo; a click before agent info loads gets a null
                // bean.
                AgentInfoBean bean = (AgentInfoBean) v.getTag();
                // When the IM connection is down, only a toast is shown and no conversation opens.
                if (RongCloudManager.connected) {
                    // The agent's IM id, name, avatar, company, id and phone are stored through
                    // RongCloudManager before the conversation with that IM id starts.
                    RongCloudManager.saveLejuUserInfo(bean.getIm_id(), bean.getUsername(), bean.getPicurl(),
                            bean.getCompanyname(), bean.getAgentid(), bean.getPhone());
                    RongCloudManager.startConversation(this, bean.getIm_id(), bean.getUsername());
                } else {
                    showToast("IM未连接");
                }
                break;
            case R.id.phone:
                // 电话
                MobclickAgent.onEvent(getApplicationContext(), "Agent_call_tap");
                MobclickAgent.onEvent(getApplicationContext(), "Call");
                String phone = (String) v.getTag();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // A new-task flag is added although this is launched from an activity.
                tel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tel);
                break;
            case R.id.title_right1:
                MobclickAgent.onEvent(getApplicationContext(), "Agent_share_tap");
                // The bean tagged on the title icon by showAgentInfo; a click before agent info
                // loads passes null to shareAgent.
                AgentInfoBean data = (AgentInfoBean) v.getTag();
                // Share content is rebuilt on every click so it reflects the agent info currently
                // shown.
                shareAgent(data);
                // Opens the share panel with the platforms and order set in initShareConfig.
                shareService.openShare(this, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);

        // Passes the result to the Umeng SSO handler for the request code, completing Sina login
        // during sharing.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(req);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(req, result, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the share service no longer holds a listener
        // bound to this activity.
        shareService.unregisterListener(shareListener);
        super.onDestroy();
    }

    private void shareAgent(AgentInfoBean data) {
        String targetUrl = data.getShopurl();
        // Reused for the Sina, mail and SMS texts; only the SMS text leaves out the download link.
        String shareContent = null;
        String shareImageUrl = data.getPicurl();

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle("置业专家" + "-" + data.getUsername());
        weixinContent.setShareContent(data.getUsername()
                + "的个人店铺(" + "分享自安家二手房)");
        weixinContent.setTargetUrl(targetUrl);
        // Built from the agent's picture URL; every platform that shows an image gets the same
        // URL.
        UMImage urlImage = new UMImage(AgentShopActivity.this, shareImageUrl);
        weixinContent.setShareMedia(urlImage);
        shareService.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(data.getUsername()
                + "的个人店铺(" + "分享自安家二手房)");
        circleMedia.setShareContent(data.getUsername()
                + "的个人店铺(" + "分享自安家二手房)");
        circleMedia.setShareMedia(new UMImage(AgentShopActivity.this, shareImageUrl));
        circleMedia.setTargetUrl(targetUrl);
        shareService.setShareMedia(circleMedia);

        // 新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        // The shop URL goes inside the Sina text itself, because no target URL is set on this
        // content.
        shareContent = data.getUsername() + "的个人店铺" + " 详情：" + targetUrl + " (分享自安家二手房 下载地址：http://app.example/download/app?source=share )";
        sinaContent.setShareContent(shareContent);
        sinaContent.setShareMedia(new UMImage(AgentShopActivity.this, shareImageUrl));
        shareService.setShareMedia(sinaContent);
        // 腾讯QQ
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle("置业专家" + "-" + data.getUsername());
        qqShareContent.setShareContent(data.getUsername()
                + "的个人店铺(" + "分享自安家二手房)");
        qqShareContent.setShareMedia(new UMImage(AgentShopActivity.this, shareImageUrl));
        qqShareContent.setTargetUrl(targetUrl);
        shareService.setShareMedia(qqShareContent);
        //邮件
        MailShareContent mail = new MailShareContent();
        mail.setTitle("置业专家" + "-" + data.getUsername());
        shareContent = data.getUsername() + "的个人店铺" + " 详情：" + targetUrl + " (分享自安家二手房 下载地址：http://app.example/download/app?source=share )";
        mail.setShareContent(shareContent);
        shareService.setShareMedia(mail);
        // 短信
        SmsShareContent sms = new SmsShareContent();
        shareContent = data.getUsername() + "的个人店铺" + " 详情：" + targetUrl + " (分享自安家二手房)";
        sms.setShareContent(shareContent);
        shareService.setShareMedia(sms);
        // 添加监听
        shareService.unregisterListener(shareListener);
        shareService.registerListener(shareListener);

    }

    /**
     * 友盟分享配置
     */
    private void initShareConfig() {
        ShareConfig.configure(this);
        // Tencent Weibo and QZone are removed; the remaining platforms show in the order listed.
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE);
        shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
                SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
        // Registers the Sina single sign-on handler that onActivityResult looks up by request
        // code.
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        // Created once here and kept in a field, so the same object can be unregistered in
        // shareAgent and onDestroy.
        shareListener = new ShareResultListener(this);
    }

    // 分割线--------------------MyListView滚动监听开始--------------------------------------------------------------------
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) {
            return;
        }
        // Loads the next page only when scrolling stops at the last item, more pages remain and no
        // request is in flight.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1
                && currentPage < totalPages && canLoadMore) {
            // getLastVisiblePosition counts the header row. With one header and 20 items, the last
            // item sits at position 20 while the threshold is 19, so loading starts once item 19
            // is the last visible row.
            loadNextPage();
        }
    }

    @Override
    public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    // ================================MyListView滚动监听结束====================================================

    @Override
    public void onSwitchSuccess() {
        // Opens NewHouseDetailActivity only when houseBean has been set; otherwise only the toast
        // shows.
        Toast.makeText(this, "切换成功", Toast.LENGTH_LONG).show();
        if (houseBean != null) {
            Intent intent = new Intent(this, NewHouseDetailActivity.class);
            intent.putExtra("houseBean", houseBean);
            startActivity(intent);
        }
    }

    /**
     * 请求下一页回调
     */
    private class ShopPageCallback extends HttpClient.ResponseCallback {

        /**
         * The activity argument is not stored; as an inner class the callback reads the activity's
         * fields directly.
         */
        private ShopPageCallback(AgentShopActivity activity) {
            super();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Blocks further page loads until onFinish.
            canLoadMore = false;
        }

        @Override
        public void onSuccess(String content) {
            // A page that arrives after a tab switch cleared the list is dropped.
            if (adapter == null) {
                return;
            }
            switch (houseType) {
                case 1:
                case 2:
                    // 出售或出租的下一页，追加到当前列表
                    AgentShopBean houseList = null;
                    try {
                        Gson gson = new Gson();
                        houseList = gson.fromJson(content, AgentShopBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (houseList != null && houseList.getList() != null && houseList.getList().size() > 0) {
                        // Appends to the list the adapter was built on, so rows already loaded
                        // keep their positions.
                        pageData.getList().addAll(houseList.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.no_more_data));
                    }
                    break;
                case 4:
                    DealRecordBean dealRecordBean = null;
                    try {
                        Gson gson = new Gson();
                        dealRecordBean = gson.fromJson(content, DealRecordBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dealRecordBean != null && dealRecordBean.getList() != null && dealRecordBean.getList().size() > 0) {
                        ((DealRecordAdapter) adapter).setItems(dealRecordBean.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.no_more_data));
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int error, String content) {
            super.onFailure(error, content);
            // Undoes the pre-increment from loadNextPage. For example, a failed page 2 sets
            // currentPage back to 1, so the next idle scroll asks for page 2 again.
            currentPage--;
            showToast(getString(R.string.no_network));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure, so paging can resume in both cases.
            canLoadMore = true;
        }

    }

    /**
     * 请求第一页回调
     */
    private class ShopDataCallback extends HttpClient.ResponseCallback {

        ShopDataCallback(AgentShopActivity activity) {
            super();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Also blocks onScrollStateChanged from starting a next-page request while page 1 of a
            // new tab is pending.
            canLoadMore = false;
        }

        @Override
        public void onSuccess(String content) {
            // Dispatch uses houseType as it is now, not the value that built the request.
            switch (houseType) {
                case 1:
                    // 店铺出售房源
                    showSaleList(parseJson(content, AgentShopBean.class));
                    break;
                case 2:
                    // 店铺出租房源
                    showRentList(parseJson(content, AgentShopBean.class));
                    break;
                case 4:
                    // 店铺成交记录
                    showDealRecords(parseJson(content, DealRecordBean.class));
                    break;
            }
        }

        @Override
        public void onFailure(int error, String content) {
            super.onFailure(error, content);
            // The message is shown before the list is cleared, so it appears whatever the previous
            // tab showed.
            showToast(AgentShopActivity.this.getString(R.string.no_network));
            // On failure the list is cleared and the no-data view is shown, so stale content from
            // the previous tab does not remain.
            clearAdapter();
            showNoDataLayout();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The loading view is hidden after both success and failure.
            hideLoading();
            // Re-enables paging whatever the outcome.
            canLoadMore = true;
        }
    }
}
