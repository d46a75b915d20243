/*
 * Sends debug and error messages to the Android log under the tag "ADSDK".
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "ADSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Throwable e) {
		// Passing the throwable logs its stack trace along with the message.
		Log.e(TAG, e.toString(), e);
	}
}
