/*
 * Loads and shows a single AdMob app-open ad on top of the OpenAdsHelper base, passing load, show,
 * click, close and revenue events to its callback. performLoad moves to the UI thread, runs the
 * base load step, then loads into loadCallback. A successful load stores the ad in appOpenAd,
 * which isReady and every show path read. showAd runs its checks on the UI thread, then shows the
 * stored ad 100 ms later with fullScreenCallback attached. Failed loads retry on a backoff timer
 * that a ConnectivityMonitor cancels when the network drops and restarts when it returns.
 */
package ads.helper;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import adapter.core.AdEventTracker;
import adapter.core.ConnectivityMonitor;
import adapter.core.HandlerManager;
import app.ads.AdConfig;
import util.DeviceInfo;

import java.util.concurrent.TimeUnit;

public class AdmobAppOpenAd extends OpenAdsHelper {

    /**
     * Holds the loaded ad from onAdLoaded until dismissal or a load failure; null means nothing
     * can be shown.
     */
    public AppOpenAd appOpenAd;
    public String placement;
    /**
     * Consecutive load failures; a successful load resets it, and so does a regained connection
     * when auto-retry is on.
     */
    public int retryCount;
    /**
     * Reads the placement field when it runs, not when it is posted, so a retry reloads for the
     * latest placement given to performLoad; because it is a single instance, removeCallbacks can
     * cancel it.
     */
    private final Runnable retryLoad = () -> performLoad(placement);
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            retryCount = 0;
            appOpenAd = ad;
            // The listener re-reads appOpenAd when revenue arrives, because the field may be
            // cleared by then; revenue is reported under showPlacement rather than the load
            // placement.
            appOpenAd.setOnPaidEventListener(adValue -> {
                String network = appOpenAd != null ? appOpenAd.getResponseInfo().getMediationAdapterClassName() : "unknown";
                AdEventTracker.trackAdRevenue(
                        adUnitId,
                        "openAds",
                        network,
                        adValue,
                        showPlacement
                );
            });
            if (callback != null) {
                String network = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                // Load time is measured from lastRequestTime; fields the AdMob SDK does not supply
                // are passed as null or zero.
                callback.onAdLoaded(adUnitId, placement, elapsedSince(lastRequestTime), null, network, null, 0, 0L, null, 0.0);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (callback != null) {
                callback.onAdLoadFailed(adUnitId, loadAdError.getMessage(), placement, elapsedSince(lastRequestTime));
            }
            if (autoRetry) {
                failNotified = true;
                retryCount++;
                // Retry with exponential backoff, giving up after six attempts
                if (retryCount <= 6) {
                    // The delay doubles with each failure: attempts 1 to 6 wait 2, 4, 8, 16, 32
                    // and 64 seconds, 126 s in total. Once retryCount passes 6, only a success or
                    // a regained connection resets it.
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
                    HandlerManager.getInstance().getMainHandler().postDelayed(retryLoad, delay);
                }
            }
            // Clearing the ad on failure keeps isReady false until a later load succeeds.
            appOpenAd = null;
        }
    };

    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (callback != null) {
                ResponseInfo responseInfo = appOpenAd != null ? appOpenAd.getResponseInfo() : null;
                String network = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                callback.onAdClicked(adUnitId, placement, null, network, null, 0, null, 0.0);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (callback != null && appOpenAd != null) {
                String network = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                // Time on screen is measured from showStartTime, not from the load request.
                callback.onAdClosed(adUnitId, showPlacement, null, network, null, 0, 0L, null, 0.0, elapsedSince(showStartTime));
            }
            // Dropping the shown ad makes isReady false, so another performLoad must complete
            // before the next show.
            appOpenAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (callback != null && appOpenAd != null) {
                String network = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                callback.onAdShowFailed(adUnitId, adError.getMessage(), showPlacement, null, network, null, 0, null, elapsedSince(lastRequestTime));
            }
            // A failed show reloads at once with no backoff; appOpenAd is not cleared here, so the
            // new load's result replaces it.
            if (autoRetry) {
                displayNotified = true;
                performLoad(placement);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (callback != null && appOpenAd != null) {
                String network = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                callback.onAdShown(adUnitId, showPlacement, null, network, null, 0, 0L, null, 0.0);
            }
        }
    };

    public final ConnectivityMonitor connectivityMonitor;

    public AdmobAppOpenAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        // Monitoring starts in the constructor, so connectivity changes are handled from creation
        // onward.
        connectivityMonitor = new ConnectivityMonitor(activity);
        connectivityMonitor.startMonitoring(this::onConnectivityChanged);
    }

    @Override
    public boolean isReady() {
        // A stored ad counts as not ready while the device is offline.
        return appOpenAd != null && DeviceInfo.isNetworkAvailable(activity);
    }

    @Override
    public void performLoad(String placement) {
        if (activity == null) {
            return;
        }
        // The field is set before the switch to the UI thread, so a retry posted later reuses this
        // placement.
        this.placement = placement;
        activity.runOnUiThread(() -> loadAdInternal(placement));
    }

    @Override
    public void showAd(String placement) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showAdInternal(placement));
    }

    private void loadAdInternal(String placement) {
        super.performLoad(placement);
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, adUnitId, request, loadCallback);
    }

    private void showAdInternal(String placement) {
        // Network is checked before isReady so that this failure gets its own reason and also
        // reaches the callback; the not-ready case only goes to onShowResult.
        if (!DeviceInfo.isNetworkAvailable(activity)) {
            onShowResult(placement, "Network unavailable");
            notifyFailure(placement, "Network unavailable");
            return;
        }
        if (!isReady()) {
            onShowResult(placement, "Ad Not Ready");
            return;
        }
        if (AdConfig.isMemoryLimitReached("opneAds")) {
            AdEventTracker.trackMemoryLimited("opneAds", adUnitId, placement);
            notifyFailure(placement, "Memory limit reached");
            return;
        }
        // A null reason marks the show as accepted once every check has passed.
        onShowResult(placement, null);
        super.showAd(placement);
        // showAdInternal runs on the UI thread, so this Handler posts there; showAd() re-checks
        // appOpenAd because the ad may be cleared during the 100 ms delay.
        new Handler().postDelayed(this::showAd, 100);
    }

    private void showAd() {
        if (appOpenAd != null) {
            // The content callback is attached just before showing, so the show events of this ad
            // reach fullScreenCallback.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(activity);
        }
    }

    public final void notifyFailure(String placement, String reason) {
        if (callback != null) {
            // The network name is null when no ad is loaded.
            ResponseInfo responseInfo = appOpenAd == null ? null : appOpenAd.getResponseInfo();
            String network = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
            callback.onAdShowFailed(adUnitId, reason, placement, null, network, null, 0, null, elapsedSince(lastRequestTime));
        }
    }

    /**
     * Going offline cancels any pending retry but leaves retryCount as it is. Coming back online
     * restarts loading only while a failure is outstanding, for example after six failed attempts
     * have ended the backoff.
     */
    private void onConnectivityChanged(boolean connected) {
        if (!connected) {
            HandlerManager.getInstance().getMainHandler().removeCallbacks(retryLoad);
        } else if (retryCount != 0) {
            HandlerManager.getInstance().getMainHandler().removeCallbacks(retryLoad);
            if (autoRetry) {
                // The reset makes the next failure wait 2 s again instead of continuing the old
                // sequence.
                retryCount = 0;
                performLoad(requestId);
            }
        }
    }
}
