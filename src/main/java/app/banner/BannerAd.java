/*
 * Base banner type that picks a mediation-specific implementation and holds the state and
 * reporting that both share. create returns the MAX or the AdMob subclass. A subclass's
 * performLoad must call this performLoad first to stamp lastRequestTime and track the request, and
 * its show must end by calling this show to record showPlacement. Each subclass's SDK listener
 * forwards into adEventListener, which updates status, relays events to the app's AdBannerCallback
 * and reports them to AdEventTracker.
 */
package app.banner;

import android.app.Activity;
import android.view.ViewGroup;

import adapter.core.AdCallback;
import app.ads.AdConfig;
import adapter.core.AdTrackingCallback;
import adapter.core.AdEventTracker;
import adapter.core.BaseAdLoader;
import adapter.core.AdSdkLogger;
import adapter.sdk.AdSdkCore;

public abstract class BannerAd extends BaseAdLoader {

    /**
     * The app callback. It may stay null, and each relay that uses it checks it first.
     */
    private AdBannerCallback listener;
    /**
     * Default true. When a load starts, MaxBannerAd sends it as an extra and AdMobBannerAd uses it
     * to pick the adaptive size.
     */
    protected boolean adaptive = true;
    /**
     * Default true. MaxBannerAd reads it when loading and showing to decide whether the view
     * auto-refreshes.
     */
    protected boolean autoRefresh = true;

    public BannerAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public static BannerAd create(Activity context, String adUnitId) {
        // Any value other than 0 yields the AdMob implementation.
        int adsSDK = AdSdkCore.getInstance().getMediationType(context);
        // 0 表示使用 AppLovin MAX 横幅
        if (adsSDK == 0) {
            return new MaxBannerAd(context, adUnitId);
        } else {
            return new AdMobBannerAd(context, adUnitId);
        }
    }

    @Override
    public void onShowResult(String placement, String errorInfo) {
        // Only the exact Ad Not Ready message is expanded through buildFailureLog. A null, which
        // subclasses pass when the ad is ready, and any other message are tracked unchanged.
        if ("Ad Not Ready".equals(errorInfo)) {
            errorInfo = buildFailureLog(errorInfo);
        }
        AdEventTracker.trackAdShow("banner", adUnitId, placement, errorInfo);
        super.onShowResult(placement, errorInfo);
    }

    @Override
    public void performLoad(String placement) {
        AdSdkLogger.logDebugWithTag("OxBannerAd", "Loading ad for " + adUnitId);
        status = "Ad is loading";
        // Subclass callbacks measure load time from this stamp through elapsedSince.
        lastRequestTime = System.currentTimeMillis();
        AdEventTracker.trackAdRequest("banner", adUnitId, placement);
    }

    public void setListener(AdBannerCallback listener) {
        this.listener = listener;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public abstract void hideAd();

    /**
     * @param container  banner 广告的承载容器
     * @param placement 广告所展示在的页面
     */
    public void show(ViewGroup container, String placement) {
        AdSdkLogger.logDebugWithTag("OxBannerAd", "show ad for " + adUnitId);
        // Impression, click and revenue reports made after this read showPlacement, while load
        // reports keep the placement that was given to performLoad.
        this.showPlacement = placement;
        // adType and mediation are the values recorded by the latest successful load.
        AdEventTracker.trackAdShowing("banner", adUnitId, placement, adType, mediation);
    }

    /**
     * Created together with the object, so subclasses can hand it to SDK listeners at any time.
     * The app listener is looked up at each event, so setListener works whether it is called
     * before or after loading.
     */
    protected AdCallback adEventListener = new AdCallback() {

        @Override
        public void onAdLoadFailed(String adUnitId, String message, String placement, long timeUsed) {
            AdSdkLogger.logDebugWithTag("OxBannerAd", "Ad failed to load for " + adUnitId + ", error info: " + message);
            status = "Ad load failed";
            if (listener != null) {
                // Load failures reach the app as a warning that carries the SDK message.
                listener.onAdWarning(adUnitId, message);
            }
            // Tracked under this banner's own unit id rather than the id passed in by the caller.
            AdEventTracker.trackAdFailed("banner", BannerAd.this.adUnitId, placement, message, timeUsed);
        }

        @Override
        public void onAdCollapsed() {
            if (listener != null) {
                listener.onAdCollapsed();
            }
        }

        @Override
        public void onAdShown(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
            AdSdkLogger.logDebugWithTag("OxBannerAd", "Ad displayed for " + adUnitId);
            status = "Ad has already shown";
            if (listener != null) {
                listener.onAdShown();
            }
            AdEventTracker.trackAdImpression("banner", BannerAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
        }

        @Override
        public void onAdLoaded(String adUnitId, String placement, long timeUsed, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
            AdSdkLogger.logDebugWithTag("OxBannerAd", "Ad loaded for " + adUnitId);
            // adType and mediation come from the network name and creative id arguments, and the
            // next show reports them.
            BannerAd.this.adType = networkName;
            BannerAd.this.mediation = creativeId;
            status = "Ad load success";
            if (listener != null) {
                listener.onAdLoaded();
            }
            AdEventTracker.postAdLoaded("banner", adUnitId, placement, timeUsed, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            // If the memory limit is already reached when the ad loads, the new banner is hidden
            // at once and the limit is tracked.
            if (AdConfig.isMemoryLimitReached("banner")) {
                BannerAd.this.hideAd();
                AdEventTracker.trackMemoryLimited("banner", adUnitId, placement);
            }
        }

        @Override
        public void onAdClicked(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
            AdSdkLogger.logDebugWithTag("OxBannerAd", "Ad clicked for " + adUnitId);
            if (listener != null) {
                listener.onAdClicked();
            }
            AdEventTracker.trackAdClick("banner", BannerAd.this.adUnitId, placement, size, networkName, waterfallName, networkResponses, creativeId, revenue);
        }

        @Override
        public void onAdOpened() {
            // An opened event is relayed to the app as onAdReady.
            if (listener != null) {
                listener.onAdReady();
            }
        }

        @Override
        public void onAdExpanded() {
            if (listener != null) {
                listener.onAdExpanded();
            }
        }

        // Banners report no show failure or close.
        @Override
        public void onAdShowFailed(String adUnitId, String message, String placement, String size, String networkName, String waterfallName, int networkResponses, String creativeId, long failedDuration) {
        }

        @Override
        public void onAdClosed(String adUnitId, String placement, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue, long showingDuration) {
        }
    };
}
