/*
 * Binds each circle entry to one item_find_circle row: title, group name, the poster's name and
 * avatar, and a cover image. BaseQuickAdapter calls convert once per visible row, and both images
 * load through ImageLoader on the context passed to the constructor.
 */
package cn.com.dradafen.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class FindCircleAdapter extends BaseQuickAdapter<BaseDataBean, BaseViewHolder> {
    private Context context;

    public FindCircleAdapter(Context context, @NonNull List<BaseDataBean> data) {
        super(R.layout.item_find_circle, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseDataBean item) {

        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_community_name, item.getGroup_name());
        // Every item must carry a non-null user, because both the name and the avatar URL are read
        // through getUser() with no null check.
        helper.setText(R.id.tv_agent_name, item.getUser().getUsername());
        ImageLoader.get(context).display(item.getUser().getHeaderurl(), (ImageView) helper.getView(R.id.iv_agent_head));

        // An empty thumbnail falls back to the group picture; a null thumbnail counts as empty for
        // TextUtils, so it also falls back.
        String thumbnailUrl = TextUtils.isEmpty(item.getThumbnail()) ? item.getGroup_pic() : item.getThumbnail();
        ImageLoader.get(context).display(thumbnailUrl, (ImageView) helper.getView(R.id.iv_community_cover));

    }


}
