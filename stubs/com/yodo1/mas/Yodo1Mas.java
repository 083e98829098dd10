// Stand-in for the Yodo1 MAS ad SDK (an ad service, not rebuilt): there is no ad network here,
// so initialisation always reports failure.
package com.yodo1.mas;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1Mas {

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    private static final Yodo1Mas INSTANCE = new Yodo1Mas();

    public static Yodo1Mas getInstance() {
        return INSTANCE;
    }

    public void setGDPR(boolean consent) {
    }

    public void setCOPPA(boolean ageRestricted) {
    }

    public void setCCPA(boolean doNotSell) {
    }

    public void initMas(Activity activity, String appKey, InitListener listener) {
        listener.onMasInitFailed(new Yodo1MasError());
    }
}
