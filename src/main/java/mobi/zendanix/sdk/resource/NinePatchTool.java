/*
 * Turns an image stream into a drawable. It chooses nine-patch stretching when the decoded bitmap
 * carries a nine-patch chunk, and a plain bitmap drawable otherwise.
 */
package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

public class NinePatchTool {

	/**
	 * PNG带有nine-patch数据块时返回NinePatchDrawable，否则返回BitmapDrawable
	 */
	public static Drawable decodeDrawableFromStream(InputStream is) {
		// decodeStream returns null when the stream holds no decodable image, and that null is
		// returned to the caller.
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			return null;
		}
		// BitmapFactory gives a chunk only for a compiled nine-patch PNG. A raw image with border
		// markers has none and is drawn as a plain bitmap.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// The empty Rect gives the drawable zero padding.
			return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(bitmap);
	}
}
