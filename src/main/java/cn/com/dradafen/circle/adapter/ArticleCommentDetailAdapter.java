/*
 * Binds one comment per row, and the row at layout position 0 is styled differently from the rest.
 * Each bind loads the avatar, fills in name, time and text, and sets the thumb view from the
 * bean's praise flag and count. Tapping the avatar opens an agent shop page. Tapping the thumb
 * runs a login check on the host activity, then sends a praise or unpraise request. On success it
 * updates the bean and redraws the whole list.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ArticleCommentDetailAdapter extends BaseQuickAdapter<TopicCommentBean.ListBean,BaseViewHolder> {
    private Context context;
    /**
     * The thumb click handler casts this context to BasicActivity, so any other kind of context
     * throws ClassCastException when the thumb is tapped.
     */
    public ArticleCommentDetailAdapter(Context context,List<TopicCommentBean.ListBean> list){
        super(R.layout.item_article_comment_detail,list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCommentBean.ListBean bean) {
        RelativeLayout rl_container = (RelativeLayout) helper.getView(R.id.rl_container);
        RoundedImageView iv_img = (RoundedImageView) helper.getView(R.id.iv_img);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        ImageView iv_reply = (ImageView) helper.getView(R.id.iv_reply);
        TextView comment_thumb_tv = (TextView)helper.getView(R.id.comment_thumb_tv);
        ImageView iv_short_bottom_line = (ImageView) helper.getView(R.id.iv_short_bottom_line);
        ImageView iv_long_bottom_line = (ImageView) helper.getView(R.id.iv_long_bottom_line);

        // Both branches set the same four properties, so a recycled row never keeps the other
        // style. Position 0 gets a white background, the reply icon and the long divider; every
        // other row gets a grey background, no reply icon and the short divider.
        if (helper.getLayoutPosition() == 0){
            rl_container.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_reply.setVisibility(View.VISIBLE);
            iv_short_bottom_line.setVisibility(View.GONE);
            iv_long_bottom_line.setVisibility(View.VISIBLE);
        }else{
            rl_container.setBackgroundColor(Color.parseColor("#f6f6f6"));
            iv_reply.setVisibility(View.GONE);
            iv_short_bottom_line.setVisibility(View.VISIBLE);
            iv_long_bottom_line.setVisibility(View.GONE);
        }
        new ImageLoader(context).display(bean.getPuidheader(),iv_img);
        tv_time.setText(bean.getCtime_text());
        tv_title.setText(bean.getPuidname());
        tv_content.setText(bean.getContent());

        // The count is shown only while the bean is praised; an unpraised comment shows an empty
        // label with the plain thumb icon and grey text.
        comment_thumb_tv.setText(bean.getIs_praise()? String.valueOf(bean.getPraise()) : "");
        comment_thumb_tv.setTextColor(ContextCompat.getColor(context,bean.getIs_praise() ? R.color.title_red : R.color.text_gray_dark));
        comment_thumb_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,bean.getIs_praise() ? R.mipmap.icon_thumb_selected : R.mipmap.icon_thumb),
                null,null,null);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing when the host is already PersonalShopActivity, so no second
                // shop page is opened from there.
                if (!(context instanceof PersonalShopActivity)){
                    AppUtils2.openAgentShop(context,bean.getRid(),bean.getTpl(),bean.getRole());
                }
            }
        });
        comment_thumb_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity)context).checkLogin(login -> togglePraise(bean,login));
            }
            private void togglePraise(TopicCommentBean.ListBean bean, boolean isLogin) {
                EsfService mEsfService = ApiRequest.provideEsfService(context);
                // The current flag picks the call: a praised comment sends the unpraise request
                // for its cid, and an unpraised one sends the praise request.
                ApiRequest.doAsyncRequest(context,bean.getIs_praise()? mEsfService.topicCommentUnPraise(bean.getCid()) :mEsfService.topicCommentPraise(bean.getCid()), new ApiRequest.RequestCallBack<String>() {
                    @Override
                    public void requestSuccess(String result) {
                        // The count must change before the flag flips, because both lines read the
                        // old flag. A praised comment with count 5 becomes 4 with flag "0"; an
                        // unpraised one with 5 becomes 6 with flag "1".
                        bean.setPraise(String.valueOf(bean.getPraise()+(bean.getIs_praise() ? -1 : 1)));
                        bean.setIs_praise(bean.getIs_praise()? "0" : "1");
                        // Redraws every row, so this row's label, colour and icon pick up the new
                        // count and flag.
                        notifyDataSetChanged();
                    }
                    @Override
                    public void requestFailure(@NotNull String code, @NotNull String msg) {
                        // On failure the bean stays unchanged. The error code is shown as a toast
                        // only when the host is a TitleActivity; otherwise nothing is shown.
                        if (context instanceof TitleActivity){
                            ((TitleActivity)context).showShortToast(code);
                        }
                    }
                });
            }
        });
    }
}
