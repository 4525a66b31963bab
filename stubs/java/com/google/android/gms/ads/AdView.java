// Stand-in for Google Mobile Ads' AdView, which can't be had here: a plain View that keeps its size
// and ad unit id, and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public
class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public
    AdView(final Context context) {
        super(context);
    }

    public
    void setAdSize(final AdSize adSize) {
        this.adSize = adSize;
    }

    public
    void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public
    String getAdUnitId() {
        return adUnitId;
    }

    public
    void loadAd(final AdRequest request) {
    }
}
