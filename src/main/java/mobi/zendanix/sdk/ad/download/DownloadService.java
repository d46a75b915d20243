/*
 * Unbound service that takes an advertise item from the "advertise_item" extra of each start
 * intent and queues it with DownloadManager.
 */
package mobi.zendanix.sdk.ad.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import mobi.zendanix.sdk.ad.object.AdvertiseItem;

/**
 * 接收"advertise_item"并交给DownloadManager下载
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service after killing it.
        if (intent != null) {
            AdvertiseItem item = (AdvertiseItem) intent.getSerializableExtra("advertise_item");
            if (item != null) {
                DownloadManager.getInstance(this).enqueue(item);
            }
        }
        // Returns the platform's default restart mode from Service.onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }
}
