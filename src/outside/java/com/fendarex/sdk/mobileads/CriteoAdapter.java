/*
 * Connects the Criteo publisher SDK to the mediation layer's CustomAdsAdapter contract for banner,
 * interstitial and native ads, and for header bidding. Every init path checks the publisher id and
 * then calls initSdk, which builds the Criteo instance once per process behind a static flag.
 * Bidding runs getBidResponse, then executeBid, then loadBid: an ad unit is built for the
 * requested type, Criteo's bid is cached in a static map under the placement id, and its price
 * goes back to the caller. A later load for that placement takes the cached bid out and loads with
 * it, or loads without one. For native ads, the listener downloads the media and logo files on a
 * worker thread before reporting success, and registerNativeAdView later reads those images from
 * the cache into the publisher's view.
 */
package com.fendarex.sdk.mobileads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.criteo.publisher.Bid;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInitException;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.advancednative.CriteoMedia;
import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;
import com.criteo.publisher.advancednative.CriteoNativeLoader;
import com.criteo.publisher.advancednative.CriteoNativeRenderer;
import com.criteo.publisher.advancednative.RendererHelper;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.criteo.publisher.model.NativeAdUnit;
import com.fendarex.sdk.banner.AdSize;
import com.fendarex.sdk.bid.BidResponse;
import com.fendarex.sdk.mediation.AdapterErrorBuilder;
import com.fendarex.sdk.mediation.AdnAdInfo;
import com.fendarex.sdk.mediation.BannerAdCallback;
import com.fendarex.sdk.mediation.BidCallback;
import com.fendarex.sdk.mediation.CustomAdsAdapter;
import com.fendarex.sdk.mediation.InterstitialAdCallback;
import com.fendarex.sdk.mediation.MediationUtil;
import com.fendarex.sdk.mediation.NativeAdCallback;
import com.fendarex.sdk.nativead.NativeAdView;
import com.fendarex.sdk.utils.AdLog;
import com.fendarex.sdk.utils.Cache;
import com.fendarex.sdk.utils.DeveloperLog;
import com.fendarex.sdk.utils.IOUtil;
import com.fendarex.sdk.utils.ImageUtils;
import com.fendarex.sdk.utils.ResDownloader;
import com.fendarex.sdk.utils.WorkExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CriteoAdapter extends CustomAdsAdapter {

    private static final String TAG = "CriteoAdapter";

    /**
     * Key under which both the init config maps and the bid params map carry the Criteo publisher
     * id.
     */
    private static final String PUB_ID = "publisher_id";

    /**
     * Static, so one flag covers every adapter instance in the process; it turns true before the
     * Criteo builder runs.
     */
    private final static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Bids are cached by ad unit id, which is the placement id. The load methods receive that id
     * as placementId and look it up there. Every load takes its entry out with remove(), so each
     * cached bid is used at most once.
     */
    private static final ConcurrentMap<String, Bid> sBidConcurrentMap = new ConcurrentHashMap<>();

    /**
     * Banner view from the latest loadBannerAd call; each load replaces it, and destroyBannerAd
     * detaches its listener, destroys it and nulls it.
     */
    private CriteoBannerView mBannerView;

    /**
     * One flag for the whole adapter instance, returned by isBannerAdAvailable whatever placement
     * id is passed.
     */
    private boolean mIsBannerLoaded;

    /**
     * Interstitial from the latest loadInterstitialAd call; both showInterstitialAd and
     * isInterstitialAdAvailable require it to be non-null and report isAdLoaded.
     */
    private CriteoInterstitial mInterstitial;

    /**
     * Turns the ad_type and placement_id params into the matching Criteo ad unit and starts a bid:
     * 3 gives an InterstitialAdUnit, 0 a BannerAdUnit, 1 a NativeAdUnit, and any other value fails
     * the bid at once. The (int) cast unboxes, so a missing ad_type throws a NullPointerException
     * that the catch reports through onBidFailed. Only synchronous throws are caught here; the bid
     * result itself arrives later in loadBid's lambda.
     */
    private void executeBid(Map<String, Object> params, BidCallback callback) {
        try {
            int adType = (int) params.get("ad_type");
            String placementId = (String) params.get("placement_id");
            if (adType == 3) {
                AdLog.getSingleton().LogD(TAG, "requestInterstitialAdBid");
                InterstitialAdUnit adUnit = new InterstitialAdUnit(placementId);
                loadBid(adUnit, callback);
            } else if (adType == 0) {
                AdLog.getSingleton().LogD(TAG, "requestBannerAdBid");
                // With no banner_size the bid uses 320x50; otherwise the size's description goes
                // through getAdSize, so "RECTANGLE" becomes 300x250.
                AdSize adSize = (AdSize) params.get("banner_size");
                int[] size;
                if (adSize == null) {
                    size = new int[]{320, 50};
                } else {
                    size = getAdSize(adSize.getDescription());
                }
                // The fully qualified name is needed because the mediation layer's AdSize is
                // already imported under the short name.
                com.criteo.publisher.model.AdSize s = new com.criteo.publisher.model.AdSize(size[0], size[1]);
                BannerAdUnit adUnit = new BannerAdUnit(placementId, s);
                loadBid(adUnit, callback);
            } else if (adType == 1) {
                AdLog.getSingleton().LogD(TAG, "requestNativeAdBid");
                NativeAdUnit adUnit = new NativeAdUnit(placementId);
                loadBid(adUnit, callback);
            } else {
                if (callback != null) {
                    callback.onBidFailed("unSupport bid type");
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onBidFailed("Bid Failed: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the image URL by reflection. It looks up a method named getImageUrl declared on the
     * media object's runtime class, and setAccessible lets it call that method even if it is not
     * public. getDeclaredMethod finds only methods declared on that exact class, not inherited
     * ones. Any failure is logged and gives null, and so does a result that is not a URL, so
     * callers must handle null.
     */
    private URL getImageUrl(CriteoMedia criteoMedia) {
        if (criteoMedia == null) {
            return null;
        }
        Object object = null;
        try {
            Method method = criteoMedia.getClass().getDeclaredMethod("getImageUrl");
            method.setAccessible(true);
            object = method.invoke(criteoMedia);
        } catch (Throwable e) {
            AdLog.getSingleton().LogE(mAdapterName, "Failed to get image URL, error: " + e);
        }
        return object instanceof URL ? (URL) object : null;
    }

    private void initSdk(Application application, String publisherId) throws CriteoInitException {
        // compareAndSet lets only the first caller build the Criteo instance, even when banner,
        // interstitial, native and bid init race each other. Once that init succeeds, every later
        // call is a no-op, whatever publisher id it passes; a failed init clears the flag again.
        if (initialized.compareAndSet(false, true)) {
            try {
                // The builder is given the Application rather than an Activity, so the instance is
                // not tied to one screen.
                new Criteo.Builder(application, publisherId).init();
            } catch (CriteoInitException e) {
                initialized.set(false);
                throw e;
            }
        }
    }

    /**
     * Asks the Criteo singleton for a bid on the given ad unit, so initSdk must already have run;
     * getBidResponse ensures this before calling executeBid. A non-null bid is stored under the ad
     * unit id, which is the placement id, replacing any unused bid already cached for it, and its
     * price is reported. A null bid reports failure and caches nothing.
     */
    private void loadBid(AdUnit adUnit, BidCallback callback) {
        AdLog.getSingleton().LogD(TAG, "loadBid, adUnitId: " + adUnit.getAdUnitId());
        Criteo.getInstance().loadBid(adUnit, bid -> {
            AdLog.getSingleton().LogD(TAG, "loadBid, onResponse");
            if (bid != null) {
                sBidConcurrentMap.put(adUnit.getAdUnitId(), bid);
                double price = bid.getPrice();
                if (callback != null) {
                    onBidSuccess(price, callback);
                }
            } else {
                AdLog.getSingleton().LogD(TAG, "Criteo Bid is null");
                if (callback != null) {
                    onBidFailed("Criteo Bid is null", callback);
                }
            }
        });
    }

    /**
     * Kept separate so the lambda in loadBid reads the same for both outcomes; the caller has
     * already checked the callback for null.
     */
    private void onBidFailed(String err, BidCallback callback) {
        callback.onBidFailed(err);
    }

    /**
     * Wraps the Criteo price in the mediation layer's BidResponse; only the price is set.
     */
    private void onBidSuccess(double price, BidCallback callback) {
        BidResponse response = new BidResponse();
        response.setPrice(price);
        callback.onBidSuccess(response);
    }

    /**
     * Returns an error message for a null or empty id and an empty string otherwise; every caller
     * treats an empty result as "valid". It is applied to publisher ids in the init methods and to
     * placement ids in the load and show methods.
     */
    @Override
    protected String check(String publisherId) {
        if (TextUtils.isEmpty(publisherId)) {
            return "Publisher id is null";
        }
        return "";
    }

    /**
     * The listener is cleared before destroy so that no late Criteo event reaches the old
     * callback. The cached bid for the placement is removed even when no view exists, so a later
     * load cannot use a bid that belonged to the destroyed ad.
     */
    @Override
    public void destroyBannerAd(String placementId) {
        super.destroyBannerAd(placementId);
        AdLog.getSingleton().LogD(TAG, "destroyBannerAd");
        if (mBannerView != null) {
            mBannerView.setCriteoBannerAdListener(null);
            mBannerView.destroy();
            mBannerView = null;
            mIsBannerLoaded = false;
        }
        sBidConcurrentMap.remove(placementId);
    }

    /**
     * Criteo's interstitial is only detached and dropped here; the cached bid for the placement is
     * discarded as in the banner case.
     */
    @Override
    public void destroyInterstitialAd(String placementId) {
        super.destroyInterstitialAd(placementId);
        AdLog.getSingleton().LogD(TAG, "destroyInterstitialAd");
        if (mInterstitial != null) {
            mInterstitial.setCriteoInterstitialAdListener(null);
            mInterstitial = null;
        }
        sBidConcurrentMap.remove(placementId);
    }

    /**
     * The adapter keeps no native object of its own, so destroying only drops any unused cached
     * bid for the placement.
     */
    @Override
    public void destroyNativeAd(String placementId, AdnAdInfo adnAdInfo) {
        super.destroyNativeAd(placementId, adnAdInfo);
        AdLog.getSingleton().LogD(TAG, "destroyNativeAd");
        sBidConcurrentMap.remove(placementId);
    }

    /**
     * Maps a mediation banner description to Criteo's width and height in dp. LEADERBOARD gives
     * 728x90, RECTANGLE 300x250, and SMART depends on the screen: 728x90 when MediationUtil
     * reports a large screen, else 320x50. Any other description falls to 320x50. A switch on a
     * null string throws a NullPointerException, which both callers catch.
     */
    int[] getAdSize(String adSize) {
        switch (adSize) {
            case "LEADERBOARD":
                return new int[]{728, 90};
            case "RECTANGLE":
                return new int[]{300, 250};
            case "SMART":
                Context context = MediationUtil.getContext();
                boolean isTablet = MediationUtil.isLargeScreen(context);
                if (isTablet) {
                    return new int[]{728, 90};
                } else {
                    return new int[]{320, 50};
                }
            default:
                return new int[]{320, 50};
        }
    }

    /**
     * Bids at once when a Criteo init has already succeeded. Otherwise it initializes first with
     * the publisher id from the bid params and then bids. That id does not go through check: it is
     * converted with String.valueOf and left as an empty string when the key is missing. An init
     * failure is reported as a bid failure, and no bid is attempted.
     */
    @Override
    public void getBidResponse(Context context, Map<String, Object> params, final BidCallback callback) {
        super.getBidResponse(context, params, callback);
        if (initialized.get()) {
            executeBid(params, callback);
        } else {
            String publisherId = "";
            if (params.get(PUB_ID) != null) {
                publisherId = String.valueOf(params.get(PUB_ID));
            }
            try {
                Application application = MediationUtil.getApplication();
                initSdk(application, publisherId);
                executeBid(params, callback);
            } catch (CriteoInitException e) {
                if (callback != null) {
                    callback.onBidFailed("InMobi SDK init error: " + e);
                }
            }
        }
    }

    @Override
    public String getMediationVersion() {
        // Reports the linked Criteo SDK's version, unlike getAdapterVersion, which returns this
        // adapter's own fixed string.
        return Criteo.getVersion();
    }

    @Override
    public void initBannerAd(Activity context, Map<String, Object> config, BannerAdCallback callback) {
        super.initBannerAd(context, config, callback);
        String publisherId = (String) config.get(PUB_ID);
        String check = check(publisherId);
        if (TextUtils.isEmpty(check)) {
            try {
                Application application = MediationUtil.getApplication();
                initSdk(application, publisherId);
                if (callback != null) {
                    callback.onBannerAdInitSuccess();
                }
            } catch (CriteoInitException e) {
                callback.onBannerAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Banner", mAdapterName, e.toString()));
            }
        } else {
            if (callback != null) {
                callback.onBannerAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Banner", mAdapterName, check));
            }
        }
    }

    @Override
    public void initBid(Context context, Map<String, Object> config) {
        super.initBid(context, config);
        String publisherId = (String) config.get(PUB_ID);

        String err = check(publisherId);
        if (TextUtils.isEmpty(err)) {
            try {
                Application application = MediationUtil.getApplication();
                initSdk(application, publisherId);
                DeveloperLog.LogD("Criteo sdk initialized successfully");
            } catch (CriteoInitException e) {
                DeveloperLog.LogE("Criteo sdk initialized failed: " + e);
            }
        } else {
            DeveloperLog.LogE("Criteo sdk initialized failed, publisher id is null");
        }
    }

    @Override
    public void initInterstitialAd(Activity context, Map<String, Object> config, InterstitialAdCallback callback) {
        super.initInterstitialAd(context, config, callback);
        String publisherId = (String) config.get(PUB_ID);

        String check = check(publisherId);
        if (TextUtils.isEmpty(check)) {
            try {
                Application application = MediationUtil.getApplication();
                initSdk(application, publisherId);
                if (callback != null) {
                    callback.onInterstitialAdInitSuccess();
                }
            } catch (CriteoInitException e) {
                callback.onInterstitialAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Interstitial", mAdapterName, e.toString()));
            }
        } else {
            if (callback != null) {
                callback.onInterstitialAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Interstitial", mAdapterName, check));
            }
        }
    }

    @Override
    public void initNativeAd(Context context, Map<String, Object> config, NativeAdCallback callback) {
        super.initNativeAd(context, config, callback);
        String publisherId = (String) config.get(PUB_ID);

        String check = check(publisherId);
        if (TextUtils.isEmpty(check)) {
            try {
                Application application = MediationUtil.getApplication();
                initSdk(application, publisherId);
                if (callback != null) {
                    callback.onNativeAdInitSuccess();
                }
            } catch (CriteoInitException e) {
                callback.onNativeAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Native", mAdapterName, e.toString()));
            }
        } else {
            if (callback != null) {
                callback.onNativeAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Native", mAdapterName, check));
            }
        }
    }

    @Override
    public boolean isBannerAdAvailable(String placementId) {
        // Availability is set by the banner listener on receive, and cleared on failure and on
        // destroy.
        return this.mIsBannerLoaded;
    }

    @Override
    public boolean isInterstitialAdAvailable(String placementId) {
        boolean isLoaded = mInterstitial != null && mInterstitial.isAdLoaded();
        AdLog.getSingleton().LogD(TAG, "isInterstitialAdAvailable：" + isLoaded);
        return isLoaded;
    }

    @Override
    public void loadBannerAd(Activity context, String placementId, Map<String, Object> config, BannerAdCallback callback) {
        super.loadBannerAd(context, placementId, config, callback);
        AdLog.getSingleton().LogD(TAG, "loadBannerAd");
        String check = check(placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Banner", mAdapterName, check));
            }
            return;
        }
        try {
            // For example, a config whose banner description is LEADERBOARD gives a 728x90 Criteo
            // size.
            int[] adSize = getAdSize(MediationUtil.getBannerDesc(config));
            com.criteo.publisher.model.AdSize s = new com.criteo.publisher.model.AdSize(adSize[0], adSize[1]);
            BannerAdUnit adUnit = new BannerAdUnit(placementId, s);
            Context activeContext = MediationUtil.getContext();
            // The view is built on MediationUtil's context, not on the Activity passed into this
            // method.
            mBannerView = new CriteoBannerView(activeContext, adUnit);
            mBannerView.setCriteoBannerAdListener(new CriteoBannerAdListener() {
                @Override
                public void onAdClicked() {
                    AdLog.getSingleton().LogD(TAG, "BannerAd onAdClicked");
                    if (callback != null) {
                        callback.onBannerAdAdClicked();
                    }
                }

                @Override
                public void onAdFailedToReceive(@NonNull CriteoErrorCode criteoErrorCode) {
                    AdLog.getSingleton().LogE(TAG, "BannerAd onAdFailedToReceive: " + criteoErrorCode);
                    mIsBannerLoaded = false;
                    if (callback != null) {
                        callback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError("Banner",
                                mAdapterName, criteoErrorCode.toString()));
                    }
                }

                @Override
                public void onAdReceived(@NonNull CriteoBannerView criteoBannerView) {
                    AdLog.getSingleton().LogD(TAG, "BannerAd onAdReceived");
                    // The flag is set before the callbacks so that an availability check made from
                    // inside onBannerAdLoadSuccess already sees true.
                    mIsBannerLoaded = true;
                    if (callback != null) {
                        callback.onBannerAdLoadSuccess(criteoBannerView);
                        // Load success and impression are reported together, as soon as the banner
                        // is received.
                        callback.onBannerAdImpression();
                    }
                }
            });
            // remove() consumes the bid, so a second load for the same placement loads without
            // one. With a bid, Criteo loads the ad that won that auction; without one, it makes
            // its own request for the ad unit.
            Bid bid = sBidConcurrentMap.remove(placementId);
            if (bid != null) {
                mBannerView.loadAd(bid);
            } else {
                mBannerView.loadAd();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Banner", mAdapterName, "Unknown Error, " + t.getMessage()));
            }
        }
    }

    @Override
    public void loadInterstitialAd(Activity context, String placementId, Map<String, Object> config, InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, placementId, config, callback);
        AdLog.getSingleton().LogD(TAG, "loadInterstitialAd");

        String check = check(placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Interstitial", mAdapterName, check));
            }
            return;
        }
        try {
            InterstitialAdUnit adUnit = new InterstitialAdUnit(placementId);
            mInterstitial = new CriteoInterstitial(adUnit);
            mInterstitial.setCriteoInterstitialAdListener(new CriteoInterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdClicked");
                    if (callback != null) {
                        callback.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdClosed");
                    if (callback != null) {
                        callback.onInterstitialAdClosed();
                    }
                }

                @Override
                public void onAdFailedToReceive(@NonNull CriteoErrorCode criteoErrorCode) {
                    AdLog.getSingleton().LogE(TAG, "InterstitialAd onAdFailedToReceive: " + criteoErrorCode);
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                "Interstitial", mAdapterName, criteoErrorCode.toString()));
                    }
                }

                @Override
                public void onAdOpened() {
                    AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdOpened");
                    if (callback != null) {
                        // Criteo's open event is what signals a successful show;
                        // showInterstitialAd itself reports only failures.
                        callback.onInterstitialAdShowSuccess();
                    }
                }

                @Override
                public void onAdReceived(@NonNull CriteoInterstitial criteoInterstitial) {
                    AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdReceived");
                    if (callback != null) {
                        callback.onInterstitialAdLoadSuccess();
                    }
                }
            });
            // Consumes the placement's cached bid, as in loadBannerAd.
            Bid bid = sBidConcurrentMap.remove(placementId);
            if (bid != null) {
                mInterstitial.loadAd(bid);
            } else {
                mInterstitial.loadAd();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                        mAdapterName, "Unknown Error, " + t.getMessage()));
            }
        }
    }

    @Override
    public void loadNativeAd(Context context, String placementId, Map<String, Object> config, NativeAdCallback callback) {
        super.loadNativeAd(context, placementId, config, callback);
        AdLog.getSingleton().LogD(TAG, "loadNativeAd");

        String check = check(placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Native", mAdapterName, check));
            }
            return;
        }

        try {
            NativeAdListener listener = new NativeAdListener(callback);
            NativeAdUnit adUnit = new NativeAdUnit(placementId);
            CriteoNativeLoader nativeLoader = new CriteoNativeLoader(adUnit, listener, listener);
            // Consumes the placement's cached bid, as in loadBannerAd.
            Bid bid = sBidConcurrentMap.remove(placementId);
            if (bid != null) {
                nativeLoader.loadAd(bid);
            } else {
                nativeLoader.loadAd();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Native", mAdapterName, "Unknown Error, " + t.getMessage()));
            }
        }
    }

    @Override
    public void registerNativeAdView(String placementId, NativeAdView nativeAdView, AdnAdInfo nativeAd, NativeAdCallback callback) {
        super.registerNativeAdView(placementId, nativeAdView, nativeAd, callback);
        AdLog.getSingleton().LogD(TAG, "registerNativeAdView");

        if (nativeAd != null && nativeAd.getAdnNativeAd() instanceof CriteoiNativeAdsConfig) {
            CriteoiNativeAdsConfig nativeAdsConfig = (CriteoiNativeAdsConfig) nativeAd.getAdnNativeAd();
            if (nativeAdsConfig == null) {
                return;
            }
            if (nativeAdsConfig.getCriteoNativeAd() == null) {
                AdLog.getSingleton().LogE(mAdapterName, "Failed to register native ad views: native ad is null.");
                return;
            }
            MediationUtil.runOnUiThread(() -> {
                CriteoNativeAd criteoNativeAd = nativeAdsConfig.getCriteoNativeAd();
                URL mainImage = getImageUrl(criteoNativeAd.getProductMedia());
                RelativeLayout mediaView = nativeAdView.getMediaView();
                // The ImageView is added before the bitmap is read, so the slot is cleared and
                // holds an empty image even when no cached file is found. A missing file is
                // printed and skipped, and the rest of the registration still runs.
                if (mediaView != null && !TextUtils.isEmpty(mainImage.toString())) {
                    mediaView.removeAllViews();
                    ImageView imageView = new ImageView(nativeAdView.getContext());
                    mediaView.addView(imageView);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    Bitmap mediaBitmap = null;
                    try {
                        // The cache file is looked up by the URL string, the same URL that
                        // onAdReceived downloaded before reporting success.
                        File file = Cache.getCacheFile(nativeAdView.getContext(), mainImage.toString(), null);
                        InputStream inputStream = IOUtil.getFileInputStream(file);
                        mediaBitmap = ImageUtils.getBitmap(inputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (mediaBitmap != null) {
                        imageView.setImageBitmap(mediaBitmap);
                    }
                }

                // The advertiser logo fills the icon slot the same way the product image fills the
                // media slot.
                URL iconImage = getImageUrl(criteoNativeAd.getAdvertiserLogoMedia());
                RelativeLayout adIconView = nativeAdView.getAdIconView();
                if (adIconView != null && !TextUtils.isEmpty(iconImage.toString())) {
                    adIconView.removeAllViews();
                    ImageView imageView = new ImageView(nativeAdView.getContext());
                    adIconView.addView(imageView);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    Bitmap mediaBitmap = null;
                    try {
                        File file = Cache.getCacheFile(nativeAdView.getContext(), iconImage.toString(), null);
                        InputStream inputStream = IOUtil.getFileInputStream(file);
                        mediaBitmap = ImageUtils.getBitmap(inputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (mediaBitmap != null) {
                        imageView.setImageBitmap(mediaBitmap);
                    }
                }

                Context context = MediationUtil.getContext();
                // Criteo builds the ad's view with nativeAdView as its parent; it is then added as
                // nativeAdView's only child.
                View nativeView = criteoNativeAd.createNativeRenderedView(context, nativeAdView);
                nativeAdView.removeAllViews();
                nativeAdView.addView(nativeView);
            });
        }
    }

    @Override
    public void showInterstitialAd(Activity context, String placementId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, placementId, callback);
        AdLog.getSingleton().LogD(TAG, "showInterstitialAd");

        String check = check(placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                        "Interstitial", mAdapterName, check));
            }
            return;
        }
        if (mInterstitial != null && mInterstitial.isAdLoaded()) {
            mInterstitial.show();
        } else if (callback != null) {
            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                    "Interstitial", mAdapterName, "Ad Display Failed"));
        }
    }

    @Override
    public int getAdNetworkId() {
        // This value is also stored as the type on each native AdnAdInfo built in onAdReceived.
        return 33;
    }

    @Override
    public String getAdapterVersion() {
        return "4.9.2.0";
    }

    /**
     * Tied to one native load: it forwards that load's Criteo events to the NativeAdCallback given
     * to it, and it also acts as the renderer that Criteo asks for the native view.
     */
    private class NativeAdListener implements CriteoNativeAdListener, CriteoNativeRenderer {

        private final NativeAdCallback mCallback;

        public NativeAdListener(NativeAdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onAdClicked() {
            AdLog.getSingleton().LogD(TAG, "NativeAd onAdClicked");
            if (mCallback != null) {
                mCallback.onNativeAdAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToReceive(@NonNull CriteoErrorCode criteoErrorCode) {
            AdLog.getSingleton().LogE(TAG, "NativeAd onAdFailedToReceive: " + criteoErrorCode);
            if (mCallback != null) {
                mCallback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native",
                        mAdapterName, criteoErrorCode.toString()));
            }
        }

        @Override
        public void onAdImpression() {
            AdLog.getSingleton().LogD(TAG, "NativeAd onAdImpression");
            if (mCallback != null) {
                mCallback.onNativeAdImpression();
            }
        }

        @Override
        public void onAdReceived(@NonNull final CriteoNativeAd criteoNativeAd) {
            AdLog.getSingleton().LogD(TAG, "NativeAd onAdReceived");
            WorkExecutor.execute(() -> {
                URL logoUrl = getImageUrl(criteoNativeAd.getAdvertiserLogoMedia());
                URL mediaUrl = getImageUrl(criteoNativeAd.getProductMedia());
                if (mediaUrl == null) {
                    AdLog.getSingleton().LogE(mAdapterName, "Native ad failed to load: media URL not found");
                    if (mCallback != null) {
                        mCallback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native",
                                mAdapterName, "Native ad failed to load: media URL not found"));
                    }
                    return;
                }
                try {
                    File mediaFile = ResDownloader.downloadFile(mediaUrl.toString());
                    if (mediaFile != null && mediaFile.exists()) {
                        File iconFile = ResDownloader.downloadFile(logoUrl.toString());
                        if (iconFile != null && iconFile.exists()) {
                            MediationUtil.runOnUiThread(() -> {
                                AdnAdInfo adInfo = new AdnAdInfo();
                                // The wrapper carries the Criteo ad to registerNativeAdView, which
                                // checks for this type before it renders.
                                CriteoiNativeAdsConfig config = new CriteoiNativeAdsConfig();
                                config.setCriteoNativeAd(criteoNativeAd);
                                adInfo.setAdnNativeAd(config);
                                adInfo.setType(getAdNetworkId());
                                adInfo.setTitle(criteoNativeAd.getTitle());
                                adInfo.setDesc(criteoNativeAd.getDescription());
                                adInfo.setCallToActionText(criteoNativeAd.getCallToAction());
                                if (mCallback != null) {
                                    mCallback.onNativeAdLoadSuccess(adInfo);
                                }
                            });
                        } else {
                            if (mCallback != null) {
                                mCallback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Native",
                                        mAdapterName, "NativeAd failed to get icon URL "));
                            }
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Native",
                                    mAdapterName, "NativeAd failed to get image URL"));
                        }
                    }
                } catch (Throwable t) {
                    if (mCallback != null) {
                        mCallback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native",
                                mAdapterName, "NativeAd Load Failed: " + t.getMessage()));
                    }
                }
            });
        }

        @NonNull
        @Override
        public View createNativeView(@NonNull Context context, @Nullable ViewGroup viewGroup) {
            return new FrameLayout(context);
        }

        @Override
        public void renderNativeView(@NonNull RendererHelper rendererHelper, @NonNull View view, @NonNull CriteoNativeAd criteoNativeAd) {
        }
    }
}
