// Stand-in for RevenueCat's paywall (a billing service, not rebuilt here): how the paywall closed.
package com.revenuecat.purchases.ui.revenuecatui.activity;

public abstract class PaywallResult {
    /** Closed without a purchase: the only way this stand-in's paywall closes. */
    public static final class Cancelled extends PaywallResult {
    }
}
