/*
 * Binds top news entries on the search page to item_search_topnews rows. Each row gets the title,
 * a byline built from the type and date, and an image loaded through ImageLoader on the stored
 * context.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.NewHomeInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description 搜索页面 -> 资讯
 */
public class SearchTopNewsAdapter extends BaseQuickAdapter<NewHomeInfoBean.NewsInfoBean.NewstopBean, BaseViewHolder> {
    /**
     * Used only to get the ImageLoader in convert.
     */
    private Context context;
    public SearchTopNewsAdapter(Context context, List<NewHomeInfoBean.NewsInfoBean.NewstopBean> data) {
        super(R.layout.item_search_topnews, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeInfoBean.NewsInfoBean.NewstopBean item) {
        helper.setText(R.id.item_search_topnews_tv, item.getTitle());
        // A type "T" and date "D" produce "T  D 发布": two spaces before the date and one before 发布.
        helper.setText(R.id.item_search_topnews_data_tv, item.getType()+"  "+ item.getDate() +" 发布");
        com.ralsanex.library.utils.ImageLoader.get(context).display(item.getImg(), (ImageView) helper.getView(R.id.item_search_topnews_iv));
    }
}
