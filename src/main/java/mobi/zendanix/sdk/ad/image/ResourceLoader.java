/*
 * Turns named entries of the embedded Resource class, stored as Base64 text, into streams, bitmaps
 * and drawables, and one loader reads from the app's assets instead. getInputStream does the
 * lookup and decoding that the other Resource-based loaders build on. Every loader catches
 * exceptions, logs the name and returns null, so callers must expect null for a missing or
 * unreadable resource.
 */
package mobi.zendanix.sdk.ad.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import assets.mobi.shoumeng.sdk.ad.Resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;
import mobi.zendanix.sdk.util.Logger;

/**
 * 
 * 只是个简单的工具类
 * 
 * 从Resource类装载内置的资源
 * 
 */
public class ResourceLoader {

	/**
	 * 
	 * 从Resource类动态获取资源流
	 * 
	 * @param name
	 *            资源名称
	 * @return 解码后的资源流，不存在时为null
	 */
	public static InputStream getInputStream(String name) {
		// A null lookup and Base64 text that fails to decode both end in null; the decode failure
		// is caught and logged.
		try {
			String base64 = Resource.get(name);
			if (base64 != null) {
				return new ByteArrayInputStream(
						Base64.decode(base64, Base64.DEFAULT));
			}
		} catch (Exception e) {
			Logger.e("no resource :" + name);
		}
		return null;
	}

	/**
	 * 从Resource类动态获取资源
	 * 
	 * @param name
	 *            资源名称
	 * @return 资源位图
	 */
	public static Bitmap loadBitmap(String name) {
		Bitmap bitmap = null;
		try {
			InputStream is = getInputStream(name);
			if (is != null) {
				// decodeStream returns null for data that is not an image, so an entry that exists
				// but cannot be read also yields null, with no log.
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			Logger.e("no resource :" + name);
		}
		return bitmap;
	}

	/**
	 * 从Resource类动态获取资源
	 * 
	 * @param name
	 *            资源名称
	 * @return 资源图片
	 */
	public static Drawable getBitmapDrawable(String name) {
		Drawable drawable = null;
		try {
			InputStream is = getInputStream(name);
			if (is != null) {
				drawable = BitmapDrawable.createFromStream(is, name);
			}

		} catch (Exception e) {
			Logger.e("no resource :" + name);
		}
		return drawable;
	}

	/**
	 * 
	 * 从assets获取资源
	 * 
	 * @param context
	 *            上下文对象
	 * @param name
	 *            资源文件名
	 * @return 资源图片
	 */
	public static Drawable getBitmapDrawableFromAssets(Context context,
			String name) {
		Drawable drawable = null;
		try {
			// Unlike the other loaders this needs a Context, because it reads the app's assets
			// rather than the Resource class.
			InputStream is = context.getAssets().open(name);
			if (is != null) {
				drawable = BitmapDrawable.createFromStream(is, name);
				is.close();
			}
		} catch (Exception e) {
			Logger.e("no resource file from assets:" + name);
		}
		return drawable;
	}

	/**
	 * 从Resource类动态获取资源
	 * 
	 * @param name
	 *            资源名称
	 * @return 资源图片
	 */
	public static Drawable getNinePatchDrawable(String name) {
		Drawable drawable = null;
		try {
			InputStream is = getInputStream(name);
			if (is != null) {
				drawable = NinePatchTool.decodeDrawableFromStream(is);
			}

		} catch (Exception e) {
			Logger.e("no resource:" + name);
		}
		return drawable;
	}
}
