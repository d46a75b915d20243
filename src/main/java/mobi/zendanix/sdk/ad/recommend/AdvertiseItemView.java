/*
 * Builds one row of a recommended-app list in code: a 56dp icon on the left, a download button on
 * the right, and a nested layout between them that holds a title above a description. The icon
 * starts with a shared default drawable until a caller replaces it. Callers fill the row only
 * through the four getters, since the view itself keeps no ad data.
 */
package mobi.zendanix.sdk.ad.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.ad.image.ResourceLoader;
import mobi.zendanix.sdk.ad.ui.DownloadButton;
import mobi.zendanix.sdk.util.MetricUtil;

public class AdvertiseItemView extends RelativeLayout {
	/**
	 * These ids exist only so RelativeLayout rules can name siblings. Each id has to be unique
	 * among the children of one parent, which is why the title and description ids are resolved
	 * inside the wrapper while the icon and download ids are resolved at this level.
	 */
	private static final int iconId = 1;
	private static final int titleId = 2;
	private static final int descId = 3;
	private static final int downloadId = 4;
	private static final int wrapperId = 5;

	/**
	 * Loaded once when the class is first initialised and shared by every row, so all rows show
	 * the same Drawable object until their real icon is set.
	 */
	private static final Drawable defaultIcon = ResourceLoader
			.getBitmapDrawable("default_icon.png");

	private ImageView iconView;
	private TextView titleView;
	private DownloadButton downloadButton;
	private TextView descView;

	public AdvertiseItemView(Context context) {
		super(context);
		init(context);
	}

	public AdvertiseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 5dp converted to pixels for this device; every margin in the row is this value or a
		// multiple of it.
		int margin = MetricUtil.getDip(context, 5);

		iconView = new ImageView(context);
		iconView.setId(iconId);
		LayoutParams iconLayoutParams = new LayoutParams(
				MetricUtil.getDip(context, 56), MetricUtil.getDip(context, 56));
		// Equal margins on all sides; with a 5dp base the 56dp icon takes 66dp of width in the
		// row.
		iconLayoutParams.setMargins(margin, margin, margin, margin);
		iconLayoutParams.addRule(ALIGN_PARENT_LEFT);
		iconLayoutParams.addRule(CENTER_VERTICAL);
		iconView.setLayoutParams(iconLayoutParams);
		iconView.setImageDrawable(defaultIcon);
		addView(iconView);

		downloadButton = new DownloadButton(context);
		downloadButton.setId(downloadId);
		LayoutParams downButtonParams = new LayoutParams(
				MetricUtil.getDip(context, 41), MetricUtil.getDip(context, 30));
		// Only a right margin, twice the base: with 5dp the button sits 10dp from the row's right
		// edge and touches the wrapper's margin on its left.
		downButtonParams.setMargins(0, 0, margin * 2, 0);
		downButtonParams.addRule(ALIGN_PARENT_RIGHT);
		downButtonParams.addRule(CENTER_VERTICAL);
		downloadButton.setLayoutParams(downButtonParams);
		addView(downloadButton);

		RelativeLayout wrapperLayout = new RelativeLayout(context);
		wrapperLayout.setId(wrapperId);
		// The wrapper fills whatever space is left between the icon and the button.
		LayoutParams wrapperLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrapperLayoutParams.setMargins(margin, margin, margin, margin);
		// Both anchors are resolved by id against this layout's children, so the icon and button
		// must keep iconId and downloadId for the wrapper to sit between them.
		wrapperLayoutParams.addRule(RIGHT_OF, iconId);
		wrapperLayoutParams.addRule(LEFT_OF, downloadId);
		wrapperLayout.setLayoutParams(wrapperLayoutParams);
		addView(wrapperLayout);

		titleView = new TextView(context);
		titleView.setId(titleId);
		titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		wrapperLayout.addView(titleView);

		descView = new TextView(context);
		descView.setId(descId);
		LayoutParams descViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// BELOW resolves titleId among the wrapper's children, so the title must stay in the same
		// wrapper as the description.
		descViewParams.addRule(BELOW, titleId);
		descView.setLayoutParams(descViewParams);
		descView.setBackgroundColor(Color.TRANSPARENT);
		descView.setTextColor(Color.GRAY);
		descView.setTextSize(14);
		// The ellipsis applies only where the text is cut to a limited number of lines.
		descView.setEllipsize(TextUtils.TruncateAt.END);
		wrapperLayout.addView(descView);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getDescView() {
		return descView;
	}

	public DownloadButton getDownloadButton() {
		return downloadButton;
	}

}
