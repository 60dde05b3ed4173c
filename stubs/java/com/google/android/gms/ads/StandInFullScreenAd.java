/*
 * Stand-in for what Google Mobile Ads' full-screen formats (AppOpenAd, InterstitialAd, RewardedAd)
 * share: the load answered after a short delay on the main looper, and the show as a plain
 * full-screen view with a Close button that reports its events to the callbacks set on the ad.
 */
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInFullScreenAd {

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo(MobileAds.class.getName());
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Hands the ad, or the reason it failed, to the load callback after a short delay. */
    protected static <AdT> void answerLoad(String adUnitId, AdLoadCallback<AdT> loadCallback, AdT ad) {
        StandInAds.post(() -> {
            LoadAdError error = StandInAds.loadError(adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(ad);
            }
        }, StandInAds.DELAY_MS);
    }

    /** The reward the stand-in was told to grant. */
    protected static RewardItem rewardItem() {
        return StandInAds.reward();
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** Shows the ad once; beforeDismiss (may be null) runs on close, before the dismissed callback. */
    protected void present(Activity activity, Runnable beforeDismiss) {
        if (shown || activity == null || activity.isFinishing()) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(shown ? "The ad has already been shown." : "No activity to show the ad in."));
            }
            return;
        }
        shown = true;
        StandInAds.showFullScreen(activity, "Ad " + adUnitId + (MobileAds.appMuted ? " (muted)" : ""), () -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
        }, () -> {
            if (beforeDismiss != null) {
                beforeDismiss.run();
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        // Told after show returns, once the ad is on screen.
        StandInAds.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(StandInAds.paidValue());
            }
        }, 0);
    }
}
