/*
 * Starts location sharing for the current chat once coarse and fine location permissions are held.
 * A click goes straight to shareLocation if they are held; otherwise the extension requests them
 * with this object as the callback, and a grant also leads to shareLocation. Picking and sending
 * the location is left to the callback registered on ImManager, which receives the extension's
 * context and target id. No activity result is handled here.
 */
package com.ralsanex.imkit.extension.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.extension.PluginModule;
import com.ralsanex.imkit.extension.PluginPermissionResultCallback;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.utils.PermissionUtils;

public class LocationPlugin2 implements PluginModule, PluginPermissionResultCallback {

    @Override
    public void onClick(Fragment fragment, ImExtension extension) {
        String[] basicLocationPermissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (PermissionUtils.hasPermissions(fragment.getContext(), basicLocationPermissions)) {
            shareLocation(fragment, extension);
        } else {
            extension.requestPermissionForPluginResult(basicLocationPermissions, 255, this);
        }

    }

    /**
     * Does nothing when no callback is registered on ImManager, so in that case the click has no
     * visible effect.
     */
    private void shareLocation(Fragment fragment, ImExtension extension) {
        if (ImManager.getCallback() != null) {
            ImManager.getCallback().pickLocation(extension.getContext(), extension.getTargetId());
        }
    }

    @Override
    public boolean onRequestPermissionsResult(Fragment fragment, ImExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the permissions rather than reading grantResults, ignores requestCode, and
        // returns true whichever branch runs.
        if (PermissionUtils.hasPermissions(fragment.getActivity(), permissions)) {
            shareLocation(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionUtils.getPermissionDeniedMessage(fragment.getContext(), permissions, grantResults));
        }
        return true;
    }

    /**
     * Empty: this plugin never starts an activity under a request code of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {

    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "[位置]";
    }
}
