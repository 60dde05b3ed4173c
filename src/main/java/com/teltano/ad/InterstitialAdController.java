/*
 * Drives one mediated interstitial. initAd creates it once and starts loading, and each outcome
 * decides when loadAd runs again: right after a close, 1 s after onAdFailed, and with growing
 * delays after onAdWarning. Retries are posted to a main-looper handler, and loadAd clears every
 * pending post first, so a direct load cancels any waiting retry. showAd tries the mediated ad,
 * then the AdManager fallback, and otherwise reports an error. Show and close events from either
 * source are passed to OxAdProvider.
 */
package com.teltano.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welsalin.ads.AdManager;

import fallback.AdFormat;
import fallback.AdStateListener;

import java.util.concurrent.TimeUnit;

import interstitial.InterstitialListener;

class InterstitialAdController extends InterstitialListener {
    private OxAdProvider owner;
    private Handler handler;
    /**
     * Blocks overlapping loads. It is cleared only by onAdFailed, onAdWarning and onAdLoaded.
     */
    private boolean isLoading;
    /**
     * Counts the onAdWarning calls since the last successful load and drives the backoff.
     */
    private int retryCount;

    private interstitial.InterstitialAdController interstitialAd;

    static private void logDebug(String s) {
        // Logging is disabled.
    }

    InterstitialAdController(OxAdProvider owner) {
        this.owner = owner;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.dispatchInterstitialClosed();
        // Reloads at once so the next interstitial is ready. loadAd ignores the call if a load is
        // still running.
        loadAd();
    }

    @Override
    public void onAdFailed(String placement, String msg) {
        logDebug("onAdDisplayFailed:" + msg);
        this.isLoading = false;
        logDebug("schedule loadAd after 1s");
        // Display failures retry after a fixed 1 s with no backoff, and retryCount is left
        // unchanged.
        this.handler.postDelayed(this::loadAd, 1000);
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        owner.notifyInterstitialShowing();
    }

    @Override
    public void onAdWarning(String placement, String msg) {
        logDebug("onAdFailedToLoad:" + msg);
        this.isLoading = false;
        this.retryCount++;

        // Exponential backoff, capped at 2^6 seconds.
        int retryAttempt = Math.min(6, this.retryCount);
        // retryCount is already incremented here, so the delays run 2, 4, 8, 16, 32 and 64 s, then
        // stay at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));
        logDebug("schedule retry after: " + delayMillis + " ms");
        this.handler.postDelayed(this::loadAd, delayMillis);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.isLoading = false;
        this.retryCount = 0;
    }

    boolean isReady() {
        // True when either source can show, matching the order showAd tries them.
        return (interstitialAd != null && interstitialAd.isReady()) || AdManager.isFallbackReady();
    }

    void loadAd() {
        if (null == interstitialAd) {
            logDebug("interstitial not init yet");
            return;
        }

        if (isLoading) {
            logDebug("still loading, ignore");
            return;
        }

        this.isLoading = true;
        // Removes every pending retry posted by the failure callbacks, so no extra load follows
        // this one.
        handler.removeCallbacksAndMessages(null);
        // Sets the SDK mute state from the game's music setting before each load.
        owner.setMusicMuted();
        interstitialAd.load();
    }

    void showAd(String placement) {
        // A missing ad is reported, but the fallback is still tried below.
        if (null == interstitialAd) {
            logDebug("Ad not initialized yet");
            owner.reportAdNotInitialized("interstitial", placement);
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            this.interstitialAd.showAd(placement);
        } else if (AdManager.isFallbackReady()) {
            AdManager.showFallbackInterstitial(owner.getActivity());
        } else {
            // With neither source ready, the error goes through the ad object, which only exists
            // after initAd. If it is null, nothing more happens.
            if (interstitialAd != null) {
                this.interstitialAd.reportError(placement, "Ad not ready");
            }
        }
    }

    void initAd() {
        if (null != this.interstitialAd) {
            logDebug("already started");
            return;
        }
        String adUnitId = owner.getInterstitialUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            logDebug("unit id is missing");
            return;
        }
        this.interstitialAd = interstitial.InterstitialAdController.create(owner.getActivity(), adUnitId);
        this.interstitialAd.setListener(this);
        // The fallback interstitial reports show and hide to the owner the same way, but its hide
        // does not trigger loadAd.
        AdManager.setFormatListener(AdFormat.Interstitial, new AdStateListener() {
            @Override
            public void onAdDisplayed() {
                owner.notifyInterstitialShowing();
            }

            @Override
            public void onAdHidden() {
                owner.dispatchInterstitialClosed();
            }
        });
        loadAd();
    }
}
