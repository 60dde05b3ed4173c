// Stand-in for the AppLovin MAX interstitial ad (com.applovin.mediation.ads.MaxInterstitialAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.FullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
