package mobi.zendanix.sdk.UpdateSDK_Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.recommend.RecommendAppsActivity;

public class MainActivityTest extends SdkTestCase {

    @Test
    public void showsButtonAndBannerAndOpensTheAppWall() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewFlipper banner = (ViewFlipper) ((android.view.ViewGroup) activity.findViewById(R.id.button).getParent()).getChildAt(1);
        waitFor(() -> banner.getChildCount() == 2 && ADSDK.getInstance(activity).getAppWall() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.findViewById(R.id.button).performClick();
        assertEquals(RecommendAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requests(10000).size() == 1);
    }
}
