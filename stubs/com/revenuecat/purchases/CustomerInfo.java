// Stand-in for RevenueCat (a billing service, not rebuilt here): what the customer has bought.
package com.revenuecat.purchases;

public final class CustomerInfo {
    private final EntitlementInfos entitlements = new EntitlementInfos();

    CustomerInfo() {
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
