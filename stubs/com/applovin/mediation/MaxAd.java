// Stand-in for AppLovin MAX (an ad service, not rebuilt here): an ad that was served.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
}
