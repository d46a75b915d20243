/*
 * Host part: Robolectric's own shadow of ViewAnimator switches children without their in and out
 * animations. This one leaves ViewAnimator to the platform's code, so that a flip slides its view
 * in as on a device and the animation listeners run.
 */
package demo;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class AnimatedViewAnimator extends ShadowViewGroup {
}
