/*
 * Lists PublishEntity drafts, one item_publish_draft row each. Each row shows the date, title and
 * content and, when the entity has images, a thumbnail of its first image. Rows are recycled
 * through the ViewHolder kept in each view's tag.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.PublishEntity;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class DraftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount, getItem and getView read it without a check.
     */
    private List<PublishEntity> entities;

    public DraftAdapter(Context context, @NonNull List<PublishEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_publish_draft, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PublishEntity entity = entities.get(position);
        viewHolder.draftDateTv.setText(entity.date);
        viewHolder.draftContentTv.setText(entity.content);
        viewHolder.draftTitleTv.setText(entity.title);
        // listImg must be non-null. An empty list hides the image, and the visibility is set on
        // every call so a recycled row never keeps an earlier draft's thumbnail visible.
        viewHolder.draftIv.setVisibility(entity.listImg.isEmpty() ? View.GONE : View.VISIBLE);
        if (!entity.listImg.isEmpty()) {
            // Only the first image is loaded. "file:/" is put before its display path to form the
            // address given to ImageLoader.
            ImageLoader.get(context).display("file:/" + entity.listImg.get(0).getDisplayPath(), viewHolder.draftIv);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.draft_date_tv)
        TextView draftDateTv;
        @BindView(R.id.draft_iv)
        ImageView draftIv;
        @BindView(R.id.draft_title_tv)
        TextView draftTitleTv;
        @BindView(R.id.draft_content_tv)
        TextView draftContentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
