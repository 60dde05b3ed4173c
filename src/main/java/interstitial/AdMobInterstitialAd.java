/*
 * Holds at most one loaded AdMob ad in interstitialAd, and isReady only checks that field. showAd
 * clears the field before it shows the ad, so each load serves a single show. Load and display
 * failures go to adCallback and, while autoRetry is set, lead to another load.
 */
package interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adapter.core.AdEventTracker;
import adapter.core.FullScreenAdRelay;

/**
 * AdMob interstitial (any mediation but 0). Relays the AdMob callbacks to adCallback; failed loads
 * retry with backoff while autoRetry is set. A shown ad is used once.
 */
public class AdMobInterstitialAd extends InterstitialAdController {

    public InterstitialAd interstitialAd;

    public AdMobInterstitialAd(Activity activity, String adUnitId) {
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
                // A success resets the retry count, so the next failure starts counting again from
                // zero.
                retryCount = 0;
                interstitialAd = ad;
                // The lambda reads showPlacement only when a paid event fires, not when the
                // listener is set.
                ad.setOnPaidEventListener(adValue -> AdEventTracker.trackAdRevenue(adUnitId, "interstitial", FullScreenAdRelay.network(ad.getResponseInfo()), adValue, showPlacement));
                adCallback.onAdLoaded(adUnitId, requestId, elapsedSince(lastRequestTime), null, FullScreenAdRelay.network(ad.getResponseInfo()), null, 0, 0L, null, 0.0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                adCallback.onAdLoadFailed(adUnitId, loadAdError.getMessage(), requestId, elapsedSince(lastRequestTime));
                if (autoRetry) {
                    loadErrorReported = true;
                    retryLater(() -> performLoad(requestId));
                }
            }
        });
    }

    @Override
    public void showAd(String placement) {
        if (!readyToShow("interstitial", placement)) {
            return;
        }
        super.showAd(placement);
        String network = FullScreenAdRelay.network(interstitialAd.getResponseInfo());
        interstitialAd.setFullScreenContentCallback(new FullScreenAdRelay(this, adCallback, network) {
            @Override
            protected void onDisplayFailed() {
                if (autoRetry) {
                    displayErrorReported = true;
                    // A failed display reloads at once; only failed loads go through retryLater.
                    performLoad(requestId);
                }
            }
        });
        // The field is cleared before show, so isReady is false during and after the show and a
        // repeated showAd cannot show the same ad twice.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.show(activity);
    }
}
