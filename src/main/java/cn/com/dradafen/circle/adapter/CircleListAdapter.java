/*
 * Binds a circle list row: cover picture, name, intro, member count, a topic count rendered from
 * HTML, and a row of member avatars. Avatar urls come from the bean's headurl list and go into the
 * children of rl_round_image in index order. Views are reached by id through helper.getView and
 * helper.setText, not through the ViewHolder fields, so the row layout must carry these ids.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.CircleListBean;
import com.ralsanex.library.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleListAdapter extends BaseQuickAdapter<CircleListBean,CircleListAdapter.ViewHolder> {
    private Context context;
    List<CircleListBean> items;
    public CircleListAdapter(Context context, @NonNull List<CircleListBean> items) {
        super(R.layout.item_circle_list, items);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void convert(ViewHolder helper, CircleListBean item) {
        // A new ImageLoader is created for the cover on every bind, as it is for each avatar
        // below.
        new ImageLoader(context).display(item.getPic(),(ImageView)helper.getView(R.id.iv_circle_img));
        RelativeLayout rl_round_image = (RelativeLayout)helper.getView(R.id.rl_round_image);
        helper.setText(R.id.tv_circle_title,item.getName());
        helper.setText(R.id.tv_circle_info,item.getIntro());
        helper.setText(R.id.tv_circle_join,"已有"+item.getActive()+"个小伙伴加入");
        // Html.fromHtml turns the font tag into a coloured span, so only the topic number is drawn
        // in red inside the sentence.
        helper.setText(R.id.tv_number_circle, Html.fromHtml("圈内共<font color='#e23a38'>"+item.getTopic()+"</font>条最新动态"));
        List<String> headurlist = item.getHeadurl();
        // Only the first min(list size, child count) avatar slots are filled: with 5 urls and 3
        // slots, urls 3 and 4 are dropped. All slots are hidden first, so a recycled row does not
        // keep avatars from a longer list. A null headurl list throws.
        for (int j = 0; j < rl_round_image.getChildCount(); j++) {
            rl_round_image.getChildAt(j).setVisibility(View.GONE);
        }
        for (int i = 0; i < headurlist.size(); i++) {
            for (int j = 0; j < rl_round_image.getChildCount(); j++) {
                if (i == j){
                    // Each child used here is cast to ImageView, so a child of any other type in
                    // the avatar container throws ClassCastException.
                    new ImageLoader(context).display(headurlist.get(i),(ImageView)rl_round_image.getChildAt(i));
                    ((ImageView)rl_round_image.getChildAt(i)).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    static class ViewHolder extends BaseViewHolder {


        @BindView(R.id.iv_circle_img)
        ImageView iv_circle_img;
        @BindView(R.id.tv_circle_title)
        TextView tv_circle_title;
        @BindView(R.id.tv_circle_info)
        TextView tv_circle_info;
        @BindView(R.id.rl_round_image)
        RelativeLayout rl_round_image;
        @BindView(R.id.tv_circle_join)
        TextView tv_circle_join;
        @BindView(R.id.tv_number_circle)
        TextView tv_number_circle;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
