// Stand-in for RongCloud IMKit 4.x (not served): PhotoFragment, shows the picture of an ImageMessage,
// fetching a remote one into the cache first, and tells the listener where the file is.
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PhotoFragment extends Fragment {
    private ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a plain ImageView, without the pinch zoom of the kit's photo view.
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    public void initPhoto(Message message, PhotoDownloadListener listener) {
        if (message == null || !(message.getContent() instanceof ImageMessage)) {
            if (listener != null) {
                listener.onDownloadError();
            }
            return;
        }
        ImageMessage content = (ImageMessage) message.getContent();
        Uri local = content.getLocalUri();
        Uri remote = content.getRemoteUri();
        if (local != null && !isRemote(local)) {
            show(local);
            if (listener != null) {
                listener.onDownloaded(local);
            }
            return;
        }
        Uri source = remote != null ? remote : local;
        if (source == null || !isRemote(source)) {
            if (source != null) {
                show(source);
            }
            if (listener != null) {
                if (source != null) {
                    listener.onDownloaded(source);
                } else {
                    listener.onDownloadError();
                }
            }
            return;
        }
        File target = new File(requireContext().getCacheDir(), "rong_image_" + message.getMessageId() + "_" + Math.abs(source.toString().hashCode()));
        new Thread(() -> {
            try (InputStream in = new URL(source.toString()).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                Uri file = Uri.fromFile(target);
                mainHandler.post(() -> {
                    show(file);
                    if (listener != null) {
                        listener.onDownloaded(file);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onDownloadError();
                    }
                });
            }
        }).start();
    }

    private static boolean isRemote(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private void show(Uri uri) {
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
    }

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }
}
