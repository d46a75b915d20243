/*
 * Checks how a clicked ad is opened by its url_type: type 1 hands the item to DownloadService in
 * the advertise_item extra, and type 2 starts a view intent on its URL.
 */
package mobi.zendanix.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.download.DownloadService;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.json.JSONReader;

public class AdClickHandlerTest extends SdkTestCase {

    @Test
    public void urlTypeOneDownloadsThroughTheServiceAndTwoOpensTheLink() throws Exception {
        JSONObject json = new JSONObject("{\"id\":1,\"url_type\":1,\"url\":\"http://ad.adsdk.example/files/app1.apk\"}");
        AdClickHandler.openItem(context(), JSONReader.read(json, AdvertiseItem.class));
        Intent service = shadowOf(context()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, ((AdvertiseItem) service.getSerializableExtra("advertise_item")).getId());

        // The same JSON is changed in place and read again as a new item.
        json.put("url_type", 2).put("url", "http://www.adsdk.example/citynews");
        // The link is opened from a built activity and read from its started activities, while the
        // download case uses the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdClickHandler.openItem(activity, JSONReader.read(json, AdvertiseItem.class));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.adsdk.example/citynews", link.getDataString());
    }
}
