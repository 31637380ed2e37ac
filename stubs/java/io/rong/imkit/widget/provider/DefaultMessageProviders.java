// Stand-in for RongCloud IMKit 4.x (not served): the kit's item providers for its own message types
// (text, image, location, information notice, rich content, voice, and content of no known type),
// plain views built in code.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class DefaultMessageProviders {

    public static List<IContainerItemProvider.MessageProvider> all() {
        return Arrays.asList(new TextMessageItemProvider(), new ImageMessageItemProvider(), new LocationMessageItemProvider(),
                new InfoNotificationMsgItemProvider(), new RichContentMessageItemProvider(), new VoiceMessageItemProvider(),
                new UnknownMessageItemProvider());
    }

    static TextView textView(Context context, float sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor("#333333"));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /** Content of a type the kit does not know (not registered, or from a newer client). */
    @MessageTag(value = "RC:UnknownMsg", flag = MessageTag.ISPERSISTED)
    public static class UnknownMessage extends MessageContent {
        @Override
        public byte[] encode() {
            return new byte[0];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @ProviderTag(messageContent = TextMessage.class)
    public static class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return textView(context, 16);
        }

        @Override
        public void bindView(View v, int position, TextMessage content, UIMessage message) {
            ((TextView) v).setText(content.getContent());
        }

        @Override
        public Spannable getContentSummary(TextMessage data) {
            return new SpannableString(data.getContent() != null ? data.getContent() : "");
        }

        @Override
        public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = ImageMessage.class)
    public static class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public View newView(Context context, ViewGroup group) {
            ImageView imageView = new ImageView(context);
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            return imageView;
        }

        @Override
        public void bindView(View v, int position, ImageMessage content, UIMessage message) {
            ImageView imageView = (ImageView) v;
            Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getThumUri() != null ? content.getThumUri() : content.getRemoteUri();
            imageView.setTag(uri);
            imageView.setImageDrawable(null);
            if (uri == null) {
                return;
            }
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                new Thread(() -> {
                    try (InputStream in = new URL(uri.toString()).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        mainHandler.post(() -> {
                            if (uri.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        RLog.e("ImageMessageItemProvider", "image not loaded: " + uri);
                    }
                }).start();
            } else {
                try (InputStream in = imageView.getContext().getContentResolver().openInputStream(uri)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    RLog.e("ImageMessageItemProvider", "image not loaded: " + uri);
                }
            }
        }

        @Override
        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[图片]");
        }

        @Override
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = LocationMessage.class)
    public static class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return textView(context, 15);
        }

        @Override
        public void bindView(View v, int position, LocationMessage content, UIMessage message) {
            ((TextView) v).setText("[位置] " + (content.getPoi() != null ? content.getPoi() : content.getLat() + "," + content.getLng()));
        }

        @Override
        public Spannable getContentSummary(LocationMessage data) {
            return new SpannableString("[位置]");
        }

        @Override
        public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = InformationNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class InfoNotificationMsgItemProvider extends IContainerItemProvider.MessageProvider<InformationNotificationMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView textView = textView(context, 12);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        @Override
        public void bindView(View v, int position, InformationNotificationMessage content, UIMessage message) {
            ((TextView) v).setText(content.getMessage());
        }

        @Override
        public Spannable getContentSummary(InformationNotificationMessage data) {
            return new SpannableString(data.getMessage() != null ? data.getMessage() : "");
        }

        @Override
        public void onItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = RichContentMessage.class)
    public static class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(textView(context, 16));
            layout.addView(textView(context, 13));
            return layout;
        }

        @Override
        public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
            ViewGroup layout = (ViewGroup) v;
            ((TextView) layout.getChildAt(0)).setText(content.getTitle());
            ((TextView) layout.getChildAt(1)).setText(content.getContent());
        }

        @Override
        public Spannable getContentSummary(RichContentMessage data) {
            return new SpannableString("[图文] " + (data.getTitle() != null ? data.getTitle() : ""));
        }

        @Override
        public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    RLog.e("RichContentMessageItemProvider", "cannot open " + content.getUrl());
                }
            }
        }
    }

    @ProviderTag(messageContent = VoiceMessage.class)
    public static class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return textView(context, 15);
        }

        @Override
        public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
            ((TextView) v).setText("[语音] " + content.getDuration() + "\"");
        }

        @Override
        public Spannable getContentSummary(VoiceMessage data) {
            return new SpannableString("[语音]");
        }

        @Override
        public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
            if (content.getUri() == null) {
                return;
            }
            MediaPlayer player = MediaPlayer.create(view.getContext(), content.getUri());
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
    }

    @ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView textView = textView(context, 12);
            textView.setTextColor(Color.parseColor("#999999"));
            return textView;
        }

        @Override
        public void bindView(View v, int position, MessageContent content, UIMessage message) {
            ((TextView) v).setText("[当前版本暂不支持查看此消息]");
        }

        @Override
        public Spannable getContentSummary(MessageContent data) {
            return new SpannableString("[当前版本暂不支持查看此消息]");
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }
}
