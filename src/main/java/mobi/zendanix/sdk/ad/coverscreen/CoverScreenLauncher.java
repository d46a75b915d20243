/*
 * Shows cover-screen ads in turn: each call takes the next item from the SDK's list and, once its
 * image is available through ImageLoader, starts CoverScreenActivity with it. Nothing happens
 * unless the SDK is INITIALIZED with a non-empty list.
 */
package mobi.zendanix.sdk.ad.coverscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ImageListeners;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class CoverScreenLauncher {

	/*
	 * 下一个要显示的封面Index
	 */
	private static int currentIndex = 0;

	public static void show(final ADSDK sdk, final Activity activity) {
		if (sdk.getState() != ADSDK.State.INITIALIZED 
				|| sdk.getCoverScreens() == null
				|| sdk.getCoverScreens().size() <= 0)
			return;

		// The static index persists across calls and list changes, so it is wrapped: with 3 items,
		// index 3 becomes 0 and 4 becomes 1.
		if (currentIndex >= sdk.getCoverScreens().size()) {
			currentIndex = currentIndex % sdk.getCoverScreens().size();
		}
		final AdvertiseItem item = sdk.getCoverScreens().get(currentIndex);
		currentIndex++;
		ImageLoader.loadDrawable(activity, item.getImg(),
				new ImageListeners.DrawableListener() {
					@Override
					public void onDrawableLoaded(Drawable drawable) {
						Intent intent = new Intent(activity,
								CoverScreenActivity.class);
						intent.putExtra("item", item);
						activity.startActivity(intent);
					}
				});
	}
}
