// In Bridge's package, to post as the game does through package-private nativeHandleMessage.
package com.game.escape;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.HintActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.maio.sdk.android.MaioAds;

@RunWith(RobolectricTestRunner.class)
public
class AppActivityTest {
    @Test
    public
    void startJoinsBridgeAndAdsAndShowHintAloneOpensTheHintScreen() {
        // setup runs onCreate, so the Bridge is already initialized, this activity is registered
        // as a handler, and initMaioAd has been called before the checks below.
        final AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        Bridge.getInstance().setBoolForKey(true, "cleared");
        assertTrue(Bridge.getInstance().boolForKey("cleared"));
        assertTrue(MaioAds.canShow());

        // The Bridge delivers a message only when the main looper runs, so each post is followed
        // by idle. A message other than the hint must start no activity.
        Bridge.nativeHandleMessage(Bridge.ACTION_GAME_OVER);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only the hint message makes handleMessage start HintActivity.
        Bridge.nativeHandleMessage(Bridge.ACTION_HINT);
        shadowOf(getMainLooper()).idle();
        assertEquals(HintActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
