/*
 * Shows a list of PushNewsEntity items, one row each with a title, intro, tag and an optional
 * picture. Each row is inflated once and then reused: its child views are kept in a holder stored
 * as the row's tag. The list given to the constructor is kept by reference, and the count, item
 * and view methods all read that same list.
 */
package cn.com.dradafen.rongCloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.rongCloud.bean.PushNewsEntity;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class PushNewsAdapter extends BaseAdapter {

    /**
     * Holds the four child views of one inflated row so that rebinding a reused row skips the
     * findViewById lookups.
     */
    class PushNewsViewHolder {
        TextView title;
        TextView intro;
        TextView tag;
        ImageView image;
    }

    protected Context context;
    List<PushNewsEntity> entities;

    public PushNewsAdapter(Context context, List<PushNewsEntity> list) {
        this.context = context;
        this.entities = list;
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushNewsViewHolder holder;
        // A null convertView means nothing is available for reuse, so the row is inflated and its
        // holder built. Otherwise the holder set on that view earlier is fetched from its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_push_news, parent, false);
            holder = new PushNewsViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.tv_item_push_news_title);
            holder.intro = (TextView)convertView.findViewById(R.id.tv_item_push_news_intro);
            holder.tag= (TextView)convertView.findViewById(R.id.tv_item_push_news_tag);
            holder.image = (ImageView)convertView.findViewById(R.id.iv_item_push_news);
            convertView.setTag(holder);
        }  else {
            holder = (PushNewsViewHolder)convertView.getTag();
        }

        PushNewsEntity entity = this.entities.get(position);
        holder.title.setText(entity.getTitle());
        holder.intro.setText(entity.getIntro());
        holder.tag.setText(entity.getTag());

        // The loader runs only for a non-empty URL. For an empty or null URL the image view is
        // hidden below instead, so a reused row's earlier picture stays out of sight.
        if(!TextUtils.isEmpty(entity.getPicurl())) {
            ImageLoader.get(this.context).display(entity.getPicurl(), holder.image);
        }

        holder.image.setVisibility(TextUtils.isEmpty(entity.getPicurl()) ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
