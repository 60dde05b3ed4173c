package app.ads.rewarded;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import app.ads.AdConfig;

/**
 * AppLovin MAX rewarded ad (rewarded ad type 0). Relays the MAX callbacks to loadCallback, the
 * reward through onPaidEvent; failed loads retry with backoff while autoRetry is set.
 */
public class NativeRewardedAd extends RewardedAd {

    public MaxRewardedAd rewardedAd;
    public int retryCount;

    public NativeRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    retryCount = 0;
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onAdImpression(adUnitId, requestId, elapsedSince(lastRequestTime), null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
                }

                @Override
                public void onAdLoadFailed(String unitId, MaxError error) {
                    loadCallback.onAdLoadFailed(adUnitId, error.getMessage(), requestId, elapsedSince(lastRequestTime));
                    if (autoRetry) {
                        listenerSuppressed = true;
                        retryCount++;
                        // 2, 4, 8 ... seconds, capped at 64.
                        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                        HandlerManager.getInstance().getMainHandler().postDelayed(rewardedAd::loadAd, delay);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onAdClicked(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onAdShowFailed(adUnitId, error.getMessage(), errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), elapsedSince(lastRequestTime));
                    if (autoRetry) {
                        displaySuppressed = true;
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onAdClosed(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue(), elapsedSince(lastLoadTime));
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onAdGottenCredit(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), ad.getRevenue());
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    AdValue2 value = new AdValue2();
                    value.setRewardAmount(reward.getAmount());
                    value.setTitle(reward.getLabel());
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    loadCallback.onPaidEvent(value, adUnitId, errorMessage, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), ad.getRevenue());
                }
            });
            rewardedAd.setRevenueListener(ad -> AdEventTracker.trackMaxAdRevenue(ad, errorMessage));
        }
        rewardedAd.loadAd();
    }

    @Override
    public void showAd(String placement) {
        if (!isReady()) {
            onLoadResult(placement, "Ad Not Ready");
            return;
        }
        if (AdConfig.isMemoryLimitReached("rewarded")) {
            AdEventTracker.trackMemoryLimited("rewarded", adUnitId, placement);
            return;
        }
        onLoadResult(placement, null);
        super.showAd(placement);
        rewardedAd.showAd(placement);
    }
}
