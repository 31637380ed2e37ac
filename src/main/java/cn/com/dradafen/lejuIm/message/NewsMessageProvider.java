/*
 * Renders a news push card in a chat conversation, either as a single article (title, date,
 * tag-prefixed intro, optional picture, read-all link) or as a list of articles parsed from the
 * message's multi JSON. Every tappable part gets its listener from createClickListener, which
 * opens the in-app news detail when both an id and a city code are present and otherwise opens a
 * web view on the URL. The picture loads asynchronously, and on success loadNewsImage resizes the
 * image and its container to the available width at the bitmap's aspect ratio. The holder's
 * imageUrl records which picture the row currently expects, so a late load for a recycled row is
 * dropped.
 */
package cn.com.dradafen.lejuIm.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.home.activity.BuyHouseNewsDetailActivity;
import cn.com.dradafen.rongCloud.adapter.PushNewsChildAdapter;
import cn.com.dradafen.rongCloud.bean.PushNewsEntity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.library.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The card is centered horizontally, shows no portrait, and uses its title alone as the summary.
 */
@ProviderConfig(centerInHorizontal = true, messageContent = NewsMessage.class, showPortrait = false, showSummaryWithName = false)
public class NewsMessageProvider extends BaseItemProvider<NewsMessage, NewsMessageProvider.NewsViewHolder> {

    /**
     * Shared by every bind: pictures are center-cropped, with a loading placeholder and a failure
     * image.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .centerCrop().placeholder(R.mipmap.image_loading)
            .error(R.mipmap.image_load_fail);

    @Override
    public void bindView(Context context, NewsViewHolder viewHolder, int position, NewsMessage data, Message message) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                viewHolder.title.setText(data.getTitle());
                // The title goes to both views; the visibility block at the end shows the title
                // for a single article and the subtitle for a list.
                viewHolder.subtitle.setText(data.getTitle());
            } else {
                viewHolder.title.setText("");
                viewHolder.subtitle.setText("");
            }
            // The date is epoch milliseconds held as a string; an empty value or "0" skips
            // formatting, and a parse failure is only logged, leaving the date view's earlier text
            // in place.
            if (!TextUtils.isEmpty(data.getDate()) && !"0".equals(data.getDate())) {
                try {
                    long timeMillis = Long.valueOf(data.getDate());
                    Date date = new Date(timeMillis);
                    // Formats as a two-digit month and day with the "月" and "日" markers.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
                    viewHolder.date.setText(dateFormat.format(date));
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }
            if (!TextUtils.isEmpty(data.getIntro())) {
                String tag = data.getTag() == null ? "" : data.getTag();
                viewHolder.tag.setText(tag);
                // The tag is drawn separately in its own view, so its copy at the start of the
                // intro is made transparent to keep that space free and line up the intro after
                // it; a missing tag counts as empty.
                SpannableStringBuilder style = new SpannableStringBuilder(tag + " " + data.getIntro());
                // For example, with the tag "ABC" the text is "ABC intro" and the span covers
                // indexes 0 to 3; an empty tag gives a zero-length span and only the leading space
                // remains.
                style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.contentView.setText(style);
                viewHolder.contentView.setOnClickListener(createClickListener(context, data.getUrl(), data.getNewsId(), data.getNewsCitycode()));
            } else {
                viewHolder.tag.setText("");
                viewHolder.contentView.setText("");
                // Clearing the listener keeps a recycled row with no intro from opening the
                // previous article.
                viewHolder.contentView.setOnClickListener(null);
            }
            viewHolder.imageLayout.setVisibility(TextUtils.isEmpty(data.getPicurl()) ? View.GONE : View.VISIBLE);
            // Recorded before the load starts, so the load callback can compare it with its own
            // URL.
            viewHolder.imageUrl = data.getPicurl();
            if (!TextUtils.isEmpty(data.getPicurl())) {
                ImageLoader.get(context).loadWithListener(data.getPicurl(), requestOptions, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, View v, Bitmap bitmap) {
                        // Only the success path resizes, and only while the row still shows this
                        // picture; on failure the placeholder shows at the layout's size.
                        if (imageUrl.equals(viewHolder.imageUrl)) {
                            loadNewsImage(context, bitmap, viewHolder);
                        }
                    }
                });
                // The picture's click listener is set only when a picture exists; otherwise the
                // image view is hidden on the next line.
                viewHolder.image.setOnClickListener(createClickListener(context, data.getUrl(), data.getNewsId(), data.getNewsCitycode()));
            }
            viewHolder.image.setVisibility(TextUtils.isEmpty(data.getPicurl()) ? View.GONE : View.VISIBLE);
            viewHolder.readAll.setOnClickListener(createClickListener(context, data.getUrl(), data.getNewsId(), data.getNewsCitycode()));
            // Becomes true only when multi parses to a non-empty list; null, empty JSON or an
            // empty array keep the single-article layout.
            boolean ismulit = false;
            if (!TextUtils.isEmpty(data.getMulti())) {
                final List<PushNewsEntity> list = JSON.parseArray(data.getMulti(), PushNewsEntity.class);
                if (list != null && list.size() > 0) {
                    ismulit = true;
                    PushNewsChildAdapter adapter = new PushNewsChildAdapter(context, list);
                    viewHolder.childList.setAdapter(adapter);
                    viewHolder.childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            PushNewsEntity entity = list.get(position);
                            // A child row reuses the same routing rules, built from that child's
                            // own URL, id and city code, and fires it at once.
                            createClickListener(context, entity.getUrl(), entity.getNews_id(), entity.getNews_citycode()).onClick(view);
                        }
                    });
                }
            }
            // A list card shows the subtitle and child list and hides the intro, tag, title and
            // read-all link; a single card does the reverse.
            viewHolder.contentView.setVisibility(ismulit ? View.GONE : View.VISIBLE);
            viewHolder.tag.setVisibility(ismulit ? View.GONE : View.VISIBLE);
            viewHolder.title.setVisibility(ismulit ? View.GONE : View.VISIBLE);
            viewHolder.subtitle.setVisibility(ismulit ? View.VISIBLE : View.GONE);
            // The separator line stands in for the picture and shows only when there is none.
            viewHolder.imageLine.setVisibility(TextUtils.isEmpty(data.getPicurl()) ? View.VISIBLE : View.GONE);
            // The date is hidden for a list card, and also when it is empty or "0", matching the
            // formatting check above.
            viewHolder.date.setVisibility(ismulit || TextUtils.isEmpty(data.getDate()) || "0".equals(data.getDate()) ? View.GONE : View.VISIBLE);
            viewHolder.readAll.setVisibility(ismulit ? View.GONE : View.VISIBLE);
            viewHolder.childList.setVisibility(ismulit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both branches set FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a context that
     * is not an Activity.
     */
    private View.OnClickListener createClickListener(final Context context, final String url, final String newsId, final String newsCitycode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsCitycode)) {
                    Intent intent = new Intent(context, BuyHouseNewsDetailActivity.class);
                    intent.putExtra("id", newsId);
                    intent.putExtra("citycode", newsCitycode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent serviceIntent = new Intent(context, WebViewActivity.class);
                    serviceIntent.putExtra("housetitle", "购房资讯");
                    serviceIntent.putExtra("houseurl", url);
                    serviceIntent.putExtra("isShare", true);
                    // The analytics event is recorded only on the web-view path, not when the
                    // in-app detail page opens.
                    AnalyticsUtils.onEvent(context, "Message_news_tap", "消息购房资讯点击");
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(serviceIntent);
                }
            }
        };
    }


    /**
     * Width is the container's measured width, or the screen width minus 40dp when the container
     * has not been measured yet; height keeps the bitmap's ratio with integer division, so 1000
     * wide and an 800x600 bitmap give 1000 * 600 / 800 = 750.
     */
    public void loadNewsImage(Context context, Bitmap bitmap, NewsViewHolder viewHolder) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = viewHolder.imageLayout.getWidth() != 0 ? viewHolder.imageLayout.getWidth() :
                wm.getDefaultDisplay().getWidth() - ScreenUtils.dip2px(context, 40.0F);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int height = (width * bitmap.getHeight()) / bitmap.getWidth();
        //重新设置高度
        viewHolder.image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        viewHolder.image.setImageBitmap(bitmap);
        // The container gets the same size as the image, so the frame grows with the picture
        // instead of keeping its layout height.
        viewHolder.imageLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Left empty because clicks are handled by the listeners set on the intro, picture, read-all
     * link and child rows.
     */
    @Override
    public void onItemClick(Context context, NewsViewHolder viewHolder, int position, NewsMessage data, Message message) {

    }


    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_newsmessage, null);
        return view;
    }

    @Override
    public NewsViewHolder createViewHolder(@NonNull View view) {
        NewsViewHolder viewHolder = new NewsViewHolder(view);
        return viewHolder;
    }

    @Override
    public Spannable getSummary(NewsMessage data) {
        // The summary is the title alone, or an empty string when the title is null.
        return new SpannableString(data.getTitle() == null ? "" : data.getTitle());
    }

    public static class NewsViewHolder extends BaseViewHolder2 {

        ImageView image;

        TextView title, subtitle;

        TextView contentView, tag;

        TextView date;

        View imageLayout, readAll;

        ListView childList;

        ImageView imageLine;

        /**
         * URL of the picture this row is currently bound to, checked when an asynchronous load
         * completes.
         */
        String imageUrl;


        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_news_message_image);
            title = itemView.findViewById(R.id.item_news_message_title);
            subtitle = itemView.findViewById(R.id.item_news_message_subtitle);
            contentView = itemView.findViewById(R.id.item_news_message_context);
            tag = itemView.findViewById(R.id.item_news_message_tag);
            date = itemView.findViewById(R.id.item_news_message_date);
            imageLayout = itemView.findViewById(R.id.item_news_message_image_layout);
            readAll = itemView.findViewById(R.id.item_news_message_readAll);
            childList = itemView.findViewById(R.id.item_news_message_child_list);
            imageLine = itemView.findViewById(R.id.item_news_message_image_line);
        }

    }

}
