// Stand-in for the Yodo1 MAS native ad view's listener.
package com.yodo1.mas.nativeads;

import com.yodo1.mas.error.Yodo1MasError;

public interface Yodo1MasNativeAdListener {
    void onNativeAdLoaded(Yodo1MasNativeAdView adView);

    void onNativeAdFailedToLoad(Yodo1MasNativeAdView adView, Yodo1MasError error);
}
