/*
 * Shows the Q&A home screen: on creation it fetches preset data once, then fills a looping banner,
 * three counters, a pager of category tabs, and a row of options with optional sub-options. Three
 * shared fields hold the filter: typeId follows the pager page, optionId the option row and
 * childId the sub-option row. Whenever one of them changes, the current list fragment is asked to
 * filter by all three. The pager adapter stores each fragment it builds in fragments by position,
 * so that onPageSelected can find the list to filter. The search and ask buttons log an analytics
 * event and open other screens.
 */
package cn.com.dradafen.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.question.list.QuestionListFragment;
import cn.com.dradafen.question.adapter.BannerPagerAdapter;
import cn.com.dradafen.question.adapter.ChildOptionAdapter;
import cn.com.dradafen.question.adapter.OptionAdapter;
import cn.com.dradafen.question.bean.QuestionPresetBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.ViewPagerIndicator;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 问答界面
 */
public class InterlocutionActivity extends TitleActivity implements ViewPager.OnPageChangeListener {

    private LoopViewPager headerPager; // banner viewpager
    private ViewPager viewPager; // fragment viewpager
    private TabLayout tabLayout; // 问题分类tab
    private ViewPagerIndicator indicator; // 指示器
    private TextView agentCountView, userCountView, questionCountView; // 经纪人人数,用户人数,提问数
    private RecyclerView optionList, childList; // tab选项，二级选项
    private OptionAdapter optionAdapter; // tab选项适配器
    private ChildOptionAdapter childAdapter; // 二级选项适配器
    private List<QuestionPresetBean.TypeData> typeList; // 问题分类
    /**
     * All three start empty; getItem reads optionId and childId when it builds a page, so a page
     * built later starts with whatever selection is current at that moment.
     */
    private String typeId = "", optionId = "", childId = ""; // 分类id，tab选项id，二级选项id
    private QuestionPresetBean.OptionData selectedOption; // 已选择的tab选项
    private QuestionPresetBean.TypeData selectedType; // 已选择的二级选项
    private Context context; // 上下文
    /**
     * Indexed by pager position and filled by TypePagerAdapter.getItem; a slot stays null until
     * its page is built, which is why every filter call checks currentFragment for null first.
     */
    private QuestionListFragment[] fragments = new QuestionListFragment[2]; // 问题列表fragment
    /**
     * Set by getItem for page 0 and afterwards by onPageSelected; it is the only fragment that
     * receives filter calls.
     */
    private QuestionListFragment currentFragment; // 当前问题列表fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_interlocution);

        headerPager = (LoopViewPager) findViewById(R.id.header_viewpager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        agentCountView = (TextView) findViewById(R.id.tv_agent_count);
        userCountView = (TextView) findViewById(R.id.tv_user_count);
        questionCountView = (TextView) findViewById(R.id.tv_question_count);
        optionList = (RecyclerView) findViewById(R.id.rv_option);
        childList = (RecyclerView) findViewById(R.id.rv_child);
        TextView searchView = findViewById(R.id.tv_search);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews; the variable is reused for the second one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        optionList.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        childList.setLayoutManager(layoutManager);
        // Only the tappable search text is shown here; tapping it opens SearchQuestionActivity
        // instead of taking input on this screen.
        findViewById(R.id.et_search).setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);

        // All three views share this activity as their listener, and onClick routes them by view
        // id.
        searchView.setOnClickListener(this);
        findViewById(cn.com.dallavik.R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_ask).setOnClickListener(this);

        // The flag is forwarded as the progress argument of HttpClient.request; this is the only
        // place the preset is loaded, so showPreset runs at most once.
        loadPreset(true);
    }

    /**
     * 加载问答界面预设数据
     */
    private void loadPreset(boolean progress) {
        RequestParams params = new RequestParams();
        HttpClient httpClient = new HttpClient(this);
        // On failure only the server message is shown, so the banner, counters, tabs and options
        // stay empty.
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_ask/preset"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(String json) {
                QuestionPresetBean bean = JSON.parseObject(json, QuestionPresetBean.class);
                showPreset(bean);
            }
        }, progress);
    }

    /**
     * 显示问答界面预设数据
     */
    private void showPreset(QuestionPresetBean bean) {
        setupBanner(bean.getPic());
        agentCountView.setText(bean.getCounts().getExpert());
        userCountView.setText(bean.getCounts().getQuestionuser());
        questionCountView.setText(bean.getCounts().getQuestion());

        // Kept because onPageSelected maps a pager position back to a category id through this
        // list.
        typeList = bean.getSeltag();
        TypePagerAdapter adapter = new TypePagerAdapter(getSupportFragmentManager(), typeList);
        viewPager.setAdapter(adapter);
        // The tab titles come from TypePagerAdapter.getPageTitle once the tabs are bound to the
        // pager.
        tabLayout.setupWithViewPager(viewPager);
        // Registered after the adapter is set so that later page changes update typeId; the
        // initially shown page is handled in getItem instead.
        viewPager.addOnPageChangeListener(this);

        final List<QuestionPresetBean.OptionData> options = bean.getOption();
        // Requires the preset to contain at least one option, because get(0) throws on an empty
        // list.
        selectedOption = options.get(0); // 默认第一项
        selectedOption.setChecked(true);// 选中
        optionId = options.get(0).getId();
        optionAdapter = new OptionAdapter(this, options);
        optionList.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final QuestionPresetBean.OptionData optionData = options.get(position);
                // Tapping the option that is already checked returns early, so no analytics event
                // and no duplicate filter request is sent.
                if (optionData.isChecked()) return;
                // 埋点统计
                trackTabClick(optionData.getName());
                // 取消上一个选项的选中状态
                if (selectedOption != null) selectedOption.setChecked(false);
                // 清空二级选项选中状态
                if (selectedType != null) {
                    // Unchecks the sub-option that belongs to the previously selected option, so
                    // that when its list is shown again none of its items appears checked.
                    selectedType.setChecked(false);
                }
                // 设置选中tab
                optionData.setChecked(true);
                optionId = optionData.getId();
                // 通知adapter更新项选中状态
                optionAdapter.notifyDataSetChanged();
                // The sub-option selection is reset together with the option, for example
                // switching from option A with sub-option X to option B sends filter(typeId, B,
                // "").
                selectedOption = optionData;
                selectedType = null;
                childId = "";
                // 重新筛选问题列表
                if (currentFragment != null)
                    currentFragment.filter(typeId, optionId, childId);
                // 如果是“全部”tab，则隐藏二级选项
                if ("全部".equals(optionData.getName())) {
                    childList.setVisibility(View.GONE);
                } else { // 显示二级选项
                    childList.setVisibility(View.VISIBLE);
                    // This local list shadows the typeList field: it holds the sub-options of the
                    // tapped option, not the pager categories.
                    final List<QuestionPresetBean.TypeData> typeList = optionData.getType();
                    // A new adapter is built on each option change; none of its items is checked
                    // here, because the previously checked sub-option was cleared above.
                    childAdapter = new ChildOptionAdapter(typeList);
                    childList.setAdapter(childAdapter);
                    childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int childPosition) {
                            final QuestionPresetBean.TypeData typeData = typeList.get(childPosition);
                            // Re-tapping the checked sub-option is ignored, in the same way as for
                            // options.
                            if (typeData.isChecked()) return;
                            if (selectedType != null)
                                selectedType.setChecked(false);
                            typeData.setChecked(true);
                            childId = typeData.getId();
                            childAdapter.notifyDataSetChanged();
                            selectedType = typeData;
                            // Filters by the current category, the selected option and the new
                            // sub-option id together.
                            if (currentFragment != null)
                                currentFragment.filter(typeId, optionId, childId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示轮播图
     */
    private void setupBanner(final List<QuestionPresetBean.PicData> pics) {
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, pics);
        headerPager.setAdapter(adapter);
        indicator.setViewPager(headerPager, 6.0F, 10.0F);
        indicator.setDelayMillis(3000L);
    }

    /**
     * 提问
     */
    private void askIfAllowed(boolean loggedIn) {
        // Users whose role is 2 only get a toast; every other role opens AskQuestionActivity.
        if (UserManager.getUserInfo(context).getRole() == 2) {
            showShortToast("经纪人不能提问");
        } else {
            Intent intent = new Intent(context, AskQuestionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.com.dallavik.R.id.iv_back) {
            AnalyticsUtils.onEvent(context, "KPqa_back_tap");
            finish();
        } else if (id == R.id.tv_search) { // 搜索
            AnalyticsUtils.onEvent(context, "KPqa_serch_tap");
            Intent intent = new Intent(context, SearchQuestionActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_ask) { // 提问
            AnalyticsUtils.onEvent(context, "KPqa_ask_tap");
            // The ask action goes through the inherited checkLogin, whose callback hands the
            // result to askIfAllowed.
            checkLogin(loggedIn -> askIfAllowed(loggedIn));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The slot can still be null if the pager has not built this page yet; in that case only
        // typeId changes, and getItem later passes the current option and sub-option ids to the
        // new fragment.
        currentFragment = fragments[position];
        // The position matches typeList because the pager adapter was built from this same list.
        typeId = typeList.get(position).getId();
        if (currentFragment != null)
            currentFragment.filter(typeId, optionId, childId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 问题分类viewpager
     */
    private class TypePagerAdapter extends FragmentPagerAdapter {

        private List<QuestionPresetBean.TypeData> types; // 问题分类

        TypePagerAdapter(FragmentManager fm, List<QuestionPresetBean.TypeData> types) {
            super(fm);
            this.types = types;
        }

        @Override
        public final Fragment getItem(int position) {
            final QuestionPresetBean.TypeData type = types.get(position);
            // The fragment starts filtered by this page's category and by the option and
            // sub-option ids current when the page is built.
            QuestionListFragment fragment = QuestionListFragment.newInstance(type.getId(), optionId, childId); // 该分类问题列表fragment
            // Storing by position lets onPageSelected reach this fragment later.
            fragments[position] = fragment;
            // Page 0 is made current here because onPageSelected does not fire for the initially
            // shown page; the pages the pager builds ahead leave typeId as it is.
            if (position == 0) {
                currentFragment = fragment; // 默认第一个分类问题为当前问题列表
                typeId = type.getId(); // 该分类id
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // There is one page per category in the preset.
            return types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            final String type = types.get(position).getName();
            return type;
        }
    }

    /**
     * Sends one analytics event per known option name; a name that is not listed sends nothing.
     */
    private void trackTabClick(String name) {
        switch (name) {
            case "全部":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_all_tap");
                break;
            case "贷款":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_loan_tap");
                break;
            case "政策":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_policy_tap");
                break;
            case "买卖":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_buy_tap");
                break;
            case "租赁":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_lease_tap");
                break;
            case "过户":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_tran_tap");
                break;
            case "其他":
                AnalyticsUtils.onEvent(getApplicationContext(), "KPqa_other_tap");
                break;
        }
    }

}
