package mobi.zendanix.sdk.ad.download;

/**
 * START is sent from inside DownloadTask.download; the other events come from the task's progress
 * and result callbacks.
 */
public interface DownloadEventListener {
    /**
     * 下载事件发生的时候同步回掉此方法
     * @param event 下载事件
     */
    public void onDownloadEvent(DownloadEvent event);
}
