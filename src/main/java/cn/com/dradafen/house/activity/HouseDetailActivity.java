/*
 * Shows one property listing: it binds any HouseBean passed in the Intent, then fetches the full
 * record by id and binds it again, filling facts, photos and video, description, agents,
 * community, map, similar listings and nearby communities. Each section that gets content adds a
 * tab ordered by a fixed position number. A layout listener turns section positions into scroll
 * ranges, so scrolling selects tabs and selecting a tab scrolls. Chat, phone, reservation,
 * favorite and report actions use the agent and house data from that record. Lifecycle callbacks
 * report page state and release the video player.
 */
package cn.com.dradafen.house.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.ImAgentBean;
import cn.com.dradafen.calculator.activity.LoancalculatoActivity;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.community.activity.CommunityListActivity;
import cn.com.dradafen.community.adapter.NearbyCommunityAdapter;
import cn.com.dradafen.dialog2.HouseAgentDialog;
import cn.com.dradafen.utils.AlertDialogHelper;
import cn.com.dradafen.home.activity.PicPreviewActivity;
import cn.com.dradafen.house.adapter.DetailHouseAdapter;
import cn.com.dradafen.house.adapter.HouseAgentAdapter;
import cn.com.dradafen.house.adapter.HouseCheckCodeAdapter;
import cn.com.dradafen.house.adapter.HouseConfigAdapter;
import cn.com.dradafen.house.adapter.PhotoPagerAdapter;
import cn.com.dradafen.house.bean.HouseAgentBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.map.activity.CommunityInfoMapActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.CommentEvents;
import cn.com.dradafen.utils.MapUtils;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.TagViewUtils;
import cn.com.dradafen.utils.TextLayoutUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.VideoPlayHelper;
import cn.com.dradafen.utils.VideoPlayListener;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.NotifyingScrollView;
import cn.com.dradafen.views.DividerDecoration;
import cn.com.dradafen.views.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.manager.IUnReadMessageObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 房源详情
 */
public class HouseDetailActivity extends BasicActivity implements VideoPlayListener, NotifyingScrollView.OnScrollListener,
        TabLayout.OnTabSelectedListener, NotifyingScrollView.ScrollEdgeListener, IUnReadMessageObserver {

    /**
     * Static, so it outlives this instance; each path that may need a city switch stores its
     * target here before calling ensureLoggedIn, and resumeAfterLogin reads it back once the
     * switch dialog reports back.
     */
    public static Intent launchIntent; // 切换城市后继续执行的跳转

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_tab)
    View layoutTab;
    @BindView(R.id.iv_message_unread)
    ImageView ivMessageUnread;
    @BindView(R.id.viewPager)
    LoopViewPager viewPager;
    @BindView(R.id.detail_player)
    ListGSYVideoPlayer detailPlayer;
    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.rg_pic_type)
    RadioGroup rgPicType;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.iv_rec)
    ImageView ivRec;
    @BindView(R.id.cb_follow)
    CheckBox cbFollow;
    @BindView(R.id.linear_tags)
    LinearLayout linearTags;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_model_room)
    TextView tvModelRoom;
    @BindView(R.id.tv_model_hall)
    TextView tvModelHall;
    @BindView(R.id.tv_rent_type)
    TextView tvRentType;
    @BindView(R.id.tv_text_1)
    TextView tvText1;
    @BindView(R.id.tv_text_2)
    TextView tvText2;
    @BindView(R.id.tv_text_3)
    TextView tvText3;
    @BindView(R.id.tv_text_4)
    TextView tvText4;
    @BindView(R.id.tv_text_5)
    TextView tvText5;
    @BindView(R.id.tv_text_6)
    TextView tvText6;
    @BindView(R.id.tv_text_7)
    TextView tvText7;
    @BindView(R.id.tv_text_8)
    TextView tvText8;
    @BindView(R.id.tv_text_9)
    TextView tvText9;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.tv_first_pay)
    TextView tvFirstPay;
    @BindView(R.id.line_first_pay)
    View lineFirstPay;
    @BindView(R.id.layout_community_list)
    View layoutCommunityList;
    @BindView(R.id.tv_more_community)
    TextView tvMoreCommunity;
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.layout_room_type)
    LinearLayout layoutRoomType;
    @BindView(R.id.tv_room_type)
    TextView tvRoomType;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_more_desc)
    TextView tvMoreDesc;
    @BindView(R.id.layout_config)
    View layoutConfig;
    @BindView(R.id.rv_config)
    RecyclerView rvConfig;
    @BindView(R.id.layout_desc)
    View layoutDesc;
    @BindView(R.id.linear_map_tags)
    LinearLayout linearMapTags;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.layout_map)
    View layoutMap;
    @BindView(R.id.layout_agent)
    View layoutAgent;
    @BindView(R.id.rv_agent)
    RecyclerView rvAgent;
    @BindView(R.id.iv_agent_head)
    RoundedImageView ivAgentHead;
    @BindView(R.id.iv_agent_rz)
    ImageView ivAgentRz;
    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;
    @BindView(cn.com.dallavik.R.id.tv_rz_person)
    TextView tvRzPerson;
    @BindView(cn.com.dallavik.R.id.tv_rz_company)
    TextView tvRzCompany;
    @BindView(R.id.tv_beian)
    TextView tvBeian;
    @BindView(R.id.tv_sale_rent_count)
    TextView tvSaleRentCount;
    @BindView(R.id.tv_agent_company)
    TextView tvAgentCompany;
    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.layout_recomm_agent)
    View layoutRecommAgent;
    @BindView(R.id.tv_desc_ask)
    TextView tvDescAsk;
    @BindView(R.id.layout_bottom_agent)
    View layoutBottomAgent;
    @BindView(R.id.iv_bottom_agent_head)
    RoundedImageView ivBottomAgentHead;
    @BindView(R.id.iv_bottom_agent_rz)
    ImageView ivBottomAgentRz;
    @BindView(R.id.tv_bottom_agent_name)
    TextView tvBottomAgentName;
    @BindView(R.id.tv_bottom_agent_company)
    TextView tvBottomAgentCompany;
    @BindView(R.id.tv_bottom_phone)
    TextView tvBottomPhone;
    @BindView(R.id.tv_bottom_message)
    TextView tvBottomMessage;
    @BindView(R.id.scrollView)
    NotifyingScrollView scrollView;
    @BindView(R.id.layout_community_info)
    View layoutCommunityInfo;
    @BindView(R.id.iv_community_image)
    RoundedImageView ivCommunityImage;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.tv_community_price)
    TextView tvCommunityPrice;
    @BindView(R.id.tv_community_address)
    TextView tvCommunityAddress;
    @BindView(R.id.tv_community_house_count)
    TextView tvCommunityHouseCount;
    @BindView(R.id.layout_map_pop)
    View layoutMapPop;
    @BindView(R.id.tv_map_community)
    TextView tvMapCommunity;
    @BindView(R.id.iv_map_point)
    ImageView ivMapPoint;
    @BindView(R.id.tv_map_address)
    TextView tvMapAddress;
    @BindView(R.id.layout_house_list)
    View layoutHouseList;
    @BindView(R.id.rv_house_list)
    RecyclerView rvHouseList;
    @BindView(R.id.tv_more_house)
    TextView tvMoreHouse;
    @BindView(R.id.et_reservation_mobile)
    EditText etReservationMobile;
    @BindView(R.id.layout_house_agent)
    View layoutHouseAgent;
    @BindView(R.id.layout_contract)
    View layoutContract;
    @BindView(R.id.rv_house_agent)
    RecyclerView rvHouseAgent;
    @BindView(R.id.tv_change_house_agent)
    View tvChangeHouseAgent;
    @BindView(R.id.iv_gongpan)
    ImageView ivGongpan;
    @BindView(R.id.tv_report_phone)
    TextView tvReportPhone;
    @BindView(R.id.house_check_code_lay)
    View layCheckCode;
    @BindView(R.id.house_check_code_rv)
    RecyclerView rvCheckCode;
    @BindView(R.id.house_check_code_all_tv)
    TextView tvCheckCodeAll;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private HouseBean houseBean; //整套房源信息
    /**
     * Taken from houseBean when the Intent carries one, otherwise from the "houseid" extra; it is
     * sent with the detail, favorite, reservation and lead requests.
     */
    private String houseId;

    private Context appContext;
    /**
     * Copied from houseBean in bindHouseInfo; it stays null until a record with agent info is
     * bound, which is why the contact actions check it first.
     */
    private ImAgentBean agentBean;
    private String cityCode;
    /**
     * Only filled when the Intent's city code differs from the app's current city; it labels the
     * switch-city dialog opened by ensureLoggedIn.
     */
    private String cityName;
    /**
     * 1 is treated as sale (down payment line, unit price, build year) and any other value as rent
     * when bindHouseInfo lays out the fact labels.
     */
    private int tradeType;
    /**
     * Both stay -1 when the photo list has no item of that kind; bindHouseInfo resets them before
     * each scan so a second bind starts clean.
     */
    private int indoorPicIndex = -1; // 室内图在pager中开始的位置
    private int typePicIndex = -1; // 户型图在pager中开始的位置

    /**
     * houseAgentAdapter shows two of the listing's own agents at a time; recommendAgentAdapter is
     * created on the first non-empty recommendation result and reused for later refreshes.
     */
    private HouseAgentAdapter houseAgentAdapter;
    private HouseAgentAdapter recommendAgentAdapter;

    /**
     * Set true after a successful delete and false after a successful add; the back button and the
     * back icon return RESULT_OK only while it is true.
     */
    private boolean isFollowChanged = false; // 是否改变了关注状态
    /**
     * Reset when a video actually starts and passed to VideoPlayHelper on pause and destroy
     * together with liveId.
     */
    private long visitStartTime = 0; // 访问开始时间 用于记录访问时长

    private OrientationUtils orientationUtils;
    /**
     * isPlay and isPause are handed to VideoPlayHelper on rotation; each of the three photo-type
     * buttons is null when the photo list has no item of that kind.
     */
    private boolean isPlay;
    private boolean isPause;
    private RadioButton videoPicTab;
    private RadioButton typePicTab;
    private RadioButton roomPicTab;

    /**
     * Keyed by tab text: the scroll offset where each section starts, where it ends, and the view
     * whose window position marks its start. A section ends where the next one starts; the last
     * one ends at Integer.MAX_VALUE.
     */
    private Map<String, Integer> tabTopPositions = new HashMap<>();
    private Map<String, Integer> tabBottomPositions = new HashMap<>();
    private Map<String, View> tabViews = new HashMap<>();

    /**
     * The listing's own agents, padded to an even size when longer than two so they can be paged
     * two at a time.
     */
    private List<HouseAgentBean> houseAgentList;
    private CommunityBean communityBean;
    /**
     * Subtracted from window positions so a section scrolled to by a tab lands just below the
     * fixed header and tab bar.
     */
    private int titleBarHeight;

    /**
     * Holds the house id after onCreate and is passed to page-state reports, IM and phone click
     * tracking, and AppState on pause.
     */
    private JSONObject trackParams = new JSONObject();
    /**
     * Id of the video item being played, or empty when that item has none; the player helper
     * receives it on play, pause and destroy.
     */
    private String liveId;
    /**
     * True only after the network record parses, so the chat buttons stay inactive while only the
     * Intent's bean is displayed.
     */
    private boolean isDataLoaded = false;

    /**
     * Negative button of the contract dialog: opens the document through an online viewer address
     * in WebViewActivity instead of downloading it.
     */
    private void openContractOnline(String title, String url, DialogInterface dialog, int which) {
        Intent intent = new Intent(HouseDetailActivity.this, WebViewActivity.class);
        intent.putExtra("needFinish", true);
        intent.putExtra("housetitle", title);
        intent.putExtra("houseurl", "https://view.officeapps.live.com/op/view.aspx?src=" + url);
        startActivity(intent);
    }

    /**
     * Positive button of the contract dialog: hands the file URL to whatever app handles
     * ACTION_VIEW; if startActivity throws, for example when no app can open it, a toast points
     * the user to online preview.
     */
    private void downloadContract(String url, DialogInterface dialog, int which) {
        try {
            Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(download);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("下载失败,请使用在线预览");
        }
    }

    /**
     * Passed to VideoPlayHelper.playVideo as the start callback, so play duration is measured from
     * the real start rather than from the tap.
     */
    private void markViewStart() {
        isPlay = true;
        visitStartTime = System.currentTimeMillis();
    }

    /**
     * Builds the analytics event name from the property and trade type. For example propertype 1
     * with tradetype 2 and element "share" gives "Zfdetail_share_tap"; propertype 4 or 5 always
     * use the "Sydcdetail_" prefix. Nothing is sent before a record exists.
     */
    private void trackClick(String element) {
        if (houseBean == null) return;

        if (houseBean.getPropertype() == 4 || houseBean.getPropertype() == 5) {
            AnalyticsUtils.onEvent(appContext, "Sydcdetail_" + element + "_tap");
        } else if (houseBean.getPropertype() == 2) {
            AnalyticsUtils.onEvent(appContext, "Bsdetail_" + element + "_tap");
        } else {
            AnalyticsUtils.onEvent(appContext, (houseBean.getTradetype() == 1 ? "Esfdetail_" : "Zfdetail_") + element + "_tap");
        }
    }

    /**
     * Sends a favorite add or delete for this house; oper is "add" or "delete". checkOnSuccess is
     * true only for the retry after login, where the box must be ticked on success; for a normal
     * click the checkbox has already toggled and is reverted on failure.
     */
    private void updateFollow(final String oper, final boolean checkOnSuccess) {
        // The click already toggled the checkbox, so it is flipped back until login finishes;
        // onActivityResult resumes with an "add" on request 101.
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivityForResult(intent, 101);
            cbFollow.setChecked(!cbFollow.isChecked());
            return;
        }
        // The favorite model follows the trade type: 1 maps to "salehouse", anything else to
        // "renthouse".
        String model = 1 == houseBean.getTradetype() ? "salehouse" : "renthouse";
        ServiceApi.collectFavoriteWithCity(this, cityCode, houseId, "base", model, oper, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(@NonNull String data) {
                // Other screens are notified through the FollowChangedEvent posted on the default
                // EventBus after either operation succeeds.
                if ("add".equals(oper)) {
                    isFollowChanged = false;
                    if (checkOnSuccess)
                        cbFollow.setChecked(true);
                } else {
                    isFollowChanged = true;
                }
                EventBus.getDefault().post(new CommentEvents.FollowChangedEvent());
            }

            @Override
            public void onFailure(int code, @NonNull String msg) {
                // For the post-login retry the box was never ticked, so only a normal click needs
                // its toggle undone.
                showShortToast(msg);
                if (!checkOnSuccess)
                    cbFollow.setChecked(!cbFollow.isChecked());
            }
        });
    }

    /**
     * Saves the agent's IM identity, name, picture, company, phone and shop fields in
     * RongCloudManager so the chat screen can show the other party before a conversation starts.
     */
    private void setChatAgentInfo(ImAgentBean agentBean) {
        if (agentBean == null) return;
        LejuUserInfo agentInfo = new LejuUserInfo(agentBean.getIm_id(), agentBean.getUsername(),
                agentBean.getPicurl());
        agentInfo.setCompanyname(agentBean.getCompanyname());
        agentInfo.setAgentid(agentBean.getAgentid());
        agentInfo.setMobile(agentBean.getPhone());

        agentInfo.setRid(agentBean.getRid());
        agentInfo.setRole(agentBean.getRole());
        agentInfo.setTpl(agentBean.getTpl());
        agentInfo.setMeifang(agentBean.getMeifang());

        RongCloudManager.saveUserInfo(agentInfo);
    }

    /**
     * Renders the label in the view's own color and the content in the given color through
     * Html.fromHtml; for example ("楼层: ", "5/18层", "#333333") colors only "5/18层".
     */
    private void setLabelText(TextView textView, String labelName, String content, String color) {
        textView.setText(Html.fromHtml(labelName + "<Font color=" + color + ">" + content
                + "</Font>"));
    }


    /**
     * Runs after initView in onCreate; the unread observer and network receiver added here are
     * removed in onDestroy.
     */
    private void bindListeners() {
        // 照片类型选择
        rgPicType.setOnCheckedChangeListener((RadioGroup group, int id) -> onPicTypeChecked(group, id));

        // Section positions are only known after layout, so every layout change of the whole
        // content is forwarded; updateTabPositions ignores changes that leave the bottom edge
        // unchanged.
        findViewById(R.id.linear_all).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        updateTabPositions(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        );
        scrollView.setOnScrollListener(this);
        scrollView.setScanScrollChangedListener(this);
        tabLayout.addOnTabSelectedListener(this);

        RongCloudManager.getInstance().addUnreadObserver(this);	// 未读消息监听
        registerNetworkBroadcast();
    }

    /**
     * lastScrollY gives scroll direction in onScrollY; tabScrollStart and tabScrollEnd bound the
     * current tab's section; isTabSwitching marks a tab selected by scrolling, which must not
     * scroll again; currentTabIndex is kept ahead of TabLayout so repeated scroll events step one
     * tab at a time.
     */
    private int lastScrollY;
    private int tabScrollStart;
    private int tabScrollEnd;
    private boolean isTabSwitching;
    private int currentTabIndex; // 当前选中的tab索引

    private void showShareDialog(HouseBean houseBean, String unit) {
        String houseUrl = houseBean.getTouchurl();
        // The first roll picture, if any, becomes the share thumbnail; with no pictures an empty
        // string is passed.
        String housePic = (houseBean.getRollpic() != null && houseBean.getRollpic().size() > 0) ?
                houseBean.getRollpic().get(0).midd_url : "";
        // Shared text for the circle target, e.g. community, "2室1厅", "89平" and "300" plus unit
        // "万".
        String circleShareText = houseBean.getCommunityname() + " " + houseBean.getRoomtypemiddle()
                + " " + houseBean.getBuildingarea() + "平 " + houseBean.getPrice() + unit;

        final ShareDialog shareDialog = new ShareDialog(HouseDetailActivity.this, housePic, houseUrl,
                new ShareUtils.ShareContentProvider() {
                    @Override
                    public String getTitle(SHARE_MEDIA media) {
                        String title = houseBean.getCommunityname() + " " +
                                houseBean.getRoomtypemiddle();
                        // When the room type is empty or zero rooms and halls, the title uses the
                        // area instead, e.g. community name plus "89平".
                        if ("0室0厅".equals(houseBean.getRoomtypemiddle())
                                || TextUtils.isEmpty(houseBean.getRoomtypemiddle())) {
                            title = houseBean.getCommunityname() + " " + houseBean.getBuildingarea()
                                    + "平";
                        }
                        switch (media) {
                            case WEIXIN_CIRCLE:
                                title = circleShareText;
                                break;
                        }
                        // Placeholder text and the zero room pattern are stripped from every title
                        // so missing fields do not show up in the share.
                        return title.replace("暂无", "").replace("0室0厅", "");
                    }

                    @Override
                    public String getDescription(SHARE_MEDIA media) {
                        String content = houseBean.getCommunityname() + " " +
                                houseBean.getRoomtypemiddle() + " " + houseBean.getBuildingarea() + "平 "
                                + houseBean.getPrice() + unit + " " +
                                houseBean.getDirection() + " " + houseBean.getFitment() +
                                " 详情: " + houseUrl;
                        // The default text also carries the detail link; WEIXIN and QQ replace the
                        // community with district and block and drop the link; SMS, SINA and EMAIL
                        // append an app attribution, and the latter two a download address.
                        switch (media) {
                            case WEIXIN_CIRCLE:
                                content = circleShareText;
                                break;
                            case WEIXIN:
                            case QQ:
                                content = houseBean.getDistrictAndBlock() + " " + houseBean.getRoomtypemiddle() + " " + houseBean.getBuildingarea() + "平 "
                                        + houseBean.getPrice() + unit + " " + houseBean.getDirection() + " "
                                        + houseBean.getFitment();
                                break;
                            case SMS:
                                content = content + " " + "(分享自示例找房APP)";
                                break;
                            case SINA:
                            case EMAIL:
                                content = content + " " + "(分享自示例找房APP)" + " 下载地址：http://app.example/download/app?source=share";
                                break;
                        }
                        return content.replace("暂无", "").replace("0室0厅", "");
                    }
                }, new ShareUtils.ShareCallback() {

            @Override
            public void onResult(SHARE_MEDIA media) {
                super.onResult(media);
            }
        });

        shareDialog.show();
    }

    /**
     * Asks whether to download the contract: the negative button previews online, the positive
     * button downloads, and the dialog can be dismissed without either.
     */
    private void showContractDialog(String title, String url) {
        new AlertDialogHelper(getSupportFragmentManager(), this).createBuilder(true).setMessage("      是否下载合同文件?      ")
                .setNegativeListener((dialog, which) -> openContractOnline(title, url, dialog, which))
                .setPositiveListener((dialog, which) -> downloadContract(url, dialog, which))
                .setNegativeText("在线预览")
                .setPositiveText("去下载")
                .setDialogCancelable(true)
                .showDialog();
    }

    /**
     * Collects up to three non-empty agent photos in fixed order (employ photo, yingye,
     * qualification) and opens the viewer on the one tapped; if the tapped URL is not in the list
     * the viewer starts at 0.
     */
    private void showQualificationPhoto(String photo) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(agentBean.getEmployphoto())) {
            list.add(agentBean.getEmployphoto());
        }
        if (!TextUtils.isEmpty(agentBean.getYingye())) {
            list.add(agentBean.getYingye());
        }
        if (!TextUtils.isEmpty(agentBean.getQualification())) {
            list.add(agentBean.getQualification());
        }
        // If two photos share a URL the first match wins, since the loop breaks on the first equal
        // entry.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (photo.equals(list.get(i))) {
                index = i;
                break;
            }
        }
        Intent intent = new Intent(HouseDetailActivity.this, PhotoShowActivity.class);
        intent.putExtra("showUrlList", (ArrayList) list);
        intent.putExtra("isUrlList", true);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /***
     * 添加指定区域的tab
     */
    private void addSectionTab(String tabName, int position, View view) {
        if (tabViews.containsKey(tabName)) return; // 已添加

        tabViews.put(tabName, view);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(position);
        tab.setText(tabName);
        // Inserts the tab before the first tab whose tag is larger, keeping tabs sorted by section
        // position; e.g. with tags 0, 1, 4 present, position 2 lands at index 2, and a position
        // larger than all is appended.
        int tabIndex = -1;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (position < (int) tabLayout.getTabAt(i).getTag()) {
                tabIndex = i;
                break;
            }
        }
        if (tabIndex > -1)
            tabLayout.addTab(tab, tabIndex);
        else
            tabLayout.addTab(tab);
    }

    /***
     * 布局高度变化时重新计算各tab对应的滚动区间
     */
    private void updateTabPositions(View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the bottom edge is compared, because adding or expanding sections changes the
        // content height; a pure horizontal change leaves the stored ranges alone.
        if (bottom != oldBottom) {
            int loc[] = new int[2];
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                String tabText = tabLayout.getTabAt(i).getText().toString();
                if (i == 0) {
                    // The first tab always starts at 0, so its view (null for the basic info tab)
                    // is never measured.
                    tabTopPositions.put(tabText, 0);
                } else {
                    tabViews.get(tabText).getLocationInWindow(loc);
                    // Converts the section's window y into a scroll offset: e.g. a window y of 900
                    // with titleBarHeight 345 and current scroll 200 gives 755, which is both this
                    // section's top and the previous section's bottom.
                    int sectionTop = loc[1] - titleBarHeight + scrollView.getScrollY();
                    tabTopPositions.put(tabText, sectionTop);
                    TabLayout.Tab tab = tabLayout.getTabAt(i - 1);
                    tabBottomPositions.put(tab.getText().toString(), sectionTop);
                    if (i == tabLayout.getTabCount() - 1) {
                        // Nothing follows the last section, so its range is open-ended; with a
                        // single tab no bottom is stored at all and tabScrollEnd keeps its earlier
                        // value.
                        tabBottomPositions.put(tabText, Integer.MAX_VALUE);
                    }
                }
            }
            // Refreshes the active range right away, because onScrollY compares against these two
            // fields rather than the maps.
            if (tabLayout.getSelectedTabPosition() >= 0) {
                String tabText = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString();
                tabScrollStart = tabTopPositions.get(tabText);
                if (tabBottomPositions.containsKey(tabText))
                    tabScrollEnd = tabBottomPositions.get(tabText);
            }
        }
    }

    /***
     * 房源预约看房
     */
    private void submitReservation(String phone) {
        // Posts a viewing-reservation lead with the logged-in user's name, the agent id (empty
        // when there is no agent), the house id and the typed phone; the phone is already
        // validated by the caller.
        final RequestParams params = new RequestParams();
        params.put("param[f]", "4");
        params.put("param[t]", "2");
        params.put("param[n]", UserManager.getUserInfo(appContext).getUsername());
        params.put("param[uid]", agentBean == null ? "" : agentBean.getAgentid());
        params.put("param[hid]", houseId);
        params.put("param[m]", phone);

        new HttpClient(appContext).post(ApiPaths.prefixWithBaseUrl("appnew_other/cluecollect"), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int code, @NonNull String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(@NonNull String data) {
                        showShortToast("预约成功，稍后会有专人与您联系");
                    }
                });
    }

    /***
     * 推荐经纪人
     */
    private void loadRecommendAgents() {
        // Recommended agents come from the listing agent's company, so nothing is requested
        // without an agent or company id.
        if (agentBean == null || TextUtils.isEmpty(agentBean.getCompanyid())) return;
        RequestParams params = new RequestParams();
        params.put("companyid", agentBean.getCompanyid());
        new HttpClient(this).get(ApiPaths.prefixWithBaseUrl(ApiPaths.HOUSE_RECOMM_AGENT), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int code, @NonNull String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(@NonNull String response) {
                        List<HouseAgentBean> beanList = JSON.parseArray(response, HouseAgentBean.class);
                        // An empty or unparsable-to-null list leaves the section as it is. The
                        // first non-empty result shows the section and adds its tab at position 5;
                        // later calls such as the refresh button replace the adapter's data.
                        if (beanList != null && beanList.size() > 0) {
                            if (recommendAgentAdapter == null) {
                                layoutRecommAgent.setVisibility(View.VISIBLE);
                                recommendAgentAdapter = new HouseAgentAdapter(appContext, beanList, false,
                                        houseBean.getPropertype(), houseBean.getTradetype());
                                rvAgent.setAdapter(recommendAgentAdapter);
                                addSectionTab("推荐经纪人", 5, layoutRecommAgent);
                            } else recommendAgentAdapter.setNewData(beanList);
                        }
                    }
                });
    }

    /**
     * Fetches the full record for houseId with the city, user token and device id; on success the
     * record replaces any bean from the Intent and every section is rebound.
     */
    private void loadHouseDetail() {
        final RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        // The city code is sent only when known; onCreate normally fills it from the Intent or the
        // app's current city.
        if (!TextUtils.isEmpty(cityCode))
            params.put("citycode", cityCode);
        params.put("ctoken", UserManager.getToken(this));
        params.put("eq_id", AppUtils2.getDeviceUniqueId(this));
        new HttpClient(this).get(ApiPaths.prefixWithBaseUrl(ApiPaths.HOUSE_DETAIL), params,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(int code, @NonNull String msg) {
                        showShortToast(msg);
                        // Only this exact not-found message closes the page; other failures leave
                        // whatever was bound from the Intent on screen.
                        if ("很抱歉！房源信息不存在，您还不能访问。".equals(msg)) {
                            finish();
                        }
                    }

                    @Override
                    public void onStart() {
                        // A bean from the Intent is already on screen, so the loading indicator
                        // appears only when the page is still empty; onFinish dismisses it either
                        // way.
                        if (houseBean == null)
                            showLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull String response) {
                        try {
                            // isDataLoaded is set before binding so the chat actions are enabled
                            // even if a later step throws; any exception from parsing or binding
                            // ends in the "data error" toast.
                            houseBean = new Gson().fromJson(response, HouseBean.class);
                            isDataLoaded = true; // 标记数据已加载完成
                            bindHouseInfo();
                            showSimilarHouses();
                            showNearbyCommunities();
                            // Recommended agents are requested only for listings whose ispool flag
                            // is 1.
                            if (houseBean != null && houseBean.getIspool() == 1) loadRecommendAgents();
                        } catch (Exception e) {
                            showShortToast("数据错误");
                            e.printStackTrace();
                        }
                    }
                });
    }

    private View createCellText(String formatedText) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        textView.setLayoutParams(params);
        textView.setText(formatedText);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView;
    }

    /***
     * 创建图片切换按钮
     */
    private RadioButton createPicTypeButton(String txt) {
        // Each button gets a generated id because RadioGroup tracks the checked button by id and
        // onPicTypeChecked compares against these ids.
        RadioButton rb = new RadioButton(this);
        rb.setId(View.generateViewId());
        rb.setLayoutParams(new ViewGroup.LayoutParams(
                com.ralsanex.library.utils.AppUtils2.dp2px(this, 46), com.ralsanex.library.utils.AppUtils2.dp2px(this, 22)));
        rb.setTextColor(getResources().getColorStateList(R.color.selector_text_black_white));
        rb.setBackgroundResource(R.drawable.selector_radio_pic_type);
        rb.setButtonDrawable(null);
        rb.setGravity(Gravity.CENTER);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rb.setText(txt);
        return rb;
    }

    /***
     * 绑定房源信息
     */
    private void bindHouseInfo() {
        // Runs twice in a normal launch: once with the Intent's bean from initView (or returns
        // when there is none) and again after the network load; addSectionTab ignores repeated tab
        // names.
        if (houseBean == null) return;

        // Position 0 is the smallest tag, so this tab is always first and needs no view;
        // updateTabPositions fixes its top at 0.
        addSectionTab("基本信息", 0, null);

        agentBean = houseBean.getAgentinfo();
        setChatAgentInfo(agentBean); // 设置单套数据时的im对方图片文字
        communityBean = houseBean.getCommunityinfo();
        tradeType = houseBean.getTradetype();
        // The favorite checkbox reflects the server's iscollection flag each time the record is
        // bound.
        cbFollow.setChecked(houseBean.getIscollection() == 1);
        tvHouseName.setText(houseBean.getHousetitle());
        ivRec.setVisibility(houseBean.getIs_rec() == 1 ? View.VISIBLE : View.GONE);
        // The recommended badge takes precedence; the gongpan badge shows only when is_rec is not
        // 1 and is_phouse is 1.
        ivGongpan.setVisibility(houseBean.getIs_rec() != 1 && houseBean.getIs_phouse() == 1 ? View.VISIBLE : View.GONE);

        // 标签
        TagViewUtils.setTagsWithSizes(this, houseBean.getTagnames(), linearTags,
                R.drawable.shape_tag_gray_bg, 22, 10, R.color.text_666, 11, 10);
        // The tag row is hidden when the record has no tag names.
        linearTags.setVisibility(houseBean.getTagnames() != null && houseBean.getTagnames().size() > 0 ?
                View.VISIBLE : View.GONE);

        tvPrice.setText(houseBean.getPrice());
        tvPriceUnit.setText(houseBean.getPriceunit());
        tvArea.setText(houseBean.getBuildingarea() + "m²");
        // These generic labels are written first; the trade-type and property-type branches below
        // overwrite some of them, so this order must be kept.
        setLabelText(tvText2, "类型: ", TextUtils.isEmpty(houseBean.getHptype()) ? "暂无" : houseBean.getHptype(), "#333333");
        setLabelText(tvText3, "楼层: ", houseBean.getFloor() + "/" + houseBean.getTotal_floor() + "层", "#333333");
        setLabelText(tvText4, "朝向: ", TextUtils.isEmpty(houseBean.getDirection()) ? "暂无" : houseBean.getDirection(), "#333333");
        setLabelText(tvText5, "装修: ", houseBean.getFitment(), "#333333");

        String district = houseBean.getDistrictAndBlock();
        // The " | " separator appears only when both community name and district are present, e.g.
        // "XX小区 | 朝阳 望京"; otherwise a single space is used, and the whole line is hidden without a
        // community name.
        setLabelText(tvCommunity, "小区: ", houseBean.getCommunityname()
                + (TextUtils.isEmpty(houseBean.getCommunityname()) || TextUtils.isEmpty(district) ? " " : " | ") + district, "#3E8AFD");
        tvCommunity.setVisibility(TextUtils.isEmpty(houseBean.getCommunityname()) ? View.GONE : View.VISIBLE);

        boolean isShowContract = "bj".equals(cityCode) && tradeType == 2; // 北京租房显示合同文件
        layoutContract.setVisibility(isShowContract ? View.VISIBLE : View.GONE);

        tvReportPhone.setVisibility(!TextUtils.isEmpty(houseBean.getContactmobile()) ? View.VISIBLE : View.GONE);
        setLabelText(tvReportPhone, "中介公司投诉电话：", houseBean.getContactmobile(), "#3e8afd");

        // A logged-in user's mobile pre-fills the reservation field.
        if (isLoggedIn()) etReservationMobile.setText(UserManager.getUserInfo(this).getRealMobile());

        // Sale layout: payment summary line and its divider become visible, text1 shows unit price
        // and text7 build year or "暂无".
        if (tradeType == 1) {
            tvFirstPay.setText("首付" + houseBean.getFirstpay() + "万，月供" + houseBean.getMonthpay()
                    + "元，商贷" + houseBean.getTotalloans() + "万");
            tvFirstPay.setVisibility(View.VISIBLE);
            lineFirstPay.setVisibility(View.VISIBLE);
            setLabelText(tvText1, "单价: ", houseBean.getUnitprice() + "元/平", "#333333");
            setLabelText(tvText7, "建筑年代: ", TextUtils.isEmpty(houseBean.getComplete()) ? "暂无" : houseBean.getComplete(), "#333333");
        } else {
            // Rent layout: text7 shows payment type; shop and office types (4 and 5) then
            // overwrite text1, text2 and text4, and office also text5 with the room rate plus "%".
            setLabelText(tvText7, "付款方式: ", houseBean.getPaytype(), "#333333");
            if (houseBean.getPropertype() == 4 || houseBean.getPropertype() == 5) {
                setLabelText(tvText1, "类型: ", houseBean.getHptype(), "#333333");
                setLabelText(tvText2, "朝向: ", TextUtils.isEmpty(houseBean.getDirection()) ? "暂无" : houseBean.getDirection(), "#333333");
                setLabelText(tvText7, "付款方式: ", houseBean.getPaytype(), "#333333");
                if (houseBean.getPropertype() == 4) {
                    setLabelText(tvText4, "年代: ", houseBean.getComplete(), "#333333");
                } else {
                    setLabelText(tvText4, "装修: ", houseBean.getFitment(), "#333333");
                    setLabelText(tvText5, "得房率: ", TextUtils.isEmpty(houseBean.getRoomrate()) ? "暂无" : houseBean.getRoomrate() + "%", "#333333");
                }
            }
            // Offices use text8 for the property fee and reveal text9 for brokerage only when
            // present; other rent types put brokerage in text8 only when present.
            if (houseBean.getPropertype() == 5) {
                setLabelText(tvText8, "物业费: ", TextUtils.isEmpty(houseBean.getHouse_fee()) ? "暂无" :
                        houseBean.getHouse_fee(), "#333333");

                if (!TextUtils.isEmpty(houseBean.getBrokerage())) {
                    tvText9.setVisibility(View.VISIBLE);
                    setLabelText(tvText9, "佣金: ", houseBean.getBrokerage(), "#333333");
                }
            } else {
                if (!TextUtils.isEmpty(houseBean.getBrokerage())) {
                    setLabelText(tvText8, "佣金: ", houseBean.getBrokerage(), "#333333");
                }
            }
        }

        // The room-type row: shops show a fixed "商铺" label and a property fee in text6; offices
        // show their level and a fee for sale or year for rent; other types show room and hall
        // counts.
        if (houseBean.getPropertype() == 4) {
            layoutRoomType.setVisibility(View.GONE);
            tvRoomType.setVisibility(View.VISIBLE);
            tvRoomType.setText("商铺");
            setLabelText(tvText6, "物业费: ", TextUtils.isEmpty(houseBean.getHouse_fee()) ?
                    "暂无" : houseBean.getHouse_fee(), "#333333");
        } else if (houseBean.getPropertype() == 5) {
            layoutRoomType.setVisibility(View.GONE);
            tvRoomType.setVisibility(View.VISIBLE);
            tvRoomType.setText(TextUtils.isEmpty(houseBean.getOfficelevel()) ? "暂无" : houseBean.getOfficelevel());
            if (tradeType == 1) {
                setLabelText(tvText6, "物业费: ", TextUtils.isEmpty(houseBean.getHouse_fee()) ?
                        "暂无" : houseBean.getHouse_fee(), "#333333");
            } else {
                setLabelText(tvText6, "年代: ", houseBean.getComplete(), "#333333");
            }
        } else {
            // Property type 2 shows only the total floor count, replacing the floor/total pair
            // written above.
            if (houseBean.getPropertype() == 2) setLabelText(tvText3, "楼层: ", houseBean.getTotal_floor() + "层", "#333333");
            tvModelRoom.setText(houseBean.getModel_room());
            tvModelHall.setText(houseBean.getModel_hall());
            if (tradeType == 1) {
                setLabelText(tvText6, "产权: ", houseBean.getProperty_rights(), "#333333");
            } else {
                // Rentals of ordinary types swap the area figure for the rent type and move the
                // area into text1 as "面积".
                tvArea.setVisibility(View.GONE);
                tvRentType.setVisibility(View.VISIBLE);
                tvRentType.setText(houseBean.getRenttype());
                setLabelText(tvText1, "面积: ", houseBean.getBuildingarea() + "平", "#333333");
                setLabelText(tvText6, "年代: ", houseBean.getComplete(), "#333333");
            }
        }

        // 照片分类筛选并滚动第一页图片
        if (houseBean.getRollpic() != null && houseBean.getRollpic().size() > 0) {
            // Clears buttons and indexes from any earlier bind so a second call rebuilds the
            // photo-type row from the new list.
            rgPicType.removeAllViews();
            indoorPicIndex = -1;
            typePicIndex = -1;
            videoPicTab = null;
            roomPicTab = null;
            typePicTab = null;
            // A video button is added only when the very first item is of type "live", which is
            // why onPageSelected treats page 0 as the video.
            if ("live".equals(houseBean.getRollpic().get(0).type)) {
                RadioButton rb = createPicTypeButton("视频");
                rgPicType.addView(rb);
                videoPicTab = rb;
            }
            // Finds the first indoor ("sn") and first floor-plan ("fx") item and stops once both
            // are found; e.g. types live, sn, sn, fx give indoorPicIndex 1 and typePicIndex 3 and
            // buttons in that order.
            for (int i = 0; i < houseBean.getRollpic().size(); i++) {
                if (indoorPicIndex == -1 && "sn".equals(houseBean.getRollpic().get(i).type)) {
                    indoorPicIndex = i;
                    RadioButton rb = createPicTypeButton("室内");
                    rgPicType.addView(rb);
                    roomPicTab = rb;
                }
                if (typePicIndex == -1 && "fx".equals(houseBean.getRollpic().get(i).type)) {
                    typePicIndex = i;
                    RadioButton rb = createPicTypeButton("户型");
                    rgPicType.addView(rb);
                    typePicTab = rb;
                }
                if (indoorPicIndex != -1 && typePicIndex != -1) break;
            }
            ((RadioButton) rgPicType.getChildAt(0)).setChecked(true);
            // The counter starts at the first page, e.g. "1/5" for five items.
            tvPicCount.setText("1/" + houseBean.getRollpic().size());
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, houseBean.getRollpic(), houseBean.getTradetype(),
                    houseBean.getCommunityname() + houseBean.getRoomtypemiddle(), houseBean.getPropertype());
            // 设置图片分类筛选标签位置
            adapter.setPicIndexes(indoorPicIndex, typePicIndex);
            viewPager.setAdapter(adapter);
            // Keeps the counter and the checked type button in step with the page: with indexes 1
            // and 3 and a video first, page 0 checks video, pages 3 and later check floor plan,
            // and pages 1 to 2 check indoor.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    tvPicCount.setText((index + 1) + "/" + houseBean.getRollpic().size());
                    if (videoPicTab != null && index == 0) {
                        videoPicTab.setChecked(true);
                    } else if (typePicTab != null && index >= typePicIndex) {
                        typePicTab.setChecked(true);
                    } else if (roomPicTab != null) {
                        roomPicTab.setChecked(true);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            adapter.setVideoListener(this);
        }

        // The facility grid and its tab (position 1) appear only when the record lists facility
        // images.
        if (houseBean.getConfigureimg() != null && houseBean.getConfigureimg().size() > 0) {
            layoutConfig.setVisibility(View.VISIBLE);
            rvConfig.setVisibility(View.VISIBLE);

            HouseConfigAdapter viewpagerAdapter = new HouseConfigAdapter(houseBean.getConfigureimg());
            rvConfig.setAdapter(viewpagerAdapter);
            addSectionTab("配套设施", 1, layoutConfig);
        }

        if (!TextUtils.isEmpty(houseBean.getHouse_desc())) {
            layoutDesc.setVisibility(View.VISIBLE);
            // Turns paragraph markup and raw line breaks into single <br> tags for Html.fromHtml;
            // e.g. "<p>A</p><p>B</p>" becomes "<br>A<br>B" and then "A<br>B" after the leading
            // break is removed.
            String desc = houseBean.getHouse_desc().replace("<p>", "<br>").replace("</p>", "")
                    .replace("\r\n", "").replace("\t", "").replace("<br><br>", "<br>")
                    .replace("<br>&nbsp;<br>", "<br>&nbsp;").replace("\r", "<br>").replace("\n",
                            "<br>");
            if (desc.startsWith("<br>"))
                desc = desc.replaceFirst("<br>", "");
            tvDesc.setText(Html.fromHtml(desc));

            addSectionTab("房源描述", 2, layoutDesc);

            // Lines are counted against the screen width; more than 8 lines collapses the text to
            // 8 with a "more" button, otherwise the inquiry button shows directly under the
            // description.
            int lineCount = TextLayoutUtils.getVisibleLineCount(tvDesc,
                    AppUtils2.getScreenWidth(this));
            if (lineCount > 8) {
                tvDesc.setMaxLines(8);
                tvMoreDesc.setVisibility(View.VISIBLE);
                tvDescAsk.setVisibility(View.GONE);
            } else {
                tvMoreDesc.setVisibility(View.GONE);
                tvDescAsk.setVisibility(View.VISIBLE);
            }
        } else {
            layoutDesc.setVisibility(View.GONE);
        }

        // Shows the first one or two of the listing's own agents; the switch button appears only
        // when there are more than two.
        if (houseBean.getPhouseUser() != null && houseBean.getPhouseUser().size() > 0) {
            layoutHouseAgent.setVisibility(View.VISIBLE);
            tvChangeHouseAgent.setVisibility(houseBean.getPhouseUser().size() > 2 ? View.VISIBLE : View.GONE);
            houseAgentList = new ArrayList<>();
            houseAgentList.addAll(houseBean.getPhouseUser());
            List<HouseAgentBean> forRvData = new ArrayList<>();
            forRvData.add(houseBean.getPhouseUser().get(0));
            if (houseBean.getPhouseUser().size() > 1)
                forRvData.add(houseBean.getPhouseUser().get(1));
            houseAgentAdapter = new HouseAgentAdapter(appContext, forRvData, true,
                    houseBean.getPropertype(), houseBean.getTradetype());
            rvHouseAgent.setAdapter(houseAgentAdapter);
            addSectionTab("房源经纪人", 3, layoutHouseAgent);
            // An odd count above two is padded with the first agent so paging in pairs never reads
            // past the end; e.g. five agents become six with the first repeated last.
            if (houseBean.getPhouseUser().size() > 2 && houseBean.getPhouseUser().size() % 2 != 0) {
                houseAgentList.add(houseBean.getPhouseUser().get(0)); // 用于循环，长度为单数时1号补齐
            }
        }

        // For is_phouse listings the single-agent card, bottom agent bar and phone button are
        // hidden and the message button spans the full width; the message button then opens a
        // dialog of the listing's agents.
        if (houseBean.getIs_phouse() == 1) {
            //工盘逻辑
            layoutAgent.setVisibility(View.GONE);
            layoutBottomAgent.setVisibility(View.GONE);
            tvBottomPhone.setVisibility(View.GONE);
            tvBottomMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    com.ralsanex.library.utils.AppUtils2.dp2px(appContext, 40)));

        } else if (agentBean != null) {
            layoutAgent.setVisibility(View.VISIBLE);
            layoutBottomAgent.setVisibility(View.VISIBLE);
            tvBottomPhone.setVisibility(View.VISIBLE);
            tvBottomMessage.setLayoutParams(new LinearLayout.LayoutParams(com.ralsanex.library.utils.AppUtils2.dp2px(appContext, 95),
                    com.ralsanex.library.utils.AppUtils2.dp2px(appContext, 40)));

            // Qualification links show only when isshow is "1", and each one only when its photo
            // URL is present.
            if ("1".equals(agentBean.getIsshow())) {
                tvRzPerson.setVisibility(TextUtils.isEmpty(agentBean.getEmployphoto()) ? View.GONE : View.VISIBLE);
                tvRzCompany.setVisibility(TextUtils.isEmpty(agentBean.getYingye()) ? View.GONE : View.VISIBLE);
                tvBeian.setVisibility(TextUtils.isEmpty(agentBean.getQualification()) ? View.GONE : View.VISIBLE);
            } else {
                tvRzPerson.setVisibility(View.GONE);
                tvRzCompany.setVisibility(View.GONE);
                tvBeian.setVisibility(View.GONE);
            }

            ivAgentRz.setVisibility("1".equals(agentBean.getIs_reliable()) ? View.VISIBLE : View.GONE);
            ImageLoader.get(this).displayWithPlaceholder(agentBean.getPicurl(), ivAgentHead, R.mipmap.icon_house_agent);
            tvAgentName.setText(agentBean.getUsername());

            // Builds the listing-count text from non-zero counts, e.g. 3 for sale and 0 for rent
            // gives "出售3 ", and 0 and 2 give "租赁2".
            String sale = agentBean.getAgentsalecount() > 0 ? ("出售" + agentBean.getAgentsalecount() + " ") : "";
            String rent = agentBean.getAgentrentcount() > 0 ? "租赁" + agentBean.getAgentrentcount() : "";
            tvSaleRentCount.setText(sale + rent);

            tvAgentCompany.setText(agentBean.getTotalname());

            ivBottomAgentRz.setVisibility("1".equals(agentBean.getIs_reliable()) ? View.VISIBLE : View.GONE);

            ImageLoader.get(this).displayWithPlaceholder(agentBean.getPicurl(), ivBottomAgentHead, R.mipmap.icon_house_agent);
            tvBottomAgentName.setText(agentBean.getUsername());
            tvBottomAgentCompany.setText(agentBean.getCompanyname());
        }

        etQuestion.setHint(houseBean.getQuestion());

        if (communityBean != null) {
            addSectionTab("小区信息", 4, layoutCommunityInfo);
            layoutCommunityInfo.setVisibility(View.VISIBLE);
            ImageLoader.get(this).display(communityBean.getPicurl(), ivCommunityImage);
            tvCommunityName.setText(communityBean.getCommunityname());
            // An empty or "0" average price shows "暂无均价" instead of "0元/平".
            tvCommunityPrice.setText(TextUtils.isEmpty(communityBean.getAvgprice()) || "0".equals(communityBean.getAvgprice()) ? "暂无均价" :
                    (communityBean.getAvgprice() + "元/平"));
            String buildTime = TextUtils.isEmpty(communityBean.getDeliverdate()) || "暂无".equals(communityBean.getDeliverdate()) ?
                    "" : " | " + communityBean.getDeliverdate() + "建造";
            tvCommunityAddress.setText(communityBean.getDistrict()
                    + "-" + communityBean.getBlock() + buildTime);

            // Zero counts are dropped along with the separator, e.g. sale "12" and rent "0" give
            // "在售12套".
            String saleCount = "0".equals(communityBean.getSalecount()) ? "" : ("在售" + communityBean.getSalecount() + "套");
            String rentCount = "0".equals(communityBean.getRentcount()) ? "" : ("出租" + communityBean.getRentcount() + "套");
            tvCommunityHouseCount.setText(saleCount + (TextUtils.isEmpty(saleCount) || TextUtils.isEmpty(rentCount) ? "" : " | ") + rentCount);

            if (!TextUtils.isEmpty(communityBean.getFencepic())) { // 渲染静态图
                layoutMap.setVisibility(View.VISIBLE);
                ImageLoader.get(this).display(communityBean.getFencepic(), ivMap);
                ivMapPoint.setVisibility(View.GONE);
                layoutMapPop.setVisibility(View.GONE);
            } else if (communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
                // Without a fence picture the map falls back to a static map image URL centered on
                // the community's x,y coordinates, with the pin and address popup left visible.
                layoutMap.setVisibility(View.VISIBLE);
                String location = communityBean.getBaidu_x() + "," + communityBean.getBaidu_y();
                double screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Height is scaled to the fixed 720-pixel image width; e.g. if dp2px gives 768 for
                // 256 on a 1080-pixel-wide screen, the requested height is 768 × 720 / 1080 = 512.
                int imgHeight = (int) (com.ralsanex.library.utils.AppUtils2.dp2px(this, 256) * (720.0 / screenWidth));
                String imgUrl = "http://api.map.baidu.com/staticimage?center=" + location + "&width=720&height=" + imgHeight + "&zoom=18";
                ImageLoader.get(this).display(imgUrl, ivMap);

                tvMapCommunity.setText(communityBean.getCommunityname());
                // LatLng takes baidu_y as the first argument and baidu_x as the second, the
                // reverse of the x,y order used in the image URL.
                LatLng latLng = new LatLng(communityBean.getBaidu_y(), communityBean.getBaidu_x());
                MapUtils.showAddress(tvMapAddress, latLng);
            } else {
                layoutMap.setVisibility(View.GONE);
            }
            // Nearby-place tags depend only on the coordinates, so they can appear under either
            // the fence picture or the static map.
            if (communityBean.getBaidu_y() > 0 && communityBean.getBaidu_x() > 0) {
                LatLng latLng = new LatLng(communityBean.getBaidu_y(), communityBean.getBaidu_x());
                linearMapTags.setVisibility(View.VISIBLE);
                MapUtils.showNearbyTags(this, latLng, linearMapTags);
            }
        } else {
            layoutCommunityInfo.setVisibility(View.GONE);
        }


        // 验真信息数据
        if (houseBean.getCheckCodeArr() == null || houseBean.getCheckCodeArr().isEmpty()) {
            // The verification block is hidden when the record has no check codes.
            layCheckCode.setVisibility(View.GONE);
        } else {
            layCheckCode.setVisibility(View.VISIBLE);
            rvCheckCode.setLayoutManager(new LinearLayoutManager(appContext));
            List<HouseBean.CheckCodeItem> checkCodeList = new ArrayList<>();
            // The adapter starts with only the first check code; this same list object is refilled
            // by refreshCheckCodeList.
            checkCodeList.add(houseBean.getCheckCodeArr().get(0));
            HouseCheckCodeAdapter adapter = new HouseCheckCodeAdapter(checkCodeList);
            rvCheckCode.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> previewCheckCode(adapter1, view, position));
            tvCheckCodeAll.setVisibility(houseBean.getCheckCodeArr().size() > 1 ? View.VISIBLE : View.GONE);
            // The "all" button is shown only when there is more than one code; tapping it expands
            // the list in place.
            tvCheckCodeAll.setOnClickListener(view -> refreshCheckCodeList(checkCodeList, adapter, view));
        }
    }

    /**
     * 相似房源显示
     */
    private void showSimilarHouses() {
        // At most four similar listings are shown, with a "more" button when there are more; the
        // tab goes at position 6.
        if (houseBean != null && houseBean.getRecomedata() != null && houseBean.getRecomedata().size() > 0) {
            BaseQuickAdapter adapter;
            if (houseBean.getRecomedata().size() > 4) {
                // subList is a view of the record's list, so click positions 0 to 3 still index
                // the full list correctly.
                adapter = new DetailHouseAdapter(houseBean.getRecomedata().subList(0, 4), houseBean.getTradetype());
                tvMoreHouse.setVisibility(View.VISIBLE);
            } else {
                adapter = new DetailHouseAdapter(houseBean.getRecomedata(), houseBean.getTradetype());
                tvMoreHouse.setVisibility(View.GONE);
            }
            rvHouseList.setAdapter(adapter);
            addSectionTab("相似好房", 6, layoutHouseList);
            adapter.setOnItemClickListener((adapter1, view, position) -> onSimilarHouseClick(adapter1, view, position));
        } else {
            layoutHouseList.setVisibility(View.GONE);
            rvHouseList.setVisibility(View.GONE);
        }
    }

    /**
     * 显示附近小区
     */
    private void showNearbyCommunities() {
        // At most four nearby communities are shown in a horizontal list and the tab goes at
        // position 7; the rest are reached through the "more" link.
        if (houseBean != null && houseBean.getNearcommunity() != null && houseBean.getNearcommunity().size() > 0) {
            BaseQuickAdapter adapter;
            if (houseBean.getNearcommunity().size() > 4) {
                adapter = new NearbyCommunityAdapter(houseBean.getNearcommunity().subList(0, 4));
            } else {
                adapter = new NearbyCommunityAdapter(houseBean.getNearcommunity());
            }
            rvCommunity.setAdapter(adapter);
            addSectionTab("周边小区", 7, layoutCommunityList);
            adapter.setOnItemClickListener((adapter1, view, position) -> onNearbyCommunityClick(adapter1, view, position));
        } else {
            layoutCommunityList.setVisibility(View.GONE);
            rvCommunity.setVisibility(View.GONE);
        }
    }

    /***
     *点击小区
     */
    private void onNearbyCommunityClick(BaseQuickAdapter adapter, View view, int position) {
        // Tracked with a one-based position, e.g. the second card gives element "similar2".
        trackClick("similar" + (position + 1));
        // Stored in the static launchIntent so a city-switch dialog can still open the community
        // afterwards.
        launchIntent = new Intent(appContext, CommunityDetailActivity.class);
        launchIntent.putExtra("communityBean", (Serializable) houseBean.getNearcommunity().get(position));
        if (ensureLoggedIn(-1))
            startActivity(launchIntent);
    }

    //预览验真信息
    private void previewCheckCode(BaseQuickAdapter adapter, View view, int position) {
        // Entries without a QR image URL are ignored; otherwise the single image opens in the
        // previewer at index 0.
        if (TextUtils.isEmpty(houseBean.getCheckCodeArr().get(position).getCheck_code_qr()))
            return;
        ArrayList<String> picShowList = new ArrayList<>();
        picShowList.add(houseBean.getCheckCodeArr().get(position).getCheck_code_qr());

        if (!picShowList.isEmpty()) {
            Intent intent = new Intent(appContext, PicPreviewActivity.class);
            intent.putStringArrayListExtra("imgList", picShowList);
            intent.putExtra("startIndex", 0);
            startActivity(intent);
        }
    }

    //刷新验真信息列表
    private void refreshCheckCodeList(List<HouseBean.CheckCodeItem> checkCodeList, HouseCheckCodeAdapter adapter, View view) {
        // Refilling the list the adapter already holds, then notifying, shows every check code
        // without creating a new adapter.
        checkCodeList.clear();
        checkCodeList.addAll(houseBean.getCheckCodeArr());
        adapter.notifyDataSetChanged();
    }


    /**
     * 点击相似房源
     */
    private void onSimilarHouseClick(BaseQuickAdapter adapter, View view, int position) {
        // Tracked with a one-based position, e.g. the first card gives "house1".
        trackClick("house" + (position + 1));
        HouseBean similarHouse = houseBean.getRecomedata().get(position);
        // 3D or VR listings open natively only for showtype 4 and otherwise as a web page; plain
        // listings open natively for showtype 0, 1 or 4 and otherwise as a web page.
        if (similarHouse.is3d() || similarHouse.isVr()) {
            if (similarHouse.getShowtype() == 4) {
                launchIntent = new Intent(appContext, HouseDetailActivity.class);
                launchIntent.putExtra("houseBean", similarHouse);
                if (ensureLoggedIn(-1))
                    startActivity(launchIntent);
            } else {
                Intent intent = new Intent(appContext, WebViewActivity.class);
                intent.putExtra("housetitle", similarHouse.getHousetitle());
                intent.putExtra("houseurl", similarHouse.getHouseurl());
                startActivity(intent);
            }
        } else if (similarHouse.getShowtype() == 0 || similarHouse.getShowtype() == 1
                || similarHouse.getShowtype() == 4) {
            // Native openings go through ensureLoggedIn, so a listing from another city first asks
            // to switch cities; web openings do not.
            launchIntent = new Intent(appContext, HouseDetailActivity.class);
            launchIntent.putExtra("houseBean", similarHouse);
            if (ensureLoggedIn(-1)) {
                startActivity(launchIntent);
            }
        } else {
            Intent intent = new Intent(appContext, WebViewActivity.class);
            intent.putExtra("housetitle", similarHouse.getHousetitle());
            intent.putExtra("houseurl", similarHouse.getHouseurl());
            startActivity(intent);
        }
    }

    /**
     * Runs in onCreate before bindListeners: sets header sizes, player orientation handling and
     * list layout managers, then binds and loads.
     */
    private void initView() {
        setStatusBarHeight(statusbar);
        titleBarHeight = com.ralsanex.library.utils.AppUtils2.dp2px(this, 115); // tab有点选中时触发滑动需要

        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false); //初始化时关闭自动旋转

        scrollView.setCustomView(layoutTitle, layoutTab, com.ralsanex.library.utils.AppUtils2.dp2px(appContext, 155));
        // Seeds the unread dot from the current count; later changes arrive through
        // onCountChanged.
        ivMessageUnread.setVisibility(RongCloudManager.unreadCount > 0 ? View.VISIBLE : View.GONE);

        rvConfig.setLayoutManager(new GridLayoutManager(this, 5));
        rvAgent.setLayoutManager(new LinearLayoutManager(this));
        rvAgent.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        rvHouseAgent.setLayoutManager(new LinearLayoutManager(this));
        rvHouseAgent.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        rvHouseList.setLayoutManager(new LinearLayoutManager(this));
        rvCommunity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Binding first shows the Intent's bean at once, and the request then replaces it with the
        // full record.
        bindHouseInfo();
        loadHouseDetail();
    }

    /**
     * Callback from the switch-city dialog: a stored launchIntent is started, with a result when
     * requestCode is positive (the agent shop uses 111) and plainly for -1; with none stored only
     * a success toast is shown.
     */
    private void resumeAfterLogin(int requestCode, Object state) {
        if (launchIntent != null) { // 切换城市后继续执行操作
            if (requestCode > 0) {
                startActivityForResult(launchIntent, requestCode);
            } else {
                startActivity(launchIntent);
            }
        } else { // 切换城市
            showShortToast("切换成功!");
        }
    }

    // 举报
    private void openReport(boolean flag) {
        // Request code 102 lets onActivityResult mark the house as reported when the report screen
        // returns RESULT_OK.
        Intent inReport = new Intent(this, HouseReportActivity.class);
        inReport.putExtra("houseId", houseBean.getId());
        startActivityForResult(inReport, 102);
    }

    // 描述了解房源;调起IM
    private void sendDescriptionInquiry(boolean flag) {
        // Opens a chat with the listing agent about this house and then records a lead of type "4"
        // for the same agent and house.
        RongCloudManager.startConversationWithHouse(this, agentBean.getIm_id(), agentBean.getUsername(), "", "", houseBean);
        ServiceApi.submitClueCollect(appContext, "4", agentBean.getAgentid(), houseId);
    }

    // 经纪人问一问
    private void sendQuestionInquiry(boolean flag) {
        // Sends the typed question, or the server-provided hint when the field is empty.
        String question = etQuestion.getText().toString(); // 输入的
        if (TextUtils.isEmpty(question)) { // 默认的
            question = etQuestion.getHint().toString();
        }
        RongCloudManager.startConversationWithHouse(this, agentBean.getIm_id(), agentBean.getUsername(), "", question, houseBean);
        ServiceApi.submitClueCollect(appContext, "4", agentBean.getAgentid(), houseId);
    }

    // 底部发消息-im调起
    private void sendPriceInquiry(boolean flag) {
        // Builds the opening message with the price unit from the trade type, e.g. "300万" for sale
        // or "5000元/月" for rent, then opens the chat, tracks the IM click and records a "4" lead.
        String pubMsg = "和经纪人聊聊“" + houseBean.getCommunityname() + " " + houseBean.getRoomtypemiddle()
                + " " + houseBean.getBuildingarea() + "平 "
                + (houseBean.getTradetype() == 1 ? (houseBean.getPrice() + "万") : (houseBean.getPrice() + "元/月"))
                + "”这套房源吧";
        RongCloudManager.startConversationWithHouse(this, agentBean.getIm_id(), agentBean.getUsername(), pubMsg, "", houseBean);
        AppUtils2.trackImClick(this, trackParams, agentBean.getAgentid(), agentBean.getPuid(), houseId);
        ServiceApi.submitClueCollect(appContext, "4", agentBean.getAgentid(), houseId);
    }

    // 电话联系
    private void callAgent(boolean flag) {
        // Dials the agent, tracks the phone click and records a lead of type "3", unlike the chat
        // paths which use "4".
        com.ralsanex.library.utils.AppUtils2.callPhone(appContext, agentBean.getPhone());
        AppUtils2.trackPhoneClick(appContext, trackParams, agentBean.getPhone(), agentBean.getAgentid(), houseId);
        ServiceApi.submitClueCollect(appContext, "3", agentBean.getAgentid(), houseId);
    }

    // 图片类型切换标签listener
    private void onPicTypeChecked(RadioGroup group, int id) {
        // Jumps the pager without animation to the start of the chosen kind, but only when the
        // current page is outside it; e.g. with indexes 1 and 3, choosing indoor from page 2 stays
        // put, and from page 4 jumps to 1.
        if (videoPicTab != null && id == videoPicTab.getId()) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
            }
        } else if (roomPicTab != null && id == roomPicTab.getId()) {
            if (viewPager.getCurrentItem() < indoorPicIndex || viewPager.getCurrentItem() >= typePicIndex) {
                viewPager.setCurrentItem(indoorPicIndex, false);
            }
        } else if (typePicTab != null && id == typePicTab.getId() && viewPager.getCurrentItem() < typePicIndex) {
            viewPager.setCurrentItem(typePicIndex, false);
        }
    }

    // 房源城市与当前城市不同时先切换城市
    public boolean ensureLoggedIn(int requestCode) {
        // Returns true when the house's city matches the app's current city; otherwise it shows
        // the switch dialog and returns false, and the caller's stored launchIntent is started by
        // resumeAfterLogin.
        if (!cityCode.equals(AppState.getCityCode(this))) { // 城市不同，先切换城市
            AppUtils2.showSwitchCityDialog(this, cityName, cityCode, flag -> resumeAfterLogin(requestCode, flag));
            return false;
        }
        return true;
    }

    // *********************************监听函数********************************

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 选择tab后，下面滚动view也跟着滚动
        currentTabIndex = tab.getPosition(); // tab选择状态实时更新
        // The section range is reloaded for the new tab so onScrollY can detect when its section
        // is left.
        String tabText = tab.getText().toString();
        if (tabTopPositions.containsKey(tabText)) {
            tabScrollStart = tabTopPositions.get(tabText); // 某个tab用户的起始位置
        }
        if (tabBottomPositions.containsKey(tabText)) {
            tabScrollEnd = tabBottomPositions.get(tabText); // 某个tab用户停止的位置
        }
        // A tab selected by scrolling already has the right scroll position, so only user taps
        // scroll; the flag is cleared either way.
        if (!isTabSwitching)
            scrollView.smoothScrollTo(0, tabScrollStart);

        isTabSwitching = false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // 再次被选择
        String tabText = tab.getText().toString();
        // Tapping the current tab again scrolls back to the top of its section.
        if (tabTopPositions.containsKey(tabText)) {
            int top = tabTopPositions.get(tabText);
            scrollView.smoothScrollTo(0, top);
        }
    }

    @Override
    public void onScrollTop() {
    }

    @Override
    public void onScrollBottom() {
        // Reaching the bottom selects the last tab even when its section is too short to scroll
        // past its top offset.
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
        if (!tab.isSelected()) {
            isTabSwitching = true;
            tab.select();
        }
    }

    /**
     * Steps the selected tab one at a time as the scroll crosses the current section's edges. E.g.
     * with tabs starting at 0, 755 and 1400, scrolling down to 760 leaves tab 0 (end 755) and
     * selects tab 1, whose range 755 to 1400 then applies.
     */
    @Override
    public void onScrollY(int y) {
        // 向上滚动自动选择上面的tab，向下滚动自动选择下面的tab
        if (y > lastScrollY) {
            // The pre-increment updates currentTabIndex before select() runs, so onTabSelected
            // sees the same index.
            if (y >= tabScrollEnd && currentTabIndex < tabLayout.getTabCount() - 1) {
                isTabSwitching = true;
                tabLayout.getTabAt(++currentTabIndex).select();
            }
        } else if (y < lastScrollY) {
            if (y < tabScrollStart && currentTabIndex > 0) {
                isTabSwitching = true;
                tabLayout.getTabAt(--currentTabIndex).select();
            }
        }
        lastScrollY = y;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the login started by updateFollow, so a successful login retries the favorite as
        // an "add" that ticks the box.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) { // 登录后继续执行收藏操作
                updateFollow("add", true);
            }
            // After a report isreport becomes "0", so the report button shows the already-reported
            // toast from then on.
            if (requestCode == 102) // 举报
                houseBean.setIsreport("0");
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives results of the share targets it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First asks the orientation helper to return to portrait; if the player was full screen,
     * leaving it consumes the back press and the page stays open.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        //全屏时先退出全屏
        if (GSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        // Tells the caller that the favorite state changed when the last successful favorite call
        // was a delete.
        if (isFollowChanged) setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled by VideoPlayHelper using the current play and pause flags.
        VideoPlayHelper helper = new VideoPlayHelper(this, orientationUtils, detailPlayer);
        helper.onConfigurationChanged(newConfig, isPlay, isPause);
    }

    /**
     * ButterKnife sends clicks on the listed view ids to this method, which dispatches on the
     * clicked view's id.
     */
    @OnClick({2131297371, 2131297167, 2131298765, 2131296508, 2131297336, 2131297251, 2131298576, 2131298523,
            2131298710, 2131298716, 2131298715, 2131298491, 2131297286, 2131298644, 2131298558, 2131297302, 2131297215,
            2131296736, 2131298483, 2131298538, 2131298539, 2131298540, 2131298509, 2131298645, 2131298641, 2131297295,
            2131298499, 2131298501, 2131298709, 2131298707, 2131298510})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_change_agent: // 换一批
                trackClick("change");
                // Refreshes the recommended agents, replacing the list once the adapter exists.
                loadRecommendAgents();
                break;
            case R.id.layout_bottom_agent:
            case R.id.layout_agent: {
                // The same shop page opens from the agent card and the bottom bar; only the
                // tracked element name differs.
                trackClick(v.getId() == R.id.layout_agent ? "agent1" : "agent");
                if (agentBean == null) return;
                launchIntent = new Intent(this, AgentShopActivity.class);
                launchIntent.putExtra("rid", agentBean.getRid());
                launchIntent.putExtra("tpl", agentBean.getTpl());
                launchIntent.putExtra("role", agentBean.getRole());
                // Code 111 is passed both to the city check and to the direct start, so the shop
                // is opened for a result on either path.
                if (ensureLoggedIn(111))
                    startActivityForResult(launchIntent, 111);
            }
            break;
            case R.id.tv_ask: // 经纪人问一问
                trackClick("send1");
                // Chat waits until the network record is loaded and an agent exists, then runs
                // through checkLogin.
                if (isDataLoaded && agentBean != null) {
                    checkLogin(flag -> sendQuestionInquiry(flag));
                }
                break;
            case R.id.tv_desc_ask: // 描述，了解房源
                trackClick("describe_send");
                if (isDataLoaded && agentBean != null) {
                    checkLogin(flag -> sendDescriptionInquiry(flag));
                }
                break;
            case R.id.iv_share:
                trackClick("share");
                // The share unit follows the trade type: "万" for sale, "元/月" otherwise.
                if (houseBean != null) showShareDialog(houseBean, houseBean.getTradetype() == 1 ? "万" : "元/月");
                break;
            case cn.com.dallavik.R.id.iv_back: // 返回
                if (isFollowChanged) setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_question:
                trackClick("entry");
                break;
            case R.id.iv_map: // 地图
                trackClick("map");
                Intent inMap = new Intent(this, CommunityInfoMapActivity.class);
                inMap.putExtra("community", communityBean);
                startActivity(inMap);
                break;
            case R.id.tv_report_house: // 举报
                if (houseBean != null) {
                    // Only an isreport value of "1" allows reporting; anything else shows the
                    // already-reported toast.
                    if (!"1".equals(houseBean.getIsreport())) {
                        showShortToast("该房源已被举报");
                        return;
                    }
                    checkLogin(flag -> openReport(flag));
                }
                break;
            case R.id.tv_report_phone:
                com.ralsanex.library.utils.AppUtils2.callPhone(this, houseBean.getContactmobile());
                break;
            case R.id.tv_more_desc: // 更多 - 展开
                trackClick("describe");
                // Expanding removes the 8-line limit and swaps the "more" button for the inquiry
                // button.
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                tvMoreDesc.setVisibility(View.GONE);
                tvDescAsk.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_first_pay: // 购房计算器
                trackClick("calculator");
                Intent inLoan = new Intent(this, LoancalculatoActivity.class);
                // The loan calculator receives the listing price as its total price.
                inLoan.putExtra("totalPrice", houseBean.getPrice());
                startActivity(inLoan);
                break;
            case R.id.tv_more_community: // 更多小区
                trackClick("similar");
                if (houseBean != null) {
                    Intent inComunnity = new Intent(this, CommunityListActivity.class);
                    inComunnity.putExtra("q", houseBean.getJumpparam());
                    startActivity(inComunnity);
                }
                break;
            case R.id.tv_community: // 楼盘信息
                trackClick("xqdetail1");
                if (layoutCommunityInfo.getVisibility() == View.VISIBLE) {
                    int loc[] = new int[2];
                    layoutCommunityInfo.getLocationInWindow(loc);
                    // Scrolls to the community block with the same window-to-scroll conversion
                    // used for the section tabs, and only while that block is visible.
                    scrollView.smoothScrollTo(0, loc[1] - titleBarHeight + scrollView.getScrollY());
                }
                break;
            case R.id.layout_community_info:
                trackClick("xqdetail");
                // 小区、楼盘
                if (communityBean != null) {
                    launchIntent = new Intent(this, CommunityDetailActivity.class);
                    launchIntent.putExtra("communityBean", communityBean);

                    // The target is stored in launchIntent before the city check so a city switch
                    // can still open it.
                    if (communityBean != null && ensureLoggedIn(-1))
                        startActivity(launchIntent);
                }
                break;
            case R.id.tv_more_house: // 更多房源
                trackClick("more");
                if (houseBean != null) {
                    // A server route string, when present, decides where "more" goes; otherwise
                    // the plain listing screen opens.
                    if (!TextUtils.isEmpty(houseBean.getSimparam())) {
                        AppUtils2.handleRouteUrl(this, houseBean.getSimparam(), "");
                    } else {
                        Intent inHouseList = new Intent(this, HouseListActivity.class);
                        startActivity(inHouseList);
                    }
                }
                break;
            case R.id.tv_change_house_agent:
                // Pages the padded agent list two at a time, storing the next start in the button
                // tag. With six entries: 2 shows entries 2 and 3, then 4 shows 4 and 5, then 6 + 2
                // > 6 wraps to 0.
                int index = 2;
                if (tvChangeHouseAgent.getTag() != null) {
                    index = (Integer) tvChangeHouseAgent.getTag();
                }
                index = index + 2 > houseAgentList.size() ? 0 : index;

                List<HouseAgentBean> forRvData = new ArrayList<>();
                forRvData.add(houseAgentList.get(index));
                forRvData.add(houseAgentList.get(index + 1));
                houseAgentAdapter.setNewData(forRvData);
                tvChangeHouseAgent.setTag(index + 2);
                break;
            case R.id.tv_reservation:
                trackClick("send");
                // An empty or malformed phone stops with a toast before any request is sent.
                String mobile = etReservationMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showShortToast("请输入手机号");
                    return;
                }
                if (!StringUtils.isPhoneNumber(mobile)) {
                    showShortToast("请输入正确的手机号");
                    return;
                }
                submitReservation(mobile);
                break;
            case R.id.layout_message:
                trackClick("message");
                RongCloudManager.startConversationList(appContext);
                break;
            case R.id.tv_title:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_beian:
                if (agentBean != null) showQualificationPhoto(agentBean.getQualification());
                break;
            case cn.com.dallavik.R.id.tv_rz_person:
                if (agentBean != null) showQualificationPhoto(agentBean.getEmployphoto());
                break;
            case cn.com.dallavik.R.id.tv_rz_company:
                if (agentBean != null) showQualificationPhoto(agentBean.getYingye());
                break;
            case R.id.cb_follow: // 收藏
                trackClick("collection");
                // The checkbox has already toggled when the click arrives, so its new state
                // chooses between add and delete.
                if (cbFollow.isChecked()) { // 收藏
                    updateFollow("add", false);
                } else {
                    updateFollow("delete", false);
                }
                break;
            case R.id.tv_bottom_message: // 底部发送信息
                trackClick("im");
                // For is_phouse listings the message button lists the listing's own agents in a
                // dialog instead of opening a chat with a single agent.
                if (houseBean != null && houseBean.getIs_phouse() == 1) {
                    if (houseBean.getPhouseUser() != null && houseBean.getPhouseUser().size() > 0) {
                        HouseAgentDialog dialog = new HouseAgentDialog(appContext, houseBean.getPhouseUser(), houseBean.getPropertype(), houseBean.getTradetype());
                        dialog.show();
                    }
                } else if (isDataLoaded && agentBean != null) {
                    checkLogin(flag -> sendPriceInquiry(flag));
                }
                break;
            case R.id.tv_bottom_phone: // 底部电话
                trackClick("phone");
                // Calling requires an agent and passes through checkLogin.
                if (agentBean != null) checkLogin(flag -> callAgent(flag));
                break;
            case R.id.tv_contract_1:
                // Each button opens the add-or-preview dialog for one fixed sample contract file.
                showContractDialog("北京市住房租赁合同示范文本", "http://www.beijing.gov.cn/zhengce/zhengcefagui/201907/W020190708570071678956.doc");
                break;
            case R.id.tv_contract_2:
                showContractDialog("北京市房屋出租经纪服务合同示范文本", "http://www.beijing.gov.cn/zhengce/zhengcefagui/201907/W020190708570071814600.docx");
                break;
            case R.id.tv_contract_3:
                showContractDialog("北京市房屋承租经纪服务合同示范文本", "http://www.beijing.gov.cn/zhengce/zhengcefagui/201907/W020190708570071904838.docx");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as appContext and used for requests, adapters and tracking
        // throughout.
        appContext = this;
        setContentView(R.layout.activity_house_detail);
        ButterKnife.bind(this);

        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        // A bean from the Intent wins over the raw id extra.
        houseId = houseBean == null ? getIntent().getStringExtra("houseid") : houseBean.getId();
        cityCode = getIntent().getStringExtra("citycode");

        // Without a city in the Intent the app's current city is used, so ensureLoggedIn never
        // asks to switch; a different city also loads its name for the switch dialog.
        if (TextUtils.isEmpty(cityCode))
            cityCode = AppState.getCityCode(this);
        else if (!cityCode.equals(AppState.getCityCode(this))) {
            CityBean city = CityDao.getCityByCode(HouseDetailActivity.this, cityCode);
            cityName = city == null ? "" : city.cityname;
        }

        // initView starts the detail request, then listeners are attached before its asynchronous
        // response can bind the sections.
        initView();
        bindListeners();
        AppUtils.handleIntent(this, getIntent());

        try {
            trackParams.put("houseid", houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reports the page as shown; onRestart reports it again when returning from another
        // screen.
        reportPageState(true, trackParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page as hidden and leaves the class name and tracking params in AppState.
        reportPageState(false, trackParams);
        AppState.welcomeActivity = getLocalClassName();
        AppState.extraJson = trackParams;
        isPause = true;
        // The player is released on every pause, with the live id and play start time for duration
        // tracking.
        new VideoPlayHelper(this, orientationUtils, detailPlayer).setLiveId(liveId)
                .setLiveType("2").setPlayStartTime(visitStartTime).releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so rotation handling treats the player as active again.
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the observer added in bindListeners so the unread callback no longer reaches this
        // activity.
        RongCloudManager.getInstance().removeUnreadObserver(this);
        // The receiver registered in bindListeners is unregistered here.
        unregisterReceiver(networkReceiver);
        new VideoPlayHelper(this, orientationUtils, detailPlayer).setLiveId(liveId)
                .setLiveType("2").setPlayStartTime(visitStartTime).releasePlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the page shown again after it was stopped; onCreate covers the first display.
        reportPageState(true, trackParams);
    }

    @Override
    public void onCountChanged(int count) {
        // Shows the unread dot whenever any message is unread.
        ivMessageUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void playVideoAt(int pos) {
        // Reads the video item at pos; liveId falls back to empty when the item has no live id.
        liveId = TextUtils.isEmpty(houseBean.getRollpic().get(pos).ulive_id) ? "" : houseBean.getRollpic().get(pos).ulive_id;
        VideoPlayHelper helper = new VideoPlayHelper(this, orientationUtils, detailPlayer);
        helper.setLiveId(liveId);
        helper.setLiveType("2");
        // Plays the item's video URL titled with the community name; markViewStart runs when
        // playback starts.
        helper.playVideo(houseBean.getRollpic().get(pos).tourl, houseBean.getCommunityname(), () -> markViewStart());
    }

    /**
     * Created and registered in registerNetworkBroadcast, unregistered in onDestroy.
     */
    private NetworkConnectChangedReceiver networkReceiver;

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity changes are handled; when the active network is mobile data the
            // player helper checks whether playback may continue.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    if (activeNetworkInfo != null
                            && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 流量
                        VideoPlayHelper helper = new VideoPlayHelper(HouseDetailActivity.this, orientationUtils, detailPlayer);
                        helper.checkMobileDataPlay();
                    }
                }

            }
        }

    }

    /**
     * 注册网络监听
     */
    private void registerNetworkBroadcast() {
        // Listens for the connectivity change broadcast so a switch to mobile data during video
        // playback is noticed.
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, inFilter);
    }
}
