// Stand-in for maio's rewarded-video SDK, which can't be had here. init keeps the listener and test
// mode and reports that an ad can show; show plays no video, but reports on the main looper, as the
// SDK does, the open, start, finish and close of one that ran to its end.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final
class MaioAds {
    // The stand-in has one zone, the default, which has no id.
    private static final String ZONE_ID = null;
    private static final int VIDEO_SECONDS = 30;

    private static boolean testMode;
    private static MaioAdsListenerInterface listener;

    private
    MaioAds() {
    }

    public static
    void setAdTestMode(final boolean adTestMode) {
        testMode = adTestMode;
    }

    public static
    void init(final Activity activity, final String mediaId,
            final MaioAdsListenerInterface adsListener) {
        listener = adsListener;
        listener.onInitialized();
        listener.onChangedCanShow(ZONE_ID, true);
    }

    public static
    boolean canShow() {
        return listener != null;
    }

    public static
    void show() {
        final MaioAdsListenerInterface shown = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onOpenAd(ZONE_ID);
            shown.onStartedAd(ZONE_ID);
            shown.onFinishedAd(VIDEO_SECONDS, false, VIDEO_SECONDS, ZONE_ID);
            shown.onClosedAd(ZONE_ID);
        });
    }
}
