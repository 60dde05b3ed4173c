/*
 * Wraps an AppLovin MAX MaxAdView as a banner that is rebuilt on every load and placed in a
 * caller's container on show. performLoad destroys the earlier view and configures a new one with
 * extras, layout, the adaptive flag and the placement. It then registers a listener that sets
 * viewLoaded and forwards events to adEventListener, and starts the request through loadMaxAd.
 * When ApsAdManager asks for an APS banner bid, the request waits for that bid first. loadMaxAd
 * and hideAd stop auto-refresh when it is not wanted, and show restarts it only when autoRefresh
 * is true.
 */
package app.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import app.ads2.ApsAdManager;
import app.ads2.Callback;
import app.ads.AdConfig;
import adapter.core.AdEventTracker;
import adapter.core.PubMaticBridge;
import adapter.core.AdSdkLogger;
import adapter.sdk.AdSdkCore;

import java.util.Map;

public class MaxBannerAd extends BannerAd {

    /**
     * Replaced on every performLoad. The APS callbacks compare against it to detect that a newer
     * load has started.
     */
    public MaxAdView maxAdView;
    /**
     * Written by SDK callbacks and read by isReady, hence volatile. It is cleared when a load
     * starts or fails.
     */
    public volatile boolean viewLoaded;

    public MaxBannerAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public void hideAd() {
        if (maxAdView == null) {
            return;
        }
        // Hiding also stops auto-refresh, which show restarts only when autoRefresh is true.
        maxAdView.setVisibility(View.GONE);
        pauseAutoRefresh();
    }

    @Override
    public boolean isReady() {
        return viewLoaded;
    }

    @Override
    public void performLoad(String placement) {
        // Runs first so that lastRequestTime is stamped and the request is tracked before any
        // callback can fire.
        super.performLoad(placement);

        viewLoaded = false;
        if (maxAdView != null) {
            maxAdView.destroy();
        }
        maxAdView = new MaxAdView(adUnitId, activity);
        // Extras are applied before the adaptive_banner setting below, so that setting overrides
        // an extra with the same key.
        applyExtraParameters(maxAdView);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adEventListener != null) {
                    adEventListener.onAdExpanded();
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adEventListener != null) {
                    adEventListener.onAdCollapsed();
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                viewLoaded = true;
                if (adEventListener != null) {
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null ? waterfall.getName() : null;
                    // -1 marks a missing waterfall, for both the response count and the latency.
                    int responseCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latencyMillis = waterfall != null ? waterfall.getLatencyMillis() : -1;
                    // Load success uses the load placement.
                    adEventListener.onAdLoaded(adUnitId, placement, elapsedSince(lastRequestTime), ad.getSize().toString(), ad.getNetworkName(), waterfallName, responseCount, latencyMillis, ad.getCreativeId(), ad.getRevenue());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adEventListener != null) {
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null ? waterfall.getName() : null;
                    int responseCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latencyMillis = waterfall != null ? waterfall.getLatencyMillis() : -1;
                    // Display report. The placement comes from showPlacement, which show sets.
                    adEventListener.onAdShown(adUnitId, showPlacement, ad.getSize().toString(), ad.getNetworkName(), waterfallName, responseCount, latencyMillis, ad.getCreativeId(), ad.getRevenue());
                }
            }

            @Override
            public void onAdLoadFailed(String adId, MaxError error) {
                viewLoaded = false;
                if (adEventListener != null) {
                    // Reports the unit id given by the SDK, together with the placement passed to
                    // performLoad.
                    adEventListener.onAdLoadFailed(adId, error.getMessage(), placement, elapsedSince(lastRequestTime));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adEventListener != null) {
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null ? waterfall.getName() : null;
                    int responseCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    // Clicks carry showPlacement and no latency, unlike load and display reports.
                    adEventListener.onAdClicked(adUnitId, showPlacement, ad.getSize().toString(), ad.getNetworkName(), waterfallName, responseCount, ad.getCreativeId(), ad.getRevenue());
                }
            }
        });
        maxAdView.setRevenueListener(this::trackRevenue);
        // The height is the adaptive banner height converted from dp to pixels; for example, 50 dp
        // on a density 3.0 screen gives 150 px. The width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        maxAdView.setExtraParameter("adaptive_banner", String.valueOf(adaptive));
        // An empty or null placement is not passed to the view.
        if (!TextUtils.isEmpty(placement)) {
            maxAdView.setPlacement(placement);
        }
        // Test mode for the PubMatic bridge follows the SDK's debug flag.
        PubMaticBridge.getInstance().enableBannerTest(maxAdView, AdSdkCore.getInstance().isDebugMode());
        AdSdkLogger.logDebug("APS Banner shouldLoadApsBanner: " + ApsAdManager.getInstance().shouldLoadBanner(AdSdkCore.getInstance().getContext()));

        // shouldLoadBanner is evaluated again here, separately from the log line above.
        if (ApsAdManager.getInstance().shouldLoadBanner(AdSdkCore.getInstance().getContext())) {
            // Captures the view this load created, because the APS reply arrives later and another
            // performLoad may have replaced maxAdView by then.
            final MaxAdView view = maxAdView;
            ApsAdManager.getInstance().loadBannerAd(AdSdkCore.getInstance().getContext(), new Callback() {
                @Override
                public void onSuccess(Object param) {
                    AdSdkLogger.logDebug("APS Banner onSuccess: " + param);
                    // A reply for a view that has since been replaced is dropped, so that old view
                    // is never loaded.
                    if (maxAdView == view) {
                        maxAdView.setLocalExtraParameter("amazon_ad_response", param);
                        loadMaxAd();
                    }
                }

                @Override
                public void onFailure(Object error) {
                    AdSdkLogger.logDebug("APS Banner onFailure : " + error);

                    if (maxAdView == view) {
                        // Only a non-null error is attached. The MAX load goes ahead after a
                        // failure either way, so an APS failure does not stop the banner from
                        // loading.
                        if (error != null) {
                            maxAdView.setLocalExtraParameter("amazon_ad_error", error);
                        }
                        loadMaxAd();
                    }
                }
            });
        } else {
            // Without an APS request the view loads at once.
            loadMaxAd();
        }
    }


    public void applyExtraParameters(MaxAdView adView) {
        // Values go through String.valueOf, so a null value becomes the text null.
        if (extras.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            adView.setExtraParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    @Override
    public void show(ViewGroup container, String placement) {
        if (maxAdView == null || container == null) {
            onShowResult(placement, "AdView is null or AdContainer is null");
            return;
        }
        // The readiness outcome is tracked, but the view is still attached when it is not ready.
        onShowResult(placement, isReady() ? null : "Ad Not Ready");
        // Returns after the show result is recorded, leaving nothing attached to the container.
        if (AdConfig.isMemoryLimitReached("banner")) {
            AdEventTracker.trackMemoryLimited("banner", adUnitId, placement);
            return;
        }
        if (autoRefresh) {
            maxAdView.startAutoRefresh();
        }
        maxAdView.setVisibility(View.VISIBLE);

        // A view can have only one parent, so it is removed from any earlier container before it
        // is added; otherwise addView would throw.
        ViewParent parent = maxAdView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(maxAdView);
        }
        container.removeAllViews();
        container.addView(maxAdView);

        // Runs last, so showPlacement is updated only after the view is attached.
        super.show(container, placement);
    }

    /**
     * Every load path ends here. The APS callbacks call it only after checking that maxAdView is
     * still the view their load created.
     */
    public final void loadMaxAd() {
        // When autoRefresh is false, refresh is stopped before the request is sent, and show does
        // not restart it.
        if (!autoRefresh) {
            pauseAutoRefresh();
        }
        maxAdView.loadAd();
    }

    /**
     * Sets the allow_pause_auto_refresh_immediately extra before stopping refresh. Does nothing
     * before the first load.
     */
    public final void pauseAutoRefresh() {
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    private void trackRevenue(MaxAd ad) {
        // showPlacement holds the placement that the last show call set.
        AdEventTracker.trackMaxAdRevenue(ad, showPlacement);
    }
}
