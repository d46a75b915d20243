/*
 * Adapts a list of advertise items into AdvertiseItemView rows and acts as the single click
 * listener for every row's download button. Each row is filled from its item, its icon is
 * requested through ImageLoader with a callback that sets the row's icon view, and the row's
 * position is stored on its download button. A click looks the item up by that stored position,
 * reports the click through the SDK and then opens the item.
 */
package mobi.zendanix.sdk.ad.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.AdClickHandler;
import mobi.zendanix.sdk.ad.image.ImageListeners.DrawableListener;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.ui.DownloadButton;

public class RecommendAdapter extends BaseAdapter implements View.OnClickListener {

	public static class ViewHolder {
		public ImageView iconView;
		public TextView titleView;
		public TextView descriptionView;
		public DownloadButton downloadButton;
	}

	/**
	 * Callback that places a loaded drawable into the one ImageView it was built with.
	 */
	public static class ImageLoadCallback implements DrawableListener {

		private ImageView imageView;

		public ImageLoadCallback(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		public void onDrawableLoaded(Drawable drawable) {
			imageView.setImageDrawable(drawable);
		}

	}

	private Context context;
	private List<AdvertiseItem> advertiseItems;

	public RecommendAdapter(Context context, List<AdvertiseItem> advertiseItems) {
		super();
		// Both arguments are checked at construction, so a bad adapter fails here rather than on
		// the first getCount or getView.
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (advertiseItems == null) {
			throw new IllegalArgumentException("advertiseItems can not be null");
		}

		this.context = context;
		this.advertiseItems = advertiseItems;
	}

	@Override
	public int getCount() {
		return advertiseItems.size();
	}

	@Override
	public Object getItem(int position) {
		return advertiseItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the items themselves, so an id matches the item's id and not its
		// position.
		return advertiseItems.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdvertiseItem item = advertiseItems.get(position);

		// A new row is built on every call and convertView is not reused, so each call starts a
		// fresh icon request and the row shows the default icon until that request's callback
		// runs.
		AdvertiseItemView itemView = new AdvertiseItemView(context);
		ImageLoader.loadDrawable(context, item.getImg(),
				new ImageLoadCallback(itemView.getIconView()));
		itemView.getTitleView().setText(item.getAppName());
		itemView.getDescView().setText(item.getDescription());
		// The position is stored on the button so that onClick, which is shared by all rows, can
		// find the right item.
		itemView.getDownloadButton().setIndex(position);
		itemView.getDownloadButton().setOnClickListener(this);

		return itemView;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof DownloadButton) {
			DownloadButton downloadButton = (DownloadButton) view;
			// Looks the item up by the stored index, which assumes the list has not changed since
			// the row was built; an index past the end throws.
			final AdvertiseItem item = advertiseItems.get(downloadButton
					.getIndex());

			if (item != null) {
				// The click is reported before the item is opened.
				ADSDK.getInstance(context).reportClick(item);
				AdClickHandler.openItem(context, item);
			}
		}
	}

}
