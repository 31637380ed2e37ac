/*
 * Lists buy-house news items in item_buy_house_news rows through a plain BaseAdapter with
 * view-holder reuse. Each bind shows the title and an HTML-rendered summary, an image only when
 * one is present, and the type, media and time lines only when each one is non-empty. setNewsList
 * replaces the data and refreshes the list.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.BuyHouseNewItemBean.BuyHouseNews;
import com.ralsanex.library.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor overwrites this initial list with its argument, so the list can still be
     * null; getCount treats null as zero rows.
     */
    private List<BuyHouseNews> newsList = new ArrayList<BuyHouseNews>();

    public NewsListAdapter(Context context, List<BuyHouseNews> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    /**
     * Swaps the list and calls notifyDataSetChanged, so the list view asks for counts and rows
     * again.
     */
    public void setNewsList(List<BuyHouseNews> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        // The holder is built only when a view is inflated, then stored in the tag; reused views
        // read it back with getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_buy_house_news, null);
            holder = new NewsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.bottomTitleView = (TextView) convertView.findViewById(R.id.tv_bottom_title);
            holder.fromView = (TextView) convertView.findViewById(R.id.tv_from_news);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        BuyHouseNews item = newsList.get(position);
        // Hiding the image when the URL is empty, and showing it again otherwise, stops a recycled
        // row from keeping an earlier item's visibility.
        if (TextUtils.isEmpty(item.getImg())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            new ImageLoader(context).display(item.getImg(), holder.imageView);
        }

        holder.titleView.setText(item.getTitle());

        // The summary is parsed as HTML, so markup in it becomes styled text instead of raw tags.
        holder.contentView.setText(Html.fromHtml(item.getZhaiyao()));

        // Each of the three footer lines is shown with its text when present and set to GONE when
        // empty. This way a missing type, media or time collapses that line instead of leaving a
        // gap or stale text from a reused row.
        if (!TextUtils.isEmpty(item.getType())) {
            holder.bottomTitleView.setVisibility(View.VISIBLE);
            holder.bottomTitleView.setText(item.getType());
        } else {
            holder.bottomTitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getMedia())) {
            holder.fromView.setVisibility(View.VISIBLE);
            holder.fromView.setText(item.getMedia());
        } else {
            holder.fromView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getCtime())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(item.getCtime());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * A static holder, so it keeps no reference to the adapter. It is stored as the row view's
     * tag.
     */
    static class NewsViewHolder {
        TextView titleView;
        TextView contentView;
        LinearLayout bottomLayout;
        TextView bottomTitleView;
        TextView fromView;
        TextView dateView;
        ImageView imageView;
    }
}
