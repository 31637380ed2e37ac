/*
 * Shows one residential community's detail screen. The community id (sinaId2) comes from saved
 * state first, then from the CommunityBean extra, then from the "sina_id" extra. onCreate fills
 * the views from that bean when one is passed, sets up sharing, and asks the server for the detail
 * by id. The id is shared by the detail request, the collection calls, the saved state and the
 * page-view tag "<local class name>-<id>". That tag is kept in MyApplication.extraValue and added
 * to every intent passed to startActivity. EventBus keeps the unread-message badge current from
 * onCreate until onDestroy.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.CommunityBean;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.bean.HousePicBean;
import cn.com.dallavik.bean.ImAgentBean;
import cn.com.dallavik.house.adapter.RollPicAdapter;
import cn.com.dallavik.login.LoginActivity;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.ShareConfig;
import cn.com.dallavik.utils.event.MessageCountEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.ChartView;
import cn.com.dallavik.views.LoopViewPager.LoopViewPager;
import cn.com.dallavik.views.MTextView;
import cn.com.dallavik.views.NotifyingScrollView;
import cn.com.dallavik.views.RoundImageView2;
import com.loopj.android.http.RequestParams;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Detail page for a single community: a picture gallery, the facts table, on-sale room types,
 * price trend, a nearby school, a static map and nearby communities, plus collect, share and
 * message actions in the title bar.
 */
public class CommunityDetailActivity extends TitleActivity {

    private TextView rateSignView;
    TextView picCountView;
    private ChartView chartView;
    private LoopViewPager viewPager;
    private NotifyingScrollView scrollView;
    private LinearLayout onsellLayout;
    private View onsellLine;

    private LinearLayout nearCommunityLayout;
    private View nearCommunityContainer;
    private View moreCommunityLayout;

    private View mapLayout;
    private View rollPicLayout;
    private ImageView mapImage;
    private LinearLayout mapTagsLayout;
    CommunityBean community;
    Context context;

    private LinearLayout agentLayout;

    private View schoolLayout;
    private RoundImageView2 schoolCover;
    private TextView schoolNameView;
    private TextView schoolAddressView;
    /**
     * Labels for the title-bar menu; tagIcons holds their icons at the same indexes, so both lists
     * must be changed together.
     */
    private List<String> tagTitles;
    private List<Integer> tagIcons;
    private ImageView titleRightImage;
    /**
     * Unread message count. It starts from RongCloudHelper.unreadCount, is replaced by each
     * MessageCountEvent, and is passed to the title menu.
     */
    private int msgCount;
    private TextView msgCountView;
    private TextView titleTextView;
    private View titleLayout;
    private View titleLeft;
    CheckBox collectCheckBox;
    /**
     * Request code for the login screen opened by updateCollection; onActivityResult matches it to
     * retry adding the collection after a successful login.
     */
    private final int loginRequestCode = 100;
    /**
     * Read from TelephonyManager on the first collection call and reused for later calls as the
     * "mid" parameter.
     */
    private String deviceId;
    /**
     * Created in setupShare and registered on the share service each time shareCommunity runs.
     */
    private SocializeListeners.SnsPostListener shareListener;
    /**
     * Share service fetched under the "com.umeng.share" descriptor; both setupShare and
     * shareCommunity configure this one instance.
     */
    final UMSocialService socialService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * When true, leaving by the back key or the title back button finishes with RESULT_OK instead
     * of the default result.
     */
    boolean resultPending = false;
    /**
     * Community id used as the "sinaid"/"hid" request parameter and in the page-view tag; saved
     * and restored under "sina_id".
     */
    private String sinaId2;
    /**
     * Gallery position of the first floor-plan picture, or -1 when there is none; set in
     * bindCommunity and read by the floor-plan button.
     */
    private int houseTypeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored id takes priority, so a recreated activity keeps the same community even if
        // the intent would give a different id.
        if (savedInstanceState != null) {
            sinaId2 = savedInstanceState.getString("sina_id");
        }
        // context must be assigned before initViews, because the dp conversions there use it.
        context = this;
        setContentView(R.layout.activity_community_detail);
        EventBus.getDefault().register(this);
        community = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        // The bean's sinaid is preferred over the plain "sina_id" extra, and neither is read when
        // a saved id exists.
        if (TextUtils.isEmpty(sinaId2)) {
            if (community == null) {
                sinaId2 = getIntent().getStringExtra("sina_id");
            } else {
                sinaId2 = community.sinaid;
            }
        }
        initViews();
        setupShare();
        // Stores this page's tag so that onRestart can report the page that was open last.
        MyApplication.extraValue = getLocalClassName() + "-" + sinaId2;
        // Passes the caller's "className" extra as the source tag and this page's tag as the
        // target.
        reportPageView(getIntent().getStringExtra("className"),
                getLocalClassName() + "-" + sinaId2, "");
    }

    /**
     * Looks up every view first, because initTags, bindCommunity and loadDetail all read these
     * fields.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.layout_title);
        titleLeft = findViewById(R.id.title_left);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        msgCountView = (TextView) findViewById(R.id.tv_msg_count);
        titleRightImage = (ImageView) findViewById(R.id.title_right1);
        collectCheckBox = (CheckBox) findViewById(R.id.title_checkbox);

        chartView = (ChartView) findViewById(R.id.chartView);

        mapImage = (ImageView) findViewById(R.id.mapView);
        scrollView = (NotifyingScrollView) findViewById(R.id.scrollView);
        viewPager = (LoopViewPager) findViewById(R.id.viewPager);
        rollPicLayout = findViewById(R.id.layout_roll_pic);
        onsellLayout = (LinearLayout) findViewById(R.id.linear_onsell);
        onsellLine = findViewById(R.id.line_onsell);
        nearCommunityLayout = (LinearLayout) findViewById(R.id.linear_near_community);
        mapLayout = findViewById(R.id.layout_map);
        nearCommunityContainer = findViewById(R.id.layout_near_community);
        moreCommunityLayout = findViewById(R.id.layout_more_community);
        mapTagsLayout = (LinearLayout) findViewById(R.id.linear_map_tags);
        agentLayout = (LinearLayout) findViewById(R.id.linear_agent);

        rateSignView = (TextView) findViewById(R.id.tv_rate_sign);
        picCountView = (TextView) findViewById(R.id.tv_pic_count);

        schoolCover = (RoundImageView2) findViewById(R.id.iv_school_cover);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        schoolAddressView = (TextView) findViewById(R.id.tv_school_address);
        schoolLayout = findViewById(R.id.layout_school);

        // Second value given to setZoomView, in dp: 200 by default and 175 from API 19 on.
        int blockHeight = 200;
        if (Build.VERSION.SDK_INT >= 19) {
            blockHeight = 175;
        }
        // Registers the gallery with a height of 250 dp and the title layout with blockHeight
        // converted to pixels.
        scrollView.setZoomView(rollPicLayout, DensityUtils.dip2px(context, 250), titleLayout,
                DensityUtils.dip2px(context, blockHeight));
        // 调整收藏按钮位置
        if (Build.VERSION.SDK_INT > 16) {
            collectCheckBox.setPadding(0, 0, DensityUtils.dip2px(context, 13), 0);
        }
        initTags();
        // Fills the page at once from the bean passed in, when there is one; loadDetail then
        // requests the detail from the server by id.
        bindCommunity();
        loadDetail();
    }

    /**
     * Builds the two entries of the title menu and shows the unread badge only for a positive
     * count; otherwise the badge keeps the visibility set in the layout.
     */
    private void initTags() {
        tagTitles = new ArrayList<String>();
        tagTitles.add("消息");
        tagTitles.add("分享");
        tagIcons = new ArrayList<>();
        tagIcons.add(R.drawable.icon_detail_msg);
        tagIcons.add(R.drawable.icon_detail_share);
        msgCount = RongCloudHelper.unreadCount;
        if (msgCount > 0) {
            msgCountView.setText(msgCount + "");
            msgCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes every clickable view to this activity's onClick. Each child of mapTagsLayout gets its
     * own listener holding its child index, so the children must already be in the layout when
     * this runs.
     */
    final void bindClicks() {
        findViewById(R.id.layout_more_sell).setOnClickListener(this);
        findViewById(R.id.tv_more_rent).setOnClickListener(this);
        findViewById(R.id.tv_deal_house).setOnClickListener(this);
        findViewById(R.id.tv_more_agent).setOnClickListener(this);
        findViewById(R.id.tv_more_community).setOnClickListener(this);
        findViewById(R.id.layout_bottom).setOnClickListener(this);
        findViewById(R.id.tv_zixun).setOnClickListener(this);
        findViewById(R.id.tv_huxingtu).setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        msgCountView.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        mapImage.setOnClickListener(this);

        for (int i = 0; i < mapTagsLayout.getChildCount(); i++) {
            mapTagsLayout.getChildAt(i).setOnClickListener(new MapTagClickListener(this, i));
        }
    }

    /**
     * 绑定小区详情
     */
    final void bindCommunity() {
        // Returns early when the screen was opened with only a "sina_id" extra and no bean.
        if (community == null) {
            return;
        }
        isListedClass(community.communityname);
        // 判断收藏状态
        if ("1".equals(community.iscollection)) {
            collectCheckBox.setChecked(true);
        } else {
            collectCheckBox.setChecked(false);
        }
        // 小区名称
        setTextOrDefault(R.id.tv_community_name, community.communityname);
        // 均价
        setTextOrDefault(R.id.tv_avgprice, community.avgprice);
        // 均价单位
        setTextOrDefault(R.id.tv_avgprice_unit, community.priceunit);
        // 小区地址
        setTextOrDefault(R.id.tv_address, community.communityaddress);
        // 楼盘类型
        setTextOrDefault(R.id.tv_building_type, community.propertytype);
        // 完工日期
        setTextOrDefault(R.id.tv_completed_date, community.deliverdate);
        // 物业费
        setTextWithUnit(R.id.tv_property_fee, community.propertymanagementfee, "元/平·月");
        // 开发商
        setTextOrDefault(R.id.tv_developer, community.developername);
        // 物业公司
        setTextOrDefault(R.id.tv_property_management, community.propertymanagement);
        // 容积率
        setTextOrDefault(R.id.tv_plot_ratio, community.plotratio);
        // 绿化率
        setTextWithUnit(R.id.tv_greening_rate, community.greeningrate, "%");
        // 总户数
        setTextOrDefault(R.id.tv_total_room, community.apartmentamount);
        // 车位数
        setTextOrDefault(R.id.tv_parking_space, community.parkingamount);

        // 小区图片和户型图
        List<HousePicBean> picBeans = new ArrayList<>();
        // The gallery lists community pictures ("xq") first and floor plans ("fx") after them, in
        // the order the lists give.
        if (community.picxqlist != null) {
            for (int i = 0; i < community.picxqlist.size(); i++) {
                HousePicBean bean = new HousePicBean();
                bean.midd_url = community.picxqlist.get(i);
                bean.type = "xq";
                picBeans.add(bean);
            }
        }
        if (community.picfxlist != null && !community.picfxlist.isEmpty()) {
            // houseTypeIndex is the position of the first floor-plan picture, which is the count
            // of community pictures added before it. For example, 4 community pictures put the
            // first floor plan at index 4. It stays -1 when picfxlist is null or empty, and the
            // floor-plan button checks for -1.
            houseTypeIndex = picBeans.size();
            for (int i = 0; i < community.picfxlist.size(); i++) {
                HousePicBean bean = new HousePicBean();
                bean.midd_url = community.picfxlist.get(i);
                bean.type = "fx";
                picBeans.add(bean);
            }
        }
        // With no pictures at all, the pager gets no adapter and the counter text is left as it
        // is.
        if (picBeans.size() > 0) {
            // When the bean's live flag is "1", the first picture is marked "live" and takes the
            // bean's tourl.
            if ("1".equals(community.getLive())) {
                picBeans.get(0).type = "live";
                picBeans.get(0).tourl = community.getTourl();
            }
            // Overwrites the bean's picurl with the first gallery image. This same bean object is
            // put into the intents started from onClick.
            community.picurl = picBeans.get(0).midd_url;
            // The counter starts on the first picture; for example, 3 community pictures and 2
            // floor plans give "1/5".
            picCountView.setText("1/" + picBeans.size());
            viewPager.setAdapter(new RollPicAdapter(this, picBeans, 0, community.communityname,
                    0));
            viewPager.setOnPageChangeListener(new PicPageChangeListener(this, picBeans));
        }

        // 在售户型
        Map<String, String> houseDistribute = community.housedistribute;
        if (houseDistribute != null) {
            setTextWithUnit(R.id.tv_onsell, community.salecount, "套");
            // 最多显示三项
            int count = 0;
            // Fills at most three of onsellLayout's children, in the map's iteration order. The
            // "total" key is skipped and does not use up a slot.
            for (String key : houseDistribute.keySet()) {
                // 跳过 total 项
                if (key.equals("total")) {
                    continue;
                }
                if (count >= 3) {
                    break;
                }
                TextView textView = (TextView) onsellLayout.getChildAt(count);
                textView.setText(houseDistribute.get(key));
                textView.setVisibility(View.VISIBLE);
                // The search query opened by a tag is the key, then "-o", then the community name;
                // for example, key "2" in community "A" gives "2-oA".
                final String q = key + "-o" + community.communityname;
                textView.setOnClickListener(new OnsellTagClickListener(this, q));
                count++;
            }
        }

        // 在售户型及分割线的显示
        if (houseDistribute != null && houseDistribute.size() > 1) {
            onsellLayout.setVisibility(View.VISIBLE);
            onsellLine.setVisibility(View.VISIBLE);
        } else {
            onsellLayout.setVisibility(View.GONE);
            onsellLine.setVisibility(View.GONE);
        }

        // 经纪人
        List<HouseBean> infos = null;
        if (infos != null && infos.size() > 0) {
            findViewById(R.id.linear_agent_title).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_more_agent).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_agent_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_agent_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_agent_line3).setVisibility(View.VISIBLE);
            findViewById(R.id.view_agent_gray).setVisibility(View.VISIBLE);
            for (int i = 0; i < infos.size(); i++) {
                HouseBean bean = infos.get(i);
                ImAgentBean agentBean = bean.agentinfo;
                if (agentBean == null) {
                    agentBean = new ImAgentBean();
                }
                View view = View.inflate(this, R.layout.item_agent, null);
                view.findViewById(R.id.view_header).setVisibility(View.GONE);
                view.findViewById(R.id.iv_header_line).setVisibility(View.GONE);
                ImageView img = (ImageView) view.findViewById(R.id.iv_avatar);
                ImageLoader2.getInstance(this).displayImage(agentBean.picurl, img);
                ((TextView) view.findViewById(R.id.tv_agent_name)).setText(agentBean.username);
                ((TextView) view.findViewById(R.id.tv_rent_count)).setText("出租  "
                        + agentBean.rent_count);
                ((TextView) view.findViewById(R.id.tv_sale_count)).setText("出售  "
                        + agentBean.sale_count);
                TextView textView = (TextView) view.findViewById(R.id.tv_chengjiao_count);
                if (!"0".equals(agentBean.trade_count)) {
                    textView.setText("成交  " + agentBean.trade_count);
                    textView.setVisibility(View.VISIBLE);
                }
                if (bean.is_rec == 1) {
                    view.findViewById(R.id.iv_real).setVisibility(View.VISIBLE);
                    TextView companyView = (TextView) view.findViewById(R.id.tv_short_name);
                    companyView.setVisibility(View.VISIBLE);
                    if (DensityUtils.StringUtils.isNotEmpty(bean.companyname)) {
                        companyView.setText(bean.companyname);
                    } else {
                        companyView.setText("独立经纪人");
                    }

                    String title = bean.housetitle.trim();
                    title = DensityUtils.ellipsize(title, 17);
                    MTextView mTextView = (MTextView) view.findViewById(R.id.tv_house_name);
                    mTextView.setMText(title);
                    ((TextView) view.findViewById(R.id.tv_room)).setText(bean.model_room + "室"
                            + bean.model_hall + "厅");
                    ((TextView) view.findViewById(R.id.tv_area)).setText(bean.buildingarea + "平");
                    ((TextView) view.findViewById(R.id.tv_price)).setText(bean.price);
                    if (bean.tradetype == 1) {
                        // 出售
                        ((TextView) view.findViewById(R.id.tv_unit)).setText("万");
                    } else {
                        ((TextView) view.findViewById(R.id.tv_unit)).setText("元/月");
                    }
                    view.findViewById(R.id.layout_house).setOnClickListener(
                            new AgentHouseClickListener(this, bean));
                } else {
                    view.findViewById(R.id.layout_house).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_agent).setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(agentBean.usermainhome)) {
                        agentBean.usermainhome = "暂无";
                    }
                    String region = "";
                    if (!TextUtils.isEmpty(bean.district) && !TextUtils.isEmpty(bean.block)) {
                        region = bean.district + "-" + bean.block;
                    } else if (!TextUtils.isEmpty(bean.district)) {
                        region = bean.district;
                    } else if (!TextUtils.isEmpty(bean.block)) {
                        region = bean.block;
                    } else {
                        region = "暂无";
                    }
                    ((TextView) view.findViewById(R.id.tv_main_community)).setText("主营小区:  "
                            + agentBean.usermainhome);
                    ((TextView) view.findViewById(R.id.tv_company)).setText("所属公司:  "
                            + bean.companyname);
                    ((TextView) view.findViewById(R.id.tv_district)).setText("服务区域:  " + region);
                    view.findViewById(R.id.layout_agent).setOnClickListener(
                            new AgentInfoClickListener(this, bean));
                }
                if ("0".equals(agentBean.im_status) || "1".equals(agentBean.im_status)) {
                    ImAgentBean mBean = agentBean;
                    view.findViewById(R.id.linear_msg).setOnClickListener(
                            new AgentMsgClickListener(this, bean, mBean));
                }
                TextView textView2 = (TextView) view.findViewById(R.id.tv_msg);
                textView2.setTextColor(getResources().getColor(R.color.text_gray_dark));
                view.findViewById(R.id.iv_msg)
                        .setBackgroundResource(R.drawable.icon_agent_msg);
                textView2.setText("发消息");
                view.findViewById(R.id.linear_call).setOnClickListener(
                        new AgentCallClickListener(this, agentBean));
                view.findViewById(R.id.layout_shop).setOnClickListener(
                        new AgentShopLayoutClickListener(this, agentBean));
                final ImAgentBean nBean = agentBean;
                view.findViewById(R.id.linear_shop).setOnClickListener(
                        new AgentShopClickListener(this, nBean));

                agentLayout.addView(view);
            }
        }

        // 升降率
        double rateDouble = 0d;
        // A missing ratesign counts as "0". The value is read as a ratio: below 1 gets the down
        // arrow, 1 or more gets the up arrow. For example, "0.97" is down and "1.03" is up.
        String rate = "0";
        if (!TextUtils.isEmpty(community.ratesign)) {
            rate = community.ratesign;
        }
        rateDouble = Double.parseDouble(rate);
        Drawable drawable = null;
        if (rateDouble < 1) {
            drawable = getResources().getDrawable(R.drawable.jiantou_down);
        } else {
            drawable = getResources().getDrawable(R.drawable.jiantou_up);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rateSignView.setCompoundDrawables(null, null, drawable, null);
        // The "%" is appended only to real values, so a missing rate reads "暂无".
        setTextWithUnit(R.id.tv_rate, community.gouprate, "%");

        // 月均价
        setTextOrDefault(R.id.tv_avgprice1, "本月均价 " + community.avgprice + " "
                + community.priceunit);

        // 图表
        chartView.setChartData(community.chartmonth, community.avgpricelist);

        // 附近学校
        if (community.schoolinfo != null && !TextUtils.isEmpty(community.schoolinfo.name)) {
            schoolLayout.setVisibility(View.VISIBLE);
            ImageLoader2 lImageLoader2 = new ImageLoader2(this);
            lImageLoader2.displayImageWithDefault(community.schoolinfo.pic_url, schoolCover,
                    R.mipmap.icon_school_default);
            // Html.fromHtml colours the school name black and adds the short name after it in the
            // default colour.
            schoolNameView.setText(Html.fromHtml("<Font color='#000000'>"
                    + community.schoolinfo.name + "</Font> " + community.schoolinfo.shortname));
            schoolAddressView.setText(Html.fromHtml("地址:   <Font color='#000000'>"
                    + community.schoolinfo.address + "</Font>"));
        } else {
            schoolLayout.setVisibility(View.GONE);
        }

        // 地图
        if (!TextUtils.isEmpty(community.baidu_y) && !TextUtils.isEmpty(community.baidu_x)
                && !"0".equals(community.baidu_y) && !"0".equals(community.baidu_x)) {
            // 有坐标时显示静态地图
            String url = community.baidu_x + "," + community.baidu_y;
            // Requests an image 640 px wide, with a height that keeps the shape of a full-width
            // 180 dp box. For example, a 1080 px wide screen at density 3 gives 640/1080*540 =
            // 320.
            String xy = "http://api.map.baidu.com/staticimage?center=" + url
                    + "&width=640&height="
                    + (int) (640.0 / getResources().getDisplayMetrics().widthPixels
                            * DensityUtils.dip2px(this, 180))
                    + "&zoom=18&markerStyles=m&markers=" + url;
            ImageLoader2.getInstance(this).displayImage(xy, mapImage);
            mapLayout.setVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        // 周边小区
        List<CommunityBean> nearbyCommunity = community.nearbycommunity;
        // Adds one inflated row per nearby community and shows the section and its "more" link
        // only when at least one exists.
        if (nearbyCommunity != null && nearbyCommunity.size() > 0) {
            for (int i = 0; i < nearbyCommunity.size(); i++) {
                CommunityBean Bean = nearbyCommunity.get(i);
                View view = View.inflate(this, R.layout.listitem_fangyuan_community, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                ImageLoader2.getInstance(this).displayImage(Bean.picurl, img);
                ((TextView) view.findViewById(R.id.community_name)).setText(Bean.communityname);
                // 直播标识
                ImageView live = (ImageView) view.findViewById(R.id.live);
                // Live flag "1" shows the playback badge, "2" shows the playing badge, and any
                // other value hides the badge.
                if ("1".equals(Bean.getLive())) {
                    live.setVisibility(View.VISIBLE);
                    live.setImageResource(R.mipmap.span_playback);
                } else if ("2".equals(Bean.getLive())) {
                    live.setVisibility(View.VISIBLE);
                    live.setImageResource(R.mipmap.span_play);
                } else {
                    live.setVisibility(View.GONE);
                }
                // 有完工日期时加 "建造"
                String createDate = Bean.getDeliverdate();
                // Adds "建造" unless the date is the placeholder 暂无; for example, "2010" becomes
                // "2010建造".
                createDate = "暂无".equals(createDate) ? createDate : Bean.getDeliverdate() + "建造";
                ((TextView) view.findViewById(R.id.created)).setText(createDate);
                String distict = Bean.district + "-" + Bean.block;
                ((TextView) view.findViewById(R.id.district)).setText(distict);
                ((TextView) view.findViewById(R.id.tv_sale)).setText(Bean.salecount + "套");
                ((TextView) view.findViewById(R.id.tv_rent)).setText(Bean.rentcount + "套");
                ((TextView) view.findViewById(R.id.price)).setText(Bean.avgprice);
                ((TextView) view.findViewById(R.id.danwei)).setText(Bean.priceunit);
                TextView textView = (TextView) view.findViewById(R.id.gouprate);
                // Same ratio rule as the main rate: below 1 is green with a down arrow, otherwise
                // red with an up arrow. Here the arrow sits on the left.
                String rate2 = "0";
                if (!TextUtils.isEmpty(Bean.ratesign)) {
                    rate2 = Bean.ratesign;
                }
                double rateDouble2 = Double.parseDouble(rate2);
                Drawable drawable2 = null;
                if (rateDouble2 < 1) {
                    textView.setText(Bean.gouprate + "%");
                    textView.setTextColor(getResources().getColor(R.color.green));
                    drawable2 = getResources().getDrawable(R.drawable.jiantou_down);
                } else {
                    textView.setText(Bean.gouprate + "%");
                    textView.setTextColor(getResources().getColor(R.color.text_red));
                    drawable2 = getResources().getDrawable(R.drawable.jiantou_up);
                }
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                textView.setCompoundDrawables(drawable2, null, null, null);
                final CommunityBean communityBean = Bean;
                view.setOnClickListener(new NearCommunityClickListener(this, communityBean));

                nearCommunityLayout.addView(view);

                // 分割线
                if (i < nearbyCommunity.size() - 1) {
                    ImageView lineImage = new ImageView(this);
                    lineImage.setBackgroundResource(R.drawable.line);
                    nearCommunityLayout.addView(lineImage);
                }
            }
            nearCommunityContainer.setVisibility(View.VISIBLE);
            moreCommunityLayout.setVisibility(View.VISIBLE);
        } else {
            nearCommunityContainer.setVisibility(View.GONE);
            moreCommunityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查询小区详情
     */
    private void loadDetail() {
        // Sends the id and city code. The user token is added only when someone is logged in, so
        // the request also works for guests.
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaId2);
        params.put("citycode", MyApplication.cityCode);
        if (MyApplication.userInfo != null) {
            params.put("ctoken", MyApplication.userInfo.getToken());
        }
        new HttpClient(this).get(ApiUrls.getUrl(ApiUrls.COMMUNITY_DETAIL), params,
                new DetailResponseHandler(this), new boolean[]{});
    }

    /**
     * type is "eadd" to add or "edel" to remove. isFromLogin marks the retry made after the login
     * screen returns, and both are handed to the response handler.
     */
    private void updateCollection(final String type, final boolean isFromLogin) {
        // A missing user or an empty token opens the login screen instead of calling the server.
        if (MyApplication.userInfo == null
                || TextUtils.isEmpty(MyApplication.userInfo.getToken())) {
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
            // The click has already toggled the box, so it is toggled back until the login
            // succeeds and the add is retried.
            collectCheckBox.setChecked(!collectCheckBox.isChecked());
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", MyApplication.userInfo.getToken());
        params.put("citycode", MyApplication.cityCode);
        params.put("hid", sinaId2);
        params.put("site", MyApplication.cityCode);
        params.put("kind", "1");
        params.put("type", type);
        // The device id is read only once and then kept in the field.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        }
        params.put("mid", deviceId);
        new HttpClient(this).post(ApiUrls.getUrl("appnew_user/collection"), params,
                new CollectionResponseHandler(this, type, isFromLogin));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 二手房
            case R.id.layout_more_sell: {
                // The second-hand and rental links both open the house list with the bean and the
                // query "o" plus the community name; house_type 1 means sale and 2 means rent.
                Intent intent = new Intent(this, HouseListActivity.class);
                intent.putExtra("from", "community_detail");
                intent.putExtra("house_type", 1);
                intent.putExtra("detailBean", community);
                intent.putExtra("q", "o" + community.communityname);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Xqdetail_esf_tap", "小区详情二手房模块点击");
                break;
            }
            // 出租房
            case R.id.tv_more_rent: {
                Intent intent = new Intent(this, HouseListActivity.class);
                intent.putExtra("from", "community_detail");
                intent.putExtra("house_type", 2);
                intent.putExtra("detailBean", community);
                intent.putExtra("q", "o" + community.communityname);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Xqdetail_zf_tap", "小区详情更多出租房源点击");
                break;
            }
            // 经纪人
            case R.id.tv_more_agent: {
                Intent intentAgent = new Intent(CommunityDetailActivity.this,
                        CommunityAgentActivity.class);
                intentAgent.putExtra("communityBean", community);
                startActivity(intentAgent);
                break;
            }
            // 更多小区
            case R.id.tv_more_community:
                Intent intentCommunity = new Intent(this, NearCommunityActivity.class);
                intentCommunity.putExtra("sina_id", sinaId2);
                startActivity(intentCommunity);
                MobclickAgent.onEvent(this, "Xqdetail_more_tap", "小区详情更多小区点击");
                break;
            // 咨询经纪人
            case R.id.tv_zixun:
                Intent intentAgent2 = new Intent(CommunityDetailActivity.this,
                        CommunityAgentActivity.class);
                intentAgent2.putExtra("communityBean", community);
                startActivity(intentAgent2);
                MobclickAgent.onEvent(this, "Xqdetail_chat_tap", "小区详情聊天点击");
                break;
            // 成交记录
            case R.id.tv_deal_house:
                Intent intentDeal = new Intent(this, DealRecordActivity.class);
                intentDeal.putExtra("communityBean", community);
                startActivity(intentDeal);
                MobclickAgent.onEvent(context, "Xqdetail_deal_tap", "小区详情更多成交房源点击");
                break;

            case R.id.title_left:
                // Mirrors onBackPressed, so the title back button and the back key give the caller
                // the same result.
                if (resultPending) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // 消息
            case R.id.title_right1:
            case R.id.tv_msg_count:
                // Opens the message/share menu next to the title icon, with the current unread
                // count.
                DensityUtils.showTitleMenu(context, tagTitles, tagIcons, msgCount,
                        titleRightImage, 9, new TitleMenuClickListener(this));
                break;
            // 收藏
            case R.id.title_checkbox:
                // The checkbox has already toggled when onClick runs, so checked means the user
                // asked to add the collection.
                if (collectCheckBox.isChecked()) {
                    updateCollection("eadd", false);
                    MobclickAgent.onEvent(this, "Xqdetail_collection_tap", "小区详情收藏");
                } else {
                    updateCollection("edel", false);
                }
                break;
            // 点顶部标题
            case R.id.tv_title:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_huxingtu:
                // -1 means bindCommunity found no floor plans, so a toast is shown instead of
                // jumping the gallery.
                if (houseTypeIndex == -1) {
                    showToast("暂无户型图");
                } else {
                    viewPager.setCurrentItem(houseTypeIndex);
                }
                MobclickAgent.onEvent(context, "Xqdetail_housetype_tap", "小区详情户型图点击");
                break;
            // 地图
            case R.id.mapView:
                Intent intentMap = new Intent(this, BaiduMapActivity.class);
                // The coordinate strings are parsed to doubles for the map screen.
                intentMap.putExtra("baidu_x", Double.parseDouble(community.baidu_x));
                intentMap.putExtra("baidu_y", Double.parseDouble(community.baidu_y));
                intentMap.putExtra("name", community.communityname);
                intentMap.putExtra("content", community.communityaddress);
                startActivity(intentMap);
                MobclickAgent.onEvent(this, "Xqdetail_map_tap", "小区详情周边地图模块点击");
                break;
        }
        // The base class also receives every click after the cases above have run.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the add that was blocked by updateCollection is sent again
        // with isFromLogin set to true.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case loginRequestCode:
                    updateCollection("eadd", true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SSO handler registered for this request code, which
        // the Sina login set up in setupShare needs in order to finish.
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Sets RESULT_OK before finishing when a result is pending; otherwise uses the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (resultPending) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageCountEvent event) {
        // A count of 0 or less hides the badge; a positive count shows the number.
        if (event != null) {
            msgCount = event.getCount();
            if (msgCount > 0) {
                msgCountView.setText(msgCount + "");
                msgCountView.setVisibility(View.VISIBLE);
            } else {
                msgCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 微信,微信朋友圈,新浪微博,QQ,短信,邮件分享
     *
     * @param newsBean 要分享的小区
     */
    private void shareCommunity(CommunityBean newsBean) {
        // Sets up share content for WeChat, WeChat Moments, Sina Weibo, QQ, SMS and email from one
        // community, then registers shareListener. Every platform uses the first communityimg
        // entry as the image, or an empty URL when that list is null or empty.
        String url = newsBean.touchurl;
        String imageUrl = "";
        if (newsBean.communityimg != null && !newsBean.communityimg.isEmpty()) {
            imageUrl = newsBean.communityimg.get(0);
        }

        // 配置微信, 微信朋友圈
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(newsBean.communityname);
        String content = null;
        content = newsBean.avgprice + newsBean.priceunit + " " + newsBean.district + "-"
                + newsBean.block + " " + newsBean.communityaddress;
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(new UMImage(this, imageUrl));
        socialService.setShareMedia(weixinContent);

        // The Moments title and text are the same string: name, price and district-block.
        CircleShareContent circleMedia = new CircleShareContent();
        String circleContent = newsBean.communityname + " " + newsBean.avgprice + newsBean.priceunit
                + " " + newsBean.district + "-" + newsBean.block;
        circleMedia.setTitle(circleContent);
        circleMedia.setShareContent(circleContent);
        circleMedia.setShareMedia(new UMImage(this, imageUrl));
        circleMedia.setTargetUrl(url);
        socialService.setShareMedia(circleMedia);

        // 设置微博分享内容
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(newsBean.communityname + " " + newsBean.avgprice
                + newsBean.priceunit + " " + newsBean.district + "-" + newsBean.block + " "
                + newsBean.communityaddress + " 详情: " + url
                + " (分享自青禾二手房APP) 下载地址：http://app.example/download/app?source=share");
        sinaContent.setShareMedia(new UMImage(this, imageUrl));
        sinaContent.setTargetUrl(url);
        socialService.setShareMedia(sinaContent);
        // QQ分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(newsBean.communityname);
        qqShareContent.setShareContent(newsBean.avgprice + newsBean.priceunit + " "
                + newsBean.district + "-" + newsBean.block + " " + newsBean.communityaddress);
        qqShareContent.setShareMedia(new UMImage(this, imageUrl));
        qqShareContent.setTargetUrl(url);
        socialService.setShareMedia(qqShareContent);

        // 设置短信、邮件内容
        SmsShareContent sms = new SmsShareContent();
        MailShareContent mailShare = new MailShareContent();
        mailShare.setShareContent(newsBean.communityname + " " + newsBean.avgprice
                + newsBean.priceunit + " " + newsBean.district + "-" + newsBean.block + " "
                + newsBean.communityaddress + " 详情:" + url
                + " (分享自青禾二手房APP) 下载地址：http://app.example/download/app?source=share");
        socialService.setShareMedia(mailShare);
        sms.setShareContent(newsBean.communityname + " " + newsBean.avgprice + newsBean.priceunit
                + " " + newsBean.district + "-" + newsBean.block + " " + "详情:" + url
                + " (分享自青禾二手房APP)");
        socialService.setShareMedia(sms);
        socialService.registerListener(shareListener);
    }

    /**
     * 设置分享
     */
    private void setupShare() {
        // 配置分享
        ShareConfig.init(this);

        // Removes Tencent Weibo and QZone from the share panel and orders the remaining six
        // platforms.
        socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE);

        socialService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);

        // 添加新浪SSO授权
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        // 分享回调监听
        shareListener = new ShareResultListener(this);
    }

    /**
     * Shows 暂无 for null, empty or "0" values and the raw value otherwise.
     */
    private void setTextOrDefault(int viewId, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "暂无";
        } else if ("0".equals(value)) {
            value = "暂无";
        }
        ((TextView) findViewById(viewId)).setText(value);
    }

    /**
     * Adds the unit only to real values. For example, "1.5" with "元/平·月" gives "1.5元/平·月"; "0"
     * gives "暂无"; and a value that already contains 暂无 is left without a unit.
     */
    private void setTextWithUnit(int viewId, String value, String unit) {
        if (TextUtils.isEmpty(value)) {
            value = "暂无";
        } else if ("0".equals(value)) {
            value = "暂无";
        } else if (!value.contains("暂无")) {
            value += unit;
        }
        ((TextView) findViewById(viewId)).setText(value);
    }

    // 设置页头标题
    @Override
    public void isListedClass(String communityName) {
        // Puts the community name in the title bar; bindCommunity calls this first.
        titleTextView.setText(communityName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the inherited header's background fully transparent each time the screen starts.
        headerView.getBackground().setAlpha(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id so that onCreate can restore it before reading the intent.
        outState.putString("sina_id", sinaId2);
        super.onSaveInstanceState(outState);
    }

    /**
     * 记录是从哪个界面进来的
     */
    @Override
    public void startActivity(Intent intent) {
        // Tags each intent passed here with this page's tag, so the next screen knows where it was
        // opened from.
        intent.putExtra("className", getLocalClassName() + "-" + sinaId2);
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports a page view from whatever tag extraValue holds at this point, then sets it back
        // to this page's tag.
        reportPageView(MyApplication.extraValue,
                getLocalClassName() + "-" + sinaId2, "");
        MyApplication.extraValue = getLocalClassName() + "-" + sinaId2;
    }
}
