package interstitial;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import app.ads.AdConfig;

/**
 * AppLovin MAX interstitial (mediation 0). Relays the MAX callbacks to adCallback; failed loads
 * retry with backoff while loadEnabled is set, as the app-open ads do.
 */
public class SdkInterstitialAd extends InterstitialAdController {

    public MaxInterstitialAd interstitialAd;
    public int retryCount;

    public SdkInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    retryCount = 0;
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    adCallback.onAdImpression(adUnitId, requestId, elapsedSince(lastRequestTime), null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
                }

                @Override
                public void onAdLoadFailed(String unitId, MaxError error) {
                    adCallback.onAdLoadFailed(adUnitId, error.getMessage(), requestId, elapsedSince(lastRequestTime));
                    if (loadEnabled) {
                        loadErrorReported = true;
                        retryCount++;
                        // 2, 4, 8 ... seconds, capped at 64.
                        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                        HandlerManager.getInstance().getMainHandler().postDelayed(interstitialAd::loadAd, delay);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    adCallback.onAdClicked(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    adCallback.onAdShowFailed(adUnitId, error.getMessage(), errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), elapsedSince(lastRequestTime));
                    if (loadEnabled) {
                        displayErrorReported = true;
                        interstitialAd.loadAd();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    adCallback.onAdClosed(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue(), elapsedSince(lastLoadTime));
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    MaxAdWaterfallInfo w = ad.getWaterfall();
                    adCallback.onAdGottenCredit(adUnitId, errorMessage, null, ad.getNetworkName(), w != null ? w.getName() : null,
                            w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), ad.getRevenue());
                }
            });
            interstitialAd.setRevenueListener(ad -> AdEventTracker.trackMaxAdRevenue(ad, errorMessage));
        }
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(String placement) {
        if (!isReady()) {
            onLoadResult(placement, "Ad Not Ready");
            return;
        }
        if (AdConfig.isMemoryLimitReached("interstitial")) {
            AdEventTracker.trackMemoryLimited("interstitial", adUnitId, placement);
            return;
        }
        onLoadResult(placement, null);
        super.showAd(placement);
        interstitialAd.showAd(placement);
    }
}
