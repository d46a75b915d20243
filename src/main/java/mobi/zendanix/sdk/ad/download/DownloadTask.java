/*
 * Downloads one request's file over HTTP inside a ThreadedTask background call, resuming from the
 * bytes the target file already holds and retrying network failures. download sends START straight
 * to the listener, publishes DOWNLOADING percentages through publishProgress and onProgressUpdate,
 * and its returned state reaches the listener as ERROR, STOP or COMPLETE through onPostExecute.
 * pause, resume and stop only flip volatile flags that the copy loop polls, so any thread may call
 * them.
 */
package mobi.zendanix.sdk.ad.download;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

public class DownloadTask extends ThreadedTask {
    /**
     * 下载引用值，和Request中的引用值一致
     */
    private int reference;

    /**
     * 反馈事件的监听器
     */
    private DownloadEventListener listener;

    /**
     * 标识是否暂停
     */
    private volatile boolean paused;

    /**
     * 标识是否停止
     */
    private volatile boolean stopped;

    @Override
    protected Object doInBackground(Object[] objects) {
        return download((DownloadRequest[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((DownloadState) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((Integer[]) values);
    }

    /**
     * 构建一个下载任务
     * @param listener 下载事件监听器
     */
    public DownloadTask(DownloadEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("DownloadEventListener can not be null!");
        }
        this.listener = listener;
    }

    /**
     * 暂停下载状态
     */
    public void pause() {
        this.paused = true;
    }

    /**
     * 恢复下载状态
     */
    public void resume() {
        this.paused = false;
    }

    /**
     * 停止下载请求
     */
    public void stop() {
        this.stopped = true;
    }

    /**
     * 后台下载操作
     * @param downloadRequests 下载源
     * @return 下载状态
     */
    protected DownloadState download(DownloadRequest... downloadRequests) {
        // On these early exits reference is never set, so the ERROR event that follows carries
        // reference 0.
        if (downloadRequests.length != 1) {
            return DownloadState.ERROR;
        }

        DownloadRequest request = downloadRequests[0];
        if (request == null) {
            return DownloadState.ERROR;
        }

        // 设置引用值
        reference = request.getReference();

        // 发送ON_START事件
        DownloadState downloadState = DownloadState.START;
        // START is sent before any network or file access, from the thread running download
        // instead of through onPostExecute.
        listener.onDownloadEvent(new DownloadEvent(reference, downloadState));

        // 最大尝试次数
        final int maxTries = 10;

        // 尝试次数
        int tries = 0;
        // At most 10 consecutive failed attempts are made; each written chunk resets the count, so
        // a download that keeps making progress can survive more than 10 failures in total.
        while (tries < maxTries && downloadState != DownloadState.COMPLETE) {
            InputStream is = null;
            RandomAccessFile raf = null;
            HttpURLConnection conn = null;

            try {
                URL url = new URL(request.getUrl());
                raf = new RandomAccessFile(request.getTargetFile(), "rw");
                // The total size comes from a separate connection; getContentLength yields 0 if
                // that request throws.
                int fileSize = getContentLength(url);
                int currentSize = (int) raf.length();

                // A target file already as long as the server's content counts as finished with no
                // transfer; otherwise the Range header asks only for the remaining bytes, e.g.
                // bytes=40960- after a 40960-byte partial file.
                if (currentSize != fileSize) {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setAllowUserInteraction(true);
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("User-Agent", "ADSDK");
                    conn.setRequestProperty("Range", "bytes=" + currentSize + '-');

                    is = conn.getInputStream();

                    //移动到文件尾部
                    // TODO 存在的问题，如果文件大小一样但内容不一样会导致失败
                    raf.seek(currentSize);
                    int progress = 0;
                    // 建立缓冲区
                    byte[] buffer = new byte[100 * 1024];

                    int readLength = is.read(buffer);
                    // The next read sits inside the unpaused branch, so while paused the last
                    // buffer is held and written after resume; stopped is checked first, so stop
                    // also works during a pause.
                    while (readLength != -1) {
                        // 如果停止下载则直接跳出
                        if (stopped) {
                            break;
                        }

                        // 传输数据
                        if (!paused) {
                            // 读取成功，重置尝试次数
                            tries = 0;

                            raf.write(buffer, 0, readLength);
                            currentSize += readLength;

                            // Percent of the whole file, counting bytes from earlier attempts:
                            // 51200 of 204800 bytes gives 25.
                            int newProgress = (int) (currentSize * 100.0F / fileSize);

                            // 只有在进度发生改变的时候才通知
                            if (newProgress != progress) {
                                progress = newProgress;
                                publishProgress(new Integer[]{progress});
                            }

                            // 下载完成则跳出
                            if (currentSize == fileSize) {
                                // Leaves the read loop as soon as the expected length is reached,
                                // without waiting for the end of the stream.
                                break;
                            }

                            readLength = is.read(buffer);
                        } else {
                            // 如果暂停则每秒检查一次
                            Thread.sleep(1000);
                        }
                    }

                    is.close();
                    raf.close();
                    conn.disconnect();

                    // 手动停止下载则直接返回
                    if (stopped) {
                        // The partial file stays on disk, so a later download to the same target
                        // resumes from its length.
                        return DownloadState.STOP;
                    }
                } else {
                    raf.close();
                }

                downloadState = DownloadState.COMPLETE;
            } catch (Exception e) {
                Logger.d(e.toString());
                // 发生异常
                downloadState = DownloadState.ERROR;

                try {
                    if (is != null) {
                        is.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ex) {
                    // 忽略关闭时的异常
                }

                // FileNotFoundException, which HttpURLConnection raises for a 404 response and
                // RandomAccessFile for an unopenable path, ends the download at once, as does any
                // non-IO exception; other IOExceptions wait 5 seconds and count as one try.
                if (e instanceof IOException && !(e instanceof FileNotFoundException)) {
                    // 如果是网络异常（IOException）则尝试maxTries次，非网络异常直接跳出
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e1) {
                        Thread.currentThread().interrupt();
                    }
                    tries++;
                } else {
                    return downloadState;
                }
            }
        }

        // 尝试maxTries没有成功则返回失败
        return downloadState;
    }

    /**
     * 获取文件大小
     * @param url 文件连接
     * @return 文件大小
     */
    private int getContentLength(URL url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Opens a plain connection only to read Content-Length, which is -1 when the server
            // sends no length.
            int length = conn.getContentLength();
            conn.disconnect();
            return length;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 通知listener进度发生改变
     * @param progress 当前下载进度
     */
    protected void notifyProgress(Integer... progress) {
        // 通知listener进度发生改变
        DownloadEvent event = new DownloadEvent(reference, DownloadState.DOWNLOADING, progress[0]);
        listener.onDownloadEvent(event);
    }

    /**
     * 通知listener下载结束
     * @param downloadState 当前下载状态
     */
    protected void notifyResult(DownloadState downloadState) {
        // download returns only ERROR, STOP or COMPLETE, so the last branch reports COMPLETE.
        if (downloadState == DownloadState.ERROR) {
            DownloadEvent event = new DownloadEvent(reference, DownloadState.ERROR);
            listener.onDownloadEvent(event);
        } else if (downloadState == DownloadState.STOP) {
            DownloadEvent event = new DownloadEvent(reference, DownloadState.STOP);
            listener.onDownloadEvent(event);
        } else {
            DownloadEvent event = new DownloadEvent(reference, DownloadState.COMPLETE);
            listener.onDownloadEvent(event);
        }
    }
}
