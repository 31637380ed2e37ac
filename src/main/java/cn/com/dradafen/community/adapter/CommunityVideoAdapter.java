/*
 * Shows a horizontal strip of community videos: cover, author and company, title, vote count and
 * view count. convert sets a leading margin on the first item only and fills the views from a
 * HomeVideoList entry. Tapping a cover passes the row's current position to an optional
 * VideoPlayListener, which does the playback.
 */
package cn.com.dradafen.community.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.utils.VideoPlayListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommunityVideoAdapter extends BaseQuickAdapter<CommunityBean.HomeVideoList, CommunityVideoAdapter.ViewHolder> {
    /**
     * Optional. If it is never set, cover taps do nothing.
     */
    private VideoPlayListener listener;

    public CommunityVideoAdapter(@NonNull List<CommunityBean.HomeVideoList> data) {
        super(R.layout.item_community_video, data);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_video_cover)
        RoundedImageView ivVideoCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_vote_volume)
        TextView tvVoteVolume;
        @BindView(R.id.tv_viewing_volume)
        TextView tvViewingVolume;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void convert(ViewHolder holder, CommunityBean.HomeVideoList bean) {
        ((RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams()).leftMargin =
                holder.getLayoutPosition() == 0 ? AppUtils2.dp2px(mContext, 15) : 0;
        // Holders are recycled, so the margin is written on every bind: 15dp for position 0 and 0
        // otherwise. requestLayout makes the change take effect.
        holder.getConvertView().requestLayout();

        ImageLoader.get(mContext).display(bean.getImg_url(), holder.ivVideoCover);
        // The separator appears only when both names are non-empty. Username "A" with company "B"
        // shows "A|B" with "|B" in grey; an empty username shows just "B".
        String line = "";
        if (!TextUtils.isEmpty(bean.getUsername()) && !TextUtils.isEmpty(bean.getCompanyname())) {
            line = "|";
        }
        holder.tvName.setText(Html.fromHtml(bean.getUsername() + "<Font color='#666666'>" + line + bean.getCompanyname() + "</Font>"));
        holder.tvVideoTitle.setText(bean.getTitle());
        // The counts are converted to strings because an int passed to setText would be read as a
        // resource id.
        holder.tvVoteVolume.setText(String.valueOf(bean.getVote_count()));
        holder.tvViewingVolume.setText(String.valueOf(bean.getViews()));

        holder.ivVideoCover.setOnClickListener(view -> onVideoCoverClick(holder, view));
    }

    public void setListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    /**
     * getLayoutPosition is read at tap time, so the index matches the row's current place in the
     * list.
     */
    private void onVideoCoverClick(ViewHolder holder, View view) {
        if (listener != null) {
            listener.playVideoAt(holder.getLayoutPosition());
        }
    }
}
