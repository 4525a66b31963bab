/*
 * Drives HintActivity under Robolectric, with ShadowBridge setting the stage part before each
 * launch. For part 1, the hint text is loaded as data into a page that carries an alert script;
 * for part 2, the views load asset pages by URL. Pages report their height in dp through that
 * alert. The tests cover the ad unit ids in both ad slots, resizing and tagging on height reports,
 * the answer button that unlocks after the answer's report, the reveal with and without a maio ad,
 * and the back button.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.app.ad.AdMobConfig;
import com.app.mishi2.R;
import com.game.escape.Bridge;
import com.game.escape.ShadowBridge;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public
class HintActivityTest {

    /**
     * The part must be set before the activity is built, because what the views load depends on
     * it.
     */
    private static
    HintActivity open(final int part) {
        ((ShadowBridge) Shadow.extract(Bridge.getInstance())).setPart(part);
        return Robolectric.buildActivity(HintActivity.class).setup().get();
    }

    // The page's alert of its height in dp, as its script sends it.
    private static
    void report(final WebView view, final int dp) {
        // The height travels as the alert message, as the page's script sends it. The JsResult
        // ignores its outcome, and idling lets any work the activity posts finish before the
        // checks.
        shadowOf(view).getWebChromeClient()
                .onJsAlert(view, null, String.valueOf(dp), new JsResult(result -> { }));
        shadowOf(getMainLooper()).idle();
    }

    private static
    String adUnitId(final HintActivity hint, final int slotId) {
        // Each ad slot is a ViewGroup whose first child is the AdView placed in it.
        return ((AdView) ((ViewGroup) hint.findViewById(slotId)).getChildAt(0)).getAdUnitId();
    }

    @Test
    public
    void loadsTheStageTextInTheTemplateOrElseTheStagePagesAndTheAds() {
        HintActivity hint = open(1);
        final String tint = shadowOf((WebView) hint.findViewById(R.id.web_tint)).getLastLoadDataWithBaseURL().data;
        assertTrue(tint.contains("Stage 1 hint") && tint.contains("alert("));
        assertTrue(shadowOf((WebView) hint.findViewById(R.id.web_answer))
                .getLastLoadDataWithBaseURL().data.contains("Stage 1 answer"));
        // The expected ids are taken from a new AdMobConfig's fields.
        final AdMobConfig ids = new AdMobConfig();
        assertEquals(ids.rectangle, adUnitId(hint, R.id.square_ad));
        assertEquals(ids.tintBanner, adUnitId(hint, R.id.banner_ad));

        hint = open(2);
        assertEquals("file:///android_asset/common/tint/tint_02/tint_title.html",
                shadowOf((WebView) hint.findViewById(R.id.web_tint)).getLastLoadedUrl());
        assertEquals("file:///android_asset/common/tint/tint_02/tint.html",
                shadowOf((WebView) hint.findViewById(R.id.web_answer)).getLastLoadedUrl());
    }

    @Test
    public
    void heightReportsTagTheViewsMoveTheHintOnceAndEnableTheAnswer() {
        final HintActivity hint = open(1);
        final WebView webTint = hint.findViewById(R.id.web_tint);
        final ViewGroup tintLayout = hint.findViewById(R.id.tint);
        final float density = hint.getResources().getDisplayMetrics().density;

        // The first report of 120 dp moves the hint view into the tint layout and sets its height
        // to (int) (120 * density). The answer button stays disabled because only the answer's
        // report enables it.
        report(webTint, 120);
        assertSame(tintLayout, webTint.getParent());
        assertEquals((int) (120 * density), webTint.getLayoutParams().height);
        assertFalse(hint.findViewById(R.id.show_answer_btn).isEnabled());

        // A later report of 80 dp only updates the tag to (int) (80 * density). The view keeps its
        // place and its first height, so the move and resize happen once.
        report(webTint, 80);
        assertEquals((int) (80 * density), webTint.getTag());
        assertSame(tintLayout, webTint.getParent());
        assertEquals((int) (120 * density), webTint.getLayoutParams().height);

        // The answer view's report enables the button and makes it fully opaque.
        report(hint.findViewById(R.id.web_answer), 60);
        assertTrue(hint.findViewById(R.id.show_answer_btn).isEnabled());
        assertEquals(1f, hint.findViewById(R.id.show_answer_btn).getAlpha(), 0f);
    }

    @Test
    public
    void showsTheAnswerAtOnceWithoutAnAdAndAfterTheAdClosesWithOne() {
        HintActivity hint = open(1);
        // Before initMaioAd is called in this test, a tap reveals the answer at once. The answer
        // view moves into the answer layout and the button is removed.
        report(hint.findViewById(R.id.web_answer), 60);
        hint.findViewById(R.id.show_answer_btn).performClick();
        assertSame(hint.findViewById(R.id.answer), hint.findViewById(R.id.web_answer).getParent());
        assertNull(hint.findViewById(R.id.show_answer_btn));

        AdMobConfig.initMaioAd(hint);
        hint = open(1);
        report(hint.findViewById(R.id.web_answer), 60);
        hint.findViewById(R.id.show_answer_btn).performClick();
        // A second tap before the ad opens queues a second reveal.
        hint.findViewById(R.id.show_answer_btn).performClick();
        assertSame(hint.findViewById(R.id.back_layer), hint.findViewById(R.id.web_answer).getParent());
        shadowOf(getMainLooper()).idle();
        assertSame(hint.findViewById(R.id.answer), hint.findViewById(R.id.web_answer).getParent());
    }

    @Test
    public
    void backClosesTheHintScreen() {
        final HintActivity hint = open(1);
        hint.findViewById(R.id.back_btn).performClick();
        assertTrue(hint.isFinishing());
    }
}
