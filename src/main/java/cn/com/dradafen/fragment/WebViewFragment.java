/*
 * Hosts a library WebFragment under a layout with its own title bar. The URL and an optional fixed
 * title come from the arguments in onCreate. The web fragment is added as a child in
 * onViewCreated, and its title callback updates the title text and shows a back button while the
 * page history can go back. setUrl stores the URL for a web fragment not yet created and loads it
 * straight into one that exists.
 */
package cn.com.dradafen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;

import com.ralsanex.library.web.WebFragment;

@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {

    private TextView titleView;
    private String urlLink;
    private WebFragment webFragment;
    private TextView leftButton;
    private String title;


    /**
     * A fixed title from the arguments takes precedence, so the page title is shown only when none
     * was given. The back button's visibility and target are reset on every title change, so they
     * track the current page.
     */
    private void bindWebTitle(WebView webView, String title) {
        if (TextUtils.isEmpty(this.title)) {
            titleView.setText(title);
        }
        leftButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        leftButton.setOnClickListener((v) -> webView.goBack());
    }

    public static WebViewFragment newInstance(String urlLink, String title) {
        WebViewFragment fra = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("urlLink", urlLink);
        bundle.putString("title", title);
        fra.setArguments(bundle);
        return fra;
    }

    public void setUrl(String urlLink) {
        this.urlLink = urlLink;
        if (webFragment != null) {
            webFragment.loadUrl(urlLink);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            urlLink = getArguments().getString("urlLink");
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_leju_web_view, container, false);
        titleView = inflate.findViewById(R.id.title_tv);
        leftButton = inflate.findViewById(R.id.title_left);
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        webFragment = WebFragment.newInstance(urlLink);
        webFragment.setTitleListener((v, t) -> bindWebTitle(v, t));
        // replace leaves a single web fragment in the container, even if onViewCreated runs again
        // for a new view.
        transaction.replace(R.id.web_view_lay, webFragment);
        transaction.commit();

    }
}
