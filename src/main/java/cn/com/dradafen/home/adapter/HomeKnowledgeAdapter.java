/*
 * Binds knowledge entries to list rows, each with a cover image loaded through ImageLoader, a
 * title and a summary. Row views are reused through a holder stored in the view tag. getItem and
 * getItemId return fixed placeholder values.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.KnowledgeBean;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HomeKnowledgeAdapter extends BaseAdapter {

    private Context context;
    private List<KnowledgeBean> items;

    public HomeKnowledgeAdapter(Context context, List<KnowledgeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to read from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeViewHolder holder;
        // Views are looked up once per inflated row; recycled rows get their holder back from the
        // tag.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_knowledge, null);
            holder = new KnowledgeViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.summary = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }
        // The image, title and summary are rewritten on every bind, so a reused row keeps nothing
        // from the entry it showed before.
        KnowledgeBean bean = items.get(position);
        ImageLoader.get(context).display(bean.getCover(), holder.cover);
        holder.title.setText(bean.getTitle());
        holder.summary.setText(bean.getSummary());
        return convertView;
    }
    class KnowledgeViewHolder{
        ImageView cover;
        TextView title;
        TextView summary;
    }
}
