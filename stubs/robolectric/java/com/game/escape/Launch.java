// The host's part, the start command (mvn -q test -Dtest=Launch): starts the app as Android's
// launcher does, taps the game's hint button as the game does, and prints the screen that opens.
package com.game.escape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.mishi2.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public
class Launch {
    @Test
    public
    void start() throws Exception {
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.mishi2");
        final Activity app = startActivity(launcher);

        Bridge.nativeHandleMessage(Bridge.ACTION_HINT);
        shadowOf(Looper.getMainLooper()).idle();
        final Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            System.out.println("show-hint opened nothing");
            return;
        }
        final Activity hint = startActivity(next);

        System.out.println(next.getComponent().getShortClassName() + ", part "
                + Bridge.getInstance().currentFinishPart());
        System.out.println("web_tint: " + loaded(hint.findViewById(R.id.web_tint)));
        System.out.println("web_answer: " + loaded(hint.findViewById(R.id.web_answer)));
        System.out.println("square_ad: " + adUnitId(hint.findViewById(R.id.square_ad)));
        System.out.println("banner_ad: " + adUnitId(hint.findViewById(R.id.banner_ad)));
    }

    private static
    Activity startActivity(final Intent intent) throws ClassNotFoundException {
        final Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static
    String loaded(final WebView webView) {
        final ShadowWebView shadow = shadowOf(webView);
        return shadow.getLastLoadDataWithBaseURL() != null ?
                shadow.getLastLoadDataWithBaseURL().data : shadow.getLastLoadedUrl();
    }

    private static
    String adUnitId(final ViewGroup slot) {
        return slot.getChildCount() > 0 && slot.getChildAt(0) instanceof AdView ?
                ((AdView) slot.getChildAt(0)).getAdUnitId() : "(empty)";
    }
}
