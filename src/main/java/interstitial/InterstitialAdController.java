package interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.safedk.android.utils.Logger;

import adapter.core.ContextBinder;
import adapter.core.AdEventListener;
import adapter.core.AdEventTracker;
import adapter.core.ContextAware;
import adapter.core.AdSdkLogger;
import adapter.core.BaseAdLoader;
import adapter.core.BaseAdOpenedListener;
import adapter.core.AppLovinAdapter;

import adapter.sdk.AdSdkCore;

/**
 * Interstitial controller that forwards SDK callbacks to the listener and tracker, and
 * force-closes a show that never reports display within 10 s.
 */
public abstract class InterstitialAdController extends BaseAdLoader implements ContextAware {
    protected BaseAdOpenedListener adCallback;
    protected boolean displayErrorReported;
    protected Handler handler;
    private InterstitialListener listener;
    protected boolean loadEnabled = true;
    protected boolean loadErrorReported = false;

    public InterstitialAdController(Activity activity, String str) {
        super(activity, str);
        this.displayErrorReported = false;
        this.handler = new Handler();
        this.adCallback = new BaseAdOpenedListener() {
            // Records mediation and adType so a later showAd can report them.
            @Override
            public void onAdLoaded(String str2, String str3, long j, String str4, String str5, String str6, int i, long j2, String str7, double d) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad loaded for " + str2);
                InterstitialAdController.this.mediation = str5;
                InterstitialAdController.this.adType = str7;
                InterstitialAdController.this.status = "Ad load success";
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdLoaded();
                }
                AdEventTracker.postAdLoaded("interstitial", str2, str3, j, str4, str5, str6, i, j2, str7, d);
            }

            @Override
            public void onAdLoadFailed(String str2, String str3, String str4, long j) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad failed to load for " + str2 + ", error info: " + str3);
                InterstitialAdController.this.status = "Ad load failed";
                // Once loadErrorReported is set, the listener is not told again until requestLoad
                // clears it; tracking still runs.
                if (InterstitialAdController.this.listener != null && !InterstitialAdController.this.loadErrorReported) {
                    InterstitialAdController.this.listener.onAdWarning(str2, str3);
                }
                AdEventTracker.trackAdFailed("interstitial", InterstitialAdController.this.adUnitId, str4, str3, j);
            }

            @Override
            public void onAdShown(String str2, String str3, String str4, String str5, String str6, int i, long j, String str7, double d) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad displayed for " + str2);
                // Set before the blank-screen timer fires so forceCloseBlankAd sees the ad as
                // displayed and does nothing.
                InterstitialAdController.this.loaded = true;
                // The same cleanup runs on display, show failure and close, so the timer and
                // activity callbacks never outlive one show.
                InterstitialAdController.this.cleanupAndCancel();
                InterstitialAdController.this.status = "Ad has already shown";
                InterstitialAdController.this.lastLoadTime = System.currentTimeMillis();
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdShown();
                }
                AdEventTracker.trackAdImpression("interstitial", InterstitialAdController.this.adUnitId, str3, str4, str5, str6, i, j, str7, d);
            }

            @Override
            public void onAdShowFailed(String str2, String str3, String str4, String str5, String str6, String str7, int i, String str8, long j) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad display failed for " + str2 + ", error info: " + str3);
                InterstitialAdController.this.cleanupAndCancel();
                if (InterstitialAdController.this.listener != null && !InterstitialAdController.this.displayErrorReported) {
                    InterstitialAdController.this.listener.onAdFailed(str2, str3);
                }
                AdEventTracker.trackAdShowFailed("interstitial", InterstitialAdController.this.adUnitId, str4, str5, str6, str7, i, str8, str3, j);
            }

            @Override
            public void onAdClicked(String str2, String str3, String str4, String str5, String str6, int i, String str7, double d) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad clicked for " + str2);
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdClicked();
                }
                AdEventTracker.trackAdClick("interstitial", InterstitialAdController.this.adUnitId, str3, str4, str5, str6, i, str7, d);
            }

            @Override
            public void onAdClosed(String str2, String str3, String str4, String str5, String str6, int i, long j, String str7, double d, long j2) {
                AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad closed for " + str2);
                InterstitialAdController.this.cleanupAndCancel();
                if (InterstitialAdController.this.listener != null) {
                    InterstitialAdController.this.listener.onAdClosed();
                }
                AdEventTracker.postAdClose("interstitial", InterstitialAdController.this.adUnitId, str3, str4, str5, str6, i, j, str7, d, j2);
            }
        };
    }

    public static InterstitialAdController create(Activity activity, String str) {
        // Mode 0 selects the SDK-backed ad; every other mode gets the fallback.
        if (AdSdkCore.getInstance().getMediationType(activity) == 0) {
            return new SdkInterstitialAd(activity, str);
        }
        return new FallbackInterstitialAd(activity, str);
    }

    private void cleanupAndCancel() {
        unregisterCallbacks();
        cancelBlankCheck();
    }

    private void cancelBlankCheck() {
        // A null token removes every pending message on this handler, not just the blank check.
        this.handler.removeCallbacksAndMessages(null);
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "cancel ads display check timer.");
    }

    // Closes the helper activity when the ad never reported being displayed.
    private void forceCloseBlankAd() {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "mDisplayCalled: " + this.loaded);
        // Runs only if no display callback came within the delay; a null activity skips it.
        if (!this.loaded && this.activity != null) {
            Intent intent = new Intent(this.activity, FullScreenAdHelperActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, bringing the existing helper activity
            // forward so "is_finish" can close it.
            intent.setFlags(67108864);
            intent.putExtra("is_finish", true);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this.activity, intent);
            AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Ad display failed for " + this.adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            AdEventListener adEventListener = this.listener;
            if (adEventListener != null) {
                adEventListener.onAdFailed(this.adUnitId, "Ads black screen or white screen, forced to close.");
            }
            // After a forced close, the core SDK cache is disabled for this activity.
            AppLovinAdapter.disableCoreSdkFlag(this.activity);
        }
    }

    private void scheduleBlankCheck() {
        // Cancelling first means repeated showAd calls leave only one pending check.
        cancelBlankCheck();
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Check if ads are black or white after " + 10000L + " ms");
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                InterstitialAdController.this.forceCloseBlankAd();
            }
        }, 10000L);
    }

    public void unregisterCallbacks(Context context, String str) {
        ContextBinder.unregister(this, context, str);
    }

    public void unregisterCallbacks() {
        unregisterCallbacks(this.activity, "OxInterstitialAd");
    }

    @Override
    public void load() {
        requestLoad(null);
    }

    @Override
    public void performLoad(String str) {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "Loading ad for " + this.adUnitId);
        this.requestId = str;
        this.status = "Ad is loading";
        this.lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("interstitial", this.adUnitId, str);
    }

    @Override
    public void requestLoad(String str) {
        // Error and display flags reset per load so each new request can report failures again.
        this.loadErrorReported = false;
        this.displayErrorReported = false;
        this.loaded = false;
        super.requestLoad(str);
    }

    @Override
    public void onShowResult(String str, String str2) {
        String str3;
        // Only the "Ad Not Ready" message is expanded with buildFailureLog before tracking and
        // forwarding.
        if ("Ad Not Ready".equals(str2)) {
            str3 = buildFailureLog(str2);
        } else {
            str3 = str2;
        }
        AdEventTracker.trackAdShow("interstitial", this.adUnitId, str, str3);
        super.onShowResult(str, str3);
    }

    public void setListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    public void showAd(String str) {
        AdSdkLogger.logDebugWithTag("OxInterstitialAd", "show ad for " + this.adUnitId);
        // Callbacks and the timer are set up before the show is tracked; the timer then fires
        // 10000 ms later unless display, failure or close cancels it.
        registerCallbacks();
        scheduleBlankCheck();
        this.showPlacement = str;
        AdEventTracker.trackAdShowing("interstitial", this.adUnitId, str, this.mediation, this.adType);
    }

    public void registerCallbacks() {
        registerCallbacks(this.activity, "OxInterstitialAd");
    }

    public void registerCallbacks(Context context, String str) {
        ContextBinder.register(this, context, str);
    }

    public void reportError(String str, String str2) {
        String str3;
        // The detailed failure log is used only when no ad is ready.
        if (!isReady()) {
            str3 = buildFailureLog(str2);
        } else {
            str3 = str2;
        }
        AdEventTracker.trackAdShow("interstitial", this.adUnitId, str, str3);
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped silently instead of reaching startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
