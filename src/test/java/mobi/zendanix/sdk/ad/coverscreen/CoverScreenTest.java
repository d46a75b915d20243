/*
 * Tests the cover screen path: coverScreen on a host starts CoverScreenActivity with the ad in its
 * item extra, and that activity shows the image and a close button, reporting a view when shown
 * and a click when tapped. Cover turns go through the list in order and wrap when the stored index
 * is past its end.
 */
package mobi.zendanix.sdk.ad.coverscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class CoverScreenTest extends SdkTestCase {

    private Intent showCover(ADSDK sdk, final Activity host) throws Exception {
        sdk.coverScreen(host);
        // Peeks so the intent stays queued, then takes it off, so the next show starts from an
        // empty queue.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void coverScreenShowsImageAndCloseAndItsClickOpensTheAd() throws Exception {
        ADSDK sdk = startSdk(2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = showCover(sdk, host);
        assertEquals(CoverScreenActivity.class.getName(), intent.getComponent().getClassName());

        CoverScreenActivity cover = Robolectric.buildActivity(CoverScreenActivity.class, intent).setup().get();
        final CoverScreenView view = (CoverScreenView) ((ViewGroup) cover.findViewById(android.R.id.content)).getChildAt(0);
        // The image loads in the background, so the drawable is polled.
        waitFor(() -> view.getImageView().getDrawable() != null);
        assertEquals(View.VISIBLE, view.getCloseButton().getVisibility());
        assertNotNull(view.getCloseButton().getBackground());
        waitFor(() -> requests(10007).size() == 1);

        // A tap on the image finishes the cover, sends a click report and, for this ad, starts
        // DownloadService with the same item.
        view.getImageView().performClick();
        assertTrue(cover.isFinishing());
        waitFor(() -> requests(10008).size() == 1);
        AdvertiseItem item = (AdvertiseItem) intent.getSerializableExtra("item");
        assertEquals(item.getId(), ((AdvertiseItem) shadowOf(cover).getNextStartedService()
                .getSerializableExtra("advertise_item")).getId());

        // A second activity from the same intent checks the close button alone, as the first is
        // already finishing.
        CoverScreenActivity again = Robolectric.buildActivity(CoverScreenActivity.class, intent).setup().get();
        ((CoverScreenView) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0))
                .getCloseButton().performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void coverTurnsGoInOrderAndWrapWhenTheListShrank() throws Exception {
        writeData("covers.json", "[{\"id\":30,\"img\":\"http://ad.adsdk.example/files/cover1.png\"},"
                + "{\"id\":31,\"img\":\"http://ad.adsdk.example/files/exit1.png\"}]");
        ADSDK sdk = startSdk(2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 5 lies past the two-item list; the launcher wraps it so this show gives id 31 and
        // the next gives 30.
        setStatic(CoverScreenLauncher.class.getName(), "currentIndex", 5);
        assertEquals(31, ((AdvertiseItem) showCover(sdk, host).getSerializableExtra("item")).getId());
        assertEquals(30, ((AdvertiseItem) showCover(sdk, host).getSerializableExtra("item")).getId());
    }
}
