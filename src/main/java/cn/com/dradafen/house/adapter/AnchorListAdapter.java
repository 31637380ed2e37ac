/*
 * Reuses AnchorAdapter's rows and adds a change hook. The constructor registers a data observer
 * whose every range callback funnels into onChanged, which calls the optional UpdateListener. The
 * videoLengthShow flag goes to the parent and is also kept here for getVideoLengthShow.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.house.bean.AnchorListBean;

import java.util.List;

/**
 * 社区主播视频列表（较早的页面用）：行的内容同 AnchorAdapter；videoLengthShow 为 1 时显示时长。
 * Whenever the rows change, the update listener is told so the list can refresh its playing item.
 */
public class AnchorListAdapter extends AnchorAdapter {
    private int videoLengthShow;
    private UpdateListener updateListener;

    public AnchorListAdapter(Context context, List<AnchorListBean> data, int videoLengthShow) {
        super(context, data, videoLengthShow);
        this.videoLengthShow = videoLengthShow;
        // Registered before any listener can be set, so onChanged checks for null and simply drops
        // changes that arrive first.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Positions and counts are discarded; the listener only learns that something
                // changed, once per notification.
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    public int getVideoLengthShow() {
        return videoLengthShow;
    }

    /**
     * Replaces any earlier listener; passing null turns the hook off.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
