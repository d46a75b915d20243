/*
 * Wraps the platform Notification.Builder. Each setter passes its value straight through and
 * returns this wrapper, so calls can be chained before build.
 */
package mobi.zendanix.sdk.ad.compat.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Chained notification builder over the platform's Notification.Builder.
 */
public class NotificationBuilder {

	/**
	 * Created once in the constructor and never replaced, so every setter acts on the same
	 * platform builder.
	 */
	private Notification.Builder builder;

	public NotificationBuilder(Context context) {
		builder = new Notification.Builder(context);
	}

	public NotificationBuilder setSmallIcon(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public NotificationBuilder setContentTitle(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public NotificationBuilder setContentText(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public NotificationBuilder setLargeIcon(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/**
	 * With true, the notification is removed when the user taps it.
	 */
	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/**
	 * Returns a notification built from every setting made so far; Notification.Builder.build
	 * needs API level 16 or later.
	 */
	public Notification build() {
		return builder.build();
	}
}
