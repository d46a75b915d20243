/*
 * Compact button labelled "下载" that stores an int index set by its owner.
 */
package mobi.zendanix.sdk.ad.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

/**
 * 列表中的下载按钮，记录所在行的位置
 */
public class DownloadButton extends Button {

	private int index;

	public DownloadButton(Context context) {
		super(context);
		setText("下载");
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The TextView minimum width and height and the View minimum size are separate floors.
		// Clearing both, together with the padding, lets the button shrink to fit its text.
		setPadding(0, 0, 0, 0);
		setMinWidth(0);
		setMinHeight(0);
		setMinimumWidth(0);
		setMinimumHeight(0);
	}

	/**
	 * Returns 0 until setIndex is called.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
