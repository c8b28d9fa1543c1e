// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner size for a width.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A plain anchored banner height in dp for a width in dp: 90 from 728 dp, 60 from 468 dp, else 50. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width >= 728 ? 90 : width >= 468 ? 60 : 50);
    }

    public int getHeight() {
        return height;
    }
}
