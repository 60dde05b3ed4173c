/*
 * Wraps one rewarded ad unit: createAd picks the mediation-specific subclass, and load and
 * requestLoad clear the per-request flags before the base loader runs. The anonymous loadCallback
 * turns each ad SDK event into a log line, a status string, an optional listener call and an
 * AdEventTracker event. showAd unregisters the context receiver and arms a ten-second timer on
 * handler. The shown, show-failed and closed callbacks re-register the receiver and cancel that
 * timer. If the timer fires while loaded is still false, forceCloseIfBlank starts the helper
 * activity with an is_finish extra and reports a failure.
 */
package app.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;

import adapter.core.AdEventTracker;
import adapter.core.ContextAware;
import adapter.core.AppLovinAdapter;
import adapter.core.BaseAdLoader;
import adapter.core.AdSdkLogger;
import adapter.core.RewardedAdCallback;
import adapter.core.ContextBinder;

import adapter.sdk.AdSdkCore;

/**
 * base class of reward ad
 */
public abstract class RewardedAd extends BaseAdLoader implements ContextAware {
    protected boolean autoRetry = true;
    /**
     * When true, load failures are not forwarded to the listener's onAdWarning; they are still
     * logged and tracked. requestLoad sets it back to false.
     */
    protected boolean listenerSuppressed = false;
    /**
     * When true, show failures reported by the SDK are not forwarded to onAdFailed. The
     * forced-close failure in forceCloseIfBlank ignores this flag. requestLoad sets it back to
     * false.
     */
    protected boolean displaySuppressed = false;
    /**
     * Optional; every use checks it for null, so events before setListener are only logged and
     * tracked.
     */
    private RewardedAdListener listener;
    protected RewardedAdCallback loadCallback;
    protected Handler handler;

    public RewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        handler = new Handler();
        loadCallback = new RewardedAdCallback() {
            @Override
            public void onAdLoadFailed(String adUnitId, String error, String placement, long elapsedTime) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad failed to load for " + adUnitId + ", error info: " + error);
                // status is a human-readable state string shared with the base loader; each
                // callback overwrites it with the latest event.
                status = "Ad load failed";
                if (listener != null && !listenerSuppressed) {
                    listener.onAdWarning(adUnitId, error);
                }
                // Tracking uses the instance's adUnitId field, not the callback's adUnitId
                // argument.
                AdEventTracker.trackAdFailed("rewarded", RewardedAd.this.adUnitId, placement, error, elapsedTime);
            }

            @Override
            public void onAdShowFailed(String adUnitId, String error, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, long elapsedTime) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad display failed for " + adUnitId + ", error info: " + error);
                resetDisplayCheck();
                if (listener != null && !displaySuppressed) {
                    listener.onAdFailed(adUnitId, error);
                }
                AdEventTracker.trackAdShowFailed("rewarded", RewardedAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, error, elapsedTime);
            }

            @Override
            public void onAdShown(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad displayed for " + adUnitId);
                // loaded doubles as the displayed flag. forceCloseIfBlank only forces a close
                // while it is still false.
                loaded = true;
                resetDisplayCheck();
                status = "Ad has already shown";
                // lastLoadTime is stamped at display time, in wall-clock milliseconds.
                lastLoadTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShown();
                }
                AdEventTracker.trackAdImpression("rewarded", RewardedAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdLoaded(String adUnitId, String placement, final long loadMillis, final String size, final String networkName, String waterfallName, int networkResponses, final long latencyMillis, final String creativeId, final double revenue) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad loaded for " + adUnitId);
                // networkName and creativeId are kept in adType and mediation, which showAd later
                // passes to trackAdShowing.
                RewardedAd.this.adType = networkName;
                RewardedAd.this.mediation = creativeId;
                status = "Ad load success";
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // Unlike the other callbacks, this passes the callback's adUnitId argument to the
                // tracker.
                AdEventTracker.postAdLoaded("rewarded", adUnitId, placement, loadMillis, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdClosed(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue, long showingMillis) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad closed for " + adUnitId);
                resetDisplayCheck();
                if (null != listener) {
                    listener.onAdClosed();
                }
                AdEventTracker.postAdClose("rewarded", RewardedAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, showingMillis);
            }

            @Override
            public void onAdClicked(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad clicked for " + adUnitId);
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdEventTracker.trackAdClick("rewarded", RewardedAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, revenue);
            }

            @Override
            public void onUserRewarded(Reward value, String adUnitId, String placement, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "onUserRewarded: " + adUnitId);
                if (listener != null) {
                    listener.onUserRewarded(value);
                }
                // null sits in the size position, since this callback receives no size.
                AdEventTracker.trackAdGottenCredit("rewarded", adUnitId, placement, null, networkName, waterfallName, networkResponses, creativeId, revenue);
            }
        };
    }

    private void startBlackScreenCheck() {
        // Cancelling first keeps a single pending check when showAd is called repeatedly.
        cancelBlackScreenCheck();
        // 10 * 1000L is 10000 ms; the long literal keeps the product a long.
        long delayMillis = 10 * 1000L;
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "Check if ads are black or white after " + delayMillis + " ms");
        handler.postDelayed(this::forceCloseIfBlank, delayMillis);
    }

    public static RewardedAd createAd(Activity activity, String adUnitId) {
        // Type 0 selects AppLovinRewardedAd; any other value selects AdMobRewardedAd.
        int type = AdSdkCore.getInstance().getMediationType(activity);
        return type == 0 ? new AppLovinRewardedAd(activity, adUnitId) : new AdMobRewardedAd(activity, adUnitId);
    }

    /**
     * Undoes both steps of showAd: it re-registers the receiver, then drops the pending check.
     */
    private void resetDisplayCheck() {
        registerAdReceiver();
        cancelBlackScreenCheck();
    }

    private void forceCloseIfBlank() {
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "mDisplayCalled: " + loaded);
        // The check depends on requestLoad having set loaded to false and on onAdShown not having
        // run yet. A null activity skips the forced close entirely.
        if (!loaded && activity != null) {
            Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing helper activity instance to the top and
            // clears activities above it instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            activity.startActivity(intent);
            AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (listener != null) {
                listener.onAdFailed(adUnitId, "Ads black screen or white screen, forced to close.");
            }
            // Runs after the listener is notified, and only on the forced-close path.
            AppLovinAdapter.disableCoreSdkFlag(activity);
        }
    }

    private void cancelBlackScreenCheck() {
        // A null token removes every pending callback and message on this handler, not only the
        // black-screen check.
        handler.removeCallbacksAndMessages(null);
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "cancel ads display check timer.");
    }

    public void registerAdReceiver() {
        // Uses the shared activity field and the fixed tag, so registering and unregistering
        // always target the same pair.
        registerReceiver(activity, "OxRewardedAd");
    }

    public void registerReceiver(Context context, String tag) {
        ContextBinder.register(this, context, tag);
    }

    public void reportAdFailure(String placement, String reason) {
        // When the ad isn't ready, the reason is replaced by the buildFailureLog output before
        // tracking.
        if (!this.isReady()) {
            reason = this.buildFailureLog(reason);
        }
        AdEventTracker.trackAdShow("rewarded", adUnitId, placement, reason);
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * The receiver is unregistered and the timer started before tracking; display, display-failure
     * and close callbacks undo both. The placement is kept in showPlacement.
     */
    public void showAd(String placement) {
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "show ad for " + adUnitId);
        unregisterAdReceiver();
        startBlackScreenCheck();
        showPlacement = placement;
        AdEventTracker.trackAdShowing("rewarded", adUnitId, placement, adType, mediation);
    }

    public void unregisterAdReceiver() {
        unregisterReceiver(activity, "OxRewardedAd");
    }

    public void unregisterReceiver(Context context, String tag) {
        ContextBinder.unregister(this, context, tag);
    }

    @Override
    public void onShowResult(String placement, String resultCode) {
        // Example: resultCode "Ad Not Ready" becomes buildFailureLog("Ad Not Ready"); any other
        // code is passed through unchanged. The same message goes to the tracker and to the base
        // class.
        String message = "Ad Not Ready".equals(resultCode) ? buildFailureLog(resultCode) : resultCode;
        AdEventTracker.trackAdShow("rewarded", adUnitId, placement, message);
        super.onShowResult(placement, message);
    }

    @Override
    public void load() {
        // With a null token, performLoad later stores null as requestId.
        this.requestLoad(null);
    }


    /**
     * Entry point load ad method with a request token
     *
     * @param token the request token
     */
    @Override
    public void requestLoad(String token) {
        // The flags are cleared before the base request so that a new load re-enables listener
        // callbacks and re-arms the black-screen check.
        listenerSuppressed = false;
        displaySuppressed = false;
        loaded = false;
        super.requestLoad(token);
    }

    /**
     * Records the load request and reports it.
     *
     * @param token the request token
     */
    @Override
    public void performLoad(String token) {
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "Loading ad for " + adUnitId);
        // Only bookkeeping and the request event happen here; lastRequestTime uses the same clock
        // as lastLoadTime.
        requestId = token;
        status = "Ad is loading";
        lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("rewarded", adUnitId, token);
    }

}
