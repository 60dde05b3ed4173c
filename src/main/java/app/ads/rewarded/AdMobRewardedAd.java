/*
 * Each performLoad requests a new AdMob ad. On success it stores the ad and attaches a revenue
 * listener. On failure it clears the ad and, with autoRetry, schedules performLoad again. showAd
 * hands the stored ad to a relay and clears the field first, so the same ad cannot be shown twice.
 */
package app.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapter.core.AdEventTracker;
import adapter.core.FullScreenAdRelay;

/**
 * AdMob rewarded ad (any rewarded ad type but 0). Relays the AdMob callbacks to loadCallback, the
 * earned reward through onUserRewarded; failed loads retry with backoff while autoRetry is set. A
 * shown ad is used once.
 */
public class AdMobRewardedAd extends RewardedAd {

    /**
     * Null before a successful load and again after a failed load or a show; isReady depends only
     * on this field.
     */
    public com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

    public AdMobRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        com.google.android.gms.ads.rewarded.RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                retryCount = 0;
                rewardedAd = ad;
                // The lambda reads showPlacement when the paid event fires, so revenue goes to the
                // placement of the show in progress.
                ad.setOnPaidEventListener(adValue -> AdEventTracker.trackAdRevenue(adUnitId, "rewarded", FullScreenAdRelay.network(ad.getResponseInfo()), adValue, showPlacement));
                loadCallback.onAdLoaded(adUnitId, requestId, elapsedSince(lastRequestTime), null, FullScreenAdRelay.network(ad.getResponseInfo()), null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Cleared so that isReady turns false after a failed load.
                rewardedAd = null;
                loadCallback.onAdLoadFailed(adUnitId, loadAdError.getMessage(), requestId, elapsedSince(lastRequestTime));
                if (autoRetry) {
                    listenerSuppressed = true;
                    retryLater(() -> performLoad(requestId));
                }
            }
        });
    }

    @Override
    public void showAd(String placement) {
        if (!readyToShow("rewarded", placement)) {
            return;
        }
        super.showAd(placement);
        // The ad is taken into a local and the field is cleared before show, so a second showAd
        // finds isReady false.
        com.google.android.gms.ads.rewarded.RewardedAd ad = rewardedAd;
        rewardedAd = null;
        String network = FullScreenAdRelay.network(ad.getResponseInfo());
        ad.setFullScreenContentCallback(new FullScreenAdRelay(this, loadCallback, network) {
            @Override
            protected void onDisplayFailed() {
                if (autoRetry) {
                    displaySuppressed = true;
                    // A failed show reloads at once, without going through retryLater as a failed
                    // load does.
                    performLoad(requestId);
                }
            }
        });
        ad.show(activity, rewardItem -> {
            // The AdMob reward's amount and type are copied into a Reward, with the type used as
            // the title.
            Reward value = new Reward();
            value.setRewardAmount(rewardItem.getAmount());
            value.setTitle(rewardItem.getType());
            // AdMob carries no waterfall, creative or revenue here, so 0, null and 0.0 are passed.
            loadCallback.onUserRewarded(value, adUnitId, showPlacement, network, null, 0, null, 0.0);
        });
    }
}
