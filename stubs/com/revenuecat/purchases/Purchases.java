// Stand-in for RevenueCat (a billing service, not rebuilt here). Nothing can be bought here, so
// this customer has no active entitlement. Answers come through the main looper.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public final class Purchases {
    private static final Purchases SHARED = new Purchases();
    private final CustomerInfo customerInfo = new CustomerInfo();

    private Purchases() {
    }

    public static Purchases getSharedInstance() {
        return SHARED;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceived(customerInfo));
    }
}
