/*
 * Shows one news article loaded from the server and lets the user like it, share it, change the
 * font size and open related articles. onCreate reads the "id" extra; only when it is present does
 * it look up the views, wire the listeners, configure the share panel and request the detail with
 * the device id and city code. bindData and the click handlers all read the shared detailBean
 * field, which stays null until the detail is set, so share and like taps are ignored before then.
 * The article HTML is rendered in a WebView with injected CSS, and every link tap is sent to the
 * dialer or to another web screen. The WebView's pause, resume and destroy calls follow the
 * activity lifecycle.
 */
package cn.com.dallavik.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.home.adapter.RelateAdapter;
import cn.com.dallavik.home.bean.BuyHouseNewsDetailBean;
import cn.com.dallavik.home.bean.NewsVoteBean;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.ShareConfig;
import cn.com.dallavik.utils.WebviewSingleTopActivity;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.LinearLayoutForListView;
import cn.com.dallavik.views.ObservableScrollView;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 购房资讯详情
 **/

public class BuyHouseNewsDetailActivity extends TitleActivity {
    private ImageView backButton, shareButton;
    private TextView newsTitle, newsDate, relatedLabel;
    CheckBox checkBox;
    TextView likeButton, likeCount, titleText, addAnimText;
    private RelativeLayout checkLayout;
    private ProgressBar progressBar;
    WebView webView;
    BuyHouseNewsDetailBean detailBean;
    private ObservableScrollView scrollView;
    private Animation animation2, animation3, addVoteAnim;
    /** 相关阅读 */
    private LinearLayout copyLayout;
    private LinearLayoutForListView relatedListView;
    List<BuyHouseNewsDetailBean.NewsRelate> relatedList = new ArrayList<BuyHouseNewsDetailBean.NewsRelate>();
    private RelateAdapter relatedAdapter;
    /**
     * Stays empty when the intent has no "id" extra; in that case onCreate does no setup and no
     * request is sent.
     */
    private String newsId = "";
    /**
     * 点赞的标志
     */
    NewsVoteBean voteBean;
    /**
     * Sent as the "vtype" parameter and never reassigned here, so every vote request is an "up"
     * vote.
     */
    private String voteType = "up";

    private String cssStyle;

    /**
     * One share service for the activity; initShare sets its platform configuration and share()
     * sets the content for each platform just before the panel opens.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener shareListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_news_detail);
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty treats null and ""
        // alike.
        newsId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(newsId)) {
            // findViews must run first because bindListeners and initViews dereference the view
            // fields it fills.
            findViews();
            bindListeners();
            initShare();
            initViews();
        }
    }

    private void initViews() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(newsId)) {
            params.put("id", newsId);
            params.put("eq_id",  DensityUtils.getDeviceId(BuyHouseNewsDetailActivity.this));
            String citycode = getIntent().getStringExtra("citycode");
            // The city code passed by the caller wins; when it is absent or empty, the
            // application-wide MyApplication.cityCode is used.
            params.put("citycode", (TextUtils.isEmpty(citycode) ? MyApplication.cityCode : citycode));
            HttpClient http = new HttpClient(this);
            http.request(ApiUrls.buildUrl("appnew_news/detail"), params,
                    new NewsDetailCallback(this));
        }
    }

    /**
     * Needs detailBean with non-null info and vote objects already set; it dereferences them
     * without checks.
     */
    final void bindData() {
        titleText.setText("单击此处可回到顶部");
        checkLayout.setVisibility(View.VISIBLE);
        newsTitle.setText(detailBean.getInfo().getTitle());
        shareButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selector_share));
        checkBox.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selector_fonts));
        newsDate.setText(detailBean.getInfo().getMedia() + " " + detailBean.getInfo().getCreatetime());
        if (!TextUtils.isEmpty(detailBean.getInfo().getContent())) {
            webView.setWebViewClient(new DetailWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Network images are held back so the text renders first; onPageFinished in
            // DetailWebViewClient turns them back on.
            webView.getSettings().setBlockNetworkImage(true); //如果为 true，网络图像不会加载。必须是一个布尔值。
            webView.getSettings().setPluginState(WebSettings.PluginState.ON); //支持多媒体播放。
            webView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache.
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath); //设置 Application Caches 缓存目录
            webView.getSettings().setAllowFileAccess(false);   //启用或禁用 WebView 访问文件数据。
            webView.getSettings().setAppCacheEnabled(true);   //开启缓存机制
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDefaultFontSize(17);
            // Forces images and iframes to the full content width with proportional height, and
            // uses !important so the text colour overrides any colour set inside the article
            // markup.
            cssStyle = "<style type=\"text/css\">img {width:100%;height:auto;}" +
                    "iframe{width:100%;height:auto !important;}p,div {color:#454545!important;}</style>";
            // The server HTML is wrapped with the style block in front and loaded with a null base
            // URL.
            webView.loadDataWithBaseURL(null,
                    "<html><header>" + cssStyle + "</header>" + detailBean.getInfo().getContent()
                            + "</body></html>", "text/html", "utf-8", null);
        } else {
            // With no content nothing is loaded and onPageStarted/onPageFinished never run, so the
            // progress bar is hidden here.
            progressBar.setVisibility(View.GONE);
        }
        likeCount.setText(detailBean.getInfo().getVote().getNum());
        relatedLabel.setText("相关阅读");
        // Action "1" means this device has already liked the article; comparing from the literal
        // side makes a null action count as not liked.
        if("1".equals(detailBean.getInfo().getVote().getAction())){
            likeButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_thumb_red));
        } else {
            likeButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_thumb_gray));
        }
        // A null relate list hides the whole related section; an empty list keeps the section and
        // label visible with no rows.
        if (detailBean.getRelate() != null) {
            copyLayout.setVisibility(View.VISIBLE);
            // relatedList is the same instance given to the adapter, so it is cleared and refilled
            // in place rather than replaced.
            relatedList.clear();
            relatedList.addAll(detailBean.getRelate());
            if (relatedAdapter == null) {
                relatedAdapter = new RelateAdapter(this, relatedList);
                relatedListView.setAdapter(relatedAdapter);
            } else {
                relatedAdapter.setData(relatedList);
            }
        } else {
            copyLayout.setVisibility(View.GONE);

        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // Each helper listener receives the activity so it can act on its views and data.
        relatedListView.setOnItemClickListener(new RelateItemClickListener(this));
        checkBox.setOnCheckedChangeListener(new FontSizeCheckedListener(this));
        scrollView.setScrollViewListener(new DetailScrollListener(this));
    }

    /**
     * 查找控件
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_textview);
        checkBox = (CheckBox) findViewById(R.id.title_checkbox);
        shareButton = (ImageView) findViewById(R.id.title_right1);
        newsTitle = (TextView) findViewById(R.id.tv_title);
        newsDate = (TextView) findViewById(R.id.tv_data);
        relatedLabel = (TextView) findViewById(R.id.copy);
        checkLayout = (RelativeLayout) findViewById(R.id.ll_check);
        copyLayout = (LinearLayout) findViewById(R.id.ll_copy);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        likeButton = (TextView) findViewById(R.id.tv_checkbox);
        likeCount = (TextView) findViewById(R.id.tv_like_number);
        addAnimText = (TextView) findViewById(R.id.tv_add_animation);
        relatedListView = (LinearLayoutForListView) findViewById(R.id.my_linear);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
    }

    /* 点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_textview:
                // Scrolls to the top; bindData sets the title to text inviting a tap for exactly
                // this.
                scrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.title_right1:
                MobclickAgent.onEvent(getApplicationContext(), "Newsdetail_share_tap");
                // detailBean is still null while the detail request is pending, so the tap does
                // nothing.
                if (detailBean == null) {
                    break;
                }
                // Share content must be filled in before the panel opens, since openShare uses
                // whatever media is set on the service.
                share(detailBean);
                shareService.openShare(this, false);
                break;
            case R.id.tv_checkbox:
                if (detailBean == null) {
                    break;
                }
                // Checked on the client: onVoteSuccess sets the action to "1", so a second tap
                // shows a toast instead of sending another vote.
                if ("1".equals(detailBean.getInfo().getVote().getAction())) {
                    showToast("您已经赞过");
                } else{
                    MobclickAgent.onEvent(getApplicationContext(), "Newsdetail_good_tap");
                    vote();
                }
                break;
        }
    }

    private void vote() {
        RequestParams params = new RequestParams();
        // Uses the id from the loaded detail, not newsId, and always MyApplication.cityCode,
        // unlike initViews, which prefers the caller's city code.
        if (!TextUtils.isEmpty(detailBean.getInfo().getId())) {
            params.put("id", detailBean.getInfo().getId());
            params.put("eq_id", DensityUtils.getDeviceId(BuyHouseNewsDetailActivity.this));
            params.put("vtype", voteType);
            params.put("citycode", MyApplication.cityCode);
            HttpClient http = new HttpClient(this);
            http.request(ApiUrls.buildUrl("appnew_news/vote"), params,
                    new VoteCallback(this));
        }

    }

    /**
     * vote success
     */
    final void onVoteSuccess() {
        // Marks the article as liked locally so later taps hit the already-liked branch in
        // onClick.
        detailBean.getInfo().getVote().setAction("1");
        addVoteAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.anim_add_vote_gone);
        addAnimText.setVisibility(View.VISIBLE);
        addAnimText.startAnimation(addVoteAnim);
        // new Handler() binds to the current thread's looper, so this must be called on the main
        // thread.
        new Handler().postDelayed(new VoteAnimationRunnable(this), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler is looked up by request code; results whose code matches no registered
        // handler give null and are left alone.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void share(BuyHouseNewsDetailBean news) {
        // Link, picture, title and summary all come from the loaded info object and are reused for
        // every platform below.
        String httpUrl = news.getInfo().getShareurl();
        UMImage imgUrl = new UMImage(this, news.getInfo().getPicurl());// 网络图片
        String title = news.getInfo().getTitle();
        String shareContent = news.getInfo().getZhaiyao();


        // 微信
        WeiXinShareContent weixin = new WeiXinShareContent();
        weixin.setTitle(title);
        weixin.setShareContent(shareContent);
        weixin.setTargetUrl(httpUrl);
        weixin.setShareMedia(imgUrl);
        shareService.setShareMedia(weixin);
        // 朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(shareContent);
        circleMedia.setTargetUrl(httpUrl);
        circleMedia.setShareMedia(imgUrl);
        shareService.setShareMedia(circleMedia);
        // 新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(title);
        sinaContent.setShareContent(shareContent);
        sinaContent.setShareMedia(imgUrl);
        sinaContent.setTargetUrl(httpUrl);
        shareService.setShareMedia(sinaContent);
        // qq
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setShareMedia(imgUrl);
        qqShareContent.setTargetUrl(httpUrl);
        shareService.setShareMedia(qqShareContent);

        // 邮箱
        MailShareContent mailShareContent = new MailShareContent();
        mailShareContent.setShareContent(title + httpUrl);
        shareService.setShareMedia(mailShareContent);
        //短信
        SmsShareContent smsByPhone = new SmsShareContent();
        smsByPhone.setShareContent(title + httpUrl);
        shareService.setShareMedia(smsByPhone);
        // Unregistering first keeps repeated share taps from registering the same listener more
        // than once.
        shareService.unregisterListener(shareListener);
        shareService.registerListener(shareListener);
    }

    private void initShare() {
        ShareConfig.configurePlatforms(this);
        // Drops two platforms from the panel; setPlatformOrder then fixes the order of the six
        // that remain.
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE);
        //此处设置平台显示顺序
        shareService.getConfig().setPlatformOrder(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,SHARE_MEDIA.SINA,
                SHARE_MEDIA.SMS,SHARE_MEDIA.EMAIL
        );
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        // Created only here, so share() and onDestroy rely on initShare having run, which onCreate
        // ensures whenever the views exist.
        shareListener = new ShareListener(this);
    }

    public class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!TextUtils.isEmpty(url)) {
                // tel: links start ACTION_CALL, which dials directly and needs the CALL_PHONE
                // permission.
                if (url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    startActivity(i);
                } else {
                    // Every other link opens in a separate web screen with a fixed title instead
                    // of inside the article view.
                    Intent intent = new Intent(BuyHouseNewsDetailActivity.this,WebviewSingleTopActivity.class);
                    intent.putExtra("housetitle", "购房资讯");
                    intent.putExtra("houseurl", url);
                    startActivity(intent);
                }
            }
            // Returning true for every URL, even an empty one, keeps this WebView on the article.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reverses the image block set in bindData now that the text has loaded.
            webView.getSettings().setBlockNetworkImage(false);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // WebView.onResume is called through reflection; any exception from the lookup or the
            // call is printed and ignored.
            Method method_onResume = webView.getClass().getMethod("onResume");
            method_onResume.invoke(webView, (Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering removes the service's reference to this activity's listener.
        if (shareListener != null) {
            shareService.unregisterListener(shareListener);
        }
        if (webView != null) {
            // Child views are removed before destroy releases the WebView.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Looks up and invokes onPause despite the local variable's name; failures are printed
            // and ignored as in onResume.
            Method method_onResume = webView.getClass().getMethod("onPause");
            method_onResume.invoke(webView, (Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
