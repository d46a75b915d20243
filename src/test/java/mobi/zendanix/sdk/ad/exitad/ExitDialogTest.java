/*
 * Tests ExitDialog.show: with an initialized SDK and a cached exit ad image it shows ExitAdDialog,
 * otherwise a plain AlertDialog, and confirming either calls the listener once. Exit ads take
 * turns through a static index that wraps, and an ad whose image is not cached still uses its
 * turn.
 */
package mobi.zendanix.sdk.ad.exitad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ImageLoader;

public class ExitDialogTest extends SdkTestCase {

    /**
     * Counts confirm calls; an array so the listener lambda can change it.
     */
    private final int[] confirmed = {0};

    private final ExitDialog.ConfirmExitListener listener = () -> confirmed[0]++;

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the dialog; true when it was the plain one, which is then confirmed. */
    private boolean showAndConfirmPlain(Activity activity) {
        // Clears the last alert dialog so a null below means this show made none.
        ShadowAlertDialog.reset();
        ExitDialog.show(activity, listener);
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        if (plain == null) {
            return false;
        }
        plain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper after the click, before the caller checks the count.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    @Test
    public void exitAdIsShownWhenItsImageIsCachedAndConfirmCallsTheListener() throws Exception {
        final ADSDK sdk = startSdk(3);
        final Activity activity = activity();
        // The image must be cached before show, or the plain dialog would appear.
        waitFor(() -> ImageLoader.isCached(activity, sdk.getExitAds().get(0).getImg()));
        ExitDialog.show(activity, listener);
        final ExitAdDialog dialog = (ExitAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> requests(10007).size() == 1);

        ExitAdView content = (ExitAdView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // A tap on the ad image sends a click report and opens the ad's URL from the application
        // context.
        content.getAdImage().performClick();
        waitFor(() -> requests(10008).size() == 1);
        assertEquals(sdk.getExitAds().get(0).getUrl(), shadowOf(activity.getApplication())
                .getNextStartedActivity().getDataString());

        // The left button dismisses the dialog and confirms the exit.
        content.getLeftButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void plainDialogWhenNotInitializedWithoutAdsOrWithoutTheCachedImage() throws Exception {
        Activity activity = activity();
        // The SDK was never started here, so the plain dialog shows.
        assertTrue(showAndConfirmPlain(activity));
        assertEquals(1, confirmed[0]);

        writeData("exits.json", "[]");
        startSdk(3);
        // An empty exit list also gives the plain dialog.
        assertTrue(showAndConfirmPlain(activity));

        ADSDK.getInstance(activity).destory();
        writeData("exits.json", "[{\"id\":40,\"img\":\"http://ad.adsdk.example/files/missing.png\"}]");
        startSdk(3);
        // An ad whose image cannot load gives the plain dialog too, making three confirms in all.
        assertTrue(showAndConfirmPlain(activity));
        assertEquals(3, confirmed[0]);
    }

    @Test
    public void exitTurnsWrapWhenTheListShrankAndAnUncachedAdUsesItsTurn() throws Exception {
        writeData("exits.json", "[{\"id\":40,\"img\":\"http://ad.adsdk.example/files/missing.png\"},"
                + "{\"id\":41,\"img\":\"http://ad.adsdk.example/files/exit1.png\"}]");
        final ADSDK sdk = startSdk(3);
        final Activity activity = activity();
        waitFor(() -> ImageLoader.isCached(activity, sdk.getExitAds().get(1).getImg()));
        // Index 4 wraps to the first ad, whose image is missing, so that show is plain; its turn
        // is used, and the next show gives the cached second ad in ExitAdDialog.
        setStatic(ExitDialog.class.getName(), "currentIndex", 4);
        assertTrue(showAndConfirmPlain(activity));
        assertFalse(showAndConfirmPlain(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitAdDialog);
    }
}
