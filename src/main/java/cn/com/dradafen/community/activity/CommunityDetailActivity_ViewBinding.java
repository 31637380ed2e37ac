/*
 * Connects CommunityDetailActivity to its inflated layout. The constructors look up each required
 * view by resource id and store it in one of the activity's fields. For click targets they also
 * attach a debounced listener that forwards every tap to the activity's single onViewClicked(View)
 * handler. The binding keeps its own reference to every clickable view so that unbind() can detach
 * those listeners later. Binding must happen after the layout is inflated, and unbind() may run
 * only once; it clears the activity's view fields and the kept listener references.
 */
package cn.com.dradafen.community.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ChartView;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.NotifyingScrollView;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this object must hold on to it and call
 * unbind() when the activity's views should be released. Apart from the activity and the
 * click-target references it holds no state.
 */
public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor before any lookup and cleared by unbind(); a null value here is how
   * unbind() detects that it has already run.
   */
  private CommunityDetailActivity activity;

  /**
   * Each View field from here on holds one click target so unbind() can remove its listener.
   * Several targets (back, message, share, the count areas, ask and the bottom-bar items) are
   * never stored in an activity field, so these references are the only ones kept.
   */
  private View titleView;

  private View followView;

  private View layoutTitleView;

  private View addressView;

  private View moreDescView;

  private View moreCommunityHxView;

  private View moreAgentView;

  private View questionView;

  private View saleHouseLayoutView;

  private View rentHouseLayoutView;

  private View moreHouseView;

  private View moreDealView;

  private View mapView;

  private View moreCommunityView;

  private View backView;

  private View messageView;

  private View shareView;

  private View saleCountView;

  private View rentCountView;

  private View dealCountView;

  private View askView;

  private View bottomAgentView;

  private View bottomMessageView;

  private View bottomPhoneView;

  /**
   * Uses the decor view of the activity's window as the search root, so any view in the activity's
   * content can be found. The content layout must already be set, or the first required lookup
   * fails.
   */
  @UiThread
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, so lookups can be limited to a subtree. Lookups run top
   * to bottom, and the first missing id or wrong type throws. Fields assigned before that point
   * stay assigned, and their listeners stay attached.
   */
  @UiThread
  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity activity, View source) {
    // Stored for unbind() only. The listeners below capture the final constructor parameter rather
    // than reading this field, so clearing it later does not by itself stop them from reaching the
    // activity.
    this.activity = activity;

    // findRequiredViewAsType combines the lookup and the cast. ButterKnife throws an
    // IllegalStateException that quotes the description string when the id is absent or the view
    // has another class. A layout change therefore fails here at bind time rather than as a later
    // NullPointerException.
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NotifyingScrollView.class);
    activity.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    // One variable is reused for every view that needs a listener, whether or not it also gets an
    // activity field.
    View view;
    // Click targets are fetched as plain View first, so the same reference can be cast for the
    // activity field and kept untyped for unbind(). The description names both the field and the
    // method, so an error message identifies both users of the id.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    activity.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posts after the previous click. That gate is shared by all such listeners, so
    // two very quick taps on different views here also count as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged; every target funnels into this one
        // handler, which must tell them apart by the view or its id.
        activity.onViewClicked(p0);
      }
    });
    // For a CheckBox the platform toggles the checked state before invoking the listener, so
    // onViewClicked sees the new state. A click dropped by the debounce still toggles the box.
    view = Utils.findRequiredView(source, R.id.cb_follow, "field 'cbFollow' and method 'onViewClicked'");
    activity.cbFollow = Utils.castView(view, R.id.cb_follow, "field 'cbFollow'", CheckBox.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Fields bound without a listener are display-only as far as this binding goes; taps on them
    // are not routed anywhere from here.
    activity.ivMessageUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivMessageUnread'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle' and method 'onViewClicked'");
    activity.layoutTitle = Utils.castView(view, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    layoutTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // findRequiredView without a type keeps the field as a plain View. No class check is made, so
    // any view class in the layout is accepted for these ids.
    activity.layoutTab = Utils.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", LoopViewPager.class);
    activity.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
    activity.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    activity.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    activity.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    activity.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
    activity.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tvPriceMonth'", TextView.class);
    activity.tvPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_price_change, "field 'tvPriceChange'", TextView.class);
    activity.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
    activity.tvSaleCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_sale_count_unit, "field 'tvSaleCountUnit'", TextView.class);
    activity.tvRentCount = Utils.findRequiredViewAsType(source, R.id.tv_rent_count, "field 'tvRentCount'", TextView.class);
    activity.tvRentCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_rent_count_unit, "field 'tvRentCountUnit'", TextView.class);
    activity.tvDealCount = Utils.findRequiredViewAsType(source, R.id.tv_deal_count, "field 'tvDealCount'", TextView.class);
    activity.tvDealCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_deal_count_unit, "field 'tvDealCountUnit'", TextView.class);
    activity.tvSaleTips = Utils.findRequiredViewAsType(source, R.id.tv_sale_tips, "field 'tvSaleTips'", TextView.class);
    activity.tvRentTips = Utils.findRequiredViewAsType(source, R.id.tv_rent_tips, "field 'tvRentTips'", TextView.class);
    activity.tvDealTips = Utils.findRequiredViewAsType(source, R.id.tv_deal_tips, "field 'tvDealTips'", TextView.class);
    activity.tvCommunityInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_info_title, "field 'tvCommunityInfoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    activity.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.rvCommunityDesc = Utils.findRequiredViewAsType(source, R.id.rv_community_desc, "field 'rvCommunityDesc'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_desc, "field 'tvMoreDesc' and method 'onViewClicked'");
    activity.tvMoreDesc = Utils.castView(view, R.id.tv_more_desc, "field 'tvMoreDesc'", TextView.class);
    moreDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.layoutCommunityHxTitle = Utils.findRequiredView(source, R.id.layout_community_hx_title, "field 'layoutCommunityHxTitle'");
    activity.tvCommunityHxCount = Utils.findRequiredViewAsType(source, R.id.tv_community_hx_count, "field 'tvCommunityHxCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_community_hx, "field 'tvMoreCommunityHx' and method 'onViewClicked'");
    activity.tvMoreCommunityHx = Utils.castView(view, R.id.tv_more_community_hx, "field 'tvMoreCommunityHx'", TextView.class);
    moreCommunityHxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.rvCommunityHx = Utils.findRequiredViewAsType(source, R.id.rv_community_hx, "field 'rvCommunityHx'", RecyclerView.class);
    activity.layoutAgentListTitle = Utils.findRequiredView(source, R.id.layout_agent_list_title, "field 'layoutAgentListTitle'");
    view = Utils.findRequiredView(source, R.id.tv_more_agent, "field 'tvMoreAgent' and method 'onViewClicked'");
    activity.tvMoreAgent = Utils.castView(view, R.id.tv_more_agent, "field 'tvMoreAgent'", TextView.class);
    moreAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.rvAgent = Utils.findRequiredViewAsType(source, R.id.rv_agent, "field 'rvAgent'", RecyclerView.class);
    activity.layoutAgentAsk = Utils.findRequiredView(source, R.id.layout_agent_ask, "field 'layoutAgentAsk'");
    // The EditText gets a click listener too, alongside its normal focus and editing behaviour. On
    // a field that is focusable in touch mode, a tap that only takes focus does not produce a
    // click, so onViewClicked sees later taps rather than the first.
    view = Utils.findRequiredView(source, R.id.et_question, "field 'etQuestion' and method 'onViewClicked'");
    activity.etQuestion = Utils.castView(view, R.id.et_question, "field 'etQuestion'", EditText.class);
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.layoutHouseListTitle = Utils.findRequiredView(source, R.id.layout_house_list_title, "field 'layoutHouseListTitle'");
    // The sale and rent containers are assigned directly from the found View without castView, so
    // no type check happens for them. Each is also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.layout_sale_house, "field 'layoutSaleHouse' and method 'onViewClicked'");
    activity.layoutSaleHouse = view;
    saleHouseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rent_house, "field 'layoutRentHouse' and method 'onViewClicked'");
    activity.layoutRentHouse = view;
    rentHouseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvSaleHouse = Utils.findRequiredViewAsType(source, R.id.tv_sale_house, "field 'tvSaleHouse'", TextView.class);
    activity.tvRentHouse = Utils.findRequiredViewAsType(source, R.id.tv_rent_house, "field 'tvRentHouse'", TextView.class);
    activity.indicatorSale = Utils.findRequiredView(source, R.id.indicator_sale, "field 'indicatorSale'");
    activity.indicatorRent = Utils.findRequiredView(source, R.id.indicator_rent, "field 'indicatorRent'");
    // This id and a few below are taken from cn.com.dallavik.R rather than the package's own R.
    // The lookup only succeeds if the inflated layout uses that same id value.
    activity.rvHouse = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.rv_house, "field 'rvHouse'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_house, "field 'tvMoreHouse' and method 'onViewClicked'");
    activity.tvMoreHouse = Utils.castView(view, R.id.tv_more_house, "field 'tvMoreHouse'", TextView.class);
    moreHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_deal_title, "field 'tvDealTitle'", TextView.class);
    activity.rvDeal = Utils.findRequiredViewAsType(source, R.id.rv_deal, "field 'rvDeal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_deal, "field 'tvMoreDeal' and method 'onViewClicked'");
    activity.tvMoreDeal = Utils.castView(view, R.id.tv_more_deal, "field 'tvMoreDeal'", TextView.class);
    moreDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.layoutRealDeal = Utils.findRequiredView(source, R.id.layout_real_deal, "field 'layoutRealDeal'");
    activity.tvMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_map_title, "field 'tvMapTitle'", TextView.class);
    // Only the map image gets a listener here; the marker, containers and text views bound after
    // it are display-only in this binding.
    view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onViewClicked'");
    activity.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", ImageView.class);
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.ivMapPoint = Utils.findRequiredViewAsType(source, R.id.iv_map_point, "field 'ivMapPoint'", ImageView.class);
    activity.layoutMap = Utils.findRequiredView(source, R.id.layout_map, "field 'layoutMap'");
    activity.layoutMapPop = Utils.findRequiredView(source, R.id.layout_map_pop, "field 'layoutMapPop'");
    activity.tvMapCommunity = Utils.findRequiredViewAsType(source, R.id.tv_map_community, "field 'tvMapCommunity'", TextView.class);
    activity.tvMapSubway = Utils.findRequiredViewAsType(source, R.id.tv_map_subway, "field 'tvMapSubway'", TextView.class);
    activity.linearMapTags = Utils.findRequiredViewAsType(source, R.id.linear_map_tags, "field 'linearMapTags'", LinearLayout.class);
    activity.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'tvChartTitle'", TextView.class);
    activity.tvChartTips = Utils.findRequiredViewAsType(source, R.id.tv_chart_tips, "field 'tvChartTips'", TextView.class);
    activity.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", ChartView.class);
    // The WebView is bound only as a field; its settings and content are left entirely to the
    // activity.
    activity.webview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webview'", WebView.class);
    activity.layoutCommunityTitle = Utils.findRequiredView(source, R.id.layout_community_title, "field 'layoutCommunityTitle'");
    view = Utils.findRequiredView(source, R.id.tv_more_community, "field 'tvMoreCommunity' and method 'onViewClicked'");
    activity.tvMoreCommunity = Utils.castView(view, R.id.tv_more_community, "field 'tvMoreCommunity'", TextView.class);
    moreCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunity'", RecyclerView.class);
    activity.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    activity.ivBottomAgentRz = Utils.findRequiredViewAsType(source, R.id.iv_bottom_agent_rz, "field 'ivBottomAgentRz'", ImageView.class);
    activity.tvBottomAgentName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_agent_name, "field 'tvBottomAgentName'", TextView.class);
    activity.tvBottomAgentCompany = Utils.findRequiredViewAsType(source, R.id.tv_bottom_agent_company, "field 'tvBottomAgentCompany'", TextView.class);
    // A RoundedImageView is requested here, so the layout must use that class or a subclass for
    // this id, or the cast check throws.
    activity.ivBottomAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_bottom_agent_head, "field 'ivBottomAgentHead'", RoundedImageView.class);
    activity.ivImRobot = Utils.findRequiredViewAsType(source, R.id.iv_community_robot, "field 'ivImRobot'", ImageView.class);
    activity.chartLay = Utils.findRequiredView(source, R.id.community_chart_lay, "field 'chartLay'");
    activity.nearLay = Utils.findRequiredView(source, R.id.community_near_lay, "field 'nearLay'");
    activity.agentLay = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.community_agent_lay, "field 'agentLay'", RelativeLayout.class);
    activity.agentHeaderIv = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.community_agent_iv, "field 'agentHeaderIv'", ImageView.class);
    activity.agentNameTv = Utils.findRequiredViewAsType(source, cn.com.dallavik.R.id.community_agent_name_tv, "field 'agentNameTv'", TextView.class);
    activity.agentCompanyTv = Utils.findRequiredViewAsType(source, R.id.community_agent_company_tv, "field 'agentCompanyTv'", TextView.class);
    // From here on, ids are bound for their click only: the description names just the method, and
    // the view is kept solely in this class's field.
    view = Utils.findRequiredView(source, cn.com.dallavik.R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Clicks for the sale, rent and deal figures come from these containers; the count and unit
    // TextViews bound earlier have no listener of their own.
    view = Utils.findRequiredView(source, R.id.layout_sale_count, "method 'onViewClicked'");
    saleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rent_count, "method 'onViewClicked'");
    rentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_deal_count, "method 'onViewClicked'");
    dealCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask, "method 'onViewClicked'");
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bottom_agent, "method 'onViewClicked'");
    bottomAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_message, "method 'onViewClicked'");
    bottomMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Last lookup of the constructor; if it succeeds, every activity field and every listener
    // listed in this class is in place.
    view = Utils.findRequiredView(source, R.id.tv_bottom_phone, "method 'onViewClicked'");
    bottomPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared right away while the rest of the method keeps
    // working through the local.
    CommunityDetailActivity activity = this.activity;
    // The constructor always sets the field, so null only occurs after a previous unbind(). A
    // second call throws instead of silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any view work, so any later unbind() call reaches the check above even if
    // something below throws.
    this.activity = null;

    // Nulls every view field the constructor assigned, so the activity stops holding its views.
    // Code in the activity that reads these fields after unbind() gets null and must not assume
    // they are still set.
    activity.scrollView = null;
    activity.statusbar = null;
    activity.tvTitle = null;
    activity.cbFollow = null;
    activity.ivMessageUnread = null;
    activity.layoutTitle = null;
    activity.tabLayout = null;
    activity.layoutTab = null;
    activity.viewPager = null;
    activity.tvPicCount = null;
    activity.tvCommunityName = null;
    activity.tvDistrict = null;
    activity.tvPrice = null;
    activity.tvPriceUnit = null;
    activity.tvPriceMonth = null;
    activity.tvPriceChange = null;
    activity.tvSaleCount = null;
    activity.tvSaleCountUnit = null;
    activity.tvRentCount = null;
    activity.tvRentCountUnit = null;
    activity.tvDealCount = null;
    activity.tvDealCountUnit = null;
    activity.tvSaleTips = null;
    activity.tvRentTips = null;
    activity.tvDealTips = null;
    activity.tvCommunityInfoTitle = null;
    activity.tvAddress = null;
    activity.rvCommunityDesc = null;
    activity.tvMoreDesc = null;
    activity.layoutCommunityHxTitle = null;
    activity.tvCommunityHxCount = null;
    activity.tvMoreCommunityHx = null;
    activity.rvCommunityHx = null;
    activity.layoutAgentListTitle = null;
    activity.tvMoreAgent = null;
    activity.rvAgent = null;
    activity.layoutAgentAsk = null;
    activity.etQuestion = null;
    activity.layoutHouseListTitle = null;
    activity.layoutSaleHouse = null;
    activity.layoutRentHouse = null;
    activity.tvSaleHouse = null;
    activity.tvRentHouse = null;
    activity.indicatorSale = null;
    activity.indicatorRent = null;
    activity.rvHouse = null;
    activity.tvMoreHouse = null;
    activity.tvDealTitle = null;
    activity.rvDeal = null;
    activity.tvMoreDeal = null;
    activity.layoutRealDeal = null;
    activity.tvMapTitle = null;
    activity.ivMap = null;
    activity.ivMapPoint = null;
    activity.layoutMap = null;
    activity.layoutMapPop = null;
    activity.tvMapCommunity = null;
    activity.tvMapSubway = null;
    activity.linearMapTags = null;
    activity.tvChartTitle = null;
    activity.tvChartTips = null;
    activity.chartView = null;
    activity.webview = null;
    activity.layoutCommunityTitle = null;
    activity.tvMoreCommunity = null;
    activity.rvCommunity = null;
    activity.layoutBottom = null;
    activity.ivBottomAgentRz = null;
    activity.tvBottomAgentName = null;
    activity.tvBottomAgentCompany = null;
    activity.ivBottomAgentHead = null;
    activity.ivImRobot = null;
    activity.chartLay = null;
    activity.nearLay = null;
    activity.agentLay = null;
    activity.agentHeaderIv = null;
    activity.agentNameTv = null;
    activity.agentCompanyTv = null;

    // Listeners are removed explicitly because each one captured the activity directly; nulling
    // the activity's fields above does not stop a view from calling onViewClicked. Every field
    // here is non-null, because a binding whose constructor threw is never returned to a caller.
    titleView.setOnClickListener(null);
    titleView = null;
    followView.setOnClickListener(null);
    followView = null;
    layoutTitleView.setOnClickListener(null);
    layoutTitleView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    moreDescView.setOnClickListener(null);
    moreDescView = null;
    moreCommunityHxView.setOnClickListener(null);
    moreCommunityHxView = null;
    moreAgentView.setOnClickListener(null);
    moreAgentView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    saleHouseLayoutView.setOnClickListener(null);
    saleHouseLayoutView = null;
    rentHouseLayoutView.setOnClickListener(null);
    rentHouseLayoutView = null;
    moreHouseView.setOnClickListener(null);
    moreHouseView = null;
    moreDealView.setOnClickListener(null);
    moreDealView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    moreCommunityView.setOnClickListener(null);
    moreCommunityView = null;
    // The click-only targets are released here too. Without this their listener, and through it
    // the activity, would stay reachable from the view after unbind().
    backView.setOnClickListener(null);
    backView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saleCountView.setOnClickListener(null);
    saleCountView = null;
    rentCountView.setOnClickListener(null);
    rentCountView = null;
    dealCountView.setOnClickListener(null);
    dealCountView = null;
    askView.setOnClickListener(null);
    askView = null;
    bottomAgentView.setOnClickListener(null);
    bottomAgentView = null;
    bottomMessageView.setOnClickListener(null);
    bottomMessageView = null;
    // Last listener removed; after this the binding holds no views and no activity, and any
    // further unbind() call throws.
    bottomPhoneView.setOnClickListener(null);
    bottomPhoneView = null;
  }
}
