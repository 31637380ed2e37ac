package cn.com.dradafen.home.activity;

import androidx.fragment.app.FragmentPagerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.bean.CheckVersionBean;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.house.list.HouseListFragment;
import cn.com.dradafen.im.ImManager;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.dialog.UpdateDialog;
import cn.com.dradafen.fragment.HomeFragment2;
import cn.com.dradafen.fragment.TopicListFragment;
import cn.com.dradafen.fragment.WebViewFragment;
import cn.com.dradafen.map.fragment.MapSearchFragment;
import cn.com.dradafen.attention.MineFragment;
import cn.com.dradafen.rongCloud.CustomerImFragment;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.RongImManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CommentEvents;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.NestRadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ralsanex.library.utils.CrashHandler;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Hosts five tabs in a ViewPager driven by a NestRadioGroup, and keeps the chat tab's unread badge
 * current as an unread-count observer.
 */
public class MainActivity extends TitleActivity implements NestRadioGroup.OnCheckedChangeListener, IUnReadMessageObserver {

    /**
     * Class names whose fragments the adapter should rebuild on the next notifyDataSetChanged;
     * each name is consumed once in getItemPosition.
     */
    private List<String> fragmentClassNames = new ArrayList<>();

    private NestRadioGroup radioGroup;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    public MapSearchFragment mapFragment;
    private WebViewFragment linkFragment;

    //app版本更新检查
    private void checkAppVersion() {
        RequestParams params = new RequestParams();
        // Falls back to "bj" when no city code is stored, so the request always carries a
        // citycode.
        params.put("citycode", TextUtils.isEmpty(AppState.getCityCode(this)) ? "bj" : AppState.getCityCode(this));
        params.put("apptype", getPackageName().contains("dallavik") ? "leju" : "sina");
        params.put("eq", "android");
        new HttpClient(this).request(ApiPaths.buildUrl("other/checkversion"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                CheckVersionBean check = JSON.parseObject(response, CheckVersionBean.class);
                // The feedback target is cached both in memory and in prefs, and only when the
                // server returns a non-empty id.
                if (check != null && !TextUtils.isEmpty(check.getFeedback_imid())) {
                    RongCloudManager.feedbackTargetId = check.getFeedback_imid();
                    PrefsUtil.putString(MainActivity.this, "feedbackTargetId", check.getFeedback_imid());
                }
                // Only isup values 1 and 2 offer an update; any other value shows no dialog.
                if (check != null && (check.getIsup() == 1 || check.getIsup() == 2)) {
                    String hintVersion = PrefsUtil.getStringOrEmpty(MainActivity.this, "noHintVersion");
                    // The dialog is skipped when the latest version equals the one the user chose
                    // not to be reminded about.
                    if (!TextUtils.isEmpty(check.getLatest_version()) && !check.getLatest_version().equals(hintVersion)) {
                        new UpdateDialog(MainActivity.this, check).show();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    private void loadNavConfig() {
        new HttpClient(this).request(ApiPaths.buildUrl("appnew_portal/navtype"), new RequestParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(@NotNull String response) {
                // The response must be a JSON object; a missing "hotlines" is stored as an empty
                // string rather than null.
                JSONObject object = JSON.parseObject(response);
                String url = object.getString("linkurl");
                String hotlines = object.getString("hotlines");
                PrefsUtil.putString(MainActivity.this, "hotlines", hotlines == null ? "" : hotlines);
                // The link tab and the house tab are shown in place of each other: an empty
                // linkurl shows the house tab, otherwise the link tab.
                if (TextUtils.isEmpty(url)) {
                    radioGroup.findViewById(R.id.main_link_rb).setVisibility(View.GONE);
                    radioGroup.findViewById(R.id.main_house_rb).setVisibility(View.VISIBLE);
                } else {
                    // If the web fragment already exists its URL is updated directly; otherwise
                    // the adapter keeps the URL for when it creates the fragment.
                    if (linkFragment != null) {
                        linkFragment.setUrl(url);
                    } else {
                        pagerAdapter.setLinkUrl(url);
                    }
                    radioGroup.findViewById(R.id.main_link_rb).setVisibility(View.VISIBLE);
                    radioGroup.findViewById(R.id.main_house_rb).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, @NotNull String s) {

            }
        });
    }


    private void showFirstStartAd() {
        // Runs only until the flag is cleared, which happens on success or on failure code 101.
        if (!PrefsUtil.getBooleanOrDefault(this, "app_first_start", true)) return;
        RequestParams params = new RequestParams();
        params.put("type", "android");
        params.put("muid", AppUtils2.md5Hex(AppUtils2.getDeviceId(this).toLowerCase()).toLowerCase());
        params.put("android_id", AppUtils2.md5Hex(AppUtils2.getAndroidId(this)).toLowerCase());
        params.put("oaid", AppState.getOaid(this));
        new HttpClient(this).request(ApiPaths.buildUrl("appnew_other/advertising"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Only code 101 counts as a finished first start; other failures leave the flag
                // set so the request is retried on a later launch.
                if (code == 101) {
                    trackEvent("app_first_start", null);
                    PrefsUtil.putBoolean(MainActivity.this, "app_first_start", false);
                }
            }

            @Override
            public void onSuccess(String response) {
                // A malformed body is still counted as a first start, since the flag is cleared
                // after the catch.
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    String bi = json.optString("bi");
                    String type = json.optString("type");
                    String pos = json.optString("pos");
                    AppState.saveTxInfo(MainActivity.this, bi, type, pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                trackEvent("app_first_start", null);
                PrefsUtil.putBoolean(MainActivity.this, "app_first_start", false);
            }
        });
    }

    private void initImSdk() {
        ImManager.registerMessageReceivers();
        RongImManager.resetAndLogin(this);
    }

    private void initOaidThenAd() {
        // With an OAID already stored, the request is sent at once without starting the identifier
        // SDK.
        if (!TextUtils.isEmpty(AppState.getOaid(this))) {
            showFirstStartAd();
            return;
        }
        int errCode = MdidSdkHelper.InitSdk(this, true,
                new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                        // The callback sends the request only when a supplier is present and
                        // supported.
                        if (isSupported && idSupplier != null) {
                            AppState.saveOaid(MainActivity.this, idSupplier.getOAID());
                            showFirstStartAd();
                        }
                    }
                });
        //结果延迟返回时由回调发起请求，其余情况直接请求
        if (errCode != 1008614) {
            // For every result code other than 1008614 the request goes out here, whether or not
            // the callback also fires.
            showFirstStartAd();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        radioGroup = (NestRadioGroup) findViewById(R.id.main_rg);
        radioGroup.setOnCheckedChangeListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // A limit of 4 with 5 pages keeps every tab's fragment alive once it has been created.
        viewPager.setOffscreenPageLimit(4);
        RongCloudManager.getInstance().addUnreadObserver(this);
    }

    /**
     * The argument is ignored; this always asks requireLoginAndConnect with true and an empty
     * action.
     */
    private void setChatRequiresLogin(boolean requiresLogin) {
        requireLoginAndConnect(() -> {
        }, true);
    }

    /**
     * Positions must match the order of getItem in MainPagerAdapter: 0 home, 1 house, 2 link, 3
     * chat, 4 mine.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                ((RadioButton) radioGroup.findViewById(R.id.main_home_rb)).setChecked(true);
                break;
            case 1:
                ((RadioButton) radioGroup.findViewById(R.id.main_house_rb)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.findViewById(R.id.main_link_rb)).setChecked(true);
                break;
            case 3:
                ((RadioButton) radioGroup.findViewById(R.id.main_chat_rb)).setChecked(true);
                break;
            case 4:
                ((RadioButton) radioGroup.findViewById(R.id.main_mine_rb)).setChecked(true);
                break;
        }
    }

    public void selectChatTab() {
        viewPager.setCurrentItem(3, false);
    }

    //列表为空时点击空状态，跳转到房源列表页
    public void im_list_empty_onclick(View view) {
        startActivity(new Intent(this, HouseListActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Disconnects the IM client before leaving the activity by back press.
        RongCloudManager.disconnect();
        super.onBackPressed();
    }

    @Override
    public void onCountChanged(int count) {
        // The badge is hidden at zero or below; counts above 99 show as "99+".
        findViewById(R.id.iv_main_im_unread_count).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.iv_main_im_unread_count)).setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initImSdk();
        CrashHandler.getInstance().checkCrash(this);
        EventBus.getDefault().register(this);
        AppUtils.handleIntent(this, getIntent());
        AppState.fetchOptionList(this, null);
        checkAppVersion();
        loadNavConfig();
        initOaidThenAd();
        trackEvent("appstart", null);
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the event bus and the unread observer mirrors the registrations made
        // in onCreate and initViews.
        RongCloudManager.disconnect();
        EventBus.getDefault().unregister(this);
        RongCloudManager.getInstance().removeUnreadObserver(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvents.HomeRefreshEvent event) {
        loadNavConfig();
        // Marks home and house list fragments for rebuilding; getItemPosition returns
        // POSITION_NONE once for each, so the pager recreates them.
        fragmentClassNames.add(HomeFragment2.class.getName());
        fragmentClassNames.add(HouseListFragment.class.getName());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppUtils.handleIntent(this, intent);
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_home_rb:
                viewPager.setCurrentItem(0, false);
                setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                break;
            case R.id.main_house_rb:
                viewPager.setCurrentItem(1, false);
                setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                break;
            case R.id.main_link_rb:
                AnalyticsUtils.onEvent(getApplicationContext(), "Home_tabbarknow_tap");
                viewPager.setCurrentItem(2, false);
                setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.title_gray));
                break;
            case R.id.main_chat_rb:
                AnalyticsUtils.onEvent(getApplicationContext(), "Home_tabbarchat_tap");
                // The login check runs before the page switch; the chat page is selected either
                // way.
                checkLogin(this::setChatRequiresLogin);
                viewPager.setCurrentItem(3, false);
                setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.title_gray));
                break;
            case R.id.main_mine_rb:
                AnalyticsUtils.onEvent(getApplicationContext(), "Home_tabbarmy_tap");
                viewPager.setCurrentItem(4, false);
                setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.title_gray));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvents.ConnectionStatusEvent event) {
        // On a forced sign-out the user is moved to the chat tab, logged out and offered a path to
        // sign in again.
        if (event.status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            viewPager.setCurrentItem(3, false);
            fragmentHelper.showTwoButtons("您的账号已于其他设备登陆，请注意账号安全，如果这不是您的操作，重新登录后进入个人中心修改登录密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, NewLoginActivity.class));
                }
            }, null, "重新登录", "取消");
            UserManager.clear(MainActivity.this);
            EventBus.getDefault().post(new CommentEvents.ReloginEvent());
        }
    }

    /**
     * The page order here defines the tab positions used by selectTab and onCheckedChanged.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private String url = "";

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment2();
                    break;
                case 1:
                    fragment = new HouseListFragment();
                    break;
                case 2:
                    // The web fragment is kept in the activity field so loadNavConfig can later
                    // change its URL.
                    if (linkFragment == null) {
                        linkFragment = WebViewFragment.newInstance(url, "房产百科");
                    }
                    fragment = linkFragment;
                    break;
                case 3:
                    fragment = new CustomerImFragment();
                    break;
                case 4:
                    fragment = new MineFragment();
                    break;
            }

            return fragment;
        }

        public void setLinkUrl(String url) {
            this.url = url;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            String className = object.getClass().getName();
            // Chat and topic list fragments are never rebuilt even when listed; any other listed
            // name is removed and its page recreated.
            if (fragmentClassNames.contains(className) && !className.equals(CustomerImFragment.class.getName()) && !className.equals(TopicListFragment.class.getName())) {
                fragmentClassNames.remove(className);
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
