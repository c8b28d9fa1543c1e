// Stand-in for AppLovin MAX (an ad service, not rebuilt here): what a banner reports as well.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
