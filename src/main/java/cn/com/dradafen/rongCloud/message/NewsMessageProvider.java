/*
 * Draws a news-push message as a centered card in the IM kit's conversation list and turns taps on
 * it into article screens. newView inflates the card and stores a NewsMessageViewHolder as its
 * tag; bindView reads that tag, so it relies on newView having built the view. bindView picks one
 * of two forms: a single article with title, tag-prefixed intro, date and read-all link, or, when
 * the message's multi JSON parses to a non-empty array, a subtitle over a child list filled by
 * PushNewsChildAdapter. Every tap target goes through createClickListener, and pictures load
 * asynchronously and are sized by fitBitmap.
 */
package cn.com.dradafen.rongCloud.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.activity.BuyHouseNewsDetailActivity;
import cn.com.dradafen.rongCloud.adapter.PushNewsChildAdapter;
import cn.com.dradafen.rongCloud.bean.PushNewsEntity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.ralsanex.library.utils.ImageLoader;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds this provider to NewsMessage content. Summaries omit the sender name and cards show no
 * portrait.
 */
@ProviderTag(messageContent = NewsMessage.class, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)
public class NewsMessageProvider extends IContainerItemProvider.MessageProvider<NewsMessage> {

	private Context context;
	/**
	 * Glide options built once and shared by every card: center-crop, plus a loading placeholder
	 * and a failure image.
	 */
	private RequestOptions imageOptions;

	public NewsMessageProvider(Context context) {
		this.context = context;
		this.imageOptions = new RequestOptions().centerCrop()
				.placeholder(R.mipmap.image_loading).error(R.mipmap.image_load_fail);
	}

	class NewsMessageViewHolder {
		ImageView image;
		TextView title;
		TextView subtitle;
		TextView intro;
		TextView tag;
		TextView date;
		View imageLayout;
		View readAll;
		ListView childList;
		ImageView imageLine;
		/**
		 * URL last bound to this holder. The load callback compares against it, so a load that
		 * finishes after the row was rebound to another message is dropped.
		 */
		String imageUrl;
	}

	/**
	 * Chooses the destination when tapped. If either the news id or the city code is empty, the
	 * raw URL opens in WebViewActivity with a fixed title and sharing enabled, and an analytics
	 * event is logged. Only when both are present does the native detail screen open.
	 * FLAG_ACTIVITY_NEW_TASK lets the start work from the stored context even when it is not an
	 * Activity.
	 */
	private View.OnClickListener createClickListener(final String url,
			final String newId, final String newCityCode) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(newId) || TextUtils.isEmpty(newCityCode)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("housetitle", "购房资讯");
					intent.putExtra("houseurl", url);
					intent.putExtra("isShare", true);
					AnalyticsUtils.onEvent(context, "Message_news_tap",
							"消息购房资讯点击");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							BuyHouseNewsDetailActivity.class);
					intent.putExtra("id", newId);
					intent.putExtra("citycode", newCityCode);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		};
	}

	@Override
	public void bindView(View v, int position, NewsMessage data, UIMessage message) {
		NewsMessageViewHolder holder = (NewsMessageViewHolder)v.getTag();
		if(data != null) {
			if (!TextUtils.isEmpty(data.getTitle())) {
				holder.title.setText(data.getTitle());
				// Title and subtitle always get the same text; the visibility block at the end
				// shows exactly one of them.
				holder.subtitle.setText(data.getTitle());
			} else {
				holder.title.setText("");
				holder.subtitle.setText("");
			}
			// The date is an epoch-millisecond string. Empty or "0" skips formatting. A
			// non-numeric value throws NumberFormatException, which is caught and printed.
			if(!TextUtils.isEmpty(data.getDate()) && !"0".equals(data.getDate())) {
				try {
					Date date = new Date(Long.parseLong(data.getDate()));
					// Two-digit month and day followed by the Chinese month and day characters,
					// using the default locale and time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
					holder.date.setText(dateFormat.format(date));
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}

			// The tag text is read only when intro is non-empty; a missing tag counts as empty.
			if (!TextUtils.isEmpty(data.getIntro())) {
				String tag = data.getTag() == null ? "" : data.getTag();
				holder.tag.setText(tag);
				SpannableStringBuilder tagBuilder = new SpannableStringBuilder(
						tag + " " + data.getIntro()
				);
				// The span runs from 0 to the tag length, covering the tag but not the joining
				// space. For example, a 4-character tag covers indices 0 to 4 of tag + " " +
				// intro.
				tagBuilder.setSpan(new ForegroundColorSpan(0), 0,
						tag.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.intro.setText(tagBuilder);
				holder.intro.setOnClickListener(createClickListener(
						data.getUrl(), data.getNews_id(),
						data.getNews_citycode()));
			} else {
				holder.tag.setText("");
				holder.intro.setText("");
				// Reused views need this reset, or an emptied intro would keep opening an earlier
				// message's article.
				holder.intro.setOnClickListener(null);
			}

			holder.imageLayout.setVisibility(TextUtils.isEmpty(
					data.getPicurl()) ? View.GONE : View.VISIBLE);

			// The card image is resized in the load callback, after the bitmap's real size is
			// known, and only while the card still shows that picture.
			holder.imageUrl = data.getPicurl();
			if (!TextUtils.isEmpty(data.getPicurl())) {
				ImageLoader.get(this.context).loadWithListener(data.getPicurl(), this.imageOptions, new ImageLoader.ImageLoadListener() {
					@Override
					public void onSuccess(String url, View view, Bitmap bitmap) {
						if (url.equals(holder.imageUrl)) {
							fitBitmap(bitmap, holder);
						}
					}
				});
				// The image gets a tap target only when a picture exists; otherwise it is hidden
				// just below.
				holder.image.setOnClickListener(createClickListener(
						data.getUrl(), data.getNews_id(),
						data.getNews_citycode()));
			}
			holder.image.setVisibility(TextUtils.isEmpty(data.getPicurl()) ? View.GONE : View.VISIBLE);
			holder.readAll.setOnClickListener(createClickListener(
					data.getUrl(),
					data.getNews_id(),
					data.getNews_citycode()
			));

			 final List<PushNewsEntity> list;
			boolean hasList = false;
			// The child list is built only when multi is non-empty and parses to a non-empty
			// array. list is final so the item listener can capture it, and child positions index
			// it directly.
			if((!TextUtils.isEmpty(data.getMulti()))
					&& (null != (list = JSON.parseArray(data.getMulti(), PushNewsEntity
							.class)))
					&& list.size() > 0) {
				hasList = true;
				holder.childList.setAdapter(new PushNewsChildAdapter(context, list));
				holder.childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						PushNewsEntity pushNews = list.get(position);
						View.OnClickListener listener =
								createClickListener(pushNews.getUrl(), pushNews.getNews_id(),
										pushNews.getNews_citycode());
						// Applies the same destination rules as the other tap targets and fires
						// them at once for the tapped child row.
						listener.onClick(view);
					}
				});
			}


			// hasList switches the form. The multi-article form hides intro, tag, title, date and
			// read-all and shows the subtitle and child list; the single-article form does the
			// reverse.
			holder.intro.setVisibility(hasList ? View.GONE : View.VISIBLE);
			holder.tag.setVisibility(hasList ? View.GONE : View.VISIBLE);
			holder.title.setVisibility(hasList ? View.GONE : View.VISIBLE);
			holder.subtitle.setVisibility(hasList ? View.VISIBLE : View.GONE);
			// The divider line appears only when there is no picture.
			holder.imageLine.setVisibility(TextUtils.isEmpty(data.getPicurl()) ? View.VISIBLE : View.GONE);
			// The date shows only in the single-article form with a timestamp that is neither
			// empty nor "0", the same test used before formatting.
			holder.date.setVisibility((hasList || TextUtils.isEmpty(data.getDate()) || "0".equals(data.getDate())) ? View.GONE : View.VISIBLE);
			holder.readAll.setVisibility(hasList ? View.GONE: View.VISIBLE);
			holder.childList.setVisibility(hasList ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public Spannable getContentSummary(NewsMessage data) {
		// The conversation-list summary is the title, or empty text when the title is null.
		return new SpannableString(data.getTitle() == null ? "" : data.getTitle());
	}

	// Scales the bitmap to the layout width (or screen width minus margins), keeping its aspect ratio.
	public void fitBitmap(Bitmap bitmap, NewsMessageViewHolder holder) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int width;
		// A width of 0 means the container has not been measured yet, so the fallback uses the
		// display width minus 40dp.
		if (holder.imageLayout.getWidth() != 0) {
			width = holder.imageLayout.getWidth();
		} else {
			width = wm.getDefaultDisplay().getWidth() - ScreenUtils.dp2px(this.context, 40.0F);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Multiplying before dividing keeps precision in integer math. Width 1000 and an 800x400
		// bitmap give 1000 * 400 / 800 = 500.
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		// The image gets FrameLayout params and its container LinearLayout params; each class must
		// match the type of that view's parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		holder.image.setLayoutParams(params);
		holder.image.setImageBitmap(bitmap);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, height);
		holder.imageLayout.setLayoutParams(imageLayoutParams);
	}


	@Override
	public View newView(Context context, ViewGroup viewGroup) {
		// Inflated with no parent, so the root's XML layout_ attributes are not turned into
		// LayoutParams here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_newsmessage, null);
		NewsMessageViewHolder holder = new NewsMessageViewHolder();
		holder.image = (ImageView) view
				.findViewById(R.id.item_news_message_image);
		holder.title = (TextView) view
				.findViewById(R.id.item_news_message_title);
		holder.subtitle = (TextView) view
				.findViewById(R.id.item_news_message_subtitle);
		holder.intro = (TextView) view
				.findViewById(R.id.item_news_message_context);
		holder.tag = (TextView) view.findViewById(R.id.item_news_message_tag);
		holder.date = (TextView) view.findViewById(R.id.item_news_message_date);
		holder.imageLayout = view.findViewById(R.id.item_news_message_image_layout);
		holder.readAll = view.findViewById(R.id.item_news_message_readAll);
		holder.childList = (ListView) view.findViewById(R.id.item_news_message_child_list);
		holder.imageLine = (ImageView) view.findViewById(R.id.item_news_message_image_line);
		// bindView fetches this holder from the tag, so it must be set before the view is
		// returned.
		view.setTag(holder);
		return view;
	}

	/**
	 * Whole-card clicks do nothing; navigation is wired on the intro, image, read-all view and
	 * child list in bindView.
	 */
	@Override
	public void onItemClick(View view, int i, NewsMessage data, UIMessage message) {

	}
	@Override
	public void onItemLongClick(View view, int position, NewsMessage data, UIMessage message) {

	}
}
