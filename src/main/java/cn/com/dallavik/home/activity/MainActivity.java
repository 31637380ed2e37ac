/*
 * Hosts the app's three main tabs in a ViewPager that is kept in step with a NestRadioGroup bottom
 * bar. Checking a radio button moves the pager, and swiping to a page checks the matching button.
 * On creation it builds the views, registers RongCloud listeners, shows any saved crash report,
 * then acts on the launching intent; intents that arrive later through onNewIntent take the same
 * handleIntent path. The fragments array is filled by the pager adapter as pages are created, and
 * onActivityResult reads it to refresh the home and mine tabs.
 */
package cn.com.dallavik.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.BaseFragment;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.home.fragment.HomeFragment;
import cn.com.dallavik.house.activity.HouseListActivity;
import cn.com.dallavik.mine.MineFragment;
import cn.com.dallavik.rongCloud.ChatListFragment;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.rongCloud.RongCloudManager;
import cn.com.dallavik.utils.AppHelper;
import cn.com.dallavik.utils.CrashHandler;
import cn.com.dallavik.utils.DateUtils;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.StringUtils;
import cn.com.dallavik.utils.WebViewActivity;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.NestRadioGroup;
import com.loopj.android.http.RequestParams;

import com.baidu.location.BDLocation;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Calendar;

/**
 * 主Activity
 */

@SuppressLint("NewApi")
public class MainActivity extends TitleActivity implements NestRadioGroup.OnCheckedChangeListener {
    ViewPager viewPager;
    private NestRadioGroup radioGroup;
    /**
     * Slots 0, 1 and 2 hold the home, chat and mine fragments in pager order. Each slot stays null
     * until MainPagerAdapter.getItem creates that page, so every reader null-checks before
     * casting.
     */
    private Fragment[] fragments = new Fragment[3];
    Handler handler = new ObjectStore(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than the saved bundle, so the superclass restores nothing from it.
        // The bundle goes only to restoreAppState.
        super.onCreate(null);
        restoreAppState(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initRongCloud();
        CrashHandler.getInstance().showCrashReport(this);
        // Runs last, after views and RongCloud listeners exist, so a chat target can either open
        // at once or be parked as pending.
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The RongCloud refresh happens only while the shared static connection flag is set.
        if (RongCloudHelper.isConnected)
            RongCloudManager.refresh(this);

        // The update check runs on every resume while the "SaveUserInfoDate" preference differs
        // from today's formatted date. If it holds yesterday's date, each resume calls checkUpdate
        // until that preference holds today's date.
        String currentTime = DateUtils.formatDate(Calendar.getInstance());
        String time = PrefsUtil.getString(this, "SaveUserInfoDate");
        if (!currentTime.equals(time))
            checkUpdate();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (NestRadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The first argument makes later pages draw first; ZoomOutPageTransformer then scales and
        // fades pages while scrolling.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit of 3 on each side covers all three tabs, so once a tab is created it stays
        // attached while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    //上报坐标
    private void uploadLocation(BDLocation location) {
        // Device id, mobile number, city code and RongCloud user id are always sent. The
        // coordinate and address fields are added only for a non-null location, so a null location
        // still posts the identity fields.
        RequestParams params = new RequestParams();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        params.put("device", tm.getDeviceId());
        params.put("mobile", MyApplication.userInfo.getMobile());
        if (location != null) {
            params.put("longitude", String.valueOf(location.getLongitude()));
            params.put("latitude", String.valueOf(location.getLatitude()));
            params.put("address", location.getAddrStr());
            params.put("province", location.getProvince());
            params.put("city", location.getCity());
        }
        params.put("citycode", MyApplication.cityCode);
        params.put("uid", RongCloudHelper.userId);
        HttpClient client = new HttpClient(this);
        String url = ApiUrls.buildUrl("appnew_other/position");
        // The server reply goes to UploadLocationCallback, which holds this activity.
        client.post(url, params, new UploadLocationCallback(this));
    }

    private void checkUpdate() {
        AppHelper appHeler = new AppHelper(this);
        // The callback must be set before start() so that the update result reaches
        // CheckUpdateCallback.
        appHeler.setCallback(new CheckUpdateCallback(this));
        appHeler.start();
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkId) {
        // Maps each bottom-bar button to a page index: home 0, chat 1, mine 2. Passing false jumps
        // without a smooth scroll. When a swipe checks a button through PageChangeListener, this
        // runs again and sets the page that is already shown.
        switch (checkId) {
            case R.id.home_page://首页
                MobclickAgent.onEvent(getApplicationContext(), "Home_home_tap");
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.chat://聊天
                MobclickAgent.onEvent(getApplicationContext(), "Home_chat_tap");
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.my://我的
                MobclickAgent.onEvent(getApplicationContext(), "Home_my_tap");
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    //初始化融云
    private void initRongCloud() {
        RongCloudManager.init(this);
        // Connection events and message events are given to RongCloudHelper as separate listener
        // objects, each holding this activity.
        RongCloudHelper.getInstance().setListener(new RongConnectListener(this));
        RongCloudHelper.getInstance().setListener(new RongMessageListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK refreshes the mine tab and the home tab, but only those
        // pages already created. The casts depend on the slot order set in MainPagerAdapter.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (fragments[2] != null) {
                ((MineFragment) fragments[2]).refresh();
            }
            if (fragments[0] != null) {
                ((HomeFragment) fragments[0]).refresh(false);
            }

        }
        // SSO授权回调
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        // Every result, including code 100, is also offered to the social SDK's SSO handler for
        // that request code. If no handler is registered for it, the result is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The RongCloud helper is released both here and in onDestroy, before the default handling
        // runs.
        RongCloudHelper.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        RongCloudHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    //处理intent
    private void handleIntent(Intent intent) {
        // For each of the four keys, a data URI takes priority: when one is present, values come
        // only from its query parameters and extras are ignored. WelcomeActivity copies deep-link
        // parameters into extras, so both routes arrive here.
        String skipTitle = intent.getData() != null ? intent.getData().getQueryParameter("skipTitle") : intent.getStringExtra("skipTitle");
        String skipUrl = intent.getData() != null ? intent.getData().getQueryParameter("skipUrl") : intent.getStringExtra("skipUrl");
        String imTargetId = intent.getData() != null ? intent.getData().getQueryParameter("imTargetId") : intent.getStringExtra("imTargetId");
        String imTitle = intent.getData() != null ? intent.getData().getQueryParameter("imTitle") : intent.getStringExtra("imTitle");
        // Either a title or a URL is enough to open the web view, and the other may be null.
        if (!StringUtils.isEmpty(skipTitle) || !StringUtils.isEmpty(skipUrl)) {
            Intent intent3 = new Intent(this, WebViewActivity.class);
            intent3.putExtra("housetitle", skipTitle);
            intent3.putExtra("houseurl", skipUrl);
            startActivity(intent3);
        }
        if (!StringUtils.isEmpty(imTargetId) || !StringUtils.isEmpty(imTitle)) {
            // Without a connection, the target and title are stored in RongCloudHelper's static
            // pending fields instead of opening a conversation now.
            if (RongCloudHelper.isConnected) {
                RongCloudHelper.startConversation(this, imTargetId, imTitle);
            } else {
                RongCloudHelper.pendingTargetId = imTargetId;
                RongCloudHelper.pendingTitle = imTitle;
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem when it needs a new fragment for a position. Each created
     * page is also recorded in fragments so the activity can reach it.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // getCount limits the index to 0 through 2; any other index would return null.
            BaseFragment fragment = null;
            switch (index) {
                case 0:
                    fragment = new HomeFragment();
                    fragments[0] = fragment;
                    break;
                case 1:
                    fragment = new ChatListFragment();
                    fragments[1] = fragment;
                    break;
                case 2:
                    fragment = new MineFragment();
                    fragments[2] = fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }


    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int page) {
            // Mirrors a swipe into the radio bar by checking the button for the new page. Indexes
            // outside 0 through 2 are ignored.
            switch (page) {
                case 0:
                    ((RadioButton) radioGroup.findViewById(R.id.home_page)).setChecked(true);
                    break;
                case 1:
                    ((RadioButton) radioGroup.findViewById(R.id.chat)).setChecked(true);
                    break;
                case 2:
                    ((RadioButton) radioGroup.findViewById(R.id.my)).setChecked(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * position is the page's offset from the centre in page widths: -1 means fully left, 0
     * centred, 1 fully right. Pages entirely off screen get alpha 0.
     */
    private class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.7f;

        @Override
        @SuppressLint("NewApi")
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            if (position < -1) {
                ViewHelper.setAlpha(view, 0);
            } else if (position <= 1) {

                // The page shrinks linearly with distance from the centre but never below 0.85.
                // For example, position 0.1 gives max(0.85, 0.9) = 0.9, and position 0.5 gives
                // 0.85.
                float scaleFactor = Math.max(MIN_SCALE,
                        1 - Math.abs(position));
                // The margins are half the width and height freed by shrinking. For a 1000 by 1600
                // page at scale 0.85, horizontalMargin is 75 and verticalMargin is 120.
                float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
                float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
                // The shift pulls the shrunken page back toward the centre. With the numbers
                // above, a left page moves by 75 - 60 = 15 and a right page by -15.
                if (position < 0) {
                    ViewHelper.setTranslationX(view, (horizontalMargin - verticalMargin / 2));
                } else {
                    ViewHelper.setTranslationX(view, (-horizontalMargin + verticalMargin / 2));
                }
                ViewHelper.setScaleX(view, scaleFactor);
                ViewHelper.setScaleY(view, scaleFactor);
                // Alpha follows the same linear falloff with a floor of 0.7; at position 0.5 the
                // page sits at 0.7.
                ViewHelper.setAlpha(view, Math.max(MIN_ALPHA, 1 - Math.abs(position)));
            } else {
                ViewHelper.setAlpha(view, 0);
            }
        }
    }

    //去看房
    public void im_list_empty_onclick(View v) {
        // Opens the house list. The public method taking a View matches the signature a layout's
        // android:onClick attribute requires.
        startActivity(new Intent(this, HouseListActivity.class));
    }
}
