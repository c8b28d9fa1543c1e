// Stand-in for AppLovin MAX (an ad service, not rebuilt here): the ad formats the app uses.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat();

    private MaxAdFormat() {
    }

    /** A banner's height in dp: 90 where the screen's smaller side is 600 dp or more, else 50. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 90 : 50);
    }
}
