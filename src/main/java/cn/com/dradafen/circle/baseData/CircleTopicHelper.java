/*
 * Keeps a static registry of feed adapters keyed by page, and uses it to pause, resume and patch
 * the items shown in every open page. Pages register through addAdapter or addPanelAdapter, call
 * pauseAdapters and resumeAdapters with their lifecycle and removeAdapter when done; otherwise
 * entries stay until a finished host is pruned by updateItems or removeItem. Successful follow and
 * praise requests go through updateFollowState and updatePraiseState, which mutate matching beans
 * in every live registered adapter and refresh it. bindItem fills a topic item view from a bean
 * and wires its like, follow, report, share, reply, group and avatar taps, while
 * autoPlayVideoInRange and pauseOffscreenVideos start or stop videos by their screen position.
 */
package cn.com.dradafen.circle.baseData;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.circle.activity.CircleDetailActivity;
import cn.com.dradafen.circle.activity.QuestiontReportActivity;
import cn.com.dradafen.circle.activity.TopicReplyActivity;
import cn.com.dradafen.circle.baseData.adapter.TagAdapter;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.baseData.providers.VideoDataProviders;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.BottomMultiRowDialog;
import cn.com.dradafen.views.ShareDialog;

import com.ralsanex.library.utils.AppUtils;
import com.ralsanex.library.utils.DensityUtils;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CircleTopicHelper {

    /**
     * Receives each bean that updateItems matches; implementations mutate the bean in place before
     * its adapter is refreshed.
     */
    public interface ItemMatchCallback {
        void accept(BaseDataBean item);
    }


    /**
     * One registry entry: the page key plus either a list adapter or a panel adapter, depending on
     * which constructor built it.
     */
    private static class RegisteredAdapter {

        String key;

        BaseDataAdapter adapter;
        BaseDataAdapter2 panelAdapter;

        RegisteredAdapter(String key, BaseDataAdapter adapter) {
            this.key = key;
            this.adapter = adapter;
        }

        RegisteredAdapter(String key, BaseDataAdapter2 panelAdapter) {
            this.key = key;
            this.panelAdapter = panelAdapter;
        }


        /**
         * An entry counts as detached once its host is finishing; with neither adapter set it is
         * never detached, so such an entry is never pruned.
         */
        boolean isDetached() {
            if (adapter != null) {
                return adapter.isHostFinishing();
            } else if (panelAdapter != null) {
                return panelAdapter.isActivityFinishing();
            }
            return false;
        }

        void onPause() {
            if (adapter != null) {
                adapter.pauseVideos();
            }

            if (panelAdapter != null) {
                panelAdapter.pauseVideos();
            }
        }

        void onResume() {
            if (adapter != null) {
                adapter.resumeVideos();
            }

            if (panelAdapter != null) {
                panelAdapter.resumeVideos();
            }
        }
    }

    // 让 BaseDataAdapter 实例可以方便地被执行相关的控制和逻辑
    private static List<RegisteredAdapter> registry = new ArrayList<>();

    /**
     * Entries are appended with no duplicate check, so registering the same adapter twice gives
     * two entries that are both paused, resumed and refreshed.
     */
    public static void addAdapter(Context context, BaseDataAdapter xAdapter) {
        registry.add(new RegisteredAdapter(getPageKey(context), xAdapter));
    }

    public static void addPanelAdapter(Context context, BaseDataAdapter2 xAdapter) {
        registry.add(new RegisteredAdapter(getPageKey(context), xAdapter));
    }

    public static void autoPlayVideo(Context context, List<VideoDataProviders.ViewHolder> holderList) {
        autoPlayVideoInRange(context, holderList, 0, 0);
    }

    /**
     * Starts at most one video, and only when none in the list is already playing. Among holders
     * whose player top is above the screen height minus 200dp and that are neither playing nor
     * completed, the first one found is picked, and any later one whose play position lies
     * strictly between from and to replaces it. With from 2 and to 5, eligible positions 1, 3 and
     * 4 give 4; with from and to both 0, as autoPlayVideo passes, no position qualifies, so the
     * first eligible holder plays.
     */
    public static void autoPlayVideoInRange(Context context, List<VideoDataProviders.ViewHolder> holderList, int from,
        int to) {
        boolean inPlaying = false;
        for (VideoDataProviders.ViewHolder viewHolder : holderList) {
            if (viewHolder.playing) {
                inPlaying = true;
                break;
            }
        }

        if (!inPlaying && holderList.size() > 0) {
            VideoDataProviders.ViewHolder toBePlayedViewHolder = null;

            for (VideoDataProviders.ViewHolder viewHolder : holderList) {

                int[] upperEdgePoint = new int[2];
                viewHolder.videoItemPlayer.getLocationOnScreen(upperEdgePoint);
                if (upperEdgePoint[1] < ScreenUtils.getScreenHeight(context)
                    - DensityUtils.dp2px(context, 200)
                    && viewHolder.playing == false
                    && viewHolder.completed == false) {

                    if (toBePlayedViewHolder == null ||
                        viewHolder.getPlayPosition() > from && viewHolder.getPlayPosition() < to) {
                        toBePlayedViewHolder = viewHolder;
                    }
                }

            }

            // Without network nothing plays, even when a candidate was found.
            if (AppUtils.isNetworkAvailable(context) && toBePlayedViewHolder != null) {
                toBePlayedViewHolder.replay();
            }
        }
    }

    /**
     * Pauses each playing video whose player top lies above 125dp minus 200dp, that is more than
     * 75dp above the screen top, or below the screen height minus 80dp, and marks it neither
     * playing nor completed so autoPlayVideoInRange may pick it again.
     */
    public static void pauseOffscreenVideos(Context context, List<VideoDataProviders.ViewHolder> holderList) {
        for (VideoDataProviders.ViewHolder holder: holderList) {
            if (holder.playing) {
                int[] upperEdgePoint = new int[2];
                int[] listLocation = new int[2];

                holder.videoItemPlayer.getLocationOnScreen(upperEdgePoint);
                // listLocation is filled with the enclosing ListView's window position but not
                // read afterwards.
                getListLocation(holder.getView(), listLocation);
                // A top of exactly 0 is skipped rather than judged, which leaves that video
                // playing.
                if (upperEdgePoint[1] == 0)
                    continue;

                if (upperEdgePoint[1] < -DensityUtils.dp2px(context, 200) +
                    DensityUtils.dp2px(context, 125) || upperEdgePoint[1]
                    > ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 80)
                ) {
                    holder.videoItemPlayer.onVideoPause();
                    holder.completed = false;
                    holder.playing = false;
                }
            }
        }
    }

    /**
     * Walks up the parent chain until a ListView is found and writes its window position into
     * point; if none is found, point is left untouched.
     */
    private static void getListLocation(View view, int[] point) {
        if (view instanceof ListView) {
            view.getLocationInWindow(point);
        } else {
            View parent = (View) view.getParent();
            if (parent != null) {
                getListLocation(parent, point);
            }
        }
    }

    /**
     * Only entries registered under this context's page key are paused, so adapters of other pages
     * are not touched.
     */
    public static void pauseAdapters(Context context) {
        for (int i = 0; i < registry.size(); i++) {
            if (getPageKey(context).equals(registry.get(i).key)) {
                registry.get(i).onPause();
            }
        }
    }

    public static void resumeAdapters(Context context) {
        for (int i = 0; i < registry.size(); i++) {
            if (getPageKey(context).equals(registry.get(i).key)) {
                registry.get(i).onResume();
            }
        }
    }

    public interface ActionCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Drops every entry for this page; the index steps back after each removal so the element
     * shifted into slot i is not skipped.
     */
    public static void removeAdapter(Context context) {
        for (int i = 0; i < registry.size(); i++) {
            if (getPageKey(context).equals(registry.get(i).key)) {
                registry.remove(i);
                i--;
            }
        }
    }

    /**
     * A BasicActivity is keyed by its own uuid, so two open instances of the same activity stay
     * apart; any other context falls back to its class name, which all instances of that class
     * share.
     */
    private static String getPageKey(Context context) {
        if (context instanceof BasicActivity) {
            return ((BasicActivity) context).getUuid();
        } else {
            return context.getClass().getName();
        }
    }


    /**
     * isFollowed is the current state: true sends a delete request, false an add request. On
     * success the opposite state is written into every loaded item by that user before the
     * callback runs.
     */
    public static void setFollowUser(Context context, final String puid, boolean isFollowed,
        ActionCallback callback) {
        ServiceApi.collectFavorite(context, puid, "follow", "person",
            isFollowed
                ? "delete" : "add",
            new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(String body) {
                    updateFollowState(puid, !isFollowed);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(int retCode, String retMsg) {
                    if (callback != null) {
                        callback.onError(retMsg);
                    }
                }
            });
    }


    /**
     * isPraise selects the like or unlike call; on success the bean's count and flag are patched
     * through updatePraiseState, and on failure the callback receives the error code.
     */
    public static void praiseTopic(final Context context, String tid, boolean isPraise,
        ActionCallback callback) {
        EsfService httpJsonService = ApiRequest.provideEsfService(context);

        ApiRequest.doAsyncRequest(context, isPraise ? httpJsonService.topicPraise(tid) : httpJsonService
            .topicUnPraise(tid),
            new ApiRequest.RequestCallBack<String>() {
                @Override
                public void requestSuccess(String result) {
                    updatePraiseState(tid, isPraise);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void requestFailure(@NotNull String code, @NotNull String desc) {
                    if (callback != null) {
                        callback.onError(code);
                    }
                }
            });
    }


    /**
     * Finished hosts are pruned first, so detached adapters are neither mutated nor refreshed. A
     * bean matches when tid is non-empty and equals its tid, or else when puid is non-empty and
     * equals its user's puid. Each adapter is refreshed once, after its whole list is scanned, and
     * only if something matched.
     */
    private static void updateItems(String tid, String puid, ItemMatchCallback matchCallback) {
        for (int i = 0; i < registry.size(); i++) {
            if (registry.get(i).isDetached()) {
                registry.remove(i);
                i--;
            }
        }

        for (RegisteredAdapter adapter : registry) {
            if (adapter.adapter != null) {
                boolean refresh = false;
                for (Object item : adapter.adapter.getData()) {
                    boolean matched = false;
                    if (item instanceof BaseDataBean) {
                        if (!TextUtils.isEmpty(tid) && tid.equals(((BaseDataBean) item).getTid())) {
                            if (matchCallback != null) {
                                matchCallback.accept((BaseDataBean) item);
                            }
                            matched = true;
                        } else if (!TextUtils.isEmpty(puid) && ((BaseDataBean) item).getUser() != null
                            && puid.equals(((BaseDataBean) item).getUser().getPuid())) {
                            if (matchCallback != null) {
                                matchCallback.accept((BaseDataBean) item);
                            }
                            matched = true;
                        }
                    }

                    if (matched == true) {
                        refresh = true;
                    }
                }

                if (refresh) {
                    adapter.adapter.notifyDataSetChanged();
                }
            } else if (adapter.panelAdapter != null) {
                boolean refresh = false;
                for (Object item : adapter.panelAdapter.getData()) {
                    boolean matched = false;
                    if (item instanceof BaseDataBean) {
                        if (!TextUtils.isEmpty(tid) && tid.equals(((BaseDataBean) item).getTid())) {
                            if (matchCallback != null) {
                                matchCallback.accept((BaseDataBean) item);
                            }
                            matched = true;
                        } else if (!TextUtils.isEmpty(puid) && ((BaseDataBean) item).getUser() != null
                            && puid.equals(((BaseDataBean) item).getUser().getPuid())) {
                            if (matchCallback != null) {
                                matchCallback.accept((BaseDataBean) item);
                            }
                            matched = true;
                        }
                    }

                    if (matched == true) {
                        refresh = true;
                    }
                }

                if (refresh) {
                    adapter.panelAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes the first bean with this tid from each live registered adapter and refreshes that
     * adapter; an empty tid removes nothing.
     */
    public static void removeItem(String tid) {
        for (int i = 0; i < registry.size(); i++) {
            if (registry.get(i).isDetached()) {
                registry.remove(i);
                i--;
            }
        }

        for (RegisteredAdapter adapter : registry) {
            if (adapter.adapter != null) {
                for (Object item : adapter.adapter.getData()) {
                    if (item instanceof BaseDataBean && !TextUtils.isEmpty(tid) && tid.equals(
                        ((BaseDataBean) item).getTid())) {
                        // The break that follows leaves the for-each right after its list was
                        // modified, so iteration never goes on over the changed list.
                        adapter.adapter.getData().remove(item);
                        adapter.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (adapter.panelAdapter != null) {
                for (Object item : adapter.panelAdapter.getData()) {
                    if (item instanceof BaseDataBean && !TextUtils.isEmpty(tid) && tid.equals(
                        ((BaseDataBean) item).getTid())) {
                        adapter.panelAdapter.getData().remove(item);
                        adapter.panelAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Writes "1" or "0" into is_follow of every loaded bean whose user has this puid, across all
     * live pages.
     */
    public static void updateFollowState(String puid, boolean isFollowed) {
        updateItems(null, puid, new ItemMatchCallback() {
            @Override
            public void accept(BaseDataBean item) {
                item.setIs_follow(isFollowed ? "1" : "0");
            }
        });
    }

    /**
     * Shifts the stored count by one and sets the flag: a praise of "5" becomes "6" when praised
     * and "4" when unpraised, and a non-numeric count counts as 0, giving "1" or "-1".
     */
    public static void updatePraiseState(String tid, boolean isPraised) {
        updateItems(tid, null, new ItemMatchCallback() {
            @Override
            public void accept(BaseDataBean item) {
                int praise = StringUtils.parseIntOrDefault(item.getPraise(), 0);
                item.setPraise(String.valueOf(praise + (isPraised ? 1 : -1)));
                item.setIs_praise(isPraised ? "1" : "0");
            }
        });
    }

    /**
     * Adds replyCount to the stored comment count, so "3" with replyCount 2 becomes "5"; a
     * non-numeric count starts from 0.
     */
    public static void updateCommentCount(String tid, int replyCount) {
        updateItems(tid, null, new ItemMatchCallback() {
            @Override
            public void accept(BaseDataBean item) {
                int comment = StringUtils.parseIntOrDefault(item.getComment(), 0);
                item.setComment(String.valueOf(comment + replyCount));
            }
        });
    }


    /**
     * Binds a shared topic item: header, counts, text, title, follow button, tags and group
     * labels, then its click handlers. context must be a BasicActivity, since the like, follow and
     * reply handlers cast it to check login; options decides which parts show.
     */
    protected static void bindItem(Context context, final BaseDataBean bean,
                                   BaseDataViewHolder holder,
        BaseDataOptions options, int pos, String loggingPrefix, OnItemClickListener callback) {
        // The user header block shows only when the bean has a user and showDivider is set.
        if (bean.getUser()!=null && options.getShowDivider()) {
            holder.headerLay.setVisibility(View.VISIBLE);
            ImageLoader.get(context).display(bean.getUser().getHeaderurl(), holder.headerIv);
            holder.nameTv.setText(bean.getUser().getUsername());
            holder.reliableIv.setVisibility("1".equals(bean.getUser().getIs_reliable()) ? View.VISIBLE : View.GONE);
            holder.officialIv.setVisibility("1".equals(bean.getUser().getIs_official()) ? View.VISIBLE : View.GONE);
            holder.bossIv.setVisibility("1".equals(bean.getUser().getHas_bosscomment()) ? View.VISIBLE : View.GONE);
            holder.followTv.setVisibility(bean.getUser().getIs_self() ? View.GONE : View.VISIBLE);
        } else {
            holder.headerLay.setVisibility(View.GONE);
        }

        // A praise count of "0" shows as empty text beside the icon, and the liked state switches
        // both the text color and the icon.
        holder.thumbTv.setText("0".equals(bean.getPraise()) ? "" : bean.getPraise());
        holder.thumbTv.setTextColor(
            ContextCompat.getColor(context, bean.getIs_praise() ? R.color.title_red : R.color.text_gray_dark));
        holder.thumbTv.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, bean.getIs_praise() ? R.mipmap.icon_thumb_selected : R.mipmap.icon_thumb), null, null, null);
        holder.replyTv.setText(bean.getComment());
        holder.timeTv.setText(bean.getCtime_text());
        holder.groupTimeTv.setText(bean.getCtime_text());

        if (!TextUtils.isEmpty(bean.getTxt())) {
            // With autoPlay on, or 144 characters or fewer, the whole HTML is shown; otherwise a
            // 300-character text shows its first 144 characters followed by a colored suffix.
            if (options.getAutoPlay() || bean.getTxt().length() <= 144) {
                holder.contentTv.setText(Html.fromHtml(bean.getTxt()));
            } else {
                Spanned webViewDesc = Html.fromHtml(
                        bean.getTxt().substring(0, 144) + "<font color='#60A1F6'>.... " +
                                "全文" + "</font>");
                holder.contentTv.setText(webViewDesc);
            }
        }
        holder.contentTv.setVisibility(TextUtils.isEmpty(bean.getTxt()) ? View.GONE : View.VISIBLE);
        // The text becomes selectable exactly when the muted option is set.
        holder.contentTv.setTextIsSelectable(options.getMuted());

        holder.titleTv.setVisibility(!TextUtils.isEmpty(bean.getTitle()) && options.getShowBorder() ? View.VISIBLE : View.GONE);
        holder.titleTv.setText(bean.getTitle());

        holder.deleteIv.setVisibility(options.getShowActions() ? View.VISIBLE : View.GONE);

        holder.followTv.setText("1".equals(bean.getIs_follow()) ? "已关注" : "+ 关注");
        holder.followTv.setTextColor(
            ContextCompat.getColor(context, "1".equals(bean.getIs_follow()) ? R.color.text_gray_dark : R.color.white));
        holder.followTv.setBackground(
            ContextCompat.getDrawable(context, "1".equals(bean.getIs_follow()) ? R.drawable.light_gray_btn_bg : R.drawable.red_btn_bg));
        
        // The follow button shows only with showTitle, for an item that has a user other than self.
        holder.followTv.setVisibility(options.getShowTitle() && bean.getUser() != null
            && !bean.getUser().getIs_self() ? View.VISIBLE : View.GONE);

        ((ViewGroup) holder.thumbTv.getParent()).setOnClickListener(new View.OnClickListener() {
            // The tap target is the thumb text's parent, so the whole like area responds. Login is
            // checked first, then the opposite of the bean's current liked state is sent; the
            // shown count changes only when updatePraiseState refreshes the registered adapters.
            @Override
            public void onClick(View v) {
                ((BasicActivity) context).checkLogin(aBoolean -> praiseTopic(context, bean.getTid(), !bean.getIs_praise(), null));

                if (!TextUtils.isEmpty(loggingPrefix)) {
                    AnalyticsUtils.onEvent(context, loggingPrefix + "_like_tap");
                }
            }
        });

        holder.followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) context).checkLogin(aBoolean -> {
                    // The current state is passed and setFollowUser sends the opposite request;
                    // the button text changes through updateFollowState.
                    boolean isFollow = "1".equals(bean.getIs_follow());
                    setFollowUser(context, bean.getUser().getPuid(), isFollow, null);
                });

                if (!TextUtils.isEmpty(loggingPrefix)) {
                    AnalyticsUtils.onEvent(context, loggingPrefix + "_follow_tap");
                }
            }
        });

        // The more button opens the share and delete sheet; pos and callback travel with it down
        // to the delete result.
        holder.deleteIv.setOnClickListener((new FeedMoreListener(context, bean, callback, pos)));

        holder.complaintsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMultiRowDialog dialog = new BottomMultiRowDialog(context);
                dialog.addItem("举报", R.color.text_gray_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestiontReportActivity.class);
                        intent.putExtra("relationid", bean.getTid());
                        // puid and name are added only when the bean has a user, and the content
                        // falls back to the title when the text is empty.
                        if(bean.getUser()!=null)intent.putExtra("puid", bean.getUser().getPuid());
                        intent.putExtra("type", "2");
                        if(bean.getUser()!=null)intent.putExtra("name", bean.getUser().getUsername());
                        String title = !TextUtils.isEmpty(bean.getTxt())?bean.getTxt():bean.getTitle();
                        intent.putExtra("content", title);
                        context.startActivity(intent);
                    }
                });

                dialog.show();
            }
        });

        ((ViewGroup) holder.shareTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(loggingPrefix)) {
                    AnalyticsUtils.onEvent(context, loggingPrefix + "_share_tap");
                }

                new ShareDialog(context, bean.getTitle(), bean.getTxt(), bean.getThumbnail(),
                    bean.getShare_url()).show();
            }
        });

        // Reply logs its event from inside the login callback, while the like, follow and share
        // handlers log right after their own work is set going.
        holder.replyTv.setOnClickListener((v) -> {
            ((BasicActivity) context).checkLogin(aBoolean -> {
                if (!TextUtils.isEmpty(loggingPrefix)) {
                    AnalyticsUtils.onEvent(context, loggingPrefix + "_talk_tap");
                }

                Intent intent = new Intent(context, TopicReplyActivity.class);
                intent.putExtra("tid", bean.getTid());
                context.startActivity(intent);
            });
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.tagRv.setLayoutManager(linearLayoutManager);
        // A new horizontal layout manager and tag adapter are created on every bind.
        holder.tagRv.setAdapter(new TagAdapter(context, bean.getTag()));

        holder.tagRv.setVisibility(bean.getTag() != null && !bean.getTag().isEmpty()?View.VISIBLE: View.GONE);

        // The suffix is appended only when the group name does not already end with it, so it is
        // never doubled.
        String groupText = "来自于" + bean.getGroup_name() + (bean.getGroup_name().endsWith("圈") ? "" : "圈");
        holder.groupTv.setText(groupText);
        holder.groupTv.setVisibility(!TextUtils.isEmpty(bean.getGroup_name()) && options.getCompact() ? View.VISIBLE : View.GONE);
        View.OnClickListener groupClickListener = (v) -> {
            Intent intent = new Intent(context, CircleDetailActivity.class);
            intent.putExtra("gid", bean.getGid());
            context.startActivity(intent);
        };
        holder.groupTv.setOnClickListener(groupClickListener);

        // The group time shows only when showDivider is off, the same option that turns on the
        // user header.
        holder.groupTimeTv.setVisibility(options.getShowDivider()? View.GONE: View.VISIBLE);
        // Must run after groupTv and groupTimeTv get their visibility, since the divider line
        // reads both; it shows when either is visible.
        holder.groupLine.setVisibility((holder.groupTv.getVisibility() == View.VISIBLE || holder.groupTimeTv.getVisibility() == View.VISIBLE)? View.VISIBLE: View.GONE);

        holder.titleGroupTv.setText(groupText);
        // The title-row group label follows the loop option while the lower label follows compact;
        // both open the same group page.
        holder.titleGroupTv.setVisibility(!TextUtils.isEmpty(bean.getGroup_name()) && options.getLoop() ? View.VISIBLE : View.GONE);
        holder.titleGroupTv.setOnClickListener(groupClickListener);

        holder.headerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the personal shop page the avatar opens nothing, though the tap is still
                // logged.
                if (!(context instanceof PersonalShopActivity)) {
                    AppUtils2.openAgentShop(context, bean.getUser().getRid(),bean.getUser().getTpl_type(),bean.getUser().getRole());
                }

                if (!TextUtils.isEmpty(loggingPrefix)) {
                    AnalyticsUtils.onEvent(context, loggingPrefix + "_pic_tap");
                }
            }
        });
    }
}
