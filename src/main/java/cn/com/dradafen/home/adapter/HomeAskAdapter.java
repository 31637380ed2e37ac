/*
 * Fills item_home_ask rows with an ask entry's title, asker name and content, and loads the
 * asker's avatar into home_ask_iv. The context kept by the constructor is used only for image
 * loading.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.NewHomeInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeAskAdapter extends BaseQuickAdapter<NewHomeInfoBean.AskBean.AskItemBean, BaseViewHolder> {
    Context context;
    public HomeAskAdapter(Context context, List<NewHomeInfoBean.AskBean.AskItemBean> data) {
        super(R.layout.item_home_ask, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeInfoBean.AskBean.AskItemBean item) {
        helper.setText(R.id.home_ask_title_tv, item.getTitle());
        helper.setText(R.id.home_ask_name_tv, item.getUsername());
        helper.setText(R.id.home_ask_content_tv, item.getContent());

        // The avatar is loaded on every bind, so a recycled row is always given the current item's
        // header URL.
        com.ralsanex.library.utils.ImageLoader.get(context).display(item.getHeaderurl(), (ImageView) helper.getView(R.id.home_ask_iv));
    }
}
