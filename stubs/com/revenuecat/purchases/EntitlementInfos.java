// Stand-in for RevenueCat (a billing service, not rebuilt here): the customer's entitlements by
// identifier. Nothing is sold here, so none is active.
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

public final class EntitlementInfos {
    private final Map<String, Object> active = new HashMap<>();

    EntitlementInfos() {
    }

    public Map<String, Object> getActive() {
        return active;
    }
}
