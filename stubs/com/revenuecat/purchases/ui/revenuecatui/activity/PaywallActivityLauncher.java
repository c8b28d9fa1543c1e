// Stand-in for RevenueCat's paywall (a billing service, not rebuilt here). The paywall is shown
// only when the entitlement is not active; nothing is sold here, so it closes unsold at once.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import android.app.Activity;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public class PaywallActivityLauncher {
    private final PaywallResultHandler resultHandler;

    public PaywallActivityLauncher(Activity activity, PaywallResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void launchIfNeeded(String requiredEntitlementIdentifier) {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                if (!customerInfo.getEntitlements().getActive().containsKey(requiredEntitlementIdentifier)) {
                    resultHandler.onActivityResult(new PaywallResult.Cancelled());
                }
            }

            @Override
            public void onError(PurchasesError error) {
            }
        });
    }
}
