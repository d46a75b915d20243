package mobi.zendanix.sdk.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mobi.zendanix.sdk.ad.download.DownloadManager;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class AdClickHandler {
	
	// URL type 1 starts a download, URL type 2 opens the link in a browser.
	public static void openItem(Context context, AdvertiseItem item) {
		// Other URL types do nothing. Type 1 is also the type that filterAdvertise drops once its
		// package is installed.
		if (item.getUrlType() == 1) {				
			DownloadManager.getInstance(context).startDownloadService(item);
		} else if (item.getUrlType() == 2) {
			Uri uri = Uri.parse(item.getUrl());
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		
	}

}
