/*
 * Finds each view the house detail screen needs in a view hierarchy and stores it in a field of
 * the HouseDetailActivity target. It also gives click listeners to a set of those views, and to
 * several views it does not store, and every listener forwards to the single
 * target.onViewClicked(View) method. The constructor does all lookups and listener wiring in one
 * pass, so the layout must already be inflated under the chosen root when it runs. unbind() undoes
 * this work by clearing the target's view fields, detaching each listener it attached and dropping
 * its own references. It can succeed only once per binding.
 */
package cn.com.dradafen.house.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.NotifyingScrollView;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

/**
 * Holding an instance keeps the activity reachable through target until unbind() runs. The
 * Unbinder interface lets callers release the bindings without knowing this concrete type.
 */
public class HouseDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() treats null as its "already cleared"
     * marker, so this field is the only guard against a second unbind.
     */
    private HouseDetailActivity target;

    /**
     * Each of these fields keeps a view that received a click listener, whether or not the target
     * also stores it, because unbind() needs a handle to clear the listener. Views wired only for
     * clicks, such as the back and share views, are held nowhere else.
     */
    private View viewTvTitle;
    private View viewCbFollow;
    private View viewLayoutTitle;
    private View viewTvFirstPay;
    private View viewTvCommunity;
    private View viewLayoutAgent;
    private View viewTvRzPerson;
    private View viewTvRzCompany;
    private View viewTvBeian;
    private View viewTvMoreDesc;
    private View viewTvDescAsk;
    private View viewLayoutBottomAgent;
    private View viewTvBottomMessage;
    private View viewTvBottomPhone;
    private View viewLayoutCommunityInfo;
    private View viewIvMap;
    private View viewEtQuestion;
    private View viewTvChangeHouseAgent;
    private View viewTvMoreHouse;
    private View viewTvMoreCommunity;
    private View viewTvReportPhone;
    private View viewIvBack;
    private View viewLayoutMessage;
    private View viewIvShare;
    private View viewTvReservation;
    private View viewTvAsk;
    private View viewTvContract1;
    private View viewTvContract2;
    private View viewTvContract3;
    private View viewTvChangeAgent;
    private View viewTvReportHouse;

    /**
     * Entry point for an activity. The window's decor view becomes the search root, so each id
     * below is looked up across the whole window and not only the content layout.
     */
    @UiThread
    public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
        // getDecorView() creates the decor if it does not exist yet, but the lookups that follow
        // still fail unless the activity's content layout has been set beforehand, so this belongs
        // after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view. Each required lookup throws an IllegalStateException naming the
     * id and the description text when the view is absent, and a cast to the wrong widget type
     * also throws. When that happens no binding object is returned, while fields assigned before
     * the failure stay set on the target.
     */
    @UiThread
    public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
        // Stored before any lookup. The listeners below capture the final parameter, not this
        // field, so they keep calling the activity even after unbind() nulls it, which is why
        // unbind() must also detach them.
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one call and is used for views
        // that only need a field. Views that also need a listener are looked up with
        // findRequiredView and cast separately, so the uncast View can be kept for unbind().
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NotifyingScrollView.class);
        // statusbar stays a plain View, so no cast is done and any widget type under that id is
        // accepted.
        target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
        // The description string is used only in the exception message when the lookup fails. Here
        // it records that the view backs both a field and the click handler.
        viewTvTitle = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(viewTvTitle, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // DebouncingOnClickListener runs doClick only while clicks are enabled. The library shares
        // that enabled flag across all its debouncing listeners and turns it back on by posting to
        // the main thread, so a second tap on any bound view arriving before that post runs is
        // dropped.
        viewTvTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this constructor calls the same method with the clicked view,
                // so onViewClicked has to tell the sources apart from that argument alone.
                target.onViewClicked(clickedView);
            }
        });
        viewCbFollow = Utils.findRequiredView(source, R.id.cb_follow, "field 'cbFollow' and method 'onViewClicked'");
        // cbFollow is a CheckBox, so a tap toggles its checked state before the listener runs, and
        // the handler sees the state after the toggle. When the debouncer drops a tap, the toggle
        // still happens without onViewClicked running.
        target.cbFollow = Utils.castView(viewCbFollow, R.id.cb_follow, "field 'cbFollow'", CheckBox.class);
        viewCbFollow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ivMessageUnread gets a field but no listener. Taps meant for messages are wired later
        // through layout_message.
        target.ivMessageUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivMessageUnread'", ImageView.class);
        viewLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle' and method 'onViewClicked'");
        target.layoutTitle = Utils.castView(viewLayoutTitle, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        viewLayoutTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // detailPlayer must be a ListGSYVideoPlayer. A layout that puts another player class under
        // this id fails the cast here rather than at first use.
        target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", ListGSYVideoPlayer.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.layoutTab = Utils.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
        // viewPager must be the project's LoopViewPager, not a plain ViewPager, for this cast to
        // succeed.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", LoopViewPager.class);
        target.rgPicType = Utils.findRequiredViewAsType(source, R.id.rg_pic_type, "field 'rgPicType'", RadioGroup.class);
        target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        target.ivRec = Utils.findRequiredViewAsType(source, R.id.iv_rec, "field 'ivRec'", ImageView.class);
        target.ivGongpan = Utils.findRequiredViewAsType(source, R.id.iv_gongpan, "field 'ivGongpan'", ImageView.class);
        target.linearTags = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'linearTags'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
        target.tvModelRoom = Utils.findRequiredViewAsType(source, R.id.tv_model_room, "field 'tvModelRoom'", TextView.class);
        target.tvModelHall = Utils.findRequiredViewAsType(source, R.id.tv_model_hall, "field 'tvModelHall'", TextView.class);
        target.layoutRoomType = Utils.findRequiredViewAsType(source, R.id.layout_room_type, "field 'layoutRoomType'", LinearLayout.class);
        target.tvRoomType = Utils.findRequiredViewAsType(source, R.id.tv_room_type, "field 'tvRoomType'", TextView.class);
        target.tvRentType = Utils.findRequiredViewAsType(source, R.id.tv_rent_type, "field 'tvRentType'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        viewTvFirstPay = Utils.findRequiredView(source, R.id.tv_first_pay, "field 'tvFirstPay' and method 'onViewClicked'");
        target.tvFirstPay = Utils.castView(viewTvFirstPay, R.id.tv_first_pay, "field 'tvFirstPay'", TextView.class);
        // TextView is not clickable by default, but setOnClickListener marks the view clickable,
        // so no layout attribute is needed for taps to reach this listener.
        viewTvFirstPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lineFirstPay = Utils.findRequiredView(source, R.id.line_first_pay, "field 'lineFirstPay'");
        viewTvCommunity = Utils.findRequiredView(source, R.id.tv_community, "field 'tvCommunity' and method 'onViewClicked'");
        target.tvCommunity = Utils.castView(viewTvCommunity, R.id.tv_community, "field 'tvCommunity'", TextView.class);
        viewTvCommunity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The nine text views are looked up one by one. Each id must exist in the layout even if
        // the screen later leaves some of them empty or gone, since a gone view is still in the
        // hierarchy and is still found.
        target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text_1, "field 'tvText1'", TextView.class);
        target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text_2, "field 'tvText2'", TextView.class);
        target.tvText3 = Utils.findRequiredViewAsType(source, R.id.tv_text_3, "field 'tvText3'", TextView.class);
        target.tvText4 = Utils.findRequiredViewAsType(source, R.id.tv_text_4, "field 'tvText4'", TextView.class);
        target.tvText5 = Utils.findRequiredViewAsType(source, R.id.tv_text_5, "field 'tvText5'", TextView.class);
        target.tvText6 = Utils.findRequiredViewAsType(source, R.id.tv_text_6, "field 'tvText6'", TextView.class);
        target.tvText7 = Utils.findRequiredViewAsType(source, R.id.tv_text_7, "field 'tvText7'", TextView.class);
        target.tvText8 = Utils.findRequiredViewAsType(source, R.id.tv_text_8, "field 'tvText8'", TextView.class);
        target.tvText9 = Utils.findRequiredViewAsType(source, R.id.tv_text_9, "field 'tvText9'", TextView.class);
        // layoutAgent is assigned the View directly with no castView because its field accepts a
        // plain View. The same pattern is used for layoutBottomAgent, layoutCommunityInfo and
        // tvChangeHouseAgent.
        viewLayoutAgent = Utils.findRequiredView(source, R.id.layout_agent, "field 'layoutAgent' and method 'onViewClicked'");
        target.layoutAgent = viewLayoutAgent;
        viewLayoutAgent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This id is taken from cn.com.dallavik.R rather than the package's own R, but it must
        // still be present under source or the lookup throws.
        viewTvRzPerson = Utils.findRequiredView(source, cn.com.dallavik.R.id.tv_rz_person, "field 'tvRzPerson' and method 'onViewClicked'");
        // castView receives the id only to name the view in its error message, so it should match
        // the id used for the lookup above.
        target.tvRzPerson = Utils.castView(viewTvRzPerson, cn.com.dallavik.R.id.tv_rz_person, "field 'tvRzPerson'", TextView.class);
        viewTvRzPerson.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvRzCompany = Utils.findRequiredView(source, cn.com.dallavik.R.id.tv_rz_company, "field 'tvRzCompany' and method 'onViewClicked'");
        target.tvRzCompany = Utils.castView(viewTvRzCompany, cn.com.dallavik.R.id.tv_rz_company, "field 'tvRzCompany'", TextView.class);
        viewTvRzCompany.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvBeian = Utils.findRequiredView(source, R.id.tv_beian, "field 'tvBeian' and method 'onViewClicked'");
        target.tvBeian = Utils.castView(viewTvBeian, R.id.tv_beian, "field 'tvBeian'", TextView.class);
        viewTvBeian.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The agent head here, the bottom agent head and the community image below all require
        // RoundedImageView. A plain ImageView under any of those ids fails the cast.
        target.ivAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'ivAgentHead'", RoundedImageView.class);
        target.ivAgentRz = Utils.findRequiredViewAsType(source, R.id.iv_agent_rz, "field 'ivAgentRz'", ImageView.class);
        target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
        target.tvSaleRentCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_rent_count, "field 'tvSaleRentCount'", TextView.class);
        target.tvAgentCompany = Utils.findRequiredViewAsType(source, R.id.tv_agent_company, "field 'tvAgentCompany'", TextView.class);
        target.layoutConfig = Utils.findRequiredView(source, R.id.layout_config, "field 'layoutConfig'");
        target.rvConfig = Utils.findRequiredViewAsType(source, R.id.rv_config, "field 'rvConfig'", RecyclerView.class);
        // etReservationMobile is bound without a listener, unlike etQuestion further down.
        target.etReservationMobile = Utils.findRequiredViewAsType(source, R.id.et_reservation_mobile, "field 'etReservationMobile'", EditText.class);
        target.layoutDesc = Utils.findRequiredView(source, R.id.layout_desc, "field 'layoutDesc'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        viewTvMoreDesc = Utils.findRequiredView(source, R.id.tv_more_desc, "field 'tvMoreDesc' and method 'onViewClicked'");
        target.tvMoreDesc = Utils.castView(viewTvMoreDesc, R.id.tv_more_desc, "field 'tvMoreDesc'", TextView.class);
        viewTvMoreDesc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvDescAsk = Utils.findRequiredView(source, R.id.tv_desc_ask, "field 'tvDescAsk' and method 'onViewClicked'");
        target.tvDescAsk = Utils.castView(viewTvDescAsk, R.id.tv_desc_ask, "field 'tvDescAsk'", TextView.class);
        viewTvDescAsk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivBottomAgentRz = Utils.findRequiredViewAsType(source, R.id.iv_bottom_agent_rz, "field 'ivBottomAgentRz'", ImageView.class);
        target.tvBottomAgentName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_agent_name, "field 'tvBottomAgentName'", TextView.class);
        target.tvBottomAgentCompany = Utils.findRequiredViewAsType(source, R.id.tv_bottom_agent_company, "field 'tvBottomAgentCompany'", TextView.class);
        target.ivBottomAgentHead = Utils.findRequiredViewAsType(source, R.id.iv_bottom_agent_head, "field 'ivBottomAgentHead'", RoundedImageView.class);
        viewLayoutBottomAgent = Utils.findRequiredView(source, R.id.layout_bottom_agent, "field 'layoutBottomAgent' and method 'onViewClicked'");
        target.layoutBottomAgent = viewLayoutBottomAgent;
        viewLayoutBottomAgent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvBottomMessage = Utils.findRequiredView(source, R.id.tv_bottom_message, "field 'tvBottomMessage' and method 'onViewClicked'");
        target.tvBottomMessage = Utils.castView(viewTvBottomMessage, R.id.tv_bottom_message, "field 'tvBottomMessage'", TextView.class);
        viewTvBottomMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvBottomPhone = Utils.findRequiredView(source, R.id.tv_bottom_phone, "field 'tvBottomPhone' and method 'onViewClicked'");
        target.tvBottomPhone = Utils.castView(viewTvBottomPhone, R.id.tv_bottom_phone, "field 'tvBottomPhone'", TextView.class);
        viewTvBottomPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // layoutCommunityInfo is a container with its own listener. A tap on a child that is not
        // clickable falls through to this listener, while a child with its own listener takes the
        // tap instead.
        viewLayoutCommunityInfo = Utils.findRequiredView(source, R.id.layout_community_info, "field 'layoutCommunityInfo' and method 'onViewClicked'");
        target.layoutCommunityInfo = viewLayoutCommunityInfo;
        viewLayoutCommunityInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivCommunityImage = Utils.findRequiredViewAsType(source, R.id.iv_community_image, "field 'ivCommunityImage'", RoundedImageView.class);
        target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
        target.tvCommunityPrice = Utils.findRequiredViewAsType(source, R.id.tv_community_price, "field 'tvCommunityPrice'", TextView.class);
        target.tvCommunityAddress = Utils.findRequiredViewAsType(source, R.id.tv_community_address, "field 'tvCommunityAddress'", TextView.class);
        target.tvCommunityHouseCount = Utils.findRequiredViewAsType(source, R.id.tv_community_house_count, "field 'tvCommunityHouseCount'", TextView.class);
        target.layoutMap = Utils.findRequiredView(source, R.id.layout_map, "field 'layoutMap'");
        // ivMap becomes clickable through its listener. ivMapPoint and layoutMapPop get no
        // listener, so taps on them fall through to a clickable parent, if there is one.
        viewIvMap = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onViewClicked'");
        target.ivMap = Utils.castView(viewIvMap, R.id.iv_map, "field 'ivMap'", ImageView.class);
        viewIvMap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivMapPoint = Utils.findRequiredViewAsType(source, R.id.iv_map_point, "field 'ivMapPoint'", ImageView.class);
        target.layoutMapPop = Utils.findRequiredView(source, R.id.layout_map_pop, "field 'layoutMapPop'");
        target.tvMapCommunity = Utils.findRequiredViewAsType(source, R.id.tv_map_community, "field 'tvMapCommunity'", TextView.class);
        target.tvMapAddress = Utils.findRequiredViewAsType(source, R.id.tv_map_address, "field 'tvMapAddress'", TextView.class);
        target.linearMapTags = Utils.findRequiredViewAsType(source, R.id.linear_map_tags, "field 'linearMapTags'", LinearLayout.class);
        // If this EditText is focusable in touch mode and not focused, the first tap only takes
        // focus and no click fires. onViewClicked then runs from the next tap on.
        viewEtQuestion = Utils.findRequiredView(source, R.id.et_question, "field 'etQuestion' and method 'onViewClicked'");
        target.etQuestion = Utils.castView(viewEtQuestion, R.id.et_question, "field 'etQuestion'", EditText.class);
        viewEtQuestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // layoutContract gets no listener. The three contract views wired for clicks further down
        // have no target field at all.
        target.layoutContract = Utils.findRequiredView(source, R.id.layout_contract, "field 'layoutContract'");
        viewTvChangeHouseAgent = Utils.findRequiredView(source, R.id.tv_change_house_agent, "field 'tvChangeHouseAgent' and method 'onViewClicked'");
        target.tvChangeHouseAgent = viewTvChangeHouseAgent;
        viewTvChangeHouseAgent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The recycler views here only get references. This class sets no adapter or layout
        // manager on them.
        target.layoutHouseAgent = Utils.findRequiredView(source, R.id.layout_house_agent, "field 'layoutHouseAgent'");
        target.rvHouseAgent = Utils.findRequiredViewAsType(source, R.id.rv_house_agent, "field 'rvHouseAgent'", RecyclerView.class);
        target.layoutRecommAgent = Utils.findRequiredView(source, R.id.layout_recomm_agent, "field 'layoutRecommAgent'");
        target.rvAgent = Utils.findRequiredViewAsType(source, R.id.rv_agent, "field 'rvAgent'", RecyclerView.class);
        target.layoutHouseList = Utils.findRequiredView(source, R.id.layout_house_list, "field 'layoutHouseList'");
        viewTvMoreHouse = Utils.findRequiredView(source, R.id.tv_more_house, "field 'tvMoreHouse' and method 'onViewClicked'");
        target.tvMoreHouse = Utils.castView(viewTvMoreHouse, R.id.tv_more_house, "field 'tvMoreHouse'", TextView.class);
        viewTvMoreHouse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvHouseList = Utils.findRequiredViewAsType(source, R.id.rv_house_list, "field 'rvHouseList'", RecyclerView.class);
        target.layoutCommunityList = Utils.findRequiredView(source, R.id.layout_community_list, "field 'layoutCommunityList'");
        viewTvMoreCommunity = Utils.findRequiredView(source, R.id.tv_more_community, "field 'tvMoreCommunity' and method 'onViewClicked'");
        target.tvMoreCommunity = Utils.castView(viewTvMoreCommunity, R.id.tv_more_community, "field 'tvMoreCommunity'", TextView.class);
        viewTvMoreCommunity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunity'", RecyclerView.class);
        // tvReportPhone is both stored and clickable, while tv_report_house further down is only
        // clickable. Both land in the same handler.
        viewTvReportPhone = Utils.findRequiredView(source, R.id.tv_report_phone, "field 'tvReportPhone' and method 'onViewClicked'");
        target.tvReportPhone = Utils.castView(viewTvReportPhone, R.id.tv_report_phone, "field 'tvReportPhone'", TextView.class);
        viewTvReportPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Lookups go by id alone, and these field names differ from their ids, for example
        // house_check_code_lay binds layCheckCode. Searching the layout by field name will not
        // find them.
        target.layCheckCode = Utils.findRequiredView(source, R.id.house_check_code_lay, "field 'layCheckCode'");
        target.tvCheckCodeAll = Utils.findRequiredViewAsType(source, R.id.house_check_code_all_tv, "field 'tvCheckCodeAll'", TextView.class);
        target.rvCheckCode = Utils.findRequiredViewAsType(source, R.id.house_check_code_rv, "field 'rvCheckCode'", RecyclerView.class);
        // From here on the views get a listener but no target field, so the description names only
        // the method. These views are reachable later only as the clickedView passed to
        // onViewClicked. This first one also takes its id from the other R class.
        viewIvBack = Utils.findRequiredView(source, cn.com.dallavik.R.id.iv_back, "method 'onViewClicked'");
        viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewLayoutMessage = Utils.findRequiredView(source, R.id.layout_message, "method 'onViewClicked'");
        viewLayoutMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewIvShare = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        viewIvShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvReservation = Utils.findRequiredView(source, R.id.tv_reservation, "method 'onViewClicked'");
        viewTvReservation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvAsk = Utils.findRequiredView(source, R.id.tv_ask, "method 'onViewClicked'");
        viewTvAsk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The three contract views share the one handler like every other view here, and nothing
        // but the view itself tells them apart.
        viewTvContract1 = Utils.findRequiredView(source, R.id.tv_contract_1, "method 'onViewClicked'");
        viewTvContract1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvContract2 = Utils.findRequiredView(source, R.id.tv_contract_2, "method 'onViewClicked'");
        viewTvContract2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvContract3 = Utils.findRequiredView(source, R.id.tv_contract_3, "method 'onViewClicked'");
        viewTvContract3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        viewTvChangeAgent = Utils.findRequiredView(source, R.id.tv_change_agent, "method 'onViewClicked'");
        viewTvChangeAgent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This is the last listener wired. If any earlier lookup threw, none of the later
        // listeners, including this one, were attached.
        viewTvReportHouse = Utils.findRequiredView(source, R.id.tv_report_house, "method 'onViewClicked'");
        viewTvReportHouse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first while the method still reaches the
        // activity.
        HouseDetailActivity target = this.target;
        // A second call fails fast here instead of touching the fields or listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before anything else means that if a later step in this method
        // throws, the binding is still marked cleared and a retry throws at the check above.
        this.target = null;

        // Nulling each stored view field drops the activity's references to the hierarchy.
        // Activity code that runs after unbind() sees null in each of these fields.
        target.scrollView = null;
        target.statusbar = null;
        target.tvTitle = null;
        target.cbFollow = null;
        target.ivMessageUnread = null;
        target.layoutTitle = null;
        target.detailPlayer = null;
        target.tabLayout = null;
        target.layoutTab = null;
        target.viewPager = null;
        target.rgPicType = null;
        target.tvPicCount = null;
        target.tvHouseName = null;
        target.ivRec = null;
        target.ivGongpan = null;
        target.linearTags = null;
        target.tvPrice = null;
        target.tvPriceUnit = null;
        target.tvModelRoom = null;
        target.tvModelHall = null;
        target.layoutRoomType = null;
        target.tvRoomType = null;
        target.tvRentType = null;
        target.tvArea = null;
        target.tvFirstPay = null;
        target.lineFirstPay = null;
        target.tvCommunity = null;
        target.tvText1 = null;
        target.tvText2 = null;
        target.tvText3 = null;
        target.tvText4 = null;
        target.tvText5 = null;
        target.tvText6 = null;
        target.tvText7 = null;
        target.tvText8 = null;
        target.tvText9 = null;
        target.layoutAgent = null;
        target.tvRzPerson = null;
        target.tvRzCompany = null;
        target.tvBeian = null;
        target.ivAgentHead = null;
        target.ivAgentRz = null;
        target.tvAgentName = null;
        target.tvSaleRentCount = null;
        target.tvAgentCompany = null;
        target.layoutConfig = null;
        target.rvConfig = null;
        target.etReservationMobile = null;
        target.layoutDesc = null;
        target.tvDesc = null;
        target.tvMoreDesc = null;
        target.tvDescAsk = null;
        target.ivBottomAgentRz = null;
        target.tvBottomAgentName = null;
        target.tvBottomAgentCompany = null;
        target.ivBottomAgentHead = null;
        target.layoutBottomAgent = null;
        target.tvBottomMessage = null;
        target.tvBottomPhone = null;
        target.layoutCommunityInfo = null;
        target.ivCommunityImage = null;
        target.tvCommunityName = null;
        target.tvCommunityPrice = null;
        target.tvCommunityAddress = null;
        target.tvCommunityHouseCount = null;
        target.layoutMap = null;
        target.ivMap = null;
        target.ivMapPoint = null;
        target.layoutMapPop = null;
        target.tvMapCommunity = null;
        target.tvMapAddress = null;
        target.linearMapTags = null;
        target.etQuestion = null;
        target.layoutContract = null;
        target.tvChangeHouseAgent = null;
        target.layoutHouseAgent = null;
        target.rvHouseAgent = null;
        target.layoutRecommAgent = null;
        target.rvAgent = null;
        target.layoutHouseList = null;
        target.tvMoreHouse = null;
        target.rvHouseList = null;
        target.layoutCommunityList = null;
        target.tvMoreCommunity = null;
        target.rvCommunity = null;
        target.tvReportPhone = null;
        target.layCheckCode = null;
        target.tvCheckCodeAll = null;
        target.rvCheckCode = null;

        // Listeners are detached because each anonymous listener captures the activity parameter.
        // Left on views that outlive the binding, they would keep the activity reachable and still
        // deliver clicks to it.
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewCbFollow.setOnClickListener(null);
        viewCbFollow = null;
        viewLayoutTitle.setOnClickListener(null);
        viewLayoutTitle = null;
        viewTvFirstPay.setOnClickListener(null);
        viewTvFirstPay = null;
        viewTvCommunity.setOnClickListener(null);
        viewTvCommunity = null;
        viewLayoutAgent.setOnClickListener(null);
        viewLayoutAgent = null;
        viewTvRzPerson.setOnClickListener(null);
        viewTvRzPerson = null;
        viewTvRzCompany.setOnClickListener(null);
        viewTvRzCompany = null;
        viewTvBeian.setOnClickListener(null);
        viewTvBeian = null;
        viewTvMoreDesc.setOnClickListener(null);
        viewTvMoreDesc = null;
        viewTvDescAsk.setOnClickListener(null);
        viewTvDescAsk = null;
        viewLayoutBottomAgent.setOnClickListener(null);
        viewLayoutBottomAgent = null;
        viewTvBottomMessage.setOnClickListener(null);
        viewTvBottomMessage = null;
        viewTvBottomPhone.setOnClickListener(null);
        viewTvBottomPhone = null;
        viewLayoutCommunityInfo.setOnClickListener(null);
        viewLayoutCommunityInfo = null;
        viewIvMap.setOnClickListener(null);
        viewIvMap = null;
        viewEtQuestion.setOnClickListener(null);
        viewEtQuestion = null;
        viewTvChangeHouseAgent.setOnClickListener(null);
        viewTvChangeHouseAgent = null;
        viewTvMoreHouse.setOnClickListener(null);
        viewTvMoreHouse = null;
        viewTvMoreCommunity.setOnClickListener(null);
        viewTvMoreCommunity = null;
        viewTvReportPhone.setOnClickListener(null);
        viewTvReportPhone = null;
        // These listener-only views never had a target field, so clearing their listener and
        // reference here is the only cleanup they get.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLayoutMessage.setOnClickListener(null);
        viewLayoutMessage = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewTvReservation.setOnClickListener(null);
        viewTvReservation = null;
        viewTvAsk.setOnClickListener(null);
        viewTvAsk = null;
        viewTvContract1.setOnClickListener(null);
        viewTvContract1 = null;
        viewTvContract2.setOnClickListener(null);
        viewTvContract2 = null;
        viewTvContract3.setOnClickListener(null);
        viewTvContract3 = null;
        viewTvChangeAgent.setOnClickListener(null);
        viewTvChangeAgent = null;
        // After this the binding holds no references and has no way to bind again. A fresh
        // hierarchy needs a new instance.
        viewTvReportHouse.setOnClickListener(null);
        viewTvReportHouse = null;
    }
}
