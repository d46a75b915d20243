/*
 * Shows one cover-screen ad, passed as the serializable "item" extra, in a CoverScreenView. The
 * close button appears only after the image is set and just finishes the activity, while tapping
 * the image finishes, reports a click and opens the item. A view is reported as soon as the
 * content is set, even before the image arrives.
 */
package mobi.zendanix.sdk.ad.coverscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.AdClickHandler;
import mobi.zendanix.sdk.ad.image.ImageListeners;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class CoverScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		final ADSDK sdk = ADSDK.getInstance(this);
		final AdvertiseItem item = (AdvertiseItem) intent
				.getSerializableExtra("item");

		if (item == null) { // 广告条目错误
			return;
		}

		final CoverScreenView fullView = new CoverScreenView(this);
		fullView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// The launcher starts this activity only after the same URL has loaded, so the bytes are
		// normally cached already and this callback runs here, before setContentView.
		ImageLoader.loadDrawable(this, item.getImg(), new ImageListeners.DrawableListener() {
			@Override
			public void onDrawableLoaded(Drawable drawable) {
				fullView.getImageView().setImageDrawable(drawable);
				fullView.getCloseButton().setVisibility(View.VISIBLE);
			}
		});

		// set onClick listener to close button
		fullView.getCloseButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CoverScreenActivity.this.finish();
			}
		});

		// set onClick listener to ad image
		fullView.getImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CoverScreenActivity.this.finish();
				sdk.reportClick(item);
				AdClickHandler.openItem(CoverScreenActivity.this, item);
			}
		});

		setContentView(fullView);
		// 上报展示统计
		sdk.reportView(item);
	}

}
