// Stand-in for the AppLovin MAX rewarded ad (com.applovin.mediation.ads.MaxRewardedAd): closing
// the shown ad tells onUserRewarded, then hidden.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.FullscreenAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {

    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        // Each call builds a new ad here, whereas the real getInstance hands back one shared
        // instance per ad unit id.
        return new MaxRewardedAd(adUnitId, context);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClosed(MaxAd ad) {
        if (listener != null) {
            String label = told("reward_label");
            String amount = told("reward_amount");
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward(label != null ? label : "", amount != null ? Integer.parseInt(amount) : 0));
        }
    }
}
