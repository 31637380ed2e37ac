/*
 * Shows the signed-in user's profile header and counts (topics, followed, fans) and routes taps on
 * its rows to the account, question, attention, draft, calculator and feedback screens. Profile
 * data comes from the "appnew_user/myinfo" request in loadUserInfo, which stores the parsed user
 * in userInfo and fills the header through updateHeader and showStats. EventBus login events
 * either clear that state or reload it, so the fragment registers with EventBus when its view is
 * built and unregisters when the view is destroyed. Rows that need a login pass request codes to
 * checkLoginForResult, and onActivityResult maps the same codes back to their target screens.
 */
package cn.com.dradafen.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.calculator.activity.LoancalculatoActivity;
import cn.com.dradafen.mine.activitys.DraftActivity;
import cn.com.dradafen.mine.activitys.HttpRecordActivity;
import cn.com.dradafen.mine.activitys.MineAcountActivity;
import cn.com.dradafen.mine.activitys.MineAttentionActivity;
import cn.com.dradafen.mine.activitys.MineOptionsActivity;
import cn.com.dradafen.mine.activitys.MineQuestionActivity;
import cn.com.dradafen.mine.bean.MineInfoBean;
import cn.com.dradafen.personalcenter.activity.FeedBackActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CommentEvents.LoginEvent;
import cn.com.dradafen.utils.CommentEvents.ReloginEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineFragment extends BasicFragment implements View.OnClickListener {

    /**
     * The header row and avatar both open the account screen; their text is written only by
     * updateHeader, showStats and the logout branch of the LoginEvent handler.
     */
    private LinearLayout headerLayout;//头部
    private RoundedImageView headerImage;
    private TextView usernameText;
    private TextView mobileText;
    private TextView dynamicText;
    private TextView attentionText;
    private TextView fansText;

    private LinearLayout questionLayout;
    private LinearLayout attentionLayout;
    private LinearLayout draftLayout;
    private LinearLayout calculatorLayout;
    private LinearLayout suggestLayout;

    /**
     * Stays true until onContentCreated runs, so onResumeLoad does not repeat the request
     * initViews already made when the view was built.
     */
    private boolean firstVisible = true;
    /**
     * Running count of taps on the title; a tap that is followed by a gap of a second or more lets
     * the count drop back to zero.
     */
    private int tapCount = 0;

    private String puid;
    /**
     * Last user parsed from the server; null until a load succeeds and again after logout, and the
     * account and shop paths do nothing while it is null.
     */
    private MineInfoBean.InfoBean userInfo;


    /**
     * Opens the request-record screen on the fourth title tap when each tap comes less than a
     * second after the one before.
     */
    private void onSecretTap() {
        // Each tap captures its own count value so its delayed check can tell whether a later tap
        // has happened since.
        final int currentTap = ++tapCount;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens only if no tap came in the second after this one; for taps at
                // 0 s, 0.5 s, 0.9 s and 1.3 s, the first check at 1.0 s sees 3, not 1, and leaves
                // the count alone, so the fourth tap reaches 4.
                if (tapCount == currentTap) {
                    tapCount = 0;
                }
            }
        }, 1000);

        // Only the exact value 4 opens the screen; a fifth or later tap inside the window does not
        // open it again.
        if (tapCount == 4) {
            startActivity(new Intent(getActivity(), HttpRecordActivity.class));
        }
    }

    /**
     * Fetches the profile and, on a parsed response with a user, stores it, writes the three
     * counts and the header, and keeps the puid.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        new HttpClient(getActivity()).requestWithOption(ApiPaths.prefixWithBaseUrl("appnew_user/myinfo"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String responseInfo) {
                MineInfoBean mineInfoBean = JSON.parseObject(responseInfo, MineInfoBean.class);
                // A response without a user leaves the earlier userInfo and views untouched.
                if (mineInfoBean != null && mineInfoBean.getUser() != null) {
                    userInfo = mineInfoBean.getUser();
                    showStats(userInfo.getTopic(), userInfo.getFollowed(), userInfo.getFans());
                    updateHeader(userInfo);
                    puid = userInfo.getPuid();
                }
            }
        }, false);
    }

    /**
     * Binds the header and row views, sends all their clicks to onClick, and makes the first
     * profile request when a user is already logged in.
     */
    private void initViews(View view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.ll_info_header);
        headerImage = (RoundedImageView) view.findViewById(R.id.mine_header_img);
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        mobileText = (TextView) view.findViewById(R.id.tv_mobile);
        dynamicText = (TextView) view.findViewById(R.id.tv_dyanmic);
        attentionText = (TextView) view.findViewById(R.id.tv_attention);
        fansText = (TextView) view.findViewById(R.id.tv_fans);

        questionLayout = (LinearLayout) view.findViewById(R.id.ll_mine_question);
        attentionLayout = (LinearLayout) view.findViewById(R.id.ll_mine_attention);
        draftLayout = (LinearLayout) view.findViewById(R.id.ll_mine_draft);
        calculatorLayout = (LinearLayout) view.findViewById(R.id.ll_mine_calculator);
        suggestLayout = (LinearLayout) view.findViewById(R.id.ll_mine_suggest);


        headerImage.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);

        if (isLoggedIn()) {
            loadUserInfo();
        }
    }

    private void showStats(String topicCount, String followedCount, String fansCount) {
        dynamicText.setText(topicCount);
        attentionText.setText(followedCount);
        fansText.setText(fansCount);
    }

    /**
     * Shows the login prompt with the default avatar when logged out or given no user; otherwise
     * loads the avatar with the default as placeholder and shows the mobile line only when the
     * number is non-empty.
     */
    public void updateHeader(MineInfoBean.InfoBean bean) {
        if (!isLoggedIn() || bean == null) {
            headerImage.setImageResource(R.mipmap.me_head_icon);
            usernameText.setText("立即登录");
            mobileText.setVisibility(View.GONE);
        } else {

            ImageLoader.get(getActivity()).displayWithPlaceholder(bean
                    .getHeaderurl(), headerImage, R.mipmap.me_head_icon);
            if (!TextUtils.isEmpty(bean.getMobile())) {
                mobileText.setVisibility(View.VISIBLE);
                usernameText.setText(bean.getUsername());
                mobileText.setText(bean.getMobile());
            } else {
                usernameText.setText(bean.getUsername());
                mobileText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newmine, null);
        initViews(view);
        // Registration here is paired with the unregister in onDestroyView, so the login handlers
        // only run while the views they write exist.
        EventBus.getDefault().register(this);

        // Title taps feed the hidden counter in onSecretTap.
        setTitleWithListener("我的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecretTap();
            }
        });
        hideLeftBar();
        setRightText("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getActivity(), "KPMy_set_tap");
                startActivity(new Intent(getActivity(),
                        MineOptionsActivity.class));
            }
        });
        return view;
    }

    /**
     * Runs the action that a login-gated tap asked for, once the screen started with that request
     * code returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the fragment as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // After opening the agent shop, this case has no break and falls through into 100, so
            // the account screen opens as well.
            case 90:
                if (userInfo != null) {
                    AppUtils2.openAgentShop(getActivity(), userInfo.getPuid(), userInfo.getTpl() + "",
                            userInfo.getRole() + "");
                }
                // 继续打开账户页

            case 100:
                // userInfo can still be null here if the profile request has not finished, and
                // then no account screen opens.
                if (userInfo != null) {
                    Intent i = new Intent(getActivity(),
                            MineAcountActivity.class);
                    i.putExtra("bean", userInfo);
                    startActivity(i);
                }
                break;
            case 300://我的提问
                startActivity(new Intent(getActivity(),
                        MineQuestionActivity.class));
                break;
            case 400:
                startActivity(new Intent(getActivity(),
                        MineAttentionActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The avatar and the whole header row share one handler.
            case R.id.ll_info_header:
            case R.id.mine_header_img://头像

                AnalyticsUtils.onEvent(getActivity(), "KPMy_account_tap");
                BasicActivity ac = (BasicActivity) getActivity();
                // Code 100 is the one that onActivityResult turns into the account screen; the
                // screen opens here only when this check passes and the profile has already
                // loaded.
                if (ac.checkLoginForResult(getActivity(),
                        100) && userInfo != null) {
                    Intent i = new Intent(getActivity(),
                            MineAcountActivity.class);
                    i.putExtra("bean", userInfo);
                    startActivity(i);
                }
                break;
            case R.id.ll_mine_question:
                AnalyticsUtils.onEvent(getActivity(), "KPMy_qa_tap");
                // Code 300 matches the question-list case in onActivityResult.
                if (((BasicActivity) getActivity()).checkLoginForResult(
                        getActivity(), 300)) {
                    startActivity(new Intent(getActivity(),
                            MineQuestionActivity.class));
                }
                break;
            case R.id.ll_mine_attention:
                AnalyticsUtils.onEvent(getActivity(), "KPMy_collect_tap");
                // Code 400 matches the attention-list case in onActivityResult.
                if (((BasicActivity) getActivity()).checkLoginForResult(
                        getActivity(), 400)) {
                    startActivity(new Intent(getActivity(),
                            MineAttentionActivity.class));
                }
                break;
            case R.id.ll_mine_draft:
                AnalyticsUtils.onEvent(getActivity(), "KPMy_draft_tap");
                // Drafts and the calculator open without any login check.
                startActivity(new Intent(getActivity(), DraftActivity.class));
                break;
            case R.id.ll_mine_calculator:
                AnalyticsUtils.onEvent(getActivity(), "KPMy_calculator_tap");
                startActivity(new Intent(getActivity(),
                        LoancalculatoActivity.class));
                break;
            case R.id.ll_mine_suggest:
                // Uses a private chat with the feedback target only when the chat client is
                // connected and the target id is non-empty; otherwise the plain feedback form
                // opens.
                if (RongCloudManager.connected && !TextUtils.isEmpty(RongCloudManager.feedbackTargetId)) {
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, RongCloudManager.feedbackTargetId, "意见反馈");
                } else {
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in createContentView, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the login prompt; unlike the logout branch of the LoginEvent handler, it keeps the
     * counts and userInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloginEvent ev) {
        updateHeader(null);
    }

    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        // Reloads on each later resume so the counts stay current, but only for a logged-in user.
        if (!firstVisible && isLoggedIn()) {
            loadUserInfo();
        }
    }

    @Override
    public void onContentCreated() {
        super.onContentCreated();
        firstVisible = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent e) {
        // Logout resets the header, sets all three counts to "0" and drops userInfo; login
        // triggers a fresh profile request.
        if (!e.login) {
            headerImage.setImageResource(R.mipmap.me_head_icon);
            usernameText.setText("立即登录");
            mobileText.setVisibility(View.GONE);
            showStats("0", "0", "0");
            userInfo = null;
        } else {
            loadUserInfo();
        }
    }
}
