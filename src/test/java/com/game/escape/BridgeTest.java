/*
 * Exercises the Bridge singleton under Robolectric, with its native game calls answered by
 * ShadowBridge, after @Before initializes it with the application. The tests check four things:
 * messages reach a handler once and only when the main looper runs; unset flags read as false or a
 * given default; folder lookups for json files behave as described below; and game calls reach the
 * shadow.
 */
package com.game.escape;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public
class BridgeTest {
    private final Bridge bridge = Bridge.getInstance();

    @Before
    public
    void init() {
        bridge.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public
    void aHandlerAddedTwiceGetsEachMessageOnceWhenTheLooperRuns() {
        final List<String> got = new ArrayList<>();
        final Bridge.OnMessageHandler handler = got::add;
        bridge.addMessageHandler(handler);
        // The same handler is added twice but still gets one message, so duplicate registrations
        // are not delivered twice.
        bridge.addMessageHandler(handler);
        Bridge.nativeHandleMessage(Bridge.ACTION_GAME_OVER);
        // Nothing arrives before idle, so delivery is posted to the main looper rather than made
        // on the caller's thread.
        assertTrue(got.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(Bridge.ACTION_GAME_OVER), got);
    }

    @Test
    public
    void unsetFlagsReadAsFalseOrTheGivenDefault() {
        assertFalse(bridge.boolForKey("unset"));
        assertTrue(bridge.boolForKey("unset", true));
    }

    @Test
    public
    void jsonFilesOfAFolderGetOneSlashAndNoneGiveNull() {
        final String[] stage1 = {"common/tint/tint_01/tint.json"};
        // The folder gives the same single path with or without a trailing slash. A folder with no
        // json files gives null rather than an empty array.
        assertArrayEquals(stage1, Bridge.nativeGetJsonFiles("common/tint/tint_01"));
        assertArrayEquals(stage1, Bridge.nativeGetJsonFiles("common/tint/tint_01/"));
        assertNull(Bridge.nativeGetJsonFiles("common/tint/tint_02"));
    }

    @Test
    public
    void callsReachTheGame() {
        final ShadowBridge game = Shadow.extract(bridge);
        game.setPart(3);
        assertEquals(3, bridge.currentFinishPart());
        // resetGame sets the shadow's part back to 1 from 3, which currentFinishPart then reports.
        bridge.resetGame();
        assertEquals(1, bridge.currentFinishPart());
        bridge.gotoPage(Bridge.PAGE_HOME);
        assertEquals(Bridge.PAGE_HOME, game.getPage());
    }
}
