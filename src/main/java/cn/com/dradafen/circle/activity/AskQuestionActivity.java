/*
 * Screen for writing and posting a question. onCreate reads the community and map position from
 * the intent, sets up the views, and mirrors the title and content text into a shared
 * PublishEntity. It also fetches a preset config that supplies the selectable tags and the length
 * limits. The publish button runs checkInput and then publish, which posts the title, the content,
 * the first selected tag and an optional community id. Picking a community through
 * SelectCommunityActivity (request code 100) replaces communityId and the coordinates. When a
 * "from" extra was given, a successful post opens QuestionPushingActivity with the coordinates,
 * zoom and the returned num before finishing.
 */
package cn.com.dradafen.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishEntity;
import cn.com.dradafen.circle.adapter.PublishTagAdapter;
import cn.com.dradafen.circle.bean.TopicConfigBean;
import cn.com.dradafen.search.bean.SearchRecordBean;
import com.ralsanex.library.utils.StringUtils;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends TitleActivity {
    private EditText titleEdit, contentEdit;
    private TextView lengthText, communityText;
    private LinearLayout communityLayout;
    private RecyclerView tagList;
    private PublishEntity publishEntity;
    private PublishTagAdapter tagAdapter;
    private String communityId, communityName, from, agentNum;
    /**
     * These defaults stay in force until loadPresets succeeds. checkInput reads whatever values
     * are current when publish is tapped, so a tap before the preset response arrives is checked
     * against 50/500 with no minimum (0).
     */
    private int titleMax = 50, titleMin = 0, contentMax = 500, contentMin = 0;
    /**
     * Taken from the intent extras, with 0 when absent, and overwritten when a community is
     * picked. They are only forwarded to QuestionPushingActivity.
     */
    private double baiduX, baiduY;
    private float zoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ask_question);
        setTitleText("提问");

        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        zoom = getIntent().getFloatExtra("zoom", 0);
        baiduX = getIntent().getDoubleExtra("baidu_x", 0);
        baiduY = getIntent().getDoubleExtra("baidu_y", 0);
        from = getIntent().getStringExtra("from");

        // initViews must run first: it creates publishEntity and finds the views that the text
        // watchers and the preset callback write to.
        initViews();
        addTextWatchers();
        loadPresets();

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getApplication(), "KPask_back_tap", "点击提问返回");
                finish();
            }
        });

        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getApplication(), "KPask_rel_tap", "点击提问发布");
                if (checkInput()) {
                    publish();
                }
            }
        });
    }

    private void initViews() {
        publishEntity = new PublishEntity();
        titleEdit = (EditText) findViewById(R.id.et_question_title);
        contentEdit = (EditText) findViewById(R.id.et_question);
        lengthText = (TextView) findViewById(R.id.text_length_tv);
        tagList = (RecyclerView) findViewById(R.id.rv_question_tags);
        communityLayout = (LinearLayout) findViewById(R.id.ll_select_community);
        communityText = (TextView) findViewById(R.id.tv_select_community);

        // The activity itself handles this click; the onClick override below routes it to the
        // community picker.
        communityLayout.setOnClickListener(this);

        // Without a communityName extra, the picker label keeps its layout text.
        if (!TextUtils.isEmpty(communityName)) {
            communityText.setText(communityName);
        }
    }

    private void addTextWatchers() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter turns red once the text exceeds contentMax characters
                if (editable.length() > contentMax) {
                    // The counter only recolours and never blocks typing. With contentMax 500, 501
                    // characters show a red "501" followed by "/500", and checkInput rejects the
                    // content at publish time.
                    lengthText.setText(Html.fromHtml("<Font color='#fe5252'>" + editable.length() + "</Font>" + "/" + contentMax));
                } else {
                    lengthText.setText(editable.length() + "/" + contentMax);
                }
                // The counter is hidden while the content is empty.
                lengthText.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                // publish reads the content from publishEntity, not from the EditText, so this
                // line keeps the two in sync.
                publishEntity.content = editable.toString();
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps publishEntity.title in step with the title box for publish.
                publishEntity.title = editable.toString();
            }
        });
    }

    private void loadPresets() {
        RequestParams params = new RequestParams();
        HttpClient client = new HttpClient(this);
        client.get(ApiUrls.getUrl("appnew_ask/askpreset"), params, new HttpClient.JsonCallback() {
            @Override
            public void onSuccess(String response) {
                TopicConfigBean config = JSON.parseObject(response, TopicConfigBean.class);
                // A null config or tag list returns before the limit lines below run, so the
                // default limits remain.
                if (config == null || config.getTag() == null) {
                    return;
                }
                // The adapter starts from the current publishEntity.tagData. Each selection change
                // replaces that list, which both checkInput and publish read.
                tagAdapter = new PublishTagAdapter(AskQuestionActivity.this, config.getTag(), publishEntity.tagData, new PublishTagAdapter.OnTagsChangedListener() {
                    @Override
                    public void onSelectionChanged(List<TopicConfigBean.TagBean> tags) {
                        publishEntity.tagData = tags;
                    }
                });
                // Tags are laid out four per row.
                tagList.setLayoutManager(new GridLayoutManager(AskQuestionActivity.this, 4));
                tagList.setAdapter(tagAdapter);

                // Server-provided limits, falling back to the current values
                contentMax = StringUtils.parseIntOrDefault(config.getTxt_max(), contentMax);
                // The toasts in checkInput print these fields, so the messages follow the server
                // values as well.
                contentMin = StringUtils.parseIntOrDefault(config.getTxt_min(), contentMin);
                titleMax = StringUtils.parseIntOrDefault(config.getTitle_max(), titleMax);
                titleMin = StringUtils.parseIntOrDefault(config.getTitle_min(), titleMin);
            }

            @Override
            public void onFailure(int errCode, String errorInfo) {
                showToast(errorInfo);
            }
        }, false);
    }

    private void publish() {
        RequestParams params = new RequestParams();
        // Only the first selected tag is sent as category, however many the adapter holds.
        if (publishEntity.tagData != null && publishEntity.tagData.size() != 0) {
            params.put("category", publishEntity.tagData.get(0).getId());
        }
        params.put("title", publishEntity.title);
        // sinaid is left out entirely when no community was passed in or picked.
        if (!TextUtils.isEmpty(communityId)) {
            params.put("sinaid", communityId);
        }
        params.put("content", publishEntity.content);

        HttpClient client = new HttpClient(this);
        client.post(ApiUrls.getUrl("appnew_ask/add"), params, new HttpClient.JsonCallback() {
            @Override
            public void onSuccess(String response) {
                showToast("发布成功");
                // Only callers that passed a "from" extra are taken on to the pushing screen.
                // finish runs either way.
                if (!TextUtils.isEmpty(from)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString gives an empty string when "num" is missing. If the response
                        // isn't JSON, agentNum keeps its previous value, which is null on a first
                        // publish.
                        agentNum = jsonObject.optString("num");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(AskQuestionActivity.this, QuestionPushingActivity.class);
                    intent.putExtra("baidu_x", baiduX);
                    intent.putExtra("baidu_y", baiduY);
                    intent.putExtra("zoom", zoom);
                    intent.putExtra("agentNum", agentNum);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(int errCode, String errorInfo) {
                showToast(errorInfo);
            }
        }, true);
    }

    /**
     * The checks run in order and the first failure shows its toast and returns false. For
     * example, a 60-character title with titleMax 50 gives "标题不得大于50个字" and the content is never
     * checked. A category must also be selected for the input to pass.
     */
    private boolean checkInput() {
        boolean check = false;
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            showToast("请填写标题");
        } else if (titleEdit.getText().length() > titleMax) {
            showToast("标题不得大于" + titleMax + "个字");
        } else if (titleEdit.getText().length() < titleMin) {
            showToast("标题不得小于" + titleMin + "个字");
        } else if (contentEdit.getText().length() > contentMax) {
            showToast("内容不得大于" + contentMax + "个字");
        } else if (contentEdit.getText().length() < contentMin) {
            showToast("内容不得小于" + contentMin + "个字");
        } else if (publishEntity.tagData == null || publishEntity.tagData.size() == 0) {
            showToast("请选择一个分类");
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs before the community-picker case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_community:
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(new Intent(this, SelectCommunityActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or missing data leaves the current community unchanged.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            SearchRecordBean bean = (SearchRecordBean) data.getSerializableExtra("SearchRecordBean");
            if (bean != null) {
                communityText.setText(bean.getRecordName());
                communityId = bean.getSina_id();
                // A coordinate that can't be parsed becomes 0.
                baiduX = StringUtils.parseDoubleOrDefault(bean.getBaidu_x(), 0);
                baiduY = StringUtils.parseDoubleOrDefault(bean.getBaidu_y(), 0);
            }
        }
    }
}
