/*
 * Wraps a Google Mobile Ads AdView as a banner that is rebuilt on every load and attached to a
 * caller's container on show. performLoad destroys any earlier view, creates a paused one sized by
 * createAdSize, and registers a listener that sets viewLoaded and forwards load, failure,
 * impression, click and open events to the inherited adEventListener. show reports its outcome,
 * honours the memory limit, resumes the view and moves it into the container, while hideAd hides
 * and pauses it. Load events carry the placement passed to performLoad, while impression, click
 * and revenue events use showPlacement from the latest show.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import app.ads.AdConfig;
import adapter.core.AdEventTracker;

public class AdMobBannerAd extends BannerAd {

    /**
     * Replaced on every performLoad and null until the first load; hideAd, show and the listener
     * callbacks all check it for null.
     */
    public AdView adView;
    /**
     * When true, show resumes the view that performLoad and hideAd leave paused. When false, the
     * view stays paused after it is attached.
     */
    public boolean resumeOnShow = true;
    /**
     * Written by the SDK listener callbacks and read by isReady, hence volatile. It is cleared
     * when each load starts and when a load fails.
     */
    public volatile boolean viewLoaded;

    public AdMobBannerAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public void hideAd() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
        pauseAdView();
    }

    @Override
    public boolean isReady() {
        return viewLoaded;
    }

    @Override
    public void performLoad(String placement) {
        // Runs first so that lastRequestTime is set before any callback reads it through
        // elapsedSince.
        super.performLoad(placement);

        viewLoaded = false;
        // The previous view is destroyed before the field is pointed at a new one, so the old view
        // does not keep running.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity);
        // The view starts out paused. show resumes it only when resumeOnShow is true.
        pauseAdView();
        // The size is fixed here when the load starts, so setAdaptive must be called before
        // performLoad to affect this view.
        adView.setAdSize(createAdSize(activity));
        adView.setAdUnitId(adUnitId);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (adEventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String mediation = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    // Click report. The placement comes from showPlacement, which show sets. Fields
                    // AdMob does not supply are passed as null or 0.
                    adEventListener.onAdClicked(adUnitId, showPlacement, null, mediation, null, 0, null, 0);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                viewLoaded = false;
                if (adEventListener != null && adView != null) {
                    // placement here is the performLoad argument, not showPlacement, so failures
                    // are tied to the page that asked for the load.
                    adEventListener.onAdLoadFailed(adUnitId, loadAdError.getMessage(), placement, elapsedSince(lastRequestTime));
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (adEventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String mediation = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    // Display report. The placement comes from show through showPlacement, and the
                    // size is unknown, so it is passed as null.
                    adEventListener.onAdShown(adUnitId, showPlacement, null, mediation, "", 0, 0, null, 0);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Set before the report so that isReady already returns true when listeners react
                // to onAdLoaded.
                viewLoaded = true;
                if (adEventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String mediation = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                    // The mediation adapter class name goes in the network-name slot. Size,
                    // waterfall, creative id and revenue are not available, so they are passed as
                    // null or 0.
                    adEventListener.onAdLoaded(adUnitId, placement, elapsedSince(lastRequestTime), null, mediation, null, 0, 0, null, 0);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (adEventListener != null) {
                    adEventListener.onAdOpened();
                }
            }
        });
        adView.setOnPaidEventListener(this::onPaidEvent);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void onPaidEvent(AdValue adValue) {
        // Falls back to the string unknown when there is no view or it has no response info.
        String mediation = adView != null && adView.getResponseInfo() != null ? adView.getResponseInfo().getMediationAdapterClassName() : "unknown";
        AdEventTracker.trackAdRevenue(adUnitId, "banner", mediation, adValue, showPlacement);
    }

    @Override
    public void show(ViewGroup container, String placement) {
        // A missing view or container is reported as a failed show and nothing is attached.
        if (adView == null || container == null) {
            onShowResult(placement, "AdView is null or AdContainer is null");
            return;
        }

        // The readiness outcome is tracked, but the code below still attaches the view when it is
        // not ready yet.
        onShowResult(placement, isReady() ? null : "Ad Not Ready");

        // The show result above is already tracked by the time the memory limit stops the view
        // from being attached.
        if (AdConfig.isMemoryLimitReached("banner")) {
            AdEventTracker.trackMemoryLimited("banner", adUnitId, placement);
            return;
        }
        if (resumeOnShow) {
            adView.resume();
        }
        adView.setVisibility(View.VISIBLE);
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // Clears whatever the container held, so the banner is its only child afterwards.
        container.removeAllViews();
        container.addView(adView);

        // Runs last, so showPlacement is updated only after the view is attached.
        super.show(container, placement);
    }

    /**
     * Does nothing before the first load.
     */
    public final void pauseAdView() {
        if (adView != null) {
            adView.pause();
        }
    }

    public final AdSize createAdSize(Context context) {
        // Example: a 1080 px wide screen at density 2.75 gives 392 dp after truncation, and the
        // anchored adaptive size is requested for that width. A non-Activity context, or adaptive
        // set to false, falls back to the fixed standard banner size.
        if (context instanceof Activity && adaptive) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
        return AdSize.BANNER;
    }
}
