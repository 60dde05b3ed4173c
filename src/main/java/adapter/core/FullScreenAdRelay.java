/*
 * A single relay object serves both SDKs. MAX callbacks take network, waterfall, creative and
 * revenue from the MaxAd. AdMob callbacks use the network name fixed at construction and zeros or
 * nulls for the rest. The failure hooks run after the listener has been told, and subclasses
 * override them to retry.
 */
package adapter.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Relays a full-screen ad's MAX callbacks, or an AdMob ad's show callbacks, to the loader's
 * listener with the loader's unit, request and times; the loader says what a failed load or show
 * does next.
 */
public class FullScreenAdRelay extends FullScreenContentCallback implements MaxRewardedAdListener {
    /**
     * Loader fields are read when each callback fires, not copied here, so a showPlacement set by
     * a later showAd is the one reported.
     */
    private final BaseAdLoader loader;
    private final AdTrackingCallback callback;
    private final String network;

    /** network: the AdMob ad's network name; null for MAX, whose callbacks carry it. */
    public FullScreenAdRelay(BaseAdLoader loader, AdTrackingCallback callback, String network) {
        this.loader = loader;
        this.callback = callback;
        this.network = network;
    }

    /** A failed MAX load was reported. */
    protected void onLoadFailed() {
    }

    /** A failed show was reported. */
    protected void onDisplayFailed() {
    }

    /** The AdMob ad's network name, "unknown" without response info. */
    public static String network(ResponseInfo info) {
        // The mediation adapter class name stands in as the network name.
        return info != null ? info.getMediationAdapterClassName() : "unknown";
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Resets the loader's retry count, so a later series of failures counts from zero again.
        loader.retryCount = 0;
        // The waterfall may be null: then the name is null and the response count and latency are
        // -1, for example (name null, -1, -1).
        MaxAdWaterfallInfo w = ad.getWaterfall();
        callback.onAdLoaded(loader.adUnitId, loader.requestId, loader.elapsedSince(loader.lastRequestTime), null, ad.getNetworkName(), w != null ? w.getName() : null,
                w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
    }

    @Override
    public void onAdLoadFailed(String unitId, MaxError error) {
        // Reports the loader's unit id, not the unitId argument, and times the failure from the
        // last request.
        callback.onAdLoadFailed(loader.adUnitId, error.getMessage(), loader.requestId, loader.elapsedSince(loader.lastRequestTime));
        // Runs after the listener call, so the listener sees the failure before any retry starts.
        onLoadFailed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        MaxAdWaterfallInfo w = ad.getWaterfall();
        callback.onAdShown(loader.adUnitId, loader.showPlacement, null, ad.getNetworkName(), w != null ? w.getName() : null,
                w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MaxAdWaterfallInfo w = ad.getWaterfall();
        // A failed show carries no latency or revenue, and its time is measured from the last
        // request.
        callback.onAdShowFailed(loader.adUnitId, error.getMessage(), loader.showPlacement, null, ad.getNetworkName(), w != null ? w.getName() : null,
                w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), loader.elapsedSince(loader.lastRequestTime));
        onDisplayFailed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MaxAdWaterfallInfo w = ad.getWaterfall();
        // A close is timed from the loader's last load time, not from its last request.
        callback.onAdClosed(loader.adUnitId, loader.showPlacement, null, ad.getNetworkName(), w != null ? w.getName() : null,
                w != null ? w.getNetworkResponses().size() : -1, w != null ? w.getLatencyMillis() : -1, ad.getCreativeId(), ad.getRevenue(), loader.elapsedSince(loader.lastLoadTime));
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MaxAdWaterfallInfo w = ad.getWaterfall();
        callback.onAdClicked(loader.adUnitId, loader.showPlacement, null, ad.getNetworkName(), w != null ? w.getName() : null,
                w != null ? w.getNetworkResponses().size() : -1, ad.getCreativeId(), ad.getRevenue());
    }

    /**
     * Does nothing here; AppLovinRewardedAd overrides it to hand the reward on.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // AdMob gives no waterfall, so the count and latency are 0, unlike the -1 MAX reports for
        // a missing waterfall.
        callback.onAdShown(loader.adUnitId, loader.showPlacement, null, network, null, 0, 0L, null, 0.0);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.onAdShowFailed(loader.adUnitId, adError.getMessage(), loader.showPlacement, null, network, null, 0, null, loader.elapsedSince(loader.lastRequestTime));
        onDisplayFailed();
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked(loader.adUnitId, loader.showPlacement, null, network, null, 0, null, 0.0);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.onAdClosed(loader.adUnitId, loader.showPlacement, null, network, null, 0, 0L, null, 0.0, loader.elapsedSince(loader.lastLoadTime));
    }
}
