/*
 * Adapter for a list of circles: each row, inflated from item_mine_circle, shows a CircleBean's
 * picture, name and intro.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.CircleBean;
import com.ralsanex.library.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineCircleAdapter extends BaseQuickAdapter<CircleBean, MineCircleAdapter.ViewHolder> {
    private Context context;

    public MineCircleAdapter(Context context, @Nullable List<CircleBean> list) {
        // The list may be null, as @Nullable allows, and the layout id gives each row's view.
        super(R.layout.item_mine_circle, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CircleBean bean) {
        // A new ImageLoader is built per bind only to load the picture into the row's image view.
        new ImageLoader(context).display(bean.getPic(), viewHolder.iv_mine_circle);
        // Both texts are set on every bind, so recycled rows show no stale values.
        viewHolder.tv_mine_name.setText(bean.getName());
        viewHolder.tv_mine_desc.setText(bean.getIntro());
    }

    /**
     * Row holder whose constructor runs ButterKnife.bind, so the three fields are set before
     * convert reads them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_mine_circle)
        ImageView iv_mine_circle;
        @BindView(R.id.tv_mine_name)
        TextView tv_mine_name;
        @BindView(R.id.tv_mine_desc)
        TextView tv_mine_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
