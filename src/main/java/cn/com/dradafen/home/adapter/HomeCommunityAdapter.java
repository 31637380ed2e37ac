/*
 * Shows at most three community cards in a plain BaseAdapter, using the classic convertView and
 * view-holder reuse. Each bind sets the cover, price, name, block and sale count, shows the play
 * icon only when the community has a live value, and attaches a click listener. Clicking a card
 * opens CommunityDetailActivity with the bound CommunityBean as an extra.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class HomeCommunityAdapter extends BaseAdapter {

    List<CommunityBean> communities;
    Context context;

    public HomeCommunityAdapter(Context context, List<CommunityBean> communities) {
        this.context = context;
        this.communities = communities;
    }

    @Override
    public int getCount() {
        // The count is capped at three whatever the list size: a null list gives 0, two items give
        // 2, and five items give 3. getView therefore never reads past index 2.
        int size = communities == null ? 0 : communities.size() < 3 ? communities.size() : 3;
        return size;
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
        // The holder is created and stored as the view's tag only when a new view is inflated, and
        // recycled views give it back through getTag, so findViewById runs once per row view.
        CommunityViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_header_community, null);
            holder = new CommunityViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_community_name);
            holder.blockView = (TextView) convertView.findViewById(R.id.tv_block);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (CommunityViewHolder) convertView.getTag();
        }

        // Final, so the click listener below captures the community bound in this call.
        final CommunityBean community = communities.get(position);
        ImageLoader.get(context).display(community.getPicurl(), holder.coverView);
        holder.priceView.setText(community.getAvgprice());
        holder.nameView.setText(community.getCommunityname());
        holder.blockView.setText(community.getBlock());
        // A sale count of 12 shows as "二手房:  12套".
        holder.countView.setText("二手房:  " + community.getSalecount() + "套");

        // Both branches set the visibility, so a recycled card never keeps the play icon from an
        // earlier community.
        if (TextUtils.isEmpty(community.getLive())) {
            holder.playIconView.setVisibility(View.GONE);
        } else {
            holder.playIconView.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on each bind, so a reused view always opens the
        // community it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                // The whole bean travels under the key "communityBean", so CommunityBean must be
                // an Intent-extra type such as Parcelable or Serializable.
                intent.putExtra("communityBean", community);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches a card's child views. It is stored as the row view's tag.
     */
    class CommunityViewHolder {
        ImageView coverView;
        ImageView playIconView;
        TextView nameView;
        TextView blockView;
        TextView priceView;
        TextView countView;
    }
}
