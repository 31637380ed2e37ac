/*
 * Shows a PDF either from a file path saved in preferences under "pdf" plus the "id" extra, or by
 * downloading the "url" extra through RemotePDFViewPager, which reports back through the
 * DownloadFile.Listener callbacks in this class. onCreate looks up the views and the id before
 * calling loadPdf, because loadPdf picks the cache key from pdfId and the callbacks draw into the
 * progress bar and root layout. After a download, the new pager replaces the root's content, the
 * page counter is wired, and the file name is stored so a later launch with the same id takes the
 * local path. pdfAdapter is closed in onDestroy whichever path created it.
 */
package cn.com.dradafen.home.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.PrefsUtil;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PdfPreviewActivity extends TitleActivity implements DownloadFile.Listener {

    private PDFPagerAdapter pdfAdapter;
    private RemotePDFViewPager remotePager;
    //当前页/总页数
    private TextView pageText;

    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private String pdfId;

    /**
     * Confirm handler for the failure dialog; it ignores the dialog and button and just closes the
     * activity.
     */
    private void finishOnDialogConfirm(DialogInterface dialog, int which) {
        finish();
    }

    protected void setupPageCounter(ViewPager viewPager) {
        // The page count is read once, here, and the listener keeps showing it; for example
        // position 2 of 5 pages shows "3/5".
        int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int current = position + 1;
                pageText.setText(current + "/" + count);
            }
        });
        // The listener only reacts to later page changes, so the first page's text is set
        // directly; with no pages the text is left as it was.
        if (count > 0) {
            //初始第一页值.
            pageText.setText("1/" + count);
        }
    }

    protected void loadPdf() {
        String url = getIntent().getStringExtra("url");
        //有缓存文件时直接打开本地文件
        if (!TextUtils.isEmpty(pdfId)) {
            // Same key that onSuccess writes, so a saved download is found again by its id.
            String filePath = PrefsUtil.getStringOrEmpty(this, "pdf" + pdfId);
            if (!TextUtils.isEmpty(filePath)) {
                PDFViewPager pdfViewPager = new PDFViewPager(this, filePath);
                // Only a PDFPagerAdapter is kept, since onDestroy closes pdfAdapter and skips it
                // while it is null.
                if (pdfViewPager.getAdapter() instanceof PDFPagerAdapter) {
                    pdfAdapter = (PDFPagerAdapter) pdfViewPager.getAdapter();
                }
                updateLayout(pdfViewPager);
                setupPageCounter(pdfViewPager);
                // Returning here skips the remote download entirely.
                return;
            }
        }

        // With no cached path and no url, nothing is loaded and the layout stays as inflated.
        if (url != null && !TextUtils.isEmpty(url)) {
            // Passing this as the listener routes download progress, success and failure to the
            // callbacks below.
            remotePager = new RemotePDFViewPager(this, url, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pdf_preview);
        rootLayout = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        progressBar = (ProgressBar) findViewById(R.id.remote_pdf_pb);
        pageText = (TextView) findViewById(R.id.remote_pdf_page_tv);
        pdfId = getIntent().getStringExtra("id");
        setTitleText(getIntent().getStringExtra("title"));
        loadPdf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter comes from the locally cached file's pager, or exists after a remote
        // download finishes.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }

    @Override
    public void onFailure(Exception e) {
        fragmentHelper.showWithConfirm("加载失败", (dialog, which) -> finishOnDialogConfirm(dialog, which));
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        progressBar.setVisibility(View.VISIBLE);
        // Progress as a percentage of total, e.g. 512 of 2048 gives 25.
        progressBar.setProgress((int) (((double) progress / (double) total) * 100));
    }

    @Override
    public void onSuccess(String url, String filename) {
        progressBar.setVisibility(View.GONE);
        pdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePager.setAdapter(pdfAdapter);
        updateLayout(remotePager);
        setupPageCounter(remotePager);
        // Without an id there is no key, so the file is shown but not remembered.
        if (!TextUtils.isEmpty(pdfId)) {
            PrefsUtil.putString(this, "pdf" + pdfId, filename);
        }
    }

    public void updateLayout(View view) {
        // Drops whatever the root held before, so only the given pager is shown.
        rootLayout.removeAllViewsInLayout();
        rootLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
