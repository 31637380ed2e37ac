/*
 * Carries one list of top news items, each holding only a title and a url, with accessors that
 * store and return the list reference unchanged.
 */
package cn.com.dradafen.home.bean;

import java.util.List;

/**
 * 首页其他内容：置顶资讯（话题在原始 JSON 的 topic 中另行解析）
 */
public class HomeOtherBean {

	private List<NewsInfo> touch_top;
	public List<NewsInfo> getTouch_top() {
		return touch_top;
	}
	public void setTouch_top(List<NewsInfo> touch_top) {
		this.touch_top = touch_top;
	}

	public static class NewsInfo {
		private String title;
		private String url;
		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}

}
