/*
 * Shows the signed-in user's account page: avatar, name and mobile come from the serialized bean
 * in the launching intent, with rows for changing the avatar, renaming and signing out. An avatar
 * change goes from camera or album through the system crop action into a cache file at photoPath.
 * onActivityResult then decodes that file, JPEG-compresses it at quality 80, Base64-encodes it and
 * uploads it. The returned URL is stored locally, shown, pushed to the chat user info and saved to
 * the profile by a second request. Request codes 100, 102 and 104 tie each launched screen to its
 * branch in onActivityResult, and photoPath and photoUri must be set before the camera or crop is
 * started.
 */
package cn.com.dradafen.mine.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.PublishImage;
import cn.com.dradafen.mine.bean.MineInfoBean;
import cn.com.dradafen.personalcenter.activity.PersonalRenameActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.BitmapUtils;
import cn.com.dradafen.utils.CommentEvents;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.BottomMultiRowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.library.base.BaseAppContext;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.PermissionHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineAcountActivity extends TitleActivity {
    /**
     * Profile passed in under the "bean" extra; when it is null the views keep their layout
     * defaults and both rows stay enabled.
     */
    MineInfoBean.InfoBean info;
    private LinearLayout headerLayout;
    private RoundedImageView headerImage;
    private LinearLayout userLayout;
    private TextView userNameText;
    private TextView mobileText;
    private TextView logoutButton;
    /**
     * Destination of the camera capture and the crop output; the crop result is read back from
     * photoPath, so the two must name the same file.
     */
    private Uri photoUri;
    /**
     * Created on the first avatar tap and reused afterwards, so its two items are added only once.
     */
    private BottomMultiRowDialog photoDialog;
    /**
     * Plain file path in the app cache, named from the current time; set just before capture or
     * crop and read back in the 104 branch.
     */
    private String photoPath;

    /**
     * Sends an empty parameter set to the canceluser endpoint with loading shown; the local
     * session is torn down through logoutUser only on success, while on failure the server message
     * is toasted and the user stays signed in.
     */
    private void cancelAccount() {
        RequestParams params = new RequestParams();
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_user/canceluser"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                logoutUser();
            }
        }, true);
    }
    /**
     * Starts the system crop action for a 1:1 crop scaled to 320 by 320 JPEG. When isReturnData is
     * false the result is written to outputUri instead of coming back as intent data; both callers
     * pass false with code 104, so the result is read from the file.
     */
    private void cropImage(Uri sourceUri, Uri outputUri, int requestCode, boolean isReturnData) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        if (!isReturnData) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.putExtra("return-data", isReturnData);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // From Android N a URI shared with another app needs read and write grants, so both are
        // set; setFlags replaces any flags set earlier on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the image picker, and only the first returned image is used; the dialog is dismissed
     * right away, without waiting for the choice.
     */
    private void pickFromAlbum(View v) {
        BitmapUtils.openImagePicker(this, 1, false, false, new BitmapUtils.OnImagesSelectedListener() {
            @Override
            public void onImagesSelected(List<PublishImage> images) {
                // An empty selection leaves photoPath and photoUri unchanged and starts no crop.
                if (images.size() > 0) {
                    photoPath = BaseAppContext.getCachePath() + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg";
                    photoUri = Uri.fromFile(new File(photoPath));
                    Uri sourceUri = Uri.fromFile(new File(images.get(0).getDisplayPath()));
                    // On N and later the source file is handed over as a content URI through the
                    // FileProvider authority, while the output stays a file URI built from
                    // photoPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sourceUri = FileProvider.getUriForFile(
                                MineAcountActivity.this, "cn.com.dradafen.FileProvider",
                                new File(images.get(0).getDisplayPath()));
                    }
                    cropImage(sourceUri, photoUri, 104, false);
                }
            }
        });
        photoDialog.dismiss();
    }
    /**
     * Clears stored user data first, then disconnects both chat connections, posts a logged-out
     * LoginEvent so other screens can react, records the logout state and closes this screen.
     */
    private void logoutUser() {
        UserManager.clear(this);
        ImCore.getInstance().disconnect();
        RongIM.getInstance().logout();
        EventBus.getDefault().post(new CommentEvents.LoginEvent(false));
        RongCloudManager.getInstance().setLoginInfo(false, "退出登录");
        finish();
    }
    private void bindClickListeners() {
        headerLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);

        logoutButton.setOnClickListener(this);
    }
    /**
     * The camera item asks for the CAMERA permission; a capture with request code 102 starts only
     * when it is granted, and a denial just shows a toast and leaves the dialog open.
     */
    private void showAvatarDialog() {
        if(null==photoDialog){
            photoDialog=new BottomMultiRowDialog(this);
            photoDialog.addBlueItem("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.requestPermissions(MineAcountActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onDenied(String[] deniedPermissions) {
                            showShortToast("请允许拍照权限");
                        }
                        @Override
                        public void onGranted() {
                            photoPath = BaseAppContext.getCachePath() + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                // On N and later the camera app gets a content URI; photoPath
                                // still holds the plain path used later for decoding.
                                photoUri = FileProvider.getUriForFile(MineAcountActivity.this, "cn.com.dradafen.FileProvider", new File(photoPath));
                            } else {
                                photoUri = Uri.fromFile(new File(photoPath));
                            }
                            if (photoUri != null) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                MineAcountActivity.this.startActivityForResult(intent, 102);
                            }
                            // The dialog is dismissed only on the granted path.
                            photoDialog.dismiss();
                        }
                    });
                }
            });
            photoDialog.addBlueItem("从相册选择", v -> pickFromAlbum(v));
        }
        photoDialog.show();
    }
    /**
     * Second step of an avatar change: submits the header URL that uploadAvatar already saved to
     * the profile endpoint; either outcome dismisses the loading shown in the 104 branch.
     */
    private void updateHeaderUrl() {
        RequestParams params = new RequestParams();
        params.put("headerurl", UserManager.getUserInfo(this).getHeaderurl());
        HttpClient httpClient = new HttpClient(this);
        httpClient.submit(ApiPaths.prefixWithBaseUrl("appnew_user/editpassport"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showShortToast(errorMsg);
                dismissProgressDialog();
            }
            @Override
            public void onSuccess(String response) {
                showShortToast("头像更新成功");
                dismissProgressDialog();
            }
        }, false);
    }
    /**
     * Uploads the Base64 image. On success the response's furl field becomes the new avatar and is
     * saved in UserManager before updateHeaderUrl runs, because that method reads the URL back
     * from the stored user info. On failure the loading is dismissed and no profile update is
     * sent.
     */
    private void uploadAvatar(String fileData, String fileType) {
        RequestParams params = new RequestParams();
        params.put("filedata", fileData);
        params.put("filetype", fileType);
        HttpClient httpClient = new HttpClient(this);
        httpClient.upload(ApiPaths.prefixWithBaseUrl("appnew_user/uploadimg"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showShortToast(errorMsg);
                dismissProgressDialog();
            }
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                String headerUrl = json.getString("furl");
                UserManager.setHeaderUrl(MineAcountActivity.this, headerUrl);
                ImageLoader.get(MineAcountActivity.this).displayWithPlaceholder(headerUrl, headerImage, R.mipmap.me_head_icon);
                RongCloudManager.getInstance().setCurrentUser(UserManager.getUserInfo(MineAcountActivity.this).getUsername(), headerUrl);
                updateHeaderUrl();
            }
        });
    }
    /**
     * Role 2 hides both arrows and disables the avatar and name rows, so their clicks never reach
     * onClick; the logout row stays active.
     */
    private void initView() {
        headerLayout = (LinearLayout) findViewById(R.id.mine_account_header);
        headerImage = (RoundedImageView) findViewById(R.id.iv_header_img);
        userLayout = (LinearLayout) findViewById(R.id.mine_account_user);
        userNameText = (TextView) findViewById(R.id.tv_account_user);
        mobileText = (TextView) findViewById(R.id.tv_account_mobile);
        logoutButton = (TextView) findViewById(R.id.tv_loginout_account);
        if (info != null) {
            ImageLoader.get(this).displayWithPlaceholder(info.getHeaderurl(), headerImage, R.mipmap.me_head_icon);
            userNameText.setText(info.getUsername());
            mobileText.setText(info.getMobile());
            if(info.getRole() == 2){
                findViewById(R.id.iv_head_arrow).setVisibility(View.INVISIBLE);
                findViewById(R.id.iv_user_arrow).setVisibility(View.INVISIBLE);
                headerLayout.setEnabled(false);
                userLayout.setEnabled(false);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so a cancelled crop
        // leaves the current avatar as it is.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 100: // 修改昵称
                if (data != null) {
                    // The new name comes back under the rename extra and only updates the text
                    // shown here.
                    String newName = data.getStringExtra("rename");
                    userNameText.setText(newName);
                }
                break;
            case 102: // 调用相机
                // Camera output is cropped in place: the same URI is source and destination, so
                // photoPath ends up holding the cropped image.
                cropImage(photoUri, photoUri, 104, false);
                break;
            case 104:// 裁剪图片
                showLoading();
                // If the file cannot be decoded nothing is uploaded, and the loading shown just
                // above is dismissed again.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                if (bitmap != null) {
                    // Example: a 320 by 320 crop is re-encoded as JPEG at quality 80, and the
                    // bytes are sent as Base64 text with file type jpg.
                    ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    try {
                        uploadAvatar(Base64.encodeToString(output.toByteArray(), Base64.DEFAULT), "jpg");
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The bitmap is recycled once its bytes are encoded, since the upload works
                    // only on the Base64 string.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    dismissProgressDialog();
                }
                break;
        }
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
            // Logout asks for confirmation first; the negative button does nothing and only the
            // positive one calls cancelAccount.
            switch (view.getId()){
                case R.id.mine_account_header://头像
                    showAvatarDialog();
                    break;
                case R.id.mine_account_user://昵称
                    // The displayed name is handed to the rename screen, and the result comes back
                    // under request code 100.
                    Intent intent = new Intent(this, PersonalRenameActivity.class);
                    intent.putExtra("username", userNameText.getText().toString());
                    startActivityForResult(intent, 100);
                    break;
                case R.id.tv_loginout_account://注销
                    dialogHelper.showDialog("退出账号",
                            "确定退出当前账号吗?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelAccount();
                                }
                            }, "取消", "确定退出");
                    break;
                default:
                    break;
            }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_account);
        // The bean must be read before initView, which fills the views from it.
        info = (MineInfoBean.InfoBean) getIntent().getSerializableExtra("bean");
        setTitleText("账户信息");
        initView();
        // Listeners are bound after initView because the fields they use are looked up there.
        bindClickListeners();

    }
}
