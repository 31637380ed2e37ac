/*
 * Renders each related-news entry as a row that shows only its title. The same list reference goes
 * to the LinearAdapter base at construction, so that list is shared with the base. setNewsRelates
 * refills the shared list in place and then signals the change through notifyDataChanged.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.BuyHouseNewsDetailBean;
import cn.com.dradafen.views.LinearAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyNewsRelateAdapter extends LinearAdapter {

    private List<BuyHouseNewsDetailBean.NewsRelate> newsRelates = new ArrayList<>();
    private Context context2;

    public BuyNewsRelateAdapter(Context context, List<BuyHouseNewsDetailBean.NewsRelate> newsRelates) {
        super(context, newsRelates);
        this.context2 = context;
        this.newsRelates = newsRelates;
    }

    @Override
    public View getView(int position) {
        // Inflated without a parent view, so the item layout's root layout_ attributes are not
        // applied at this point.
        View view = LayoutInflater.from(context2).inflate(R.layout.item_buy_news_detail, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(newsRelates.get(position).getTitle());
        return view;
    }

    /**
     * Replaces the contents of the list handed to the superclass constructor, so both this class
     * and the superclass see the new items.
     */
    public void setNewsRelates(List<BuyHouseNewsDetailBean.NewsRelate> newsRelates) {
        // If the caller passes back the same list, clearing it first would empty the source before
        // addAll copies from it, leaving no items; the identity check avoids that.
        if (this.newsRelates != newsRelates) {
            this.newsRelates.clear();
            this.newsRelates.addAll(newsRelates);
        }
        notifyDataChanged();
    }
}
