/*
 * Connects the mediation layer's banner, interstitial and rewarded video requests to the PubMatic
 * OpenWrap SDK. The init methods check the publisher and profile ids and start the SDK through
 * PubMaticInitManager. The load methods also check the ad unit id, then pass the request to
 * loadBanner, loadInterstitial or loadRewardedAd. getBidResponse goes through executeBid to the
 * same three methods, passing a bid callback instead of an ad callback. Each of these runs in two
 * phases that share one SDK object per format and a bidding flag: a bid phase creates the object
 * and waits for a bid event, and a later load without a bid callback attaches the ad listener and
 * calls proceedToLoadAd on that same object. The show and availability methods read the same
 * fields, and SDK events are turned into mediation callbacks with errors built by
 * AdapterErrorBuilder.
 */
package com.fendarex.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fendarex.sdk.banner.AdSize;
import com.fendarex.sdk.bid.BidResponse;
import com.fendarex.sdk.mediation.AdapterErrorBuilder;
import com.fendarex.sdk.mediation.BannerAdCallback;
import com.fendarex.sdk.mediation.BidCallback;
import com.fendarex.sdk.mediation.CustomAdsAdapter;
import com.fendarex.sdk.mediation.InterstitialAdCallback;
import com.fendarex.sdk.mediation.MediationUtil;
import com.fendarex.sdk.mediation.OmAdReward;
import com.fendarex.sdk.mediation.RewardedVideoCallback;
import com.fendarex.sdk.utils.AdLog;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.util.Map;

/**
 * Holds at most one banner view, one interstitial and one rewarded ad at a time. A bid-phase load
 * of a format overwrites that format's field, so only the most recent request of each format can
 * be proceeded, shown or destroyed.
 */
public class PubMaticAdapter extends CustomAdsAdapter {
    private static final String TAG = "PubMaticAdapter";

    /**
     * The bidding flags decide which path the matching load method takes. While a flag is true and
     * its SDK object exists, the next load reuses the object that already won the bid instead of
     * creating a new one. The load that proceeds clears its flag, and a bid request always starts a
     * new auction.
     */
    private boolean mIsBannerLoaded, mIsBannerBiddingLoaded;
    private boolean mIsInterstitialBiddingLoaded;
    private boolean mIsRewardedBiddingLoaded;
    /**
     * Keys into serverData for the publisher and profile ids. Both values are read as strings, and
     * the profile id is turned into an int with Integer.parseInt before it reaches the SDK.
     */
    private static final String PROFILE_ID = "profile_id";
    private static final String PUB_ID = "publisher_id";
    /**
     * The current SDK object for each format. It is created in the bid phase, reused in the
     * proceed phase, and released and set to null by the matching destroy method.
     */
    private POBInterstitial mPOBInterstitial;
    private POBBannerView mPOBBannerView;
    private POBRewardedAd mPOBRewardedAd;

    @Override
    public int getAdNetworkId() {
        return 34;
    }

    /**
     * Reads the ids and ad type from serverData and starts a bid-phase load with a null ad
     * callback, so only the bid callback hears the outcome. Read problems are reported as bid
     * failures with the exception message: a missing ad_type fails when it is unboxed, a value of
     * the wrong type fails its cast, and a null or non-numeric profile id fails in parseInt.
     */
    private void executeBid(Map<String, Object> serverData, BidCallback callback) {
        try {
            String pubID = (String) serverData.get(PUB_ID);
            String profileID = (String) serverData.get(PROFILE_ID);
            // Casting Object to int unboxes an Integer, so a missing key throws
            // NullPointerException here and the catch below reports it.
            int mType = (int) serverData.get("ad_type");
            String adUnitId = (String) serverData.get("placement_id");

            // ad types: 3 = interstitial, 2 = rewarded video, 0 = banner
            if (mType == 3) {
                AdLog.getSingleton().LogD(TAG, String.format("requestInterstitialAdBid, publisherId: %s, profileId: %s, adUnitId: %s", pubID, profileID, adUnitId));
                loadInterstitial(pubID, Integer.parseInt(profileID), adUnitId, null, callback);
            } else if (mType == 2) {
                AdLog.getSingleton().LogD(TAG, "requestRewardedAdBid");
                loadRewardedAd(pubID, Integer.parseInt(profileID), adUnitId, null, callback);
            } else if (mType == 0) {
                AdSize mAdSize = (AdSize) serverData.get("banner_size");
                // Without a banner_size entry the size falls back to 320x50. Otherwise getAdSize
                // maps the description, so for example "RECTANGLE" gives {300, 250}.
                int[] size = mAdSize == null ? new int[]{320, 50} : getAdSize(mAdSize.getDescription());
                AdLog.getSingleton().LogD(TAG, "requestBannerAdBid");
                loadBanner(pubID, Integer.parseInt(profileID), adUnitId, size, null, callback);
            } else {
                if (null != callback) {
                    // Any other ad_type, for example 1, fails at once without creating an SDK
                    // object.
                    callback.onBidFailed("unSupport bid type");
                }
            }
        } catch (Throwable e) {
            if (null != callback) {
                callback.onBidFailed("Bid Failed: " + e.getMessage());
            }
        }
    }

    /**
     * Neither this helper nor onBidSuccess checks the callback, so every caller tests it for null
     * first.
     */
    private void onBidFailed(String msg, BidCallback callback) {
        callback.onBidFailed(msg);
    }

    /**
     * Only the bid price is copied into the BidResponse that the mediation layer receives.
     */
    private void onBidSuccess(POBBid pobBid, BidCallback callback) {
        BidResponse bidResponse = new BidResponse();
        bidResponse.setPrice(pobBid.getPrice());
        callback.onBidSuccess(bidResponse);
    }

    /**
     * This method is responsible for evaluating the bid, and providing the result.
     *
     * @param pobBannerView pobBannerView passed in custom auction.
     * @param pobBid        bid fetched from the auction.
     */
    public void auctionAndProceedWithBannerBid(POBBannerView pobBannerView, POBBid pobBid, BidCallback callback) {
        // Evaluate bid
        if (pobBid.isExpired()) {
            // The bid has expired. Proceed with taking actions related to bid expiry.
            pobBannerView.proceedOnError(POBBidEvent.BidEventError.BID_EXPIRED);

            // The expired bid has already been closed on the SDK side with BID_EXPIRED, and the
            // bidding flag is left unchanged here.
            if (null != callback) {
                onBidFailed("PubMatic banner BidEventErrorBidExpired", callback);
            }
        } else {
            // The flag marks a won bid, so the next load without a bid callback takes the proceed
            // path.
            mIsBannerBiddingLoaded = true;
            // The caller gets only the price. The won bid stays on pobBannerView, which the
            // proceed phase reuses later.
            if (null != callback) {
                onBidSuccess(pobBid, callback);
            }
        }
    }

    /**
     * Same evaluation as the banner version. An expired bid ends the SDK auction with BID_EXPIRED
     * and reports failure. A live bid sets mIsInterstitialBiddingLoaded, so the next
     * loadInterstitial without a bid callback proceeds on this interstitial.
     */
    public void auctionAndProceedWithInterstitialBid(POBInterstitial pobInterstitial, POBBid pobBid, BidCallback callback) {
        if (pobBid.isExpired()) {
            pobInterstitial.proceedOnError(POBBidEvent.BidEventError.BID_EXPIRED);

            if (null != callback) {
                onBidFailed("PubMatic interstitial BidEventErrorBidExpired", callback);
            }
        } else {
            mIsInterstitialBiddingLoaded = true;
            if (null != callback) {
                onBidSuccess(pobBid, callback);
            }
        }
    }

    /**
     * Same evaluation for rewarded ads. A live bid sets mIsRewardedBiddingLoaded, so the next
     * loadRewardedAd without a bid callback proceeds on this rewarded ad rather than creating a
     * new one.
     */
    public void auctionAndProceedWithRewardedBid(POBRewardedAd pobRewardedAd, POBBid pobBid, BidCallback callback) {
        if (pobBid.isExpired()) {
            pobRewardedAd.proceedOnError(POBBidEvent.BidEventError.BID_EXPIRED);

            if (null != callback) {
                onBidFailed("PubMatic rewardedAd BidEventErrorBidExpired", callback);
            }
        } else {
            mIsRewardedBiddingLoaded = true;
            if (null != callback) {
                onBidSuccess(pobBid, callback);
            }
        }
    }


    /**
     * Returns the first problem found, or an empty string when both ids are present; callers test
     * the result with TextUtils.isEmpty. The publisher id is checked first, so if both are missing
     * only "Publisher id is null" is returned. The init methods use this form because they have no
     * ad unit id.
     */
    protected String check(String publisherId, String profileId) {
        if (TextUtils.isEmpty(publisherId)) {
            return "Publisher id is null";
        }

        if (TextUtils.isEmpty(profileId)) {
            return "Profile id is null";
        }
        return "";
    }

    @Override
    public void destroyBannerAd(String mPlacementId) {
        super.destroyBannerAd(mPlacementId);
        AdLog.getSingleton().LogD(TAG, "destroyBannerAd");
        // Setting the field to null means the next banner load cannot take the proceed branch,
        // because that branch requires a non-null view.
        if (null != mPOBBannerView) {
            mPOBBannerView.destroy();
            mPOBBannerView = null;
            mIsBannerLoaded = false;
        }
    }

    @Override
    public void destroyInterstitialAd(String mPlacementId) {
        super.destroyInterstitialAd(mPlacementId);
        AdLog.getSingleton().LogD(TAG, "destroyInterstitialAd");
        // Once the field is null, isInterstitialAdAvailable and showInterstitialAd treat the ad as
        // not ready until a new load finishes.
        if (null != mPOBInterstitial) {
            mPOBInterstitial.destroy();
            mPOBInterstitial = null;
        }
    }

    @Override
    public void destroyRewardedVideoAd(String mPlacementId) {
        super.destroyRewardedVideoAd(mPlacementId);
        AdLog.getSingleton().LogD(TAG, "destroyRewardedVideoAd");
        // Once the field is null, the next loadRewardedAd starts a new bid phase, and availability
        // checks return false.
        if (null != mPOBRewardedAd) {
            mPOBRewardedAd.destroy();
            mPOBRewardedAd = null;
        }
    }

    /**
     * Returns {width, height} for a banner description. bannerDesc must not be null, because a
     * Java switch on a null String throws NullPointerException. "SMART" gives 728x90 on large
     * screens and 320x50 otherwise. Any unlisted description, for example "BANNER", falls through
     * to 320x50.
     */
    int[] getAdSize(String bannerDesc) {
        switch (bannerDesc) {
            case "LEADERBOARD":
                return new int[]{728, 90};
            case "RECTANGLE":
                return new int[]{300, 250};
            case "SMART":
                if (MediationUtil.isLargeScreen(MediationUtil.getContext())) {
                    return new int[]{728, 90};
                } else return new int[]{320, 50};
        }
        return new int[]{320, 50};
    }


    /**
     * The bid result arrives later through the SDK's bid listener. A failure while reading
     * serverData is reported at once.
     */
    @Override
    public void getBidResponse(Context context, Map<String, Object> serverData, BidCallback callback) {
        super.getBidResponse(context, serverData, callback);
        executeBid(serverData, callback);
    }

    /**
     * Reports the OpenWrap SDK's version, while getAdapterVersion reports this adapter's own
     * constant.
     */
    @Override
    public String getMediationVersion() {
        return OpenWrapSDK.getVersion();
    }

    @Override
    public void initBannerAd(Activity activity, Map<String, Object> serverData, BannerAdCallback callback) {
        super.initBannerAd(activity, serverData, callback);
        String mPublisherID = (String) serverData.get(PUB_ID);
        String mProfileID = (String) serverData.get(PROFILE_ID);

        // Only the two ids are checked here, because no ad unit is known at init. Success is
        // reported as soon as the init call returns.
        String error = check(mPublisherID, mProfileID);
        if (TextUtils.isEmpty(error)) {
            PubMaticInitManager.getInstance().init(MediationUtil.getContext());
            if (null != callback)
                callback.onBannerAdInitSuccess();
        } else {
            if (null != callback)
                callback.onBannerAdInitFailed(AdapterErrorBuilder.buildInitError("Banner", mAdapterName, error));
        }
    }

    @Override
    public void initBid(Context context, Map<String, Object> serverData) {
        super.initBid(context, serverData);

        // Unlike the per-format init methods, this starts the SDK without checking any ids and
        // reports no result.
        PubMaticInitManager.getInstance().init(MediationUtil.getContext());

    }

    @Override
    public void initInterstitialAd(Activity activity, Map<String, Object> serverData, InterstitialAdCallback callback) {
        super.initInterstitialAd(activity, serverData, callback);
        String mPublisherID = (String) serverData.get(PUB_ID);
        String mProfileID = (String) serverData.get(PROFILE_ID);

        String error = check(mPublisherID, mProfileID);
        if (TextUtils.isEmpty(error)) {
            PubMaticInitManager.getInstance().init(MediationUtil.getContext());
            if (null != callback)
                callback.onInterstitialAdInitSuccess();
        } else {
            if (null != callback)
                callback.onInterstitialAdInitFailed(AdapterErrorBuilder.buildInitError("Interstitial", mAdapterName, error));
        }
    }

    @Override
    public void initRewardedVideo(Activity activity, Map<String, Object> serverData, RewardedVideoCallback callback) {
        super.initRewardedVideo(activity, serverData, callback);
        String mPublisherID = (String) serverData.get(PUB_ID);
        String mProfileID = (String) serverData.get(PROFILE_ID);

        String error = check(mPublisherID, mProfileID);
        if (TextUtils.isEmpty(error)) {
            PubMaticInitManager.getInstance().init(MediationUtil.getContext());
            if (null != callback)
                callback.onRewardedVideoInitSuccess();
        } else {
            if (null != callback)
                callback.onRewardedVideoInitFailed(AdapterErrorBuilder.buildInitError("Rewarded Video", mAdapterName, error));
        }
    }

    @Override
    public boolean isBannerAdAvailable(String mPlacementId) {
        // This reflects only the last banner load, failure or destroy, not the state of a
        // particular placement.
        return mIsBannerLoaded;
    }

    @Override
    public boolean isInterstitialAdAvailable(String mPlacementId) {
        // Both conditions are needed. A destroyed or never-created interstitial gives false
        // without calling isReady, and a created one gives false until the SDK reports it ready.
        boolean ready = mPOBInterstitial != null && mPOBInterstitial.isReady();
        AdLog.getSingleton().LogD(TAG, "isInterstitialAdAvailable: " + ready);
        return ready;
    }

    @Override
    public boolean isRewardedVideoAvailable(String mPlacementId) {
        boolean ready = mPOBRewardedAd != null && mPOBRewardedAd.isReady();
        AdLog.getSingleton().LogD(TAG, "isRewardedVideoAvailable: " + ready);
        return ready;
    }

    @Override
    public String getAdapterVersion() {
        return "2.7.0.0";
    }

    /**
     * This method has two phases, chosen by the state of the view and the flag. In the bid phase
     * it creates the view, attaches a bid listener and calls loadAd. The SDK then reports a bid,
     * which sets mIsBannerBiddingLoaded. In the load phase it attaches the ad listener to the
     * existing view and calls proceedToLoadAd, and size and ids are ignored. Without a won bid, a
     * plain load goes through the bid phase too, with a null bid callback, and proceeds as soon as
     * its bid is won.
     */
    public void loadBanner(String publisherID, int profileID, String adUnitId, int[] size, BannerAdCallback bannerAdCallback, BidCallback bidCallback) {
        try {
            // The proceed branch needs all three conditions: an existing view, a won bid, and no
            // bid callback. Trace: getBidResponse calls loadBanner with a bid callback and takes
            // the else branch. onBidReceived sets the flag and reports the price. A later
            // loadBannerAd calls with a null bid callback, finds the view and the flag, and
            // proceeds. A bid request always takes the else branch, even when the flag is set.
            if (null != mPOBBannerView && mIsBannerBiddingLoaded && null == bidCallback) {
                POBBannerView.POBBannerViewListener bannerViewListener = new POBBannerView.POBBannerViewListener() {
                    @Override
                    public void onAdReceived(@NonNull POBBannerView pobBannerView) {
                        super.onAdReceived(pobBannerView);
                        AdLog.getSingleton().LogD(TAG, "BannerAd onAdReceived");
                        // mIsBannerLoaded becomes true only here and becomes false again on
                        // failure or destroy, so it tracks the last proceeded banner.
                        mIsBannerLoaded = true;
                        if (null != bannerAdCallback) {
                            bannerAdCallback.onBannerAdLoadSuccess(pobBannerView);
                            // The impression is reported together with load success, as soon as
                            // the ad is received.
                            bannerAdCallback.onBannerAdImpression();
                        }
                    }

                    @Override
                    public void onAdFailed(@NonNull POBBannerView pobBannerView, @NonNull POBError pobError) {
                        super.onAdFailed(pobBannerView, pobError);
                        AdLog.getSingleton().LogE(TAG, "BannerAd onAdFailed: " + pobError);
                        mIsBannerLoaded = false;

                        if (null != bannerAdCallback) {
                            bannerAdCallback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                    "Banner", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull POBBannerView pobBannerView) {
                        super.onAdClicked(pobBannerView);
                        AdLog.getSingleton().LogD(TAG, "BannerAd onAdClicked");
                        if (null != bannerAdCallback) {
                            bannerAdCallback.onBannerAdAdClicked();
                        }
                    }
                };
                // The listener is attached before proceedToLoadAd, so the received, failed and
                // clicked events of this load reach bannerAdCallback.
                mPOBBannerView.setListener(bannerViewListener);
                mPOBBannerView.proceedToLoadAd();
                // Clearing the flag means the same bid is proceeded only once. A second plain load
                // then starts a new auction.
                mIsBannerBiddingLoaded = false;
            } else {
                // Bid phase: a new view replaces any earlier one in the field, and the ids and
                // size are fixed on it by init.
                mPOBBannerView = new POBBannerView(MediationUtil.getContext());
                // size must hold at least two entries, width then height. For {300, 250}, that
                // gives POBAdSize(300, 250).
                POBAdSize pobAdSize = new POBAdSize(size[0], size[1]);
                mPOBBannerView.init(publisherID, profileID, adUnitId, pobAdSize);
                POBBidEventListener bidEventListener = new POBBidEventListener() {
                    @Override
                    public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
                        AdLog.getSingleton().LogD(TAG, "Bid received. Bid price: " + pobBid.getPrice());

                        if (null != mPOBBannerView) {
                            // The bid is evaluated against the view currently in the field, and
                            // the evaluation decides whether the flag is set.
                            auctionAndProceedWithBannerBid(mPOBBannerView, pobBid, bidCallback);
                            // A plain load has no bid to report, so it proceeds with a won bid
                            // at once.
                            if (null == bidCallback && mIsBannerBiddingLoaded) {
                                // Calling again with the same arguments and a null bid callback
                                // takes the proceed branch on this same view. That branch then
                                // clears the flag.
                                loadBanner(publisherID, profileID, adUnitId, size, bannerAdCallback, null);
                            }
                        }
                    }

                    @Override
                    public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
                        AdLog.getSingleton().LogE(TAG, String.format("Bid failed with error - %s", pobError));
                        // A bid request hears of the failure through its bid callback. A plain
                        // load hears of it as a load failure. The two are never both notified.
                        if (null != bidCallback) {
                            PubMaticAdapter.this.onBidFailed("PubMatic banner bid failed with error: " + pobError, bidCallback);
                        } else if (null != bannerAdCallback) {
                            bannerAdCallback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                    "Banner", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }

                        if (null != mPOBBannerView) {
                            // Closes the SDK's pending bid with OTHER, matching how an expired bid
                            // is closed with BID_EXPIRED.
                            mPOBBannerView.proceedOnError(POBBidEvent.BidEventError.OTHER);
                        }
                    }
                };

                // The bid listener is attached before loadAd, so the bid event that loadAd leads
                // to reaches it.
                mPOBBannerView.setBidEventListener(bidEventListener);
                mPOBBannerView.loadAd();
            }
        } catch (Throwable e) {
            // An exception thrown during setup, for example from a size array shorter than two,
            // becomes a banner load failure that carries the exception's text.
            if (null != bannerAdCallback) {
                bannerAdCallback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Banner", TAG, e.toString()));
            }
        }
    }

    @Override
    public void loadBannerAd(final Activity activity, String mPlacementId, Map<String, Object> serverData, BannerAdCallback callback) {
        super.loadBannerAd(activity, mPlacementId, serverData, callback);
        AdLog.getSingleton().LogD(TAG, "loadBannerAd");

        String publisherID = (String) serverData.get(PUB_ID);
        String profileID = (String) serverData.get(PROFILE_ID);

        // All three values are required here. The placement id passed in also serves as the SDK ad
        // unit id.
        String error = check(publisherID, profileID, mPlacementId);
        if (TextUtils.isEmpty(error)) {
            int[] adSize = getAdSize(MediationUtil.getBannerDesc(serverData));
            // profileID must be a decimal integer string, because Integer.parseInt runs here,
            // before loadBanner's try block.
            loadBanner(publisherID, Integer.parseInt(profileID), mPlacementId, adSize, callback, null);
        } else {
            if (null != callback)
                callback.onBannerAdLoadFailed(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, error));
        }
    }

    /**
     * Uses the same two-phase scheme as loadBanner, with mIsInterstitialBiddingLoaded and
     * mPOBInterstitial. A plain load without a won bid runs the bid phase first, then calls itself
     * to proceed. Load success only means the ad is ready; showing is a separate call to
     * showInterstitialAd.
     */
    public void loadInterstitial(String publisherID, int profileID, String adUnitId, InterstitialAdCallback adCallback, BidCallback bidCallback) {
        try {
            // Proceed branch: reuses the interstitial that won its bid and attaches the listener
            // that maps its load, show, close and click events.
            if (null != mPOBInterstitial && mIsInterstitialBiddingLoaded && null == bidCallback) {
                POBInterstitial.POBInterstitialListener pobInterstitialListener = new POBInterstitial.POBInterstitialListener() {
                    @Override
                    public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
                        super.onAdReceived(pobInterstitial);
                        AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdReceived");
                        if (null != adCallback) {
                            adCallback.onInterstitialAdLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                        super.onAdFailedToLoad(pobInterstitial, pobError);
                        AdLog.getSingleton().LogE(TAG, "InterstitialAd onAdFailedToLoad: " + pobError);
                        if (null != adCallback) {
                            adCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                    "Interstitial", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                        super.onAdFailedToShow(pobInterstitial, pobError);
                        AdLog.getSingleton().LogE(TAG, "InterstitialAd onAdFailedToShow: " + pobError);
                        if (null != adCallback) {
                            adCallback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Interstitial", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
                        super.onAdOpened(pobInterstitial);
                        AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdOpened");
                        if (null != adCallback) {
                            // The SDK's opened event is what the mediation layer counts as a
                            // successful show.
                            adCallback.onInterstitialAdShowSuccess();
                        }
                    }

                    @Override
                    public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
                        super.onAdClosed(pobInterstitial);
                        AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdClosed");
                        if (null != adCallback) {
                            adCallback.onInterstitialAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
                        super.onAdClicked(pobInterstitial);
                        AdLog.getSingleton().LogD(TAG, "InterstitialAd onAdClicked");
                        if (null != adCallback) {
                            adCallback.onInterstitialAdClicked();
                        }
                    }
                };
                mPOBInterstitial.setListener(pobInterstitialListener);
                // proceedToLoadAd runs after setListener, so onAdReceived or onAdFailedToLoad
                // reaches adCallback.
                mPOBInterstitial.proceedToLoadAd();
                // Clearing the flag stops a second plain load from proceeding on the same bid.
                mIsInterstitialBiddingLoaded = false;
            } else {
                // Bid phase: the interstitial is built from the activity that MediationUtil holds
                // and the three ids, and it replaces any earlier one.
                mPOBInterstitial = new POBInterstitial(MediationUtil.getActivity(), publisherID, profileID, adUnitId);
                POBBidEventListener bidEventListener = new POBBidEventListener() {
                    @Override
                    public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
                        AdLog.getSingleton().LogD(TAG, "Bid received. Bid price: " + pobBid.getPrice());
                        if (null != mPOBInterstitial) {
                            auctionAndProceedWithInterstitialBid(mPOBInterstitial, pobBid, bidCallback);
                            // A plain load proceeds as soon as its own bid is won. A bid request
                            // stops here and waits for a later load.
                            if (null == bidCallback && mIsInterstitialBiddingLoaded) {
                                loadInterstitial(publisherID, profileID, adUnitId, adCallback, null);
                            }
                        }
                    }

                    @Override
                    public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
                        AdLog.getSingleton().LogE(TAG, String.format("Bid failed with error - %s", pobError));
                        // Exactly one callback hears of a bid failure: the bid callback for bid
                        // requests, otherwise the ad callback as a load failure.
                        if (null != bidCallback) {
                            PubMaticAdapter.this.onBidFailed("PubMatic interstitial bid failed with error: " + pobError, bidCallback);
                        } else if (null != adCallback) {
                            adCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                    "Interstitial", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }

                        if (null != mPOBInterstitial) {
                            // Ends the SDK's pending bid with OTHER after the failure has been
                            // reported.
                            mPOBInterstitial.proceedOnError(POBBidEvent.BidEventError.OTHER);
                        }
                    }
                };

                // The listener is attached before loadAd, so the bid outcome is observed.
                mPOBInterstitial.setBidEventListener(bidEventListener);
                mPOBInterstitial.loadAd();
            }

        } catch (Throwable e) {
            // Setup exceptions are turned into an interstitial load failure that carries the
            // exception's text.
            if (null != adCallback) {
                adCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Interstitial", TAG, e.toString()));
            }
        }
    }

    @Override
    public void loadInterstitialAd(final Activity activity, String mPlacementId, Map<String, Object> serverData, InterstitialAdCallback callback) {
        super.loadInterstitialAd(activity, mPlacementId, serverData, callback);
        String publisherID = (String) serverData.get(PUB_ID);
        String profileID = (String) serverData.get(PROFILE_ID);

        // The ids and ad unit are checked before the log line, so the log shows the raw values
        // even when the check fails.
        String error = check(publisherID, profileID, mPlacementId);
        AdLog.getSingleton().LogD(TAG, String.format("loadInterstitialAd, publisherId: %s, profileId: %s, adUnitId: %s", publisherID, profileID, mPlacementId));

        if (TextUtils.isEmpty(error)) {
            // Integer.parseInt runs outside loadInterstitial's try block, so profileID must be
            // numeric by this point.
            loadInterstitial(publisherID, Integer.parseInt(profileID), mPlacementId, callback, null);
        } else {
            if (null != callback)
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName, error));
        }
    }

    /**
     * Uses the same two-phase scheme as loadBanner, with mIsRewardedBiddingLoaded and
     * mPOBRewardedAd. The difference is that the SDK object comes from a factory that can return
     * null, which is reported as a failure to whichever callbacks are present.
     */
    public void loadRewardedAd(String publisherID, int profileID, String adUnitId, RewardedVideoCallback adCallback, BidCallback bidCallback) {
        try {
            // Proceed branch: reuses the rewarded ad that won its bid and attaches the listener
            // that maps load, show, reward, close and click events.
            if (null != mPOBRewardedAd && mIsRewardedBiddingLoaded && null == bidCallback) {
                POBRewardedAd.POBRewardedAdListener rewardedAdListener = new POBRewardedAd.POBRewardedAdListener() {
                    @Override
                    public void onAdReceived(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdReceived(pobRewardedAd);
                        AdLog.getSingleton().LogD(TAG, "RewardedAd onAdReceived");
                        if (null != adCallback) {
                            adCallback.onRewardedVideoLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                        super.onAdFailedToLoad(pobRewardedAd, pobError);
                        AdLog.getSingleton().LogE(TAG, "RewardedAd onAdFailedToLoad: " + pobError);
                        if (null != adCallback) {
                            adCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                                    "Rewarded Video", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                        super.onAdFailedToShow(pobRewardedAd, pobError);
                        AdLog.getSingleton().LogE(TAG, "RewardedAd onAdFailedToShow: " + pobError);
                        if (null != adCallback) {
                            adCallback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Rewarded Video", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onAdOpened(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdOpened(pobRewardedAd);
                        AdLog.getSingleton().LogD(TAG, "RewardedAd onAdOpened");
                        if (null != adCallback) {
                            adCallback.onRewardedVideoAdShowSuccess();
                        }
                    }

                    @Override
                    public void onReceiveReward(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBReward pobReward) {
                        super.onReceiveReward(pobRewardedAd, pobReward);
                        AdLog.getSingleton().LogD(TAG, "RewardedAd onReceiveReward");
                        if (null != adCallback) {
                            // The SDK reward is copied into the mediation reward. For example,
                            // currency type "coins" with amount 10 gives label "coins" and amount
                            // 10.
                            OmAdReward reward = new OmAdReward();
                            reward.setLabel(pobReward.getCurrencyType());
                            reward.setAmount(pobReward.getAmount());
                            adCallback.onRewardedVideoAdRewarded(reward);
                        }
                    }

                    @Override
                    public void onAdClosed(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdClosed(pobRewardedAd);
                        AdLog.getSingleton().LogD(TAG, "RewardedAd onAdClosed");
                        if (null != adCallback) {
                            adCallback.onRewardedVideoAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdClicked(pobRewardedAd);
                        AdLog.getSingleton().LogD(TAG, "RewardedAd onAdClicked");
                        if (null != adCallback) {
                            adCallback.onRewardedVideoAdClicked();
                        }
                    }
                };
                mPOBRewardedAd.setListener(rewardedAdListener);
                // The listener is attached first, so the events of this proceed reach adCallback.
                mPOBRewardedAd.proceedToLoadAd();
                // Clearing the flag makes the next plain load start a new auction instead of
                // reusing the consumed bid.
                mIsRewardedBiddingLoaded = false;
            } else {
                // The factory can return null. When it does, nothing is loaded and the load fails.
                mPOBRewardedAd = POBRewardedAd.getRewardedAd(MediationUtil.getActivity(), publisherID, profileID, adUnitId);

                if (null != mPOBRewardedAd) {
                    POBBidEventListener bidEventListener = new POBBidEventListener() {
                        @Override
                        public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
                            AdLog.getSingleton().LogD(TAG, "Bid received. Bid price: " + pobBid.getPrice());
                            if (null != mPOBRewardedAd) {
                                auctionAndProceedWithRewardedBid(mPOBRewardedAd, pobBid, bidCallback);
                                // As with the other formats, only a plain load calls itself to
                                // proceed right after its bid is won.
                                if (null == bidCallback && mIsRewardedBiddingLoaded) {
                                    loadRewardedAd(publisherID, profileID, adUnitId, adCallback, null);
                                }
                            }
                        }

                        @Override
                        public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
                            AdLog.getSingleton().LogE(TAG, String.format("Bid failed with error - %s", pobError));
                            // A bid request reports the failure through its bid callback. A plain
                            // load reports it to adCallback as a load failure.
                            if (null != bidCallback) {
                                PubMaticAdapter.this.onBidFailed("PubMatic rewardedAd bid failed with error: " + pobError, bidCallback);
                            } else if (null != adCallback) {
                                adCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                                        "Rewarded Video", TAG, pobError.getErrorCode(), pobError.getErrorMessage()));
                            }

                            if (null != mPOBRewardedAd) {
                                // Ends the SDK's pending bid with OTHER after the failure has been
                                // reported.
                                mPOBRewardedAd.proceedOnError(POBBidEvent.BidEventError.OTHER);
                            }
                        }
                    };

                    // The listener is attached before loadAd, so the bid event is observed.
                    mPOBRewardedAd.setBidEventListener(bidEventListener);
                    mPOBRewardedAd.loadAd();
                } else {
                    // When the factory returns null, both callbacks that are present are told,
                    // because at this point it is not known which kind of request this was.
                    if (null != adCallback)
                        adCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", TAG, "RewardedAd is null"));
                    if (null != bidCallback)
                        onBidFailed("PubMatic rewardedAd is null", bidCallback);
                }
            }
        } catch (Throwable e) {
            // Setup exceptions are turned into a rewarded load failure that carries the
            // exception's text.
            if (null != adCallback) {
                adCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Rewarded Video", TAG, e.toString()));
            }
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, String mPlacementId, Map<String, Object> serverData, RewardedVideoCallback callback) {
        super.loadRewardedVideo(activity, mPlacementId, serverData, callback);
        AdLog.getSingleton().LogD(TAG, "loadRewardedVideo");
        String publisherID = (String) serverData.get(PUB_ID);
        String profileID = (String) serverData.get(PROFILE_ID);

        // Same three-value check as the other load methods, with the placement id serving as the
        // ad unit id.
        String error = check(publisherID, profileID, mPlacementId);
        if (TextUtils.isEmpty(error)) {
            // Integer.parseInt runs before loadRewardedAd's try block, so profileID must be
            // numeric.
            loadRewardedAd(publisherID, Integer.parseInt(profileID), mPlacementId, callback, null);
        } else {
            if (null != callback)
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName, error));
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String mPlacementId, InterstitialAdCallback callback) {
        super.showInterstitialAd(activity, mPlacementId, callback);
        AdLog.getSingleton().LogD(TAG, "showInterstitialAd");
        // show runs only when the SDK reports the ad ready. The show outcome then arrives through
        // onAdOpened or onAdFailedToShow, from the listener attached in the proceed phase.
        if (mPOBInterstitial != null && mPOBInterstitial.isReady()) {
            mPOBInterstitial.show();
        } else if (null != callback)
            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", TAG, " Ad not ready"));
    }

    @Override
    public void showRewardedVideo(Activity activity, String mPlacementId, RewardedVideoCallback callback) {
        super.showRewardedVideo(activity, mPlacementId, callback);
        AdLog.getSingleton().LogD(TAG, "showRewardedVideo");
        // The rewarded ad is shown only when ready. Open, reward and close events come through the
        // listener attached in the proceed phase.
        if (mPOBRewardedAd != null && mPOBRewardedAd.isReady()) {
            mPOBRewardedAd.show();
        } else if (null != callback)
            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", TAG, "Ad not ready"));
    }

    /**
     * Same as the two-argument check, with the ad unit id checked last. For example, ("p", "12",
     * "") returns "AdUnitId is null", and an empty string means all three are present.
     */
    protected String check(String publisherId, String profileId, String adUnitId) {
        if (TextUtils.isEmpty(publisherId)) {
            return "Publisher id is null";
        }

        if (TextUtils.isEmpty(profileId)) {
            return "Profile id is null";
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return "AdUnitId is null";
        }
        return "";
    }
}
