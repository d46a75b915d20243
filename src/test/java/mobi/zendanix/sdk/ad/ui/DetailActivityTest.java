/*
 * Opens DetailActivity with push 7's item and checks the page. It must load the icon, the
 * related-apps list and two screenshots, and fill in name, version, size and description from the
 * app info the server returns. Install sends its requests, and cancel finishes the activity.
 */
package mobi.zendanix.sdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.json.JSONReader;

public class DetailActivityTest extends SdkTestCase {

    @Test
    public void detailPageFillsInTheAppInfoInstallsAndCancels() throws Exception {
        startSdk();
        // The item is parsed from the same push/7.json the server hands out, so its fields match a
        // delivered push.
        AdvertiseItem item = JSONReader.read(new JSONObject(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(data, "push/7.json").toPath()), "UTF-8")), AdvertiseItem.class);
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class,
                new Intent(context(), DetailActivity.class).putExtra("item", item)).setup().get();
        final DetailView view = (DetailView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The icon and the related list fill in after background loads, so both are awaited before
        // anything is read.
        waitFor(() -> view.getIconView().getDrawable() != null && view.getListView().getAdapter() != null);
        // Screenshots sit in the first child of the scroll content's sixth child; moving a section
        // of the page breaks this path.
        final ViewGroup screenshots = (ViewGroup) ((ViewGroup) ((ViewGroup) view.getScrollView().getChildAt(0))
                .getChildAt(5)).getChildAt(0);
        waitFor(() -> screenshots.getChildCount() == 2);
        assertEquals(1, requests(10013).size());
        // The 10011 request asks for app info by the item's package; the server answers it from
        // appinfo/com.example.starpuzzle.json.
        assertTrue(requests(10011).get(0).contains("\"package_name\":\"com.example.starpuzzle\""));
        assertEquals("Star Puzzle", view.getTitleView().getText().toString());
        assertEquals("Star Puzzle", view.getNameView().getText().toString());
        // Version and size carry the page's Chinese labels, and the size is shown in MB with two
        // decimals.
        assertEquals("版本：1.2.0", view.getVersionView().getText().toString());
        assertEquals("大小：5.00 MB", view.getSizeView().getText().toString());
        assertEquals("A puzzle of stars", view.getDescriptionView().getText().toString());
        // The related list's first entry is ad 6, not the page's own item 7.
        assertEquals(6, ((AdvertiseItem) view.getListView().getAdapter().getItem(0)).getId());

        view.getInstallButton().performClick();
        // One install click sends exactly one 10009 and one 10012 request.
        waitFor(() -> requests(10009).size() == 1 && requests(10012).size() == 1);
        view.getCancelButton().performClick();
        // Cancel ends the page; isFinishing is true once finish has been called.
        assertTrue(page.isFinishing());
    }
}
