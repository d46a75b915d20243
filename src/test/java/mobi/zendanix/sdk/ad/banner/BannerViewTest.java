package mobi.zendanix.sdk.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class BannerViewTest extends SdkTestCase {

    @Test
    public void bannerFromXmlLoadsFlipsReportsEachViewOnceAndClickOpensTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BannerView banner = new BannerView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(banner);
        waitFor(() -> banner.getChildCount() == 2);
        ADSDK sdk = ADSDK.getInstance(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        for (AdvertiseItem item : sdk.getBanners()) {
            assertTrue(ImageLoader.isCached(activity, item.getImg()));
        }

        // Four flips: each banner slides in twice, and its view is reported once.
        for (int step = 0; step < 220; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        waitFor(() -> requests(10007).size() >= 2);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(2, requests(10007).size());
        assertTrue(requests(10007).get(0).contains("\"ad_id\":1,") ^ requests(10007).get(1).contains("\"ad_id\":1,"));

        AdvertiseItem shown = sdk.getBanners().get(banner.indexOfChild(banner.getCurrentView()));
        banner.performClick();
        waitFor(() -> requests(10008).size() == 1);
        assertTrue(requests(10008).get(0).contains("\"ad_id\":" + shown.getId()));
        if (shown.getUrlType() == 2) {
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(shown.getUrl(), opened.getDataString());
        } else {
            assertEquals(shown, shadowOf(activity).getNextStartedService().getSerializableExtra("advertise_item"));
        }
    }
}
