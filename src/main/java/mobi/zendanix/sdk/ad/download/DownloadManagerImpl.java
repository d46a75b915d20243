/*
 * Runs ad APK downloads outside a Service and reacts to their progress. enqueueRequest registers
 * each request in URL- and reference-keyed maps and starts a DownloadTask whose events come back
 * to onDownloadEvent, which updates a progress notification and clears the maps on a terminal
 * state. A completed download is reported to the SDK and opened for installation, and a receiver
 * registered at construction reports the install when the matching package appears. The maps are
 * concurrent and shared between callers and task callbacks, while one static lock guards both
 * singleton creation and enqueueing.
 */
package mobi.zendanix.sdk.ad.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StorageUtil;

/**
 * 下载管理类，支持在Service之外直接使用
 */
public class DownloadManagerImpl extends DownloadManager implements DownloadEventListener {

    /**
     * singleton
     */
    private static DownloadManagerImpl instance;

    /**
     * 线程锁
     */
    private static final Lock lock = new ReentrantLock();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 通知管理
     */
    private NotificationManager notificationManager;

    /**
     * 通知布局ID, 带进度条
     */
    private int progressLayoutId;

    /**
     * 进度条ID
     */
    private int progressBarId;

    /**
     * 进度百分比ID
     */
    private int progressPercentId;


    /**
     * 请求列表
     */
    private Map<String, DownloadRequest> requestsByUrl;

    /**
     * Last advertisement enqueued for each package name; entries outlive download completion so
     * the install receiver can report the matching ad, and go away only when that package's
     * install broadcast arrives.
     */
    private Map<String, AdvertiseItem> itemsByPackage;

    /**
     * 请求列表
     */
    private Map<Integer, DownloadRequest> requestsByReference;

    /**
     * 通知列表
     */
    private Map<Integer, Notification> notificationsByReference;

    /**
     * 任务列表
     */
    private Map<Integer, DownloadTask> tasksByReference;

    private PackageInstallReceiver receiver;

    private ADSDK sdk;

    private DownloadManagerImpl(Context context) {
        this.context = context;

        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // getIdentifier returns 0 when the framework has no resource of that name, and a 0 layout
        // id turns off every progress notification in onDownloadEvent.
        this.progressLayoutId = context.getResources().getIdentifier("alert_dialog_progress", "layout", "android");
        this.progressBarId = context.getResources().getIdentifier("progress", "id", "android");
        this.progressPercentId = context.getResources().getIdentifier("progress_percent", "id", "android");
        this.requestsByUrl = new ConcurrentHashMap<String, DownloadRequest>();
        this.itemsByPackage = new ConcurrentHashMap<String, AdvertiseItem>();
        this.requestsByReference = new ConcurrentHashMap<Integer, DownloadRequest>();
        this.notificationsByReference = new ConcurrentHashMap<Integer, Notification>();
        this.tasksByReference = new ConcurrentHashMap<Integer, DownloadTask>();

        this.receiver = new PackageInstallReceiver();

        // 注册安装监听广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");

        // Filters ACTION_PACKAGE_ADDED on the package data scheme, because that broadcast's data
        // URI has the form package:<name>.
        this.context.registerReceiver(receiver, filter);

        this.sdk = ADSDK.getInstance(context);
    }


    public static DownloadManagerImpl getInstance(Context context) {
        try {
            lock.lock();

            if (instance == null) {
                // Keeping the application context instead of the caller's stops the long-lived
                // singleton and its receiver from holding an activity; later calls ignore their
                // context and return the first instance.
                instance = new DownloadManagerImpl(context.getApplicationContext());
            }
        } finally {
            lock.unlock();
        }

        return instance;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    public long enqueueRequest(DownloadRequest request) {
        // A null request yields 0, any exception while registering yields -1, and otherwise the
        // result is the request's reference.
        if (request == null) {
            return 0;
        }

        try {
            lock.lock();
            // 缓存广告
            itemsByPackage.put(request.getItem().getPackageName(), request.getItem());

            // Requests are deduplicated by URL: an ad whose URL is already downloading gets the
            // existing reference and no second task, though the package-to-item entry above is
            // still refreshed.
            DownloadRequest r = requestsByUrl.get(request.getUrl());

            if (r == null) {
                // Reference is a random int in [0, Integer.MAX_VALUE); it also serves as the
                // notification id and as the key of the reference-keyed maps.
                int reference = (int) (Math.random() * Integer.MAX_VALUE);
                request.setReference(reference);
                if (request.getTargetFile() == null) {
                    File targetDir = new File(StorageUtil.getStorageDir(context), "/download/");
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    // Default path is <storage dir>/download/<MD5 of URL>.apk, so enqueueing the
                    // same URL again after a stop or error reopens the same partial file and
                    // DownloadTask resumes from its length.
                    String targetFile = targetDir.getAbsolutePath() + File.separator + Hash.MD5(request.getUrl()) + ".apk";
                    request.setTargetFile(targetFile);
                }

                // Both maps are filled before the task starts, because onDownloadEvent drops any
                // event whose reference is not in requestsByReference.
                requestsByUrl.put(request.getUrl(), request);
                requestsByReference.put(request.getReference(), request);

                // 下载广告汇报
                sdk.reportDownload(request.getItem());

                // The manager is the task's listener, so every event of this download comes back
                // through onDownloadEvent.
                DownloadTask task = new DownloadTask(this);
                tasksByReference.put(reference, task);

                task.execute(new DownloadRequest[]{request});

                return reference;
            } else {
                return r.getReference();
            }
        } catch (Exception e) {
            return -1;
        } finally {
            lock.unlock();
        }

    }

    /**
     * 暂停下载队列中的指定请求
     * @param reference 请求的引用值
     */
    public void pause(int reference) {
        // pause, resume and cancel only set flags on the running task; a reference that is unknown
        // or already finished does nothing.
        DownloadTask task = tasksByReference.get(reference);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * 恢复下载队列中的指定请求
     * @param reference 请求的引用值
     */
    public void resume(int reference) {
        DownloadTask task = tasksByReference.get(reference);
        if (task != null) {
            task.resume();
        }
    }

    /**
     * 取消下载队列中的指定请求
     * @param reference 请求的引用值
     */
    public void cancel(int reference) {
        DownloadTask task = tasksByReference.get(reference);
        if (task != null) {
            // No cleanup happens here; the task later returns STOP, and the STOP branch of
            // onDownloadEvent removes the request and its notification.
            task.stop();
        }
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        // 获取引用值
        int reference = event.getReference();

        // 获取Request
        DownloadRequest request = requestsByReference.get(reference);

        // Request为null直接返回
        if (request == null) {
            // Events for references never registered, or already removed by a terminal state, are
            // ignored.
            return;
        }

        // 获取事件状态
        DownloadState state = event.getState();

        switch (state) {
            case START:
                // 通知栏发送开始通知
                if (progressLayoutId != 0) {
                    // Built on the framework progress-dialog layout found in the constructor, with
                    // the percent text showing the app name and the bar running from 0 to 100.
                    Notification notification = new Notification(
                            android.R.drawable.stat_sys_download,
                            "开始下载" + request.getName(),
                            System.currentTimeMillis());

                    notification.contentView = new RemoteViews(context.getPackageName(), progressLayoutId);

                    notification.contentView.setTextViewText(progressPercentId, request.getName()+ "开始下载...");
                    notification.contentView.setProgressBar(progressBarId, 100, 0, false);

                    Intent notificationIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());

                    notification.contentIntent = PendingIntent.getActivity(context, 0,
                            notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    notificationManager.notify(request.getReference(), notification);

                    // Stored so DOWNLOADING and ERROR events can update this same notification;
                    // when no layout was found nothing is stored and those updates are skipped.
                    notificationsByReference.put(request.getReference(), notification);
                }
                break;
            case DOWNLOADING:
                // 获取对应的通知
                Notification notification = notificationsByReference.get(request.getReference());

                // 发送下载中事件
                if (notification != null) {
                    notification.contentView.setTextViewText(progressPercentId,
                            request.getName()+ "下载中..." + event.getProgress() + "%");

                    // Progress is the percent computed by DownloadTask, for example 25 when 51200
                    // of 204800 bytes are written.
                    notification.contentView.setProgressBar(progressBarId, 100, event.getProgress(), false);

                    notificationManager.notify(request.getReference(), notification);
                }
                break;
            case COMPLETE:
                // 发送下载成功汇报
                sdk.reportDownloadComplete(request.getItem());

                // 移除请求
                requestsByUrl.remove(request.getUrl());
                // Every map except itemsByPackage is cleared, so the item stays available for the
                // install report and the same URL can be enqueued again.
                requestsByReference.remove(request.getReference());
                tasksByReference.remove(request.getReference());

                notificationsByReference.remove(request.getReference());
                notificationManager.cancel(request.getReference());

                // 直接安装
                Intent i = new Intent();
                // The manager holds an application context, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(Intent.ACTION_VIEW);
                // Opens the downloaded file under the APK MIME type so an installer app can ask
                // the user to install it.
                i.setDataAndType(Uri.fromFile(new File(request.getTargetFile())),
                        "application/vnd.android.package-archive");
                context.startActivity(i);
                break;
            case ERROR:
                // 移除请求
                requestsByUrl.remove(request.getUrl());
                tasksByReference.remove(request.getReference());
                requestsByReference.remove(request.getReference());

                // 获取对应的通知
                notification = notificationsByReference.remove(request.getReference());

                // 发送下载错误事件
                if (notification != null) {
                    notification.contentView.setTextViewText(progressPercentId, "下载"+ request.getName() + "发生错误！");

                    // Unlike STOP, an error keeps the notification visible with error text;
                    // auto-cancel removes it once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    notificationManager.notify(request.getReference(), notification);
                }
                break;
            case STOP:
                // 移除请求
                requestsByUrl.remove(request.getUrl());
                tasksByReference.remove(request.getReference());
                requestsByReference.remove(request.getReference());

                // 取消对应的通知
                notificationsByReference.remove(request.getReference());
                notificationManager.cancel(request.getReference());
                break;
            default:
                break;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        context.unregisterReceiver(receiver);
        super.finalize();
    }

    private class PackageInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // For a data URI such as package:com.example.app this yields com.example.app, the key
            // used in itemsByPackage.
            String pkgName = data.getEncodedSchemeSpecificPart();

            Logger.d("receive install:[" + pkgName + "]");

            // Removing instead of reading means each enqueued item is reported installed at most
            // once, and installs of packages never enqueued are ignored.
            AdvertiseItem item = itemsByPackage.remove(pkgName);

            if (item != null) {
                sdk.reportInstall(item);
            }
        }
    }
}
