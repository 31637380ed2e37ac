/*
 * Previews the image of a chat message passed as the "message" extra, and offers a save button for
 * images that only exist at an http or https address. onCreate runs initViews, loadImage and
 * setupSaveButton in that order: the fragment must exist before loading, and loadImage sets the
 * uri that the save check reads. copyFile copies one file to another path in fixed-size chunks,
 * closes both streams in finally blocks and reports the outcome with a toast.
 */
package cn.com.dallavik.rongCloud.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImPhotoActivity extends TitleActivity {

    PhotoFragment photoFragment;
    Uri uri;
    Uri savedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_im_photo,null));
        setTitleText("图片预览");



        initViews();
        loadImage();
        setupSaveButton();



    }



    protected void initViews(){
        // Takes the first fragment in the manager as the PhotoFragment from the layout.
        photoFragment = (PhotoFragment) getSupportFragmentManager().getFragments().get(0);
    }


    private void setupSaveButton(){
        // startsWith("http") accepts both http and https; local files, and a null uri left by
        // loadImage, get no save button.
        if(uri==null || uri.getScheme()==null || !uri.getScheme().startsWith("http")){return;}
        setRightText("保存",new SaveClickListener(this));
    }


    protected void loadImage(){
        Message message = getIntent().getParcelableExtra("message");
        ImageMessage content = (ImageMessage) message.getContent();
        if(content == null){return;}
        // The local copy is preferred, so the remote URI is used only when no local URI exists.
        uri = content.getLocalUri()==null?content.getRemoteUri():content.getLocalUri();
        if(uri==null){return;}
        photoFragment.initPhoto(message, new PhotoLoadListener(this));

    }


    /**
     * 复制单个文件
     */
    public void copyFile(String oldPath, String newPath) {
        try {

            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // When the source file is missing, nothing is copied and an error toast is shown.
            if (oldfile.exists()) {    //文件存在时
                InputStream inStream = new FileInputStream(oldPath);    //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        // Copies 1444 bytes per read, e.g. a 3000-byte file is read as 1444, 1444
                        // and 112 bytes.
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread;    //字节数
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                showToast("文件保存成功！");
            } else {
                showToast("文件保存出错！");
            }
        } catch (Exception e) {
            // A failure to open or copy shows the same error toast as a missing source file.
            showToast("文件保存出错！");
            e.printStackTrace();
        }
    }


}
