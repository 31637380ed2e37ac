/*
 * Hosts a single WebView, built in code rather than from a layout, with JavaScript and DOM storage
 * turned on, and passes page titles to an optional TitleListener. The address comes from the "url"
 * argument set by newInstance or from loadUrl. Calling loadUrl before the view exists only stores
 * the address, and onCreateView loads whatever is stored. Titles are reported at page start, at
 * page finish and whenever the page reports a title, so a listener can get the same title more
 * than once. onDestroyView destroys the WebView and clears the field, so getWebView returns null
 * before the view is created and after it is destroyed.
 */
package com.ralsanex.library.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 显示一个网页的 Fragment；页面标题变化或页面跳转后回调 TitleListener
 */
public class WebFragment extends Fragment {

    public interface TitleListener {
        void onTitle(WebView webView, String title);
    }

    private WebView webView;
    private String url;
    private TitleListener titleListener;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The url == null check stops the argument from replacing an address given earlier to
        // loadUrl. Because the field outlives the view, a recreated view reloads the last address
        // that was loaded.
        if (getArguments() != null && url == null) {
            url = getArguments().getString("url");
        }
        webView = new WebView(requireContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                notifyTitle(view, view.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                notifyTitle(view, view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                notifyTitle(view, title);
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * The listener may be set or replaced at any time; while none is set, titles are dropped.
     */
    private void notifyTitle(WebView view, String title) {
        if (titleListener != null) {
            titleListener.onTitle(view, title);
        }
    }

    /**
     * 视图创建前只记下地址，创建时加载
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
