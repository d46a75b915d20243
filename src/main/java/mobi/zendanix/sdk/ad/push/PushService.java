/*
 * Runs in the background and shows a push ad at set times of day. A start command without the
 * start action schedules a repeating alarm that sends this service an intent with that action
 * about once a minute. Each such intent shows a push only when the current time is in the SDK's
 * push time list, the network is available and the SDK is initialized. Creating the service starts
 * the SDK, and destroying it cancels the alarm.
 */
package mobi.zendanix.sdk.ad.push;

import static mobi.zendanix.sdk.ad.Constants.ACTION_START;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.util.Logger;

public class PushService extends Service {

    private ADSDK adsdk;

    /**
     * The trailing comma is part of the pattern, so 9:05 formats as "09:05,". The push time list
     * must therefore follow every entry, including the last, with a comma for contains to match
     * it.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm,");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        adsdk = ADSDK.getInstance(getApplicationContext());
        adsdk.start();
    }

    @Override
    public void onDestroy() {

        cancelAlarm(this);

        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            // Alarm intents carry the start action. Any other non-null intent sets up the alarm
            // instead. Scheduling again reuses the same request code and intent, so it replaces
            // the existing alarm rather than adding another.
            if(ACTION_START.equals(intent.getAction())){

                // The time is formatted in the device's default time zone, so the list is matched
                // against local clock time.
                String now = timeFormat.format(new Date());

                // Each failed check returns the default result and leaves the alarm running, so
                // the check is tried again a minute later.
                if(adsdk.getPushTimeList() == null || !adsdk.getPushTimeList().contains(now)){
                    return super.onStartCommand(intent, flags, startId);
                }

                if(!adsdk.getCore().isNetworkAvaliable()){
                    return super.onStartCommand(intent, flags, startId);
                }

                if(adsdk.getState() != ADSDK.State.INITIALIZED){
                    return super.onStartCommand(intent, flags, startId);
                }

                adsdk.showPush();
            }else{
                scheduleAlarm(this);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private static void scheduleAlarm(Context context){

        Logger.d("Start push service...");

        // One minute in milliseconds. The first alarm fires one interval from now and then repeats
        // at that spacing. RTC_WAKEUP wakes the device for each alarm.
        int interval = 1000 * 60;

        Intent i = new Intent(context, PushService.class);
        i.setAction(ACTION_START);

        // Request code 0, the "start" action and the flags must be identical in cancelAlarm, or
        // cancel will not match this PendingIntent. It is not one-shot, so it fires every minute.
        PendingIntent pIntent = PendingIntent.getService(
                context, 0, i,
                PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pIntent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, PushService.class);
        i.setAction(ACTION_START);

        PendingIntent pIntent = PendingIntent.getService(
                context, 0, i,
                PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(pIntent);
    }
}
