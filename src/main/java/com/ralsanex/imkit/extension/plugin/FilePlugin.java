/*
 * Lets a chat user pick files, either from the app cache directory or from phone storage, and send
 * each one as a file message. A click checks the two storage permissions. It then shows a bottom
 * menu offering the two sources, either directly or after onRequestPermissionsResult reports a
 * grant. The chosen source sets up the file picker, which returns under request code 100.
 * onActivityResult then reads the selected paths back from the picker and sends a FileMessage for
 * each one to the target. appContext is set on click and shared by the menu, the picker root path
 * and the size alert.
 */
package com.ralsanex.imkit.extension.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.extension.PluginModule;
import com.ralsanex.imkit.extension.PluginPermissionResultCallback;
import com.ralsanex.imkit.image.BottomDialogUtils;
import com.ralsanex.imkit.image.FileUtils;
import com.ralsanex.imkit.message.FileMessage;
import com.ralsanex.imkit.model.ImFileInfo;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.PermissionUtils;

import java.io.File;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class FilePlugin implements PluginModule, PluginPermissionResultCallback {
	/**
	 * Assigned in onClick before any other use, so the menu, the picker and the alert all expect a
	 * click to have come first.
	 */
	private Context appContext;

	private void showFileSourceMenu(final Fragment fragment, final ImExtension extension) {
		new BottomDialogUtils.BottomDialogBuilder(appContext).addItem("聊天文件", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFiles(fragment, extension, true);
			}
		}).addItem("手机存储", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFiles(fragment, extension, false);
			}
		}).show();
	}

	private void pickFiles(Fragment fragment, ImExtension extension, boolean chatFile) {
        // chatFile chooses the tab label and the storage type string together; setCustomRootPath
        // is given the cache directory in both cases.
        FilePickerManager.INSTANCE.from(fragment).skipDirWhenSelect()
                .storageType(chatFile ? "聊天文件" : "手机存储", chatFile ? "STORAGE_CUSTOM_ROOT_PATH" : "STORAGE_EXTERNAL_STORAGE")
                .setCustomRootPath(appContext.getCacheDir().getAbsolutePath())
                .imageLoader((context, widget, path, isDirectory) -> {
                    // The picker may pass nulls, and loading is skipped then; otherwise images are
                    // drawn by the user info provider.
                    if (context != null && widget != null && path != null) {
                        ImCore.getUserInfoProvider().loadImage(context, path, widget);
                    }
                })
                .forResult(extension.buildRequestCode(100, this));
    }

	@Override
	public void onClick(final Fragment fragment, final ImExtension extension) {
		appContext = fragment.getContext();
		String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (PermissionUtils.hasPermissions(fragment.getContext(), permissions)) {
			showFileSourceMenu(fragment, extension);
		} else {
            extension.requestPermissionForPluginResult(permissions, 255, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
                // The selected paths come from the picker's shared singleton, not from the
                // returned Intent.
                List<String> filePaths = FilePickerManager.INSTANCE.obtainData();
                // Files are sent one at a time, so any that come before an oversized file have
                // already been sent when the loop stops.
                for (String filePath : filePaths) {
                    ImFileInfo fileInfo = FileUtils.getFileInfo(new File(filePath));
                    // A path that FileUtils cannot describe yields null and is passed over without
                    // any message.
                    if (fileInfo != null) {
                        // files above 20 MB are rejected and the remaining selection is skipped
                        if (fileInfo.getFileSize() > 20 * 1024 * 1024) {
                            new AlertDialog.Builder(appContext)
                                    .setMessage("不能发送大于20MB的文件")
                                    .setPositiveButton("确定", null)
                                    .show();
                            return;
                        }
                        FileMessage fileMessage = new FileMessage(fileInfo, Uri.parse(filePath));
                        ImCore.sendContent(targetId, fileMessage);
                    }
                }
			}
		}
	}

	@Override
	public boolean onRequestPermissionsResult(Fragment fragment, ImExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Rechecks the permissions rather than reading grantResults, ignores requestCode, and
		// returns true either way.
		if (PermissionUtils.hasPermissions(fragment.getActivity(), permissions)) {
			showFileSourceMenu(fragment, extension);
		} else {
            extension.showRequestPermissionFailedAlter(PermissionUtils.getPermissionDeniedMessage(appContext, permissions, grantResults));
		}
		return true;
	}

	@Override
	public Drawable obtainDrawable(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_files_selector);
	}

	@Override
	public String obtainTitle(Context context) {
		return "文件";
	}
}
