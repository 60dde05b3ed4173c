package interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import app.ads.AdConfig;

/**
 * AdMob interstitial (any mediation but 0). Relays the AdMob callbacks to adCallback; failed loads
 * retry with backoff while loadEnabled is set. A shown ad is used once.
 */
public class FallbackInterstitialAd extends InterstitialAdController {

    public InterstitialAd interstitialAd;
    public int retryCount;

    public FallbackInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                retryCount = 0;
                interstitialAd = ad;
                ad.setOnPaidEventListener(adValue -> AdEventTracker.trackAdRevenue(adUnitId, "interstitial", network(ad), adValue, errorMessage));
                adCallback.onAdImpression(adUnitId, requestId, elapsedSince(lastRequestTime), null, network(ad), null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                adCallback.onAdLoadFailed(adUnitId, loadAdError.getMessage(), requestId, elapsedSince(lastRequestTime));
                if (loadEnabled) {
                    loadErrorReported = true;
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
        if (AdConfig.isMemoryLimitReached("interstitial")) {
            AdEventTracker.trackMemoryLimited("interstitial", adUnitId, placement);
            return;
        }
        onLoadResult(placement, null);
        super.showAd(placement);
        String network = network(interstitialAd);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                adCallback.onAdClicked(adUnitId, errorMessage, null, network, null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adCallback.onAdShowFailed(adUnitId, adError.getMessage(), errorMessage, null, network, null, 0, null, elapsedSince(lastRequestTime));
                if (loadEnabled) {
                    displayErrorReported = true;
                    performLoad(requestId);
                }
            }

            @Override
            public void onAdClicked() {
                adCallback.onAdGottenCredit(adUnitId, errorMessage, null, network, null, 0, null, 0.0);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                adCallback.onAdClosed(adUnitId, errorMessage, null, network, null, 0, 0L, null, 0.0, elapsedSince(lastLoadTime));
            }
        });
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.show(activity);
    }

    private static String network(InterstitialAd ad) {
        return ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : "unknown";
    }
}
