/*
 * Opens the app wall from a host activity and follows it through. showRecommendApps starts
 * RecommendAppsActivity, whose list shows the ads from the server. The test checks that two
 * protocol 10007 requests are made. A row's download button sends a click request and starts a
 * service with that row's ad.
 */
package mobi.zendanix.sdk.ad.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class AppWallTest extends SdkTestCase {

    @Test
    public void appWallListsTheAdsReportsEachRowAndItsButtonOpensTheAd() throws Exception {
        ADSDK sdk = startSdk(4);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.showRecommendApps(host);
        // Under Robolectric the started activity is only recorded, so the wall is built from that
        // intent by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RecommendAppsActivity.class.getName(), intent.getComponent().getClassName());

        RecommendAppsActivity wall = Robolectric.buildActivity(RecommendAppsActivity.class, intent).setup().get();
        // Two 10007 requests are awaited, matching the two rows the list holds.
        waitFor(() -> requests(10007).size() == 2);
        // The list is reached by position: the wall view is the content root's first child, and
        // the list is the first child of its second child. Reordering that layout breaks these
        // casts.
        AppWallView view = (AppWallView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        AdvertiseItemView row = (AdvertiseItemView) list.getAdapter().getView(0, null, list);
        assertEquals("Star Puzzle", row.getTitleView().getText().toString());
        row.getDownloadButton().performClick();
        waitFor(() -> requests(10008).size() == 1);
        // The first row's ad has id 5, and both the click request and the started service's
        // advertise_item extra must carry it.
        assertTrue(requests(10008).get(0).contains("\"ad_id\":5"));
        AdvertiseItem opened = (AdvertiseItem) shadowOf(wall.getApplication()).getNextStartedService()
                .getSerializableExtra("advertise_item");
        assertEquals(5, opened.getId());
    }
}
