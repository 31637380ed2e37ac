/*
 * Binds circle search results, one bean per row, into a ViewHolder whose fields ButterKnife fills.
 * Each bind loads the picture through the ImageLoader.get instance, then sets the name, the intro
 * and a line with the joined-member count.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.CircleListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleListBean,CircleAdapter.ViewHolder> {
    private Context context;
    public CircleAdapter(Context context, List<CircleListBean> items) {
        super(R.layout.item_search_circle, items);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, CircleListBean item) {
        ImageLoader.get(context).display(item.getPic(),helper.img);
        helper.tv_community_name.setText(item.getName());
        helper.tv_info.setText(item.getIntro());
        // An empty or null active value falls back to 0, so the count is never blank. With active
        // "12", the number 12 appears between the fixed prefix and suffix.
        helper.tv_number.setText("已经有"+((TextUtils.isEmpty( item.getActive()))?0:item.getActive())+"名小伙伴加入");
    }

    static class ViewHolder extends BaseViewHolder {


        @BindView(R.id.linear)
        LinearLayout linear;
        @BindView(R.id.img)
        RoundedImageView img;
        @BindView(R.id.tv_community_name)
        TextView tv_community_name;
        @BindView(R.id.tv_info)
        TextView tv_info;
        @BindView(R.id.tv_number)
        TextView tv_number;
        public ViewHolder(View view) {
            super(view);
            // bind fills the annotated fields from this row view, and convert reads those fields
            // as helper.img, helper.tv_info and so on.
            ButterKnife.bind(this, view);
        }
    }
}
