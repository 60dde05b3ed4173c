/*
 * The MaxRewardedAd and its listeners are created once, on the first performLoad, and every later
 * load reuses that instance. isReady needs both the instance and MAX's own ready state. The relay
 * subclass adds retries on failed loads or shows when autoRetry is set, and hands rewards on.
 */
package app.ads.rewarded;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;

import adapter.core.AdEventTracker;
import adapter.core.FullScreenAdRelay;

/**
 * AppLovin MAX rewarded ad (rewarded ad type 0). Relays the MAX callbacks to loadCallback, the
 * reward through onUserRewarded; failed loads retry with backoff while autoRetry is set.
 */
public class AppLovinRewardedAd extends RewardedAd {

    public MaxRewardedAd rewardedAd;

    public AppLovinRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        // The guard makes sure the listener and revenue listener are attached only once, however
        // often performLoad runs.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            rewardedAd.setListener(new FullScreenAdRelay(this, loadCallback, null) {
                @Override
                protected void onLoadFailed() {
                    if (autoRetry) {
                        listenerSuppressed = true;
                        // The retry calls loadAd directly, so the base class's performLoad step is
                        // not repeated.
                        retryLater(rewardedAd::loadAd);
                    }
                }

                @Override
                protected void onDisplayFailed() {
                    if (autoRetry) {
                        displaySuppressed = true;
                        // A failed show reloads at once instead of scheduling a retry.
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    Reward value = new Reward();
                    value.setRewardAmount(reward.getAmount());
                    value.setTitle(reward.getLabel());
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    // Like the relay, it reports -1 for the response count when the waterfall is
                    // null.
                    loadCallback.onUserRewarded(value, adUnitId, showPlacement, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), ad.getRevenue());
                }
            });
            // showPlacement is read when the revenue arrives, so the revenue is credited to the
            // current show's placement.
            rewardedAd.setRevenueListener(ad -> AdEventTracker.trackMaxAdRevenue(ad, showPlacement));
        }
        rewardedAd.loadAd();
    }

    @Override
    public void showAd(String placement) {
        if (!readyToShow("rewarded", placement)) {
            return;
        }
        super.showAd(placement);
        // The placement is passed to MAX as well.
        rewardedAd.showAd(placement);
    }
}
