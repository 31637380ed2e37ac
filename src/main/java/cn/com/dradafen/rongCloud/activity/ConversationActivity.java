/*
 * Opens a private Rong IM chat with a target id read from the intent, either from its data URI's
 * query or from extras. handleIntent resolves the target, sets the title and header from cached
 * user info, and mounts a ConversationFragment once the conversation type arrives asynchronously.
 * It then posts a local notice, loads user info again to build the store button, and sends an
 * optional house card and text. onNewIntent sends later intents through the same path. The
 * activity listens on EventBus while alive and closes when IM reports a disconnect; finish drops
 * the conversation if its only recent message is a notice.
 */
package cn.com.dradafen.rongCloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.RongImManager;
import cn.com.dradafen.rongCloud.bean.LejuUserInfo;
import cn.com.dradafen.rongCloud.message.HouseDetailMessage;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.CityDao;
import cn.com.dradafen.utils.CommentEvents;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.DbNameEncoder;

import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends TitleActivity {

    private String title;
    private String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() == null){
            finish();
        }
        setContentLayout(R.layout.conversation);
        // Registered before any intent handling and unregistered in onDestroy, so disconnect
        // events are seen for the whole life of the screen.
        EventBus.getDefault().register(this);
        // The local handleIntent runs only when AppUtils.handleIntent returns false.
        if (!AppUtils.handleIntent(this, getIntent())) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvents.ImStatusEvent statusEvent) {
        // Any event with connected false closes the chat.
        if (!statusEvent.connected) {
            finish();
        }
    }

    /**
     * Adds a local notice as an incoming message. It only replaces an existing notice when the
     * last 10 messages hold exactly one notice, so real chat history never gets a duplicate. An
     * empty or null history gets the notice added.
     */
    private void sendNoticeMessage(String msg) {
        final InformationNotificationMessage message = new InformationNotificationMessage(msg);
        // Fetches up to 10 messages of the private chat with targetId before deciding whether to
        // insert; the insert happens inside the callback, not before this call returns.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // Trace: history holding one notice means it is deleted and the new notice
                    // inserted. History with one real message, or with two or more messages, means
                    // nothing is inserted.
                    if (messages.size() == 1 && messages.get(0).getContent() instanceof InformationNotificationMessage) {
                        RongIM.getInstance().deleteMessages(new int[]{messages.get(0).getMessageId()}, null);
                        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, new Message.ReceivedStatus(8), message, null);
                    }
                } else {
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, new Message.ReceivedStatus(8), message, null);
                }
            }

            // If history cannot be loaded, no notice is inserted.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void applyUserInfo(LejuUserInfo info) {

        // The community name from the intent wins; the user's own mycommunity is used only when
        // the extra is empty or missing.
        String comm = getIntent().getStringExtra("communityName");
        String companyname = (TextUtils.isEmpty(info.getCompanyname())) ? "" : info.getCompanyname();
        String touchurl = info.getPicurl();

        if (TextUtils.isEmpty(comm)) {
            comm = info.getMycommunity();
        }

        // A robot value of "1" switches to the expert header with the fixed expert title. Any
        // other value hides that header and titles the chat with the user's name.
        if ("1".equals(info.getRobot())) {
            findViewById(R.id.expert_header_lay).setVisibility(View.VISIBLE);
            TextView titleView = findViewById(R.id.expert_title_tv);
            titleView.setText(title);
            TextView companyView = findViewById(R.id.expert_company_tv);
            companyView.setText(companyname);
            TextView communityView = findViewById(R.id.expert_community_tv);
            communityView.setText(comm);
            // An empty community shows the simple icon and hides the detailed icon and the
            // community text; a non-empty one does the reverse.
            findViewById(R.id.expert_community_simple_iv).setVisibility(TextUtils.isEmpty(comm) ? View.VISIBLE : View.GONE);
            findViewById(R.id.expert_community_iv).setVisibility(TextUtils.isEmpty(comm) ? View.GONE : View.VISIBLE);
            communityView.setVisibility(TextUtils.isEmpty(comm) ? View.GONE : View.VISIBLE);
            ImageLoader myDialog = new ImageLoader(this);

            myDialog.display(touchurl, (ImageView) findViewById(cn.com.dallavik.R.id.agent_head_iv));
            setTitleText("小区专家");
        } else {
            findViewById(R.id.expert_header_lay).setVisibility(View.GONE);
            // For example, username A with company B gives "A - B", and an empty company gives
            // just "A".
            setTitleText(info.getUsername() + (TextUtils.isEmpty(companyname) ? "" : " - " + companyname));
        }


    }

    public void loadUserInfo(String targetId, final boolean sendMainMsg) {
        RongImManager.fetchImUserInfo(ConversationActivity.this, targetId, new RongImManager.ImUserInfoCallback() {
            @Override
            public void onSuccess(final LejuUserInfo bean, boolean fromCache) {

                final String rid = bean.getRid();
                final String tpl = bean.getTpl();
                final String role = bean.getRole();

                // The header is rebuilt from the info RongCloudManager holds for targetId, while
                // the store button below uses the fields of the bean just fetched.
                final LejuUserInfo info = RongCloudManager.getInstance().getLejuUserInfo(targetId);
                applyUserInfo(info);

                // The label is empty for the feedback target, or when role, rid, tpl or citycode
                // is empty. The click listener is attached in every case.
                setRightText((TextUtils.equals(targetId, RongCloudManager.feedbackTargetId) || TextUtils.isEmpty(role) || TextUtils.isEmpty(rid) || TextUtils.isEmpty(tpl) || TextUtils.isEmpty(bean.getCitycode())) ? "" : "进店", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user's city differs from the current one, the city is looked up
                        // first. A known city shows the switch dialog, whose result opens the
                        // shop; an unknown city code does nothing.
                        if (!bean.getCitycode().equals(AppState.getCityCode(ConversationActivity.this))) {
                            final CityBean cb = CityDao.getCityByCode(ConversationActivity.this, bean.getCitycode());
                            if (cb != null) {
                                AppUtils2.showSwitchCityDialog(ConversationActivity.this, cb.cityname, cb.citycode, new AppState.ResultCallback() {
                                    @Override
                                    public void onResult(Object data) {
                                        openChatPage(rid, tpl, role, data);
                                    }
                                });
                            }
                        } else {
                            openChatPage(rid, tpl, role, null);
                        }
                    }
                });

                // sendMainMsg is true only when handleIntent posted no default notice, so at most
                // one of the two notices is attempted per intent.
                if (sendMainMsg) {
                    String comm = info.getMycommunity();
                    if (!TextUtils.isEmpty(comm)) {
                        // Drops the last character of mycommunity before wrapping it in the notice
                        // text, e.g. "A,B," becomes "A,B". A one-character value still yields a
                        // non-empty notice.
                        comm = "该经纪人主营" + comm.substring(0, comm.length() - 1) + "等小区";
                    }
                    if (!TextUtils.isEmpty(comm)) {
                        sendNoticeMessage(comm);
                    }
                }

            }

            // agentBean is accepted but not used; both branches open the same shop page.
            private void openChatPage(String rid, String tpl, String role, Object agentBean) {
                AppUtils2.openAgentShop(ConversationActivity.this, rid, tpl, role);
            }

        });
    }


    public void handleIntent(Intent intent) {
        // The data URI takes precedence: with data present, the targetId extra is ignored, and the
        // title below follows the same rule.
        String intentTargetId = intent.getData() == null ? intent.getStringExtra("targetId") : intent.getData().getQueryParameter("targetId");
        // A later onNewIntent for the target already shown is ignored; one for another target
        // switches the chat to it.
        if (!TextUtils.isEmpty(targetId) && TextUtils.equals(targetId, intentTargetId)) {
            //不做处理
            return;
        }
        targetId = intentTargetId;

        // Cached info gives the title and header at once; an empty cached username falls back to
        // the title from the intent.
        LejuUserInfo lejuUserInfo = RongCloudManager.getInstance().getLejuUserInfo(targetId);
        if (lejuUserInfo != null) {
            title = TextUtils.isEmpty(lejuUserInfo.getUsername()) ? (intent.getData() == null ? intent.getStringExtra("title") : intent.getData().getQueryParameter("title")) : lejuUserInfo.getUsername();
            applyUserInfo(lejuUserInfo);
        } else {
            title = intent.getData() == null ? intent.getStringExtra("title") : intent.getData().getQueryParameter("title");
        }

        // The fragment is mounted only after the type arrives. On error, no conversation view is
        // shown.
        RongCloudManager.getConversationType(targetId, new ResultCallback<Conversation.ConversationType>() {
            @Override
            public void onSuccess(Conversation.ConversationType conversationType) {
                UriFragment fragment = new ConversationFragment();
                fragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                        .appendQueryParameter("targetId", targetId)
                        .appendQueryParameter("title", title).build());

                // replace swaps out any earlier conversation fragment, so switching targets
                // through onNewIntent shows only the new chat.
                getSupportFragmentManager().beginTransaction().replace(R.id.im_layout, fragment).commit();
                RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);

            }

            @Override
            public void onError(ImError imError) {

            }
        });


        String defaultMsg = intent.getStringExtra("defaultMsg");
        // The feedback target always gets the fixed feedback prompt, whatever defaultMsg the
        // intent carried.
        if (TextUtils.equals(targetId, RongCloudManager.feedbackTargetId)) {
            defaultMsg = "提交你的反馈意见，我们将为你不断改进！";
        }
        if (!TextUtils.isEmpty(defaultMsg)) {
            sendNoticeMessage(defaultMsg);
        }

        // Passing true only when no default notice was posted keeps the community notice from
        // competing with it.
        loadUserInfo(targetId, TextUtils.isEmpty(defaultMsg));

        // The feedback chat never gets a house card or an automatic text.
        if (!TextUtils.equals(targetId, RongCloudManager.feedbackTargetId)) {
            HouseBean bean = (HouseBean) intent.getSerializableExtra("houseBean");
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {

                // tradetype 1 labels the card 出售房源, 2 labels it 出租房源, and any other value gives
                // just 房源. The picture is the first roll picture's mid-size URL, or null when
                // there are none.
                HouseDetailMessage houseDetailMessage = new HouseDetailMessage(bean.getId(), bean.getTradetype() + ""
                        , (bean.getTradetype() == 1 ? "出售" : (bean.getTradetype() == 2 ? "出租" : "")) + "房源",
                        bean.getCommunityname(),
                        DbNameEncoder.formatHouseLayout(bean.getModel_room(), bean.getModel_hall(), bean.getModel_toilet(), bean.getBuildingarea()),
                        bean.getPrice(),
                        bean.getRollpic() == null || bean.getRollpic().size() <= 0 ? null : bean.getRollpic().get(0).midd_url, bean.getTouchurl(), AppState.getCityCode(this),String.valueOf(bean.getPropertype()));

                RongCloudManager.sendPrivateMessage(targetId, houseDetailMessage);
            }
            String sendMsg = intent.getStringExtra("sendMsg");
            if (!TextUtils.isEmpty(sendMsg)) {
                RongCloudManager.sendPrivateMessage(targetId, TextMessage.obtain(sendMsg));
            }
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because applyUserInfo reads communityName through
        // getIntent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void finish() {
        //会话中只有提示语时移除该会话
        try {
            // The check is asynchronous and super.finish below does not wait for it, so the
            // removal may happen after the screen is gone. Exceptions from the call are swallowed
            // so that finish always completes.
            RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    // Removed only when exactly one recent message exists and it is a notice, i.e.
                    // the chat never went past the inserted prompt.
                    if (messages != null && messages.size() == 1 && messages.get(0).getContent() instanceof InformationNotificationMessage) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
        }


        super.finish();
    }
}
