/*
 * Composes a question with a title, content, images, a category tag and an optional community,
 * then publishes it. onCreate reads the launch extras, builds the views and installs the watchers,
 * then requests the preset tags. That reply fills the tag grid and supplies the length limits. The
 * watchers copy typed text into the shared publishEntity. The submit click runs validateForm and
 * then publish(true), which uploads images one at a time through uploadImages and uploadImage
 * before publish(false) posts the question. Choosing a community opens SelectCommunityActivity
 * with request code 100, and its result replaces the community id and coordinates.
 */
package cn.com.dradafen.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishEntity;
import cn.com.dradafen.circle.activity.QuestionPushingActivity;
import cn.com.dradafen.circle.activity.SelectCommunityActivity;
import cn.com.dradafen.circle.adapter.PublishTagAdapter;
import cn.com.dradafen.circle.bean.TopicConfigBean;
import cn.com.dradafen.question.adapter.QuestionImageAdapter;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.BitmapUtils;
import cn.com.dradafen.utils.FileUtils;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:发布问题
 */
public class AskQuestionActivity extends TitleActivity {
    private EditText titleEditText;
    private EditText contentEditText;
    private RecyclerView imageRecyclerView,tagRecyclerView;
    private QuestionImageAdapter imageAdapter;
    private TextView communityTextView;
    /**小区id*/
    private String sinaId;
    private String communityName;
    /**
     * The coordinates start from the launch extras and are replaced when a community is picked.
     * They are only forwarded to QuestionPushingActivity after publishing.
     */
    private double baiduX;
    private double baiduY;
    /**标签适配器*/
    private PublishTagAdapter tagAdapter;
    /**
     * Shared form state. The watchers write title and content, the tag adapter's callback writes
     * tagData, the image adapter is given listImg, and uploads store each server url back into the
     * image's local path.
     */
    private PublishEntity publishEntity;
    /**
     * Taken from the "num" field of the publish reply; it stays an empty string when that field is
     * absent.
     */
    private String agentNum;
    /**
     * When non-empty, a successful publish opens QuestionPushingActivity before finishing.
     */
    private String from; // 页面来源

    /**
     * These defaults apply until loadPresetTags replaces them with server values. A minimum of 0
     * never rejects anything, and a 51-character title fails while titleMax is 50.
     */
    private int titleMax = 50;
    private int titleMin = 0;
    private int contentMax = 500;
    private int contentMin = 0;

    /**
     * Read from the "zoom" extra (default 0) and forwarded unchanged to QuestionPushingActivity.
     */
    private float zoom;
    /**上传图片回调*/
    private interface UploadCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so the current community and coordinates stay as they were.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 100:
                if(data != null){
                    SearchRecordBean record = (SearchRecordBean) data.getSerializableExtra("SearchRecordBean");
                    if(record != null){
                        communityTextView.setText(record.getRecordName());
                        sinaId = record.getSina_id();
                        // 0 is passed as the fallback for a coordinate the record cannot supply as
                        // a number.
                        baiduX = StringUtils.parseDoubleOrDefault(record.getBaidu_x() , 0);
                        baiduY = StringUtils.parseDoubleOrDefault(record.getBaidu_y() , 0);
                    }
                }
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        publishEntity = new PublishEntity();
        titleEditText = (EditText) findViewById(R.id.et_question_title);
        contentEditText = (EditText) findViewById(R.id.et_question);
        imageRecyclerView = (RecyclerView) findViewById(R.id.rv_question_image);
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_question_tags);
        communityTextView = (TextView) findViewById(R.id.tv_select_community);
        // A three-column grid. The adapter is given publishEntity.listImg, which uploadImages and
        // publish also read.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new QuestionImageAdapter(this, publishEntity.listImg);
        imageRecyclerView.setAdapter(imageAdapter);

        // Without a community name in the extras, the view keeps the text from the layout.
        if(!TextUtils.isEmpty(communityName)){
            communityTextView.setText(communityName);
        }
    }

    /**
     * 问答分类接口请求
     */
    private void loadPresetTags() {
        HttpClient httpClient = new HttpClient(AskQuestionActivity.this);
        RequestParams requestParams = new RequestParams();
        String url = ApiPaths.prefixWithBaseUrl("appnew_ask/askpreset");
        httpClient.getRequest(url, requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(@NonNull String response) {
                // 加载预置标签
                TopicConfigBean bean = JSON.parseObject(response, TopicConfigBean.class);
                // If no tags arrive, the grid stays empty and the default limits stay in force.
                // Because validateForm requires a tag, the form cannot then be submitted.
                if (bean == null || bean.getTag() == null) {
                    return;
                }

                // publishEntity.tagData is passed as the current selection, and each change comes
                // back through setTagData.
                tagAdapter = new PublishTagAdapter(AskQuestionActivity.this, bean.getTag(), publishEntity.tagData, list -> setTagData(list));
                tagRecyclerView.setLayoutManager(new GridLayoutManager(AskQuestionActivity.this, 3));
                tagRecyclerView.setAdapter(tagAdapter);

                // Each limit passes its current value as the fallback when parsing the server
                // field.
                contentMax = StringUtils.parseIntOrDefault(bean.getTxt_max(), contentMax);
                contentMin = StringUtils.parseIntOrDefault(bean.getTxt_min(), contentMin);
                titleMax = StringUtils.parseIntOrDefault(bean.getTitle_max(), titleMax);
                titleMin = StringUtils.parseIntOrDefault(bean.getTitle_min(), titleMin);


            }

            @Override
            public void onFailure(int statusCode, @NonNull String response) {
                showToast(response);
            }
        }, false);
    }

    /**
     * 设置标签数据
     * @param data 选中的标签
     */
    private void setTagData(List data) {
        publishEntity.tagData = data;
    }
    /**
     * 验证表单数据是否合法
     *
     * @return true - 合法，否则请提示用户
     */
    private boolean validateForm() {
        // Title checks run before content checks, and only the first failure is shown. Content may
        // be empty while contentMin is 0.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            showToast("请填写标题");
            return false;
        }
        if (titleEditText.getText().length() > titleMax) {
            showToast("标题不得大于" + titleMax + "个字");
            return false;
        }
        if (titleEditText.getText().length() < titleMin) {
            showToast("标题不得小于" + titleMin + "个字");
            return false;
        }

        if (contentEditText.getText().length() > contentMax) {
            showToast("内容不得大于" + contentMax + "个字");
            return false;
        }
        if (contentEditText.getText().length() < contentMin) {
            showToast("内容不得小于" + contentMin + "个字");
            return false;
        }
        // At least one tag is required, though publish later sends only the first tag's id as the
        // category.
        if (publishEntity.tagData == null || publishEntity.tagData.size() == 0) {
            showToast("请选择一个分类");
            return false;
        }

        return true;
    }

    private void onBackClick(View view) {
        AnalyticsUtils.onEvent(getApplication(), "KPask_back_tap", "点击提问返回");

        finish();
    }

    /**
     * 点击发布
     * @param isFirst 是否第一次调用 如果是第一次调用则先上传图片
     */
    private void publish(boolean isFirst) {
        // Images are uploaded only on the first call, and the chain's success re-enters with false
        // to post the question. With no images, publish(true) posts straight away.
        if (isFirst && !publishEntity.listImg.isEmpty()) {
            // 先上传图片
            uploadImages(0, new UploadCallback() {
                @Override
                public void onSuccess() {
                    publish(false);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // No question is posted after an upload failure. Images that already received
                    // a url keep it, so pressing submit again skips them.
                    fragmentHelper.showMessage("图片上传失败:" + errorMessage);
                }
            });
        } else {
            // 上传提问

            HttpClient httpClient = new HttpClient(this);
            RequestParams params = new RequestParams();
            if (publishEntity.tagData != null && publishEntity.tagData.size() != 0) {
                String tag = publishEntity.tagData.get(0).getId();
                params.put("category", tag);
            }
            params.put("title", publishEntity.title);
            if(!TextUtils.isEmpty(sinaId)){
                params.put("sinaid", sinaId);
            }

            // Content is sent only when non-empty; title is always sent.
            if (!TextUtils.isEmpty(publishEntity.content)) {
                params.put("content", publishEntity.content);
            }

            if (!publishEntity.listImg.isEmpty()) {
                // The pic value is built by publishEntity from the image list, using a comma as
                // the separator.
                params.put("pic", publishEntity.getImgParams(","));
            }
            String url = ApiPaths.prefixWithBaseUrl("appnew_ask/add");
            httpClient.postRequest(url, params, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(@NonNull String response) {
                    showToast("审核中...");

                    // Only when a page source was passed does a successful publish open the
                    // pushing screen with the coordinates, zoom and agent count; the screen
                    // finishes in both cases.
                    if(!TextUtils.isEmpty(from)){
                        try {
                            JSONObject object = new JSONObject(response);
                            agentNum = object.optString("num");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(AskQuestionActivity.this, QuestionPushingActivity.class);
                        intent.putExtra("baidu_x" , baiduX);
                        intent.putExtra("baidu_y" , baiduY);
                        intent.putExtra("zoom" , zoom);
                        intent.putExtra("agentNum" , agentNum);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void onFailure(int statusCode, @NonNull String response) {
                    // An empty error text is replaced with a generic failure message.
                    showToast(TextUtils.isEmpty(response) ? "发布失败" : response);
                }
            }, true);
        }
    }

    /**
     * 设置文本输入监听
     */
    private void setTextWatchers() {
        // Taps on the community row and the submit button are both routed to onClick below.
        findViewById(R.id.ll_select_community).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 修改文案
                publishEntity.content = s.toString();
            }
        });

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                publishEntity.title = s.toString();
            }
        });
    }

    /**
     * 从指定位置起依次压缩并上传图片，已上传的跳过
     */
    private void uploadImages(int position, final UploadCallback callback) {
        // position counts from zero but is shown from one, so position 0 of 3 images reads "1/3".
        showLoadingMessage("正在压缩第 "+(position+1)+"/"+publishEntity.listImg.size()+" 个图");

        // An empty local path marks an image that has not been uploaded yet. A set one already
        // holds the server url, so that image is skipped.
        if (TextUtils.isEmpty(publishEntity.listImg.get(position).getLocalPath())) {
            if (FileUtils.fileExists(publishEntity.listImg.get(position).getDisplayPath())) {
                // Compression runs asynchronously. If it fails, the original display path is
                // passed on, and uploadImage compresses whatever path it receives itself.
                BitmapUtils.compressImageAsync(publishEntity.listImg.get(position).getDisplayPath(), new BitmapUtils.CompressCallback() {
                    @Override
                    public void onSuccess(File imageFile) {
                        uploadImage(imageFile.getPath(), position, callback);
                    }

                    @Override
                    public void onFailure() {
                        uploadImage(publishEntity.listImg.get(position).getDisplayPath(), position, callback);
                    }
                });
            } else {
                // A missing file ends the whole chain, and later images are not attempted.
                callback.onFailure("图片" + (position + 1) + "文件不存在");
                dismissProgressDialog();
            }
        } else {
            // For 3 images where only the last is already uploaded, reaching position 2 ends the
            // chain with onSuccess.
            if (position < publishEntity.listImg.size() - 1) {
                uploadImages(position + 1, callback);
            } else {
                callback.onSuccess();
                dismissProgressDialog();
            }
        }
    }

    /**
     * 上传单个图片
     * @param image 图片信息
     * @param position 图片位置
     * @param callback 上传回调
     */
    private void uploadImage(String image, final int position, final UploadCallback callback) {
        // This is a synchronous compression. A null result ends the chain with a
        // compression-failure message.
        File file = BitmapUtils.compressImage(image);
        if (file != null) {
            showLoadingMessage("正在上传第 "+(position+1)+"/"+publishEntity.listImg.size()+" 个图");
            // The file is sent under the "Filedata" form field.
            new HttpClient(this).uploadFile(ApiPaths.prefixWithBaseUrl(ApiPaths.USER_UPLOAD_PIC), "Filedata",
                    file, new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(@NonNull String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply without "picurl" stops the chain and leaves the
                                // image unmarked, so it is uploaded again on a later retry.
                                String picUrl = jsonObject.getString("picurl");
                                    publishEntity.listImg.get(position).setLocalPath(picUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailure(String.valueOf(e.getMessage()));
                                dismissProgressDialog();
                                return;
                            }
                            // The next image starts only after this reply arrives, so uploads run
                            // strictly one after another.
                            if (position < publishEntity.listImg.size() - 1) {
                                uploadImages(position + 1, callback);
                            } else {
                                callback.onSuccess();
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, @NonNull String response) {
                            // A failed upload ends the chain here, and the server's text is passed
                            // to the caller.
                            callback.onFailure(response);
                            dismissProgressDialog();
                        }
                    }, false);
        } else {
            callback.onFailure("图片压缩失败");
            dismissProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                AnalyticsUtils.onEvent(getApplication(), "KPask_rel_tap", "点击提问发布");
                if (validateForm()) {
                    publish(true);
                }
                break;
            case R.id.ll_select_community:
                // Request code 100 is the only case that onActivityResult handles.
                startActivityForResult(new Intent(this, SelectCommunityActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ask_question);
        setTitleText("我要提问");
        // Any extra may be absent; strings then become null and numbers 0.
        sinaId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        zoom = getIntent().getFloatExtra("zoom", 0);
        baiduX = getIntent().getDoubleExtra("baidu_x" , 0);
        baiduY = getIntent().getDoubleExtra("baidu_y" , 0);
        from = getIntent().getStringExtra("from");

        initView();
        setTextWatchers();
        // Tags load last because their reply sets up tagRecyclerView, which initView must already
        // have found.
        loadPresetTags();

        // The title bar's back button logs an analytics event and then finishes the screen.
        titleLeft.setOnClickListener(view -> onBackClick(view));
    }
}
