/*
 * Builds and posts status-bar notifications for new messages and cancels them by ID.
 * showNotification passes DEFAULT_ALL to showNotificationWithDefaults. That method builds the
 * Notification through buildNotification, creates the channel on Android 8.0 and later, and posts
 * under notifyID. cancelNotification removes the one posted with the same ID. getRingerMode only
 * reads the current ringer mode from AudioManager.
 */
package cn.com.dradafen.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import cn.com.dradafen.R;

public class NotificationHelper {

	private static final String TAG = "t";

	/**
	 * Used both by setChannelId in buildNotification and by the channel created before posting; on
	 * 8.0 and later the two must match for the notification to appear.
	 */
	private static final String CHANNEL_ID = "im_notification_id";

	public static void cancelNotification(Context context, int notifyID) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyID);

	}
	/**
	 * From Lollipop on, a bundled drawable is the small icon; below that, the app icon is used.
	 * The large icon is the app icon as a bitmap. On 8.0 and later an adaptive icon is drawn onto
	 * a canvas at its intrinsic size, since it is not a BitmapDrawable. Any other non-bitmap icon
	 * fails the cast, which is logged, and the notification is then built without a large icon.
	 */
	private static Notification buildNotification(Context ctx, String title, String content, PendingIntent contentIntent, int defaults) {
		Drawable drawable;
		Bitmap largeIcon= null;
		int currentapiVersion = Build.VERSION.SDK_INT;
		boolean fix_icon_not_show = currentapiVersion >= Build.VERSION_CODES.LOLLIPOP;

		int imageId;
		if(fix_icon_not_show){
			imageId= R.drawable.sina_launcher;
		}else{
			imageId = ctx.getApplicationInfo().icon;
		}

		drawable = ctx.getApplicationInfo().loadIcon(ctx.getPackageManager());
		try {
			if (currentapiVersion >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
				//Android8.0，AdaptiView icon 转 bitmap
				largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(largeIcon);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}else {
				largeIcon = ((BitmapDrawable)drawable).getBitmap();
			}

		} catch (Exception ex) {
			Log.e(TAG, "createNotification", ex);
		}


		Notification.Builder builder = new Notification.Builder(ctx);
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(imageId);
        builder.setTicker("您有了一条新消息");
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
		// Auto-cancel removes it when tapped, while the ongoing flag keeps the user from swiping
		// it away.
		builder.setAutoCancel(true);
		builder.setOngoing(true);
        builder.setDefaults(defaults);

		// The channel ID is set only where the platform has channels, matching the channel
		// creation below.
		if (currentapiVersion >= Build.VERSION_CODES.O) {
			builder.setChannelId(CHANNEL_ID);
		}
        return builder.build();
    }
	public static int getRingerMode(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = am.getRingerMode(); 	//手机模式
		return ringerMode;
	}

	public static Notification showNotification(Context ctx,
                                                String title, String content,
                                                PendingIntent contentIntent, int notifyID) {
		return showNotificationWithDefaults(ctx, title, content, contentIntent, notifyID, Notification.DEFAULT_ALL);
	}

	public static Notification showNotificationWithDefaults(Context ctx,
																 String title, String content,
																 PendingIntent contentIntent, int notifyID, int defaults) {
		Notification notify = buildNotification(ctx, title, content, contentIntent, defaults);

		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "新消息";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			// The channel is created on every post. Re-creating an existing ID leaves its
			// importance and vibration as first set. The pattern waits 0 ms, vibrates 200 ms,
			// pauses 250 ms and vibrates 200 ms.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
			channel.enableVibration(true);
			channel.setVibrationPattern(new long[]{0, 200, 250, 200});
			notificationManager.createNotificationChannel(channel);
		}
		notificationManager.notify(notifyID, notify);
		return notify;
	}
}
