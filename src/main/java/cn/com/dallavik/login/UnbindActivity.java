/*
 * Shows which third-party account is bound, with its avatar and name, and offers to unbind it. The
 * user bean arrives as an intent extra. The title is chosen from its third_source, then reused
 * inside a message whose last words are a clickable link handled by UnbindClickListener. unbind
 * sends the account's encoded openid and the current token to the user-center endpoint, and
 * UnbindCallback handles the reply.
 */
package cn.com.dallavik.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.personalcenter.bean.UserDetailInfoBean;
import cn.com.dallavik.utils.ConfirmDialogHelper;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.RoundImageView2;
import com.loopj.android.http.RequestParams;

public class UnbindActivity extends TitleActivity {

    private RoundImageView2 avatarView;
    private TextView nameView, contentView;
    UserDetailInfoBean userInfo;
    ConfirmDialogHelper bindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_unbind, null));
        // The launching intent must carry a UserDetailInfoBean under "bean"; initViews
        // dereferences it with no null check.
        userInfo = (UserDetailInfoBean) getIntent().getSerializableExtra(
                "bean");
        initViews();
        bindDialog = new ConfirmDialogHelper(this.getSupportFragmentManager(),
                this);
    }

    private void initViews() {
        // Only sources "2" and "3" set a title; any other value leaves the title as it was.
        if ("2".equals(userInfo.third_source)) {
            isListedClass("新浪微博");
        } else if ("3".equals(userInfo.third_source)) {
            isListedClass("微信");

        }

        avatarView = (RoundImageView2) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);

        ImageLoader2.getInstance(this).displayImage(
                userInfo.getHeadurl(), avatarView);
        nameView.setText(userInfo.getUsername());

        // This runs after the isListedClass calls because buildAgreementText copies titleView's
        // text into the message.
        contentView.setText(buildAgreementText());
        // The ClickableSpan receives taps only when LinkMovementMethod is installed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    final void unbind() {
        RequestParams params = new RequestParams();
        // The request body is a hand-built JSON string holding the encoded openid and the token of
        // the logged-in user, so MyApplication.userInfo must be set.
        params.put("data",
                "{\"class\":\"Data\",\"action\":\"unbind\",\"params\":{\"openid\":\""
                        + ThirdPartyBinder.encodeOpenId(userInfo.openid) + "\", \"token\":\"" + MyApplication.userInfo.getToken() + "\"}}");
        HttpClient client = new HttpClient(
                this);
        client.get(
                "https://user-center.example/index.php?appkey=YOUR_APP_KEY", params,
                new UnbindCallback(this));
    }

    private SpannableString buildAgreementText() {
        View.OnClickListener ruleport = new UnbindClickListener(this);
        SpannableString spannableString = new SpannableString("您已绑定"
                + titleView.getText().toString()
                + "账号，并同步了第三方账号和手机号信息"
                + "我们不会泄露，亦不会另作他用。" + "如不想同步信息，可解除绑定");
        ClickSpan protocol = new ClickSpan(ruleport);
        // 末尾的“解除绑定”四个字可点击
        spannableString.setSpan(protocol, spannableString.length() - 4,
                spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Forwards taps on the link to the given listener and styles the link text red with no
     * underline.
     */
    class ClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            ((TextView) widget).setHighlightColor(UnbindActivity.this.getResources().getColor(
                    android.R.color.transparent));
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(UnbindActivity.this.getResources().getColor(R.color.text_red));
            ds.setUnderlineText(false);
        }

    }
}
