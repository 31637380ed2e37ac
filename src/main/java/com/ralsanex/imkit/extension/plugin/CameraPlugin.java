/*
 * Lets a chat user take a photo and send it as an image message to the conversation target. A
 * click checks the storage and camera permissions. If they are held, the camera opens at once. If
 * not, the extension requests them with this object as the callback, and the grant opens the
 * camera. The camera runs under request code 188 with compression on. onActivityResult then turns
 * each returned item that has a positive width and height into an ImageMessage and sends it
 * through ImCore.
 */
package com.ralsanex.imkit.extension.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.extension.PluginModule;
import com.ralsanex.imkit.extension.PluginPermissionResultCallback;
import com.ralsanex.imkit.message.ImageMessage;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.PermissionUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;

import java.util.List;

public class CameraPlugin implements PluginModule, PluginPermissionResultCallback {
	/**
	 * Set on each click and used later for the toast in onActivityResult, so it holds the context
	 * of the fragment clicked last.
	 */
	private Context appContext;

	@Override
	public void onClick(final Fragment fragment, ImExtension extension) {
		appContext = fragment.getContext();
		String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
		};
		if (PermissionUtils.hasPermissions(fragment.getContext(), permissions)) {
			launchCamera(fragment, extension);
		} else {
			// When permissions are missing, the outcome arrives in onRequestPermissionsResult,
			// which is where the camera is opened after a grant.
			extension.requestPermissionForPluginResult(permissions, 255, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 188 is handled, the same number this class passes to
			// buildRequestCode when it launches the picker.
			if (requestCode == 188) {
				List<LocalMedia> selectedMediaList = PictureSelector.obtainMultipleResult(data);
				for (LocalMedia localMedia : selectedMediaList) {
					if (localMedia.getWidth() > 0 && localMedia.getHeight() > 0) {
						ImageMessage imageMessage = new ImageMessage();
						// A content-scheme path is replaced by the path from getAndroidQToPath;
						// any other path is used as it is.
						if (com.luck.picture.lib.config.PictureMimeType.isContent(localMedia.getPath())) {
							imageMessage.setImageUri(localMedia.getAndroidQToPath());
						} else {
							imageMessage.setImageUri(localMedia.getPath());
						}
						imageMessage.setWidth(localMedia.getWidth());
						imageMessage.setHeight(localMedia.getHeight());
						ImCore.sendContent(targetId, imageMessage);
					} else {
						// An item whose width or height is zero or less is not sent; a toast is
						// shown for it and the loop goes on to the next item.
						Toast.makeText(appContext, "图片已损坏", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public boolean onRequestPermissionsResult(Fragment fragment, ImExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Checks the permissions again rather than reading grantResults, ignores requestCode, and
		// returns true in both branches.
		if (PermissionUtils.hasPermissions(fragment.getActivity(), permissions)) {
			launchCamera(fragment, extension);
		} else {
            extension.showRequestPermissionFailedAlter(PermissionUtils.getPermissionDeniedMessage(fragment.getContext(), permissions, grantResults));
		}
		return true;
	}

	/**
	 * Protected so that a subclass can open a different picker while keeping the permission flow
	 * and the result handling for code 188.
	 */
	protected void launchCamera(Fragment fragment, ImExtension extension) {
		PictureSelector.create(fragment)
				.openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
				.isCompress(true)
				.imageEngine(ImCore.getUserInfoProvider())
				.forResult(extension.buildRequestCode(188, this));
	}

	@Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_camera_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "相机";
    }
}
