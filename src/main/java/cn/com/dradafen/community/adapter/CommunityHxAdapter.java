/*
 * Shows floor-plan image URLs as a list of pictures and, on tap, opens the full-screen viewer with
 * a copy of every URL and the tapped index.
 */
package cn.com.dradafen.community.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.activity.PhotoShowActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区户型图（横向列表），点击后全屏浏览这些户型图
 */
public class CommunityHxAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommunityHxAdapter(List<String> data) {
        super(R.layout.item_community_hx, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        ImageView ivHx = helper.getView(R.id.iv_hx);
        ImageLoader.get(mContext).display(item, ivHx);
        ivHx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoShowActivity.class);
                // A fresh ArrayList is passed, so the intent holds a Serializable list apart from
                // the adapter's data.
                intent.putExtra("showUrlList", (Serializable) new ArrayList<>(getData()));
                intent.putExtra("isUrlList", true);
                // getAdapterPosition counts header rows, so they are subtracted to index into
                // getData; with one header, adapter position 3 opens picture 2.
                intent.putExtra("index", helper.getAdapterPosition() - getHeaderLayoutCount());
                mContext.startActivity(intent);
            }
        });
    }
}
