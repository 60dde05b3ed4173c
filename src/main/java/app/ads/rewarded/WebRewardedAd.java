package app.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import app.ads.AdConfig;

/**
 * AdMob rewarded ad (any rewarded ad type but 0). Relays the AdMob callbacks to loadCallback, the
 * earned reward through onPaidEvent; failed loads retry with backoff while autoRetry is set. A
 * shown ad is used once.
 */
public class WebRewardedAd extends RewardedAd {

    public com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    public int retryCount;

    public WebRewardedAd(Activity activity, String adUnitId) {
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
                ad.setOnPaidEventListener(adValue -> AdEventTracker.trackAdRevenue(adUnitId, "rewarded", network(ad), adValue, errorMessage));
                loadCallback.onAdImpression(adUnitId, requestId, elapsedSince(lastRequestTime), null, network(ad), null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                loadCallback.onAdLoadFailed(adUnitId, loadAdError.getMessage(), requestId, elapsedSince(lastRequestTime));
                if (autoRetry) {
                    listenerSuppressed = true;
                    retryCount++;
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                    HandlerManager.getInstance().getMainHandler().postDelayed(() -> performLoad(requestId), delay);
                }
            }
        });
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
        com.google.android.gms.ads.rewarded.RewardedAd ad = rewardedAd;
        rewardedAd = null;
        String network = network(ad);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                loadCallback.onAdClicked(adUnitId, errorMessage, null, network, null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                loadCallback.onAdShowFailed(adUnitId, adError.getMessage(), errorMessage, null, network, null, 0, null, elapsedSince(lastRequestTime));
                if (autoRetry) {
                    displaySuppressed = true;
                    performLoad(requestId);
                }
            }

            @Override
            public void onAdClicked() {
                loadCallback.onAdGottenCredit(adUnitId, errorMessage, null, network, null, 0, null, 0.0);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                loadCallback.onAdClosed(adUnitId, errorMessage, null, network, null, 0, 0L, null, 0.0, elapsedSince(lastLoadTime));
            }
        });
        ad.show(activity, rewardItem -> {
            AdValue2 value = new AdValue2();
            value.setRewardAmount(rewardItem.getAmount());
            value.setTitle(rewardItem.getType());
            loadCallback.onPaidEvent(value, adUnitId, errorMessage, network, null, 0, null, 0.0);
        });
    }

    private static String network(com.google.android.gms.ads.rewarded.RewardedAd ad) {
        return ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : "unknown";
    }
}
