// Stand-in for Google Mobile Ads' AdSize, which can't be had here: the two sizes used, in dp.
package com.google.android.gms.ads;

public final
class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private
    AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
