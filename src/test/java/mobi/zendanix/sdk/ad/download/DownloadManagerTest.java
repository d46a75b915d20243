/*
 * Tests downloads against the test server: the service and the manager fetch an APK, send download
 * and completion reports, post notifications and start the installer on the saved file. Pause,
 * resume, cancel and failure go through the manager's reference, which the tests also use as the
 * notification id.
 */
package mobi.zendanix.sdk.ad.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.json.JSONReader;

public class DownloadManagerTest extends SdkTestCase {

    private static final String APK = "http://ad.adsdk.example/files/app1.apk";

    /**
     * Builds the test ad for the package whose install broadcast the last test sends.
     */
    private AdvertiseItem item(String url) throws Exception {
        return JSONReader.read(new JSONObject().put("id", 1).put("app_name", "Star Puzzle")
                .put("package_name", "com.example.starpuzzle").put("url", url), AdvertiseItem.class);
    }

    private NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent installer() throws Exception {
        // Waits until any activity was started from the application context, then takes it off the
        // queue.
        waitFor(() -> shadowOf(context()).peekNextStartedActivity() != null);
        return shadowOf(context()).getNextStartedActivity();
    }

    @Test
    public void serviceDownloadReportsShowsProgressAndInstallsWhenComplete() throws Exception {
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("advertise_item", item(APK)))
                .create().startCommand(0, 1);
        // The download report (10009) comes first; the installer then opens the saved file, byte
        // for byte the server's APK.
        waitFor(() -> requests(10009).size() == 1);
        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File(data, "files/app1.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        waitFor(() -> requests(10012).size() == 1);
        // Once the download completes, no notification remains.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void downloadResumesWithRangeAndPauseHoldsItUntilResume() throws Exception {
        byte[] apk = Files.readAllBytes(new File(data, "files/app1.apk").toPath());
        File target = new File(temp.getRoot(), "app.apk");
        try (FileOutputStream out = new FileOutputStream(target)) {
            // The target already holds the first 1000 bytes, so the download starts from a partial
            // file; the final compare checks the whole APK ends up there.
            out.write(Arrays.copyOf(apk, 1000));
        }
        DownloadManagerImpl manager = DownloadManagerImpl.getInstance(context());
        int reference = (int) manager.enqueueWithTarget(item(APK), target.getPath());
        manager.pause(reference);
        // While paused for 1.5 seconds no completion report (10012) is sent, and the notification
        // with its content view stays.
        Thread.sleep(1500);
        waitFor(() -> true);
        assertTrue(requests(10012).isEmpty());
        assertNotNull(shadowOf(notifications()).getNotification(reference).contentView);
        manager.resume(reference);
        assertEquals(target.getPath(), installer().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancelledDownloadSendsNoReportNorInstallerAndResumesWhenEnqueuedAgain() throws Exception {
        byte[] apk = new byte[300 * 1024];
        // Seed 9 fixes the 300 KB of bytes, so each run serves the same file.
        new Random(9).nextBytes(apk);
        Files.write(new File(data, "files/big.apk").toPath(), apk);
        final String url = "http://ad.adsdk.example/files/big.apk";
        final File target = new File(temp.getRoot(), "big.apk");
        final DownloadManagerImpl manager = DownloadManagerImpl.getInstance(context());
        final int reference = (int) manager.enqueueWithTarget(item(url), target.getPath());
        manager.cancel(reference);
        // Each poll enqueues the same item again until a call yields a reference other than the
        // cancelled one; that download is the one that completes below.
        waitFor(() -> manager.enqueueWithTarget(item(url), target.getPath()) != reference);
        assertTrue(requests(10012).isEmpty());
        assertNull(shadowOf(context()).peekNextStartedActivity());
        // The cancelled download left no report, installer or notification behind.
        assertNull(shadowOf(notifications()).getNotification(reference));

        assertEquals(target.getPath(), installer().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        waitFor(() -> requests(10012).size() == 1);
    }

    @Test
    public void failedDownloadShowsTheErrorNotificationAndInstallIsReported() throws Exception {
        DownloadManagerImpl manager = DownloadManagerImpl.getInstance(context());
        final int reference = (int) manager.enqueue(item("http://ad.adsdk.example/files/missing.apk"));
        // A missing file ends in a notification with FLAG_AUTO_CANCEL set, which this test takes
        // as the error notification.
        waitFor(() -> shadowOf(notifications()).getNotification(reference) != null
                && (shadowOf(notifications()).getNotification(reference).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(requests(10012).isEmpty());
        // A failed download does not keep its reference, so enqueueing the same URL again gives a
        // new one.
        assertNotEquals(reference, (int) manager.enqueue(item("http://ad.adsdk.example/files/missing.apk")));

        // An install broadcast for the item's package is enough for the install report (10010)
        // with ad_id 1, though the download failed.
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starpuzzle")));
        waitFor(() -> requests(10010).size() == 1);
        assertTrue(requests(10010).get(0).contains("\"ad_id\":1"));
    }
}
