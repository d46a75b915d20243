/*
 * Tests, under Robolectric, fetching a points balance through one recorder that plays both
 * listener roles, and checks that several dialog handlers pass their events on to their owners.
 * Each fetch clears the recorder, starts a request through c and waits until an answer is
 * recorded. The tests then compare the recorded text, the earned count and the value av.l()
 * returns. Before each test, -9999 is given as the static "points" value, so a failed fetch shows
 * up as that value being unchanged.
 */
package com.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import mobi.zendanix.sdk.SdkTestCase;

public class PointsTest extends SdkTestCase {

    /**
     * volatile makes a write from one thread visible to the wait condition read on another thread.
     */
    private static class Recorder implements bl, bc {
        volatile String result;
        volatile int earned;

        /**
         * Records "currency points", for example "Coins 120", so one string comparison checks both
         * values.
         */
        public void a(String currencyName, int points) {
            result = currencyName + " " + points;
        }

        /**
         * Ignores the error text and records the fixed word "failed", so every failure looks the
         * same to the tests.
         */
        public void b(String error) {
            result = "failed";
        }

        public void a(int earned) {
            this.earned = earned;
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void forgetTheBalance() throws Exception {
        setStatic(av.class.getName(), "points", -9999);
        c.a((bc) recorder);
    }

    private String fetch() throws Exception {
        // Clearing first makes the wait end only on this fetch's answer, not on a previous one.
        recorder.result = null;
        new c(context()).a((bl) recorder);
        waitFor(() -> recorder.result != null);
        return recorder.result;
    }

    @Test
    public void pointsAreFetchedKeptAndTheEarnedPointsTold() throws Exception {
        // The first fetch expects 120 and no earned report, so earned keeps its default of 0.
        assertEquals("Coins 120", fetch());
        assertEquals(120, av.l());
        assertEquals(0, recorder.earned);
        // Raising the reply to 150 makes the second fetch report 150 - 120 = 30 earned.
        writeData("points.xml", "<R><Success>true</Success><TapPoints>150</TapPoints><CurrencyName>Coins</CurrencyName></R>");
        assertEquals("Coins 150", fetch());
        assertEquals(30, recorder.earned);
    }

    @Test
    public void aReplyWithoutSuccessOrWithAMissingTagIsAFailure() throws Exception {
        // Success false must fail even though TapPoints and CurrencyName are both present.
        writeData("points.xml", "<R><Success>false</Success><TapPoints>5</TapPoints><CurrencyName>Coins</CurrencyName></R>");
        assertEquals("failed", fetch());
        // A reply that lacks CurrencyName must fail as well.
        writeData("points.xml", "<R><Success>true</Success><TapPoints>5</TapPoints></R>");
        assertEquals("failed", fetch());
        // Neither failure may change the -9999 set before the test.
        assertEquals(-9999, av.l());
    }

    @Test
    public void dialogHandlersHandTheirEventOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        TapjoyVideoView video = new TapjoyVideoView(activity);
        // The cancel handler is expected to dismiss the dialog, mark the video as resumed and
        // restart playback at the stored position 1500.
        video.w = 1500;
        new ca(video).onCancel(dialog);
        assertTrue(!dialog.isShowing() && video.resumed);
        assertEquals(1500, video.h.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video.h).getCurrentVideoState());

        TJCVirtualGoods goods = new TJCVirtualGoods();
        cc item = new cc();
        // Each handler is built around its owner and called directly with the dialog; the
        // assertions then check the owner's fields.
        new s(new r(goods)).onClick(dialog, 0);
        assertTrue(goods.closed);
        new u(goods, item).onClick(dialog, 0);
        assertSame(item, goods.answeredItem);
        // Cleared so that the next assertSame proves v's cancel set the item itself, rather than
        // the earlier click through u.
        goods.answeredItem = null;
        new v(goods, item).onCancel(dialog);
        assertSame(item, goods.answeredItem);
    }
}
