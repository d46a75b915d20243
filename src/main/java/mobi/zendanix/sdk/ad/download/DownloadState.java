package mobi.zendanix.sdk.ad.download;

/**
 * PAUSE is declared but never sent as an event. A paused task simply stops reading.
 */
public enum DownloadState {
    /**
     * 开始下载
     */
    START,

    /**
     * 下载中
     */
    DOWNLOADING,

    /**
     * 下载暂停
     */
    PAUSE,

    /**
     * 发生错误
     */
    ERROR,

    /**
     * 手动停止下载
     */
    STOP,

    /**
     * 下载完成
     */
    COMPLETE,
}
