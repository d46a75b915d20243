/*
 * Stores downloaded image bytes on disk, one file per URL. Each file is named by the MD5 hex of
 * its URL and kept in a single directory. get reads a whole file back, put writes or replaces it,
 * and contains checks only that the file exists.
 */
package mobi.zendanix.sdk.ad.cache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.Logger;

/**
 * 持久化的图像缓存：每个URL一个文件
 */
public class ImageCache {

	private File dir;

	public ImageCache(File dir) {
		this.dir = dir;
		// The result is ignored; if the directory cannot be made, later writes fail and are only
		// logged.
		dir.mkdirs();
	}

	/**
	 * Hashing gives a 32-character hex name that is a valid file name whatever characters the URL
	 * holds.
	 */
	private File fileOf(String url) {
		return new File(dir, Hash.MD5(url));
	}

	public boolean contains(String url) {
		return fileOf(url).exists();
	}

	public byte[] get(String url) {
		File file = fileOf(url);
		if (!file.exists()) {
			return null;
		}
		try {
			// The whole file goes into one array sized from its length, so it must fit in memory.
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream is = new DataInputStream(new FileInputStream(file));
			try {
				is.readFully(bytes);
			} finally {
				is.close();
			}
			return bytes;
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}

	public void put(String url, byte[] bytes) {
		try {
			FileOutputStream os = new FileOutputStream(fileOf(url));
			try {
				os.write(bytes);
			} finally {
				os.close();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
