// Stand-in for RevenueCat (a billing service, not rebuilt here): why a request failed.
package com.revenuecat.purchases;

public final class PurchasesError {
}
