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
    protected boolean listenerSuppressed = false;
    protected boolean displaySuppressed = false;
    private RewardedAdListener listener;
    protected RewardedAdCallback loadCallback;
    protected Handler handler;

    /**
     * new Handler() binds to the calling thread's Looper, so construct this on a thread that has
     * one, such as the main thread.
     */
    public RewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        handler = new Handler();
        // Maps SDK events onto listener calls and tracker events. A null listener skips only the
        // listener call. Load failures are also skipped while listenerSuppressed, display failures
        // while displaySuppressed. Tracking always runs.
        loadCallback = new RewardedAdCallback() {
            @Override
            public void onAdLoadFailed(String adUnitId, String error, String token, long elapsedTime) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad failed to load for " + adUnitId + ", error info: " + error);
                status = "Ad load failed";
                if (listener != null && !listenerSuppressed) {
                    listener.onAdWarning(adUnitId, error);
                }
                AdEventTracker.trackAdFailed("rewarded", RewardedAd.this.adUnitId, token, error, elapsedTime);
            }

            @Override
            public void onAdShowFailed(String adUnitId, String errorMessage, String token, String adType, String adId, String creativeId, int revenue, String precision, long elapsedTime) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad display failed for " + adUnitId + ", error info: " + errorMessage);
                // Every display outcome cancels the blank-screen timer, so forceCloseIfBlank can't
                // fire after the ad has resolved.
                resetDisplayCheck();
                if (listener != null && !displaySuppressed) {
                    listener.onAdFailed(adUnitId, errorMessage);
                }
                AdEventTracker.trackAdShowFailed("rewarded", RewardedAd.this.adUnitId, token, adType, adId, creativeId, revenue, precision, errorMessage, elapsedTime);
            }

            @Override
            public void onAdShown(String adUnitId, String token, String adType, String adId, String creativeId, int revenue, long elapsedTime, String precision, double value) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad displayed for " + adUnitId);
                // loaded is set before the timer is cancelled, and forceCloseIfBlank checks it, so
                // a timer already running does nothing.
                loaded = true;
                resetDisplayCheck();
                status = "Ad has already shown";
                lastLoadTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShown();
                }
                AdEventTracker.trackAdImpression("rewarded", RewardedAd.this.adUnitId, token, adType, adId, creativeId, revenue, elapsedTime, precision, value);
            }

            @Override
            public void onAdLoaded(String adType, String token, final long creativeId, final String from, final String to, String adId, int revenue, final long elapsedTime, final String precision, final double value) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad loaded for " + adType);
                RewardedAd.this.adType = to;
                RewardedAd.this.mediation = precision;
                status = "Ad load success";
                if (listener != null) {
                    listener.onAdLoaded();
                }
                AdEventTracker.postAdLoaded("rewarded", adType, token, creativeId, from, to, adId, revenue, elapsedTime, precision, value);
            }

            @Override
            public void onAdClosed(String adUnitId, String token, String adType, String adId, String creativeId, int revenue, long elapsedTime, String precision, double value, long trackElapsedTime) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad closed for " + adUnitId);
                resetDisplayCheck();
                if (null != listener) {
                    listener.onAdClosed();
                }
                AdEventTracker.postAdClose("rewarded", RewardedAd.this.adUnitId, token, adType, adId, creativeId, revenue, elapsedTime, precision, value, trackElapsedTime);
            }

            @Override
            public void onAdClicked(String adUnitId, String token, String adType, String adId, String creativeId, int revenue, String precision, double value) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad clicked for " + adUnitId);
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdEventTracker.trackAdClick("rewarded", RewardedAd.this.adUnitId, token, adType, adId, creativeId, revenue, precision, value);
            }

            @Override
            public void onUserRewarded(AdValue2 value, String from, String to, String adType, String creativeId, int network, String precision, double rate) {
                AdSdkLogger.logDebugWithTag("OxRewardedAd", "onUserRewarded: " + from);
                if (listener != null) {
                    listener.onUserRewarded(value);
                }
                AdEventTracker.trackAdGottenCredit("rewarded", from, to, null, adType, creativeId, network, precision, rate);
            }
        };
    }

    /**
     * Any earlier check is cancelled first, so only one is pending. After 10000 ms
     * forceCloseIfBlank runs unless a display, display failure or close has cancelled it.
     */
    private void startBlackScreenCheck() {
        cancelBlackScreenCheck();
        long delayMills = 10 * 1000L;
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "Check if ads are black or white after " + delayMills + " ms");
        handler.postDelayed(this::forceCloseIfBlank, delayMills);
    }

    public static RewardedAd createAd(Activity activity, String adUnitId) {
        // Type 0 selects NativeRewardedAd; any other value selects WebRewardedAd.
        int type = AdSdkCore.getInstance().getMediationType(activity);
        return type == 0 ? new NativeRewardedAd(activity, adUnitId) : new WebRewardedAd(activity, adUnitId);
    }

    /**
     * Undoes both steps of showAd: registers the receiver again and stops the pending blank check.
     */
    private void resetDisplayCheck() {
        registerAdReceiver();
        cancelBlackScreenCheck();
    }

    /**
     * Acts only if no display was reported since the last requestLoad. It closes through the
     * helper activity with is_finish and CLEAR_TOP, tells the listener, then disables the core SDK
     * cache.
     */
    private void forceCloseIfBlank() {
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "mDisplayCalled: " + loaded);
        if (!loaded && activity != null) {
            Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            activity.startActivity(intent);
            AdSdkLogger.logDebugWithTag("OxRewardedAd", "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (listener != null) {
                listener.onAdFailed(adUnitId, "Ads black screen or white screen, forced to close.");
            }
            AppLovinAdapter.disableCoreSdkFlag(activity);
        }
    }

    private void cancelBlackScreenCheck() {
        // A null token removes every callback and message on this handler, not only the blank
        // check.
        handler.removeCallbacksAndMessages(null);
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "cancel ads display check timer.");
    }

    public void registerAdReceiver() {
        registerReceiver(activity, "OxRewardedAd");
    }

    public void registerReceiver(Context context, String TAG) {
        ContextBinder.register(this, context, TAG);
    }

    public void reportAdFailure(String token, String networkName) {
        // When the ad isn't ready, the network name is replaced by the buildFailureLog output
        // before tracking.
        if (!this.isReady()) {
            networkName = this.buildFailureLog(networkName);
        }
        AdEventTracker.trackAdShow("rewarded", adUnitId, token, networkName);
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * The receiver is unregistered and the timer started before tracking; display, display-failure
     * and close callbacks undo both. The token is kept in showPlacement.
     */
    public void showAd(String token) {
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "show ad for " + adUnitId);
        unregisterAdReceiver();
        startBlackScreenCheck();
        showPlacement = token;
        AdEventTracker.trackAdShowing("rewarded", adUnitId, token, adType, mediation);
    }

    public void unregisterAdReceiver() {
        unregisterReceiver(activity, "OxRewardedAd");
    }

    public void unregisterReceiver(Context context, String tag) {
        ContextBinder.unregister(this, context, tag);
    }

    @Override
    public void onShowResult(String token, String resultCode) {
        // Only the exact result "Ad Not Ready" is expanded; the same value goes to both the
        // tracker and the superclass.
        String networkName = "Ad Not Ready".equals(resultCode) ? buildFailureLog(resultCode) : resultCode;
        AdEventTracker.trackAdShow("rewarded", adUnitId, token, networkName);
        super.onShowResult(token, networkName);
    }

    @Override
    public void load() {
        this.requestLoad(null);
    }


    /**
     * Entry point load ad method with a request token
     *
     * @param token the request token
     */
    @Override
    public void requestLoad(String token) {
        // Flags are reset before super.requestLoad, so a new load reports failures again and the
        // blank check starts from loaded false.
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
        // Only records the token, status and request time, then tracks the request.
        AdSdkLogger.logDebugWithTag("OxRewardedAd", "Loading ad for " + adUnitId);
        requestId = token;
        status = "Ad is loading";
        lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("rewarded", adUnitId, token);
    }

}
