/*
 * Checks the SDK's life cycle against the test server: init with device id handling, loading each
 * ad type, waiting while offline, dropping installed apps, reporting and destroying. Types are 1
 * banners, 2 cover screens, 3 exit ads and 4 the app wall, as startSdk maps them; requests are
 * matched by protocol number.
 */
package mobi.zendanix.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.json.JSONReader;
import mobi.zendanix.sdk.util.LocalStorage;

public class ADSDKTest extends SdkTestCase {

    @Test
    public void startInitsKeepsTheDeviceIdAndLoadsEachAdType() throws Exception {
        ADSDK sdk = startSdk(1, 2, 3, 4);
        String deviceId = LocalStorage.getInstance(context()).getString(Constants.DEVICE_ID);
        // A fresh install has no stored id, so the first init request (10000) carries device_info;
        // the 36-character id stored from it is reused later, as in the 10002 request.
        assertTrue(requests(10000).get(0).contains("\"device_info\""));
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, sdk.getDeviceId());
        // The interval 5 and the push time list come from the copied sample init data.
        assertEquals(5, sdk.getBannerInterval());
        assertEquals("09:00,12:30,20:00,", sdk.getPushTimeList());
        assertTrue(shadowOf(context()).getBroadcastIntents().stream()
                .anyMatch(i -> Constants.SDK_READY_ACTION.equals(i.getAction())));
        assertEquals(2, sdk.getBanners().size());
        assertEquals(3, sdk.getCoverScreens().get(0).getId());
        assertEquals(4, sdk.getExitAds().get(0).getId());
        assertEquals(2, sdk.getAppWall().size());
        assertTrue(requests(10002).get(0).contains("\"device_id\":\"" + deviceId + "\""));
    }

    @Test
    public void keptDeviceIdIsSentAgainWithoutDeviceInfo() throws Exception {
        LocalStorage.getInstance(context()).putString(Constants.DEVICE_ID, "kept-id");
        ADSDK sdk = startSdk();
        assertEquals("kept-id", sdk.getDeviceId());
        assertTrue(requests(10000).get(0).contains("\"device_id\":\"kept-id\""));
        // With a stored id, the init request names it and leaves device_info out.
        assertFalse(requests(10000).get(0).contains("device_info"));
    }

    @Test
    public void failedInitGoesBackToNotInitialized() throws Exception {
        writeData("init.json", "not json");
        final ADSDK sdk = ADSDK.getInstance(context());
        // Starts at true so the wait ends only when the callback delivers false.
        final boolean[] result = {true};
        sdk.init(success -> result[0] = success);
        waitFor(() -> !result[0]);
        assertEquals(ADSDK.State.NOT_INITIALIZED, sdk.getState());
        assertNull(sdk.getBanners());
    }

    @Test
    public void offlineStartWaitsForConnectivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final ADSDK sdk = ADSDK.getInstance(context());
        sdk.start(1);
        // The sleep gives background work time to reach the server; the empty request list then
        // shows nothing was sent while offline.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(server.requests.isEmpty());
        assertEquals(ADSDK.State.NOT_INITIALIZED, sdk.getState());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting the change lets the pending start go on and load
        // banners.
        context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> sdk.getBanners() != null);
        assertEquals(ADSDK.State.INITIALIZED, sdk.getState());
    }

    @Test
    public void installedAppsAreDroppedFromTheAdLists() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starpuzzle";
        shadowOf(context().getPackageManager()).installPackage(installed);
        ADSDK sdk = startSdk(1, 2, 4);
        // Banner 1 was for the installed package, so only banner 2 stays; the cover list empties,
        // so all its entries were for that app; the app wall now starts at id 6.
        assertEquals(1, sdk.getBanners().size());
        assertEquals(2, sdk.getBanners().get(0).getId());
        assertTrue(sdk.getCoverScreens().isEmpty());
        assertEquals(6, sdk.getAppWall().get(0).getId());
    }

    @Test
    public void eachReportIsOneRequestAndAViewOnlyOnce() throws Exception {
        ADSDK sdk = startSdk();
        AdvertiseItem item = JSONReader.read(new JSONObject("{\"id\":9,\"app_name\":\"A\"}"), AdvertiseItem.class);
        sdk.reportView(item);
        waitFor(() -> requests(10007).size() == 1);
        sdk.reportView(item);
        sdk.reportClick(item);
        sdk.reportDetailPageShow(item);
        sdk.reportDownload(item);
        sdk.reportDownloadComplete(item);
        sdk.reportInstall(item);
        // Seven requests in all: one for each of the six protocols below, since the second
        // reportView adds none, plus one from starting.
        waitFor(() -> server.requests.size() == 7);
        for (int protocol : new int[] {10007, 10008, 10013, 10009, 10012, 10010}) {
            List<String> sent = requests(protocol);
            assertEquals(1, sent.size());
            assertTrue(sent.get(0).contains("\"ad_id\":9"));
        }
    }

    @Test
    public void destroyClearsTheListsAndTheState() throws Exception {
        ADSDK sdk = startSdk(1, 2, 3, 4);
        AdvertiseItem item = sdk.getBanners().get(0);
        // destory clears all four lists and puts the state back to not initialized.
        sdk.destory();
        assertNull(sdk.getBanners());
        assertNull(sdk.getCoverScreens());
        assertNull(sdk.getExitAds());
        assertNull(sdk.getAppWall());
        assertEquals(ADSDK.State.NOT_INITIALIZED, sdk.getState());

        // Started again, it still reports views.
        startSdk();
        // The item kept from before the destroy is still accepted for a view report.
        sdk.reportView(item);
        waitFor(() -> requests(10007).size() == 1);
    }
}
