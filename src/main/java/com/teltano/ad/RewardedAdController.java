/*
 * Drives one mediated rewarded ad. initAd creates it once and starts loading, and each callback
 * schedules the next load on a main-looper handler: right after a close, 1 s after onAdFailed, and
 * on a repeating 2 to 64 s cycle after onAdWarning. The isLoading guard is backed by a 60 s timer,
 * so a load with no callback does not block loadAd forever. showAd tries the mediated ad, then the
 * AdManager fallback, and reports start or failure to OxAdProvider. Reward and close events from
 * both sources are relayed there too.
 */
package com.teltano.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welsalin.ads.AdManager;

import fallback.AdFormat;
import fallback.AdStateListener;

import java.util.concurrent.TimeUnit;

import app.ads.rewarded.Reward;
import app.ads.rewarded.RewardedAd;
import app.ads.rewarded.RewardedAdListener;

public class RewardedAdController extends RewardedAdListener {
    private OxAdProvider owner;
    private int retryCount;
    private boolean isLoading;

    private Handler handler;
    /**
     * One shared Runnable, so the removeCallbacks call in loadAd can cancel a retry posted
     * earlier.
     */
    private Runnable loadRunnable = this::loadAd;
    private RewardedAd rewardedAd;

    static private void logDebug(String s) {
        // Logging is disabled.
    }

    RewardedAdController(OxAdProvider owner) {
        this.owner = owner;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Marks loading and clears the flag again after 60 s in case no callback arrives.
    private void setLoadingState(boolean loading) {
        isLoading = loading;
        // Any earlier timer is cancelled first, so only the latest load is watched.
        handler.removeCallbacks(resetLoadingRunnable);
        if (isLoading) {
            handler.postDelayed(resetLoadingRunnable, 60000);
        }
    }

    private Runnable resetLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            isLoading = false;
        }
    };

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        logDebug("onAdHidden");
        // The owner hears about the close before the next load starts.
        owner.postRewardClosed();
        loadAd();
    }

    @Override
    public void onAdFailed(String placement, String msg) {
        logDebug("onAdDisplayFailed:" + msg);
        // The failure is reported to the game before the retry is scheduled.
        owner.dispatchRewardFailed();

        this.setLoadingState(false);
        logDebug("schedule loadAd after 1s");
        this.handler.postDelayed(this.loadRunnable, 1000);
    }

    @Override
    public void onAdShown() {
        logDebug("onAdDisplayed");
        owner.dispatchRewardShowing();
    }

    @Override
    public void onAdWarning(String placement, String msg) {
        logDebug("onAdFailedToLoad:" + msg);
        this.setLoadingState(false);

        // The % operator binds before <<, so the delay is 2 << (retryCount % 6) seconds:
        // retryCount 0 gives 2 s, 5 gives 64 s, and 6 starts again at 2 s. retryCount is raised
        // only after scheduling.
        long delayMillis = TimeUnit.SECONDS.toMillis(2 << retryCount % 6);
        logDebug("schedule retry after: " + delayMillis + " ms");
        handler.postDelayed(loadRunnable, delayMillis);
        retryCount++;
    }

    @Override
    public void onAdLoaded() {
        // A successful load resets the backoff to 2 s.
        this.retryCount = 0;
        this.setLoadingState(false);
    }

    @Override
    public void onUserRewarded(Reward adValue) {
        logDebug("onUserRewarded");
        owner.dispatchRewardCompleted();
    }

    boolean isReady() {
        return (null != rewardedAd && rewardedAd.isReady()) || AdManager.isFallbackReady();
    }

    void loadAd() {
        if (null == this.rewardedAd) {
            logDebug("rewarded not init yet");
            return;
        }

        if (this.isLoading) {
            logDebug("still loading, ignore");
            return;
        }

        owner.setMusicMuted();
        // Cancels a pending retry, since this load replaces it.
        handler.removeCallbacks(loadRunnable);
        this.setLoadingState(true);
        this.rewardedAd.load();
    }

    void showAd(String placement) {
        // A missing ad is only reported; the fallback is still tried below.
        if (null == rewardedAd) {
            logDebug("Ad not initialized yet");
            owner.reportAdNotInitialized("rewarded", placement);
        }

        if (null != rewardedAd && rewardedAd.isReady()) {
            rewardedAd.showAd(placement);
            // dispatchRewardStarted follows the show call for either source. With neither ready,
            // the game gets dispatchRewardFailed instead.
            owner.dispatchRewardStarted();
        } else if (AdManager.isFallbackReady()) {
            AdManager.showFallbackRewarded(owner.getActivity());
            owner.dispatchRewardStarted();
        } else {
            if (rewardedAd != null) {
                rewardedAd.reportAdFailure(placement, "Ad Not Ready");
            }
            owner.dispatchRewardFailed();
        }
    }

    void initAd() {
        if (null != rewardedAd) {
            logDebug("already started");
            return;
        }

        String adUnitId = owner.getRewardedUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            logDebug("missing rewarded id");
            return;
        }

        rewardedAd = RewardedAd.createAd(owner.getActivity(), adUnitId);
        rewardedAd.setListener(this);
        // For the fallback, a hide counts as a completed reward and is followed by the close.
        // Unlike onAdClosed, no reload follows.
        AdManager.setFormatListener(AdFormat.Rewarded, new AdStateListener() {
            @Override
            public void onAdDisplayed() {
                owner.dispatchRewardShowing();
            }

            @Override
            public void onAdHidden() {
                owner.dispatchRewardCompleted();
                owner.postRewardClosed();
            }
        });
        loadAd();
    }
}
