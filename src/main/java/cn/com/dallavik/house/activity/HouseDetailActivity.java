/*
 * Shows the detail screen for one listing. onCreate first works out the house id, city code and
 * source from saved state, intent extras and the app-wide city. initViews3 then binds the views,
 * fillHouseData draws whatever HouseBean came with the intent, and requestDetail asks the server
 * for the detail through DetailRequestCallback. fillHouseData branches on trade type (1 sale,
 * otherwise rent) and property type (2, 4 shop, 5 office, otherwise residential), hiding sections
 * with no data and showing "暂无" for blank or "0" values. Clicks go through onClick and the shared
 * static pendingIntent; navigation tied to the listing's city passes through initViews, whose
 * switch prompt ends in onSwitchSuccess replaying pendingIntent. Sharing fills per-platform
 * content in shareHouse, and favourites go through updateCollection, which sends anonymous users
 * to login first.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.agent_shop.activity.AgentShopActivity;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.bean.ImAgentBean;
import cn.com.dallavik.calculator.activity.LoancalculatoActivity;
import cn.com.dallavik.house.adapter.HouseTabFragment;
import cn.com.dallavik.house.adapter.RollPicAdapter;
import cn.com.dallavik.login.LoginActivity;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.CityUtils;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.ShareConfig;
import cn.com.dallavik.utils.event.CityChangedEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.LoopViewPager.LoopViewPager;
import cn.com.dallavik.views.MTextView;
import cn.com.dallavik.views.PagerSlidingTabStrip;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CityChangeListener so that, once bindListeners registers it, a city switch started
 * from initViews calls back into onSwitchSuccess on this screen.
 */
public class HouseDetailActivity extends TitleActivity implements CityUtils.CityChangeListener {

    /**
     * Request code for the login screen started by updateCollection; onActivityResult matches the
     * literal 100 in its switch, so both must change together.
     */
    private final int loginRequestCode = 100;

    /**
     * Restored from saved state, then overwritten by house.tradetype in fillHouseData when a bean
     * is present; fillHouseItem reads it to choose tag rendering (1) or rent-type rendering (2)
     * for every nearby row.
     */
    private int tradeType;

    /**
     * Resolved in onCreate with saved state first, then the bean's id, then the "houseid" extra;
     * sent to the server and appended to every page-view name.
     */
    private String houseId;

    /**
     * Resolved as saved state, then the "citycode" extra, then MyApplication.cityCode; initViews
     * compares it with the app city to decide whether navigation needs a city switch.
     */
    private String cityCode;

    /**
     * Only set when the listing's city differs from the app city; it holds the city name shown by
     * the switch prompt and is copied to MyApplication.blockName by onSwitchSuccess.
     */
    private String blockName;

    /**
     * Created in initShareConfig and registered in shareHouse, so initShareConfig must have run
     * before the share button can be used.
     */
    private SocializeListeners.SnsPostListener shareListener;

    /**
     * The value "houseManage" turns on manage mode and adds the preview flag to the detail
     * request; it is also saved and restored across recreation.
     */
    private String fromSource;

    /**
     * True when opened from house management or when the bean's housetype is "1"; it hides the
     * agent and favourite entries and the description, shows the delegation list, and adds
     * housetype=1 to the request.
     */
    private boolean isManageMode;

    Context activityContext;

    private View descLayout, rollPicLayout, moreHouseLayout, moreHouseLine, roomTypeLayout;

    private ImageView mapImageView, lineView;

    /**
     * Static, so it is shared by every instance of this screen; it holds the last navigation
     * intent built in onClick so that onSwitchSuccess can start it once the city switch completes.
     */
    public static Intent pendingIntent;

    private ScrollView scrollView;

    private LoopViewPager rollPicPager;

    /**
     * Receives one dot per roll picture in fillHouseData; the first dot is red and the rest are
     * white.
     */
    LinearLayout indicatorLayout;

    private LinearLayout tagsLayout, nearHouseLayout, delegateAgentLayout;

    private TextView messageButton, descView, openButton, roomTypeView, levelView;

    private MTextView houseNameView;

    /**
     * Parallel arrays loaded from resources: index j of tagNames selects the text colour and
     * border colour at index j, so all three arrays must keep the same order and length.
     */
    private String[] tagNames, tagBorderColors, tagTextColors;

    private PagerSlidingTabStrip tabStrip;

    private ViewPager pager;

    /**
     * The bean passed in the "houseBean" extra. It may be null, in which case fillHouseData draws
     * nothing; most click branches read it without a null check.
     */
    HouseBean house;

    // 是否显示经纪人发消息入口,默认为false
    boolean showMessageButton,
    // 当前activity关闭时,向上一页面传递一个结果代码
            returnResultOnExit;

    /**
     * Share service under the "com.umeng.share" key; initShareConfig configures it, shareHouse
     * fills it, onClick opens it, and onActivityResult asks it for SSO handlers.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Both flags start false, so the message entry gets no click listener, the agent bar stays as
     * laid out, and closing the screen returns no result.
     */
    public HouseDetailActivity() {
        showMessageButton = false;
        returnResultOnExit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Saved state is read first so the fallbacks below only run for values it did not supply;
        // fromSource is still replaced from the intent right after, whatever was restored.
        if (null != savedInstanceState) {
            tradeType = savedInstanceState.getInt("tradetype");
            houseId = savedInstanceState.getString("houseid");
            cityCode = savedInstanceState.getString("citycode");
            fromSource = savedInstanceState.getString("from");
        }
        final View contentView = View.inflate(this, R.layout.activity_house_detail, null);

        addView(contentView);
        // The bean is optional: when only a "houseid" extra is given, house stays null and the
        // screen shows the XML defaults until the server reply arrives.
        house = (HouseBean) getIntent().getSerializableExtra("houseBean");
        fromSource = getIntent().getStringExtra("from");
        // Either condition is enough: fromSource "houseManage" with any bean, or a bean with
        // housetype "1" from any caller, both turn manage mode on.
        if ("houseManage".equals(fromSource) || ((null != house) && "1".equals(house.housetype))) {
            isManageMode = true;
        }
        // Only filled when saved state gave nothing; a bean's id wins over the "houseid" extra.
        if (TextUtils.isEmpty(houseId)) {
            houseId = (null == house) ? getIntent().getStringExtra("houseid") : house.getId();
        }
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = getIntent().getStringExtra("citycode");
        }
        // Example: with no extra, the app city is used and blockName stays null; with an extra
        // differing from MyApplication.cityCode, blockName becomes that city's name for the later
        // switch prompt.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = MyApplication.cityCode;
        } else if (!cityCode.equals(MyApplication.cityCode)) { // 跳入页面的城市与当前城市不同
            blockName = CityUtils.getCityName(this, cityCode);
        }
        // initViews3 draws the local bean and sends the request; initShareConfig runs after it and
        // creates shareListener before any share click can happen.
        initViews3();
        initShareConfig();
        // MyApplication.extraValue keeps this page's "<class>-<id>" name for onRestart; the
        // "className" extra read here is the name the previous screen attached through its own
        // startActivity.
        MyApplication.extraValue = this.getLocalClassName() + "-" + houseId;
        reportPageView(getIntent().getStringExtra("className"), this.getLocalClassName() + "-" + houseId, "");
    }

    /**
     * 初始化视图
     */
    private void initViews3() {
        // Looks up every view that later code writes to. These lookups must finish before
        // fillHouseData, which writes into them directly.
        mapImageView = (ImageView) findViewById(R.id.mapView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rollPicPager = (LoopViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.linear_indicator);
        tagsLayout = (LinearLayout) findViewById(R.id.linear_tags);
        nearHouseLayout = (LinearLayout) findViewById(R.id.linear_near_house);
        delegateAgentLayout = (LinearLayout) findViewById(R.id.linear_delegate_agent);
        lineView = (ImageView) findViewById(R.id.iv_line);
        houseNameView = (MTextView) findViewById(R.id.tv_house_name);
        descView = (TextView) findViewById(R.id.tv_desc);
        openButton = (TextView) findViewById(R.id.tv_open);
        messageButton = (TextView) findViewById(R.id.tv_message);
        roomTypeView = (TextView) findViewById(R.id.tv_room_type);
        levelView = (TextView) findViewById(R.id.tv_level);
        roomTypeLayout = findViewById(R.id.layout_room_type);
        rollPicLayout = findViewById(R.id.layout_roll_pic);
        descLayout = findViewById(R.id.layout_desc);
        moreHouseLayout = findViewById(R.id.layout_more_house);
        moreHouseLine = findViewById(R.id.line_more_house);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The colour arrays are loaded before fillHouseData because addTagViews, which it calls,
        // reads them for every tag.
        tagNames = getResources().getStringArray(R.array.tagNames);
        tagBorderColors = getResources().getStringArray(R.array.tagBorderColors);
        tagTextColors = getResources().getStringArray(R.array.tagTextColors);

        // The local bean is drawn first so the screen has content while requestDetail waits on the
        // network.
        fillHouseData();

        requestDetail();
    }

    /**
     * 监听器
     */
    final void bindListeners() {
        // Points every tappable view at onClick, which dispatches on the view id.
        findViewById(R.id.layout_open).setOnClickListener(this);
        findViewById(R.id.community_detail).setOnClickListener(this);
        findViewById(R.id.layout_more_house).setOnClickListener(this);
        findViewById(R.id.linear_call_phone).setOnClickListener(this);
        // In manage mode the agent row and, below, the favourite checkbox get no listener; the
        // checkbox also keeps its layout visibility and background.
        if (!isManageMode) {
            findViewById(R.id.linear_agent).setOnClickListener(this);
        }
        findViewById(R.id.linear_first_pay).setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // The right title button becomes the share button handled under title_right1 in onClick.
        rightImageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setOnClickListener(this);

        if (!isManageMode) {
            titleCheckBox.setBackgroundResource(R.drawable.house_star_selector);
            titleCheckBox.setVisibility(View.VISIBLE);
            titleCheckBox.setOnClickListener(this);
        }
        titleView.setOnClickListener(this);
        mapImageView.setOnClickListener(this);

        // Registers this screen so that a successful switch prompted by initViews reaches
        // onSwitchSuccess.
        CityUtils.setCityChangeListener(this);
    }

    /**
     * 初始化房源信息
     */
    @SuppressWarnings("ResourceType")
    final void fillHouseData() {
        // Draws every section from the bean in a fixed order; each section is shown or hidden by
        // its own data check. With no bean, nothing is touched.
        if (null != house) {
            // Keeps the activity-wide trade type in step with the bean, because fillHouseItem
            // reads tradeType rather than each row's own value.
            tradeType = house.tradetype;
            // 是否收藏
            if (house.iscollection == 1) {
                // The checkbox reflects the favourite flag from the bean; a later tap flips it,
                // and onClick reads the new state to choose add or delete.
                titleCheckBox.setChecked(true);
            } else {
                titleCheckBox.setChecked(false);
            }
            // is_trade 1 shows the deal section; any other value hides it.
            if (house.is_trade == 1) {
                findViewById(R.id.layout_chengjiao).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_chengjiao).setVisibility(View.GONE);
            }
            // The sale branch shows unit price and tags, and for property types 1 and 2 only it
            // also shows the first-payment and monthly-payment row that opens the loan calculator.
            if (1 == house.tradetype) {
                findViewById(R.id.linear_unit_price).setVisibility(View.VISIBLE);
                setTextWithUnit(R.id.tv_unit_price, house.unitprice, "元/平");
                setTextOrDefault(R.id.tv_price_type, "总价");

                addTagViews(house.tagnames, tagsLayout);

                // 展示首付款和月供
                if ((1 == house.propertype) || (2 == house.propertype)) {
                    // Example: firstpay "90" becomes "90万" and monthpay "4500" becomes "4500元/月";
                    // "0" or empty shows "暂无".
                    setTextWithUnit(R.id.tv_first_pay, house.firstpay, "万");
                    setTextWithUnit(R.id.tv_month_pay, house.monthpay, "元/月");
                    findViewById(R.id.line_first_pay).setVisibility(View.VISIBLE);
                    findViewById(R.id.linear_first_pay).setVisibility(View.VISIBLE);
                }
            } else { // 租房
                setTextOrDefault(R.id.tv_price_type, "租金");
            }
            ((TextView) findViewById(R.id.tv_price_unit)).setText(house.priceunit);
            setTextOrDefault(R.id.tv_price, house.price);
            setTextOrDefault(R.id.tv_deliverage, house.deliverage);
            ((TextView) findViewById(R.id.tv_model_room)).setText(house.model_room);
            ((TextView) findViewById(R.id.tv_model_hall)).setText(house.model_hall);
            setTextOrDefault(R.id.tv_area, house.buildingarea);
            setTextOrDefault(R.id.tv_direct, house.direction);
            // Property type 2 shows total floors above ground, 4 and 5 go through fillRentData,
            // and any other type is titled with rooms and halls. Example for the last case: floor
            // "5", total "18" gives "5/18层"; "0" and "0" gives "暂无"; "0" and "18" still gives
            // "0/18层".
            if (house.propertype == 2) {
                setTitleText(house.communityname + house.roomtypemiddle);
                setTextOrDefault(R.id.tv_floor_name, "地上:");
                setTextWithUnit(R.id.tv_floor, house.total_floor, "层");

            } else if (house.propertype == 4) {// 商铺
                roomTypeView.setText("类型");
                levelView.setText(house.shoptype);
                fillRentData();

            } else if (house.propertype == 5) {// 写字楼
                roomTypeView.setText("级别");
                levelView.setText(house.officelevel);
                fillRentData();

            } else {
                setTitleText(house.communityname + house.model_room + "室" + house.model_hall + "厅");
                String floor = house.floor + "/" + house.total_floor + "层";
                if ("0".equals(house.floor) && ("0".equals(house.total_floor))) {
                    floor = "暂无";
                }
                setTextOrDefault(R.id.tv_floor, floor);
            }
            // 是否真实房源
            if (1 == house.is_rec) {
                // When the listing is marked real, the badge and short name appear, with "独立经纪人"
                // shown if no name is given, and the title is cut by DensityUtils.truncate to 26.
                // Both branches trim housetitle, so a bean reaching here needs a non-null title.
                TextView textView = (TextView) findViewById(R.id.tv_short_name);
                findViewById(R.id.iv_real).setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                if (DensityUtils.StringUtils.isNotEmpty(house.short_name)) {
                    textView.setText(house.short_name);
                } else {
                    textView.setText("独立经纪人");
                }
                String s = DensityUtils.truncate(house.housetitle.trim(), 26);
                houseNameView.setMText(s);
            } else {
                houseNameView.setMText(house.housetitle.trim());
            }

            // Each value is wrapped in a black Font tag after its grey label and rendered through
            // Html.fromHtml. An average price of "0" is shown as "暂无".
            if (null != house.communityinfo) {
                // 均价
                String avgPrice = house.communityinfo.avgprice;
                if ("0".equals(avgPrice)) {
                    avgPrice = "暂无";
                }
                ((TextView) findViewById(R.id.tv_avgprice)).setText(Html.fromHtml("均价: <Font color='#000000'>" + avgPrice + "</Font>"));

                // 小区
                ((TextView) findViewById(R.id.tv_community)).setText(Html.fromHtml("小区: <Font color='#000000'>" + house.communityinfo.communityname
                        + "</Font>"));

                // 地址
                ((TextView) findViewById(R.id.tv_address)).setText(Html.fromHtml("地址: <Font color='#000000'>"
                        + house.communityinfo.communityaddress + "</Font>"));
            }
            // 装修
            setTextOrDefault(R.id.tv_fitment, house.fitment);

            // agent info
            ImAgentBean agentInfo = house.agentinfo;
            // The agent's name, company and phone are shown with the "暂无" fallback. The message
            // icon and text are styled either way, but only become tappable when showMessageButton
            // is true.
            if (null != agentInfo) {

                // 经纪人姓名
                setTextOrDefault(R.id.tv_agent_name, agentInfo.username);

                // 经纪人公司
                setTextOrDefault(R.id.tv_agent_company, agentInfo.companyname);

                // 经纪人电话
                setTextOrDefault(R.id.tv_agent_phone, agentInfo.phone);

                // 添加发消息的监听
                if (showMessageButton) {
                    findViewById(R.id.linear_message).setOnClickListener(this);
                }

                // 配置发消息的图标及文本颜色
                findViewById(R.id.iv_message).setBackgroundResource(R.drawable.icon_message);
                messageButton.setText("发消息");
                messageButton.setTextColor(getResources().getColor(R.color.text_gray_dark));
            }

            // Shown only outside manage mode. Paragraph tags become line breaks, and a leading
            // break is dropped. Example: "<p>a</p><p>b</p>" becomes "<br>a<br>b" and then
            // "a<br>b".
            if ((null != house.house_desc) && !TextUtils.isEmpty(house.house_desc) && !isManageMode) {
                descLayout.setVisibility(View.VISIBLE);
                String desc = house.house_desc.replace("<p>", "<br>").replace("</p>", "").replace("\r\n", "").replace("\t", "").replace("<br><br>", "<br>")
                        .replace("<br>&nbsp;<br>", "<br>&nbsp;");
                desc = desc.startsWith("<br>") ? desc.replaceFirst("<br>", "") : desc;
                descView.setText(Html.fromHtml(desc));
            } else {
                descLayout.setVisibility(View.GONE);
            }
            // One indicator dot is added per roll picture, with the first one red. The "共N张" count
            // adds up picsn, picfx and picxq rather than rollpic; for example 3 + 1 + 2 gives
            // "共6张".
            if ((null != house.rollpic) && (house.rollpic.size() > 0)) {
                rollPicLayout.setVisibility(View.VISIBLE);
                for (int i = 0, size = house.rollpic.size(); i < size; i++) {
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    params.setMargins(5, 0, 5, 0);
                    img.setLayoutParams(params);

                    img.setBackgroundResource(R.drawable.icon_white_dot);

                    if (i == 0) {
                        img.setBackgroundResource(R.drawable.icon_red_dot);
                    }
                    indicatorLayout.addView(img);
                }
                // 获取图片总数
                List allRollPics = new ArrayList<>();
                if (null != house.picsn) {
                    allRollPics.addAll(house.picsn);
                }
                if (null != house.picfx) {
                    allRollPics.addAll(house.picfx);
                }
                if (null != house.picxq) {
                    allRollPics.addAll(house.picxq);
                }
                setTextOrDefault(R.id.tv_pic_count, "共" + allRollPics.size() + "张");

                // The adapter gets both the rolling pictures and the combined list, together with
                // the trade type and a title made of community name and room type.
                rollPicPager.setAdapter(new RollPicAdapter(HouseDetailActivity.this, house.rollpic, allRollPics, house.tradetype, house.communityname
                        + house.roomtypemiddle));

                rollPicPager.setOnPageChangeListener(new RollPicPageListener(this));

            } else if (!"houseManage".equals(fromSource) && ("1".equals(house.housetype))) {
                // The picture area is hidden only for a housetype "1" listing not opened from
                // management; otherwise, with no pictures, it keeps its layout visibility.
                rollPicLayout.setVisibility(View.GONE);
            }

            // 委托信息
            if (isManageMode && (null != house.agentlist) && (house.agentlist.size() > 0)) {
                // In manage mode with delegated agents, one inflated row is added per agent. Null
                // entries are replaced by an empty bean so field reads do not fail, and each count
                // line appears only when its value is not "0".
                findViewById(R.id.layout_delegate).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_delegate_release)).setText(house.pubtime);
                ((TextView) findViewById(R.id.tv_delegate_check)).setText(house.checktime);
                ((TextView) findViewById(R.id.tv_delegate_succeed)).setText(house.agentlist.size() + "名");

                // 为linearLayout添加经纪人列表
                for (int i = 0, size = house.agentlist.size(); i < size; i++) {
                    ImAgentBean agent = house.agentlist.get(i);
                    agent = (null != agent) ? agent : new ImAgentBean();
                    View agentView = View.inflate(this, R.layout.item_delegate_agent, null);
                    ImageView avatarImg = (ImageView) agentView.findViewById(R.id.iv_avatar);
                    ImageLoader2.getInstance(this).displayImage(agent.picurl, avatarImg);
                    ((TextView) agentView.findViewById(R.id.tv_agent_name)).setText(agent.username);
                    TextView saleView = (TextView) agentView.findViewById(R.id.tv_sale_count);
                    if (!"0".equals(agent.sale_count)) {
                        saleView.setText("二手房" + agent.sale_count + "套");
                        saleView.setVisibility(View.VISIBLE);
                    }
                    TextView rentView = (TextView) agentView.findViewById(R.id.tv_rent_count);
                    if (!"0".equals(agent.rent_count)) {
                        rentView.setText("租房" + agent.rent_count + "套");
                        rentView.setVisibility(View.VISIBLE);
                    }
                    TextView dealView = (TextView) agentView.findViewById(R.id.tv_chengjiao_count);
                    if (!"0".equals(agent.trade_count)) {
                        dealView.setText("成交" + agent.trade_count + "套");
                        dealView.setVisibility(View.VISIBLE);
                    }
                    ((TextView) agentView.findViewById(R.id.tv_company)).setText("公司  " + agent.companyname + " - " + agent.shopname);
                    ((TextView) agentView.findViewById(R.id.tv_district)).setText("服务  " + agent.district + " - " + agent.block);
                    agentView.findViewById(R.id.layout_agent).setOnClickListener(new AgentClickListener(this, agent));

                    // Only an im_status of "0" or "1" makes the message cell tappable; the icon
                    // and "发消息" text are applied to every row either way.
                    if ("0".equals(agent.im_status) || "1".equals(agent.im_status)) {
                        agentView.findViewById(R.id.linear_msg).setOnClickListener(new AgentMessageListener(this, agent));
                    }
                    TextView msgView = (TextView) agentView.findViewById(R.id.tv_msg);
                    msgView.setTextColor(getResources().getColor(R.color.text_gray_dark));
                    agentView.findViewById(R.id.iv_msg).setBackgroundResource(R.drawable.icon_agent_msg);
                    msgView.setText("发消息");
                    agentView.findViewById(R.id.linear_call).setOnClickListener(new AgentCallListener(this, agent));
                    agentView.findViewById(R.id.linear_shop).setOnClickListener(new AgentShopListener(this, agent));

                    delegateAgentLayout.addView(agentView);
                }
            } else if (showMessageButton) { // 显示经纪人信息栏
                // Outside manage mode, the agent bar and bottom spacer appear only when
                // showMessageButton is set.
                findViewById(R.id.layout_delegate).setVisibility(View.GONE);
                findViewById(R.id.layout_agent_info).setVisibility(View.VISIBLE);
                findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
            }

            // The map is hidden when community info is missing or either coordinate is empty or
            // "0". Otherwise a 640-pixel-wide static map image centred on "x,y" is requested, with
            // a marker at the same point.
            if ((null == house.communityinfo) || TextUtils.isEmpty(house.communityinfo.baidu_y) || TextUtils.isEmpty(house.communityinfo.baidu_x)
                    || ("0".equals(house.communityinfo.baidu_y)) || "0".equals(house.communityinfo.baidu_x)) {
                findViewById(R.id.layout_map).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_map).setVisibility(View.VISIBLE);

                String location = house.communityinfo.baidu_x + "," + house.communityinfo.baidu_y;

                int width = 640;
                // The height keeps the on-screen aspect of a full-width 180dp box. Example: on a
                // 1080px-wide screen where 180dp is 540px, scaleRate is 640/1080 and the height is
                // 320.
                double scaleRate = width / (double) (getResources().getDisplayMetrics().widthPixels);

                int height = (int) (scaleRate * DensityUtils.dip2px(this, 180));

                String url = "http://api.map.baidu.com/staticimage?center=" + location + "&width=" + width + "&height=" + height
                        + "&zoom=15&markerStyles=m&markers=" + location;

                ImageLoader2.getInstance(this).displayImage(url, mapImageView);
            }
            // Nearby rows are drawn with fillHouseItem, with a divider between rows but not after
            // the last, so 3 rows give 2 dividers. A total of "0" or empty hides the "more" row;
            // otherwise it shows, for example, "12套".
            if ((house.matehouse_list != null) && (house.matehouse_list.data != null) && (house.matehouse_list.data.size() > 0)) {
                List<HouseBean> data = house.matehouse_list.data;
                findViewById(R.id.layout_near_house).setVisibility(View.VISIBLE);
                if (isManageMode) {
                    ((TextView) findViewById(R.id.tv_near_house)).setText("更多个人房源");
                }
                if (("0".equals(house.matehouse_list.total)) || TextUtils.isEmpty(house.matehouse_list.total)) {
                    moreHouseLayout.setVisibility(View.GONE);
                    moreHouseLine.setVisibility(View.GONE);
                } else {
                    moreHouseLayout.setVisibility(View.VISIBLE);
                    moreHouseLine.setVisibility(View.VISIBLE);
                    setTextWithUnit(R.id.tv_more_house, house.matehouse_list.total, "套");
                }
                for (int i = 0, size = data.size(); i < size; i++) {
                    HouseBean bean = data.get(i);
                    View view = View.inflate(this, R.layout.item_house, null);
                    fillHouseItem(view, bean);
                    nearHouseLayout.addView(view);

                    if (i < (size - 1)) {
                        ImageView lineView = new ImageView(this);
                        lineView.setBackgroundResource(R.drawable.line);
                        nearHouseLayout.addView(lineView);
                    }
                }
            } else {
                findViewById(R.id.layout_near_house).setVisibility(View.GONE);
            }

            // The tab pager is attached when the same-room list has entries, or when it exists but
            // is empty and the same-price list has entries. If roomhouse_list or its data is null,
            // no tabs are set up at all.
            if ((house.roomhouse_list != null) && (house.roomhouse_list.data != null) && ((house.roomhouse_list.data.size() > 0)
                    || ((house.samepricehouse_list != null) && (house.samepricehouse_list.data != null) && (house.samepricehouse_list.data.size() > 0)))) {
                pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                tabStrip.setViewPager(pager);
            }
        }
    }

    /**
     * 填充商铺及写字楼信息
     */
    private void fillRentData() {

        // Used for shops and offices: the title becomes community name plus area, the level row
        // replaces the room-type row, and the unit-price row shown earlier for sales is hidden
        // again.
        setTitleText(house.communityname + " " + house.buildingarea + "平");

        levelView.setVisibility(View.VISIBLE);
        roomTypeLayout.setVisibility(View.GONE);
        findViewById(R.id.linear_unit_price).setVisibility(View.GONE);

        String floor = house.floor + "/" + house.total_floor + "层";
        if (("0".equals(house.floor)) && ("0".equals(house.total_floor))) {
            floor = "暂无";
        }

        // For a sale, the floor row is relabelled to show unit price and the direction row to show
        // the floor. For a rent, the extra garden row shows the daily rent and the floor row keeps
        // the floor.
        if (1 == house.tradetype) {
            ((TextView) findViewById(R.id.tv_floor_name)).setText("单价:");
            setTextWithUnit(R.id.tv_floor, house.unitprice, "元/平");
            ((TextView) findViewById(R.id.tv_direct_name)).setText("楼层:");
            setTextOrDefault(R.id.tv_direct, floor);
        } else { // 租房
            findViewById(R.id.linear_garden).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_garden_name)).setText("日租金:");
            setTextOrDefault(R.id.tv_garden, house.dayprice);
            setTextOrDefault(R.id.tv_floor, floor);
        }

        ((TextView) findViewById(R.id.tv_deliverage_name)).setText("物业费:");
        // The property fee replaces the delivery-age value in the same row.
        setTextOrDefault(R.id.tv_deliverage, house.house_fee);

        moreHouseLayout.setVisibility(View.GONE);
        moreHouseLine.setVisibility(View.GONE);

        // The tab pager is shortened to 112dp for shop and office listings.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.height = DensityUtils.dip2px(this, 112);
        pager.setLayoutParams(params);
    }

    /**
     * 填充房源条目
     */
    @SuppressWarnings("ResourceType")
    public void fillHouseItem(final View view, final HouseBean bean) {
        // Fills one inflated nearby row from a bean, and the whole row opens that listing through
        // HouseClickListener.
        view.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ImageLoader2.getInstance(this).displayImage(bean.picurl, imageView);

        ((TextView) view.findViewById(R.id.name)).setText(bean.communityname);
        ((TextView) view.findViewById(R.id.address)).setText(bean.district + "-" + bean.block);
        ((TextView) view.findViewById(R.id.huxing)).setText(bean.roomtypemiddle + " " + bean.buildingarea + "平");
        ((TextView) view.findViewById(R.id.price)).setText(bean.price);
        ((TextView) view.findViewById(R.id.price_unit)).setText(bean.priceunit);

        // In manage mode every row gets the single tag "个人发布房源". Otherwise the activity's
        // tradeType picks the bean's own tags (1) or the rent type (2), where "0" is shown as
        // "合租".
        if (isManageMode) {
            LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags);
            tagsLayout.removeAllViews();

            List<String> tags = new ArrayList<>();
            tags.add("个人发布房源");
            addTagViews(tags, tagsLayout);
        } else if (tradeType == 1) { // 二手房
            LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags);
            tagsLayout.removeAllViews();
            addTagViews(bean.tagnames, tagsLayout);

        } else if (tradeType == 2) { // 租房
            TextView renttype = (TextView) view.findViewById(R.id.renttype);
            renttype.setVisibility(View.VISIBLE);
            if ("0".equals(bean.renttype)) {
                renttype.setText("合租");
            } else {
                renttype.setText(bean.renttype);
            }
        }

        // 是否真实
        if (1 == bean.is_rec) {
            // A real listing shows the badge and company name, falling back to "独立经纪人"; otherwise
            // both views are hidden.
            view.findViewById(R.id.real).setVisibility(View.VISIBLE);
            TextView company = (TextView) view.findViewById(R.id.company);
            company.setVisibility(View.VISIBLE);
            if (DensityUtils.StringUtils.isNotEmpty(bean.companyname)) {
                company.setText(bean.companyname);
            } else {
                company.setText("独立经纪人");
            }
        } else {
            view.findViewById(R.id.real).setVisibility(View.GONE);
            view.findViewById(R.id.company).setVisibility(View.GONE);
        }
        // 是否加急
        if (0 != bean.is_js) {
            // A non-zero is_js shows the urgent badge, and rent listings swap in the rent-specific
            // drawable.
            ImageView js = (ImageView) view.findViewById(R.id.jishou);
            js.setVisibility(View.VISIBLE);
            if (tradeType == 2) {
                js.setBackgroundResource(R.drawable.jizu);
            }
        } else {
            view.findViewById(R.id.jishou).setVisibility(View.GONE);
        }

        if (0 != bean.is_new) {
            view.findViewById(R.id.xintui).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.xintui).setVisibility(View.GONE);
        }
        TextView phone = (TextView) view.findViewById(R.id.phone);
        // The phone cell shows the agent's name, and tapping it passes the agent's number to
        // PhoneClickListener; with no agent info the cell keeps its layout text and gets no
        // listener.
        if (null != bean.agentinfo) {
            String phoneNum = bean.agentinfo.phone;
            phone.setText(bean.agentinfo.username);
            phone.setOnClickListener(new PhoneClickListener(this, phoneNum));
        }
        view.setOnClickListener(new HouseClickListener(this, bean));
    }

    /**
     * 为房源信息添加标签
     */
    public void addTagViews(List<String> tagList, LinearLayout tagsView) {
        // Null or empty lists leave the container untouched. Otherwise every child except the
        // first is removed before new tags are added, so a container with 4 children keeps only
        // its first, and refilling does not stack tags.
        if ((null != tagList) && (tagList.size() > 0)) {
            if (tagsView.getChildCount() > 1) {
                tagsView.removeViews(1, tagsView.getChildCount() - 1);
            }
            tagsView.setVisibility(View.VISIBLE);

            // At most three tags are drawn: a list of 5 shows its first 3.
            int count = tagList.size() < 3 ? tagList.size() : 3;
            for (int i = 0; i < count; ++i) { // 最多展示三个标签
                String tagName = tagList.get(i);
                TextView tagView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the indicator dots, the tag margin and padding are converted from dp.
                params.leftMargin = DensityUtils.dip2px(this, 5);
                tagView.setLayoutParams(params);
                tagView.setPadding(DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 1));
                tagView.setText(tagName);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                // Both colours default to "#ddb7e9" when the tag name is not found in tagNames.
                String textColor = "#ddb7e9";
                String borderColor = "#ddb7e9";
                for (int j = 0, tagCount = tagNames.length; j < tagCount; ++j) {
                    String colorTag = tagNames[j];
                    if (tagName.equals(colorTag)) {
                        textColor = tagTextColors[j];
                        borderColor = tagBorderColors[j];
                        break;
                    }
                }
                // Color.parseColor throws IllegalArgumentException on a malformed string, so every
                // entry in the colour arrays must be a valid colour.
                tagView.setTextColor(Color.parseColor(textColor));
                tagView.setBackgroundDrawable(createTagBackground(borderColor));
                tagsView.addView(tagView);
            }
        }
    }

    /**
     * 获取房源详情
     */
    private void requestDetail() {
        // Builds the detail query. The token is sent only when logged in, housetype=1 only in
        // manage mode, and preview=1 only when opened from management. The URL is built for the
        // listing's city, not the app city.
        RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        params.put("citycode", cityCode);
        if (null != MyApplication.userInfo) {
            params.put("ctoken", MyApplication.userInfo.getToken());
        }
        if (isManageMode) {
            params.put("housetype", "1");
        }
        if ("houseManage".equals(fromSource)) {
            params.put("preview", "1"); // 预览标志
        }
        new HttpClient(this).get(ApiUrls.buildCityUrl(ApiUrls.HOUSE_DETAIL, cityCode), params, new DetailRequestCallback(this));
    }

    private void updateCollection(String type, boolean value) {
        // With no user or no token, login is started for result and the checkbox is flipped back,
        // because the tap has already toggled it. onActivityResult retries the add after a
        // successful login.
        if ((null == MyApplication.userInfo) || TextUtils.isEmpty(MyApplication.userInfo.getToken())) {
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
            titleCheckBox.setChecked(!titleCheckBox.isChecked());
            return;
        }
        // The type is one of "eadd", "zadd", "edel" or "zdel" from onClick. The listing city is
        // sent as both citycode and site, and the device id as mid.
        RequestParams params = new RequestParams();
        params.put("token", MyApplication.userInfo.getToken());
        params.put("citycode", cityCode);
        params.put("hid", houseId);
        params.put("site", cityCode);
        params.put("kind", "0");
        params.put("type", type);
        params.put("mid", MyApplication.deviceId);

        // CollectionCallback receives the type and the flag; the flag is true only for the retry
        // after login.
        new HttpClient(this).post(ApiUrls.buildUrl("appnew_user/collection"), params, new CollectionCallback(this, type, value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login under code 100 retries the favourite add with the type chosen by
        // trade type. This reads house, so the bean must be present by then.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    if (house.tradetype == 1) {
                        updateCollection("eadd", true);
                    } else {
                        updateCollection("zadd", true);
                    }
                    break;
                default:
                    break;
            }
        }
        // After the app's own handling, the result is offered to the share SSO handler.
        // getSsoHandler returns null for codes it does not own, such as the login code.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The coordinates are parsed with Double.parseDouble, which throws on non-numeric
            // text; fillHouseData only shows the map for non-empty, non-"0" values.
            case R.id.mapView:
                pendingIntent = new Intent(this, BaiduMapActivity.class);
                pendingIntent.putExtra("baidu_x", Double.parseDouble(house.communityinfo.baidu_x));
                pendingIntent.putExtra("baidu_y", Double.parseDouble(house.communityinfo.baidu_y));
                pendingIntent.putExtra("name", house.communityinfo.communityname);
                pendingIntent.putExtra("content", house.communityinfo.communityaddress);
                startActivity(pendingIntent);
                break;
            // The title back button and onBackPressed both return RESULT_OK only when
            // returnResultOnExit is set.
            case R.id.title_left:
                if (returnResultOnExit) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.title_textview:
                // Tapping the title scrolls the page back to the top.
                scrollView.smoothScrollTo(0, 0);
                break;
            // 分享
            case R.id.title_right1:
                if (null != house) {
                    if (house.tradetype == 1) {
                        shareHouse(house, "万");
                    } else {
                        shareHouse(house, "元/月");
                    }
                    shareService.openShare(HouseDetailActivity.this, false);
                }
                break;
            // 收藏与取消收藏
            case R.id.title_checkbox:
                // The checkbox has already toggled, so checked means add and unchecked means
                // delete; analytics are recorded only for adds.
                if (titleCheckBox.isChecked()) {
                    if (house.tradetype == 1) {
                        updateCollection("eadd", false);
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_collection_tap", "二手房详情收藏");
                    } else {
                        updateCollection("zadd", false);
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Zfdetail_collection_tap", "租房详情收藏");
                    }
                } else {
                    if (house.tradetype == 1) {
                        updateCollection("edel", false);
                    } else {
                        updateCollection("zdel", false);
                    }
                }
                break;
            // The agent shop opens only if the city check passes; if it fails, pendingIntent is
            // left for onSwitchSuccess. The analytics event is sent either way.
            case R.id.linear_agent:
                if (house.agentinfo != null) {
                    pendingIntent = new Intent(this, AgentShopActivity.class);
                    pendingIntent.putExtra("agentid", house.agentinfo.agentid);
                    pendingIntent.putExtra("house_type", house.tradetype);
                    if (initViews()) {
                        startActivity(pendingIntent);
                    }
                    MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_agent_tap", "二手房详情经纪人点击");
                }
                break;
            case R.id.linear_first_pay:
                // The calculator receives the price string exactly as the bean holds it.
                pendingIntent = new Intent(this, LoancalculatoActivity.class);
                pendingIntent.putExtra("totalPrice", house.price);
                startActivity(pendingIntent);
                MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_calculator_tap", "二手房详情房贷计算器");
                break;
            case R.id.layout_open:
                // The button's own text decides the state: "展开全部" expands to 200 lines and "收起"
                // collapses to 4.
                if ("展开全部".equals(openButton.getText())) {
                    descView.setMaxLines(200);
                    openButton.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    openButton.setCompoundDrawables(null, null, drawable, null);
                } else {// 收起
                    descView.setMaxLines(4);
                    openButton.setText("展开全部");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    openButton.setCompoundDrawables(null, null, drawable, null);

                    // On collapse, the scroll target is the window-Y gap between the picture pager
                    // and the divider line. Example: pager at 200 and line at 1400 scroll to 1200.
                    int[] loc1 = new int[2];
                    rollPicPager.getLocationInWindow(loc1);
                    int[] loc2 = new int[2];
                    lineView.getLocationInWindow(loc2);
                    scrollView.smoothScrollTo(0, loc2[1] - loc1[1]);
                }
                break;
            case R.id.community_detail:
                // pendingIntent is replaced even when community info is null; the activity starts
                // only with info present and the city check passed.
                pendingIntent = new Intent(this, CommunityDetailActivity.class);
                pendingIntent.putExtra("communityBean", house.communityinfo);
                if ((null != house.communityinfo) && initViews()) {
                    startActivity(pendingIntent);
                }
                break;
            case R.id.layout_more_house:
                // The more-houses list receives the bean's more_matehouse query; analytics run
                // whether or not the city check let it start.
                pendingIntent = new Intent(this, HouseListActivity.class);
                pendingIntent.putExtra("from", "house_detail");
                pendingIntent.putExtra("house_type", house.tradetype);
                pendingIntent.putExtra("q", house.more_matehouse);
                if (initViews()) {
                    startActivity(pendingIntent);
                }
                if (house.tradetype == 1) {
                    MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_similar_tap", "二手房详情周边相似");
                } else {
                    MobclickAgent.onEvent(HouseDetailActivity.this, "Zfdetail_similar_tap", "租房详情周边相似");
                }
                break;
            case R.id.linear_message:
                ImAgentBean agent = house.agentinfo;
                if (null != agent) {
                    // Example: community "X", room type "2室1厅", area "89", sale price "300" gives
                    // "和经纪人聊聊“X 2室1厅 89平 300万”这套房源吧".
                    String message = "和经纪人聊聊“" + house.communityname + " " + house.roomtypemiddle + " " + house.buildingarea + "平 "
                            + ((house.tradetype == 1) ? (house.price + "万") : (house.price + "元/月")) + "”这套房源吧";
                    RongCloudHelper.startChat(this, agent.im_id, agent.username, agent.picurl, agent.companyname, agent.agentid, agent.phone, message, house);
                    if (house.tradetype == 1) {
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_chat_tap", "二手房聊天点击");
                    } else {
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Zfdetail_chat_tap", "租房聊天点击");
                    }
                }
                break;
            case R.id.linear_call_phone:
                if (null != house.agentinfo) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The intent
                    // passes through this class's startActivity override, which adds the
                    // "className" extra.
                    pendingIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + house.agentinfo.phone));
                    startActivity(pendingIntent);
                    if (house.tradetype == 1) {
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Esfdetail_call_tap", "二手房电话点击");
                    } else {
                        MobclickAgent.onEvent(HouseDetailActivity.this, "Zfdetail_call_tap", "租房电话点击");
                    }
                    MobclickAgent.onEvent(HouseDetailActivity.this, "Call", "电话");
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void shareHouse(HouseBean bean, String tag) {

        // 分享的链接地址
        String url = bean.touchurl;

        // The launcher drawable is the default share image, replaced by the first roll picture's
        // midd_url when there is one.
        UMImage image = new UMImage(this, R.drawable.sina_launcher);

        if ((bean.rollpic != null) && (bean.rollpic.size() > 0)) {
            String middUrl = bean.rollpic.get(0).midd_url;
            image = new UMImage(this, middUrl);
        }
        String title = bean.communityname + " " + bean.roomtypemiddle;
        // When the room type is empty or "0室0厅", the title uses the area instead, for example "X
        // 50平".
        if ("0室0厅".equals(bean.roomtypemiddle) || TextUtils.isEmpty(bean.roomtypemiddle)) {
            title = bean.communityname + " " + bean.buildingarea + "平";
        }
        // 微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        String wxContent = bean.district + "-" + bean.block + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + tag + " "
                + bean.direction + " " + bean.fitment;
        // Every platform string removes "暂无" and "0室0厅". Example: "A-B 0室0厅 50平 200万 暂无 精装"
        // becomes "A-B  50平 200万  精装", with the double spaces left in place.
        wxContent = wxContent.replace("暂无", "").replace("0室0厅", "");
        weixinContent.setShareContent(wxContent);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(image);
        shareService.setShareMedia(weixinContent);

        // 朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        // The moments entry uses one short line as both title and body, without district or
        // direction.
        String str = bean.communityname + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + tag;
        circleMedia.setTitle(str.replace("暂无", "").replace("0室0厅", ""));
        circleMedia.setShareContent(str.replace("暂无", "").replace("0室0厅", ""));
        circleMedia.setShareMedia(image);
        circleMedia.setTargetUrl(url);
        shareService.setShareMedia(circleMedia);

        // 新浪
        SinaShareContent sinaContent = new SinaShareContent();
        // Sina text carries the full description and the detail URL in the body itself, because
        // the platform shows no separate title here.
        String sinaStr = bean.district + "-" + bean.block + " " + bean.communityname + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 "
                + bean.price + tag + " " + bean.direction + " " + bean.fitment + " 详情: " + url
                + " (分享自青禾二手房APP) 下载地址：http://download.housing-app.example/download/app?source=share";
        sinaStr = sinaStr.replace("暂无", "").replace("0室0厅", "");
        sinaContent.setShareContent(sinaStr);
        sinaContent.setShareMedia(image);
        sinaContent.setTargetUrl(url);
        shareService.setShareMedia(sinaContent);

        // qq
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        String qqStr = bean.district + "-" + bean.block + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + tag + " "
                + bean.direction + " " + bean.fitment;
        qqStr = qqStr.replace("暂无", "").replace("0室0厅", "");
        qqShareContent.setShareContent(qqStr);
        qqShareContent.setShareMedia(image);
        qqShareContent.setTargetUrl(url);
        shareService.setShareMedia(qqShareContent);

        // 邮件
        MailShareContent mailShareContent = new MailShareContent();
        // Mail and SMS content set only body text, with no image, title or target URL.
        String emailStr = bean.district + "-" + bean.block + " " + bean.communityname + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 "
                + bean.price + tag + " " + bean.direction + " " + bean.fitment + " 详情: " + url
                + " (分享自青禾二手房APP) 下载地址：http://download.housing-app.example/download/app?source=share";
        emailStr = emailStr.replace("暂无", "").replace("0室0厅", "");
        mailShareContent.setShareContent(emailStr);
        shareService.setShareMedia(mailShareContent);

        // 短信
        SmsShareContent smsShareContent = new SmsShareContent();
        String smsStr = bean.communityname + " " + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + tag + " " + bean.direction + " "
                + bean.fitment + " 详情: " + url + " (分享自青禾二手房APP)";
        smsStr = smsStr.replace("暂无", "").replace("0室0厅", "");
        smsShareContent.setShareContent(smsStr);
        shareService.setShareMedia(smsShareContent);

        // 设置监听器
        shareService.registerListener(shareListener);
    }

    @SuppressWarnings("deprecation")
    private void initShareConfig() {
        // Removes two platforms, orders the remaining six, and installs the Sina SSO handler that
        // onActivityResult later looks up by request code.
        ShareConfig.init(this);
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE); // 移除腾讯微博与QQ空间
        // 设置平台顺序
        shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS,
                SHARE_MEDIA.EMAIL);
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareListener = new ShareListener(this);
    }

    /**
     * 设置文本,为空或为0时显示默认值
     */
    private void setTextOrDefault(int id, String value) {
        // Null, empty and "0" all display as "暂无".
        if (TextUtils.isEmpty(value)) {
            value = "暂无";
        } else if ("0".equals(value)) {
            value = "暂无";
        }
        ((TextView) findViewById(id)).setText(value);
    }

    /**
     * Same fallback, but a real value gets the unit appended unless it already contains "暂无".
     * Example: "350" with "万" gives "350万"; "0" gives "暂无".
     */
    private void setTextWithUnit(int id, String value, String unit) {
        if (TextUtils.isEmpty(value)) {
            value = "暂无";
        } else if ("0".equals(value)) {
            value = "暂无";
        } else if (!value.contains("暂无")) {
            value += unit;
        }
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These four keys must match the ones onCreate reads back.
        outState.putInt("tradetype", tradeType);
        outState.putString("houseid", houseId);
        outState.putString("citycode", cityCode);
        outState.putString("from", fromSource);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: with returnResultOnExit set, RESULT_OK is returned before
        // finishing.
        if (returnResultOnExit) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 生成标签的圆角背景
     */
    private Drawable createTagBackground(String color) {
        // The outer radius is 3dp and the inner radius 2dp, and the inset rect leaves a 2px band
        // on each side. RoundRectShape fills only that ring, so the tag gets a coloured border
        // over a clear centre.
        int r = DensityUtils.dip2px(this, 3), i = DensityUtils.dip2px(this, 2);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};// 外圆角半径
        float[] innerR = new float[]{i, i, i, i, i, i, i, i};// 内圆角半径
        RectF rectF = new RectF(2, 2, 2, 2);
        RoundRectShape roundRectShape = new RoundRectShape(outerR, rectF, innerR);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(Color.parseColor(color));
        return shapeDrawable;
    }

    /**
     * 检查是否是当前城市
     */
    public boolean initViews() {
        // When the listing's city differs from the app city, the switch prompt is shown and false
        // is returned; the caller has already stored pendingIntent for onSwitchSuccess to start.
        if (!cityCode.equals(MyApplication.cityCode)) { // 如果跳入页面的城市与当前城市不同
            DensityUtils.promptSwitchCity(this, blockName, cityCode);
            return false;
        }
        return true;
    }

    /**
     * Two tabs whose titles depend on property type and trade type, each built from the same bean.
     * Example: sale, residential, model_room "3" gives "附近三居室出售" and "附近同价位出售".
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            String tag = roomCountWord();
            String title = "出租";
            if (house.tradetype == 1) {
                title = "出售";
            }
            if (4 == house.propertype) { // 商铺
                titles = new String[]{"附近商铺" + title, "附近同价位" + title};
            } else if (5 == house.propertype) { // 写字楼
                titles = new String[]{"附近写字楼" + title, "附近同价位" + title};
            } else {
                titles = new String[]{"附近" + tag + "居室" + title, "附近同价位" + title};
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1, the only indices in titles.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab fragment gets its position and the same bean, from which it picks its own
            // list.
            return HouseTabFragment.newInstance(position, house);
        }

        /**
         * Maps model_room "1" to "12" to a Chinese numeral; any other value gives an empty string,
         * making the title "附近居室出售".
         */
        private String roomCountWord() {
            String tag = "";
            if ("1".equals(house.model_room)) {
                tag = "一";
            } else if ("2".equals(house.model_room)) {
                tag = "二";
            } else if ("3".equals(house.model_room)) {
                tag = "三";
            } else if ("4".equals(house.model_room)) {
                tag = "四";
            } else if ("5".equals(house.model_room)) {
                tag = "五";
            } else if ("6".equals(house.model_room)) {
                tag = "六";
            } else if ("7".equals(house.model_room)) {
                tag = "七";
            } else if ("8".equals(house.model_room)) {
                tag = "八";
            } else if ("9".equals(house.model_room)) {
                tag = "九";
            } else if ("10".equals(house.model_room)) {
                tag = "十";
            } else if ("11".equals(house.model_room)) {
                tag = "十一";
            } else if ("12".equals(house.model_room)) {
                tag = "十二";
            }
            return tag;
        }
    }

    @Override
    public void onSwitchSuccess() {
        // The listing's city becomes the app-wide city, and CityChangedEvent tells other
        // subscribers about the change.
        MyApplication.cityCode = cityCode;
        MyApplication.blockName = blockName;
        EventBus.getDefault().post(new CityChangedEvent(cityCode));

        // If a navigation was waiting on the switch it now starts; otherwise a success toast is
        // shown.
        if (pendingIntent != null) {
            startActivity(pendingIntent);
        } else {
            showToast("切换成功!");
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen carries this page's "<class>-<id>" name under "className";
        // onCreate reads the same extra from its own caller for reportPageView.
        intent.putExtra("className", this.getLocalClassName() + "-" + houseId);
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, a page view is reported with whatever MyApplication.extraValue
        // holds as the previous page. extraValue is then set back to this page's name.
        reportPageView(MyApplication.extraValue, this.getLocalClassName() + "-" + houseId, "");
        MyApplication.extraValue = this.getLocalClassName() + "-" + houseId;
    }

}
