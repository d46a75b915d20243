/*
 * Builds the cover-ad layout in code: a dimmed backdrop with a centered square FrameLayout that
 * holds the ad image and, stacked over it, a RelativeLayout placing the close button at the top
 * right. CoverScreenActivity fills the image and wires the clicks through the two getters.
 */
package mobi.zendanix.sdk.ad.coverscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.util.MetricUtil;

public class CoverScreenView extends RelativeLayout {

	private ImageView imageView;

	private CloseButton closeButton;

	public CoverScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CoverScreenView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Alpha 0xcc over black gives a mostly opaque dark backdrop; being clickable, it takes
		// taps outside the image without any action.
		setBackgroundColor(0xcc000000); // 背景
		setClickable(true);

		// 图片容器
		FrameLayout viewContainer = new FrameLayout(context);
		// Both sides use the same MetricUtil.getDip(context, 320) value, so the image area is
		// square and centered.
		RelativeLayout.LayoutParams viewContainerParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 320),
				MetricUtil.getDip(context, 320));
		viewContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewContainer.setLayoutParams(viewContainerParams);
		this.addView(viewContainer);

		// 广告图片
		imageView = new ImageView(context);
		RelativeLayout.LayoutParams adImageParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(adImageParam);
		viewContainer.addView(imageView);

		// 按钮容器
		RelativeLayout buttonLayout = new RelativeLayout(context);
		buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Added after the image, so the FrameLayout draws the button layer on top of it.
		viewContainer.addView(buttonLayout);

		// 关闭按钮
		closeButton = new CloseButton(context);
		// Hidden until CoverScreenActivity sets it VISIBLE after the ad image loads, so nothing
		// can be closed before the image appears.
		closeButton.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				MetricUtil.getDip(context, 26), MetricUtil.getDip(context, 26));
		closeButtonParams.topMargin = MetricUtil.getDip(context, 8);
		closeButtonParams.rightMargin = MetricUtil.getDip(context, 25);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeButtonParams);
		buttonLayout.addView(closeButton);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public CloseButton getCloseButton() {
		return closeButton;
	}

}
