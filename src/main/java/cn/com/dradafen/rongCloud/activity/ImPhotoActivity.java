/*
 * Previews the image from a Rong IM message passed as the "message" extra, through imkit's
 * PhotoFragment. For images whose URI scheme starts with "http", it offers a save button that
 * copies the downloaded file to external storage. onCreate must keep its order: initView finds the
 * fragment, loadImage sets sourceUri and starts the download, and setupSaveButton then reads
 * sourceUri. localUri is filled by the download listener, and saving is refused until it is set.
 */
package cn.com.dradafen.rongCloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImPhotoActivity extends TitleActivity {

    PhotoFragment photoFragment;
    Uri sourceUri;
    Uri localUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_im_photo, null));
        setTitleText("图片预览");
        initView();
        loadImage();
        setupSaveButton();
    }

    private void setupSaveButton() {
        // The prefix check covers both http and https. Because loadImage prefers the local URI,
        // the button appears only for messages without a local copy.
        if (sourceUri != null && sourceUri.getScheme() != null && sourceUri.getScheme().startsWith("http")) {
            setRightText("保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (localUri == null) {
                        showShortToast("正在下载，请稍后保存！");
                        return;
                    }

                    // Files go to RongCloud/Image under external storage, and the folder is
                    // created on first save.
                    File file = Environment.getExternalStorageDirectory();
                    File outDir = new File(file, "RongCloud/Image");
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    File localFile = new File(localUri.getPath());
                    // Names are millisecond timestamps, so the exists check below triggers only if
                    // a file with that exact name is already present.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File outFile = new File(outDir.getAbsolutePath(), fileName);

                    if (outFile.exists()) {
                        showShortToast("文件保存成功！");
                        return;
                    }
                    copyFile(localFile.getAbsolutePath(), outFile.getAbsolutePath());

                    try {
                        // Registers the copy with the media store so it shows in the gallery. A
                        // missing file is only logged, and the scan broadcast is still sent.
                        MediaStore.Images.Media.insertImage(getContentResolver(), outFile.getAbsolutePath(), fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + outFile.getAbsolutePath())));
                }
            });
        }
    }

    /**
     * Streams the file in 1444-byte chunks. The success toast shows only after a whole copy; a
     * missing source or a failed copy shows the error toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        // read returns -1 at end of stream, and only the bytes actually read are
                        // written; a 3000-byte file goes as 1444, 1444 and 112.
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; // 字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                showShortToast("文件保存成功！");
            } else {
                showShortToast("文件保存出错！");
            }
        } catch (Exception e) {
            showShortToast("文件保存出错！");
            e.printStackTrace();

        }
    }

    protected void loadImage() {
        Message msg = getIntent().getParcelableExtra("message");
        ImageMessage imageMessage = (ImageMessage) msg.getContent();
        if (imageMessage != null) {
            // A local URI is preferred over the remote one; with neither set, no download is
            // started.
            sourceUri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
            if (sourceUri != null) {
                // onDownloadError leaves localUri null, so a failed download keeps the save button
                // showing its wait message.
                photoFragment.initPhoto(msg, new PhotoFragment.PhotoDownloadListener() {
                    @Override
                    public void onDownloaded(Uri uri) {
                        localUri = uri;
                    }

                    @Override
                    public void onDownloadError() {

                    }
                });
            }
        }

    }

    protected void initView() {
        // Takes the first fragment attached to the activity and expects it to be the PhotoFragment
        // from the inflated layout.
        photoFragment = (PhotoFragment) getSupportFragmentManager().getFragments().get(0);
    }
}
