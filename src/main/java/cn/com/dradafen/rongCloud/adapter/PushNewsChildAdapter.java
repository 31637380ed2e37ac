/*
 * Supplies the small rows of a multi-article news card, one PushNewsEntity each, with an optional
 * picture and a title that begins with the entry's tag. getView reuses rows through the holder
 * stored in the view tag. buildTagPrefix produces the same padded prefix for both the separate tag
 * view and the start of the title text. The span length in getView depends on that padding, so the
 * two must change together.
 */
package cn.com.dradafen.rongCloud.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class PushNewsChildAdapter extends BaseAdapter {

    /**
     * Caches the title, image and tag views of one child row. The row has no intro field, unlike
     * the single-article adapter.
     */
    class PushNewsChildViewHolder {
        TextView title;
        ImageView image;
        TextView tag;
    }

    protected Context context;
    List<PushNewsEntity> entities;

    public PushNewsChildAdapter(Context context, List<PushNewsEntity> list) {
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
        PushNewsChildViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_newsmessage_child, parent, false);
            holder = new PushNewsChildViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.item_news_message_child_title);
            holder.image = (ImageView)convertView.findViewById(R.id.item_news_message_child_image);
            holder.tag= (TextView)convertView.findViewById(R.id.item_news_message_child_tag);
            convertView.setTag(holder);
        }  else {
            holder = (PushNewsChildViewHolder)convertView.getTag();
        }

        PushNewsEntity entity = this.entities.get(position);

        if(!TextUtils.isEmpty(entity.getPicurl())) {
            ImageLoader.get(this.context).display(entity.getPicurl(), holder.image);
        }

        holder.image.setVisibility(TextUtils.isEmpty(entity.getPicurl()) ? View.GONE : View.VISIBLE);
        // An empty or null tag hides the tag view, though its text is still set to the one-space
        // prefix below.
        holder.tag.setVisibility(TextUtils.isEmpty(entity.getTag()) ? View.GONE : View.VISIBLE);

        holder.tag.setText(buildTagPrefix(entity));

        // The title text is prefix plus title. For example, tag "Hot" gives " Hot " followed by
        // the title, and the span below covers indices 0 to 3 + 2 = 5, exactly the padded prefix.
        SpannableStringBuilder tagBuilder = new SpannableStringBuilder(
                buildTagPrefix(entity) + entity.getTitle()
        );
        if (!TextUtils.isEmpty(entity.getTag())) {
            tagBuilder.setSpan(new ForegroundColorSpan(0), 0, entity.getTag().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.title.setText(tagBuilder);
        return convertView;
    }

    /**
     * Pads a non-empty tag with one space on each side, which is why getView's span ends at tag
     * length + 2. Without a tag it returns a single space, so the title still starts one character
     * in.
     */
    private String buildTagPrefix(PushNewsEntity entity) {
        if(!TextUtils.isEmpty(entity.getTag())) {
            return " " + entity.getTag() + " ";
        } else {
            return " ";
        }
    }
}
