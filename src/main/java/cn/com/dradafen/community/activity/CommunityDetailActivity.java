/*
 * Shows the detail screen for one residential community, identified by a bean or a bare id passed
 * in the intent. It binds whatever the intent carried at once, then fetches the full record and
 * binds again; further requests fill the deal-record and sale/rent house sections. A TabLayout
 * acts as a section index: addTab keeps tabs ordered by an integer tag, a layout listener measures
 * where each section starts and ends, scroll callbacks move the selected tab, and tapping a tab
 * scrolls to its section, with the tabSwitching flag telling the two directions apart. Follow
 * toggling with a login round trip, agent contact, a question sent to several agents, robot chat,
 * sharing and an unread-message badge are handled here as well.
 */
package cn.com.dradafen.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.DealRecordBean;
import cn.com.dradafen.community.adapter.CommunityAgentAdapter;
import cn.com.dradafen.community.adapter.CommunityDealAdapter;
import cn.com.dradafen.community.adapter.CommunityDescAdapter;
import cn.com.dradafen.community.adapter.CommunityHxAdapter;
import cn.com.dradafen.community.adapter.NearbyCommunityAdapter;
import cn.com.dradafen.community.adapter.PhotoPagerAdapter;
import cn.com.dradafen.community.bean.CommunityDescBean;
import cn.com.dradafen.home.bean.CommonBean;
import cn.com.dradafen.house.activity.PhotoShowActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter;
import cn.com.dradafen.house.bean.AgentCommonHeaderBean;
import cn.com.dradafen.house.bean.HouseListBean;
import cn.com.dradafen.im.ImManager;
import cn.com.dradafen.lejuIm.activitys.RobotConversationActivity;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.map.activity.CommunityInfoMapActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.MapUtils;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.event.CollectionChangedEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.ChartView;
import cn.com.dradafen.views.DividerDecoration;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.NotifyingScrollView;
import cn.com.dradafen.views.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailActivity extends BasicActivity implements NotifyingScrollView.OnScrollListener,
        NotifyingScrollView.ScrollEdgeListener, TabLayout.OnTabSelectedListener, IUnReadMessageObserver {

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_message_unread)
    ImageView ivMessageUnread;
    @BindView(R.id.iv_community_robot)
    ImageView ivImRobot;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.layout_tab)
    View layoutTab;
    @BindView(R.id.cb_follow)
    CheckBox cbFollow;
    @BindView(R.id.scrollView)
    NotifyingScrollView scrollView;
    @BindView(R.id.viewPager)
    LoopViewPager viewPager;
    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_price_change)
    TextView tvPriceChange;
    @BindView(R.id.tv_sale_count)
    TextView tvSaleCount;
    @BindView(R.id.tv_sale_count_unit)
    TextView tvSaleCountUnit;
    @BindView(R.id.tv_rent_count)
    TextView tvRentCount;
    @BindView(R.id.tv_rent_count_unit)
    TextView tvRentCountUnit;
    @BindView(R.id.tv_deal_count)
    TextView tvDealCount;
    @BindView(R.id.tv_deal_count_unit)
    TextView tvDealCountUnit;
    @BindView(R.id.tv_sale_tips)
    TextView tvSaleTips;
    @BindView(R.id.tv_rent_tips)
    TextView tvRentTips;
    @BindView(R.id.tv_deal_tips)
    TextView tvDealTips;
    @BindView(R.id.rv_community_desc)
    RecyclerView rvCommunityDesc;
    @BindView(R.id.community_near_lay)
    View nearLay;
    @BindView(R.id.tv_map_title)
    TextView tvMapTitle;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.iv_map_point)
    ImageView ivMapPoint;
    @BindView(R.id.layout_map_pop)
    View layoutMapPop;
    @BindView(R.id.tv_map_community)
    TextView tvMapCommunity;
    @BindView(R.id.tv_map_subway)
    TextView tvMapSubway;
    @BindView(R.id.tv_chart_title)
    TextView tvChartTitle;
    @BindView(R.id.tv_chart_tips)
    TextView tvChartTips;
    @BindView(R.id.chart_view)
    ChartView chartView;
    @BindView(R.id.web_view)
    WebView webview;
    @BindView(R.id.community_chart_lay)
    View chartLay;
    @BindView(R.id.layout_house_list_title)
    View layoutHouseListTitle;
    @BindView(R.id.indicator_sale)
    View indicatorSale;
    @BindView(R.id.indicator_rent)
    View indicatorRent;
    @BindView(R.id.layout_sale_house)
    View layoutSaleHouse;
    @BindView(R.id.layout_rent_house)
    View layoutRentHouse;
    @BindView(R.id.tv_sale_house)
    TextView tvSaleHouse;
    @BindView(R.id.tv_rent_house)
    TextView tvRentHouse;
    @BindView(cn.com.dallavik.R.id.rv_house)
    RecyclerView rvHouse;
    @BindView(R.id.tv_more_house)
    TextView tvMoreHouse;
    @BindView(R.id.layout_community_title)
    View layoutCommunityTitle;
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.tv_more_community)
    TextView tvMoreCommunity;
    @BindView(R.id.layout_community_hx_title)
    View layoutCommunityHxTitle;
    @BindView(R.id.rv_community_hx)
    RecyclerView rvCommunityHx;
    @BindView(R.id.tv_community_hx_count)
    TextView tvCommunityHxCount;
    @BindView(R.id.tv_more_community_hx)
    TextView tvMoreCommunityHx;
    @BindView(R.id.tv_more_desc)
    TextView tvMoreDesc;
    @BindView(R.id.linear_map_tags)
    LinearLayout linearMapTags;
    @BindView(R.id.layout_agent_list_title)
    View layoutAgentListTitle;
    @BindView(R.id.tv_more_agent)
    TextView tvMoreAgent;
    @BindView(R.id.rv_agent)
    RecyclerView rvAgent;
    @BindView(R.id.layout_bottom)
    View layoutBottom;
    @BindView(R.id.iv_bottom_agent_head)
    RoundedImageView ivBottomAgentHead;
    @BindView(R.id.tv_bottom_agent_name)
    TextView tvBottomAgentName;
    @BindView(R.id.tv_bottom_agent_company)
    TextView tvBottomAgentCompany;
    @BindView(R.id.iv_bottom_agent_rz)
    ImageView ivBottomAgentRz;
    @BindView(R.id.layout_real_deal)
    View layoutRealDeal;
    @BindView(R.id.rv_deal)
    RecyclerView rvDeal;
    @BindView(R.id.tv_more_deal)
    TextView tvMoreDeal;
    @BindView(R.id.tv_community_info_title)
    TextView tvCommunityInfoTitle;
    @BindView(R.id.tv_deal_title)
    TextView tvDealTitle;

    @BindView(R.id.layout_agent_ask)
    View layoutAgentAsk;
    @BindView(R.id.et_question)
    EditText etQuestion;

    @BindView(cn.com.dallavik.R.id.community_agent_lay)
    RelativeLayout agentLay;
    @BindView(cn.com.dallavik.R.id.community_agent_iv)
    ImageView agentHeaderIv;
    @BindView(cn.com.dallavik.R.id.community_agent_name_tv)
    TextView agentNameTv;
    @BindView(R.id.community_agent_company_tv)
    TextView agentCompanyTv;

    @BindView(R.id.layout_map)
    View layoutMap;

    /**
     * Created once by the first bindCommunity call; later binds feed it new rows through
     * updateData, so the item click listener set at creation stays in place.
     */
    private CommunityDescAdapter descAdapter;
    /**
     * Built by loadHouses when each list response arrives. Null means that list has not loaded
     * yet: bindCommunity requests a list only while its adapter is null, and the sale/rent switch
     * swaps adapters only when the target one exists.
     */
    private HouseListAdapter saleAdapter, rentAdapter;
    /**
     * 115dp converted to pixels in initView and subtracted from a header's window y to turn it
     * into the scroll position where that header sits just below the pinned title and tab bar.
     */
    private int titleOffset;
    /**
     * Starts as the possibly partial bean from the intent and is replaced by the parsed server
     * response; many click branches treat null as "not loaded yet".
     */
    private CommunityBean communityBean;
    /**
     * First agent of the community's agent list. It drives the bottom agent bar, phone and chat
     * actions, and the agentid parameter of house-list requests.
     */
    private AgentCommonHeaderBean.AgentinfoList agentInfo;
    /**
     * At most the first three agents: the ones shown in the list and the ones that receive the
     * question from the ask box.
     */
    private List<AgentCommonHeaderBean.AgentinfoList> agentList;
    // 标签页
    private int tabIndex, tabTop, tabBottom;
    /**
     * Previous y reported to onScrollY, compared with the new y to tell whether the user is
     * scrolling down or up.
     */
    private int lastScrollY;
    /**
     * tabSwitching is set just before a tab is selected from code so onTabSelected skips its
     * scroll. collectionChanged decides whether leaving the screen returns RESULT_OK.
     */
    private boolean tabSwitching,collectionChanged = false;
    /**
     * Tab text to the scroll y at which that section starts. The first tab is always 0; the others
     * are measured in the layout listener.
     */
    private Map<String, Integer> tabTopMap = new HashMap<>();
    /**
     * Tab text to the scroll y at which the next section starts. The last tab gets
     * Integer.MAX_VALUE so scrolling down never moves past it.
     */
    private Map<String, Integer> tabBottomMap = new HashMap<>();
    /**
     * Tab text to the header view whose position marks the section start. It also lets addTab
     * ignore duplicate names. The first tab maps to null and is never measured, because index 0 is
     * fixed at 0.
     */
    private Map<String, View> tabViewMap = new HashMap<>();
    /**
     * Holds the sinaid. It is passed to page-state reports and phone/IM tracking, and stored in
     * AppState on pause.
     */
    private JSONObject trackParams = new JSONObject();

    /**
     * Community id sent with the detail, deal, house-list, follow and robot requests. It is taken
     * from the bean when one was passed, otherwise from the "sina_id" extra.
     */
    private String sinaId;
    private Context context;

    /**
     * One handler for every bound click, dispatching on the view id; most branches log an
     * analytics event before acting.
     */
    @OnClick({R.id.tv_title, R.id.iv_message_unread, R.id.iv_share, R.id.cb_follow, R.id.tv_address,
            R.id.layout_bottom_agent, R.id.tv_bottom_message, R.id.tv_bottom_phone, R.id.layout_sale_count, R.id.layout_sale_house,
            R.id.layout_rent_count, R.id.layout_rent_house, R.id.layout_deal_count, R.id.layout_message, R.id.tv_more_deal,
            R.id.tv_more_desc, R.id.tv_more_house, R.id.tv_more_community_hx, R.id.tv_more_community, cn.com.dallavik.R.id.iv_back, R.id.tv_ask,
            R.id.et_question, R.id.iv_map,R.id.tv_more_agent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // Tapping the title returns to the top; the scroll callbacks then step the
                // selected tab back one section at a time.
                scrollView.smoothScrollTo(0, 0);
                break;
            case cn.com.dallavik.R.id.iv_back:
                // RESULT_OK is returned only when collectionChanged is set, so the calling screen
                // can tell that the follow state changed.
                if (collectionChanged){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.iv_share:
                AnalyticsUtils.onEvent(context, "Xqdetail_share_tap");
                if (communityBean != null) {
                    showShareDialog(communityBean);
                }
                break;
            case R.id.cb_follow:
                AnalyticsUtils.onEvent(context, "Xqdetail_collection_tap");
                // The CheckBox has already toggled when the click arrives, so isChecked is the
                // state the user wants: checked means add, unchecked means delete. setFollow
                // undoes the toggle when login is needed or the request fails.
                if (cbFollow.isChecked()) {
                    setFollow("add", false);
                } else {
                    setFollow("delete", false);
                }
                break;
            case R.id.tv_more_agent:
                Intent intent = new Intent(this, CommunityAgentActivity.class);
                intent.putExtra("sina_id", communityBean.getSinaid());
                startActivity(intent);
                break;
            case R.id.tv_address:
            case R.id.iv_map:
                AnalyticsUtils.onEvent(context, view.getId() == R.id.tv_address ? "Xqdetail_add_tap" : "Xqdetail_map_tap");
                // The map screen opens only when both Baidu coordinates are positive; a zero
                // coordinate is treated as "no location".
                if (communityBean != null && communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
                    Intent mapIntent = new Intent(this, CommunityInfoMapActivity.class);
                    mapIntent.putExtra("community", communityBean);
                    startActivity(mapIntent);
                }
                break;
            case R.id.layout_bottom_agent:
                AnalyticsUtils.onEvent(context, "Xqdetail_agent2_tap");
                // The agent actions below do nothing until a first agent is known. checkLogin
                // receives method references that take the login flag.
                if (agentInfo != null)
                    AppUtils2.openAgentShop(this, agentInfo.getUid(), agentInfo.getTpl(), agentInfo.getRole());
                break;
            case R.id.tv_bottom_message:
                AnalyticsUtils.onEvent(context, "Xqdetail_im2_tap");
                if (agentInfo != null)
                    checkLogin(this::messageAgent);
                break;
            case R.id.tv_bottom_phone:
                AnalyticsUtils.onEvent(context, "Xqdetail_phone2_tap");
                if (agentInfo != null)
                    checkLogin(this::callAgent);
                break;
            case R.id.layout_sale_count:
                AnalyticsUtils.onEvent(context, "Xqdetail_esf1_tap");
                // Counts arrive as strings and are compared with "0". A non-zero count opens the
                // house list screen, with type 1 for sale and 2 for rent.
                if (communityBean != null && !"0".equals(communityBean.getSalecount())) {
                    openHouseList(1);
                }
                break;
            case R.id.layout_sale_house:
                AnalyticsUtils.onEvent(context, "Xqdetail_esf_tap");
                // The visible indicator is the selection state of the sale/rent switch, so this
                // branch acts only while rent is selected. The "more" link appears when the count
                // is above 4, the same threshold bindCommunity uses.
                if (indicatorRent.getVisibility() == View.VISIBLE) {
                    tvRentHouse.setTextColor(ContextCompat.getColor(this, R.color.text_999));
                    indicatorRent.setVisibility(View.INVISIBLE);
                    tvSaleHouse.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                    indicatorSale.setVisibility(View.VISIBLE);
                    tvMoreHouse.setVisibility(Integer.parseInt(communityBean.getSalecount()) > 4 ? View.VISIBLE : View.GONE);
                    tvMoreHouse.setText("全部" + communityBean.getSalecount() + "套在售房源");
                    if (saleAdapter != null) {
                        // If the sale list has not arrived yet, loadHouses installs it later
                        // because by then the sale indicator is visible.
                        rvHouse.setAdapter(saleAdapter);
                    }
                }
                break;
            case R.id.layout_rent_count:
                AnalyticsUtils.onEvent(context, "Xqdetail_zf1_tap");
                if (communityBean != null && !"0".equals(communityBean.getRentcount())) {
                    openHouseList(2);
                }
                break;
            case R.id.layout_rent_house:
                AnalyticsUtils.onEvent(context, "Xqdetail_zf_tap");
                if (indicatorSale.getVisibility() == View.VISIBLE) {
                    tvSaleHouse.setTextColor(ContextCompat.getColor(this, R.color.text_999));
                    indicatorSale.setVisibility(View.INVISIBLE);
                    tvRentHouse.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                    indicatorRent.setVisibility(View.VISIBLE);
                    tvMoreHouse.setVisibility(Integer.parseInt(communityBean.getRentcount()) > 4 ? View.VISIBLE : View.GONE);
                    tvMoreHouse.setText("全部" + communityBean.getRentcount() + "套出租房源");
                    if (rentAdapter != null) {
                        rvHouse.setAdapter(rentAdapter);
                    }
                }
                break;
            case R.id.layout_message:
                AnalyticsUtils.onEvent(context, "Xqdetail_message_tap");
                RongCloudManager.startConversationList(context);
                break;
            case R.id.layout_deal_count:
                AnalyticsUtils.onEvent(context, "Xqdetail_deal_tap");
                if (communityBean != null && !"0".equals(communityBean.getDealnum())) {
                    Intent dealIntent = new Intent(this, DealHouseActivity.class);
                    dealIntent.putExtra("sinaid", communityBean.getSinaid());
                    startActivity(dealIntent);
                }
                break;
            case R.id.tv_more_deal:
                AnalyticsUtils.onEvent(context, "Xqdetail_deal1_tap");
                Intent dealIntent = new Intent(this, DealHouseActivity.class);
                dealIntent.putExtra("sinaid", communityBean.getSinaid());
                startActivity(dealIntent);
                break;
            case R.id.tv_more_desc:
                // Expanding the description list also hides the "more" link. A later bindCommunity
                // call collapses the list again through setExpanded(false).
                if (descAdapter != null) {
                    descAdapter.setExpanded(true);
                    tvMoreDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_more_community_hx:
                AnalyticsUtils.onEvent(context, "Xqdetail_housetype1_tap");
                Intent floorPlanIntent;
                // For apartmenttype "1" the all-floor-plans screen gets only the id; otherwise it
                // gets the already loaded floor plan list.
                if (communityBean.getApartmenttype().equals("1")) {
                    floorPlanIntent = new Intent(this, NewCommunityAllHxActivity.class);
                    floorPlanIntent.putExtra("sinaid", communityBean.getSinaid());
                } else {
                    floorPlanIntent = new Intent(this, CommunityAllHxActivity.class);
                    floorPlanIntent.putExtra("list", (Serializable) communityBean.getPicfxlist());
                }
                startActivity(floorPlanIntent);
                break;
            case R.id.tv_more_community:
                AnalyticsUtils.onEvent(context, "Xqdetail_more_tap");
                if (communityBean != null) {
                    Intent communityListIntent = new Intent(this, CommunityListActivity.class);
                    communityListIntent.putExtra("q", communityBean.getJumpparam());
                    startActivity(communityListIntent);
                }
                break;
            case R.id.tv_more_house:
                // The list type follows the switch: rent indicator visible gives 2, otherwise 1.
                // The same value picks the analytics event.
                int houseType = indicatorRent.getVisibility() == View.VISIBLE ? 2 : 1;
                AnalyticsUtils.onEvent(context, houseType == 1 ? "Xqdetail_esfmore_tap" : "Xqdetail_zfmore_tap");
                openHouseList(houseType);
                break;
            case R.id.tv_ask:
                AnalyticsUtils.onEvent(context, "Xqdetail_send_tap");
                // The question can be sent only after bindCommunity has set agentList;
                // requireLogin runs sendQuestionToAgents once the user is logged in.
                if (agentList != null) {
                    requireLogin(this::sendQuestionToAgents);
                }
                break;
            case R.id.et_question:
                // Tapping the input box only records the event; the text itself is read when the
                // ask button is pressed.
                AnalyticsUtils.onEvent(context, "Xqdetail_entry_tap");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView, because initView and bindCommunity use the bound
        // fields right away.
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_community_detail);
        ButterKnife.bind(this);
        communityBean = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        // With a bean in the intent its sinaid is used; otherwise the screen starts from the bare
        // "sina_id" extra and shows data only after loadCommunityDetail succeeds.
        sinaId = communityBean == null ? getIntent().getStringExtra("sina_id") : communityBean.getSinaid();
        initView();
        setListeners();
        AppUtils.handleIntent(this, getIntent());

        try {
            // trackParams must hold the id before the first page-state report and before any phone
            // or IM tracking uses it.
            trackParams.put("sinaid", sinaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports the page as visible; onPause reports it hidden and onRestart visible again.
        reportPageState(true, trackParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the unread observer registered in setListeners so the manager no longer calls
        // back into this destroyed activity.
        RongCloudManager.getInstance().removeUnreadObserver(this);
    }

    /**
     * Sets up the scroll view, badge and lists, then binds the intent data and starts the detail
     * and robot-entry requests.
     */
    private void initView() {
        setStatusBarHeight(statusbar);
        titleOffset = AppUtils2.dp2px(this, 115);
        // Hands the title bar, the tab bar and a 105dp value to the scroll view; onScrollY,
        // onScrollTop and onScrollBottom arrive through the listeners set in setListeners.
        scrollView.setCustomView(layoutTitle, layoutTab, AppUtils2.dp2px(context, 105));
        // The initial badge comes from the static unread count; later changes arrive through
        // onCountChanged.
        ivMessageUnread.setVisibility(RongCloudManager.unreadCount > 0 ? View.VISIBLE : View.GONE);

        rvCommunityDesc.setLayoutManager(new LinearLayoutManager(context));
        rvCommunityDesc.setHasFixedSize(true);
        // Nested scrolling is off so the description list scrolls with the outer scroll view,
        // keeping section positions in one coordinate space.
        rvCommunityDesc.setNestedScrollingEnabled(false);

        rvHouse.setLayoutManager(new LinearLayoutManager(context));
        rvHouse.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL).setDividerSize(AppUtils2.dp2px(context, 20)));

        rvAgent.setLayoutManager(new LinearLayoutManager(context));
        rvAgent.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL).setDividerSize(AppUtils2.dp2px(context, 20)));

        rvDeal.setLayoutManager(new LinearLayoutManager(context));
        rvCommunityHx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCommunity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // First pass with hasData false: it shows only what the intent bean carries and hides
        // nothing, since the server response may still fill those sections.
        bindCommunity(false);
        loadCommunityDetail();
        loadRobotEntry();
    }

    /**
     * Builds HTML with the title in the default color and the address in colorStr, or a
     * placeholder when the address is empty. For example, "地址: " with an empty address and
     * "#333333" gives the title followed by the grey placeholder.
     */
    private void setAddressText(TextView textView, String title, String address, String colorStr) {
        String content = "<Font color=" + colorStr + ">" + (TextUtils.isEmpty(address) ? "暂无" : address) + "</Font>";
        textView.setText(Html.fromHtml(title + content));
    }

    private void setListeners() {
        // Section headers appear or change size as async data arrives, so tab ranges are
        // remeasured whenever the root layout's bottom edge moves.
        findViewById(R.id.linear_all).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // 动态刷新标签页位置
            if (bottom != oldBottom) {
                // For tab i above 0: header window y minus titleOffset plus the current scrollY
                // gives the section's scroll start. For example, with y 900, offset 345 and
                // scrollY 200 the start is 755. That value is also the bottom of tab i-1, and the
                // last tab's bottom is set to Integer.MAX_VALUE.
                int[] loc = new int[2];
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    String tabText = tabLayout.getTabAt(i).getText().toString();
                    if (i == 0) {
                        tabTopMap.put(tabText, 0);
                    } else {
                        tabViewMap.get(tabText).getLocationInWindow(loc);
                        int tabPos = loc[1] - titleOffset + scrollView.getScrollY();
                        tabTopMap.put(tabText, tabPos);
                        TabLayout.Tab tab = tabLayout.getTabAt(i - 1);
                        tabBottomMap.put(tab.getText().toString(), tabPos);
                        if (i == tabLayout.getTabCount() - 1) {
                            tabBottomMap.put(tabText, Integer.MAX_VALUE);
                        }
                    }
                }
                // Refreshes the cached range of the selected tab so onScrollY compares against the
                // new positions, not stale ones.
                if (tabLayout.getSelectedTabPosition() >= 0) {
                    String tabText = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString();
                    tabTop = tabTopMap.get(tabText);
                    if (tabBottomMap.containsKey(tabText)) {
                        tabBottom = tabBottomMap.get(tabText);
                    }
                }
            }
        });
        // The scroll view reports position and edges, the tabs report selection, and the IM
        // manager reports unread counts; the unread observer is removed again in onDestroy.
        scrollView.setOnScrollListener(this);
        scrollView.setScanScrollChangedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        RongCloudManager.getInstance().addUnreadObserver(this);
    }

    /**
     * Fetches the full community record with the id and the user token, used for the follow state
     * among other fields, and then rebinds the screen.
     */
    private void loadCommunityDetail() {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        params.put("ctoken", UserManager.getToken(this));
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl(ApiPaths.COMMUNITY_DETAIL), params, new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String errString) {
                showShortToast(errString);
            }

            @Override
            public void onFinish() {
                // A loading view is shown at the end of the request only when there is still no
                // bean, that is when no bean came with the intent and none was parsed.
                if (communityBean == null)
                    showLoading();
            }

            @Override
            public void onSuccess(String content) {
                try {
                    // The parsed response replaces the intent bean entirely. Deal records are
                    // skipped for propertype 4 and 5, and any parse or bind exception ends in a
                    // data-error toast.
                    communityBean = JSON.parseObject(content, CommunityBean.class);
                    if (communityBean.getPropertype() != 4 && communityBean.getPropertype() != 5) {
                        loadDeals();
                    }
                    bindCommunity(true);
                } catch (Exception e) {
                    showShortToast("数据错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the first page of deal records. The section and its tab (order 7) appear only when the
     * list is non-empty; errors are ignored, so the section stays hidden.
     */
    private void loadDeals() {
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId);
        params.put("currpage", "1");
        params.put("wxshow", "1");
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_house/trade"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onError(int statusCode, @NonNull String errString) {
            }

            @Override
            public void onSuccess(@NonNull String content) {
                DealRecordBean dealRecordBean = JSON.parseObject(content, DealRecordBean.class);
                if (dealRecordBean.getList().size() > 0) {
                    layoutRealDeal.setVisibility(View.VISIBLE);
                    rvDeal.setAdapter(new CommunityDealAdapter(dealRecordBean.getList()));
                    addTab("成交房源", 7, tvDealTitle);
                }
            }
        });
    }

    /**
     * Loads one house list. The q value is built from the type and the id, so type 2 with sinaId
     * "abc" gives "i2-n1-m4-miabc". When an agent is known, its uid is sent as agentid.
     */
    private void loadHouses(int houseType) {
        RequestParams params = new RequestParams();
        params.put("q", "i" + houseType + "-n1-m4-mi" + sinaId);
        params.put("currpage", "1");
        params.put("is_bieshu", "0");
        params.put("eq_id", "");
        params.put("wxshow", "1");
        if (agentInfo != null) {
            params.put("agentid",agentInfo.getUid());
        }

        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl(ApiPaths.HOUSE_LIST), params, new HttpClient.ResponseCallback() {

            @Override
            public void onError(int statusCode, @NonNull String error) {
            }

            @Override
            public void onSuccess(@NonNull String content) {
                HouseListBean houseListBean = JSON.parseObject(content, HouseListBean.class);
                // The new adapter is always kept, but it is attached only if its side of the
                // switch is selected; otherwise the switch attaches it later.
                if (houseType == 2) {
                    rentAdapter = new HouseListAdapter(CommunityDetailActivity.this, houseListBean.getList(), "Xqdetail");
                    rentAdapter.setTopEnabled(false);
                    if (indicatorRent.getVisibility() == View.VISIBLE) {
                        rvHouse.setAdapter(rentAdapter);
                    }
                } else {
                    saleAdapter = new HouseListAdapter(CommunityDetailActivity.this, houseListBean.getList(), "Xqdetail");
                    saleAdapter.setTopEnabled(false);
                    if (indicatorSale.getVisibility() == View.VISIBLE) {
                        rvHouse.setAdapter(saleAdapter);
                    }
                }
            }
        });
    }

    /**
     * Called twice: with hasData false for the intent bean and with true for the server record.
     * Placeholders and hiding of empty sections happen only when hasData is true. addTab ignores
     * names it already has, so the second pass adds only new tabs, and the first tab added becomes
     * selected by TabLayout.
     */
    private void bindCommunity(boolean hasData) {
        if (communityBean == null) return;
        addTab("小区详情", 0, null);
        addTab("小区概况", 1, tvCommunityInfoTitle);

        tvTitle.setText(communityBean.getCommunityname());
        cbFollow.setChecked("1".equals(communityBean.getIscollection()));
        tvCommunityName.setText(communityBean.getCommunityname());
        // District and block are joined with " | " only when both are non-empty, so one missing
        // part leaves no stray separator.
        tvDistrict.setText(communityBean.getDistrict()
                + (TextUtils.isEmpty(communityBean.getDistrict()) || TextUtils.isEmpty(communityBean.getBlock()) ? "" : " | ") + communityBean.getBlock());
        // An empty or "0" average price shows a placeholder and hides the unit.
        if (!TextUtils.isEmpty(communityBean.getAvgprice()) && !"0".equals(communityBean.getAvgprice())) {
            tvPrice.setText(communityBean.getAvgprice());
            tvPriceUnit.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setText("暂无均价");
            tvPriceUnit.setVisibility(View.GONE);
        }
        tvPriceMonth.setText(communityBean.getMonth() + "月参考均价");
        // A negative ratesign shows a green down arrow; zero or positive shows a red up arrow,
        // followed by gouprate and "%".
        tvPriceChange.setText((communityBean.getRatesign() < 0 ? "↓" : "↑") + communityBean.getGouprate() + "%");
        tvPriceChange.setTextColor(Color.parseColor(communityBean.getRatesign() < 0 ? "#3BC48B" : "#f95250"));

        if (hasData) {
            // For each zero count the tip's arrow drawable and the unit are removed, and a
            // placeholder is shown in an 18dp font with 5dp bottom padding; otherwise the count
            // text is shown.
            if ("0".equals(communityBean.getSalecount())) {
                tvSaleTips.setCompoundDrawables(null, null, null, null);
                tvSaleCountUnit.setVisibility(View.GONE);
                tvSaleCount.setText("暂无房源");
                tvSaleCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvSaleCount.setPadding(0, 0, 0, AppUtils2.dp2px(this, 5));
            } else {
                tvSaleCount.setText(communityBean.getSalecount());
            }
            if ("0".equals(communityBean.getRentcount())) {
                tvRentTips.setCompoundDrawables(null, null, null, null);
                tvRentCountUnit.setVisibility(View.GONE);
                tvRentCount.setText("暂无房源");
                tvRentCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvRentCount.setPadding(0, 0, 0, AppUtils2.dp2px(this, 5));
            } else {
                tvRentCount.setText(communityBean.getRentcount());
            }
            if ("0".equals(communityBean.getDealnum())) {
                tvDealTips.setCompoundDrawables(null, null, null, null);
                tvDealCountUnit.setVisibility(View.GONE);
                tvDealCount.setText("暂无成交");
                tvDealCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvDealCount.setPadding(0, 0, 0, AppUtils2.dp2px(this, 5));
            } else {
                tvDealCount.setText(communityBean.getDealnum());
            }
        }

        // With coordinates the address is blue, hinting that it opens the map. Without them, after
        // the full load, it is dark and the tip drawable is removed.
        if (communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
            setAddressText(tvAddress, "地址: ", communityBean.getCommunityaddress(), "#3E8AFD");
        } else if (hasData) {
            setAddressText(tvAddress, "地址: ", communityBean.getCommunityaddress(), "#333333");
            tvAddress.setCompoundDrawables(null, null, null, null);
        }
        // Description rows are built in a fixed order. The license row is added only when a
        // license exists; it is blue when certificate images exist, and clicks match it by its
        // label to open those images.
        List<CommunityDescBean> list = new ArrayList<>();
        list.add(new CommunityDescBean("建造年代:", communityBean.getDeliverdate()));
        list.add(new CommunityDescBean("小区类型:", communityBean.getBuildingtype()));
        list.add(new CommunityDescBean("产权年限:", communityBean.getPropertyduration()));
        list.add(new CommunityDescBean("建筑类型:", communityBean.getPropertytype()));
        list.add(new CommunityDescBean("绿化率:    ", TextUtils.isEmpty(communityBean.getGreeningrate()) ? "" : communityBean.getGreeningrate() + "%"));
        list.add(new CommunityDescBean("容积率:    ", communityBean.getPlotratio()));
        list.add(new CommunityDescBean("物业费用:", !TextUtils.isEmpty(communityBean.getPropertymanagementfee()) ? communityBean.getPropertymanagementfee() + "元/平·月" : ""));
        list.add(new CommunityDescBean("停车位数:", communityBean.getParkingamount()));
        list.add(new CommunityDescBean("物业公司:", communityBean.getPropertymanagement()));
        list.add(new CommunityDescBean("开发企业:", communityBean.getDevelopername()));
        if (!TextUtils.isEmpty(communityBean.getLicence())) {
            list.add(new CommunityDescBean("预售证:    ", communityBean.getLicence(), (communityBean.getZjimgs() == null || communityBean.getZjimgs().size() == 0) ? R.color.text_333 : R.color.blue_text));
        }

        if (descAdapter == null) {
            descAdapter = new CommunityDescAdapter(list);
            rvCommunityDesc.setAdapter(descAdapter);
            descAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (descAdapter.getItem(position).getName().contains("预售证"))
                        openPhotoList(communityBean.getZjimgs());
                }
            });
        } else {
            // On rebind the rows are replaced and the list collapses back to its short form.
            descAdapter.updateData(list);
            descAdapter.setExpanded(false);
        }

        // Photo pager with a "1/N" counter. The first photo is also stored as the bean's picurl.
        // onPageSelected shows index+1, so page index 2 of 7 reads "3/7".
        if (communityBean.getPicxqlist() != null && communityBean.getPicxqlist().size() > 0) {
            tvPicCount.setText("1/" + communityBean.getPicxqlist().size());
            communityBean.setPicurl(communityBean.getPicxqlist().get(0));
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this, communityBean.getPicxqlist());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    tvPicCount.setText((i + 1) + "/" + communityBean.getPicxqlist().size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }

        // Floor plans: at most five are shown, copied out of the full list; with more than five
        // the "more" link opens the full set. The tab uses order 2.
        if (communityBean.getPicfxlist() != null && communityBean.getPicfxlist().size() > 0) {
            tvCommunityHxCount.setText("小区户型 (" + communityBean.getPicfxlist().size() + ")");
            if (communityBean.getPicfxlist().size() > 5) {
                rvCommunityHx.setAdapter(new CommunityHxAdapter(new ArrayList<>(communityBean.getPicfxlist().subList(0, 5))));
                tvMoreCommunityHx.setVisibility(View.VISIBLE);
            } else {
                rvCommunityHx.setAdapter(new CommunityHxAdapter(communityBean.getPicfxlist()));
                tvMoreCommunityHx.setVisibility(View.GONE);
            }
            addTab("小区户型", 2, layoutCommunityHxTitle);
        } else if (hasData) {
            rvCommunityHx.setVisibility(View.GONE);
            layoutCommunityHxTitle.setVisibility(View.GONE);
        }
        // The map section prefers the building layout picture. Without it, a static Baidu map
        // centered on the coordinates is shown; with neither, the whole section is hidden.
        if (hasData) {
            if (!TextUtils.isEmpty(communityBean.getFencepic())) {
                tvMapTitle.setText("楼栋分布");
                addTab("楼栋分布", 3, tvMapTitle);
                ImageLoader.get(this).display(communityBean.getFencepic(), ivMap);
                ivMapPoint.setVisibility(View.GONE);
                layoutMapPop.setVisibility(View.GONE);
            } else if (communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
                addTab("小区周边", 3, tvMapTitle);
                String centerLocation = communityBean.getBaidu_x() + "," + communityBean.getBaidu_y();
                // The value is the screen width in pixels. The requested height is 256dp scaled by
                // 720/width, so a 720-wide image keeps the shape of a full-width 256dp view: 768px
                // at a width of 1080 gives 512.
                double density = getResources().getDisplayMetrics().widthPixels;
                String url = "http://api.map.baidu.com/staticimage?center=" + centerLocation + "&width=720&height=" + (int) (AppUtils2.dp2px(this, 256) * (720 / density)) + "&zoom=18";
                ImageLoader.get(this).display(url, ivMap);
                tvMapCommunity.setText(communityBean.getCommunityname());
                // LatLng takes latitude first, so baidu_y is passed first and baidu_x second,
                // while the static image center above is written as x,y.
                LatLng communityLng = new LatLng(communityBean.getBaidu_y(), communityBean.getBaidu_x());
                MapUtils.showNearbySubway(tvMapSubway, communityLng);
            } else {
                tvMapTitle.setVisibility(View.GONE);
                layoutMap.setVisibility(View.GONE);
                nearLay.setVisibility(View.GONE);
            }

            // Nearby tags depend only on the coordinates, so they are shown even when the layout
            // picture takes the map's place.
            if (communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
                LatLng communityLng = new LatLng(communityBean.getBaidu_y(), communityBean.getBaidu_x());
                linearMapTags.setVisibility(View.VISIBLE);
                MapUtils.showNearbyTags(this, communityLng, linearMapTags);
            }
        }
        // The price chart is drawn only with a non-empty price list; otherwise, after the full
        // load, every chart view is hidden.
        if (communityBean.getAvgpricelist() != null && communityBean.getAvgpricelist().size() > 0) {
            chartView.setChartData(communityBean.getChartmonth(), communityBean.getAvgpricelist());
        } else if (hasData) {
            tvChartTitle.setVisibility(View.GONE);
            tvChartTips.setVisibility(View.GONE);
            chartView.setVisibility(View.GONE);
            webview.setVisibility(View.GONE);
            chartLay.setVisibility(View.GONE);
        }

        // With agents: the first becomes agentInfo and up to three are listed, with a "more" link
        // when there are more than three. The server's suggested question becomes the input hint,
        // which sendQuestionToAgents uses when the box is empty.
        if (communityBean.getAgentlist() != null && communityBean.getAgentlist().getList() != null && communityBean.getAgentlist().getList().size() > 0) {
            layoutAgentListTitle.setVisibility(View.VISIBLE);
            layoutAgentAsk.setVisibility(View.VISIBLE);
            etQuestion.setHint(communityBean.getAgentlist().getQuestion());
            List<AgentCommonHeaderBean.AgentinfoList> agentList = communityBean.getAgentlist().getList();
            agentInfo = agentList.get(0);
            tvMoreAgent.setVisibility(agentList.size() > 3 ? View.VISIBLE : View.GONE);
            this.agentList = agentList.size() > 3 ? agentList.subList(0, 3) : agentList;
            rvAgent.setAdapter(new CommunityAgentAdapter(this.agentList));

            addTab("小区专家", 6, layoutAgentListTitle);
        } else {
            layoutAgentListTitle.setVisibility(View.GONE);
            layoutAgentAsk.setVisibility(View.GONE);
        }
        // The bottom bar shows the first agent; once the full record confirms there is none, the
        // bar is hidden.
        if (agentInfo != null) {
            ImageLoader.get(this).displayWithPlaceholder(agentInfo.getPicurl(), ivBottomAgentHead, R.mipmap.icon_house_agent);
            tvBottomAgentName.setText(agentInfo.getUsername());
            tvBottomAgentCompany.setText(agentInfo.getCompanyshort());
        } else if (hasData) {
            layoutBottom.setVisibility(View.GONE);
        }
        // The house section and its tab (order 5) appear unless both counts are "0". When the sale
        // count is "0", the rent side is preselected by showing its indicator and dark text. Each
        // list is requested once, only after the full load.
        if ("0".equals(communityBean.getSalecount()) && "0".equals(communityBean.getRentcount())) {
        } else {
            layoutHouseListTitle.setVisibility(View.VISIBLE);
            addTab("小区房源", 5, layoutHouseListTitle);
            if (!"0".equals(communityBean.getRentcount())) {
                layoutRentHouse.setVisibility(View.VISIBLE);
                tvRentHouse.setText("出租房源(" + communityBean.getRentcount() + ")");
            }
            if (!"0".equals(communityBean.getSalecount())) {
                layoutSaleHouse.setVisibility(View.VISIBLE);
                tvSaleHouse.setText("在售房源(" + communityBean.getSalecount() + ")");
                if (Integer.parseInt(communityBean.getSalecount()) > 4) {
                    tvMoreHouse.setVisibility(View.VISIBLE);
                    tvMoreHouse.setText("全部" + communityBean.getSalecount() + "套在售房源");
                }
            } else {
                tvRentHouse.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                indicatorRent.setVisibility(View.VISIBLE);
                if (Integer.parseInt(communityBean.getRentcount()) > 4) {
                    tvMoreHouse.setVisibility(View.VISIBLE);
                    tvMoreHouse.setText("全部" + communityBean.getRentcount() + "套出租房源");
                }
            }
            if (hasData && saleAdapter == null) {
                loadHouses(1);
            }
            if (hasData && rentAdapter == null) {
                loadHouses(2);
            }
        }
        // Up to five nearby communities are shown in the tab with order 8; a click opens this same
        // screen for the chosen one.
        if (communityBean.getNearbycommunity() != null && communityBean.getNearbycommunity().size() > 0) {
            layoutCommunityTitle.setVisibility(View.VISIBLE);
            rvCommunity.setVisibility(View.VISIBLE);
            BaseQuickAdapter adapter;
            if (communityBean.getNearbycommunity().size() > 5) {
                adapter = new NearbyCommunityAdapter(communityBean.getNearbycommunity().subList(0, 5));
            } else {
                adapter = new NearbyCommunityAdapter(communityBean.getNearbycommunity());
            }
            rvCommunity.setAdapter(adapter);
            addTab("相关推荐", 8, layoutCommunityTitle);
            adapter.setOnItemClickListener((baseAdapter, view, position) -> openNearbyCommunity(baseAdapter, view, position));
        } else {
            layoutCommunityTitle.setVisibility(View.GONE);
            rvCommunity.setVisibility(View.GONE);
        }

        // When the community has a robot user, its card is shown and the floating robot icon is
        // hidden; tapping the card starts openRobotChat.
        if (this.communityBean != null && this.communityBean.getRobotUser() != null){
            agentLay.setVisibility(View.VISIBLE);
            ivImRobot.setVisibility(View.GONE);

            ImageLoader.get(this).display(this.communityBean.getRobotUser().getPicurl(),agentHeaderIv);
            agentNameTv.setText(this.communityBean.getRobotUser().getName());
            if (this.communityBean.getRobotUser().getCompany_info() != null){
                agentCompanyTv.setText(this.communityBean.getRobotUser().getCompany_info().getDisplayName());
            }

            agentLay.setOnClickListener(this::openRobotChat);
        }
    }

    private void openNearbyCommunity(BaseQuickAdapter adapter, View view, int position) {
        // The event name carries the 1-based position: position 0 logs "Xqdetail_nearby1_tap".
        AnalyticsUtils.onEvent(context, "Xqdetail_nearby" + (position + 1) + "_tap");
        Intent intent = new Intent(this, CommunityDetailActivity.class);
        // Indexing the full list works because the shown list is its first five items.
        intent.putExtra("communityBean", communityBean.getNearbycommunity().get(position));
        startActivity(intent);
    }

    /**
     * Caches the robot's display info, marked with robot "1", before the login check so the
     * conversation can show its name and avatar.
     */
    private void openRobotChat(View v){
        CommunityBean.RobotUser robotUser = this.communityBean.getRobotUser();

        LejuUserInfo userInfo = new LejuUserInfo(robotUser.getImid(),robotUser.getName(),robotUser.getPicurl());
        if (robotUser.getCompany_info() != null){
            userInfo.setCompanyname(robotUser.getCompany_info().getName());
            userInfo.setAgentid(robotUser.getCompany_info().getUid());
        }
        userInfo.setMobile(robotUser.getMobile());
        userInfo.setRobot("1");
        RongCloudManager.saveUserInfo(userInfo);

        requireLogin(() -> openConversation(robotUser));
    }

    private void openConversation(CommunityBean.RobotUser robotUser){
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("communityName", communityBean.getCommunityname());
        intent.putExtra("targetId", robotUser.getImid());
        intent.putExtra("title", robotUser.getName());
        startActivity(intent);
    }

    private void sendQuestionToAgents() {
        // An empty input falls back to the hint text, which bindCommunity set from the server's
        // suggested question.
        String question = etQuestion.getText().toString();
        if (TextUtils.isEmpty(question)) {
            question = etQuestion.getHint().toString();
        }
        // For each listed agent, its profile is cached before the message is sent so the
        // conversation list can show it. One toast follows the loop.
        for (AgentCommonHeaderBean.AgentinfoList agentinfo : agentList) {
            LejuUserInfo userInfo = new LejuUserInfo(agentinfo.getImid(), agentinfo.getUsername(), agentinfo.getPicurl());
            userInfo.setCompanyname(agentinfo.getCompanyshort());
            userInfo.setAgentid(agentinfo.getUid());
            userInfo.setMobile(agentinfo.getMobile());
            userInfo.setMeifang(agentinfo.getMeifang());
            RongCloudManager.saveUserInfo(userInfo);

            RongCloudManager.sendPrivateMessage(agentinfo.getImid(), TextMessage.obtain(question));
        }
        showShortToast("您的提问已发送给本小区置业专家，请静等回复");
    }

    /**
     * Dials the first agent, records the call with the page's trackParams, and submits a clue with
     * code "3".
     */
    private void callAgent(boolean isLogin) {
        AppUtils2.callPhone(context, agentInfo.getMobile());
        AppUtils2.trackPhoneClick(context, trackParams, agentInfo.getMobile(), agentInfo.getUid(), "");

        ServiceApi.submitClueCollect(context,"3",agentInfo.getUid(),"");
    }

    /**
     * Caches the agent's profile, opens the chat, records the IM click and submits a clue with
     * code "4".
     */
    private void messageAgent(boolean isLogin) {
        RongCloudManager.saveLejuUserInfo(agentInfo.getImid(), agentInfo.getUsername(), agentInfo.getPicurl(), agentInfo.getCompanyshort(), agentInfo.getUid(), agentInfo.getMobile());
        RongCloudManager.startConversation(this, agentInfo.getImid(), agentInfo.getUsername());
        AppUtils2.trackImClick(this, trackParams, agentInfo.getUid(), agentInfo.getPuid(), "");

        ServiceApi.submitClueCollect(context,"4",agentInfo.getUid(),"");
    }

    /**
     * A logged-out user is sent to login for request 110 and the click's toggle is undone;
     * onActivityResult then calls this again with followOnly true. On error only a user toggle
     * (followOnly false) is reverted. On success the box is checked for a followOnly add, and a
     * CollectionChangedEvent is posted for either action.
     */
    private void setFollow(String action, boolean followOnly) {
        if (!isLoggedIn()) {
            startActivityForResult(new Intent(this, NewLoginActivity.class), 110);
            cbFollow.setChecked(!cbFollow.isChecked());
            return;
        }
        ServiceApi.collectFavorite(this, sinaId, "base", "home", action, new HttpClient.ResponseCallback() {

            @Override
            public void onError(int statusCode, String errString) {
                showShortToast(errString);
                if (!followOnly) {
                    cbFollow.setChecked(!cbFollow.isChecked());
                }
            }

            @Override
            public void onSuccess(String content) {
                if ("add".equals(action)) {
                    // After an add the flag is cleared; after a delete it is set, so the exit path
                    // returns RESULT_OK.
                    collectionChanged = false;
                    if (followOnly) {
                        cbFollow.setChecked(true);
                    }
                } else {
                    collectionChanged = true;
                }
                EventBus.getDefault().post(new CollectionChangedEvent());
            }
        });
    }

    @Override
    public void onScrollY(int y) {
        if (y > lastScrollY) {
            if (y >= tabBottom && tabIndex < tabLayout.getTabCount() - 1) {
                // Set before select() so onTabSelected updates the cached range without scrolling
                // again.
                tabSwitching = true;
                tabLayout.getTabAt(++tabIndex).select();
            }
        } else if (y < lastScrollY) {
            if (y < tabTop && tabIndex > 0) {
                tabSwitching = true;
                tabLayout.getTabAt(--tabIndex).select();
            }
        }
        lastScrollY = y;
    }

    @Override
    public void onScrollBottom() {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
        if (!tab.isSelected()) {
            tabSwitching = true;
            tab.select();
        }
    }

    @Override
    public void onScrollTop() {
    }

    /**
     * The tag holds the section order, and the new tab is inserted before the first tab with a
     * larger tag or appended. With tags 0, 1 and 5, adding 3 inserts at index 2. Names already in
     * tabViewMap are ignored.
     */
    private void addTab(String name, int position, View view) {
        if (tabViewMap.containsKey(name)) return;
        tabViewMap.put(name, view);
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setTag(position);
        newTab.setText(name);
        int insertPos = -1;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (position < (int) tab.getTag()) {
                insertPos = i;
                break;
            }
        }
        if (insertPos > -1) {
            tabLayout.addTab(newTab, insertPos);
        } else {
            tabLayout.addTab(newTab);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabIndex = tab.getPosition();
        String id = tab.getText().toString();
        if (tabTopMap.containsKey(id)) {
            tabTop = tabTopMap.get(id);
        }
        if (tabBottomMap.containsKey(id)) {
            tabBottom = tabBottomMap.get(id);
        }
        if (!tabSwitching) {
            scrollView.smoothScrollTo(0, tabTop);
        }
        tabSwitching = false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        String id = tab.getText().toString();
        if (tabTopMap.containsKey(id)) {
            int y = tabTopMap.get(id);
            scrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * Shares the touch URL with the first community image, or an empty image URL when there is
     * none.
     */
    private void showShareDialog(final CommunityBean detailBean) {
        final String url = detailBean.getTouchurl();
        String imageUrl = "";
        if (detailBean.getCommunityimg() != null && detailBean.getCommunityimg().size() > 0) {
            imageUrl = detailBean.getCommunityimg().get(0);
        }
        ShareDialog dialog = new ShareDialog(this, imageUrl, url, new ShareUtils.ShareContentProvider() {

            @Override
            public String getTitle(SHARE_MEDIA platform) {
                String title = detailBean.getCommunityname();
                // The title is the community name, extended with price and location for
                // WEIXIN_CIRCLE.
                switch (platform) {
                    case WEIXIN_CIRCLE:
                        title = detailBean.getCommunityname() + " " + detailBean.getAvgprice() + detailBean.getPriceunit() + " " + detailBean.getDistrict() + "-" + detailBean.getBlock();
                        break;
                }
                return title;
            }

            @Override
            public String getDescription(SHARE_MEDIA platform) {
                // The base description is price plus "district-block". Some platforms prepend the
                // name, some append the address, and the SMS, SINA and EMAIL texts also carry the
                // URL; SINA and EMAIL add the download link.
                String description = detailBean.getAvgprice() + detailBean.getPriceunit() + " " + detailBean.getDistrict() + "-" + detailBean.getBlock();
                switch (platform) {
                    case WEIXIN_CIRCLE:
                        description = detailBean.getCommunityname() + " " + description;
                        break;
                    case SMS:
                        description = detailBean.getCommunityname() + " " + description + " 详情:" + url + " (分享自示例房产APP)";
                        break;
                    case WEIXIN:
                    case QQ:
                        description += " " + detailBean.getCommunityaddress();
                        break;
                    case SINA:
                        description = detailBean.getCommunityname() + " " + description + " " + detailBean.getCommunityaddress() + " 详情: " + url + " (分享自示例房产APP) 下载地址：http://download.example/app?source=share";
                        break;
                    case EMAIL:
                        description = detailBean.getCommunityname() + " " + description + " " + detailBean.getCommunityaddress() + " 详情:" + url + " (分享自示例房产APP)" + " 下载地址：http://download.example/app?source=share";
                        break;
                }
                return description;
            }
        }, new ShareUtils.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 is the login started by setFollow: success retries the add with followOnly
        // true. Request 111 is the house list screen, which returns its own follow state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    setFollow("add", true);
                    break;
                case 111:
                    if (data != null)
                        cbFollow.setChecked("1".equals(data.getStringExtra("follow")));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the bean and the current follow state as "1"/"0", and expects request 111 so a follow
     * change made there is copied back to the box.
     */
    private void openHouseList(int houseType) {
        Intent intent = new Intent(this, CommunityHouseListActivity.class);
        intent.putExtra("from", "community_detail");
        intent.putExtra("house_type", houseType);
        intent.putExtra("detailBean", communityBean);
        intent.putExtra("follow", cbFollow.isChecked() ? "1" : "0");
        intent.putExtra("q", "o" + communityBean.getCommunityname());
        startActivityForResult(intent, 111);
    }

    private void openPhotoList(List<String> urlList) {
        // A null or empty list opens nothing.
        if (urlList != null && urlList.size() > 0) {
            Intent intent = new Intent(this, PhotoShowActivity.class);
            intent.putExtra("showUrlList", (Serializable) urlList);
            intent.putExtra("isUrlList", true);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Same exit path as the back icon, returning RESULT_OK only when collectionChanged is set.
        if (collectionChanged){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page as hidden and stores this class name and trackParams in AppState.
        reportPageState(false, trackParams);

        AppState.welcomeActivity = getLocalClassName();
        AppState.extraJson = trackParams;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports the page as visible again when the activity comes back from the stopped state.
        reportPageState(true, trackParams);
    }

    @Override
    public void onCountChanged(int unReadCount) {
        // Called by the IM manager through the observer registered in setListeners.
        ivMessageUnread.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for common config. When isRobot is "1", the floating robot icon gets a click handler;
     * with any other value it is hidden. Errors are ignored.
     */
    private void loadRobotEntry(){
        RequestParams params = new RequestParams();
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_index/common"),params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(@NonNull String content) {
                CommonBean commonBean = JSON.parseObject(content,CommonBean.class);
                if (commonBean != null) {
                    if ("1".equals(commonBean.getIsRobot())){
                        ivImRobot.setOnClickListener(v -> onRobotClick(commonBean,v));
                    } else {
                        ivImRobot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int statusCode, @NonNull String errString) {

            }
        });
    }
    private void onRobotClick(CommonBean commonBean, View view) {
        // Chat opens only after login and IM connection are handled by requireLoginAndConnect; the
        // click is tracked at once with the id and community name.
        requireLoginAndConnect(() -> showRobotChat(commonBean), true);
        RequestParams params = new RequestParams();
        params.put("ps.sinaid", sinaId);
        params.put("ps.community_name", communityBean.getCommunityname());
        trackEventWithObject("bot_ck", trackParams, params);
    }
    private void showRobotChat(CommonBean commonBean) {
        // A recorded IM error is shown as a toast. Otherwise the robot conversation opens only
        // while the IM core is connected, carrying the robot's id and the community's id and name.
        ImError error = ImManager.lastError;
        if (error != null) {
            showShortToast(error.getMessage());
        } else if (ImCore.isConnected()) {
            Intent intent = new Intent(this, RobotConversationActivity.class);
            intent.putExtra("conversation_id", commonBean.getRobotImid());
            intent.putExtra("sina_id", sinaId);
            intent.putExtra("sina_name", communityBean.getCommunityname());
            startActivity(intent);
        }
    }
}
