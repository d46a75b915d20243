package mobi.zendanix.sdk.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.util.Hash;

public class BannerViewTest extends SdkTestCase {

    @Test
    public void bannerFromXmlLoadsFlipsReportsEachViewOnceAndClickOpensTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing here calls start; the banner lists load after this view is created.
        final BannerView banner = new BannerView(activity, Robolectric.buildAttributeSet().build());
        final ADSDK sdk = ADSDK.getInstance(activity);
        waitFor(() -> sdk.getBanners() != null && ImageLoader.isCached(activity, sdk.getBanners().get(0).getImg())
                && ImageLoader.isCached(activity, sdk.getBanners().get(1).getImg()));
        // Without the first banner's cached image, the second banner's view is added first.
        assertTrue(new File(new File(activity.getCacheDir(), "images"), Hash.MD5(sdk.getBanners().get(0).getImg())).delete());
        activity.setContentView(banner);
        // The first banner's view comes once its image is fetched again.
        waitFor(() -> banner.getChildCount() == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        for (AdvertiseItem item : sdk.getBanners()) {
            assertTrue(ImageLoader.isCached(activity, item.getImg()));
        }

        // The second banner shows first, and a click on it opens its link.
        banner.performClick();
        // The click is reported exactly once.
        waitFor(() -> requests(10008).size() == 1);
        assertTrue(requests(10008).get(0).contains("\"ad_id\":2,"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(sdk.getBanners().get(1).getUrl(), opened.getDataString());

        // Four flips: each banner slides in twice, and its view is reported once.
        for (int step = 0; step < 220; step++) {
            // 220 steps of 100 ms give 22 s of looper time. The short sleep lets image and request
            // threads keep up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        waitFor(() -> requests(10007).size() >= 2);
        // The extra wait lets any late view report arrive before the count is checked.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(2, requests(10007).size());
        // The first banner slid in first, then the second.
        assertTrue(requests(10007).get(0).contains("\"ad_id\":1,"));
        assertTrue(requests(10007).get(1).contains("\"ad_id\":2,"));

        // Detached and attached again, the banner shows each ad once.
        activity.setContentView(new View(activity));
        // Attaching again must not add the views a second time.
        activity.setContentView(banner);
        waitFor(() -> true);
        assertEquals(2, banner.getChildCount());
    }
}
