package mobi.zendanix.sdk.ad.image;

import android.graphics.drawable.Drawable;

/**
 * 图像加载的回调接口。<br/>
 * <br/>
 * 包含两个接口：<br/>
 * 1. DrawableListener 结果返回Drawable实例的回调接口<br/>
 * 2. BytesListener 结果返回byte[]实例的回调接口<br/>
 *
 */
public class ImageListeners {

	/**
	 * 加载图像时Drawable可用时的回调接口 <br/>
	 */
	public interface DrawableListener {

		/**
		 * 该接口的使用方必须实现这个方法。<br/>
		 * 
		 * drawable 为结果数据
		 */
		public abstract void onDrawableLoaded(Drawable drawable);
	}

	/**
	 * 加载结果为byte[]时的回调接口 <br/>
	 */
	public interface BytesListener {

		/**
		 * 该接口的使用方必须实现这个方法。<br/>
		 * 
		 * bytes 为结果数据
		 */
		public abstract void onBytesLoaded(byte[] bytes);
	}
}
