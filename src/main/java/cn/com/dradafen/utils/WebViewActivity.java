/*
 * Shows a web page inside TitleActivity's layout. onCreate builds a WebView with JavaScript and
 * DOM storage enabled, links page completion to hideLoading and page titles to the header, adds
 * the view, then loads the launching intent. loadIntent stores the extras in fields used later:
 * title decides whether page titles may replace the header and what share sends, and needFinish
 * controls back handling. onNewIntent reuses the same WebView, and onDestroy releases it.
 */
package cn.com.dradafen.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.dradafen.base.TitleActivity;

/**
 * 网页页面。extras：houseurl 网址，housetitle 标题（为空时用网页标题），isShare 为 true 时右上角可分享，
 * needFinish 为 true 时返回键直接关闭页面，否则先在网页中后退
 */
public class WebViewActivity extends TitleActivity {

    protected WebView webView;
    private String title;
    private String url;
    private boolean needFinish;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called for each finished load, so the loading indicator is hidden even after
                // in-page navigation.
                hideLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A page title is used only when no housetitle extra was given, so an explicit
                // title is never replaced.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setTitleText(pageTitle);
                }
            }
        });
        addView(webView);
        // Runs last because loadIntent uses webView and the title bar set up above.
        loadIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls see the new extras, and loadIntent then overwrites
        // title, url and needFinish.
        setIntent(intent);
        loadIntent(intent);
    }

    private void loadIntent(Intent intent) {
        title = intent.getStringExtra("housetitle");
        url = intent.getStringExtra("houseurl");
        needFinish = intent.getBooleanExtra("needFinish", false);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // When isShare is false, the right-hand text is left untouched.
        if (intent.getBooleanExtra("isShare", false)) {
            setRightText("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        // An empty url loads nothing, so after onNewIntent the previous page stays on screen.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 用系统分享发送标题和网址
     */
    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Uses the page's own title when no extra title exists. getUrl gives the current page,
        // which can differ from the url first loaded.
        String text = (TextUtils.isEmpty(title) ? webView.getTitle() : title) + " " + webView.getUrl();
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, "分享"));
    }

    @Override
    public void onBackPressed() {
        // With needFinish false, back steps through web history first and closes only at the first
        // page.
        if (!needFinish && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
