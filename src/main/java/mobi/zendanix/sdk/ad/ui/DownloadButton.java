package mobi.zendanix.sdk.ad.ui;

import android.content.Context;
import android.widget.Button;

/**
 * 列表中的下载按钮，记录所在行的位置
 */
public class DownloadButton extends Button {

	private int index;

	public DownloadButton(Context context) {
		super(context);
		setText("下载");
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
