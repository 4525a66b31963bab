/*
 * Shows the hint and answer for the stage that the native game reports as finished. Both pages
 * load into JavaScript-enabled WebViews that start inside backLayer. Each page reports its content
 * height through a JavaScript alert, which handleMessage converts to pixels; this moves the hint
 * into tintLayout and unlocks the show-answer button. Tapping the button plays a video through
 * AdMobConfig when one is ready, and moves the answer into answerLayout after the ad closes or
 * fails, or at once when none can play. Two ad views also load at creation.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.ad.AdMobConfig;
import com.app.mishi2.R;
import com.game.escape.Bridge;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public
class HintActivity extends Activity implements View.OnClickListener, Handler.Callback, AdMobConfig.MaioCallback {

    private FrameLayout backLayer;
    private LinearLayout tintLayout;
    private LinearLayout answerLayout;

    private WebView webAnswer;
    private WebView webTint;

    private RelativeLayout bannerAd;
    private RelativeLayout squareAd;

    private ImageButton showAnswer;

    private String htmlFormat;
    private int stage;

    /**
     * Message code for height reports. handleMessage ignores every other code.
     */
    private static final int WEB_ALERT = 240;
    /**
     * Created while the activity is constructed, so it runs on the main thread, where the alert
     * callbacks hand their view work.
     */
    private final Handler H = new Handler(this);

    @Override
    protected
    void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_stage_hint);

        findViewById(R.id.back_btn).setOnClickListener(this);

        backLayer = findViewById(R.id.back_layer);
        tintLayout = findViewById(R.id.tint);
        answerLayout = findViewById(R.id.answer);

        showAnswer = findViewById(R.id.show_answer_btn);
        showAnswer.setOnClickListener(this);

        // Enabled once the answer page has reported its height
        showAnswer.setEnabled(false);
        // Half opacity shows the disabled state until a height report arrives.
        showAnswer.setAlpha(0.5f);

        webTint = findViewById(R.id.web_tint);
        configWebView(webTint);

        webAnswer = findViewById(R.id.web_answer);
        configWebView(webAnswer);

        htmlFormat = htmlDataFormat();
        // The stage number picks the asset folder tint_%02d. For example, stage 3 gives
        // common/tint/tint_03/.
        stage = Bridge.getInstance().currentFinishPart();

        final String tintFmt = "common/tint/tint_%02d/tint_title.html";
        final String answerFmt = "common/tint/tint_%02d/tint.html";

        // The map always holds "tint" and "answer" keys, so the get calls below never return null.
        final Map<String, String> tintData = tintDataFromStage();

        String tint = tintData.get("tint");
        // Empty text loads the static page from assets. Otherwise the text replaces %s in
        // htmlFormat and is loaded with no base URL.
        if (tint.isEmpty()) {
            webTint.loadUrl(
                    "file:///android_asset/" + String.format(Locale.getDefault(), tintFmt, stage));
        } else {
            webTint.loadDataWithBaseURL(null, String.format(Locale.getDefault(), htmlFormat, tint),
                    "text/html", "utf-8", null);
        }

        String answer = tintData.get("answer");
        if (answer.isEmpty()) {
            webAnswer.loadUrl(
                    "file:///android_asset/" + String.format(Locale.getDefault(), answerFmt, stage));
        } else {
            webAnswer.loadDataWithBaseURL(null,
                    String.format(Locale.getDefault(), htmlFormat, answer), "text/html", "utf-8",
                    null);
        }

        // A fresh instance carries the same fixed unit ids as defaultConfig but is not registered
        // for SDK events.
        final AdMobConfig adConfig = new AdMobConfig();

        squareAd = findViewById(R.id.square_ad);
        bannerAd = findViewById(R.id.banner_ad);

        // One LayoutParams object is shared by both ad views, centring each in its own container.
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        AdView rectangleView = new AdView(this);
        rectangleView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        rectangleView.setAdUnitId(adConfig.rectangle);
        rectangleView.setLayoutParams(rlp);
        squareAd.addView(rectangleView);
        rectangleView.loadAd(AdMobConfig.getRequest());

        AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(adConfig.tintBanner);
        bannerView.setLayoutParams(rlp);
        bannerAd.addView(bannerView);
        bannerView.loadAd(AdMobConfig.getRequest());

    }


    private
    String stringFromAsset(final String path) {
        // Returns "" when the asset cannot be opened or read. Bytes are decoded with the platform
        // default charset.
        String ret = "";
        try {
            final InputStream ins = getAssets().open(path);
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();

            final byte[] buffer = new byte[4096];
            int len;
            while (-1 != (len = ins.read(buffer))) {
                bos.write(buffer, 0, len);
            }

            bos.close();
            ins.close();
            ret = new String(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private
    String htmlDataFormat() {
        String fmt = stringFromAsset("common/tint_android.html");
        // A missing or empty template falls back to "%s", so hint text is inserted unwrapped.
        if (fmt.isEmpty()) {
            fmt = "%s";
        }
        return fmt;
    }

    private
    Map<String, String> tintDataFromStage() {
        // Missing or invalid JSON throws JSONException (an empty string included), which is
        // logged; the finally block still supplies both keys.
        final String json = stringFromAsset(
                String.format(Locale.getDefault(), "common/tint/tint_%02d/tint.json", stage));
        final Map<String, String> map = new HashMap<>();
        try {
            final JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIt = jsonObject.keys();
            while (keyIt.hasNext()) {
                final String key = keyIt.next();
                // Every value is read as a string. For example, {"tint":"Look up"} yields tint
                // "Look up" and answer "".
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (!map.containsKey("tint")) {
                map.put("tint", "");
            }
            if (!map.containsKey("answer")) {
                map.put("answer", "");
            }
        }
        return map;
    }

    @Override
    public
    void onClick(final View v) {
        switch (v.getId()) {
            case R.id.show_answer_btn:
                onShowAnswer();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private
    void onShowAnswer() {
        // On true the ad is playing and this activity is queued, so doShowAnswer runs later from
        // onFinish. On false it runs now.
        if (!AdMobConfig.show(this)) {
            doShowAnswer();
        }
    }

    private
    void doShowAnswer() {
        // The answer moves once: a second tap before the ad opened queues a second call.
        if (webAnswer.getParent() != backLayer) {
            return;
        }
        // The height comes from the tag that handleMessage stores. Before any report, the view
        // wraps its content.
        int clientHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (null != webAnswer.getTag() && webAnswer.getTag() instanceof Integer) {
            clientHeight = (int) webAnswer.getTag();
        }
        // The button is removed so the answer page takes its place in answerLayout.
        answerLayout.removeView(showAnswer);
        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, clientHeight);
        backLayer.removeView(webAnswer);
        answerLayout.addView(webAnswer, lp);
    }

    private
    void configWebView(final WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public
            boolean onJsAlert(final WebView view, final String url, final String message,
                    final JsResult result) {
                // Confirming at once lets the page's alert return without a dialog appearing.
                result.confirm();
                // The alert text must be the page height as a decimal integer. The view travels in
                // obj so that the handler knows which page reported.
                H.obtainMessage(WEB_ALERT, Integer.parseInt(message), 0, view).sendToTarget();
                return true;
            }
        });
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public
    boolean handleMessage(final Message msg) {
        if (msg.what == WEB_ALERT) {
            WebView webView = (WebView) msg.obj;
            int viewHeight = webView.getMeasuredHeight();
            // Converts the page height to physical pixels by screen density. For example, 300 at
            // density 2.0 gives 600.
            int clientHeight = (int) (msg.arg1 * getResources().getDisplayMetrics().density);
            webView.setTag(clientHeight);
            // A page taller than its current view that has not yet been moved out of backLayer is
            // loaded again.
            if(viewHeight < clientHeight && webView.getParent() == backLayer){
                webView.reload();
            }
            // The answer stays hidden in backLayer until the user taps. A report only unlocks the
            // button.
            if (webView == webAnswer) {
                showAnswer.setAlpha(1f);
                showAnswer.setEnabled(true);
            } else if (webView == webTint) {
                // The hint moves once. Later reports only update its height tag.
                if (webView.getParent() == backLayer) {
                    LinearLayout.LayoutParams lp =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    clientHeight);
                    backLayer.removeView(webTint);
                    tintLayout.addView(webTint, lp);
                }
            }
        }
        return true;
    }

    @Override
    public
    void onFinish() {
        // Called by AdMobConfig's dispatch after the ad closes or fails.
        doShowAnswer();
    }
}
