/*
 * Value object a download task hands to a DownloadEventListener: which request, by reference, what
 * state it reached, and for DOWNLOADING events the percent complete; there are no setters, so
 * fields change only through a constructor.
 */
package mobi.zendanix.sdk.ad.download;

public class DownloadEvent {
    /**
     * 下载请求的引用值
     */
    private int reference;

    /**
     * 下载状态
     */
    private DownloadState state;

    /**
     * 下载进度
     */
    private int progress;

    public DownloadEvent() {
    }

    /**
     * Used for START, ERROR, STOP and COMPLETE events, where progress has no meaning and stays 0.
     */
    public DownloadEvent(int reference, DownloadState state) {
        this.reference = reference;
        this.state = state;
        this.progress = 0;
    }

    public DownloadEvent(int reference, DownloadState state, int progress) {
        this.reference = reference;
        this.state = state;
        this.progress = progress;
    }

    public int getReference() {
        return reference;
    }

    public DownloadState getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "DownloadEvent{" +
                "reference=" + reference +
                ", state=" + state +
                ", progress=" + progress +
                '}';
    }
}
