package cn.com.dradafen.circle.baseData;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.baseData.providers.VideoDataProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed items laid straight into a panel (a ViewGroup inside a scrolling page) instead of a
 * RecyclerView. Subclasses make each row; rows that hold a video report their holder through
 * addVideoHolder so CircleTopicHelper can pause and resume them with the page.
 */
public abstract class BaseDataAdapter2 {

    protected final Context context;
    private final ViewGroup panel;
    private final List<BaseDataBean> data;
    private final List<VideoDataProviders.ViewHolder> videoHolders = new ArrayList<>();

    public BaseDataAdapter2(Context context, ViewGroup panel, List<BaseDataBean> data) {
        this.context = context;
        this.panel = panel;
        this.data = data != null ? data : new ArrayList<>();
        CircleTopicHelper.addPanelAdapter(context, this);
    }

    public abstract View getView(int position, BaseDataBean bean);

    public List<BaseDataBean> getData() {
        return data;
    }

    /** Rebuilds the panel's rows from the data. */
    public void notifyDataSetChanged() {
        videoHolders.clear();
        panel.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            panel.addView(getView(i, data.get(i)));
        }
    }

    protected void addVideoHolder(VideoDataProviders.ViewHolder holder) {
        videoHolders.add(holder);
    }

    public boolean isActivityFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public void pauseVideos() {
        for (VideoDataProviders.ViewHolder holder : videoHolders) {
            holder.pause();
        }
    }

    public void resumeVideos() {
        for (VideoDataProviders.ViewHolder holder : videoHolders) {
            holder.resume();
        }
    }
}
