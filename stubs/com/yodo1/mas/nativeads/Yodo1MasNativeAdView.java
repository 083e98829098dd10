// Stand-in for the Yodo1 MAS native ad view (an ad service, not rebuilt): an empty frame whose
// every load fails.
package com.yodo1.mas.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasNativeAdView extends FrameLayout {

    private Yodo1MasNativeAdListener listener;

    public Yodo1MasNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(Yodo1MasNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNativeAdFailedToLoad(this, new Yodo1MasError());
    }
}
