/*
 * Wraps an AppLovin MAX app-open ad on top of the OpenAdsHelper base, passing load, show, click,
 * hide and revenue events to its callback. The first performLoad creates the MaxAppOpenAd, applies
 * the extras, installs one listener and a revenue listener, and starts loading; later calls only
 * reload that same object. The listener keeps the loaded MaxAd for failure reports. On a load
 * failure with auto-retry, it schedules loadMaxAd with backoff. showAd checks the network,
 * readiness and a memory limit, then shows the ad 100 ms later.
 */
package ads.helper;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import app.ads.AdConfig;
import util.DeviceInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppLovinAppOpenAd extends OpenAdsHelper {

    public MaxAppOpenAd maxAppOpenAd;
    /**
     * Counts consecutive load failures for the backoff; only a successful load resets it.
     */
    public int retryCount;
    /**
     * Cleared by the first performLoad so that the listener is installed just once.
     */
    public boolean firstLoad = true;
    /**
     * The last loaded MaxAd, which notifyShowFailure reads for network and waterfall details; each
     * performLoad sets it back to null until onAdLoaded fills it.
     */
    public MaxAd loadedAd;

    public AppLovinAppOpenAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public boolean isReady() {
        return maxAppOpenAd != null && maxAppOpenAd.isReady() && DeviceInfo.isNetworkAvailable(activity);
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        // Cleared before reloading so that a show failure during the reload does not report
        // details of a previous ad.
        loadedAd = null;
        // The listener is attached only on the first load; later calls just reload
        if (firstLoad) {
            firstLoad = false;
            if (maxAppOpenAd == null) {
                maxAppOpenAd = new MaxAppOpenAd(adUnitId, activity);
                applyExtraParameters(maxAppOpenAd);
            }
            // The listener captures this first call's placement argument, so its load and retry
            // callbacks keep reporting that placement on every later reload; show events use
            // showPlacement instead.
            maxAppOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    loadedAd = ad;
                    retryCount = 0;
                    if (callback != null) {
                        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                        String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                        // When the ad carries no waterfall info, the network count and SDK latency
                        // are reported as -1.
                        int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        long sdkOverhead = waterfall != null ? waterfall.getLatencyMillis() : -1;
                        callback.onAdLoaded(adUnitId, placement, elapsedSince(lastRequestTime), null, ad.getNetworkName(), waterfallTitle, networkCount, sdkOverhead, ad.getCreativeId(), ad.getRevenue());
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (callback != null) {
                        callback.onAdLoadFailed(adUnitId, error.getMessage(), placement, elapsedSince(lastRequestTime));
                    }
                    if (autoRetry) {
                        failNotified = true;
                        retryCount++;
                        // Retry with exponential backoff, capped at 64 seconds
                        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                        // The retry goes through loadMaxAd, which skips the listener setup and
                        // leaves loadedAd as it is.
                        HandlerManager.getInstance().getMainHandler().postDelayed(() -> loadMaxAd(placement), delay);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (callback != null) {
                        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                        String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                        int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        long sdkOverhead = waterfall != null ? waterfall.getLatencyMillis() : -1;
                        callback.onAdShown(adUnitId, showPlacement, null, ad.getNetworkName(), waterfallTitle, networkCount, sdkOverhead, ad.getCreativeId(), ad.getRevenue());
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (callback != null) {
                        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                        String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                        int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        callback.onAdShowFailed(ad.getAdUnitId(), error.getMessage(), showPlacement, null, ad.getNetworkName(), waterfallTitle, networkCount, ad.getCreativeId(), elapsedSince(lastRequestTime));
                    }
                    if (autoRetry) {
                        displayNotified = true;
                        // A failed display reloads at once, with no backoff.
                        loadMaxAd(placement);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (callback != null) {
                        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                        String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                        int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        long sdkOverhead = waterfall != null ? waterfall.getLatencyMillis() : -1;
                        // Time on screen is measured from showStartTime, not from the load
                        // request.
                        callback.onAdClosed(adUnitId, showPlacement, null, ad.getNetworkName(), waterfallTitle, networkCount, sdkOverhead, ad.getCreativeId(), ad.getRevenue(), elapsedSince(showStartTime));
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (callback != null) {
                        MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                        String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                        int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        callback.onAdClicked(adUnitId, showPlacement, null, ad.getNetworkName(), waterfallTitle, networkCount, ad.getCreativeId(), ad.getRevenue());
                    }
                }
            });
            // Revenue is attributed to showPlacement, the placement of the latest show.
            maxAppOpenAd.setRevenueListener(this::reportRevenue);
            maxAppOpenAd.loadAd();
        } else {
            if (maxAppOpenAd != null) {
                maxAppOpenAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String placement) {
        // Network is checked before isReady so that this failure gets its own reason and also
        // reaches the callback; the not-ready case only goes to onShowResult.
        if (!DeviceInfo.isNetworkAvailable(activity)) {
            onShowResult(placement, "Network unavailable");
            notifyShowFailure(placement, "Network unavailable");
            return;
        }
        if (!isReady()) {
            onShowResult(placement, "Ad Not Ready");
            return;
        }
        if (AdConfig.isMemoryLimitReached("opneAds")) {
            AdEventTracker.trackMemoryLimited("opneAds", adUnitId, placement);
            notifyShowFailure(placement, "Memory limit reached");
            return;
        }
        onShowResult(placement, null);
        super.showAd(placement);
        // new Handler() binds to the calling thread's Looper, so the delayed show runs on the
        // thread that called showAd.
        new Handler().postDelayed(() -> showMaxAd(placement), 100);
    }

    private void showMaxAd(String placement) {
        if (maxAppOpenAd != null) {
            // The placement is passed on to the MAX show call.
            maxAppOpenAd.showAd(placement);
        }
    }

    public final void notifyShowFailure(String placement, String reason) {
        if (callback != null) {
            // With no loaded ad, the network details are null and the network count is -1.
            if (loadedAd == null) {
                callback.onAdShowFailed(adUnitId, reason, placement, null, null, null, -1, null, elapsedSince(lastRequestTime));
            } else {
                MaxAdWaterfallInfo waterfall = loadedAd.getWaterfall();
                String waterfallTitle = waterfall != null ? waterfall.getName() : null;
                int networkCount = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                callback.onAdShowFailed(adUnitId, reason, placement, null, loadedAd.getNetworkName(), waterfallTitle, networkCount, loadedAd.getCreativeId(), elapsedSince(lastRequestTime));
            }
        }
    }

    private void reportRevenue(MaxAd ad) {
        AdEventTracker.trackMaxAdRevenue(ad, showPlacement);
    }

    public void applyExtraParameters(MaxAppOpenAd ad) {
        // Each value is turned into text with String.valueOf, so a null value becomes the string
        // "null".
        if (extras.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            ad.setExtraParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Starts the SDK load first and then runs the base load step, only when the ad object exists.
     */
    public final void loadMaxAd(String placement) {
        if (maxAppOpenAd != null) {
            maxAppOpenAd.loadAd();
            super.performLoad(placement);
        }
    }
}
