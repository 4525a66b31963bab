/*
 * Holds ad unit identifiers and runs MaioAds full-screen video playback through one shared
 * instance, defaultConfig. initMaioAd must run first: it sets test mode from DEBUG, keeps the
 * activity weakly and registers defaultConfig as the SDK listener. show queues the caller's
 * callback under the list lock and starts playback only when MaioAds.canShow is true. When the SDK
 * reports the ad closed or failed, every queued callback runs once and the list is emptied.
 */
package com.app.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public
class AdMobConfig  implements MaioAdsListenerInterface, Handler.Callback {
    private static final boolean DEBUG = false;

    // initMaioAd registers this instance as the listener, and show fills its callbacks list. Other
    // instances carry the same identifier strings but receive no SDK events.
    public static final AdMobConfig defaultConfig = new AdMobConfig();

    // Guarded by its own monitor. Null entries are accepted from show() and skipped at dispatch.
    private final ArrayList<MaioCallback> callbacks = new ArrayList<>();

    // Held weakly so that the registration does not keep the activity alive.
    private WeakReference<Activity> host = null;

    private final Handler handler = new Handler(this);

    public interface MaioCallback {
        void onFinish();
    }

    public final String banner, tintBanner;
    public final String rectangle;
    public final String rewardedVideo;

    public final String maioId;

    public static AdRequest getRequest() {
        // Builds a new request with no extra targeting on every call.
        final AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public
    AdMobConfig() {
        banner = "YOUR_BANNER_AD_UNIT_ID";
        tintBanner = "YOUR_BANNER_AD_UNIT_ID";

        rectangle = "YOUR_RECTANGLE_AD_UNIT_ID";
        rewardedVideo = "";

        maioId = "YOUR_MAIO_MEDIA_ID";
    }

    public static
    void initMaioAd(final Activity activity) {
        // Test mode follows DEBUG, so it is off as built.
        MaioAds.setAdTestMode(isDebug());
        defaultConfig.host = new WeakReference<>(activity);
        MaioAds.init(activity, defaultConfig.maioId, defaultConfig);
    }

    public static
    boolean show() {
        return show(null);
    }

    public static
    boolean show(final MaioCallback callback) {
        // When canShow is false, nothing is queued and false is returned, so the caller must
        // continue by itself, as HintActivity does by showing the answer directly.
        if (MaioAds.canShow()) {
            synchronized (AdMobConfig.defaultConfig.callbacks) {
                // Queued before playback starts, so the later close or failure event finds the
                // callback.
                AdMobConfig.defaultConfig.callbacks.add(callback);
            }
            MaioAds.show();
            return true;
        }
        return false;
    }

    private
    void dispatchCallback() {
        synchronized (callbacks) {
            // Callbacks run on the thread that delivers the SDK event, while the lock is held, in
            // the order they were queued.
            for (MaioCallback callback : callbacks) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
            // Clearing means each callback fires for one ad only, and the next show starts with an
            // empty list.
            callbacks.clear();
        }
    }

    @Override
    public
    boolean handleMessage(final Message msg) {
        return true;
    }

    @Override
    public
    void onInitialized() {

    }
    @Override
    public
    void onChangedCanShow(String zoneId, boolean newValue) {
        Log.d("Maio", "==onChangedCanShow==");
    }
    @Override
    public
    void onOpenAd(String zoneId) {
        Log.d("Maio", "==onOpenAd==");
    }
    @Override
    public
    void onClosedAd(String zoneId) {
        Log.d("Maio", "==onClosedAd==");
        // Both close and failure release waiting callers, so a failed ad still lets the caller
        // carry on.
        dispatchCallback();
    }
    @Override
    public
    void onStartedAd(String zoneId) {
        Log.d("Maio", "==onStartedAd==");
    }
    @Override
    public
    void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
        Log.d("Maio", "==onFinishedAd==");
    }
    @Override
    public
    void onClickedAd(String zoneId) {
        Log.d("Maio", "==onClickedAd==");
    }
    @Override
    public
    void onFailed(FailNotificationReason reason, String zoneId) {
        Log.d("Maio", "==onFailed==");
        dispatchCallback();
    }
}
