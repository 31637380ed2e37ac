/*
 * Shows the detail screen for one house listing from a HouseBean passed in the intent, and lets
 * the user collect it, share it, call or chat with its agent, and open the map, community, loan
 * calculator and related listings. onCreate takes the house id, city code and manage mode from
 * saved state, the intent and the app's current city. It then runs initViews, which binds views,
 * styles the title bar, fills the page from the bean and requests the full detail through
 * loadDetail, and then initShare. Filling sets fields such as tradeType, fxIndex and blockName,
 * and onClick reads them later. Most navigation first passes ensureCity, and each intent given to
 * startActivity is tagged with a className extra for page-view reporting.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.agent_shop.activity.AgentShopActivity;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.bean.ImAgentBean;
import cn.com.dallavik.calculator.activity.LoancalculatoActivity;
import cn.com.dallavik.house.adapter.RollPicAdapter;
import cn.com.dallavik.login.LoginActivity;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.utils.CityUtils;
import cn.com.dallavik.utils.CityUtils.CityChangeListener;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.ShareConfig;
import cn.com.dallavik.utils.event.CityChangedEvent;
import cn.com.dallavik.utils.event.MessageCountEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.LoopViewPager.LoopViewPager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHouseDetailActivity extends TitleActivity implements CityChangeListener {

    /**
     * Static, so it is shared by every instance of this screen; onCitySwitched starts it after a
     * city switch when it is non-null and shows a success toast otherwise.
     */
    public static Intent pendingIntent;
    private ImageView mapImage;
    private LinearLayout delegateAgentLayout, nearHouseLayout, tagsLayout, mapTagsLayout;
    private TextView openText, houseNameText, unitPriceText, descText,titleText,
            deliverageText, deliverageText1, msgCountText;
    private RoundImageView2 agentImage, communityCover;
    private View titleTopView, titleLeft, titleLayout, descLayout, rollPicLayout,
            houseInfoLayout, moreHouseLayout, shopInfoLayout;
    private ImageView titleRight, lineView, titleRight1;
    private NotifyingScrollView scrollView;
    private LoopViewPager viewPager;
    CheckBox collectCheckBox;
    TextView picCountText;
    private TextView shopCalculatorText, shopPriceText, shopAreaText, shopTypeText, shopUnitPriceText;
    private LayoutInflater inflater;
    /**
     * Request code for the login screen that collectHouse opens; onActivityResult matches it to
     * retry the collect request after a successful login.
     */
    private final int requestLogin = 100;
    /**
     * Created in initShare and registered with shareService on each share call; onDestroy
     * unregisters it, so initShare must run before share.
     */
    private SocializeListeners.SnsPostListener snsPostListener;
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    HouseBean houseBean;
    Context context;
    private int msgCount;
    /**
     * Index of the first gallery picture whose type is "fx", or -1 when there is none; the
     * tv_huxingtu click uses it to jump the pager or to show a toast instead.
     */
    private int fxIndex = -1;
    /**
     * blockName is looked up only when the listing's city differs from the app's current city, and
     * ensureCity and onCitySwitched pass it along with cityCode when switching.
     */
    private String houseId, cityCode, blockName;
    /**
     * 1 selects the sale layout, tags and mortgage rows; other values take the rent branches. It
     * is restored from saved state and then overwritten from the bean in fillHouseInfo.
     */
    private int tradeType;
    private String fromSource;
    private boolean isManageMode;
    boolean isAgent = false;
    /**
     * When set, both the title-bar back button and the system back key finish with RESULT_OK so
     * the caller can reload.
     */
    boolean refreshOnBack = false;
    /**
     * optionNames and optionIcons are parallel lists, so entry i of one pairs with entry i of the
     * other in the popup menu built by DensityUtils.showMenu.
     */
    private List<String> optionNames;
    private List<Integer> optionIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Saved state is read first, so on re-creation the saved id and city win over the intent;
        // fromSource is then read from the intent again regardless.
        if (savedInstanceState != null) {
            tradeType = savedInstanceState.getInt("tradetype");
            houseId = savedInstanceState.getString("houseid");
            cityCode = savedInstanceState.getString("citycode");
            fromSource = savedInstanceState.getString("from");
        }
        setContentView(R.layout.activity_new_house_detail);
        // Registration here is paired with the unregister in onDestroy; onEventMainThread only
        // receives message-count events between the two.
        EventBus.getDefault().register(this);

        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        fromSource = getIntent().getStringExtra("from");

        // Manage mode applies when the screen was opened from house management or the bean's
        // housetype is "1"; it changes the title bar, hides the collect box and description, and
        // swaps the agent section for the delegate list.
        if ("houseManage".equals(fromSource) || houseBean != null &&
                "1".equals(houseBean.housetype)) {
            isManageMode = true;
        }

        if (TextUtils.isEmpty(houseId)) {
            // Falls back to the bean's own id, or to the "houseid" extra when no bean was passed,
            // so loadDetail always has an id source.
            houseId = houseBean == null ? getIntent().getStringExtra("houseid") : houseBean.getId();
        }

        if (TextUtils.isEmpty(cityCode)) {
            cityCode = getIntent().getStringExtra("citycode");
        }
        // Without an explicit city the listing is assumed to be in the app's current city. When
        // the city differs, blockName is fetched so ensureCity can switch cities before
        // navigation.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = MyApplication.currentCityCode;
        } else if (!cityCode.equals(MyApplication.currentCityCode)) {
            blockName = CityUtils.getBlockName(this, cityCode);
        }

        // initViews must run before initShare only in the sense that neither depends on the other;
        // both must finish before any click, because onClick uses views bound here and share uses
        // the listener built in initShare.
        initViews();
        initShare();

        // The page name "<localClassName>-<houseId>" is stored globally so the next screen and
        // onRestart can report it as the referring page; the "className" extra set by
        // startActivity on the previous screen supplies the referrer here.
        MyApplication.lastPageName = getLocalClassName() + "-" + houseId;
        reportPageView(getIntent().getStringExtra("className"), getLocalClassName() + "-" + houseId, "");
    }

    private void initViews() {
        // Every findViewById below must complete before initTitleBar, fillHouseInfo and
        // loadDetail, which write into these fields.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleLayout = findViewById(R.id.layout_title);
        titleTopView = findViewById(R.id.view_title_top);
        titleLeft = findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        msgCountText = (TextView) findViewById(R.id.tv_msg_count);
        titleRight = (ImageView) findViewById(R.id.title_right);
        titleRight1 = (ImageView) findViewById(R.id.title_right1);
        collectCheckBox = (CheckBox) findViewById(R.id.title_checkbox);
        mapImage = (ImageView) findViewById(R.id.mapView);
        scrollView = (NotifyingScrollView) findViewById(R.id.scrollView);
        viewPager = (LoopViewPager) findViewById(R.id.viewPager);
        picCountText = (TextView) findViewById(R.id.tv_pic_count);

        tagsLayout = (LinearLayout) findViewById(R.id.linear_tags);
        nearHouseLayout = (LinearLayout) findViewById(R.id.linear_near_house);
        delegateAgentLayout = (LinearLayout) findViewById(R.id.linear_delegate_agent);
        mapTagsLayout = (LinearLayout) findViewById(R.id.linear_map_tags);

        lineView = (ImageView) findViewById(R.id.iv_line);
        houseNameText = (TextView) findViewById(R.id.tv_house_name);
        unitPriceText = (TextView) findViewById(R.id.tv_unit_price);
        descText = (TextView) findViewById(R.id.tv_desc);
        openText = (TextView) findViewById(R.id.tv_open);
        agentImage = (RoundImageView2) findViewById(R.id.iv_agent);
        communityCover = (RoundImageView2) findViewById(R.id.iv_community_cover);
        deliverageText = (TextView) findViewById(R.id.tv_deliverage);
        deliverageText1 = (TextView) findViewById(R.id.tv_deliverage1);

        houseInfoLayout = findViewById(R.id.layout_house_info);
        shopInfoLayout = findViewById(R.id.layout_shop_info);
        rollPicLayout = findViewById(R.id.layout_roll_pic);
        descLayout = findViewById(R.id.layout_desc);
        moreHouseLayout = findViewById(R.id.layout_more_house);

        shopCalculatorText = (TextView) findViewById(R.id.tv_shop_calculator);
        shopPriceText = (TextView) findViewById(R.id.tv_shop_price_text);
        shopUnitPriceText = (TextView) findViewById(R.id.tv_shop_unit_price_text);
        shopTypeText = (TextView) findViewById(R.id.tv_shop_type_text);
        shopAreaText = (TextView) findViewById(R.id.tv_shop_area_text);

        // Offset in dp passed to setZoomView for the title layout: 175 normally, 200 below API 19,
        // where the top spacer is also fixed to 50dp.
        int btnTitleSize = 175;

        if (Build.VERSION.SDK_INT < 19) {
            btnTitleSize = 200;

            ViewGroup.LayoutParams layoutParams = titleTopView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context, 50);
            titleTopView.setLayoutParams(layoutParams);
        }

        // The gallery layout is given a 250dp base height, together with the title layout and the
        // title offset chosen above.
        scrollView.setZoomView(rollPicLayout, DensityUtils.dip2px(context, 250), titleLayout,
                DensityUtils.dip2px(context, btnTitleSize));

        initTitleBar();
        initMessageTabs();
        fillHouseInfo();
        loadDetail();
    }

    private void initTitleBar() {
        // On API levels above 16 the collect box gets 13dp of right padding; below that it keeps
        // its layout padding.
        if (Build.VERSION.SDK_INT > 16) {
            collectCheckBox.setPadding(0, 0, DensityUtils.dip2px(context, 13), 0);
        }
        // In manage mode the collect box is hidden, the share button (title_right) is shown, and
        // the second title button shows the message icon, which onClick then maps straight to the
        // message list.
        if (isManageMode) {
            collectCheckBox.setVisibility(View.GONE);
            titleRight.setVisibility(View.VISIBLE);
            titleRight1.setImageResource(R.drawable.icon_detail_msg);
        }
    }

    private void initMessageTabs() {
        optionNames = new ArrayList<>();
        optionNames.add("消息");
        optionNames.add("分享");

        optionIcons = new ArrayList<>();
        optionIcons.add(R.drawable.icon_detail_msg);
        optionIcons.add(R.drawable.icon_detail_share);

        // The badge starts from RongCloudHelper.unreadCount and stays hidden for zero; later
        // changes arrive through onEventMainThread.
        msgCount = RongCloudHelper.unreadCount;
        if (msgCount > 0) {
            msgCountText.setText(msgCount + "");
            msgCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires this activity as the click handler for the static views onClick handles. The agent
     * avatar is left without a handler in manage mode, and each map tag gets its own listener
     * carrying its child index.
     */
    final void bindClicks() {
        findViewById(R.id.layout_open).setOnClickListener(this);
        findViewById(R.id.layout_community_detail).setOnClickListener(this);
        findViewById(R.id.community_detail).setOnClickListener(this);
        findViewById(R.id.tv_more_house).setOnClickListener(this);
        findViewById(R.id.iv_call_phone).setOnClickListener(this);
        findViewById(R.id.layout_agent_info).setOnClickListener(this);
        if (!isManageMode) {
            agentImage.setOnClickListener(this);
        }
        findViewById(R.id.linear_first_pay).setOnClickListener(this);
        findViewById(R.id.tv_huxingtu).setOnClickListener(this);
        shopCalculatorText.setOnClickListener(this);

        titleLayout.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        titleRight1.setOnClickListener(this);
        msgCountText.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        titleText.setOnClickListener(this);
        findViewById(R.id.tv_map).setOnClickListener(this);
        mapImage.setOnClickListener(this);
        for (int i = 0; i < mapTagsLayout.getChildCount(); i++) {
            mapTagsLayout.getChildAt(i).setOnClickListener(new MapTagClickListener(this, i));
        }
        // Registers this activity for city-switch callbacks, which arrive in onCitySwitched.
        CityUtils.addListener(this);
    }

    /**
     * Copies every display field of houseBean into the views and builds the dynamic sections:
     * tags, agent cards, map image and related listings. With a null bean nothing changes. The
     * order matters because fillShopInfo, called in the middle, replaces the title and house-info
     * block set earlier for commercial listings.
     */
    final void fillHouseInfo() {
        if (houseBean != null) {
            // The activity-level tradeType is taken from the bean so onClick, fillNewHouseItem and
            // fillListHouseItem use the listing's trade type rather than the saved one.
            tradeType = houseBean.tradetype;

            if (houseBean.iscollection == 1) {
                collectCheckBox.setChecked(true);
            } else {
                collectCheckBox.setChecked(false);
            }

            if (houseBean.is_trade == 1) {
                findViewById(R.id.layout_chengjiao).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_chengjiao).setVisibility(View.GONE);
            }

            // Sale listings get tags, the mortgage rows and unit price; any other trade type shows
            // the rent price block and hides the sale price block.
            if (houseBean.tradetype == 1) {
                //标签
                addTags(houseBean.tagnames, tagsLayout);
                //房贷
                if (houseBean.propertype == 1 || houseBean.propertype == 2) {
                    setPriceText(R.id.tv_first_pay, houseBean.firstpay, "万");
                    setPriceText(R.id.tv_month_pay, houseBean.monthpay, "元/月");

                    if (!isManageMode) {
                        findViewById(R.id.line_first_pay).setVisibility(View.VISIBLE);
                        findViewById(R.id.linear_first_pay).setVisibility(View.VISIBLE);
                    }
                }

                //价格
                ((TextView) findViewById(R.id.tv_price_unit))
                        .setText(houseBean.priceunit);
                setTextOrDefault(R.id.tv_price, houseBean.price);
                if (!TextUtils.isEmpty(houseBean.unitprice)) {
                    // The unit price is truncated toward zero when shown, so "35210.8" shows as
                    // "35210/平". A non-numeric value leaves the unit price hidden.
                    try {
                        unitPriceText.setText((int) Double.parseDouble(houseBean.unitprice) + "/平");
                        unitPriceText.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        // Placeholder text such as "暂无": the unit price stays hidden.
                    }
                }
            } else {
                setTextOrDefault(R.id.tv_price_rent, houseBean.price);
                ((TextView) findViewById(R.id.tv_price_unit_rent))
                        .setText(houseBean.priceunit);
                findViewById(R.id.layout_price_rent).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_price).setVisibility(View.GONE);
            }

            //房龄、户型、面积、朝向、楼层
            if (!TextUtils.isEmpty(houseBean.deliverage)) {
                if (isManageMode) {
                    deliverageText1.setText("(房龄: " + houseBean.deliverage + ")");
                } else {
                    deliverageText.setText("(房龄: " + houseBean.deliverage + ")");
                }
            }
            ((TextView) findViewById(R.id.tv_model_room))
                    .setText(houseBean.model_room);
            ((TextView) findViewById(R.id.tv_model_hall))
                    .setText(houseBean.model_hall);
            setTextOrDefault(R.id.tv_area, houseBean.buildingarea);
            setTextOrDefault(R.id.tv_direct, houseBean.direction);
            // propertype 2 shows only the total floor count with the floor unit; 4 and 5 use the
            // commercial layout through fillShopInfo; the rest show "floor/total".
            if (houseBean.propertype == 2) {
                setTitleText(houseBean.communityname + houseBean.roomtypemiddle);
                setPriceText(R.id.tv_floor, houseBean.total_floor, "层");
            } else if (houseBean.propertype == 4 || houseBean.propertype == 5) {
                fillShopInfo();
            } else {
                setTitleText(houseBean.communityname + houseBean.roomtypemiddle);
                // "floor/total" is built first, and "暂无" is used only when both parts are "0":
                // floor "5" of "18" shows "5/18", floor "0" of "18" still shows "0/18".
                // setTextOrDefault cannot catch "0/0" itself because it only tests for the exact
                // string "0".
                String floor = houseBean.floor + "/" + houseBean.total_floor;
                setTextOrDefault(R.id.tv_floor, "0".equals(houseBean.floor) &&
                        "0".equals(houseBean.total_floor) ? "暂无" : floor);
            }
            // Flagged listings show a badge and a short-name label, which falls back to the fixed
            // "独立经纪人" text when DensityUtils.StringUtils.isValid rejects short_name.
            if (houseBean.is_rec == 1) {
                findViewById(R.id.iv_real).setVisibility(View.VISIBLE);
                TextView shortNameText = (TextView) findViewById(R.id.tv_short_name);
                shortNameText.setVisibility(View.VISIBLE);
                if (DensityUtils.StringUtils.isValid(houseBean.short_name)) {
                    shortNameText.setText(houseBean.short_name);
                } else {
                    shortNameText.setText("独立经纪人");
                }
            }
            // The community name is drawn in gray brackets before the listing title, with the
            // title's surrounding whitespace removed by trim.
            houseNameText.setText(Html.fromHtml("<Font color='#7a7a7a'>【" +
                    houseBean.communityname + "】</Font>" + houseBean.housetitle.trim()));

            // 小区信息
            if (houseBean.communityinfo != null) {
                ImageLoader2.with(this).display(houseBean.communityinfo.picurl, communityCover);

                // An average price of exactly "0" shows "暂无"; any other value gets the
                // per-square-metre unit appended.
                String avgPrice = "0".equals(houseBean.communityinfo.avgprice) ? "暂无" :
                        houseBean.communityinfo.avgprice + "元/平米";
                ((TextView) findViewById(R.id.tv_avgprice))
                        .setText(Html.fromHtml("均价: <Font color='#000000'>" + avgPrice + "</Font>"));

                ((TextView) findViewById(R.id.tv_community))
                        .setText(Html.fromHtml("小区: <Font color='#000000'>"
                                + houseBean.communityinfo.communityname + "</Font>"));

                ((TextView) findViewById(R.id.tv_address))
                        .setText(Html.fromHtml("地址: <Font color='#000000'>"
                                + houseBean.communityinfo.communityaddress + "</Font>"));
            }

            setTextOrDefault(R.id.tv_fitment, houseBean.fitment);
            //经纪人信息
            ImAgentBean agent = houseBean.agentinfo;
            if (agent != null) {
                // The agent avatar uses icon_house_agent as the placeholder image.
                ImageLoader2.with(this)
                        .display(agent.picurl, agentImage, R.mipmap.icon_house_agent);
                setTextOrDefault(R.id.tv_agent_name, agent.username);
                ((TextView) findViewById(R.id.tv_agent_company))
                        .setText("(" + agent.companyname + ")");

                // The message icon only gets a click handler when isAgent is set, so otherwise
                // tapping it does nothing.
                if (isAgent) {
                    findViewById(R.id.iv_message).setOnClickListener(this);
                }
            }
            //房源描述
            if (houseBean.house_desc == null || TextUtils.isEmpty(houseBean.house_desc)
                    || isManageMode) {
                descLayout.setVisibility(View.GONE);
            } else {
                descLayout.setVisibility(View.VISIBLE);
                // Paragraph tags become line breaks, line endings and tabs are removed, and
                // doubled breaks are merged in a single pass, so three breaks in a row end as two.
                // For example "<p>A</p><p>B</p>" becomes "<br>A<br>B", and the leading break is
                // then removed to give "A<br>B".
                String desc = houseBean.house_desc.replace("<p>", "<br>").replace("</p>", "");
                desc = desc.replace("\r\n", "").replace("\t", "");
                desc = desc.replace("<br><br>", "<br>").replace("<br>&nbsp;<br>", "<br>&nbsp;");
                if (desc.startsWith("<br>")) {
                    desc = desc.replaceFirst("<br>", "");
                }
                descText.setText(Html.fromHtml(desc));
            }

            //相册
            if (houseBean.rollpic != null && houseBean.rollpic.size() > 0) {
                // With pictures, the gallery replaces the fixed top spacer and the title bar is no
                // longer forced visible.
                rollPicLayout.setVisibility(View.VISIBLE);
                titleTopView.setVisibility(View.GONE);
                scrollView.setTitleAlwaysShow(false);
                // Only the first "fx" picture is recorded; the break stops the search so later
                // ones are ignored.
                for (int j = 0; j < houseBean.rollpic.size(); j++) {
                    if ("fx".equals(houseBean.rollpic.get(j).type)) {
                        fxIndex = j;
                        break;
                    }
                }
                // The counter starts at the first of N pictures, for example "1/6".
                picCountText.setText("1/" + houseBean.rollpic.size());
                viewPager.setAdapter(new RollPicAdapter(this, houseBean.rollpic, houseBean.tradetype,
                houseBean.communityname + houseBean.roomtypemiddle, houseBean.propertype));
                viewPager.setOnPageChangeListener(new RollPicPageChangeListener(this));
            } else if (!"houseManage".equals(fromSource) &&
                    "1".equals(houseBean.housetype)) {
                rollPicLayout.setVisibility(View.GONE);
                titleTopView.setVisibility(View.VISIBLE);
                scrollView.setTitleAlwaysShow(true);
            }

            // The delegate section needs both manage mode and at least one agent; its header shows
            // the publish and check times and the agent count.
            if (isManageMode && houseBean.agentlist != null && houseBean.agentlist.size() > 0) {
                findViewById(R.id.layout_delegate).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_delegate_release)).setText(houseBean.pubtime);
                ((TextView) findViewById(R.id.tv_delegate_check)).setText(houseBean.checktime);
                ((TextView) findViewById(R.id.tv_delegate_succeed))
                        .setText(houseBean.agentlist.size() + "名");
                for (int i = 0; i < houseBean.agentlist.size(); i++) {
                    ImAgentBean item = houseBean.agentlist.get(i);
                    // A null entry becomes an empty ImAgentBean so the card can still be inflated
                    // and bound from its default fields.
                    if (item == null) {
                        item = new ImAgentBean();
                    }
                    View view = View.inflate(this, R.layout.item_delegate_agent, null);
                    ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
                    ImageLoader2.with(this).display(item.picurl, avatarImage);
                    ((TextView) view.findViewById(R.id.tv_agent_name)).setText(item.username);

                    TextView saleText = (TextView) view.findViewById(R.id.tv_sale_count);
                    // Each count label stays hidden unless its value differs from "0"; for example
                    // sale_count "3" shows "二手房3套".
                    if (!"0".equals(item.sale_count)) {
                        saleText.setText("二手房" + item.sale_count + "套");
                        saleText.setVisibility(View.VISIBLE);
                    }

                    TextView rentText = (TextView) view.findViewById(R.id.tv_rent_count);
                    if (!"0".equals(item.rent_count)) {
                        rentText.setText("租房" + item.rent_count + "套");
                        rentText.setVisibility(View.VISIBLE);
                    }

                    TextView tradeText = (TextView) view.findViewById(R.id.tv_chengjiao_count);
                    if (!"0".equals(item.trade_count)) {
                        tradeText.setText("成交" + item.trade_count + "套");
                        tradeText.setVisibility(View.VISIBLE);
                    }

                    ((TextView) view.findViewById(R.id.tv_company))
                            .setText(item.companyname + " - " + item.shopname);
                    ((TextView) view.findViewById(R.id.tv_district))
                            .setText(Html.fromHtml("服务  <Font color='#000000'>" + item.district
                                    + " - " + item.block + "</Font>"));

                    view.findViewById(R.id.layout_agent).setOnClickListener(new AgentCardClickListener(NewHouseDetailActivity.this, item));
                    // The message row is clickable only when im_status is "0" or "1", but its
                    // label and icon are set to the same dark-gray "发消息" style whatever the
                    // status.
                    if ("0".equals(item.im_status) || "1".equals(item.im_status)) {
                        view.findViewById(R.id.linear_msg).setOnClickListener(new AgentMsgClickListener(NewHouseDetailActivity.this, item));
                    }

                    TextView msgText = (TextView) view.findViewById(R.id.tv_msg);
                    msgText.setTextColor(getResources().getColor(R.color.text_gray_dark));
                    view.findViewById(R.id.iv_msg).setBackgroundResource(R.drawable.icon_agent_msg);
                    msgText.setText("发消息");

                    view.findViewById(R.id.linear_call).setOnClickListener(new AgentCallClickListener(NewHouseDetailActivity.this, item));
                    view.findViewById(R.id.linear_shop).setOnClickListener(new AgentShopClickListener(NewHouseDetailActivity.this, item));
                    delegateAgentLayout.addView(view);
                }

            } else if (isAgent) {
                findViewById(R.id.layout_delegate).setVisibility(View.GONE);
                findViewById(R.id.layout_agent_info).setVisibility(View.VISIBLE);
                findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
            }

            //房源地图
            if (houseBean.communityinfo != null && !TextUtils.isEmpty(houseBean.communityinfo.baidu_y)
                    && !TextUtils.isEmpty(houseBean.communityinfo.baidu_x)
                    && !"0".equals(houseBean.communityinfo.baidu_y) && !"0".equals(houseBean.communityinfo.baidu_x)) {

                findViewById(R.id.layout_map).setVisibility(View.VISIBLE);
                String center = houseBean.communityinfo.baidu_x + "," + houseBean.communityinfo.baidu_y;
                // The requested image keeps the aspect of a full-width 180dp slot at a width of
                // 640. For example, on a 1080px-wide screen at density 3, 180dp is 540px, so
                // height = 640 / 1080 × 540 = 320.
                int width = 640;
                int height = (int) (width / (double) getResources().getDisplayMetrics().widthPixels
                        * DensityUtils.dip2px(this, 180));
                // Requests a Baidu static map at zoom 18, centred on the community with one marker
                // at the same point.
                String path = "http://api.map.baidu.com/staticimage?center=" + center + "&width=" + width
                        + "&height=" + height + "&zoom=18&markerStyles=m&markers=" + center;
                ImageLoader2.with(this).display(path, mapImage);
            } else {
                findViewById(R.id.layout_map).setVisibility(View.GONE);
            }

            //相关推荐房源
            if (houseBean.matehouse_list != null && houseBean.matehouse_list.data != null &&
                    houseBean.matehouse_list.data.size() > 0) {
                findViewById(R.id.layout_near_house).setVisibility(View.VISIBLE);
                moreHouseLayout.setVisibility(View.VISIBLE);
                if (isManageMode) {
                    ((TextView) findViewById(R.id.tv_near_house)).setText("更多个人房源");
                }
                List<HouseBean> houseList = houseBean.matehouse_list.data;
                for (int i = 0; i < houseList.size(); i++) {
                    HouseBean temp = houseList.get(i);
                    View view;
                    if (isManageMode) {
                        view = View.inflate(this, R.layout.listitem_house, null);
                        fillListHouseItem(view, temp);
                    } else {
                        view = View.inflate(this, R.layout.item_new_house, null);
                        fillNewHouseItem(view, temp);
                    }

                    nearHouseLayout.addView(view);
                    // A divider goes between rows but not after the last one, so 3 listings add 5
                    // children.
                    if (i < houseList.size() - 1) {
                        ImageView lineView = new ImageView(this);
                        lineView.setBackgroundResource(R.drawable.line);
                        nearHouseLayout.addView(lineView);
                    }
                }
            } else {
                findViewById(R.id.layout_near_house).setVisibility(View.GONE);
                moreHouseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the house-info block for the commercial block, titled with community name and area.
     * Rentals (tradetype 2) drop the loan calculator and relabel price, unit-price and area.
     * propertype 4 shows the shop type and others show the office level under the "级别:" label.
     */
    private void fillShopInfo() {
        setTitleText(houseBean.communityname + " " + houseBean.buildingarea + "平");
        houseInfoLayout.setVisibility(View.GONE);
        shopInfoLayout.setVisibility(View.VISIBLE);
        if (houseBean.tradetype == 2) {
            shopCalculatorText.setVisibility(View.GONE);
            shopPriceText.setText("租金:");
            shopUnitPriceText.setText("日租金:");
            shopAreaText.setText("面积:");
        }
        setTextOrDefault(R.id.tv_shop_price, houseBean.price);
        setTextOrDefault(R.id.tv_shop_price_unit, houseBean.priceunit);
        // setPriceText appends the unit only to real values: "35" becomes "35元/平", while "0",
        // empty, or text already containing "暂无" show "暂无" unchanged.
        setPriceText(R.id.tv_shop_unit_price, houseBean.unitprice, "元/平");
        setPriceText(R.id.tv_shop_area, houseBean.buildingarea, "平");
        if (houseBean.propertype == 4) {
            setTextOrDefault(R.id.tv_shop_type, houseBean.shoptype);
        } else {
            setTextOrDefault(R.id.tv_shop_type, houseBean.officelevel);
            shopTypeText.setText("级别:");
        }
        setTextOrDefault(R.id.tv_shop_fitment, houseBean.fitment);
        setTextOrDefault(R.id.tv_shop_fee, houseBean.house_fee);
        // Same floor rule as the residential branch: only "0" of "0" becomes "暂无".
        String floor = houseBean.floor + "/" + houseBean.total_floor;
        setTextOrDefault(R.id.tv_shop_floor, "0".equals(houseBean.floor) &&
                "0".equals(houseBean.total_floor) ? "暂无" : floor);

        moreHouseLayout.setVisibility(View.GONE);
    }

    /**
     * 填充推荐房源数据
     */
    public void fillNewHouseItem(View view, HouseBean bean) {
        //填充图片
        ImageView mImage1 = (ImageView) view.findViewById(R.id.img);
        ImageView mImage2 = (ImageView) view.findViewById(R.id.img1);
        ImageView mImage3 = (ImageView) view.findViewById(R.id.img2);
        // Up to three pictures fill the three image slots in order; slots without a picture are
        // not cleared, so views reused elsewhere would keep their old image.
        if (bean.picshows != null) {
            if (bean.picshows.size() > 0) {
                ImageLoader2.with(this).display(bean.picshows.get(0),mImage1);
            }

            if (bean.picshows.size() > 1) {
                ImageLoader2.with(this).display(bean.picshows.get(1),mImage2);
            }

            if (bean.picshows.size() > 2) {
                ImageLoader2.with(this).display(bean.picshows.get(2),mImage3);
            }
        }

        //填充标题
        ((TextView) view.findViewById(R.id.name)).setText(bean.housetitle);
        //填充周边商圈
        ((TextView) view.findViewById(R.id.address)).setText(bean.block + " " + bean.communityname);
        //填充户型和面积
        ((TextView) view.findViewById(R.id.huxing)).setText(
                bean.roomtypemiddle + " " + bean.buildingarea + "m²");
        //填充价格
        ((TextView) view.findViewById(R.id.price))
                .setText(bean.price);
        ((TextView) view.findViewById(R.id.price_unit))
                .setText(bean.priceunit);
        //填充标签
        if (tradeType == 1) {
            LinearLayout tagsText = (LinearLayout) view.findViewById(R.id.tags);
            tagsText.removeAllViews();
            addTags(bean.tagnames, tagsText);
        } else if (tradeType == 2) {
        }
        //填充公司
        if (bean.is_rec == 1) {
            view.findViewById(R.id.real).setVisibility(View.VISIBLE);
            TextView companyText = (TextView) view.findViewById(R.id.company);
            companyText.setVisibility(View.VISIBLE);
            if (DensityUtils.StringUtils.isValid(bean.companyname)) {
                companyText.setText(bean.companyname);
            } else {
                companyText.setText("独立经纪人");
            }
        } else {
            view.findViewById(R.id.real).setVisibility(View.GONE);
            view.findViewById(R.id.company).setVisibility(View.GONE);
        }
        //填充急售
        if (bean.is_js != 0) {
            ImageView jishouImage = (ImageView) view.findViewById(R.id.jishou);
            jishouImage.setVisibility(View.VISIBLE);
            if (tradeType == 2) {
                jishouImage.setBackgroundResource(R.drawable.jizu);
            }
        } else {
            view.findViewById(R.id.jishou).setVisibility(View.GONE);
        }
        //填充新推
        if (bean.is_new != 0) {
            view.findViewById(R.id.xintui).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.xintui).setVisibility(View.GONE);
        }
        //填充电话
        TextView mPhoneTextView = (TextView) view.findViewById(R.id.phone);
        // The phone number is read from the row's agentinfo when the row is built, and it is
        // handed to the phone listener, which receives it as its value.
        final String phone = bean.agentinfo.phone;
        mPhoneTextView.setOnClickListener(new NewHousePhoneClickListener(this,phone));
        view.setOnClickListener(new NewHouseItemClickListener(this, bean));
    }

    /**
     * 填充房源列表项
     */
    public void fillListHouseItem(View view, HouseBean bean) {
        // Adds 10dp top and 5dp bottom padding because these rows are stacked directly inside the
        // related-listings container.
        view.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 5));
        ImageView pic = (ImageView) view.findViewById(R.id.img);
        ImageLoader2.with(this).display(bean.picurl,pic);
        // The live, certification and tag areas of the shared list row layout are always hidden
        // here, and only a single cover picture is shown.
        view.findViewById(R.id.live).setVisibility(View.GONE);
        view.findViewById(R.id.renzheng_layout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.house_title)).setText(bean.housetitle);
        ((TextView) view.findViewById(R.id.district)).setText(bean.block + " " + bean.communityname);
        ((TextView) view.findViewById(R.id.room_type)).setText(bean.roomtypemiddle + " " + bean.buildingarea +
                "平 " + bean.direction + " " + bean.fitment);
        ((TextView) view.findViewById(R.id.price)).setText(bean.price);
        ((TextView) view.findViewById(R.id.unit)).setText(bean.priceunit);
        ((LinearLayout) view.findViewById(R.id.tagnames)).setVisibility(View.GONE);

        if (bean.is_js != 0) {
            ImageView jishouImage = (ImageView) view.findViewById(R.id.jishou);
            jishouImage.setVisibility(View.VISIBLE);
            if (tradeType == 2) {
                jishouImage.setBackgroundResource(R.drawable.jizu);
            }
        } else {
            view.findViewById(R.id.jishou).setVisibility(View.GONE);
        }
        //填充新推
        if (bean.is_new != 0) {
            view.findViewById(R.id.xintui).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.xintui).setVisibility(View.GONE);
        }
        //填充电话
        ImageView phoneTextView = (ImageView) view.findViewById(R.id.phone);
        final String phone = bean.agentinfo.phone;
        phoneTextView.setOnClickListener(new ListPhoneClickListener(this,phone));
        view.setOnClickListener(new ListItemClickListener(this, bean));
    }

    /**
     * 添加标签
     */
    public void addTags(List<String> tags, LinearLayout tagsLayout) {
        // Clears the target first, so calling this again replaces tags instead of adding to them.
        // The parameter shadows the tagsLayout field, so whichever layout is passed in receives
        // the tags.
        tagsLayout.removeAllViews();
        for (String tag : tags) {
            DensityUtils.addTag(this, inflater, tagsLayout, tag);
        }
    }

    // 请求数据
    private void loadDetail() {
        // Always sends house id and city. The user token goes only when logged in; manage mode
        // adds housetype 1, and the house-management entry adds preview 1.
        RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        params.put("citycode", cityCode);
        if (MyApplication.userInfo != null) {
            params.put("ctoken", MyApplication.userInfo.getToken());
        }
        if (isManageMode) {
            params.put("housetype", "1");
        }
        if ("houseManage".equals(fromSource)) {
            params.put("preview", "1");
        }
        HttpClient httpClient = new HttpClient(this);
        // The request goes to the detail endpoint for the listing's own city, and
        // HouseDetailCallback receives the response.
        httpClient.get(ApiUrls.cityUrl(ApiUrls.houseDetail, cityCode), params,
                new HouseDetailCallback(this), new boolean[0]);
    }

    //收藏房源
    private void collectHouse(String type, boolean isCollection) {
        // A click has already toggled the box, so without a token the box is flipped back, and the
        // login screen's result later retries an add through onActivityResult.
        if (MyApplication.userInfo == null || TextUtils.isEmpty(MyApplication.userInfo.getToken())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestLogin);
            collectCheckBox.setChecked(!collectCheckBox.isChecked());
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", MyApplication.userInfo.getToken());
        params.put("citycode", cityCode);
        params.put("hid", houseId);
        params.put("site", cityCode);
        // The type code picks the action: "eadd"/"edel" for sale listings and "zadd"/"zdel" for
        // others. isCollection is passed on to CollectCallback, and it is true only for the retry
        // after login.
        params.put("kind", "0");
        params.put("type", type);
        params.put("mid", MyApplication.mid);
        HttpClient httpClient = new HttpClient(this);
        httpClient.post(ApiUrls.url("appnew_user/collection"),
                params, new CollectCallback(this, type, isCollection));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After a successful login the collect request is sent again as an add, because
                // the box was reset when login was required.
                case requestLogin:
                    if (houseBean.tradetype == 1) {
                        collectHouse("eadd", true);
                    } else {
                        collectHouse("zadd", true);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // The share SDK's Sina single-sign-on reports back through this activity's result, so its
        // handler for the request code, if any, receives the result.
        UMSsoHandler ssoHandler = shareService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its clicks first; then each view id below adds this screen's
        // behaviour.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mapView:
            case R.id.tv_map: //打开地图
                Intent intent = new Intent(this, BaiduMapActivity.class);
                // The coordinates are passed as doubles together with the community name and
                // address so the map screen can place and label the marker.
                intent.putExtra("baidu_x", Double.parseDouble(houseBean.communityinfo.baidu_x));
                intent.putExtra("baidu_y", Double.parseDouble(houseBean.communityinfo.baidu_y));
                intent.putExtra("name", houseBean.communityinfo.communityname);
                intent.putExtra("content", houseBean.communityinfo.communityaddress);
                startActivity(intent);
                if (houseBean.tradetype == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_map_tap", "二手房详情周边地图点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_map_tap", "租房详情周边地图点击");
                }
                break;
            case R.id.title_left:
                // Mirrors onBackPressed so both exit paths report RESULT_OK when a reload is
                // needed.
                if (refreshOnBack) {
                    setResult(RESULT_OK);
                }
                finish();

                break;
            case R.id.title_right:
                // Share content is rebuilt from the current bean before the panel opens, with "万"
                // as the sale price unit and "元/月" for others.
                if (houseBean != null) {
                    if (houseBean.tradetype == 1) {
                        share(houseBean, "万");
                    } else {
                        share(houseBean, "元/月");
                    }
                    shareService.openShare(this, false);
                }
                break;
            case R.id.title_right1:
            case R.id.tv_msg_count:
                // In manage mode the button opens the message list directly; otherwise it opens a
                // popup with the message and share options, showing the current unread count and
                // anchored to the same button.
                if (isManageMode) {
                    RongCloudHelper.openMessages(context);
                } else {
                    DensityUtils.showMenu(context, optionNames, optionIcons, msgCount, titleRight1, 9,
                            new MenuClickListener(this));
                }
                break;
            case R.id.title_checkbox: //收藏
                // The checkbox has already changed state when this runs, so checked means add and
                // unchecked means remove.
                if (collectCheckBox.isChecked()) {
                    if (houseBean.tradetype == 1) {
                        collectHouse("eadd", false);
                        MobclickAgent.onEvent(this, "Esfdetail_collection_tap", "二手房详情收藏");
                    } else {
                        collectHouse("zadd", false);
                        MobclickAgent.onEvent(this, "Zfdetail_collection_tap", "租房详情收藏");
                    }
                } else {
                    if (houseBean.tradetype == 1) {
                        collectHouse("edel", false);
                    } else {
                        collectHouse("zdel", false);
                    }
                }
                break;
            case R.id.tv_title:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_huxingtu:
                if (tradeType == 1) {
                    MobclickAgent.onEvent(context, "Esfdetail_housetype_tap", "二手房详情户型图点击");
                } else {
                    MobclickAgent.onEvent(context, "Zfdetail_housetype_tap", "租房详情户型图点击");
                }
                // -1 means fillHouseInfo found no floor-plan picture in the gallery.
                if (fxIndex == -1) {
                    showToast("暂无户型图");
                } else {
                    viewPager.setCurrentItem(fxIndex);
                }
                break;
            case R.id.iv_agent:
            if (houseBean.agentinfo != null) {
                Intent intent2 = new Intent(this, AgentShopActivity.class);
                intent2.putExtra("agentid", houseBean.agentinfo.agentid);
                intent2.putExtra("house_type", houseBean.tradetype);
                // The agent shop opens only when the listing is in the current city; otherwise
                // ensureCity starts the city switch and the intent is dropped. The analytics event
                // is sent either way.
                if (ensureCity()) {
                    startActivity(intent2);
                }
                if (houseBean.tradetype == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_agent_tap", "二手房详情经纪人点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_agent_tap", "租房详情经纪人点击");
                }
            }
            break;
            case R.id.linear_first_pay:
            case R.id.tv_shop_calculator:
                Intent intent1 = new Intent(this, LoancalculatoActivity.class);
                // The price string is passed unconverted as the calculator's total price.
                intent1.putExtra("totalPrice", houseBean.price);
                startActivity(intent1);
                MobclickAgent.onEvent(this, "Esfdetail_calculator_tap", "二手房详情房贷计算器");
                break;
            case R.id.layout_open:
            // The label text tracks the state. Expanding allows up to 200 lines; collapsing
            // returns to 4 lines and scrolls the page back.
            if ("查看完整描述".equals(openText.getText())) {
                descText.setMaxLines(200);
                openText.setText("收起");
                Drawable topDrawble = getResources().getDrawable(R.drawable.arrow_up);
                topDrawble.setBounds(0, 0, topDrawble.getMinimumWidth(), topDrawble.getMinimumHeight());
                openText.setCompoundDrawables(null, null, topDrawble, null);

                if (tradeType == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_describe_tap", "二手房详情查看完整描述点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_describe_tap", "租房详情查看完整描述点击");
                }
            } else {
                descText.setMaxLines(4);
                openText.setText("查看完整描述");
                Drawable bottomDrawble = getResources().getDrawable(R.drawable.arrow_down);
                bottomDrawble.setBounds(0, 0, bottomDrawble.getMinimumWidth(), bottomDrawble.getMinimumHeight());
                openText.setCompoundDrawables(null, null, bottomDrawble, null);

                int[] viewPagerLoc = new int[2];
                int[] lineLoc = new int[2];
                viewPager.getLocationInWindow(viewPagerLoc);
                lineView.getLocationInWindow(lineLoc);
                scrollView.smoothScrollTo(0, lineLoc[1] - viewPagerLoc[1] - DensityUtils.dip2px(context, 50));
                if (tradeType == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_describe_fold_tap", "二手房详情收起完整描述点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_describe_fold_tap", "租房详情收起完整描述点击");
                }
            }
            break;
            case R.id.community_detail:
            case R.id.layout_community_detail:
                // The intent is built even when there is no community info, but it only starts
                // when the info exists and the city matches.
                Intent communityIntent = new Intent(this, CommunityDetailActivity.class);
                communityIntent.putExtra("communityBean", houseBean.communityinfo);
                if (houseBean.communityinfo != null && ensureCity()) {
                    startActivity(communityIntent);
                }
                if (tradeType == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_xqdetail_tap", "二手房详情小区信息点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_xqdetail_tap", "租房详情小区信息点击");
                }
                break;
            case R.id.tv_more_house:
                Intent moreIntent;
                // Commercial property types 4 and 5 open the commercial list, and the rest open
                // the house list. The query in more_matehouse and the trade type go with the
                // intent.
                if (houseBean.propertype == 4 || houseBean
                                .propertype == 5) {
                        moreIntent = new Intent(this, BusinessEstateActivity.class);
                    } else {
                        moreIntent = new Intent(this, HouseListActivity.class);
                    }
                moreIntent.putExtra("from", "house_detail");
                moreIntent.putExtra("house_type", houseBean.tradetype);
                moreIntent.putExtra("q", houseBean.more_matehouse);
                if (ensureCity()) {
                    startActivity(moreIntent);
                }
                if (houseBean.tradetype == 1) {
                    MobclickAgent.onEvent(this, "Esfdetail_more_tap", "二手房详情更多房源点击");
                } else {
                    MobclickAgent.onEvent(this, "Zfdetail_more_tap", "租房详情周边相似");
                }
                break;
            case R.id.iv_call_phone:
            if (houseBean.agentinfo != null) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. A separate generic "Call" event is logged after the type-specific one.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + houseBean.agentinfo.phone));
                startActivity(phoneIntent);
                if (houseBean.propertype == 4 || houseBean.propertype == 5) {
                    MobclickAgent.onEvent(this, "Sydcdetail_phone_tap", "商业地产详情页电话点击");
                } else {
                    if (houseBean.tradetype == 1) {
                        MobclickAgent.onEvent(this, "Esfdetail_call_tap", "二手房电话点击");
                    } else {
                        MobclickAgent.onEvent(this, "Zfdetail_call_tap", "租房电话点击");
                    }
                }
                MobclickAgent.onEvent(this, "Call", "电话");
            }
            break;
            case R.id.iv_message:
                ImAgentBean agent = houseBean.agentinfo;
                if (agent != null) {
                    // The chat opener text uses "万" for sale and "元/月" for other trade types.
                    String text = "和经纪人聊聊“" + houseBean.communityname + " " + houseBean
                            .roomtypemiddle + " "
                            + houseBean.buildingarea + "平 " + (houseBean.tradetype == 1 ?
                            houseBean.price + "万" : houseBean.price + "元/月") + "”这套房源吧";
                    // The chat opens with the agent's IM id, profile, contact details and the
                    // listing itself, and the prefilled text describes the listing.
                    RongCloudHelper.startChat(this, agent.im_id, agent.username, agent
                            .picurl, agent.companyname, agent.agentid, agent
                            .phone, text, houseBean);
                    if (houseBean.tradetype == 1) {
                        MobclickAgent.onEvent(this, "Esfdetail_chat_tap", "二手房详情聊天点击");
                    } else {
                        MobclickAgent.onEvent(this, "Zfdetail_chat_tap", "租房详情聊天点击");
                    }
                }
                break;
        }
    }

	@Override
	protected void onDestroy() {
        // Matches the registrations made in onCreate and share so the destroyed activity receives
        // no more events or share callbacks.
        EventBus.getDefault().unregister(this);
        shareService.unregisterListener(snsPostListener);
		super.onDestroy();
	}

    /**
     * Keeps msgCount current for the popup menu and shows or hides the badge; a count of zero or
     * below hides it.
     */
    @Subscribe
    public void onEventMainThread(MessageCountEvent messageCountEvent) {
        if (messageCountEvent != null) {
            msgCount = messageCountEvent.getCount();
            if (msgCount > 0) {
                msgCountText.setText(msgCount + "");
                msgCountText.setVisibility(View.VISIBLE);
            } else {
                msgCountText.setVisibility(View.GONE);
            }
        }
    }

    private void share(HouseBean bean, String unit) {

        // The target URL is the listing's touchurl. The default image is the app's launcher
        // drawable, replaced by the first gallery picture's medium URL when a gallery exists.
        String url = bean.touchurl;
        UMImage image = new UMImage(this, R.drawable.sina_launcher);
        if (bean.rollpic != null && bean.rollpic.size() > 0) {
            String imgUrl = bean.rollpic.get(0).midd_url;
            image = new UMImage(this, imgUrl);
        }

        String type = bean.communityname + " " + bean.roomtypemiddle;
        // When there is no real room layout, the title uses the area instead: for example "Name
        // 120平" instead of "Name 0室0厅".
        if ("0室0厅".equals(bean.roomtypemiddle) || TextUtils.isEmpty(bean.roomtypemiddle))
            type = bean.communityname + " " + bean.buildingarea + "平";
        // 微信分享的内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(type);
        String content = bean.district + "-" + bean.block + " " + bean.roomtypemiddle + " " + bean
                .buildingarea + "平 " + bean.price + unit + " " + bean.direction + " "
                + bean.fitment;
        // Each platform's text has "暂无" and "0室0厅" removed. For example, room type "0室0厅", area
        // "120" and price "300" with unit "万" give the moments text "Name  120平 300万", with a
        // double space left where the room type was.
        content = content.replace("暂无", "");
        content = content.replace("0室0厅", "");
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(image);
        shareService.setShareMedia(weixinContent);

        // 朋友圈的内容
        CircleShareContent circleMedia = new CircleShareContent();
        String content1 = bean.communityname + " " + bean.roomtypemiddle + " " + bean
                .buildingarea + "平 " + bean.price + unit;
        circleMedia.setTitle(content1.replace("暂无", "").replace("0室0厅", ""));
        circleMedia.setShareContent(content1.replace("暂无", "").replace("0室0厅", ""));
        circleMedia.setShareMedia(image);
        circleMedia.setTargetUrl(url);
        shareService.setShareMedia(circleMedia);

        // 新浪微博的内容
        SinaShareContent sinaContent = new SinaShareContent();
        String content2 = bean.district + "-" + bean.block + " " + bean.communityname + " "
                + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + unit + " "
                + bean.direction + " " + bean.fitment + " 详情: " + url + " (分享自房易二手房APP)"
                + " 下载地址：http://download.example/app?source=share";
        content2 = content2.replace("暂无", "");
        content2 = content2.replace("0室0厅", "");
        sinaContent.setShareContent(content2);
        sinaContent.setShareMedia(image);
        sinaContent.setTargetUrl(url);
        shareService.setShareMedia(sinaContent);

        //QQ 的内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(type);
        String content4 = bean.district + "-" + bean.block + " " + bean.roomtypemiddle + " " + bean
                .buildingarea + "平 " + bean.price + unit + " " + bean.direction + " "
                + bean.fitment;
        content4 = content4.replace("暂无", "");
        content4 = content4.replace("0室0厅", "");
        qqShareContent.setShareContent(content4);
        qqShareContent.setShareMedia(image);
        qqShareContent.setTargetUrl(url);
        shareService.setShareMedia(qqShareContent);

        //邮件的内容
        MailShareContent mailShareContent = new MailShareContent();
        String content5 = bean.district + "-" + bean.block + " " + bean.communityname + " "
                + bean.roomtypemiddle + " " + bean.buildingarea + "平 " + bean.price + unit + " "
                + bean.direction + " " + bean.fitment + " 详情: " + url + " (分享自房易二手房APP)"
                + " 下载地址：http://download.example/app?source=share";
        content5 = content5.replace("暂无", "");
        content5 = content5.replace("0室0厅", "");
        mailShareContent.setShareContent(content5);
        shareService.setShareMedia(mailShareContent);

        //短信的内容
        SmsShareContent smsShareContent = new SmsShareContent();
        String content6 = bean.communityname + " " + bean.roomtypemiddle + " " + bean.buildingarea
                + "平 " + bean.price + unit + " " + bean.direction + " " + bean.fitment
                + " 详情: " + url + " (分享自房易二手房APP)";
        content6 = content6.replace("暂无", "");
        content6 = content6.replace("0室0厅", "");
        smsShareContent.setShareContent(content6);
        shareService.setShareMedia(smsShareContent);
        // The listener is removed and then registered again on every call, so repeated shares keep
        // this listener instance registered, and onDestroy removes it.
        shareService.unregisterListener(snsPostListener);
        shareService.registerListener(snsPostListener);
    }

    private void initShare() {
        // Platform keys must be configured before the panel is customised below.
        ShareConfig.init(this);

        // 移除腾讯微博和QQ空间平台
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE);

        // 设置分享面板的平台显示顺序
        shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        // Must run before the first share call, since share registers this listener.
        snsPostListener = new SnsPostCallback(this);
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Shows "暂无" for null, empty or exactly "0"; any other text, including "0.0", is shown as is.
     */
    private void setTextOrDefault(int id, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "暂无";
        } else if ("0".equals(content)) {
            content = "暂无";
        }
        ((TextView) findViewById(id)).setText(content);
    }

    /**
     * Like setTextOrDefault, but real values get a unit suffix: "18" with "层" becomes "18层", and
     * text already containing "暂无" is left without a suffix.
     */
    private void setPriceText(int id, String content, String append) {
        if (TextUtils.isEmpty(content)) {
            content = "暂无";
        } else if ("0".equals(content)) {
            content = "暂无";
        } else if (!content.contains("暂无")) {
            content = content + append;
        }
        ((TextView) findViewById(id)).setText(content);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the keys onCreate reads back; the bean itself comes again from the intent on
        // re-creation.
        outState.putInt("tradetype", tradeType);
        outState.putString("houseid", houseId);
        outState.putString("citycode", cityCode);
        outState.putString("from", fromSource);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (refreshOnBack) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The inherited header's background is made fully transparent each time the screen becomes
        // visible.
        headerView.getBackground().setAlpha(0);
    }

    /**
     * Returns true when the listing's city is the app's current city. Otherwise it saves and
     * switches to the listing's city and returns false, so the caller skips its navigation;
     * onCitySwitched follows once the switch completes.
     */
    public boolean ensureCity() {
        if (!cityCode.equals(MyApplication.currentCityCode)) {
            DensityUtils.saveCity(this, blockName, cityCode);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCitySwitched() {
        // The app-wide city becomes the listing's city, and other screens are told through a
        // CityChangedEvent before any pending screen opens.
        MyApplication.currentCityCode = cityCode;
        MyApplication.currentCityName = blockName;
        EventBus.getDefault().post(new CityChangedEvent(cityCode));
        if (pendingIntent != null) {
            startActivity(pendingIntent);
        } else {
            showToast("切换成功!");
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Tags every intent started through this method with this page's name so the target can
        // report it as its referring page.
        intent.putExtra("className", getLocalClassName() + "-" + houseId);
        super.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen is reported as a new view, with the page the user came back
        // from as the referrer, and this page then becomes the last page.
        reportPageView(MyApplication.lastPageName, getLocalClassName() + "-" + houseId, "");
        MyApplication.lastPageName = getLocalClassName() + "-" + houseId;
    }
}
