// Stand-in for AppLovin MAX (an ad service, not rebuilt here): a full-screen ad that serves a
// blank ad and is closed at once. Callbacks come through the main looper, as a real SDK's would.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private static final MaxAd AD = () -> MaxAdFormat.INTERSTITIAL;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return; // destroyed: a destroyed ad loads nothing
        }
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(AD);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        handler.post(() -> {
            listener.onAdDisplayed(AD);
            listener.onAdHidden(AD);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }
}
