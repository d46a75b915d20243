/*
 * Picks the directory for downloaded files.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

	/**
	 * 下载文件的存放目录：外部存储可用时放在外部存储，安装程序可以读取
	 */
	public static File getStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is not available, so internal
		// storage is used instead.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir;
	}
}
