/*
 * Loads and shows an app-open ad for one ad unit, turns ad SDK callbacks into listener calls, and
 * records each event with AdEventTracker. The constructor builds a callback object whose methods
 * update status, loaded, adType and mediation, call the optional listener and then track the
 * event. showAd unbinds from the activity and arms a 10-second display check. onAdShown,
 * onAdShowFailed and onAdClosed call reset, which rebinds to the activity and cancels that check.
 * If the check fires while loaded is still false, it starts FullScreenAdHelperActivity with an
 * is_finish extra, reports a failure and sets displayNotified. requestLoad clears loaded and both
 * notification flags before each load.
 */
package ads.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.safedk.android.utils.Logger;

import adapter.core.BaseAdOpenedListener;
import adapter.core.AdEventTracker;
import adapter.core.AppLovinAdapter;
import adapter.core.BaseAdLoader;
import adapter.core.ContextAware;
import adapter.core.ContextBinder;
import adapter.core.AdSdkLogger;

import adapter.sdk.AdSdkCore;

public abstract class OpenAdsHelper extends BaseAdLoader implements ContextAware {
    private static final String TAG = "OxOpenAdsHelper";
    protected boolean autoRetry = true;
    /**
     * While true, onAdLoadFailed skips the listener warning. requestLoad resets it to false.
     */
    protected boolean failNotified = false;
    /**
     * Set by checkBlackScreen after it has reported onAdFailed, so a later onAdShowFailed does not
     * report the same show a second time. Cleared on each requestLoad.
     */
    protected boolean displayNotified = false;

    /**
     * Optional, and every callback checks it for null before using it.
     */
    private OpenAdListener listener;
    protected BaseAdOpenedListener callback;
    protected long showStartTime;

    /**
     * Bound to the looper of the thread that constructs the helper. cancelCheckTimer clears
     * everything queued on it, not only the display check.
     */
    protected Handler handler = new Handler();

    public OpenAdsHelper(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        // Each method below logs, updates state, calls the listener if one is set, and then tracks
        // the event under the "opneAds" label.
        callback = new BaseAdOpenedListener() {

            @Override
            public void onAdLoadFailed(String adUnitID, String errorMsg, String requestId, long loadMillis) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad failed to load for " + adUnitID + ", error info: " + errorMsg);
                status = "Ad load failed";
                // A load failure reaches the listener as onAdWarning rather than onAdFailed, and
                // only while failNotified is false.
                if (listener != null && !failNotified) {
                    listener.onAdWarning(adUnitID, errorMsg);
                }
                AdEventTracker.trackAdFailed("opneAds", OpenAdsHelper.this.adUnitId, requestId, errorMsg, loadMillis);
            }

            @Override
            public void onAdShowFailed(String adUnitID, String errorMsg, String placement, String size,
                                          String networkName, String waterfallName, int networkResponses, String creativeId, long displayTime) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitID + ", error info: " + errorMsg);
                // Cancels the pending display check before the failure is reported.
                reset();
                // Skipped when checkBlackScreen has already called onAdFailed for this show.
                if (listener != null && !displayNotified) {
                    listener.onAdFailed(adUnitID, errorMsg);
                }
                AdEventTracker.trackAdShowFailed("opneAds", OpenAdsHelper.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, errorMsg, displayTime);
            }

            @Override
            public void onAdShown(String adUnitID, String placement, String size, String networkName, String waterfallName,
                                      int networkResponses, long latencyMillis, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad displayed for " + adUnitID);
                // loaded doubles as the display-confirmed flag that checkBlackScreen reads, so a
                // check that still runs after this point does nothing.
                loaded = true;
                reset();
                status = "Ad has already shown";
                showStartTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShown();
                }
                AdEventTracker.trackAdImpression("opneAds", OpenAdsHelper.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdLoaded(String adUnitID, String placement, long loadMillis, String size, String networkName, String waterfallName,
                                        int networkResponses, long latencyMillis, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad loaded for " + adUnitID);
                // The network name is stored as adType and the creative id as mediation. showAd
                // later passes both to trackAdShowing.
                OpenAdsHelper.this.adType = networkName;
                OpenAdsHelper.this.mediation = creativeId;
                status = "Ad load success";
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // Unlike the other tracker calls, this one passes the callback's adUnitID instead
                // of this helper's adUnitId.
                AdEventTracker.postAdLoaded("opneAds", adUnitID, placement, loadMillis, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onAdClosed(String adUnitID, String placement, String size, String networkName, String waterfallName,
                                              int networkResponses, long latencyMillis, String creativeId, double revenue, long durationMillis) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad closed for " + adUnitID);
                reset();
                if (listener != null) {
                    listener.onAdClosed();
                }
                AdEventTracker.postAdClose("opneAds", OpenAdsHelper.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, durationMillis);
            }

            @Override
            public void onAdClicked(String adUnitID, String placement, String size, String networkName, String waterfallName,
                                               int networkResponses, String creativeId, double revenue) {
                AdSdkLogger.logDebugWithTag(TAG, "Ad clicked for " + adUnitID);
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdEventTracker.trackAdClick("opneAds", OpenAdsHelper.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, revenue);
            }
        };
    }

    /**
     * A mediation type of 0 gives AppLovinAppOpenAd, and any other value gives AdmobAppOpenAd.
     */
    public static OpenAdsHelper createAdHelper(Activity activity, String adUnitId) {
        if (AdSdkCore.getInstance().getMediationType(activity) == 0) {
            return new AppLovinAppOpenAd(activity, adUnitId);
        } else {
            return new AdmobAppOpenAd(activity, adUnitId);
        }
    }

    @Override
    public void load() {
        requestLoad(null);
    }

    @Override
    public void requestLoad(String reason) {
        // Clearing these before the base request means a new load starts with no display confirmed
        // and with both listener notifications enabled again.
        failNotified = false;
        displayNotified = false;
        this.loaded = false;
        super.requestLoad(reason);
    }

    @Override
    public void performLoad(String requestId) {
        AdSdkLogger.logDebugWithTag(TAG, "Loading ad for " + adUnitId);
        // Records the request id, status and request time and tracks the request, so a later
        // failure or success can be matched to it.
        this.requestId = requestId;
        this.status = "Ad is loading";
        this.lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("opneAds", adUnitId, requestId);
    }

    // 启动一个延时任务检测广告是否展示
    private void scheduleCheck() {
        // Cancelling first keeps at most one display check pending, even when showAd is called
        // repeatedly.
        cancelCheckTimer();
        final long delay = 10000;
        AdSdkLogger.logDebugWithTag(TAG, "Check if ads are black or white after " + delay + " ms");
        handler.postDelayed(() -> checkBlackScreen(), delay);
    }

    private void cancelCheckTimer() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        AdSdkLogger.logDebugWithTag(TAG, "cancel ads display check timer.");
    }

    private void reset() {
        // Rebinds to the activity, undoing the unbind in showAd, and stops the display check.
        bindToActivity();
        cancelCheckTimer();
    }

    private void checkBlackScreen() {
        AdSdkLogger.logDebugWithTag(TAG, "mDisplayCalled: " + loaded);
        // For example, showAd at time 0 arms the check for 10000 ms. If onAdShown arrives at 3000
        // ms, reset cancels the check. If no callback arrives, the check runs at 10000 ms, finds
        // loaded false and acts.
        if (!loaded && activity != null) {
            Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
            // With CLEAR_TOP, if the helper activity is already in the task, the activities above
            // it are cleared and the intent is delivered to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            loggedStartActivity(activity, intent);
            AdSdkLogger.logDebugWithTag(TAG, "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (listener != null) {
                listener.onAdFailed(adUnitId, "Ads black screen or white screen, forced to close.");
            }
            // Set after the listener call, so a later onAdShowFailed for the same show stays
            // silent.
            displayNotified = true;
            AppLovinAdapter.disableCoreSdkFlag(activity);
        }
    }

    public void bindToActivity() {
        // Registers with ContextBinder under the TAG key. unbindFromActivity removes the same
        // pair.
        bindContext(activity, TAG);
    }

    public void bindContext(Context context, String key) {
        ContextBinder.register(this, context, key);
    }

    public void reportEvent(String placement, String reason) {
        // When not ready, the reason is replaced by the failure log before tracking.
        if (!isReady()) {
            reason = buildFailureLog(reason);
        }
        AdEventTracker.trackAdShow("opneAds", adUnitId, placement, reason);
    }

    public void setListener(OpenAdListener listener) {
        this.listener = listener;
    }

    /**
     * 开始显示
     */
    public void showAd(String placementId) {
        AdSdkLogger.logDebugWithTag(TAG, "show ad for " + adUnitId);
        // Unbinds for the duration of the show. reset rebinds once the ad is shown, fails or
        // closes.
        unbindFromActivity();
        scheduleCheck();
        this.showPlacement = placementId;
        AdEventTracker.trackAdShowing("opneAds", adUnitId, placementId, adType, mediation);
    }

    public void unbindFromActivity() {
        unbindContext(activity, TAG);
    }

    public void unbindContext(Context context, String key) {
        ContextBinder.unregister(this, context, key);
    }

    @Override
    public void onShowResult(String placement, String reason) {
        // Only this exact reason string is replaced here, whereas reportEvent replaces the reason
        // whenever isReady is false.
        if ("Ad Not Ready".equals(reason)) {
            reason = buildFailureLog(reason);
        }
        AdEventTracker.trackAdShow("opneAds", adUnitId, placement, reason);
        // The event is tracked before the base class sees the possibly replaced reason.
        super.onShowResult(placement, reason);
    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void loggedStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
