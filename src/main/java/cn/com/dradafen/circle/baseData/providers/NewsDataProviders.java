/*
 * Shows a NewsDataBean as a list row with a title, zhaiyao text and a picture, and opens the news
 * detail screen when the row is tapped. createViewHolder inflates the news layout and binds its
 * views. createItemView fills them only when the bean's news record is non-null, and getBeanKey
 * returns a deleted-article notice exactly in that null case, else an empty string.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.BaseDataOptions;
import cn.com.dradafen.circle.baseData.BaseDataProvider;
import cn.com.dradafen.circle.baseData.DataType;
import cn.com.dradafen.circle.baseData.ItemViewHolder;
import cn.com.dradafen.circle.baseData.bean.NewsDataBean;
import cn.com.dradafen.home.activity.BuyHouseNewsDetailActivity;

import com.ralsanex.library.utils.ImageLoader;

@DataType(type = "4")
public class NewsDataProviders extends BaseDataProvider<NewsDataBean, NewsDataProviders.ViewHolder>{
    @Override
    public View createItemView(final Context context, int position, final NewsDataBean bean, ViewHolder holder, BaseDataOptions options) {
        if (bean.getNews()!=null){
            holder.newsTitleTv.setText(bean.getNews().getTitle());
            holder.zhaiyaoTv.setText(bean.getNews().getZhaiyao());
            ImageLoader.get(context).display(bean.getNews().getPicurl(), holder.itemIv);

            // The click listener is attached only when a news record is present, and it reads the
            // id when tapped, not when bound.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BuyHouseNewsDetailActivity.class);
                    // The detail screen receives the news id under the extra key "id".
                    intent.putExtra("id", bean.getNews().getId());
                    context.startActivity(intent);
                }
            });
        }
        // The row view is returned even when nothing was filled.
        return holder.getView();
    }

    @Override
    public String getBeanKey(NewsDataBean bean) {
        return bean.getNews()==null?"抱歉，此文章已被删除":"";
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_news, null));
    }

    public static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.new_item_title_tv)
        TextView newsTitleTv;

        @BindView(R.id.new_item_zhaiyao_tv)
        TextView zhaiyaoTv;

        @BindView(R.id.new_item_iv)
        ImageView itemIv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
