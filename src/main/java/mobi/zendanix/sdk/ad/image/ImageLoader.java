package mobi.zendanix.sdk.ad.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

import mobi.zendanix.sdk.ad.cache.ImageCache;
import mobi.zendanix.sdk.ad.cache.ImageCacheManager;

public class ImageLoader {

	/**
	 * 
	 * 检查缓存中是否存在
	 * 
	 * @param context
	 *            上下文对象
	 * @param url
	 *            网络图像URL
	 * @return 是否已缓存
	 */
	public static boolean isCached(final Context context, final String url) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null!");
		}
		if (url == null) {
			throw new IllegalArgumentException("url can not be null!");
		}

		// 检查缓存中是否存在
		final ImageCache cache = ImageCacheManager.getInstance(context).getCache();
		// Only checks the cache; never downloads.
		return cache.contains(url);
	}

	/**
	 * 预加载图片：缓存中不存在时下载并写入缓存
	 * 
	 * @param context
	 *            上下文对象
	 * @param url
	 *            网络图像URL
	 */
	public static void prefetch(final Context context, final String url) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null!");
		}
		if (url == null) {
			throw new IllegalArgumentException("url can not be null!");
		}

		// 检查缓存中是否存在
		final ImageCache cache = ImageCacheManager.getInstance(context).getCache();
		byte[] bytes = cache.get(url);
		// Downloads only on a cache miss; a null or undecodable download result is not cached, so a
		// later call retries.
		if (bytes == null) {
			DownloadTask task = new DownloadTask(new ImageListeners.BytesListener() {
				@Override
				public void onBytesLoaded(byte[] bytes) {
					if (bytes != null && decodeDrawable(bytes) != null) {
						cache.put(url, bytes);
					}
				}
			});
			task.execute(url);
		}
	}

	/**
	 * 
	 * 通过异步方法加载Drawable。 该方法有如下的特性：
	 * <li>自动持久化缓存，提高下载效率 </li>
	 * <li>采用后台任务下载，提高UI交互体验</li>
	 * <br/>
	 * 
	 * 该方法的调用逻辑如下：
	 * <li>从缓存中读取对应的数据记录</li>
	 * <li>如果存在，则直接解码并进行回调</li> <li>
	 * 如果不存在，则下载图像，写入缓存后用下载的图像进行回调</li> <br/>
	 * 
	 * @param context
	 *            上下文对象
	 * @param url
	 *            网络图像URL
	 * @param listener
	 *            回调接口
	 */
	public static void loadDrawable(final Context context, final String url,
			final ImageListeners.DrawableListener listener) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null!");
		}
		if (url == null) {
			throw new IllegalArgumentException("url can not be null!");
		}
		if (listener == null) {
			throw new IllegalArgumentException(
					"ImageListeners.DrawableListener can not be null");
		}

		// 检查缓存中是否存在
		final ImageCache cache = ImageCacheManager.getInstance(context).getCache();
		byte[] bytes = cache.get(url);
		// Cache hit calls the listener synchronously on the caller's thread before loadDrawable
		// returns; a miss calls it later from the download task.
		if (bytes != null) {
			Drawable drawable = decodeDrawable(bytes);
			// An undecodable image never calls the listener, so callers get no failure signal.
			if (drawable != null) {
				listener.onDrawableLoaded(drawable);
			}
		} else {
			DownloadTask task = new DownloadTask(new ImageListeners.BytesListener() {
				@Override
				public void onBytesLoaded(byte[] bytes) {
					if (bytes != null) {
						// Only bytes that decode are cached, so a bad image is fetched again later.
						Drawable drawable = decodeDrawable(bytes);
						if (drawable != null) {
							cache.put(url, bytes);
							listener.onDrawableLoaded(drawable);
						}
					}
				}
			});
			task.execute(url);
		}
	}

	/**
	 * 从byte数组中解码出Drawable
	 * 
	 * @param bytes
	 *            图像数据
	 * @return 解码出的Drawable
	 */
	public static Drawable decodeDrawable(byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException("bytes can not be null.");
		}

		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		// Empty source name is only a label for the drawable.
		return Drawable.createFromStream(is, "");
	}

}
