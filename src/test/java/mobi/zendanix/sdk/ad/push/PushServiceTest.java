/*
 * Drives the push path against the server. The SDK starts PushService, and the "start" action
 * makes the service send a push request carrying last_push_id when the current minute is listed. A
 * new item becomes a notification whose tap opens DetailActivity with that item. The test also
 * checks that the repeating alarm re-sends "start". It checks that no notification appears outside
 * the listed minutes or for an installed package.
 */
package mobi.zendanix.sdk.ad.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.ui.DetailActivity;
import mobi.zendanix.sdk.util.LocalStorage;

public class PushServiceTest extends SdkTestCase {

    private NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the SDK with a push time list at the given minutes from now and the service as the SDK does, then sends the alarm's "start". */
    private void alarmWithPushTimeAt(long offsetMinutes) throws Exception {
        // Lists two minutes, the offset one and the next, as HH:mm each followed by a comma. A
        // check that lands in the following minute still matches; for offset 0 at 10:59:59 this
        // writes "10:59,11:00,".
        String at = new SimpleDateFormat("HH:mm,").format(new Date(System.currentTimeMillis() + offsetMinutes * 60000));
        String next = new SimpleDateFormat("HH:mm,").format(new Date(System.currentTimeMillis() + (offsetMinutes + 1) * 60000));
        writeData("init.json", "{\"push_time_list\":\"" + at + next + "\"}");
        // Resetting the static state makes start run initialisation again, even when an earlier
        // call in the same test already reached INITIALIZED.
        ADSDK.STATE = ADSDK.State.NOT_INITIALIZED;
        ADSDK.getInstance(context()).start(5);
        waitFor(() -> ADSDK.STATE == ADSDK.State.INITIALIZED);
        // Robolectric only records the service start the SDK made, so the service is then built,
        // created and started by hand.
        assertEquals(PushService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                new Intent(context(), PushService.class)).create().startCommand(0, 1);
        // Delivers the "start" intent the alarm sends, as start id 2 after the plain start.
        service.withIntent(new Intent(context(), PushService.class).setAction("start")).startCommand(0, 2);
    }

    @Test
    public void pushAtAListedMinuteNotifiesAndTheTapOpensTheDetailPage() throws Exception {
        // With last_push_id 3 stored, the push request must carry 3. The item answered is 7, which
        // is then kept as the new last id.
        LocalStorage.getInstance(context()).putString("last_push_id", "3");
        alarmWithPushTimeAt(0);
        waitFor(() -> shadowOf(notifications()).size() == 1);
        assertTrue(requests(10005).get(0).contains("\"last_push_id\":\"3\""));
        assertEquals("7", LocalStorage.getInstance(context()).getString("last_push_id"));
        Notification notification = shadowOf(notifications()).getNotification(7);
        assertEquals("Star Puzzle", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, ((AdvertiseItem) tap.getSerializableExtra("item")).getId());
        // One protocol 10007 request follows the shown push.
        waitFor(() -> requests(10007).size() == 1);

        // A later push opens its own item, and the earlier notification still opens its own.
        writeData("push/8.json", "{\"id\":8,\"app_name\":\"City News\",\"package_name\":\"com.example.citynews\","
                + "\"img\":\"http://ad.adsdk.example/files/icon2.png\",\"url_type\":2,\"url\":\"http://www.adsdk.example/citynews\"}");
        // push/8.json is the next push after 7, the last id now stored, so this second alarm posts
        // a notification for item 8.
        alarmWithPushTimeAt(0);
        waitFor(() -> shadowOf(notifications()).size() == 2);
        // Each notification's saved intent must still hold its own item. Two pending intents that
        // compare equal, with the same request code, would share one set of extras, so both would
        // open item 8.
        for (int id : new int[] {7, 8}) {
            Intent saved = shadowOf(shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntent();
            assertEquals(id, ((AdvertiseItem) saved.getSerializableExtra("item")).getId());
        }

        // The alarm repeats: each time it goes off, it sends "start" again.
        PendingIntent alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation;
        // Clearing first makes the two services read below come only from the two sends.
        shadowOf(context()).clearStartedServices();
        alarm.send();
        alarm.send();
        assertEquals("start", shadowOf(context()).getNextStartedService().getAction());
        assertEquals("start", shadowOf(context()).getNextStartedService().getAction());
    }

    @Test
    public void noPushOutsideTheListedMinutesNorForAnInstalledApp() throws Exception {
        // With an offset of 120 the listed minutes are two hours away, so no push request is made.
        alarmWithPushTimeAt(120);
        // There is nothing positive to wait for, so the sleep gives any push request that would be
        // made time to arrive before the emptiness check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(requests(10005).isEmpty());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starpuzzle";
        // Installing item 7's package lets the push still be fetched and its id kept, but no
        // notification may be posted for it.
        shadowOf(context().getPackageManager()).installPackage(installed);
        alarmWithPushTimeAt(0);
        waitFor(() -> "7".equals(LocalStorage.getInstance(context()).getString("last_push_id")));
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, shadowOf(notifications()).size());
    }
}
