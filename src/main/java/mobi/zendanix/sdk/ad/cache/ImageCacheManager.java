/*
 * Gives one shared ImageCache rooted at an "images" folder in the app's cache directory. The cache
 * is created on the first getInstance call, using the application context.
 */
package mobi.zendanix.sdk.ad.cache;

import android.content.Context;

import java.io.File;

public class ImageCacheManager {

	private static ImageCacheManager instance;

	private ImageCache cache;

	private ImageCacheManager(Context context) {
		// The system may delete files in the cache directory when storage runs low, so any cached
		// image can disappear.
		cache = new ImageCache(new File(context.getCacheDir(), "images"));
	}

	public static synchronized ImageCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public ImageCache getCache() {
		return cache;
	}
}
