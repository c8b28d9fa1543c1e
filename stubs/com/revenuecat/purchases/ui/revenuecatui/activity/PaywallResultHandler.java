// Stand-in for RevenueCat's paywall (a billing service, not rebuilt here): who hears the result.
package com.revenuecat.purchases.ui.revenuecatui.activity;

public interface PaywallResultHandler {
    void onActivityResult(PaywallResult result);
}
