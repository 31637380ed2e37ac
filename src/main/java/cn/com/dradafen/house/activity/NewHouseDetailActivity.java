/*
 * Shows the detail page of one sale or rental listing, residential or commercial. onCreate takes
 * the house id and city code from saved state, then from the intent, and falls back to the app's
 * current city. initViews binds the views, draws whatever bean came in the intent, and starts two
 * requests. The detail response rebinds the page with bindHouseInfo and wires the click handlers.
 * The similar-listing response fills the list at the bottom. Links that need the house's city go
 * through a shared pendingIntent, isSameCity and onCitySwitched, and video playback is released on
 * every pause and on destroy.
 */
package cn.com.dradafen.house.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.bean.ImAgentBean;
import cn.com.dradafen.calculator.activity.LoancalculatoActivity;
import cn.com.dradafen.house.adapter.PicPagerAdapter;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.personalcenter.activity.FeedBackActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.CityChangeCallback;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.CityUtils;
import cn.com.dradafen.utils.CityUtils.CityChangeListener;
import cn.com.dradafen.utils.DensityUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.HouseFavoriteApi;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.TagViewUtils;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.VideoPlayHelper;
import cn.com.dradafen.utils.event.CollectionChangedEvent;
import cn.com.dradafen.utils.event.MessageCountEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.NotifyingScrollView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The city interfaces deliver onCitySwitched after the user accepts the switch-city dialog.
 * RollPicCallback delivers onRollPicClick when a carousel item is tapped.
 */
public class NewHouseDetailActivity extends TitleActivity implements
		CityChangeListener,
		CityChangeCallback, PicPagerAdapter.RollPicCallback {
	private TextView titleText;
	private TextView msgCountText;
	private ImageView lineImage;
	private CheckBox collectCheckBox;
	private ImageView mapImage;
	private NotifyingScrollView scrollView;
	private LoopViewPager picViewPager;
	private PicPagerAdapter picAdapter;
	private TextView picCountText;

	private LinearLayout tagsLayout;
	private LinearLayout nearHouseLayout;
	private LinearLayout delegateAgentLayout;
	private LinearLayout mapTagsLayout;
	private TextView houseNameText;
	private TextView unitPriceText;

	private TextView descText;
	private TextView openText;
	private TextView reportText;
	private TextView checkCodeText;

	private RoundedImageView agentImage;
	private RoundedImageView communityCoverImage;
	private TextView deliverageText;
	private TextView deliverage1Text;

	// 切换房源类型（二手房/商铺）
	private View houseInfoView;
	private View shopInfoView;
	private TextView shopCalculatorText;

	// 商铺信息
	private TextView shopPriceText;
	private TextView shopUnitPriceText;
	private TextView shopTypeText;
	private TextView shopAreaText;

	/**
	 * Starts as the bean passed in the intent, which may be null. It is replaced by the parsed
	 * detail response, and every click handler reads whichever bean is current.
	 */
	private HouseBean houseBean;
	/**
	 * Copied from houseBean in bindHouseInfo and restored from saved state. It picks the analytics
	 * event names and decides whether similar-listing rows get tag views.
	 */
	private int tradeType; // 1表示二手房，2表示租房
	private String houseId; // 房源id
	/**
	 * Sent with both requests. isSameCity compares it with the app's current city before links
	 * that depend on the city are opened.
	 */
	private String cityCode;// 城市代码
	/**
	 * Set only in onCreate when cityCode differs from the current city; it becomes "" when the
	 * lookup finds no city. It is passed to the switch-city dialog.
	 */
	private String cityName;// 城市名称
	private LayoutInflater layoutInflater;

	private ListGSYVideoPlayer videoPlayer;
	private OrientationUtils orientationUtils;
	/**
	 * Taken from the tapped carousel item, with "" when it has none. It is handed to every
	 * VideoPlayHelper that releases the player.
	 */
	private String liveId;
	/**
	 * Set in onPrepared and forwarded, together with paused, to
	 * VideoPlayHelper.onConfigurationChanged.
	 */
	private boolean videoStarted;
	/**
	 * Wall-clock milliseconds when the video became ready. It is passed to the release calls in
	 * onPause and onDestroy.
	 */
	private long startTime;
	private boolean paused;

	private Context activityContext;

	/**
	 * The request code tells onActivityResult which action to resume after login: a favorite here,
	 * a report in the next field.
	 */
	private final int REQ_LOGIN = 100;
	private final int REQ_REPORT_LOGIN = 101;

	/**
	 * Becomes true just before the second bindHouseInfo. Until then the message button gets no
	 * listener and the agent bar stays as the layout set it.
	 */
	private boolean detailLoaded = false;

	/**
	 * Static, so one value is shared by every instance of this activity. A click stores its target
	 * here before calling isSameCity, and onCitySwitched starts it after a city switch.
	 */
	public static Intent pendingIntent;

	// 房源管理
	private String fromPage; // 来源页面，"houseManage"表示房源管理
	/**
	 * True when opened from house management or when the bean's housetype is "1". It hides
	 * reporting and favorites, and it switches the delegate list, the similar-list layout and the
	 * chat wording.
	 */
	private boolean isManage;
	private ImageView rightIcon;
	private ImageView rightIconSecond;
	private View titleLayout;
	private View titleTop;
	private View titleLeft;
	/**
	 * Mirrors the flag last passed to scrollView.setTitleAlwaysShow in bindHouseInfo.
	 */
	private boolean titleAlwaysShow;
	private View rollPicView;
	private View descView;
	private View moreHouseView;

	/**
	 * menuTitles and menuIcons are parallel lists. Positions 0, 1 and 2 match the cases of the
	 * popup's item listener in onClick.
	 */
	private List<String> menuTitles;
	private List<Integer> menuIcons;
	private int msgCount;

	private NetworkConnectChangedReceiver networkReceiver;

	/**
	 * Carousel index of the first item of type "fx", or -1 when there is none. In that case the
	 * floor-plan button shows a toast instead of paging.
	 */
	private int houseTypeIndex = -1;
	/**
	 * Set true by a successful delete and false by a successful add. When true, leaving through
	 * back or the title arrow returns RESULT_OK to the caller.
	 */
	private boolean favoriteChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		// Restored values fill the fields first, so the intent extras below only fill the ones
		// still empty.
		if (savedInstanceState != null) {
			tradeType = savedInstanceState.getInt("tradetype");
			houseId = savedInstanceState.getString("houseid");
			cityCode = savedInstanceState.getString("citycode");
			fromPage = savedInstanceState.getString("from");
		}
		setContentView(R.layout.activity_new_house_detail);
		EventBus.getDefault().register(this);

		houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");

		// The intent extra takes precedence over any restored "from" value.
		fromPage = getIntent().getStringExtra("from");
		// && binds tighter than ||, so either the management source or a bean with housetype "1"
		// alone enables management mode.
		if ("houseManage".equals(fromPage)
				|| houseBean != null && "1".equals(houseBean.housetype)) {
			isManage = true;
		}

		// A bean from the intent supplies the id. Only without a bean is the plain "houseid" extra
		// used.
		if (TextUtils.isEmpty(houseId)) {
			houseId = houseBean == null ? getIntent().getStringExtra("houseid")
					: houseBean.getId();
		}

		if (TextUtils.isEmpty(cityCode)) {
			cityCode = getIntent().getStringExtra("citycode");
		}
		// A missing city falls back to the app's city, and then isSameCity always passes. cityName
		// is looked up only for a foreign city, the one case where the dialog needs it.
		if (TextUtils.isEmpty(cityCode)) {// 城市代码为空，赋值为当前城市代码
			cityCode = AppState.getCityCode(MyApplication.instance);
		} else if (!cityCode.equals(AppState.getCityCode(MyApplication.instance))) {
			CityBean cityBean = CityDao.getCityByCode(this, cityCode);
			cityName = cityBean == null ? "" : cityBean.cityname;
		}

		// Must come after houseId, cityCode and isManage are settled, because initViews sends both
		// requests with them.
		initViews();

		// Records this page as the last one viewed. onRestart reads it back as the source for its
		// own page-view report.
		MyApplication.extraValue = getLocalClassName() + "-" + houseId;
		reportPageView(getIntent().getStringExtra("className"),
				getLocalClassName() + "-" + houseId, "");

		AppUtils.handleIntent(this, getIntent());
	}

	private void initViews() {
		layoutInflater = LayoutInflater.from(this);
		titleLayout = findViewById(R.id.layout_title);
		titleTop = findViewById(R.id.view_title_top);
		titleLeft = findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		msgCountText = (TextView) findViewById(R.id.tv_msg_count);
		rightIcon = (ImageView) findViewById(R.id.title_right);
		rightIconSecond = (ImageView) findViewById(R.id.title_right1);
		collectCheckBox = (CheckBox) findViewById(R.id.title_checkbox);
		mapImage = (ImageView) findViewById(R.id.mapView);
		scrollView = (NotifyingScrollView) findViewById(R.id.scrollView);
		picViewPager = (LoopViewPager) findViewById(R.id.viewPager);
		picCountText = (TextView) findViewById(R.id.tv_pic_count);
		tagsLayout = (LinearLayout) findViewById(R.id.linear_tags);
		nearHouseLayout = (LinearLayout) findViewById(R.id.linear_near_house);
		delegateAgentLayout = (LinearLayout) findViewById(R.id.linear_delegate_agent);
		mapTagsLayout = (LinearLayout) findViewById(R.id.linear_map_tags);
		lineImage = (ImageView) findViewById(R.id.iv_line);

		// 房源基本信息
		houseNameText = (TextView) findViewById(R.id.tv_house_name);
		unitPriceText = (TextView) findViewById(R.id.tv_unit_price);

		descText = (TextView) findViewById(R.id.tv_desc);
		openText = (TextView) findViewById(R.id.tv_open);
		reportText = (TextView) findViewById(R.id.tv_report);
		checkCodeText = (TextView) findViewById(R.id.tv_check_code);

		agentImage = (RoundedImageView) findViewById(R.id.iv_agent);
		communityCoverImage = (RoundedImageView) findViewById(R.id.iv_community_cover);
		deliverageText = (TextView) findViewById(R.id.tv_deliverage);
		deliverage1Text = (TextView) findViewById(R.id.tv_deliverage1);

		// 二手房/商铺信息
		houseInfoView = findViewById(R.id.layout_house_info);
		shopInfoView = findViewById(R.id.layout_shop_info);
		rollPicView = findViewById(R.id.layout_roll_pic);
		descView = findViewById(R.id.layout_desc);//描述信息
		moreHouseView = findViewById(R.id.layout_more_house);

		shopCalculatorText = (TextView) findViewById(R.id.tv_shop_calculator);

		shopPriceText = (TextView) findViewById(R.id.tv_shop_price_text);
		shopUnitPriceText = (TextView) findViewById(R.id.tv_shop_unit_price_text);
		shopTypeText = (TextView) findViewById(R.id.tv_shop_type_text);
		shopAreaText = (TextView) findViewById(R.id.tv_shop_area_text);

		// 视频
		videoPlayer = (ListGSYVideoPlayer) findViewById(R.id.detail_player);
		// Automatic rotation is turned off; orientation changes for the player go through
		// VideoPlayHelper and onBackPressed.
		orientationUtils = new OrientationUtils(this, videoPlayer);
		orientationUtils.setEnable(false);

		// The last setZoomView argument is 175dp. Below KitKat the top spacer is fixed at 50dp and
		// the value rises to 200dp.
		int ph = 175;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams lp = titleTop.getLayoutParams();
			lp.height = AppUtils2.dp2px(activityContext, 50);
			titleTop.setLayoutParams(lp);
			ph = 200;
		}

		// The picture area is registered with a 250dp height together with the title layout, so
		// the scroll view can adjust both as the page scrolls.
		scrollView.setZoomView(rollPicView, AppUtils2.dp2px(activityContext, 250), titleLayout, AppUtils2.dp2px(activityContext, ph));

		// In management mode the report entry is hidden here, and bindListeners also gives it no
		// listener.
		if (isManage) {
			// 房源管理
			reportText.setVisibility(View.GONE);
		}

		initTitleBar();

		initMenuData();

		// Draws the intent's bean at once, or does nothing when there is none. The detail request
		// then redraws with full data, and the two responses may arrive in either order.
		bindHouseInfo();

		requestHouseDetail();

		requestMatehouseList();

		// Registered for connectivity changes for the activity's lifetime and unregistered in
		// onDestroy.
		networkReceiver = new NetworkConnectChangedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}

	private void initTitleBar() {
		collectCheckBox.setPadding(0, 0, AppUtils2.dp2px(activityContext, 13), 0);

		// Management mode swaps the favorite checkbox for the share icon. The second icon then
		// opens the conversation list directly instead of the popup.
		if (isManage) {
			collectCheckBox.setVisibility(View.GONE);
			rightIcon.setVisibility(View.VISIBLE);
			rightIconSecond.setImageResource(R.drawable.icon_detail_msg);
		}
	}

	private void initMenuData() {
		menuTitles = new ArrayList<String>();
		menuTitles.add("消息");
		menuTitles.add("分享");
		menuTitles.add("意见反馈");

		menuIcons = new ArrayList<Integer>();
		menuIcons.add(R.drawable.icon_detail_msg);
		menuIcons.add(R.drawable.icon_detail_share);
		menuIcons.add(R.drawable.icon_suggest);

		// Seeds the badge from the IM manager's current unread count. Later changes arrive through
		// MessageCountEvent.
		msgCount = RongCloudManager.unreadCount;
		if (msgCount > 0) {
			msgCountText.setText(msgCount + "");
			msgCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called from the detail callbacks once a bean exists. The handlers read houseBean without
	 * null checks.
	 */
	private void bindListeners() {
		findViewById(R.id.layout_open).setOnClickListener(this);
		findViewById(R.id.layout_community_detail).setOnClickListener(this);
		findViewById(R.id.community_detail).setOnClickListener(this);
		findViewById(R.id.tv_more_house).setOnClickListener(this);
		findViewById(R.id.iv_call_phone).setOnClickListener(this);
		findViewById(R.id.layout_agent_info).setOnClickListener(this);
		// Agent avatar and report clicks are left unwired in management mode, matching the hidden
		// report entry.
		if (!isManage) {
			agentImage.setOnClickListener(this);
			reportText.setOnClickListener(this);
		}
		findViewById(R.id.linear_first_pay).setOnClickListener(this);
		findViewById(R.id.tv_huxingtu).setOnClickListener(this);
		shopCalculatorText.setOnClickListener(this);

		titleLayout.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		rightIconSecond.setOnClickListener(this);
		msgCountText.setOnClickListener(this);
		collectCheckBox.setOnClickListener(this);
		titleText.setOnClickListener(this);
		findViewById(R.id.tv_map).setOnClickListener(this);

		mapImage.setOnClickListener(this);

		// 设置周边设施菜单点击事件
		for (int i = 0; i < mapTagsLayout.getChildCount(); ++i) {
			final int index = i;
			mapTagsLayout.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activityContext,
									BaiduMapActivity.class);
							intent.putExtra("position", index);
							intent.putExtra("baidu_x",
									houseBean.communityinfo.getBaidu_x());
							intent.putExtra("baidu_y",
									houseBean.communityinfo.getBaidu_y());
							// 小区名称
							intent.putExtra("name",
									houseBean.communityinfo.getCommunityname());
							intent.putExtra("content",
									houseBean.communityinfo.getCommunityaddress());
							startActivity(intent);
							if (houseBean.tradetype == 1) {
								AnalyticsUtils.onEvent(activityContext,
										"Esfdetail_map_tap",
										"二手房详情周边地图点击");
							} else {
								AnalyticsUtils.onEvent(activityContext,
										"Zfdetail_map_tap", "租房详情周边地图点击");
							}
						}
					});
		}

		// Registers for city changes so that a switch made from isSameCity's dialog comes back
		// through onCitySwitched.
		CityUtils.registerListener(this);
	}

	/**
	 * 绑定房屋信息
	 */
	private void bindHouseInfo() {
		// Runs twice: once with the bean from the intent (detailLoaded false) and again after the
		// detail request. Every branch sets visibility both ways, and the delegate list is cleared
		// before it is filled again.
		if (houseBean == null) {
			return;
		}
		// Keeps tradeType in step with the bean so the adapters and analytics branches below agree
		// with the data.
		tradeType = houseBean.tradetype;

		// 是否收藏，1表示已收藏
		if (houseBean.iscollection == 1) {
			collectCheckBox.setChecked(true);
		} else {
			collectCheckBox.setChecked(false);
		}

		// 是否显示成交价格，值为1时显示
		if (houseBean.is_trade == 1) {
			findViewById(R.id.layout_chengjiao).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_chengjiao).setVisibility(View.GONE);
		}

		// Only tradetype 1 gets the tag row and the unit-price row. The first-payment row shows
		// only for propertype 1 or 2 outside management mode.
		if (houseBean.tradetype == 1) {
			// 二手房
			setTagViews(houseBean.tagnames, tagsLayout);

			if (houseBean.propertype == 1 || houseBean.propertype == 2) {
				setPriceText(R.id.tv_first_pay, houseBean.firstpay, "万");
				setPriceText(R.id.tv_month_pay, houseBean.monthpay, "元/月");

				if (!isManage) {
					findViewById(R.id.line_first_pay).setVisibility(View.VISIBLE);
					findViewById(R.id.linear_first_pay).setVisibility(View.VISIBLE);
				}
			}

			((TextView) findViewById(R.id.tv_price_unit)).setText(houseBean.priceunit);
			((TextView) findViewById(R.id.tv_price_type)).setText("总价");

			setTextOrDefault(R.id.tv_price, houseBean.price);
			setPriceText(R.id.tv_unit_price, houseBean.unitprice, "元/平");
			findViewById(R.id.linear_unit_price).setVisibility(View.VISIBLE);
		} else {
			// 租房
			((TextView) findViewById(R.id.tv_price_unit)).setText(houseBean.priceunit);
			((TextView) findViewById(R.id.tv_price_type)).setText("租金");

			setTextOrDefault(R.id.tv_price, houseBean.price);
			findViewById(R.id.linear_unit_price).setVisibility(View.GONE);
		}

		// 配套设施（房源信息）
		setTextOrDefault(R.id.tv_deliverage, houseBean.complete);

		((TextView) findViewById(R.id.tv_model_room)).setText(houseBean.model_room);
		((TextView) findViewById(R.id.tv_model_hall)).setText(houseBean.model_hall);
		//设置面积
		setTextOrDefault(R.id.tv_area, houseBean.buildingarea);

		setTextOrDefault(R.id.tv_direct, houseBean.direction);

		// The joined string always contains "-", so it is never empty or "0" and the 暂无
		// placeholder cannot replace it.
		setTextOrDefault(R.id.tv_indata, houseBean.expirydate_start
				+ "-" + houseBean.expirydate_end);

		setViewWithText(findViewById(R.id.linear_checkid),
				(TextView) findViewById(R.id.tv_checkid),
				houseBean.check_code);

		// For propertype 2 the floor row shows only the total floor count, for example "3" becomes
		// "约3层". The garden row is also shown.
		if (houseBean.propertype == 2) {
			setTitleText(houseBean.communityname + houseBean.roomtypemiddle);

			setPriceText(R.id.tv_floor, houseBean.total_floor, "层");

			findViewById(R.id.linear_garden).setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.tv_floor_name);
			textView.setText("地上");
			setTextOrDefault(R.id.tv_garden, houseBean.garden_area);
		} else if (houseBean.propertype == 4 || houseBean.propertype == 5) {
			// 商业地产
			bindShopInfo();
		} else {
			// 二手房/租房
			setTitleText(houseBean.communityname + houseBean.roomtypemiddle);

			// For example, floor "5" and total "18" give "5/18". A "0" or 暂无 on either side shows
			// 暂无 instead of text such as "0/18".
			String floor = houseBean.floor + "/" + houseBean.total_floor;
			setTextOrDefault(R.id.tv_floor,
					"0".equals(houseBean.floor)
							//这里再判断下楼层是不是0，0和/0会一起显示
							|| "0".equals(houseBean.total_floor)
							|| "暂无".equals(houseBean.floor)
							|| "暂无".equals(houseBean.total_floor)
							? "暂无" : floor);
		}

		// A bean marked is_rec gets the badge and a name label that falls back to 独立经纪人 when
		// short_name is empty. The rent variants of both are used when tradeType is not 1.
		if (houseBean.is_rec == 1) {// 推荐房源
			TextView nameText;
			if (tradeType == 1) {
				findViewById(R.id.iv_real).setVisibility(View.VISIBLE);
				nameText = (TextView) findViewById(R.id.tv_short_name);
			} else {
				findViewById(R.id.iv_rent_real).setVisibility(View.VISIBLE);
				nameText = (TextView) findViewById(R.id.tv_rent_short_name);
			}
			nameText.setVisibility(View.VISIBLE);
			if (DensityUtils.EmptyCheck.isNotEmpty(houseBean.short_name)) {
				nameText.setText(houseBean.short_name);
			} else {
				nameText.setText("独立经纪人");
			}
		}

		// 房源标题
		houseNameText
				.setText(Html.fromHtml("<Font color='#7a7a7a'>【"
						+ houseBean.communityname + "】</Font>"
						+ houseBean.housetitle.trim()));
		// For example, an average price of "8000" reads "约8000元/平米", and "0" reads 暂无. The presale
		// licence row is hidden when the licence is empty.
		if (houseBean.communityinfo != null) {
			// 小区封面图片
			ImageLoader2.getInstance(this).display(houseBean.communityinfo.getPicurl(),
					communityCoverImage);
			//均价可能为0
			String avg = "0".equals(houseBean.communityinfo.getAvgprice())
					? "暂无" : houseBean.communityinfo.getAvgprice() + "元/平米";
			if (TextUtils.isEmpty(houseBean.communityinfo.getLicence())) {
				findViewById(R.id.tv_sale_certificate).setVisibility(View.GONE);
			} else {
				findViewById(R.id.tv_sale_certificate).setVisibility(View.VISIBLE);
			}
			((TextView) findViewById(R.id.tv_community)).setText(Html
					.fromHtml("小区: <Font color='#000000'>"
							+ houseBean.communityinfo.getCommunityname()
							+ "</Font>(均价:约" + avg + ")"));
			((TextView) findViewById(R.id.tv_address)).setText(Html
					.fromHtml("地址: <Font color='#000000'>"
							+ houseBean.communityinfo.getCommunityaddress()
							+ "</Font>"));
			((TextView) findViewById(R.id.tv_sale_certificate)).setText(Html
					.fromHtml("预售证: <Font color='#000000'>"
							+ houseBean.communityinfo.getLicence()
							+ "</Font>"));
		}

		// 装修程度
		setTextOrDefault(R.id.tv_fitment, houseBean.fitment);

		ImAgentBean agent = houseBean.agentinfo;
		if (agent != null) {
			ImageLoader2.getInstance(this).displayWithPlaceholder(agent.picurl,
					agentImage, R.mipmap.icon_house_agent);

			setTextOrDefault(R.id.tv_agent_name, agent.username);
			((TextView) findViewById(R.id.tv_agent_company)).setText("("
					+ agent.companyname + ")");

			// The chat button is wired only on the second pass, so chatting always uses the bean
			// from the detail response.
			if (detailLoaded) {
				// 详情加载完后才可以发IM消息
				findViewById(R.id.iv_message).setOnClickListener(this);
			}
		}

		if (houseBean.house_desc != null
				&& !TextUtils.isEmpty(houseBean.house_desc)) {
			// 房源描述
			descView.setVisibility(View.VISIBLE);
			// For example, "<p>A</p><p>B</p>" becomes "<br>A<br>B" after the replacements, and
			// stripping the leading break below leaves "A<br>B".
			String desc = houseBean.house_desc.replace("<p>", "<br>")
					.replace("</p>", "").replace("\r\n", "")
					.replace("\t", "").replace("<br><br>", "<br>")
					.replace("<br>&nbsp;<br>", "<br>&nbsp;");
			//去掉描述中可能的前导空行
			if (desc.startsWith("<br>")) {
				desc = desc.replaceFirst("<br>", "");
			}
			descText.setText(Html.fromHtml(desc));

			if (!TextUtils.isEmpty(houseBean.check_code)) {
				checkCodeText.setVisibility(View.GONE);
				checkCodeText.setText("房源核检编号: " + houseBean.check_code);
			}
		} else {
			// 无描述，隐藏描述布局
			descView.setVisibility(View.GONE);
		}

		// 轮播图
		if (houseBean.rollpic != null && houseBean.rollpic.size() > 0) {
			rollPicView.setVisibility(View.VISIBLE);
			titleTop.setVisibility(View.GONE);
			scrollView.setTitleAlwaysShow(titleAlwaysShow = false);

			//查找户型图位置
			for (int i = 0; i < houseBean.rollpic.size(); ++i) {
				if ("fx".equals(houseBean.rollpic.get(i).type)) {
					houseTypeIndex = i;
					break;
				}
			}

			// A leading "live" item is left out of the count. With five items and a live first,
			// the counter starts at "0/4" and page p reads "p/4"; without one it reads "1/5", then
			// "(p+1)/5".
			if ("live".equals(houseBean.rollpic.get(0).type)) {
				// 第一项是直播，不计入图片数
				picCountText.setText("0/"
						+ (houseBean.rollpic.size() -1));
			} else {
				picCountText.setText("1/"
						+ houseBean.rollpic.size());
			}

			// Each pass builds a new adapter over the current bean's pictures and replaces the
			// previous one.
			picAdapter = new PicPagerAdapter(this, houseBean.rollpic,
					houseBean.tradetype, houseBean.communityname
					+ houseBean.roomtypemiddle, houseBean.propertype);
			picViewPager.setAdapter(picAdapter);
			picViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							if ("live".equals(houseBean.rollpic.get(0).type)) {
								//从0开始
								picCountText.setText(position + "/"
										+ (houseBean.rollpic.size() - 1));
							} else {
								picCountText.setText((position + 1) + "/"
										+ houseBean.rollpic.size());
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
		} else if (!"houseManage".equals(fromPage)
				&& "1".equals(houseBean.housetype)) {
			rollPicView.setVisibility(View.GONE);
			titleTop.setVisibility(View.VISIBLE);
			scrollView.setTitleAlwaysShow(titleAlwaysShow = true);
		}

		if (picAdapter != null) {
			// Routes carousel taps to onRollPicClick, which starts video playback.
			picAdapter.setRollPicCallback(this);
		}

		// The delegate list is built only in management mode with at least one agent. Its children
		// are removed first because this method runs twice.
		if (isManage && houseBean.agentlist != null && houseBean.agentlist.size() > 0) {
			findViewById(R.id.layout_delegate).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.tv_delegate_release)).setText(houseBean.pubtime);
			((TextView) findViewById(R.id.tv_delegate_check)).setText(houseBean.checktime);
			((TextView) findViewById(R.id.tv_delegate_succeed)).setText(houseBean.agentlist.size() + "名");
			delegateAgentLayout.removeAllViews();

			for (int i = 0; i < houseBean.agentlist.size(); ++i) {
				ImAgentBean agentBean = houseBean.agentlist.get(i);
				// A null entry becomes an empty bean, so a row is still inflated and the count
				// above stays consistent with the rows.
				if (agentBean == null) {
					//万一数据错误
					agentBean = new ImAgentBean();
				}
				final ImAgentBean bean = agentBean;
				View delegateView = View.inflate(this, R.layout.item_delegate_agent, null);
				ImageView imageView = (ImageView) delegateView.findViewById(R.id.iv_avatar);
				ImageLoader2.getInstance(this).display(bean.picurl, imageView);
				((TextView) delegateView.findViewById(R.id.tv_agent_name)).setText(bean.username);

				TextView saleText = (TextView) delegateView.findViewById(R.id.tv_sale_count);
				// Each of the three counts is shown only when it is not "0". Otherwise its view
				// keeps the layout's visibility.
				if (!"0".equals(bean.sale_count)) {
					saleText.setText("二手房" + bean.sale_count + "套");
					saleText.setVisibility(View.VISIBLE);
				}
				TextView rentText = (TextView) delegateView.findViewById(R.id.tv_rent_count);
				if (!"0".equals(bean.rent_count)) {
					rentText.setText("租房" + bean.rent_count + "套");
					rentText.setVisibility(View.VISIBLE);
				}
				TextView chengjiaoText = (TextView) delegateView.findViewById(R.id.tv_chengjiao_count);
				if (!"0".equals(bean.trade_count)) {
					chengjiaoText.setText("成交" + bean.trade_count + "套");
					chengjiaoText.setVisibility(View.VISIBLE);
				}

				((TextView) delegateView.findViewById(R.id.tv_company))
						.setText(bean.companyname + " - " + bean.shopname);
				((TextView) delegateView.findViewById(R.id.tv_district))
						.setText(Html.fromHtml("服务  <Font color='#000000'>" + bean.district + " - "
						+ bean.block + "</Font>"));
				// Opening the agent's shop goes through pendingIntent and isSameCity, so a foreign
				// city first asks to switch.
				delegateView.findViewById(R.id.layout_agent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pendingIntent = new Intent(activityContext, AgentShopActivity.class);
						pendingIntent.putExtra("agentid", bean.agentid);
						if (isSameCity()) {
							startActivity(pendingIntent);
						}
					}
				});

				// Only im_status "0" or "1" gets a working chat link. The label and icon below are
				// set the same way for every row.
				if ("0".equals(bean.im_status) || "1".equals(bean.im_status)) {
					delegateView.findViewById(R.id.linear_msg).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The agent's profile is saved with the IM manager before the
							// conversation opens, presumably so the chat screen can show it.
							RongCloudManager.saveLejuUserInfo(bean.im_id,
										bean.username, bean.picurl, bean.companyname, bean.agentid, bean.phone);
							RongCloudManager.startConversation(activityContext, bean.im_id, bean.username);
						}
					});
				}
				TextView disableText = (TextView) delegateView.findViewById(R.id.tv_msg);
				disableText.setTextColor(getResources().getColor(R.color.text_gray_dark));
				delegateView.findViewById(R.id.iv_msg).setBackgroundResource(R.drawable.icon_agent_msg);
				disableText.setText("发消息");
				delegateView.findViewById(R.id.linear_call).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only fills the dialer with the number; the user still has to
						// place the call.
						Intent intent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + bean.phone));
						startActivity(intent);
					}
				});
				delegateView.findViewById(R.id.linear_shop).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pendingIntent = new Intent(activityContext, AgentShopActivity.class);
						pendingIntent.putExtra("agentid", bean.agentid);
						if (isSameCity()) {
							startActivity(pendingIntent);
						}
					}
				});
				delegateAgentLayout.addView(delegateView);
			}
		} else if (detailLoaded) {
			findViewById(R.id.layout_delegate).setVisibility(View.GONE);

			findViewById(R.id.layout_agent_info).setVisibility(View.VISIBLE);
			findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
		}

		// 地图
		if (houseBean.communityinfo != null
				&& houseBean.communityinfo.getBaidu_y() != 0
				&& houseBean.communityinfo.getBaidu_x() != 0) {
			findViewById(R.id.layout_map).setVisibility(View.VISIBLE);

			double maxWidth = 640;
			String location = houseBean.communityinfo.getBaidu_x() + ","
					+ houseBean.communityinfo.getBaidu_y();
			//根据宽高比计算图片大小
			int picWidth = (int) maxWidth;
			// The request width is fixed at 640, and the height scales 180dp to the same ratio. On
			// a screen 1080 pixels wide where dp2px gives 540, the height is 640 / 1080 * 540 =
			// 320.
			int picHeight = (int) (maxWidth / getResources().getDisplayMetrics().widthPixels *
					AppUtils2.dp2px(this, 180));
			// markers用于在静态图上绘制标注点
			String pictureUrl = "http://api.map.baidu.com/staticimage?center="
					+ location + "&width=" + picWidth + "&height=" + picHeight
					+ "&zoom=18&markerStyles=m&markers="
					+ location;
			ImageLoader2.getInstance(this)
					.display(pictureUrl, mapImage);
		} else {
			// 没有地图信息，隐藏
			findViewById(R.id.layout_map).setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定商业地产信息
	 */
	private void bindShopInfo() {
		// Commercial listings are titled by community and area, for example "A 120平". The
		// residential block is swapped for the shop block.
		setTitleText(houseBean.communityname + " " + houseBean.buildingarea + "平");
		houseInfoView.setVisibility(View.GONE);
		shopInfoView.setVisibility(View.VISIBLE);
		// Rentals (tradetype 2) lose the loan calculator and get rent labels in place of the sale
		// labels.
		if (houseBean.tradetype == 2) {
			// 租房，隐藏贷款计算器
			shopCalculatorText.setVisibility(View.GONE);

			shopPriceText.setText("租金:");
			shopUnitPriceText.setText("日租金:");
			shopAreaText.setText("面积:");
		}

		setTextOrDefault(R.id.tv_shop_price, houseBean.price);
		setTextOrDefault(R.id.tv_shop_price_unit, houseBean.priceunit);

		setPriceText(R.id.tv_shop_unit_price, houseBean.unitprice, "元/平");
		setPriceText(R.id.tv_shop_area, houseBean.buildingarea, "平");

		// Propertype 4 shows the shop type. Every other value reaching here (5) shows the office
		// level under a 级别 label.
		if (houseBean.propertype == 4) {
			// 商铺
			setTextOrDefault(R.id.tv_shop_type, houseBean.shoptype);
		} else {
			setTextOrDefault(R.id.tv_shop_type, houseBean.officelevel);
			shopTypeText.setText("级别:");
		}

		setTextOrDefault(R.id.tv_shop_fitment, houseBean.fitment);
		setTextOrDefault(R.id.tv_shop_fee, houseBean.house_fee);

		String floor = houseBean.floor + "/" + houseBean.total_floor;
		setTextOrDefault(R.id.tv_shop_floor, "0".equals(houseBean.floor)
				//这里再判断下楼层是不是0，0和/0会一起显示
				|| "0".equals(houseBean.total_floor)
				|| "暂无".equals(houseBean.floor)
				|| "暂无".equals(houseBean.total_floor)
				? "暂无" : floor);

		// the similar houses' answer, when it came first, has shown the link (its click opens shops and offices)
		if (nearHouseLayout.getChildCount() == 0) {
			moreHouseView.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定相似二手房信息
	 */
	public void bindNearHouse(View view, final HouseBean bean) {
		// Fills one similar-listing row. Up to three pictures come from picshows in order, and
		// extra pictures are ignored.
		ImageView img = (ImageView) view.findViewById(R.id.img);
		ImageView img_1 = (ImageView) view.findViewById(R.id.img1);
		ImageView img_2 = (ImageView) view.findViewById(R.id.img2);
		ImageView liveIcon = (ImageView) view.findViewById(R.id.iv_play);
		if (bean.picshows != null) {
			if (bean.picshows.size() > 0) {
				ImageLoader2.getInstance(this).display(bean.picshows.get(0),
						img);
			}
			if (bean.picshows.size() > 1) {
				ImageLoader2.getInstance(this).display(bean.picshows.get(1),
						img_1);
			}
			if (bean.picshows.size() > 2) {
				ImageLoader2.getInstance(this).display(bean.picshows.get(2),
						img_2);
			}
		}

		// The play badge shows whenever the bean has a non-empty live value.
		liveIcon.setVisibility(TextUtils.isEmpty(bean.getLive())
				? View.GONE : View.VISIBLE);

		((TextView) view.findViewById(R.id.name)).setText(bean.housetitle);
		((TextView) view.findViewById(R.id.address)).setText(bean.block + " "
				+ bean.communityname);

		((TextView) view.findViewById(R.id.huxing)).setText(bean.roomtypemiddle
				+ " 建面" + bean.buildingarea + "m²");
		((TextView) view.findViewById(R.id.price)).setText(bean.price);
		((TextView) view.findViewById(R.id.price_unit)).setText(bean.priceunit);

		final TextView expirytText = (TextView) view
				.findViewById(R.id.tv_expirydate);
		// Tags depend on the page's tradeType, not the row bean's. Only sale pages get tag views.
		if (tradeType == 1) {
			// 二手房
			LinearLayout tags = (LinearLayout) view.findViewById(R.id.tags);
			tags.removeAllViews();//清除可能的子视图
			// 标签
			setTagViews(bean.tagnames, tags);
		} else if (tradeType == 2) {
		}

		// list_show_type 1 replaces the tag row with the validity period, shown as start-end.
		if (1 == bean.list_show_type) {
			expirytText.setVisibility(View.VISIBLE);
			view.findViewById(R.id.tags).setVisibility(View.GONE);
			expirytText.setText("有效期:" + bean.expirydate_start + "-" + bean.expirydate_end);
		} else {
			view.findViewById(R.id.tags).setVisibility(View.VISIBLE);
			expirytText.setVisibility(View.GONE);
		}

		// 标注经纪人头衔
		if (bean.is_rec == 1) {
			TextView textView;
			if (tradeType == 1) {
				// 二手房
				view.findViewById(R.id.real).setVisibility(View.VISIBLE);
				textView = (TextView) view.findViewById(R.id.company);
			} else {
				view.findViewById(R.id.rent_real).setVisibility(View.VISIBLE);
				textView = (TextView) view.findViewById(R.id.rent_company);
			}
			textView.setVisibility(View.VISIBLE);
			if (DensityUtils.EmptyCheck.isNotEmpty(bean.companyname)) {
				textView.setText(bean.companyname);
			} else {
				textView.setText("独立经纪人");
			}
		} else {
			view.findViewById(R.id.real).setVisibility(View.GONE);
			view.findViewById(R.id.company).setVisibility(View.GONE);
			view.findViewById(R.id.rent_real).setVisibility(View.GONE);
			view.findViewById(R.id.rent_company).setVisibility(View.GONE);
		}

		// 标注急售
		if (bean.is_js != 0) {
			ImageView jishouView = (ImageView) view.findViewById(R.id.jishou);
			jishouView.setVisibility(View.VISIBLE);
			if (tradeType == 2) {
				// 租房
				jishouView.setBackgroundResource(R.drawable.jizu);
			}
		} else {
			view.findViewById(R.id.jishou).setVisibility(View.GONE);
		}

		// 标注新推
		if (bean.is_new != 0) {
			view.findViewById(R.id.xintui).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.xintui).setVisibility(View.GONE);
		}

		TextView call_phone = (TextView) view.findViewById(R.id.phone);
		// The phone number is read from the row's agent when the row is bound, not when it is
		// tapped.
		final String phone = bean.agentinfo.phone;
		call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});

		// Tapping a row opens another instance of this activity with that bean. The launch goes
		// through pendingIntent and the city check.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pendingIntent = new Intent(NewHouseDetailActivity.this, NewHouseDetailActivity.class);
				pendingIntent.putExtra("houseBean", bean);
				if (isSameCity()) {
					startActivity(pendingIntent);
				}

				AnalyticsUtils.onEvent(activityContext, "Esfdetail_house_tap", "二手房详情周边相似房源点击");
			}
		});
	}

	/**
	 * Row binder for management mode, using listitem_house. It adds padding, hides the live,
	 * certification and tag parts, and shows the remaining fields as plain text.
	 */
	public void bindRelatedHouse(View view, final HouseBean bean) {
		view.setPadding(0, AppUtils2.dp2px(activityContext, 10), 0, AppUtils2.dp2px(activityContext, 5));
		ImageView img = (ImageView) view.findViewById(R.id.img);
		ImageLoader2.getInstance(this).display(bean.picurl, img);

		view.findViewById(R.id.live).setVisibility(View.GONE);
		view.findViewById(R.id.renzheng_layout).setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.house_title))
				.setText(bean.housetitle);

		((TextView) view.findViewById(R.id.district))
				.setText(bean.block + " " + bean.communityname);

		((TextView) view.findViewById(R.id.room_type))
				.setText(bean.roomtypemiddle + " " + bean.buildingarea + "平 "
						+ bean.direction + " " + bean.fitment);

		((TextView) view.findViewById(R.id.price)).setText(bean.price);
		((TextView) view.findViewById(R.id.unit)).setText(bean.priceunit);

		((LinearLayout) view.findViewById(R.id.tagnames))
				.setVisibility(View.GONE);

		// 标注急售
		if (bean.is_js != 0) {
			ImageView jishouView = (ImageView) view.findViewById(R.id.jishou);
			jishouView.setVisibility(View.VISIBLE);
			if (tradeType == 2) {
				// 租房
				jishouView.setBackgroundResource(R.drawable.jizu);
			}
		} else {
			view.findViewById(R.id.jishou).setVisibility(View.GONE);
		}

		// 标注新推
		if (bean.is_new != 0) {
			view.findViewById(R.id.xintui).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.xintui).setVisibility(View.GONE);
		}

		ImageView call_phone = (ImageView) view.findViewById(R.id.phone);
		final String phone = bean.agentinfo.phone;
		call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pendingIntent = new Intent(NewHouseDetailActivity.this,
						NewHouseDetailActivity.class);
				pendingIntent.putExtra("houseBean", bean);
				if (isSameCity()) {
					startActivity(pendingIntent);
				}
				AnalyticsUtils.onEvent(activityContext, "Esfdetail_house_tap", "二手房详情周边相似房源点击");
			}
		});
	}

	/**
	 * 类型填充
	 *
	 * @param tags
	 *            类型标签
	 * @param layout
	 *            布局
	 */
	public void setTagViews(List<String> tags, LinearLayout layout) {
		// Clears the layout first, so calling this again for the same layout replaces the labels
		// instead of appending to them.
		layout.removeAllViews();
		for (String tag : tags) {
			TagViewUtils.addLabel(this, layout, tag);
		}
	}

	/**
	 * 加载房源信息
	 */
	private void requestHouseDetail() {
		// Both requests send the same parameters: id, city, a login token when available,
		// housetype "1" in management mode, and preview "1" when opened from house management.
		RequestParams params = new RequestParams();
		params.put("houseid", houseId);
		params.put("citycode", cityCode);

		if (UserManager.getUserInfo(MyApplication.instance) != null) {
			params.put("ctoken", UserManager.getUserInfo(MyApplication.instance).getToken());
		}
		if (isManage) {
			params.put("housetype", "1");
		}
		if ("houseManage".equals(fromPage)) {
			params.put("preview", "1");
		}
		// The endpoint is built for cityCode, so a foreign listing is fetched from its own city.
		new HttpClient(this).request(ApiUrls.build(ApiUrls.HOUSE_DETAIL, cityCode),
				params, new HttpClient.HttpCallback() {

					@Override
					public void onSuccess(String json) {
						try {
							houseBean = JSON.parseObject(json,
									HouseBean.class);
							// Must be set before bindHouseInfo, which only wires the message
							// button and the agent/bottom bar once the detail has loaded;
							// bindListeners runs here or when the request fails.
							detailLoaded = true;
							bindHouseInfo();
							bindListeners();
						} catch (Exception e) {
							showToast("数据错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						// The spinner is shown only when the intent gave no bean to draw in the
						// meantime.
						if (houseBean == null) {
							showLoading();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(strMsg);
						if (houseBean != null) {
							bindListeners();
						} else {
							titleLeft.setOnClickListener(NewHouseDetailActivity.this);
						}
						// This server message finishes the activity, so a missing listing does not
						// leave an empty page.
						if ("很抱歉！房源信息不存在，您还不能访问。"
								.equals(strMsg)) {
							finish();
						}
					}

					@Override
					public void onFinish() {
						hideLoading();
					}
				});
	}

	/**
	 * 加载相似房源，更多房源
	 */
	private void requestMatehouseList() {
		RequestParams params = new RequestParams();
		params.put("houseid", houseId);
		params.put("citycode", cityCode);
		if (UserManager.getUserInfo(MyApplication.instance) != null) {
			params.put("ctoken", UserManager.getUserInfo(MyApplication.instance).getToken());
		}
		if (isManage) {
			params.put("housetype", "1");
		}
		if ("houseManage".equals(fromPage)) {
			params.put("preview", "1");
		}
		// The response is parsed as a whole HouseBean, and only its matehouse_list is used.
		new HttpClient(this).request(ApiUrls.build("appnew_house/matehouse", cityCode),
				params, new HttpClient.JsonCallback() {

					@Override
					public void onSuccess(String json) {
						try {
							HouseBean bean = JSON.parseObject(json, HouseBean.class);
							bindMatehouseList(bean.matehouse_list);
						} catch (Exception e) {
							showToast("数据错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(strMsg);
					}
				});
	}

	private void bindMatehouseList(HouseBean.Matehouse matehouse) {
		// A null or empty list hides both the similar-listing section and the "more" link.
		if (matehouse == null || matehouse.data == null || matehouse.data.size() <= 0) {
			findViewById(R.id.layout_near_house).setVisibility(View.GONE);
			moreHouseView.setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.layout_near_house).setVisibility(View.VISIBLE);
		moreHouseView.setVisibility(View.VISIBLE);
		if (isManage) {
			((TextView) findViewById(R.id.tv_near_house)).setText("更多个人房源");
		}
		List<HouseBean> list = matehouse.data;
		// Rows are separated by divider images, so n listings add 2n-1 children; three listings
		// give five. bindShopInfo relies on this child count.
		for (int i = 0; i < list.size(); ++i) {
			HouseBean bean = list.get(i);
			View view;
			// Management mode uses the related-listing layout and binder, and the heading changes
			// to 更多个人房源.
			if (isManage) {
				view = View.inflate(this, R.layout.listitem_house, null);
				bindRelatedHouse(view, bean);
			} else {
				view = View.inflate(this, R.layout.item_new_house, null);
				bindNearHouse(view, bean);
			}

			nearHouseLayout.addView(view);
			if (i < list.size() - 1) {
				ImageView image = new ImageView(this);
				image.setBackgroundResource(R.drawable.line);
				nearHouseLayout.addView(image);
			}
		}
	}

	/**
	 * 收藏/取消收藏
	 *
	 * @param action
	 *            收藏动作
	 * @param check
	 *            checkbox是否选中
	 */
	private void toggleFavorite(final String action,
			final boolean check) {
		// A logged-out user is sent to login. The checkbox, already toggled by the tap, is set
		// back, and a successful login retries through onActivityResult with action "add" and
		// check true.
		if (UserManager.getUserInfo(MyApplication.instance) == null
				|| TextUtils.isEmpty(UserManager.getUserInfo(MyApplication.instance).getToken())) {
			startActivityForResult(new Intent(this, NewLoginActivity.class),
					REQ_LOGIN);

			collectCheckBox.setChecked(!collectCheckBox.isChecked());
			return;
		}

		String type;
		// Tradetype 1 is sent as "salehouse", and every other type as "renthouse".
		if (1 == houseBean.tradetype) {
			type = "salehouse";
		} else {
			type = "renthouse";
		}

		HouseFavoriteApi.collect(this, cityCode,
				houseId, "base", type, action, new HttpClient.JsonCallback() {
					@Override
					public void onSuccess(String object) {
						// An add clears favoriteChanged and a delete sets it. check is true only
						// for the retry after login, which ticks the box itself since the tap was
						// undone.
						if ("add".equals(action)) {
							showToast("收藏成功");
							favoriteChanged = false;

							if (check) {
								collectCheckBox.setChecked(true);
							}
						} else {
							showToast("取消收藏成功");
							favoriteChanged = true;
						}

						// Other screens can refresh their favorite lists from this event.
						EventBus.getDefault().post(new CollectionChangedEvent());
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(strMsg);
						// A failed tap-driven change sets the box back to its previous state. A
						// failed retry after login leaves it unticked.
						if (!check) {
							collectCheckBox.setChecked(!collectCheckBox.isChecked());
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result resumes the pending action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_LOGIN:
				toggleFavorite("add", true);
				break;
			case REQ_REPORT_LOGIN:
				// After a report login the report page opens directly, without the city check used
				// on the other report path.
				pendingIntent = new Intent(this, HouseReportActivity.class);
				pendingIntent.putExtra("houseBean", houseBean);
				startActivity(pendingIntent);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK needs the result too, to finish callbacks from a share started on this
		// page.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title:
				scrollView.smoothScrollTo(0, 0);
				break;

		// A "1" tpl opens the organisation shop with rid and trade type. Any other value opens the
		// personal page with rid, tpl and role.
		case R.id.iv_agent:// 头像->经纪人详情
			if (houseBean.agentinfo == null)
				return;
			Intent agentIntent;
			if ("1".equals(houseBean.agentinfo.tpl)) {
				// 使用机构店铺的模板，打开机构-经纪人店铺页面
				agentIntent = new Intent(this,
						AgentShopActivity.class);
				agentIntent.putExtra("agentid", houseBean.agentinfo.rid);
				agentIntent.putExtra("house_type", houseBean.tradetype);
			} else {
				// 不使用机构店铺模板，打开个人房源页面
				agentIntent = new Intent(this, PersonalShopActivity.class);
				agentIntent.putExtra("rid", houseBean.agentinfo.rid);
				agentIntent.putExtra("tpl", houseBean.agentinfo.tpl);
				agentIntent.putExtra("role", houseBean.agentinfo.role);
			}
			pendingIntent = agentIntent;
			if (isSameCity()) {
				startActivity(agentIntent);
			}

			if (houseBean.tradetype == 1) {
				AnalyticsUtils.onEvent(this, "Esfdetail_agent_tap", "二手房详情经纪人点击");
			} else {
				AnalyticsUtils.onEvent(this, "Zfdetail_agent_tap", "租房详情经纪人点击");
			}
			break;

		case R.id.layout_community_detail:// 小区详情
		case R.id.community_detail:// 详情
			// The community intent is stored in pendingIntent even when the community info is
			// null. It is only started when the info exists and the city matches.
			Intent communityIntent = new Intent(this, CommunityDetailActivity.class);
			communityIntent.putExtra("communityBean", houseBean.communityinfo);
			pendingIntent = communityIntent;
			if (houseBean.communityinfo != null && isSameCity()) {
				startActivity(communityIntent);
			}

			if (tradeType == 1) {
				AnalyticsUtils.onEvent(this, "Esfdetail_xqdetail_tap", "二手房详情小区信息点击");
			} else {
				AnalyticsUtils.onEvent(this, "Zfdetail_xqdetail_tap", "租房详情小区信息点击");
			}

			break;

		// Commercial listings (propertype 4 or 5) log their own event. Others log by trade type,
		// and every dial also logs the generic Call event.
		case R.id.iv_call_phone:// 呼叫电话
			if (houseBean.agentinfo != null) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + houseBean.agentinfo.phone));
				startActivity(intent);

				if (houseBean.propertype == 4 || houseBean.propertype == 5) {
					AnalyticsUtils.onEvent(this, "Sydcdetail_phone_tap", "商业地产详情页电话点击");
				} else {
					if (houseBean.tradetype == 1) {
						AnalyticsUtils.onEvent(this, "Esfdetail_call_tap", "二手房电话点击");
					} else {
						AnalyticsUtils.onEvent(this, "Zfdetail_call_tap", "租房电话点击");
					}
				}

				AnalyticsUtils.onEvent(this, "Call", "电话");
			}
			break;

		case R.id.iv_message:// 发消息
			final ImAgentBean agent = houseBean.agentinfo;
			if (agent == null) {
				break;
			}

			String text;
			// For example, a sale with community A, "2室1厅", area 89 and price 300 gives "和经纪人聊聊“A
			// 2室1厅 89平 300万”这套房源吧". Management mode says 业主 instead of 经纪人.
			if (isManage) {
				text = "和" + "业主" + "聊聊“" + houseBean.communityname + " "
						+ houseBean.roomtypemiddle + " " + houseBean.buildingarea
						+ "平 "
						+ (houseBean.tradetype == 1
						? houseBean.price + "万" : houseBean.price + "元/月")
						+ "”这套房源吧";
			} else {
				text = "和" + "经纪人" + "聊聊“" + houseBean.communityname + " "
						+ houseBean.roomtypemiddle + " " + houseBean.buildingarea
						+ "平 "
						+ (houseBean.tradetype == 1
						? houseBean.price + "万" : houseBean.price + "元/月")
						+ "”这套房源吧";
			}
			RongCloudManager.saveLejuUserInfo(
						agent.im_id, agent.username, agent.picurl,
						agent.companyname, agent.agentid, agent.phone);
			RongCloudManager.startConversationWithHouse(activityContext, agent.im_id, agent.username, text, "", houseBean);

			if (houseBean.tradetype == 1) {
				AnalyticsUtils.onEvent(this, "Esfdetail_chat_tap", "二手房详情聊天点击");
			} else {
				AnalyticsUtils.onEvent(this, "Zfdetail_chat_tap", "租房详情聊天点击");
			}
			break;

		case R.id.layout_open:// 展开与收起
			// The label text holds the state. While it reads 查看完整描述, a tap expands to 200 lines;
			// otherwise it collapses to 4.
			if ("查看完整描述".equals(openText.getText())) {
				descText.setMaxLines(200);
				openText.setText("收起");
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				openText.setCompoundDrawables(null, null, drawable, null);

				if (tradeType == 1) {
					AnalyticsUtils.onEvent(this, "Esfdetail_describe_tap", "二手房详情查看完整描述点击");
				} else {
					AnalyticsUtils.onEvent(this, "Zfdetail_describe_tap", "租房详情查看完整描述点击");
				}
			} else {
				descText.setMaxLines(4);
				openText.setText("查看完整描述");
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				openText.setCompoundDrawables(null, null, drawable, null);

				// After collapsing, the page scrolls so the separator line sits 75dp below the
				// carousel top: target = separator y - pager y - 75dp, both in window coordinates.
				int[] pager = new int[2];
				int[] split = new int[2];
				picViewPager.getLocationInWindow(pager);
				lineImage.getLocationInWindow(split);
				scrollView.smoothScrollTo(0, split[1] - pager[1]
						- AppUtils2.dp2px(activityContext, 75));

				if (tradeType == 1) {
					AnalyticsUtils.onEvent(this, "Esfdetail_describe_fold_tap",
							"二手房详情收起完整描述点击");
				} else {
					AnalyticsUtils.onEvent(this, "Zfdetail_describe_fold_tap",
							"租房详情收起完整描述点击");
				}
			}
			break;

		case R.id.linear_first_pay:
		case R.id.tv_shop_calculator:
			// The calculator gets the listing price, which both the first-payment row and the shop
			// calculator button use.
			Intent intent = new Intent(this, LoancalculatoActivity.class);
			intent.putExtra("totalPrice", houseBean.price);
			startActivity(intent);

			AnalyticsUtils.onEvent(this, "Esfdetail_calculator_tap",
					"二手房详情房贷计算器");
			break;

		case R.id.mapView:
		case R.id.tv_map:
			// 查看小区在地图上的位置
			Intent intentMap = new Intent(this, BaiduMapActivity.class);
			// 经纬度
			intentMap.putExtra("baidu_x",
					houseBean.communityinfo.getBaidu_x());
			intentMap.putExtra("baidu_y",
					houseBean.communityinfo.getBaidu_y());
			// 小区名称
			intentMap.putExtra("name", houseBean.communityinfo.getCommunityname());
			intentMap.putExtra("content", houseBean.communityinfo.getCommunityaddress());
			startActivity(intentMap);

			if (houseBean.tradetype == 1) {
				AnalyticsUtils.onEvent(this, "Esfdetail_map_tap",
						"二手房详情周边地图点击");
			} else {
				AnalyticsUtils
						.onEvent(this, "Zfdetail_map_tap", "租房详情周边地图点击");
			}
			break;

		case R.id.title_checkbox:// 收藏
			// By the time onClick runs, isChecked already shows the state after the tap. Ticked
			// means add and unticked means delete.
			if (collectCheckBox.isChecked()) {
				if (houseBean.tradetype == 1) {
					AnalyticsUtils.onEvent(this, "Esfdetail_collection_tap",
							"二手房详情收藏");
				} else {
					AnalyticsUtils.onEvent(this, "Zfdetail_collection_tap",
							"租房详情收藏");
				}

				toggleFavorite("add", false);
			} else {
				toggleFavorite("delete", false);
			}
			break;
		// The title arrow reports RESULT_OK when favoriteChanged is set, as onBackPressed does.
		case R.id.title_left:// 返回
			if (favoriteChanged) {
				setResult(RESULT_OK);
			}
			finish();
			break;

		case R.id.title_right:// 分享
			if (houseBean != null) {
				if (houseBean.tradetype == 1) {
					// The price unit passed to the share text follows the trade type: 万 for sales,
					// 元/月 otherwise.
					shareHouse(houseBean, "万");
				} else {
					shareHouse(houseBean, "元/月");
				}
			}
			break;

		case R.id.tv_huxingtu:// 查看户型图
			if (tradeType == 1) {
				AnalyticsUtils.onEvent(activityContext, "Esfdetail_housetype_tap",
						"二手房详情户型图点击");
			} else {
				AnalyticsUtils.onEvent(activityContext, "Zfdetail_housetype_tap",
						"租房详情户型图点击");
			}
			// houseTypeIndex is a carousel index, so paging to it shows the floor plan directly.
			if (houseTypeIndex == -1) {
				showToast("暂无户型图");
			} else {
				// 切换到户型图
				picViewPager.setCurrentItem(houseTypeIndex);
			}
			break;

		case R.id.tv_more_house: // 更多相似房源
			Intent intentMore;
			// Commercial listings continue in the business estate list and others in the house
			// list. Both receive the trade type and the server's more_matehouse query as "q".
			if (houseBean.propertype == 4 || houseBean.propertype == 5) {
				intentMore = new Intent(this, BusinessEstateActivity.class);
			} else {
				intentMore = new Intent(this, HouseListActivity.class);
			}
			intentMore.putExtra("from", "house_detail");
			intentMore.putExtra("house_type", houseBean.tradetype);
			intentMore.putExtra("q", houseBean.more_matehouse);
			pendingIntent = intentMore;
			if (isSameCity()) {
				startActivity(intentMore);
			}

			if (houseBean.tradetype == 1) {
				AnalyticsUtils.onEvent(this, "Esfdetail_more_tap",
						"二手房详情更多房源点击");
			} else {
				AnalyticsUtils.onEvent(this, "Zfdetail_more_tap", "租房详情周边相似");
			}
			break;
		case R.id.tv_report:
			AnalyticsUtils.onEvent(this, "Report", "房源详情举报虚假点击");
			// A logged-out user logs in first with REQ_REPORT_LOGIN. A logged-in user goes through
			// pendingIntent and the city check.
			if (UserManager.getUserInfo(MyApplication.instance) == null
					|| TextUtils.isEmpty(UserManager.getUserInfo(MyApplication.instance).getToken())) {
				startActivityForResult(new Intent(this, NewLoginActivity.class),
						REQ_REPORT_LOGIN);
			} else {
				Intent reportIntent = new Intent(this, HouseReportActivity.class);
				reportIntent.putExtra("houseBean", houseBean);
				pendingIntent = reportIntent;
				if (isSameCity()) {
					startActivity(reportIntent);
				}
			}
			break;

		case R.id.tv_msg_count:
		case R.id.title_right1:
			// Management mode has no popup; the icon opens the conversation list.
			if (isManage) {
				RongCloudManager.startConversationList(activityContext);
				break;
			}
			DensityUtils.showMorePopup(activityContext, menuTitles, menuIcons,
					msgCount, rightIconSecond, 9, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Positions follow menuTitles: 0 messages, 1 share, 2 feedback.
					switch (i) {
						case 0:
							RongCloudManager.startConversationList(activityContext);
							if (houseBean.tradetype == 1) {
								AnalyticsUtils.onEvent(activityContext, "Esfdetail_message_tap", "二手房详情消息点击");
							} else {
								AnalyticsUtils.onEvent(activityContext, "Zfdetail_message_tap", "租房详情消息点击");
							}
							break;
						case 1://分享
							if (houseBean != null) {
								if (houseBean.tradetype == 1) {
									shareHouse(houseBean, "万");
								} else {
									shareHouse(houseBean, "元/月");
								}
							}
							break;
						case 2:
							//意见反馈
							if (houseBean.propertype == 4 || houseBean.propertype == 5) {
								AnalyticsUtils.onEvent(activityContext, "Sydcdetail_feedback_tap", "商业地产详情页意见反馈点击");
							} else {
								if (houseBean.tradetype == 1) {
									AnalyticsUtils.onEvent(activityContext, "Esfdetail_feedback_tap", "二手房详情页意见反馈点击");
								} else {
									AnalyticsUtils.onEvent(activityContext, "Zfdetail_feedback_tap", "租房详情页意见反馈点击");
								}
							}

							// Feedback goes to an IM chat when IM is connected and a feedback
							// target is known, and to the feedback form otherwise.
							if (RongCloudManager.connected && !TextUtils.isEmpty(RongCloudManager.feedbackTargetId)) {
								RongIM.getInstance().startConversation(activityContext, Conversation.ConversationType.PRIVATE,
										RongCloudManager.feedbackTargetId, "意见反馈");
							} else {
								startActivity(new Intent(activityContext, FeedBackActivity.class));
							}
							break;
					}
				}
			});
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations from onCreate and initViews before the player is released.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(networkReceiver);
		super.onDestroy();
		new VideoPlayHelper(this, orientationUtils, videoPlayer).setLiveId(liveId)
				.setLiveType("2").setPlayStartTime(startTime).releasePlayer();
	}

	@Subscribe
	public void onEventMainThread(MessageCountEvent messageEvent) {
		// A count of zero or less hides the badge, and any positive count shows it.
		if (messageEvent != null) {
			msgCount = messageEvent.getCount();
			if (msgCount > 0) {
				msgCountText.setText(msgCount + "");
				msgCountText.setVisibility(View.VISIBLE);
			} else {
				msgCountText.setVisibility(View.GONE);
			}
		}
	}

	public class NetworkConnectChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();
					// Only an active mobile connection triggers the helper's mobile-data check for
					// the player. Wi-Fi or no network does nothing.
					if (networkInfo != null
							&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						new VideoPlayHelper(NewHouseDetailActivity.this,
								orientationUtils, videoPlayer).checkMobileDataPlay();
					}
				}
			}
		}
	}

	/**
	 * 分享
	 */
	private void shareHouse(final HouseBean house, final String unit) {
		// The share image is the first carousel item's midd_url, or "" when there are no pictures.
		final String houseUrl = house.touchurl;
		String imageUrl = "";
		if (house.rollpic != null && house.rollpic.size() > 0) {
			imageUrl = house.rollpic.get(0).midd_url;
		}

		// For example, community A, "2室1厅", area 89, price 300 and unit 万 give "A 2室1厅 89平 300万".
		// Moments use this as both title and text.
		final String title = house.communityname + " "
				+ house.roomtypemiddle + " " + house.buildingarea
				+ "平 " + house.price + unit;

		ShareUtils.share(this, imageUrl, houseUrl,
				new ShareUtils.ShareTextProvider() {
					@Override
					public String getTitle(SHARE_MEDIA platform) {
						String shareTitle = house.communityname + " "
								+ house.roomtypemiddle;
						// A room type of "0室0厅" or empty falls back to "community area平".
						if ("0室0厅".equals(house.roomtypemiddle) || TextUtils.isEmpty(house.roomtypemiddle)) {
							shareTitle = house.communityname + " "
									+ house.buildingarea + "平";
						}
						switch (platform) {
							case WEIXIN_CIRCLE:
								shareTitle = title;
								break;
						}
						// 暂无 placeholders and "0室0厅" are removed, so missing fields leave no
						// placeholder text in the shared title.
						return shareTitle.replace("暂无", "").replace("0室0厅", "");
					}

					@Override
					public String getText(SHARE_MEDIA platform) {
						String shareText = house.communityname + " "
								+ house.roomtypemiddle + " "
								+ house.buildingarea + "平 "
								+ house.price + unit + " " + house.direction
								+ " " + house.fitment + " 详情: "
								+ houseUrl;
						switch (platform) {
							case WEIXIN:
							case QQ:
								// WeChat and QQ replace community and link with district-block.
								// SMS, Sina and email keep the default text and append a source
								// suffix, with Sina and email adding a download line.
								shareText = house.district + "-" + house.block
										+ " " + house.roomtypemiddle
										+ " " + house.buildingarea
										+ "平 " + house.price + unit + " "
										+ house.direction + " " + house.fitment;
								break;
							case WEIXIN_CIRCLE:
								shareText = title;
								break;
							case SMS:
								shareText += " (分享自优居房产APP)";
								break;
							case SINA:
							case EMAIL:
								shareText += " (分享自优居房产APP) 下载地址：http://app.download.example/download/app?source=share";
								break;
						}
						return shareText.replace("暂无", "").replace("0室0厅", "");
					}
				}, new ShareUtils.ShareListener() {
					@Override
					public void onShare(SHARE_MEDIA platform) {
						super.onShare(platform);
						if (house.tradetype == 1) {
							AnalyticsUtils.onEvent(NewHouseDetailActivity.this, "Esfdetail_share_tap", "二手房详情分享");
						} else {
							AnalyticsUtils.onEvent(NewHouseDetailActivity.this, "Zfdetail_share_tap", "租房详情分享");
						}
					}
				},
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);
	}

	@Override
	public void setTitleText(String text) {
		// Writes to this page's own title view, which also scrolls the page to the top when
		// tapped.
		titleText.setText(text);
	}

	private void setTextOrDefault(int id, String value) {
		// An empty value or "0" shows 暂无, and anything else is shown unchanged.
		if (TextUtils.isEmpty(value)) {
			value = "暂无";
		} else if ("0".equals(value)) {
			value = "暂无";
		}
		((TextView) findViewById(id)).setText(value);
	}

	private void setPriceText(int id, String value, String unit) {
		// For example, ("120", "万") shows "约120万". "0" or empty shows 暂无, and a value already
		// containing 暂无 is shown as is.
		if (TextUtils.isEmpty(value)) {
			value = "暂无";
		} else if ("0".equals(value)) {
			value = "暂无";
		//值可能已包含暂无
		} else if (!value.contains("暂无")) {
			value = "约" + value + unit;
		}
		((TextView) findViewById(id)).setText(value);
	}

	/**
	 * An empty value or "0" hides the row; any other value shows it with that text.
	 */
	private void setViewWithText(View view, TextView textView, String value) {
		if (TextUtils.isEmpty(value) || "0".equals(value)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			textView.setText(value);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These four keys are the ones onCreate reads back; the bean itself is not saved and is
		// fetched again.
		outState.putInt("tradetype", tradeType);
		outState.putString("houseid", houseId);
		outState.putString("citycode", cityCode);
		outState.putString("from", fromPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// A changed favorite ends the page at once with RESULT_OK, skipping the video exit steps
		// below.
		if (favoriteChanged) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// The player is returned to portrait first. If a full-window player was open, it closes
		// and the back press ends there.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	public boolean isSameCity() {
		boolean result = true;
		// Returns false and shows the switch-city dialog when the house's city differs from the
		// app's current city; callers store the target in pendingIntent first so onCitySwitched
		// can start it after the switch. cityCode is never null here because onCreate falls back
		// to AppState.getCityCode(MyApplication.instance).
		if (!cityCode.equals(AppState.getCityCode(MyApplication.instance))) {
			AppUtils2.showSwitchCityDialog(this, cityName,
					cityCode, null);
			result = false;
		}
		return result;
	}

	@Override
	public void onCitySwitched() {
		// pendingIntent is static and holds the last link tapped before the switch. Without one,
		// the switch is only confirmed with a toast.
		if (pendingIntent != null) {
			startActivity(pendingIntent);
		} else {
			showToast("切换成功!");
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every launch from this page, including pendingIntent, is tagged with this page and house
		// id. The next page reports it as its source, as onCreate does with its own "className".
		intent.putExtra("className", getLocalClassName() + "-" + houseId);
		super.startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back reports a view whose source is the last page recorded, then marks this page
		// as the latest.
		reportPageView(MyApplication.extraValue,
				getLocalClassName() + "-" + houseId, "");
		MyApplication.extraValue = getLocalClassName() + "-" + houseId;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is released on every pause, so playback does not continue while the page is
		// hidden. paused is reported to onConfigurationChanged.
		paused = true;
		new VideoPlayHelper(this, orientationUtils, videoPlayer).setLiveId(liveId)
				.setLiveType("2").setPlayStartTime(startTime).releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The helper gets videoStarted and paused to decide how to react to the new orientation.
		new VideoPlayHelper(this, orientationUtils, videoPlayer).onConfigurationChanged(newConfig,
				videoStarted, paused);
	}

	@Override
	public void onRollPicClick(int position) {
		// A carousel item without ulive_id gives "". The video URL is tourl, and the community
		// name is the player title.
		liveId = TextUtils.isEmpty(houseBean.rollpic.get(position).ulive_id) ? ""
				: houseBean.rollpic.get(position).ulive_id;
		new VideoPlayHelper(this, orientationUtils, videoPlayer).setLiveId(liveId).setLiveType("2")
				.playVideo(houseBean.getRollpic().get(position).tourl,
						houseBean.getCommunityname(), new VideoPlayHelper.OnPreparedListener() {
					@Override
					public void onPrepared() {
						// Marks playback as started and records the start time later passed to the
						// release calls.
						videoStarted = true;
						startTime = System.currentTimeMillis();
					}
				});
	}
}
