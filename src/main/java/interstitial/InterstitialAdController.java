/*
 * Runs one interstitial ad unit. create picks one of two subclasses by mediation type, and this
 * base class turns the callbacks in adCallback into status text, listener calls and tracked
 * events. requestLoad clears the per-load flags before the base loader runs, and performLoad
 * records the request. showAd registers with ContextBinder and arms a ten-second timer. A shown,
 * failed or closed callback unregisters and cancels that timer. If the timer fires before
 * onAdShown has set loaded, the helper activity is closed and the listener is told the show
 * failed.
 */
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.safedk.android.utils.Logger;

import adapter.core.ContextBinder;
import adapter.core.AdEventTracker;
import adapter.core.ContextAware;
import adapter.core.AdSdkLogger;
import adapter.core.BaseAdLoader;
import adapter.core.BaseAdOpenedListener;
import adapter.core.AppLovinAdapter;

import adapter.sdk.AdSdkCore;

public abstract class InterstitialAdController extends BaseAdLoader implements ContextAware {
    /**
     * Built once in the constructor; each callback updates this controller's status fields,
     * notifies listener when one is set, and posts a tracking event.
     */
    protected BaseAdOpenedListener adCallback;
    /**
     * While true, onAdShowFailed does not call listener.onAdFailed; requestLoad resets it to
     * false.
     */
    protected boolean displayErrorReported;
    /**
     * Handler() binds to the looper of the constructing thread. It carries only the blank-screen
     * timer, so clearing all its callbacks cancels that timer.
     */
    protected Handler handler;
    private InterstitialListener listener;
    protected boolean autoRetry = true;
    /**
     * While true, onAdLoadFailed does not pass the error to listener.onAdWarning; cleared on each
     * requestLoad.
     */
    protected boolean loadErrorReported = false;

    public InterstitialAdController(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        this.displayErrorReported = false;
        this.handler = new Handler();
        this.adCallback = new BaseAdOpenedListener() {
            @Override
            public void onAdLoaded(String adUnitId, String placement, long loadMillis, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad loaded for " + adUnitId);
                InterstitialAdController.this.mediation = networkName;
                InterstitialAdController.this.adType = creativeId;
                InterstitialAdController.this.status = "Ad load success";
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdLoaded();
                }
                AdEventTracker.postAdLoaded("interstitial", adUnitId, placement, loadMillis, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String error, String placement, long loadMillis) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad failed to load for " + adUnitId + ", error info: " + error);
                InterstitialAdController.this.status = "Ad load failed";
                if (InterstitialAdController.this.listener != null && !InterstitialAdController.this.loadErrorReported) {
                    InterstitialAdController.this.listener.onAdWarning(adUnitId, error);
                }
                AdEventTracker.trackAdFailed("interstitial", InterstitialAdController.this.adUnitId, placement, error, loadMillis);
            }

            @Override
            public void onAdShown(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad displayed for " + adUnitId);
                // Setting loaded here stops forceCloseBlankAd from closing a displayed ad, and
                // cleanupAndCancel also removes the pending timer.
                InterstitialAdController.this.loaded = true;
                InterstitialAdController.this.cleanupAndCancel();
                InterstitialAdController.this.status = "Ad has already shown";
                InterstitialAdController.this.lastLoadTime = System.currentTimeMillis();
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdShown();
                }
                AdEventTracker.trackAdImpression("interstitial", InterstitialAdController.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdShowFailed(String adUnitId, String error, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, long failedMillis) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad display failed for " + adUnitId + ", error info: " + error);
                // A failed show also ends the timer, so the same show cannot report a second
                // failure from forceCloseBlankAd.
                InterstitialAdController.this.cleanupAndCancel();
                if (InterstitialAdController.this.listener != null && !InterstitialAdController.this.displayErrorReported) {
                    InterstitialAdController.this.listener.onAdFailed(adUnitId, error);
                }
                AdEventTracker.trackAdShowFailed("interstitial", InterstitialAdController.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, error, failedMillis);
            }

            @Override
            public void onAdClicked(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad clicked for " + adUnitId);
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdClicked();
                }
                AdEventTracker.trackAdClick("interstitial", InterstitialAdController.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, revenue);
            }

            @Override
            public void onAdClosed(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue, long showingMillis) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad closed for " + adUnitId);
                // Closing unregisters and disarms the timer, leaving nothing pending once the ad
                // is gone.
                InterstitialAdController.this.cleanupAndCancel();
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdClosed();
                }
                AdEventTracker.postAdClose("interstitial", InterstitialAdController.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, showingMillis);
            }
        };
    }

    public static InterstitialAdController create(Activity activity, String adUnitId) {
        // Mode 0 selects the MAX ad; every other mode gets the AdMob one.
        if (AdSdkCore.getInstance().getMediationType(activity) == 0) {
            return new AppLovinInterstitialAd(activity, adUnitId);
        }
        return new AdMobInterstitialAd(activity, adUnitId);
    }

    /**
     * Ends one show attempt: it drops the ContextBinder registration made in showAd and removes
     * the pending blank-screen timer.
     */
    private void cleanupAndCancel() {
        unregisterCallbacks();
        cancelBlankCheck();
    }

    private void cancelBlankCheck() {
        // A null token removes every pending callback and message on this handler, not just the
        // timer runnable.
        this.handler.removeCallbacksAndMessages(null);
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "cancel ads display check timer.");
    }

    // Closes the helper activity when the ad never reported being displayed.
    private void forceCloseBlankAd() {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "mDisplayCalled: " + this.loaded);
        // loaded stays false only when onAdShown has not run since the last requestLoad, and this
        // check treats that as a blank screen.
        if (!this.loaded && this.activity != null) {
            Intent intent = new Intent(this.activity, FullScreenAdHelperActivity.class);
            // CLEAR_TOP brings the existing helper activity forward so "is_finish" can close it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            loggedStartActivity(this.activity, intent);
            AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad display failed for " + this.adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (this.listener != null) {
                this.listener.onAdFailed(this.adUnitId, "Ads black screen or white screen, forced to close.");
            }
            AppLovinAdapter.disableCoreSdkFlag(this.activity);
        }
    }

    private void scheduleBlankCheck() {
        // Cancelling first means repeated showAd calls keep only the newest ten-second timer.
        cancelBlankCheck();
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Check if ads are black or white after " + 10000L + " ms");
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                InterstitialAdController.this.forceCloseBlankAd();
            }
        }, 10000L);
    }

    public void unregisterCallbacks(Context context, String tag) {
        ContextBinder.unregister(this, context, tag);
    }

    public void unregisterCallbacks() {
        unregisterCallbacks(this.activity, "OxInterstitialAd");
    }

    @Override
    public void load() {
        requestLoad(null);
    }

    @Override
    public void performLoad(String requestId) {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Loading ad for " + this.adUnitId);
        this.requestId = requestId;
        this.status = "Ad is loading";
        this.lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("interstitial", this.adUnitId, requestId);
    }

    @Override
    public void requestLoad(String requestId) {
        // Reset before the base loader runs, so the listener hears warnings and failures again and
        // the timer treats the new ad as not yet shown.
        this.loadErrorReported = false;
        this.displayErrorReported = false;
        this.loaded = false;
        super.requestLoad(requestId);
    }

    @Override
    public void onShowResult(String placement, String error) {
        String message;
        // Only the exact text "Ad Not Ready" is expanded through buildFailureLog; any other error
        // reaches the tracker and the base class unchanged.
        if ("Ad Not Ready".equals(error)) {
            message = buildFailureLog(error);
        } else {
            message = error;
        }
        AdEventTracker.trackAdShow("interstitial", this.adUnitId, placement, message);
        super.onShowResult(placement, message);
    }

    public void setListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    /**
     * The timer is disarmed only by the shown, show-failed or closed callbacks, so a show that
     * triggers none of them ends in forceCloseBlankAd after ten seconds.
     */
    public void showAd(String placement) {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "show ad for " + this.adUnitId);
        registerCallbacks();
        scheduleBlankCheck();
        this.showPlacement = placement;
        AdEventTracker.trackAdShowing("interstitial", this.adUnitId, placement, this.mediation, this.adType);
    }

    public void registerCallbacks() {
        registerCallbacks(this.activity, "OxInterstitialAd");
    }

    public void registerCallbacks(Context context, String tag) {
        ContextBinder.register(this, context, tag);
    }

    public void reportError(String placement, String error) {
        String message;
        // Unlike onShowResult, this expands any error through buildFailureLog whenever the ad is
        // not ready, and it does not call the base onShowResult.
        if (!isReady()) {
            message = buildFailureLog(error);
        } else {
            message = error;
        }
        AdEventTracker.trackAdShow("interstitial", this.adUnitId, placement, message);
    }

    /**
     * Logs the call first; a null intent is logged but no activity is started.
     */
    public static void loggedStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
