/*
 * Builds one MaxInterstitialAd per controller on the first performLoad, along with its event and
 * revenue listeners, and asks it to load again on each later call. isReady asks MAX itself. Load
 * failures retry through retryLater, and display failures reload at once, each only while
 * autoRetry is set.
 */
package interstitial;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

import adapter.core.AdEventTracker;
import adapter.core.FullScreenAdRelay;

/**
 * AppLovin MAX interstitial (mediation 0). Relays the MAX callbacks to adCallback; failed loads
 * retry with backoff while autoRetry is set, as the app-open ads do.
 */
public class AppLovinInterstitialAd extends InterstitialAdController {

    public MaxInterstitialAd interstitialAd;

    public AppLovinInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        // Created only once, so repeated loads don't add more listeners to the ad.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            interstitialAd.setListener(new FullScreenAdRelay(this, adCallback, null) {
                @Override
                protected void onLoadFailed() {
                    if (autoRetry) {
                        loadErrorReported = true;
                        // The receiver is taken now, and it is the same single ad object that
                        // later calls use.
                        retryLater(interstitialAd::loadAd);
                    }
                }

                @Override
                protected void onDisplayFailed() {
                    if (autoRetry) {
                        displayErrorReported = true;
                        interstitialAd.loadAd();
                    }
                }
            });
            interstitialAd.setRevenueListener(ad -> AdEventTracker.trackMaxAdRevenue(ad, showPlacement));
        }
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(String placement) {
        if (!readyToShow("interstitial", placement)) {
            return;
        }
        super.showAd(placement);
        // The placement is passed to MAX as the show's placement name.
        interstitialAd.showAd(placement);
    }
}
