/*
 * Drives the demo activity end to end against the test server: after setup the SDK loads every ad
 * list by itself, the button opens the app wall, and Back goes through the exit ad dialog to
 * finish the activity.
 */
package mobi.zendanix.sdk.UpdateSDK_Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.exitad.ExitAdDialog;
import mobi.zendanix.sdk.ad.exitad.ExitAdView;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.push.PushService;
import mobi.zendanix.sdk.ad.recommend.RecommendAppsActivity;

public class MainActivityTest extends SdkTestCase {

    @Test
    public void demoShowsButtonAndBannerOpensTheAppWallAndExitsThroughTheExitDialog() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ADSDK sdk = ADSDK.getInstance(activity);
        // The banner is taken as the second child of the button's parent, a ViewFlipper in the
        // demo layout.
        final ViewFlipper banner = (ViewFlipper) ((ViewGroup) activity.findViewById(R.id.button).getParent()).getChildAt(1);
        // The exit ad image must be cached, or Back would show the plain dialog and the cast to
        // ExitAdDialog below would fail.
        waitFor(() -> banner.getChildCount() == 2 && sdk.getAppWall() != null && sdk.getCoverScreens() != null
                && sdk.getExitAds() != null && ImageLoader.isCached(activity, sdk.getExitAds().get(0).getImg()));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Setup also started the push service, checked through the application's started services.
        assertEquals(PushService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService()
                .getComponent().getClassName());

        activity.findViewById(R.id.button).performClick();
        assertEquals(RecommendAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        ExitAdDialog dialog = (ExitAdDialog) ShadowDialog.getLatestDialog();
        ((ExitAdView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getLeftButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
