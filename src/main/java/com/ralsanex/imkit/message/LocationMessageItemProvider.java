/*
 * Shows a location message as a preview image with its place text, and passes taps to the
 * app-level callback registered on ImManager. The image is loaded through the user info provider
 * from the URL stored on the message, so this class draws no map itself. ProviderConfig hides the
 * bubble background and enables the read-state display.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

/**
 * 地点消息
 */
@ProviderConfig(messageContent = LocationMessage.class, hideBackground = true, showReadState = true)
public class LocationMessageItemProvider extends BaseItemProvider<LocationMessage, LocationMessageItemProvider.LocationViewHolder> {

    private static final String TAG = "LocationMessageItemProvider";

    @Override
    public void bindView(Context context, LocationViewHolder holder, int position, LocationMessage data, Message message) {
        // The place text from getPoi is shown as it is.
        holder.contentView.setText(data.getPoi());
        // The image is loaded into the view asynchronously by the user info provider, which
        // handles loading and failure.
        ImCore.getUserInfoProvider().loadImage(context, data.getImage(), holder.imageView);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_location_message, null);
    }

    @Override
    public Spannable getSummary(LocationMessage data) {
        // The summary is a fixed location tag and does not include the place name.
        return new SpannableString("[位置]");
    }

    @Override
    public LocationViewHolder createViewHolder(@NonNull View view) {
        return new LocationViewHolder(view);
    }

    @Override
    public void onItemClick(Context context, LocationViewHolder holder, int position, LocationMessage content, Message message) {
        // With no callback registered, the tap does nothing; when one is registered, it decides
        // how to show the location.
        if (ImManager.getCallback() != null) {
            ImManager.getCallback().showLocation(context, content);
        }
    }

    /**
     * Holds the preview image and the place text view, looked up once per inflated row.
     */
    public static class LocationViewHolder extends BaseViewHolder2 {

        ImageView imageView;
        TextView contentView;

        private LocationViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.im_location_img_iv);
            this.contentView = view.findViewById(R.id.im_location_content_tv);
        }
    }
}
