// Stand-in for AppLovin MAX (an ad service, not rebuilt here): why an ad failed. The stand-in
// serves every ad, so it never makes one.
package com.applovin.mediation;

public interface MaxError {
}
