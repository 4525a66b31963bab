package com.app.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public
class AdMobConfigTest {
    @Test
    public
    void queuesOnlyWhenAnAdCanShowAndAFailureRunsEachCallbackOnce() {
        // An array holds the count because a lambda can only capture effectively final locals,
        // though it may still change an element.
        final int[] runs = {0};
        final AdMobConfig.MaioCallback callback = () -> runs[0]++;
        assertFalse(AdMobConfig.show(callback));
        AdMobConfig.defaultConfig.onFailed(null, null);
        assertEquals(0, runs[0]);

        AdMobConfig.initMaioAd(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(AdMobConfig.show(callback));
        assertTrue(AdMobConfig.show());
        AdMobConfig.defaultConfig.onFailed(null, null);
        assertEquals(1, runs[0]);
        // Both videos close later; the queue is empty by then.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }
}
