/*
 * Image view that fills the width it is given and derives its height from the drawable's aspect
 * ratio.
 */
package mobi.zendanix.sdk.ad.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 横跨详情页宽度显示的中部标题图片，高度按图片比例
 */
public class MidTitleImageView extends ImageView {

	public MidTitleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// getIntrinsicWidth returns -1 for drawables without a size, and 0 would divide by zero,
		// so both cases use normal measuring.
		if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, a width of 720 with a 320x24 drawable gives 720*24/320 = 54; the height
			// spec is ignored.
			setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
