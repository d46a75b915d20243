/*
 * A Button whose background is the close.png image decoded from the embedded Resource data; every
 * constructor applies it, and if that image is missing the button has no background.
 */
package mobi.zendanix.sdk.ad.coverscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.ad.image.ResourceLoader;

public class CloseButton extends Button {

	public CloseButton(Context context) {
		super(context);
		applyStyle();
	}

	public CloseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CloseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	protected void applyStyle() {
		setBackgroundDrawable(ResourceLoader.getBitmapDrawable("close.png"));
	}
}
