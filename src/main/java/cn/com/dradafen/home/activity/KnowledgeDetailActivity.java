/*
 * Shows one knowledge article in a WebView. onCreate finds the view, then loadDetail requests the
 * article using the "id" extra passed by the list screen. On success, the title, the info line and
 * the Base64-decoded content are placed into an HTML template that links a bundled stylesheet, and
 * the result is loaded into the WebView.
 */
package cn.com.dradafen.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.RequestParams;

import org.json.JSONObject;

/**
 * 知识详情
 */
public class KnowledgeDetailActivity extends TitleActivity {

	private WebView webView;

	/**
	 * An empty or missing content field yields an empty body instead of a decode call. Otherwise
	 * the Base64 bytes are turned into a String using the platform default charset.
	 */
	private String decodeContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}

		byte[] data = Base64.decode(content, Base64.DEFAULT);
		String rtv = new String(data);
		return rtv;
	}

	private void loadDetail() {
		// The id is read as a String extra under the key "id", the same key KnowledgeActivity
		// uses.
		String id = getIntent().getStringExtra("id");

		RequestParams params = new RequestParams();
		params.put("id", id);

		HttpClient httpClient = new HttpClient(this);
		httpClient.request(ApiPaths.buildUrl("knowledge/detail"),
				params, new HttpClient.ResponseCallback() {
					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);

							String title = json.optString("title");
							String info = json.optString("info");
							String content = json.optString("content");

							// Decoding happens inside the try, so a decoding exception ends up in
							// the "数据错误" toast instead of crashing.
							renderPage(title, info, decodeContent(content));

						} catch (Exception e) {
							showShortToast("数据错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int code, String errorMsg) {
						showShortToast(errorMsg);
					}
				});
	}

	private void renderPage(String title, String info, String decodeContent) {
		// The title, the info line and the decoded content are spliced into the markup exactly as
		// received, so any HTML tags they contain are rendered.
		String html = "" + "<html>\n"
				+ "  <head>\n"
				+ "    <title>我的知识</title>\n"
				+ "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\" />\n"
				+ "    <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/erKnowledge.css\">\n"
				+ "  </head>\n"
				+ "  <body>\n"
				+ "      <div id=\"knowledge_field_title\" class=\"field\" nostyle>\n"
				+ title
				+ "      </div>\n"
				+ "      <div id=\"knowledge_field_auther\" class=\"field\" nostyle>\n"
				+ info
				+ "      </div>\n"
				+ "      <div id=\"knowledge_field_content\" class=\"field\">\n"
				+ decodeContent + "      </div>\n" + "  </body>\n" + "</html>";

		// The page is loaded from a string instead of a URL. The content is declared as text/html
		// in utf-8, and no history URL is given.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_knowledge_detail);
		setTitleText("知识详情");
		webView = (WebView) findViewById(R.id.webview);
		loadDetail();
	}

}
