/*
 * Reads an integer meta-data value of the host application from the package manager, falling back
 * to a default.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

	/**
	 * 读取AndroidManifest中application的meta-data整数值
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data.
			if (info.metaData != null) {
				// Bundle.getInt also returns the default when the value under the key is not an
				// int, such as a string.
				return info.metaData.getInt(key, defaultValue);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return defaultValue;
	}
}
