/*
 * Fetches a web page off the main thread with Jsoup, takes its title and a short excerpt of the
 * text in "news_content" elements, and hands the filled ShareBean to the listener on the main
 * thread. Call setListener before execute, since the listener is read only in onPostExecute.
 */
package cn.com.dradafen.utils;

import android.os.AsyncTask;

import cn.com.dradafen.bean.ShareBean;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewsShareTask extends AsyncTask<ShareBean, Integer, ShareBean> {

    /**
     * Returned even when the fetch throws, with title and content not set.
     */
    private ShareBean shareBean = new ShareBean();
    private String url;
    private ResultCallback listener;

    public NewsShareTask(String path) {
        url = path;
    }

    @Override
    protected ShareBean doInBackground(ShareBean... params) {
        try {
            Document doc = Jsoup.connect(url).get();
            String title = doc.title();
            Elements element = doc.getElementsByClass("news_content");
            // Text longer than 21 characters is cut to its first 20 plus "..."; 21 characters or
            // fewer are kept whole.
            String content = element.text().length() > 21 ? element.text().substring(0, 20).trim() + "..." : element.text().trim();
            shareBean.setTitle(title);
            shareBean.setContent(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareBean;
    }

    @Override
    protected void onPostExecute(ShareBean result) {
        // Success needs a non-null title; otherwise onFailure is called.
        if ((result != null && result.getTitle() != null)) {
            if (listener != null){
                listener.onResult(shareBean);
            }
        } else {
            if (listener != null)
                listener.onFailure();
        }
        super.onPostExecute(result);
    }

    public void setListener(ResultCallback resultCallback) {
        listener = resultCallback;
    }


    public interface ResultCallback {
        public void onResult(ShareBean bean);

        public void onFailure();
    }

}
