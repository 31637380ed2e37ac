/*
 * Shows one news article. onCreate reads the "id" extra, binds views and listeners, then
 * loadNewsDetail posts the id, device id and city code to the detail endpoint. On success the
 * reply is parsed into the detail field, and showDetail fills in the title, source line, like
 * state, related-reading list and a WebView holding the article HTML. Every later action reads
 * detail: share and like do nothing until it is set, and voteUp posts a vote and updates the count
 * and thumb icon from the reply. Links tapped inside the article open elsewhere instead of
 * navigating in place, and related items reopen this same activity with their own id.
 */
package cn.com.dradafen.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.adapter.BuyNewsRelateAdapter;
import cn.com.dradafen.home.bean.BuyHouseNewsDetailBean;
import cn.com.dradafen.home.bean.NewsVoteBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.WebviewSingleTopActivity;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.LinearLayoutForListView;
import cn.com.dradafen.views.ObservableScrollView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * 买房子新闻详情
 */
public class BuyHouseNewsDetailActivity extends TitleActivity {
    private TextView titleTextView;
    private CheckBox fontCheckBox;
    private ImageView shareButton;

    private RelativeLayout checkLayout;
    private LinearLayout copyLayout;

    private TextView newsTitle, sourceText;
    private TextView relateTitle;
    private WebView contentWebView;
    private ProgressBar loadingBar;
    private TextView likeButton, likeCount;//点赞按钮
    private TextView likeAddText;

    private LinearLayoutForListView relateList;

    private ObservableScrollView scrollView;
    private ImageView backButton;
    /**
     * Set from the "id" extra in onCreate; when it is empty, onCreate returns before binding views
     * or listeners, so no request is ever made.
     */
    private String newsId = "";

    //相关阅读
    private BuyNewsRelateAdapter relateAdapter;
    /**
     * Owned by this activity and handed to the adapter; the related-item click handler indexes it
     * by position, so showDetail clears and refills this same list instead of replacing it.
     */
    private List<BuyHouseNewsDetailBean.NewsRelate> relates = new ArrayList<>();

    /**
     * Stays null until the first successful parse; onClick checks it before the share and like
     * actions.
     */
    private BuyHouseNewsDetailBean detail;
    private NewsVoteBean voteBean;
    private Animation likeAnimation;
    /**
     * voteType is never changed here, so every vote is sent with vtype "up"; cityCode keeps the
     * intent's "citycode" so related articles are opened with the same city.
     */
    private String voteType = "up", cityCode = "";
    private String cssStyle;

    /**
     * Sends nothing when newsId is empty. onStart shows the loading view and onFinish hides it; a
     * parse failure or any exception thrown inside showDetail lands in the same catch and shows
     * the "数据错误" toast.
     */
    private void loadNewsDetail() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(newsId)) {
            params.put("id", newsId);
            params.put("eq_id", AppUtils2.getDeviceUniqueId(this));
            cityCode = getIntent().getStringExtra("citycode");
            // The city code from the intent wins; only when it is absent does the stored app city
            // from AppState get sent.
            params.put("citycode", TextUtils.isEmpty(cityCode) ? AppState.getCityCode(this) : cityCode);
            HttpClient httpClient = new HttpClient(this);
            httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_news/detail"), params, new HttpClient.ResponseCallback() {
                @Override
                public void onFinish(){
                    hideLoading();
                }

                @Override
                public void onFailure(int code,String msg){
                    showShortToast(msg);
                }

                @Override
                public void onStart() {
                    showLoadingView();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        detail = JSON.parseObject(response, BuyHouseNewsDetailBean.class);
                        showDetail();
                    } catch (Exception e) {
                        showShortToast("数据错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Works with showDetail, which blocks network images before loading the HTML; this client
     * unblocks them and hides the progress bar once the page has finished.
     */
    public class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Without this reset the images blocked in showDetail would never load.
            contentWebView.getSettings().setBlockNetworkImage(false);
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        /**
         * Returns true in every case, so the article WebView never navigates itself. A "tel:" link
         * has its prefix stripped and is passed to AppUtils2.callPhone, so "tel:123" dials "123".
         * Any other non-empty URL opens WebviewSingleTopActivity with the URL under "houseurl",
         * and an empty URL is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    AppUtils2.callPhone(BuyHouseNewsDetailActivity.this,url.replace("tel:", ""));
                } else {
                    Intent intent = new Intent(BuyHouseNewsDetailActivity.this, WebviewSingleTopActivity.class);
                    intent.putExtra("houseurl", url);
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingBar.setVisibility(View.VISIBLE);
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

    }

    private void parseIframeSize(String html) {
        Iterator<Element> iframes = Jsoup.parse(html).getElementsByTag("iframe").iterator();
        String w = null, h = null;
        while (iframes.hasNext()) {
            Node iFrame = iframes.next();
            w = iFrame.attr("width");
            h = iFrame.attr("height");
        }
        if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
            Math.round(Float.parseFloat(w));
            Math.round(Float.parseFloat(h));
        }
    }

    /**
     * Expects detail and its info to be set, which onClick checks before calling. Sends the
     * article id, device id and vote type. On success the count is always replaced by the reply's
     * voteup value, but the red thumb and animation follow only when the reply's status is "1".
     */
    private void voteUp() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(detail.getInfo().getId())) {
            params.put("id", detail.getInfo().getId());
            params.put("eq_id", AppUtils2.getDeviceUniqueId(this));
            params.put("vtype", voteType);
            HttpClient httpClient = new HttpClient(this);
            httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_news/vote"), params, new HttpClient.ResponseCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int code, String msg) {
                    showShortToast(msg);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        voteBean = JSON.parseObject(response, NewsVoteBean.class);
                        likeCount.setText(voteBean.getVoteup());
                        if (!TextUtils.isEmpty(voteBean.getStatus()) && "1".equals(voteBean.getStatus())) {
                            likeButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_thumb_red));
                            playLikeAnimation();
                        }
                    } catch (Exception e) {
                        showShortToast("数据错误");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Assumes detail.getInfo() and its vote object are non-null; a null there throws and is caught
     * by the catch in loadNewsDetail's onSuccess, so the page is left partly filled.
     */
    private void showDetail() {
        //title
        titleTextView.setText("单击此处可回到顶部");
        checkLayout.setVisibility(View.VISIBLE);
        newsTitle.setText(detail.getInfo().getTitle());
        shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_share));
        fontCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_fonts));

        sourceText.setText(detail.getInfo().getMedia() + " " + detail.getInfo().getCreatetime());

        // With no content the WebView is never loaded, so onPageFinished will not run; the
        // progress bar is hidden here instead.
        if (!TextUtils.isEmpty(detail.getInfo().getContent())) {

            contentWebView.setWebViewClient(new DetailWebViewClient());
            contentWebView.getSettings().setJavaScriptEnabled(true);
            // Network images stay blocked until DetailWebViewClient.onPageFinished turns this back
            // off.
            contentWebView.getSettings().setBlockNetworkImage(true);
            contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            contentWebView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache kept under the application's
            // cache directory.
            contentWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
            contentWebView.getSettings().setAppCachePath(appCacheDir);
            contentWebView.getSettings().setAllowFileAccess(true);
            contentWebView.getSettings().setAppCacheEnabled(true);
            contentWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 17 matches the unchecked state of the font checkbox, which switches between 17 and
            // 19.
            contentWebView.getSettings().setDefaultFontSize(17);

            // Stretches images and iframes to the WebView width with automatic height, and forces
            // one text colour on paragraphs and divs.
            cssStyle = "<style type=\"text/css\">img {width:100%;height:auto;}iframe{width:100%;height:auto !important;}p,div {color:#454545!important;}</style>";
            // The style block is placed before the article body so it applies to the whole
            // content; the base URL is null.
            contentWebView.loadDataWithBaseURL(null, "<html><header>" + cssStyle + "</header>" + detail.getInfo().getContent() + "</body></html>", "text/html", "utf-8", null);
        } else {
            loadingBar.setVisibility(View.GONE);
        }

        //点赞数
        likeCount.setText(detail.getInfo().getVote().getNum());
        //相关阅读
        relateTitle.setText("相关阅读");
        if ("1".equals(detail.getInfo().getVote().getAction())) {
            likeButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_thumb_red));
        } else {
            likeButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_thumb_gray));
        }
        // A null relate list hides the whole related-reading section, while an empty list still
        // shows it.
        if (detail.getRelate() != null) {
            copyLayout.setVisibility(View.VISIBLE);
            relates.clear();
            relates.addAll(detail.getRelate());
            // The adapter is created on the first load and reused afterwards, getting the same
            // relates list back.
            if (relateAdapter == null) {
                relateAdapter = new BuyNewsRelateAdapter(this, relates);
                relateList.setAdapter(relateAdapter);
            } else {
                relateAdapter.setNewsRelates(relates);
            }
        } else {
            copyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the vote action "1" locally so further taps are refused without a new request.
     * likeAddText plays anim_add_vote_gone and is hidden after 1000 ms, whatever the animation's
     * own length.
     */
    private void playLikeAnimation() {
        detail.getInfo().getVote().setAction("1");
        likeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_add_vote_gone);
        likeAddText.setVisibility(View.VISIBLE);
        likeAddText.startAnimation(likeAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                likeAddText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Back, title, share and like are routed to onClick, which tells them apart by view id; the
     * related list, font checkbox and scroll view get their own listeners.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        relateList.setOnItemClickListener(new LinearLayoutForListView.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                AnalyticsUtils.onEvent(getApplicationContext(),"Newsdetail_related_tap");
                // Opens a fresh instance of this activity for the tapped item, passing the current
                // city code on only when one was given.
                Intent intent = new Intent(BuyHouseNewsDetailActivity.this, BuyHouseNewsDetailActivity.class);
                if (!TextUtils.isEmpty(cityCode)) {
                    intent.putExtra("citycode", cityCode);
                }
                intent.putExtra("id", relates.get(position).getId());
                startActivity(intent);
            }
        });
        fontCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AnalyticsUtils.onEvent(getApplicationContext(),"Newsdetail_font_tap");
                // Checked gives a default font size of 19, unchecked restores the 17 set in
                // showDetail.
                if (fontCheckBox.isChecked()) {
                    contentWebView.getSettings().setDefaultFontSize(19);
                } else {
                    contentWebView.getSettings().setDefaultFontSize(17);
                }
            }
        });

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title text, set to a "tap to return to top" label in showDetail, shows only
                // while the page is scrolled down (y > 0); tapping it runs fullScroll(FOCUS_UP) in
                // onClick.
                if (y > 0) {
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the share board with the article picture and share URL. The title is the article
     * title. The description is the summary, and for SINA, EMAIL and SMS only, "下载地址:" plus the
     * share URL is appended; every other medium gets the summary alone.
     */
    private void shareNews(final BuyHouseNewsDetailBean detail) {
        String shareUrl = detail.getInfo().getShareurl();
        ShareUtils.openShareBoard(this,
                detail.getInfo().getPicurl(),
                shareUrl,
                new ShareUtils.ShareContentProvider() {
                    @Override
                    public String getTitle(SHARE_MEDIA shareMedia) {
                        return detail.getInfo().getTitle();
                    }

                    @Override
                    public String getDescription(SHARE_MEDIA shareMedia) {
                        String description = detail.getInfo().getZhaiyao();
                        switch (shareMedia) {
                            case SINA:
                            case EMAIL:
                            case SMS:
                                description += "下载地址:" + shareUrl;
                                break;
                            default:
                                break;
                        }
                        return description;
                    }
                }, null);
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.title_left);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        fontCheckBox = (CheckBox) findViewById(R.id.title_checkbox);
        shareButton = (ImageView) findViewById(R.id.title_right1);
        newsTitle = (TextView) findViewById(R.id.tv_title);
        sourceText = (TextView) findViewById(R.id.tv_data);
        relateTitle = (TextView) findViewById(R.id.copy);
        checkLayout = (RelativeLayout) findViewById(R.id.ll_check);
        copyLayout = (LinearLayout) findViewById(R.id.ll_copy);
        contentWebView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.progressbar);
        likeButton = (TextView) findViewById(R.id.tv_checkbox);
        likeCount = (TextView) findViewById(R.id.tv_like_number);
        likeAddText = (TextView) findViewById(R.id.tv_add_animation);
        //相关阅读内容列表
        relateList = (LinearLayoutForListView) findViewById(R.id.my_linear);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            	this.finish();
                break;
            case R.id.title_right1:
                AnalyticsUtils.onEvent(getApplicationContext(),"Newsdetail_share_tap");
                // detail is still null before the response arrives, so sharing that early does
                // nothing.
                if (detail != null) {
                    shareNews(detail);
                }
                break;
            case R.id.title_textview:
                scrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.tv_checkbox:
                if (detail == null) {
                    break;
                }
                // Action "1" means already liked, so only a toast is shown; otherwise the tap is
                // logged and voteUp runs.
                if ("1".equals(detail.getInfo().getVote().getAction())) {
                    showShortToast("您已经赞过");
                } else {
                    AnalyticsUtils.onEvent(getApplicationContext(),"Newsdetail_good_tap");
                    voteUp();
                }
                break;
        }
    }

    /**
     * setContentView must come before initView's findViewById calls. When the id is missing, the
     * activity stays up showing a bare layout with no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this,R.color.title_red));
        setContentView(R.layout.activity_buy_house_news_detail);
        newsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        initView();
        setListeners();
        loadNewsDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // contentWebView is null when onCreate returned early, because initView never ran.
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            contentWebView.destroy();
        }
    }

    /**
     * Pauses the WebView together with the activity by calling its onPause through reflection; any
     * exception, including the one raised when contentWebView is null, is printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            contentWebView.getClass().getMethod("onPause").invoke(contentWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView the same way onPause paused it, with exceptions printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            contentWebView.getClass().getMethod("onResume").invoke(contentWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
