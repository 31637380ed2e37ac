/*
 * Binds feed items in a RecyclerView. Each row is first passed to CircleTopicHelper.bindItem with
 * the display options, position, event prefix and action listener. It then gets a type-specific
 * body from the provider that BaseDataRegistry returns for the bean's type, plus an optional extra
 * view from ExtendViewProvider. Rows whose provider and holder are the video kind carry three view
 * tags, which the attach listener reads to keep videoHolders in step with the rows on screen.
 * pauseVideos and resumeVideos act on that list, and a scroll listener calls
 * CircleTopicHelper.pauseOffscreenVideos once scrolling has stayed idle. The list is only
 * maintained when the five-argument constructor gets true and a non-null RecyclerView.
 */
package cn.com.dradafen.circle.baseData;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.baseData.providers.VideoDataProviders;
import cn.com.dradafen.utils.AnalyticsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseDataAdapter extends BaseQuickAdapter<BaseDataBean, BaseDataViewHolder> {
    /**
     * Display flags read on every bind; callers change them through getDisplayOptions, and each
     * row picks up a change the next time it is converted.
     */
    private BaseDataOptions displayOptions;
    /**
     * Video holders of rows currently attached to the window; only the attach listener adds and
     * removes entries, so the list stays empty when the listeners were never attached.
     */
    private List<VideoDataProviders.ViewHolder> videoHolders = new ArrayList<>();
    private Context context;
    private cn.com.dradafen.circle.baseData.OnItemClickListener actionListener;
    private ExtendViewProvider extendViewProvider;
    /**
     * Time the list last went idle; 0 while a scroll is in progress, which makes any pending idle
     * check skip.
     */
    private long lastScrollTime;
    /**
     * Prefix for analytics event names; null or empty turns off the tap event.
     */
    private String eventPrefix;

    public void setExtendViewProvider(ExtendViewProvider extendViewProvider) {
        this.extendViewProvider = extendViewProvider;
    }

    /**
     * Supplies the view placed in a row's extendLay; it is called on every bind of that row and
     * its result is added to a parent, so it must not already have one.
     */
    public interface ExtendViewProvider {
        View createExtendView(int position);
    }

    public BaseDataAdapter(Context context, List<BaseDataBean> data) {
        this(context, data, false, null, null);
    }

    public BaseDataAdapter(Context context, List<BaseDataBean> data, String eventPrefix) {
        this(context, data, false, null, eventPrefix);
    }

    /**
     * Only this constructor can attach the RecyclerView listeners; the two shorter ones pass false
     * and null, so video tracking and the idle pause stay off for them.
     */
    public BaseDataAdapter(Context context, List<BaseDataBean> data, boolean listenerRecycleView,
                           RecyclerView rv, String eventPrefix) {
        super(R.layout.item_data_base, data);
        displayOptions = new BaseDataOptions();
        this.context = context;
        if (listenerRecycleView && rv != null) {
            attachRecyclerListeners(rv);
        }
        CircleTopicHelper.addAdapter(context, this);
        this.eventPrefix = eventPrefix;
    }

    /**
     * Rebuilds a recycled row from scratch: it clears the body, the click actions and the video
     * tags left by the previous bean, then shows either the deleted message or the provider's
     * body.
     */
    @Override
    protected void convert(final BaseDataViewHolder helper, final BaseDataBean bean) {
        // Position as the adapter sees it at bind time; it is stored in the video tag and decides
        // whether the top line shows.
        final int position = helper.getAdapterPosition();
        CircleTopicHelper.bindItem(context, bean, helper, displayOptions, position, eventPrefix, actionListener);
        helper.bottomView.setVisibility(displayOptions.getShowBottom() ? View.VISIBLE : View.GONE);
        // The first row never shows the top line: position 0 hides it even when getShowTopLine()
        // is true, while position 1 shows it.
        helper.topLine.setVisibility((position != 0 && displayOptions.getShowTopLine()) ? View.VISIBLE : View.GONE);
        // These resets are needed because rows are reused; without them a row could keep a body, a
        // click action or video tags that belong to another bean.
        helper.contentLay.removeAllViews();
        helper.topLine.setOnClickListener(null);
        helper.itemView.setOnClickListener(null);
        helper.itemView.setTag(R.id.dataAdapterViewHolder, null);
        helper.itemView.setTag(R.id.dataAdapterProvider, null);
        helper.itemView.setTag(R.id.dataAdapterPosition, null);
        // Status "2" marks a deleted item
        if (!"2".equals(bean.getStatus())) {
            helper.contentTv.setVisibility(View.VISIBLE);
            helper.titleTv.setVisibility(View.VISIBLE);
            final BaseDataProvider provider = BaseDataRegistry.getInstance().findProvider(bean.getType());
            // An unregistered type leaves contentLay empty and sets no click action or video tags.
            if (provider != null) {
                String errStr = provider.getBeanKey(bean);
                ItemViewHolder childViewHolder = provider.createViewHolder(context);
                // An empty key means the bean is usable and the body is built; a non-empty one is
                // shown as the error text instead, though the click action and video tags below
                // are still set.
                if (TextUtils.isEmpty(errStr)) {
                    View itemView = provider.createItemView(context, position, bean, childViewHolder, displayOptions);
                    // Full width, height of the content.
                    helper.contentLay.addView(itemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    helper.errorTv.setVisibility(View.GONE);
                } else {
                    helper.errorTv.setVisibility(View.VISIBLE);
                    helper.errorTv.setText(errStr);
                }
                // Tapping the row opens the detail through the provider and, with a prefix such as
                // "home", logs "home_feed_tap".
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.openTopicDetail(context, bean);
                        if (!TextUtils.isEmpty(eventPrefix)) {
                            AnalyticsUtils.onEvent(context, eventPrefix + "_feed_tap");
                        }
                    }
                });
                // Video items are tagged so the attach listener can track their players
                if (childViewHolder instanceof VideoDataProviders.ViewHolder && provider instanceof VideoDataProviders) {
                    // The same three tags are read back by the attach listener; without them a
                    // video row is never tracked. Tags from an earlier video bean are cleared at
                    // the start of convert when the row is reused.
                    helper.itemView.setTag(R.id.dataAdapterViewHolder, childViewHolder);
                    helper.itemView.setTag(R.id.dataAdapterProvider, provider);
                    helper.itemView.setTag(R.id.dataAdapterPosition, position);
                }
            }
        } else {
            helper.errorTv.setText("抱歉，此动态已被删除");
            helper.errorTv.setVisibility(View.VISIBLE);
            helper.contentTv.setVisibility(View.GONE);
            helper.titleTv.setVisibility(View.GONE);
        }
        // The extend area is rebuilt on every bind, for deleted rows as well.
        helper.extendLay.removeAllViews();
        if (extendViewProvider != null) {
            View extendView = extendViewProvider.createExtendView(position);
            helper.extendLay.addView(extendView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public BaseDataOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * False for any context that is not an Activity, such as an application context.
     */
    public boolean isHostFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * Pauses only the tracked holders, that is, rows attached since the listeners were set up;
     * with no listeners it does nothing.
     */
    public void pauseVideos() {
        for (VideoDataProviders.ViewHolder viewHolder : videoHolders) {
            viewHolder.pause();
        }
    }

    /**
     * Resumes the same tracked holders that pauseVideos pauses.
     */
    public void resumeVideos() {
        for (VideoDataProviders.ViewHolder viewHolder : videoHolders) {
            viewHolder.resume();
        }
    }

    public void setActionListener(cn.com.dradafen.circle.baseData.OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Keeps videoHolders in line with rows entering and leaving the window, and pauses off-screen
     * videos after scrolling settles.
     */
    protected void attachRecyclerListeners(RecyclerView rv) {
        // Removes every attach-state listener on rv, including ones other code added, so repeated
        // calls leave exactly one.
        rv.clearOnChildAttachStateChangeListeners();
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            // Detached child: pause and forget its video holder
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.dataAdapterViewHolder);
                final BaseDataProvider provider = (BaseDataProvider) view.getTag(R.id.dataAdapterProvider);
                // Rows without the video tags, such as text rows or deleted items, are ignored.
                if (viewHolder == null || provider == null || !(provider instanceof VideoDataProviders) ||
                        !(viewHolder instanceof VideoDataProviders.ViewHolder)) {
                    return;
                }
                VideoDataProviders.ViewHolder videoViewHolder = null;
                for (VideoDataProviders.ViewHolder videoHolder : videoHolders) {
                    // Matching uses equals, and only the first match is paused and removed.
                    if (videoHolder.equals(viewHolder)) {
                        videoViewHolder = videoHolder;
                        break;
                    }
                }
                if (videoViewHolder != null) {
                    videoViewHolder.pause();
                    videoHolders.remove(videoViewHolder);
                }
            }

            // Attached child: track its video holder unless one for that position is already tracked
            @Override
            public void onChildViewAttachedToWindow(View view) {
                final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.dataAdapterViewHolder);
                final BaseDataProvider provider = (BaseDataProvider) view.getTag(R.id.dataAdapterProvider);
                if (viewHolder == null || provider == null || !(provider instanceof VideoDataProviders) ||
                        !(viewHolder instanceof VideoDataProviders.ViewHolder)) {
                    return;
                }
                // Non-null here: convert sets the position tag together with the holder and
                // provider tags checked above.
                int playingPosition = (int) view.getTag(R.id.dataAdapterPosition);

                // Deduplicates by play position: the holder is not added when a tracked holder's
                // getPlayPosition() already equals this row's tagged position, for example
                // position 3 attached again before its old holder was removed.
                boolean alreadyExist = false;
                for (VideoDataProviders.ViewHolder videoHolder : videoHolders) {
                    if (videoHolder.getPlayPosition() == playingPosition) {
                        alreadyExist = true;
                        break;
                    }
                }
                if (!alreadyExist) {
                    videoHolders.add((VideoDataProviders.ViewHolder) viewHolder);
                }
            }
        });

        // As with the attach listeners above, every existing scroll listener on rv is removed
        // first.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state; any other state sets lastScrollTime to 0, which
                // cancels pending checks.
                if (newState == 0) {
                    lastScrollTime = System.currentTimeMillis();
                    Handler handler = new Handler();
                    // Act only once scrolling has stayed idle for a while
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Idle at t posts a check for t+500, which passes since 500 > 400. If
                            // a new idle at t+200 resets lastScrollTime, the first check sees 300
                            // and skips, while the second, at t+700, passes. A scroll in between
                            // sets 0, and then both skip.
                            if (lastScrollTime != 0 && System.currentTimeMillis() - lastScrollTime > 400) {
                                CircleTopicHelper.pauseOffscreenVideos(context, videoHolders);
                            }
                        }
                    }, 500);
                } else {
                    lastScrollTime = 0;
                }
            }
        });
    }
}
