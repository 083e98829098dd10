// Stand-in for the Yodo1 MAS interstitial ad (an ad service, not rebuilt): every load fails,
// so no ad is ever loaded or shown.
package com.yodo1.mas.interstitial;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasInterstitialAd {

    private static final Yodo1MasInterstitialAd INSTANCE = new Yodo1MasInterstitialAd();
    private Yodo1MasInterstitialAdListener listener;

    public static Yodo1MasInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity) {
        listener.onInterstitialAdFailedToLoad(this, new Yodo1MasError());
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(Activity activity, String placement) {
    }
}
