/*
 * Shows a rating-and-review dialog and posts the result to the server for the given puid and uid.
 * The constructor inflates the layout, seeds the stars, tag list, anonymous box and text limit
 * from a CommentInitBean, and then sizes the window. Moving the stars rebuilds the tag checkboxes
 * for the new mark and resets the selection, while checking a tag records its value in
 * selectedTags. Submitting requires non-empty text and sends the whole-star mark, anonymous flag,
 * comment and pipe-joined tags. On success it broadcasts a CommentRefreshEvent over EventBus
 * before closing.
 */
package cn.com.dradafen.comment;

import am.widget.wraplayout.WrapLayout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.CommentInitBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.CommentRefreshEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private TextView tagLabel;
    private WrapLayout tagLayout;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private CheckBox anonymousCheck;

    private Context context;
    private CommentInitBean commentConfig;
    private String puid;
    private String uid;
    /**
     * Holds the values of the checked tags in the order they were checked. It must be cleared
     * whenever the checkboxes are rebuilt, because new checkboxes start unchecked.
     */
    private List<String> selectedTags = new ArrayList<>();

    public CommentDialog(@NonNull Context context, CommentInitBean commentConfig, String puid, String uid) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.commentConfig = commentConfig;
        this.puid = puid;
        this.uid = uid;

        // initViews runs first so the content view exists, and setupWindow then adjusts the window
        // the dialog owns.
        initViews();
        setupWindow();
    }

    private void initViews() {
        setContentView(R.layout.dialog_comment);
        tagLabel = findViewById(R.id.tv_tag);
        tagLayout = findViewById(R.id.wrap_tag);
        ratingBar = findViewById(R.id.rating);
        commentEdit = findViewById(R.id.edittext);
        anonymousCheck = findViewById(R.id.checkbox);

        // The default mark also picks the initial tag group, so the first tags shown match the
        // stars before the user touches them.
        ratingBar.setRating(commentConfig.getDefaultmark());
        showTags(findTagsByMark(commentConfig.getDefaultmark()));
        // Only the exact string "1" checks the box; null or any other value leaves it unchecked.
        anonymousCheck.setChecked("1".equals(commentConfig.getDefaultanyone()));
        // setMaxEms limits the field's width in ems; the length filter limits the number of
        // characters that can be typed.
        commentEdit.setMaxEms(commentConfig.getCommentleng());
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentConfig.getCommentleng())});

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);

        // The dismiss listener fires on every dismissal, including the one after a successful
        // submit. The close event is therefore logged then as well as when the close icon is
        // tapped.
        setOnDismissListener(dialog -> trackClose(dialog));
    }

    /**
     * Returns the tags of the first group whose mark equals the rating exactly. It returns null
     * when none matches, which showTags treats as no tags, hiding the tag area.
     */
    private List<CommentInitBean.Tag> findTagsByMark(float mark) {
        for (CommentInitBean.CommentTag commentTag : commentConfig.getCommenttaglist()) {
            if (commentTag.getMark() == mark) {
                return commentTag.getTags();
            }
        }
        return null;
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // 背景半透明遮罩，宽度为屏幕的 90%
        lp.dimAmount = 0.5f;
        // Integer arithmetic multiplies before dividing, so a 1080-pixel-wide display gives 1080 *
        // 9 / 10 = 972 pixels.
        lp.width = d.getWidth() * 9 / 10;
        dialogWindow.setAttributes(lp);

        // Touches outside the dialog do not close it, so the user leaves through the close icon, a
        // successful submit or other dismiss paths.
        setCanceledOnTouchOutside(false);
    }

    private void showTags(List<CommentInitBean.Tag> tags) {
        // Clearing first keeps selectedTags in step with the freshly inflated, unchecked boxes.
        // Without it, values chosen under the previous rating would still be sent.
        selectedTags.clear();
        tagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            tagLabel.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            for (CommentInitBean.Tag tag : tags) {
                View itemView = View.inflate(context, R.layout.item_comment_tag, null);
                CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setText(tag.getName());
                // The lambda captures this loop's tag, so each box adds or removes only its own
                // value.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTagChecked(tag, buttonView, isChecked));
                tagLayout.addView(itemView);
            }
        } else {
            tagLabel.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }

    private void onTagChecked(CommentInitBean.Tag tag, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedTags.add(tag.getValue());
        } else {
            // remove(Object) drops only the first matching value. If two tags share a value,
            // unchecking one leaves the other entry in place.
            selectedTags.remove(tag.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                AnalyticsUtils.onEvent(context, "KPAgent_comsub_tap");
                submitComment();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings below one are raised to one, so clearing the stars still shows the one-star tags
        // and the mark sent is never zero.
        if (rating < 1f) {
            ratingBar.setRating(1f);
            rating = 1f;
        }

        showTags(findTagsByMark(rating));
    }

    private void submitComment() {
        // Only a zero-length text is refused; a comment of spaces passes this check and is sent.
        if (TextUtils.isEmpty(commentEdit.getText().toString())) {
            Toast.makeText(context, "请输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("puid", puid);
        requestParams.put("uid", uid);
        // The cast drops any fraction, so a rating of 3.5 is sent as "3".
        requestParams.put("mark", (int) ratingBar.getRating() + "");
        requestParams.put("anonymous", anonymousCheck.isChecked() ? "1" : "0");
        requestParams.put("comment", commentEdit.getText().toString());
        requestParams.put("tags", joinSelectedTags());
        new HttpClient(context).request(ApiPaths.prefixWithBaseUrl("appnew_agent/addcomment"), requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(CommentDialog.this.context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String datastr) {
                // The refresh event is posted before dismiss so subscribers can reload. A failure
                // posts nothing and leaves the dialog open for another attempt.
                EventBus.getDefault().post(new CommentRefreshEvent());
                Toast.makeText(CommentDialog.this.context, "提交成功", Toast.LENGTH_SHORT).show();
                CommentDialog.this.dismiss();
            }
        }, true);
    }

    /**
     * Prefixes every value with "|" and then deletes the first character. For example, ["a", "b"]
     * becomes "|a|b" and then "a|b", and an empty selection gives "".
     */
    private String joinSelectedTags() {
        StringBuilder sb = new StringBuilder();
        for (String selectedTag : selectedTags) {
            sb.append("|").append(selectedTag);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    private void trackClose(DialogInterface dialog) {
        AnalyticsUtils.onEvent(context, "KPAgent_comclose_tap");
    }
}
