/*
 * Holds the home screen's data as a Serializable tree. The tree has top-level ints and strings, a
 * guide section with house and community lists and banner strings, one ads entry and a list of
 * articles. Every nested class also implements Serializable, because Java serialization fails on
 * any non-serializable object reached from the root. For the same reason, the HouseBean and
 * CommunityBean entries held in the lists must meet that rule too. All members are plain getters
 * and setters with no checks; ints default to 0 and object fields to null when unset.
 */
package cn.com.dradafen.home.bean;

import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;

import java.io.Serializable;
import java.util.List;

public class HomeInfoBean implements Serializable{
	/**
	 * The int fields keep 0 when never set, so a missing value reads the same as an explicit 0.
	 */
	private int upsource;
	private GuideBean guide;
	private int pubhouse;
	private int renthouse;
	private int subway_show;
	private int video_length_show;
	private AdsBean ads;
	/**
	 * styles and newslist are kept as raw strings; nothing in this class parses them.
	 */
	private String styles;
	private String newslist;
	/**
	 * jubao and article stay null until set, so callers must check for null before iterating.
	 */
	private List<String> jubao;
	private List<ArticleBean> article;

	public int getUpsource() {
		return upsource;
	}

	public GuideBean getGuide() {
		return guide;
	}

	public int getPubhouse() {
		return pubhouse;
	}

	public int getRenthouse() {
		return renthouse;
	}

	public int getSubway_show() {
		return subway_show;
	}

	public int getVideo_length_show() {
		return video_length_show;
	}

	public AdsBean getAds() {
		return ads;
	}

	public String getStyles() {
		return styles;
	}

	public String getNewslist() {
		return newslist;
	}

	public List<String> getJubao() {
		return jubao;
	}

	public List<ArticleBean> getArticle() {
		return article;
	}

	public void setUpsource(int upsource) {
		this.upsource = upsource;
	}

	public void setGuide(GuideBean guide) {
		this.guide = guide;
	}

	public void setPubhouse(int pubhouse) {
		this.pubhouse = pubhouse;
	}

	public void setRenthouse(int renthouse) {
		this.renthouse = renthouse;
	}

	public void setSubway_show(int subway_show) {
		this.subway_show = subway_show;
	}

	public void setVideo_length_show(int video_length_show) {
		this.video_length_show = video_length_show;
	}

	public void setAds(AdsBean ads) {
		this.ads = ads;
	}

	public void setStyles(String styles) {
		this.styles = styles;
	}

	public void setNewslist(String newslist) {
		this.newslist = newslist;
	}

	public void setJubao(List<String> jubao) {
		this.jubao = jubao;
	}

	public void setArticle(List<ArticleBean> article) {
		this.article = article;
	}

	/**
	 * Guide section holding house lists, community lists and banner strings.
	 */
	public static class GuideBean  implements Serializable{

		private String chengxin_url;
		private List<HouseBean> livelist;
		/**
		 * has_homelist is stored apart from homelist; nothing here keeps the flag and the list in
		 * agreement.
		 */
		private int has_homelist;
		private String banner_chengxin;
		private String banner_xiaoqu;
		private String tourl;
		private String images;
		private List<CommunityBean> homelist;
		/**
		 * livelist and chengxinlist both hold HouseBean entries but are separate lists.
		 */
		private List<HouseBean> chengxinlist;
		
		public String getBanner_chengxin() {
			return banner_chengxin;
		}

		public String getBanner_xiaoqu() {
			return banner_xiaoqu;
		}

		public String getChengxin_url() {
			return chengxin_url;
		}

		public List<HouseBean> getChengxinlist() {
			return chengxinlist;
		}

		public int getHas_homelist() {
			return has_homelist;
		}

		public List<CommunityBean> getHomelist() {
			return homelist;
		}

		public String getImages() {
			return images;
		}

		public List<HouseBean> getLivelist() {
			return livelist;
		}

		public String getTourl() {
			return tourl;
		}

		public void setBanner_chengxin(String banner_chengxin) {
			this.banner_chengxin = banner_chengxin;
		}

		public void setBanner_xiaoqu(String banner_xiaoqu) {
			this.banner_xiaoqu = banner_xiaoqu;
		}

		public void setChengxin_url(String chengxin_url) {
			this.chengxin_url = chengxin_url;
		}

		public void setChengxinlist(List<HouseBean> chengxinlist) {
			this.chengxinlist = chengxinlist;
		}

		public void setHas_homelist(int has_homelist) {
			this.has_homelist = has_homelist;
		}

		public void setHomelist(List<CommunityBean> homelist) {
			this.homelist = homelist;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public void setLivelist(List<HouseBean> livelist) {
			this.livelist = livelist;
		}

		public void setTourl(String tourl) {
			this.tourl = tourl;
		}

	}

	/**
	 * Single advertisement entry with a link, an image, a type string and an int sect.
	 */
	public static class AdsBean implements Serializable{

		private String url;
		private String img;
		private String type;
		private int sect;
		
		public String getImg() {
			return img;
		}

		public int getSect() {
			return sect;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setSect(int sect) {
			this.sect = sect;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	/**
	 * One article entry; id is kept as a String, and mtype and type are independent string fields.
	 */
	public static class ArticleBean implements Serializable{

		private String url;
		private String id;
		private String title;
		private String mtype;
		private String type;
		
		public String getId() {
			return id;
		}

		public String getMtype() {
			return mtype;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMtype(String mtype) {
			this.mtype = mtype;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
}
