/*
 * Public entry point for downloading the app behind an advertisement: each enqueue method wraps an
 * AdvertiseItem in a DownloadRequest and passes it to enqueueRequest, which the singleton returned
 * by getInstance implements.
 */
package mobi.zendanix.sdk.ad.download;

import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public abstract class DownloadManager {

    public static DownloadManager getInstance(Context context) {
        return DownloadManagerImpl.getInstance(context);
    }

    /**
     * 开始下载
     *
     * @param item 广告项
     */
    public long enqueue(AdvertiseItem item) {
        DownloadRequest request = new DownloadRequest(item);
        return enqueueRequest(request);
    }

    /**
     * 开启DownloadService
     * @param item 广告项
     */
    public void startDownloadService(AdvertiseItem item) {
        Context context = getContext();
        Intent intent = new Intent(context, DownloadService.class);
        // The item reaches DownloadService as an intent extra under the key advertise_item, so the
        // service must read it back under that same key.
        intent.putExtra("advertise_item", item);
        context.startService(intent);
    }


    /**
     * 指定下载目标的下载方式
     *
     * @param item       广告项
     * @param targetFile 下载目标
     */
    public long enqueueWithTarget(AdvertiseItem item, String targetFile) {
        DownloadRequest request = new DownloadRequest(item, targetFile);
        return enqueueRequest(request);
    }

    protected abstract Context getContext();

    public abstract long enqueueRequest(DownloadRequest request);
}
