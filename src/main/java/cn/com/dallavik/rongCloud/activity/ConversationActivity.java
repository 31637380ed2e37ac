/*
 * Hosts a private chat screen for one target id, read from a deep link's query string or from the
 * "targetId" extra. If no city and no block are set yet, the target and title are saved in
 * RongCloudHelper, the welcome screen is opened and this screen finishes. Otherwise handleIntent
 * fills the header from the cached profile, points the conversation fragment at the target for
 * internal launches, may post a notice, installs the send listener and asks for the shop status.
 * onNewIntent repeats this for the new target. Leaving the screen asks for recent history through
 * FinishHistoryCallback, and an inactive UnreadEvent closes the screen.
 */
package cn.com.dallavik.rongCloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.BasicActivity;
import cn.com.dallavik.home.activity.WelcomeActivity;
import cn.com.dallavik.rongCloud.LejuUserInfo;
import cn.com.dallavik.rongCloud.RongCloudHelper;
import cn.com.dallavik.rongCloud.RongCloudManager;
import cn.com.dallavik.rongCloud.bean.ImMsgContentBean;
import cn.com.dallavik.utils.CityUtils;
import cn.com.dallavik.utils.DensityUtils;
import cn.com.dallavik.utils.event.UnreadEvent;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import com.loopj.android.http.RequestParams;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BasicActivity {

    LejuUserInfo userInfo;
    String targetId;
    boolean active = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        EventBus.getDefault().register(this);
        // A data URI wins over extras: with a link, the "targetId" extra is ignored.
        targetId = getIntent().getData() == null ? getIntent().getStringExtra("targetId") : getIntent().getData().getQueryParameter("targetId");
        // EventBus is registered before the redirect check, so onDestroy can unregister even when
        // the screen finishes at once.
        if (!redirectIfNeeded()) {

            handleIntent(getIntent());

            bindButtons();
        } else {
            finish();
        }


    }

    /**
     * Opens the welcome screen when there is no city or block yet and saves the target for later,
     * taken from a deep link's query string or an internal launch's extras.
     */
    public boolean redirectIfNeeded() {
        boolean redirected = false;
        // Both must be null to redirect; if either the city code or the block name is set, the
        // screen opens normally.
        if (MyApplication.cityCode == null && MyApplication.blockName == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            RongCloudHelper.pendingTargetId = targetId;
            RongCloudHelper.pendingTitle = getIntent().getData() == null ? getIntent().getStringExtra("title") : getIntent().getData().getQueryParameter("title");
            redirected = true;
        }
        return redirected;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so the getIntent() check in handleIntent sees the new launch instead of the first
        // one.
        setIntent(intent);
        targetId = intent.getData() == null ? intent.getStringExtra("targetId") : intent.getData().getQueryParameter("targetId");
        handleIntent(intent);
    }


    public void handleIntent(Intent intent) {
        String displayTitle = "";
        String agentId = "";
        String displaySubTitle = "";

        userInfo = RongCloudHelper.getInstance().getUserInfo(targetId);

        if (userInfo != null) {
            // An empty profile name falls back to the title of the link or of the extras.
            displayTitle = DensityUtils.isEmpty(userInfo.getName()) ?
                    (intent.getData() == null ? intent.getStringExtra("title") : intent.getData().getQueryParameter("title")) :
                    userInfo.getName();
            agentId = userInfo.getAgentId();
            // A company name "Acme" gives the subtitle " - Acme"; an empty name gives none.
            displaySubTitle = DensityUtils.isEmpty(userInfo.getCompanyName()) ? "" : " - " + userInfo.getCompanyName();
        } else {
            displayTitle = intent.getData() == null ?
                    intent.getStringExtra("title") :
                    intent.getData().getQueryParameter("title");
        }

        if (getIntent().getData() == null) {
            ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(getConversationType(targetId).getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId)

                    .appendQueryParameter("title", displayTitle).build();


            fragment.setUri(uri);
        }

        // The null shop status hides the shop button in this first header.
        setHeader(displayTitle, agentId, displaySubTitle, null);
        String initMessage = intent.getStringExtra("defaultMsg");
        // The feedback target always gets the fixed prompt, replacing any "defaultMsg" extra.
        if (targetId.equals(RongCloudHelper.feedbackId)) {
            initMessage = "提交你的反馈意见，我们将为你不断改进！";
        }
        if (!DensityUtils.isEmpty(initMessage)) {
            sendNotice(initMessage);
        }
        setSendListener(intent);
        // The flag is true when no notice was posted above.
        loadShopStatus(targetId, DensityUtils.isEmpty(initMessage));

        if (targetId.equals(RongCloudHelper.feedbackId)) {
            TextInputProvider ip = (TextInputProvider) RongContext.getInstance().getPrimaryInputProvider();
        }

    }

    public void bindButtons() {
        findViewById(R.id.tv_im_shop).setOnClickListener(new ShopClickListener(this));
        findViewById(R.id.tv_im_back).setOnClickListener(new BackClickListener(this));

    }


    public void setHeader(String displayTitle, String agentId, String displaySubTitle, String shopStatus) {

        ((TextView) findViewById(R.id.tv_im_name)).setText(displayTitle);
        ((TextView) findViewById(R.id.tv_im_company)).setText(targetId.equals(RongCloudHelper.feedbackId) ? "" : displaySubTitle);
        // Visible only when agentId is non-empty and not the literal text "null", and the status
        // is exactly "0".
        findViewById(R.id.tv_im_shop).setVisibility(
                !DensityUtils.isEmpty(agentId) && !agentId.equals("null")
                        && !DensityUtils.isEmpty(shopStatus) && "0".equals(shopStatus) ?
                        View.VISIBLE : View.GONE);
    }


    public void loadShopStatus(String targetId, boolean hasMessage) {
        RongCloudManager.requestShopStatus(this, targetId, new ShopStatusCallback(this, targetId, hasMessage));


    }


    final void sendNotice(String s) {
        final InformationNotificationMessage informationNotificationMessage = new InformationNotificationMessage(s);

        // Requests up to 10 private messages with -1 as the oldest message id;
        // NoticeHistoryCallback decides what to do with the notice.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10, new NoticeHistoryCallback(this, informationNotificationMessage));


    }


    private void setSendListener(final Intent intent) {
        RongIM.getInstance().setSendMessageListener(new ImSendMessageListener(this, intent));


    }

    /**
     * 上报你与用户说的一些话给服务器
     */
    protected void sendMessageToServer(final Message message) {


        final ImMsgContentBean bean = RongCloudHelper.toContentBean(message);

        HttpClient httpClient = new HttpClient(this);
        RequestParams params = new RequestParams();
        // Sender is the signed-in user; the content is the message turned into ImMsgContentBean
        // and serialised as JSON.
        params.put("fuid", RongCloudHelper.currentUserId);
        params.put("tuid", message.getTargetId());
        params.put("msgType", message.getObjectName());
        params.put("content", JSONObject.toJSONString(bean));
        params.put("citycode", MyApplication.cityCode);
        httpClient.request(ApiUrls.buildUrl("appnew_other/imsendmsg"), params, new SendMsgResponseHandler(this, message));


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    @Override
    public void finish() {
        // Any exception from the history request is ignored, so the screen still closes.
        try {
            RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10, new FinishHistoryCallback(this));
        } catch (Exception e) {

        }
        super.finish();
    }






    public void isListedClass(String text){
        // Replaces the ShopClickListener set in bindButtons with one that carries this text and
        // its resolved form.
        final String top = DensityUtils.resolveText(ConversationActivity.this,text);
        CityUtils.execute(new ListedCheckTask(this, text,top));
        findViewById(R.id.tv_im_shop).setOnClickListener(new ListedShopClickListener(this,text,top));
    }



    public Conversation.ConversationType getConversationType(String targetId) {

        // Falls back to PRIVATE when there is no conversation list or no matching target id.
        List<Conversation> conversations = RongIM.getInstance().getConversationList();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation.getTargetId().equals(targetId)) {
                    return conversation.getConversationType();
                }
            }
        }
        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * MAIN delivery means finish is called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadEvent unreadEvent) {
        if (!unreadEvent.active) {
            finish();
        }
    }
}
