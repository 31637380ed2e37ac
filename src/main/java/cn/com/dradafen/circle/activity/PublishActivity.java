/*
 * Builds and sends a new community post made of a title, body text, up to nine images, selected
 * tags and an optional community, and keeps unfinished posts as per-user drafts. All screen state
 * lives in one PublishEntity, either restored from the "recover" extra or created empty. The text
 * watchers, the image picker and the drag helper write into it, and publishing and draft saving
 * read from it. Publishing runs as a chain: each image not yet uploaded is compressed and uploaded
 * in order, then the post is sent, and on success the matching draft is removed. Leaving with
 * unsaved text offers to save a draft first.
 */
package cn.com.dradafen.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishEntity;
import cn.com.dradafen.circle.PublishImage;
import cn.com.dradafen.circle.adapter.PublishImgAdapter;
import cn.com.dradafen.circle.adapter.PublishTagAdapter;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.bean.TopicConfigBean;
import cn.com.dradafen.search.bean.SearchRecordBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.BitmapUtils;
import cn.com.dradafen.utils.FileUtils;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.BottomMultiRowDialog;

import com.ralsanex.library.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content limits start at 35/0 for the title and 200/0 for the body, and are replaced by the
 * server's topic config once it arrives.
 */
public class PublishActivity extends TitleActivity {

    private PublishImgAdapter imgAdapter;
    /**
     * Group id taken from the launching intent. It is sent with the post, passed to the community
     * picker and stamped on a saved draft.
     */
    private String gid;
    /**
     * Dirty flag. The text watchers, tag changes, picker results and every full adapter refresh
     * set it. confirmExit reads it to decide whether to offer saving a draft.
     */
    private boolean edited;
    /**
     * Community id from the community picker result. It is added as "sinaid" only when it is
     * non-empty.
     */
    private String sinaId;
    /**
     * The single model of the post being edited. It is also the object serialised into the draft
     * list.
     */
    private PublishEntity publishEntity;

    @BindView(R.id.et_publish)
    EditText etPublish;
    @BindView(R.id.text_length_tv)
    TextView length_tv;
    @BindView(R.id.rv_publish_img)
    RecyclerView rv_img;
    @BindView(R.id.add_photo_tv)
    TextView tvAddPhoto;
    @BindView(R.id.sv_publish)
    ScrollView svPublish;
    @BindView(R.id.lay_add_media)
    LinearLayout layAddMedia;
    @BindView(R.id.et_publish_title)
    EditText etPublishTitle;
    @BindView(R.id.rv_publish_tag)
    RecyclerView rvTag;

    @BindView(R.id.publish_community_tv)
    TextView communityTv;
    @BindView(R.id.publish_community_lay)
    LinearLayout communityLay;

    private int titleMax = 35;
    private int titleMin = 0;
    private int contentMax = 200;
    private int contentMin = 0;
    private PublishTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_publish_feed);
        ButterKnife.bind(this);
        setTitleText("发动态");

        gid = getIntent().getStringExtra("gid");
        initView();
        initData();
        bindListeners();
    }

    private void initView() {
        // A draft opened from the draft list arrives as the "recover" extra. Without it, an empty
        // entity is used, so the later code can treat publishEntity as non-null.
        publishEntity = (PublishEntity) getIntent().getSerializableExtra("recover");
        if (null == publishEntity) {
            publishEntity = new PublishEntity();
        }
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given the entity's own image list and a maximum of nine images. The
        // picker and drag code change that list and then notify this adapter.
        imgAdapter = new PublishImgAdapter(this, publishEntity.listImg, 9);
        rv_img.setAdapter(imgAdapter);
        rv_img.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        // These setText calls happen before bindListeners, so they do not set edited or overwrite
        // the entity through the watchers.
        etPublish.setText(publishEntity.content);
        etPublish.setSelection(publishEntity.content.length());
        length_tv.setText(String.valueOf(publishEntity.content.length()));
        etPublishTitle.setText(publishEntity.title);
        // refreshImageVisibility sets edited to true, and the assignment at the end of this method
        // resets it, so a freshly opened screen counts as unedited.
        refreshImageVisibility();
        if (publishEntity.communityBean != null) {
            communityTv.setText(publishEntity.communityBean.getCommunityname());
        }
        // The topic config is fetched asynchronously. Until it arrives, or if it fails, no length
        // filters are set and the hard-coded limits apply.
        ApiRequest.doAsyncRequest(this, ApiRequest.provideEsfService(this).getTopicConfig(),
                new ApiRequest.RequestCallBack<TopicConfigBean>() {

                    @Override
                    public void requestSuccess(TopicConfigBean data) {
                        if (data != null && data.getTag() != null) {
                            // The tag grid exists only if the config returns tags. The adapter
                            // starts from tags already saved on the entity, and each selection
                            // change replaces tagData and marks the post edited.
                            tagAdapter = new PublishTagAdapter(PublishActivity.this, data.getTag(),
                                    publishEntity.tagData,
                                    new PublishTagAdapter.OnTagsChangedListener() {
                                        @Override
                                        public void onSelectionChanged(
                                                List<TopicConfigBean.TagBean> selectedTags) {
                                            publishEntity.tagData = selectedTags;
                                            PublishActivity.this.edited = true;
                                        }
                                    });
                            rvTag.setLayoutManager(
                                    new GridLayoutManager(PublishActivity.this, 4));
                            rvTag.setAdapter(tagAdapter);

                            // Each limit uses its current value as the fallback, so a missing
                            // config field keeps the default, for example titleMax stays 35.
                            titleMax = StringUtils.parseIntOrDefault(data.getTitle_max(), titleMax);
                            titleMin = StringUtils.parseIntOrDefault(data.getTitle_min(), titleMin);

                            contentMax = StringUtils.parseIntOrDefault(data.getTxt_max(),
                                    contentMax);
                            contentMin = StringUtils.parseIntOrDefault(data.getTxt_min(),
                                    contentMin);

                            // The length filters stop typing past the server maximum. Text set
                            // before the config arrived can still be longer, and the counter then
                            // shows the overflow in red.
                            etPublish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentMax)});
                            etPublishTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(titleMax)});
                        }
                    }

                    // A failed config request is ignored, leaving the default limits and no tag
                    // grid.
                    @Override
                    public void requestFailure(@NotNull String errorMsg,
                            @NotNull String responseString) {
                    }

                });
        edited = false;
    }

    /**
     * Called with true from the publish button. If there are images, the call uploads them first
     * and then calls itself with false from the upload callback to send the post. With no images,
     * or with false, it posts directly.
     */
    private void publish(final boolean uploadImage) {

        if (uploadImage && !publishEntity.listImg.isEmpty()) {
            uploadImages(0, new UploadCallback() {
                @Override
                public void onSuccess() {
                    publish(false);
                }

                @Override
                public void onFailure(String error) {
                    fragmentHelper.showMessage("图片上传失败:" + error);
                }
            });
        } else {
            // Optional fields are added only when present: "txt" when the body is non-empty, "pic"
            // and "tag" when their lists are non-empty, and "sinaid" after a community was picked.
            // gid, type "1" and title are always sent.
            Map<String, String> params = new HashMap<>();
            params.put("gid", gid);
            params.put("type", "1");
            params.put("title", publishEntity.title);
            if (!TextUtils.isEmpty(publishEntity.content)) {
                params.put("txt", publishEntity.content);
            }
            if (!publishEntity.listImg.isEmpty()) {
                params.put("pic", publishEntity.getImgParams());
            }
            if (!TextUtils.isEmpty(sinaId)) {
                params.put("sinaid", sinaId);
            }
            if (!publishEntity.tagData.isEmpty()) {
                params.put("tag", publishEntity.getTagParams());
            }

            ApiRequest.doAsyncRequest(this,
                    ApiRequest.provideEsfService(this).addTopic(params),
                    new ApiRequest.RequestCallBack<String>() {
                        @Override
                        public void requestSuccess(String content) {
                            showImageToast("发布成功", R.mipmap.icon_exclamation);
                            // After a successful post, the draft with the same publishId is
                            // removed (clearOnly is true), so a published draft does not stay in
                            // the list.
                            saveDraft(true);
                            // The reply is parsed into beans, and the first one, if any, is
                            // returned to the caller under "bean" with RESULT_OK.
                            List<BaseDataBean> parseBeans = BaseDataRegistry.getInstance()
                                    .parseBeans(content);
                            Intent intent = new Intent();
                            if (parseBeans != null && parseBeans.size() > 0) {
                                intent.putExtra("bean", parseBeans.get(0));
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void requestFailure(@NotNull String errorMsg,
                                @NotNull String responseString) {
                            showImageToast("发布失败\n" + errorMsg, R.mipmap.icon_question);
                        }

                    });
        }
    }

    /**
     * Walks listImg from index to the end. An image with an empty localPath still needs uploading.
     * Its file is compressed in the background and uploadImage continues the chain, falling back
     * to the uncompressed file if compression fails. An image that already has a localPath,
     * uploaded in an earlier attempt, is skipped. Example with 3 images where the first is done:
     * index 0 skips to 1, 1 uploads and calls uploadImages(2), and after 2 uploads onSuccess
     * triggers publish(false). This assumes listImg is non-empty, which publish checks.
     */
    private void uploadImages(final int index, final UploadCallback callback) {
        // The progress text shows the 1-based position, for example "正在压缩第 2/3 个图" for index 1 of
        // 3 images.
        showLoadingMessage(
                "正在压缩第 " + (index + 1) + "/" + publishEntity.listImg.size() + " 个图");
        if (TextUtils.isEmpty(publishEntity.listImg.get(index).getLocalPath())) {

            if (FileUtils.fileExists(publishEntity.listImg.get(index).getDisplayPath())) {
                BitmapUtils.compressImageAsync(publishEntity.listImg.get(index).getDisplayPath(),
                        new BitmapUtils.CompressCallback() {
                            @Override
                            public void onSuccess(File file) {
                                uploadImage(file.getPath(), index, callback);
                            }

                            @Override
                            public void onFailure() {
                                uploadImage(publishEntity.listImg.get(index).getDisplayPath(),
                                        index,
                                        callback);
                            }
                        });
            } else {
                // A missing local file ends the whole chain at this image. The images before it
                // keep their uploaded URLs for the next attempt.
                callback.onFailure("图片" + (index + 1) + "文件不存在");
                dismissProgressDialog();
            }

        } else {
            // The same continue-or-finish step appears after each successful upload. The last
            // index calls onSuccess, and any other index moves to the next one.
            if (index < publishEntity.listImg.size() - 1) {
                uploadImages(index + 1, callback);
            } else {
                callback.onSuccess();
                dismissProgressDialog();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String filePath, final int index, final UploadCallback callback) {
        // The given path is compressed again here synchronously, and a null result fails the chain
        // with "图片压缩失败".
        File file = BitmapUtils.compressImage(filePath);
        if (file != null) {
            showLoadingMessage(
                    "正在上传第 " + (index + 1) + "/" + publishEntity.listImg.size() + " 个图");
            HttpClient httpClient = new HttpClient(this);
            // The file is sent as the multipart field "Filedata" to the user picture upload
            // endpoint on the base URL.
            httpClient.upload(ApiPaths.prefixWithBaseUrl(ApiPaths.USER_UPLOAD_PIC), "Filedata",
                    file,
                    new HttpClient.ResponseCallback() {

                        @Override
                        public void onSuccess(@NotNull String responseString) {
                            try {
                                JSONObject json = new JSONObject(responseString);
                                // A reply that cannot be parsed, or that has no picture URL, is
                                // logged and stops the chain. That image keeps an empty path, and
                                // the next publish attempt will upload it again.
                                String pickUrl = json.getString("picurl");
                                // The URL returned by the server is stored as the image's
                                // localPath, which marks it as uploaded for uploadImages. The
                                // saved drafts are updated too, so reopening a draft does not
                                // upload the same image again.
                                PublishImage image = publishEntity.listImg.get(index);
                                image.setLocalPath(pickUrl);
                                updateImagePicUrl(image.getDisplayPath(), pickUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailure(String.valueOf(e.getMessage()));
                                dismissProgressDialog();
                                return;
                            }
                            if (index < publishEntity.listImg.size() - 1) {
                                uploadImages(index + 1, callback);
                            } else {
                                callback.onSuccess();
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int code, @NotNull String errorMsg) {
                            // A network failure stops the chain and reports the server message.
                            // Images uploaded before it keep their URLs.
                            callback.onFailure(errorMsg);
                            dismissProgressDialog();
                        }
                    }, false);
        } else {
            callback.onFailure("图片压缩失败");
            dismissProgressDialog();
        }
    }

    /**
     * Drafts are stored per user under the prefix plus the current username. Both saveDraft and
     * updateImagePicUrl must use this same key.
     */
    private String draftKey() {
        return "publishDraft" + UserManager.getUserInfo(this).getUsername();
    }

    /**
     * Loads the user's draft list, or an empty list if none is stored, and removes the first entry
     * with the same publishId as the current post. Unless clearOnly is set, it appends the current
     * post, so a re-saved draft moves to the end. It then writes the whole list back.
     */
    private void saveDraft(boolean clearOnly) {
        ArrayList<PublishEntity> draftList = (ArrayList<PublishEntity>) PrefsUtil.getSerializable(
                this, draftKey());
        if (null == draftList) {
            draftList = new ArrayList<>();
        }
        for (PublishEntity pe : draftList) {
            if (pe.publishId.equals(publishEntity.publishId)) {
                draftList.remove(pe);
                // Breaking right after the removal is required. Continuing the for-each over a
                // list just modified would throw ConcurrentModificationException.
                break;
            }
        }
        if (!clearOnly) {
            draftList.add(publishEntity);
        }
        PrefsUtil.putSerializable(this, draftKey(), draftList);
    }

    /**
     * Copies an uploaded URL into every stored draft image whose media path matches the uploaded
     * image's display path and which has no URL yet. Images that already have a URL are left
     * unchanged, and the list is written back only if something changed. With no stored drafts, it
     * does nothing.
     */
    private void updateImagePicUrl(String displayPath, String pickUrl) {
        boolean saved = false;
        ArrayList<PublishEntity> draftList = (ArrayList<PublishEntity>) PrefsUtil.getSerializable(
                this, draftKey());
        if (null != draftList) {
            for (PublishEntity pe : draftList) {
                for (PublishImage pi : pe.listImg) {
                    if (displayPath.equals(pi.getMedia().getPath()) && TextUtils.isEmpty(
                            pi.getLocalPath())) {
                        pi.setLocalPath(pickUrl);
                        saved = true;
                    }
                }
            }
            if (saved) {
                PrefsUtil.putSerializable(this, draftKey(), draftList);
            }
        }
    }

    private void bindListeners() {
        etPublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with contentMax 200: 150 characters shows "150/200", and 205 characters
                // shows "205/200" with 205 in red. The counter is hidden while the body is empty.
                if (s.length() > contentMax) {
                    length_tv.setText(Html.fromHtml(
                            "<Font color='#fe5252'>" + s.length() + "</Font>/" + contentMax));
                } else {
                    length_tv.setText(s.length() + "/" + contentMax);
                }
                length_tv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                publishEntity.content = s.toString();
                edited = true;
            }
        });
        etPublishTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                publishEntity.title = s.toString();
                edited = true;
            }
        });
        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(PublishActivity.this.getApplication(),
                        "KPrelease_rel_tap", "点击发动态发布");
                // Validation runs before the keyboard is hidden, so a rejected post leaves the
                // keyboard open for correction.
                if (!validateInput()) {
                    return;
                }
                AppUtils2.hideKeyboard(etPublishTitle);
                publish(true);
            }
        });

        // The title bar's back button and the system back key both go through confirmExit, so both
        // can offer the draft dialog.
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(PublishActivity.this.getApplication(),
                        "KPrelease_back_tap", "点击发动态返回");
                confirmExit(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        // Tapping the scroll area outside the fields places the body cursor at the end of its
        // text.
        svPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int length = etPublish.getText().toString().length();
                etPublish.setSelection(length);
            }
        });

        communityLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishActivity.this, SelectCommunityActivity.class);
                intent.putExtra("gid", gid);
                // Request code 400 ties this launch to the branch in onActivityResult that reads
                // the chosen community.
                startActivityForResult(intent, 400);
            }
        });

        // Only full refreshes (notifyDataSetChanged) reach onChanged. Single-item moves and
        // removals do not, but clearView ends every drag with a full refresh, so the visibility is
        // updated and the post is marked edited.
        imgAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshImageVisibility();
            }
        });

        tvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtils.openImagePickerWithSelected(PublishActivity.this,
                        publishEntity.listImg, 9, true, true,
                        new BitmapUtils.OnImagesSelectedListener() {
                            @Override
                            public void onImagesSelected(List<PublishImage> images) {
                                // The picker result replaces the list contents in place rather
                                // than the list object, because the adapter was built on this list
                                // instance.
                                publishEntity.listImg.clear();
                                publishEntity.listImg.addAll(images);
                                imgAdapter.notifyDataSetChanged();
                                edited = true;
                            }
                        });
            }
        });

        // Adapter positions at or past the end of listImg get no movement flags and cannot be drop
        // targets, so only real images can be dragged and only onto other images. Swiping is
        // switched off by isItemViewSwipeEnabled, so onSwiped is not reached through user swipes
        // even though swipe flags are returned.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            RecyclerView.ViewHolder target) {
                        // The move is applied to the data and the adapter here, as one remove
                        // followed by an insert. Example: dragging from 0 to 2 in [A,B,C] gives
                        // [B,C,A].
                        if (target.getAdapterPosition() < publishEntity.listImg.size()) {
                            int fromPosition = viewHolder.getAdapterPosition();
                            int toPosition = target.getAdapterPosition();
                            publishEntity.listImg.add(toPosition,
                                    publishEntity.listImg.remove(fromPosition));
                            imgAdapter.notifyItemMoved(fromPosition, toPosition);
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onSwiped(
                            RecyclerView.ViewHolder viewHolder,
                            int direction) {
                        publishEntity.listImg.remove(viewHolder.getAdapterPosition());
                        imgAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    }

                    @Override
                    public int getMovementFlags(
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder.getAdapterPosition() < publishEntity.listImg.size()) {
                            return makeMovementFlags(
                                    ItemTouchHelper.UP |
                                            ItemTouchHelper.DOWN |
                                            ItemTouchHelper.LEFT |
                                            ItemTouchHelper.RIGHT,
                                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void clearView(
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public boolean canDropOver(
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder current,
                            RecyclerView.ViewHolder target) {
                        if (target.getAdapterPosition() < publishEntity.listImg.size()) {
                            return super.canDropOver(recyclerView, current, target);
                        }
                        return false;
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return false;
                    }

                });
        itemTouchHelper.attachToRecyclerView(rv_img);
    }

    /**
     * The image grid is shown only when there are images, and the add-media row only when there
     * are none. Every call also marks the post edited.
     */
    private void refreshImageVisibility() {
        rv_img.setVisibility(publishEntity.listImg.isEmpty() ? View.GONE : View.VISIBLE);
        layAddMedia.setVisibility(publishEntity.listImg.isEmpty() ? View.VISIBLE : View.GONE);
        edited = true;
    }

    /**
     * Checks run in this order: the title must be non-empty, then a non-empty body must reach
     * contentMin, then the title must reach titleMin. An empty body always passes, so with
     * contentMin 10 an empty body is accepted but a 5-character one is rejected.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etPublishTitle.getText().toString())) {
            showShortToast("请填写标题");
            return false;
        }
        if (!TextUtils.isEmpty(etPublish.getText()) && etPublish.getText().length() < contentMin) {
            showShortToast("内容不得少于" + contentMin + "个字");
            return false;
        }
        if (etPublishTitle.getText().length() < titleMin) {
            showShortToast("标题不得少于" + titleMin + "个字");
            return false;
        }
        return true;
    }

    /**
     * The dialog appears only when the post was edited and the title or body has text. Images or
     * tags alone run the action without asking. "保存草稿" stamps the date and gid, saves the draft,
     * sets RESULT_CANCELED and runs the action. "不保存" just runs the action.
     */
    protected void confirmExit(Runnable action) {
        if (edited && (!TextUtils.isEmpty(etPublish.getText()) || !TextUtils.isEmpty(
                etPublishTitle.getText()))) {
            BottomMultiRowDialog exitDialog = new BottomMultiRowDialog(this);
            exitDialog.addBlueItem("保存草稿", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date is formatted as month-day hour:minute, for example 03-07 14:05.
                    publishEntity.date = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
                    publishEntity.gid = gid;
                    saveDraft(false);
                    setResult(RESULT_CANCELED);
                    action.run();
                }
            });
            exitDialog.addBlueItem("不保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
            exitDialog.show();
        } else {
            action.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful community pick is handled. The picker's SearchRecordBean supplies the
        // id sent as "sinaid" and the name shown on screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 400) {
                SearchRecordBean recordBean = (SearchRecordBean) data.getSerializableExtra(
                        "SearchRecordBean");
                sinaId = recordBean.getSina_id();
                communityTv.setText(recordBean.getRecordName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only through the Runnable, after the user chooses in the
        // dialog or right away when there is nothing to save.
        confirmExit(new Runnable() {
            @Override
            public void run() {
                PublishActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden for whichever view has focus before the activity pauses.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.onPause();
    }

    /**
     * Reports the result of the upload chain: onSuccess after the last image, or onFailure with a
     * message at the first image that fails, after which no later images are tried.
     */
    private interface UploadCallback {
        void onSuccess();

        void onFailure(String message);
    }

}
