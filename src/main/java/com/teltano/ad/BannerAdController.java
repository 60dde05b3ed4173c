/*
 * Places a mediated banner in a bottom-anchored container on the activity's root view. Until a
 * banner has actually been displayed, it also shows a fixed-size fallback banner whenever a show
 * is requested but the mediated one is missing, not ready or failing. OxAdProvider calls
 * loadBanner once ads may start, and calls showBanner and hideBanner from its own banner methods.
 * A showBanner that arrives before loadBanner is kept in hasPendingShow and replayed at the end of
 * loadBanner. The SDK callbacks update load and display counters, which getStatusText reports and
 * isFirstDisplay uses to stop the fallback after the first display.
 */
package com.teltano.ad;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdFormat;

import com.welsalin.ads.AdManager;

import com.teltano.sugar.SugarActivity;

import app.banner.AdBannerCallback;
import app.banner.BannerAd;

import app.analytics.SugarUtils;

public class BannerAdController extends AdBannerCallback {
    private OxAdProvider owner;
    private BannerAd bannerAd;

    /**
     * Set when showBanner runs before bannerAd exists, so loadBanner shows instead of hiding. It
     * is cleared by a show on an existing ad or by hideBanner.
     */
    private boolean hasPendingShow = false;
    /**
     * True between showBanner and hideBanner. isShown reports it, and the failure callbacks only
     * bring up the fallback while it is true.
     */
    private boolean isShowRequested = false;

    private int loadCount = 0;
    /**
     * Counts onAdShown calls. While it is 0 the fallback may appear; once it is non-zero, nothing
     * here shows the fallback again.
     */
    private int displayCount = 0;
    private LinearLayout bannerContainer;

    private View fallbackView;

    static private void logDebug(String s) {
        // Logging is disabled.
    }

    BannerAdController(OxAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailed(String placement, String msg) {
        // A failure only matters before the first display. After that the auto-refreshing banner
        // is left as it is and no fallback appears.
        if (isShowRequested && isFirstDisplay()) {
            showFallbackView();
        }
    }

    @Override
    public void onAdShown() {
        logDebug("onAdDisplayed");
        displayCount++;
    }

    @Override
    public void onAdWarning(String placement, String msg) {
        // Same rule as onAdFailed: the fallback appears only for a requested banner that has never
        // been displayed.
        if (isShowRequested && isFirstDisplay()) {
            showFallbackView();
        }
    }

    @Override
    public void onAdLoaded() {
        logDebug("onAdLoaded");
        loadCount++;
        // Every load hides the fallback. The fallback view stays attached, so a later failure
        // before the first display can make it visible again.
        this.hideFallbackView();
    }

    @Override
    public void onAdExpanded() {
    }

    @Override
    public void onAdCollapsed() {
    }

    private SugarActivity getActivity() {
        return owner.getActivity();
    }

    private int getBottomMargin() {
        // The 'bottom' config entry goes through dpToPx, so it is read as dp. The result is the
        // margin for both banners and part of getReservedHeightPx.
        int bottom = owner.getConfig().getInt("bottom");
        return (int) SugarUtils.dpToPx(getActivity(), bottom);
    }

    public String getStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("Banner Loaded:").append(String.valueOf(loadCount)).append("\n");
        sb.append("Banner Display:").append(String.valueOf(displayCount)).append("\n");
        return sb.toString();
    }

    /**
     * The space to keep free at the bottom, in px: the adaptive banner height plus the bottom
     * margin. For example, a 50 dp height and 'bottom' = 10 each go through dpToPx and are added.
     * The fallback's extra 5 dp is not included.
     */
    public int getReservedHeightPx() {
        return getAdaptiveHeight() + getBottomMargin();
    }

    private int getAdaptiveHeight() {
        SugarActivity activity = getActivity();
        // The height from MaxAdFormat for this activity is passed to dpToPx, matching the
        // container height used in loadBanner.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        logDebug("adaptive banner height:" + height);
        return (int) SugarUtils.dpToPx(activity, height);
    }

    void loadBanner() {
        logDebug("startLoading");
        // Only the first successful call creates the view and container. The early returns below
        // leave bannerAd null, so a later call can try again.
        if (null != this.bannerAd) {
            logDebug("already started");
            return;
        }

        String adUnitId = owner.getBannerUnitId();

        if (TextUtils.isEmpty(adUnitId)) {
            logDebug("missing unit id");
            return;
        }

        SugarActivity activity = getActivity();

        ViewGroup rootView = activity.getRootGroup();
        if (rootView == null) {
            logDebug("can not find root view");
            return;
        }

        this.bannerAd = BannerAd.create(activity, adUnitId);
        this.bannerAd.setListener(this);
        this.bannerAd.setAutoRefresh(true);

        int adaptiveHeight = getAdaptiveHeight();
        // The container spans the full width at the adaptive height, bottom-centred above the
        // configured margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, adaptiveHeight);

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = getBottomMargin();
        this.bannerContainer = new LinearLayout(activity);
        rootView.addView(this.bannerContainer, params);

        this.bannerAd.load();

        // Replays a showBanner that came before the ad existed. Otherwise hideBanner keeps the new
        // banner hidden and clears isShowRequested.
        if (hasPendingShow) {
            this.showBanner();
        } else {
            this.hideBanner();
        }
    }

    private boolean isFirstDisplay() {
        return displayCount == 0;
    }

    // Creates the fallback banner view shown while no mediated banner has been displayed.
    private void createFallbackView() {
        // The fallback is created at most once; later calls keep the existing view.
        if (fallbackView != null) {
            logDebug("embed banner already created");
            return;
        }

        SugarActivity activity = getActivity();
        if (activity == null) {
            logDebug("activity is null");
            return;
        }
        ViewGroup rootView = activity.getRootGroup();
        if (rootView == null) {
            logDebug("can not find root view");
            return;
        }

        // AdManager may return null, in which case fallbackView stays null and the next
        // showFallbackView tries again.
        fallbackView = AdManager.createBanner(activity);
        if (fallbackView != null) {
            // Adds 5 dp above the configured margin and uses a fixed 320x50 dp size. The view is
            // added invisible and waits for showFallbackView.
            int extraMargin = (int) SugarUtils.dpToPx(activity, 5);
            int width = (int) SugarUtils.dpToPx(activity, 320);
            int height = (int) SugarUtils.dpToPx(activity, 50);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = getBottomMargin() + extraMargin;
            rootView.addView(fallbackView, params);
            fallbackView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideFallbackView() {
        if (fallbackView != null) {
            fallbackView.setVisibility(View.INVISIBLE);
        }
    }

    private void showFallbackView() {
        // The view is created lazily on first need, and visibility is only set if creation
        // succeeded.
        if (fallbackView == null) {
            createFallbackView();
        }
        if (fallbackView != null) {
            fallbackView.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner() {
        logDebug("show");
        this.isShowRequested = true;

        if (bannerAd != null) {
            // Once the ad exists, each call shows into the same container under the fixed
            // placement name and drops any pending show.
            bannerAd.show(this.bannerContainer, "banner_placement");
            this.hasPendingShow = false;
        } else {
            this.hasPendingShow = true;
        }

        // The fallback covers the gap while the ad is missing or not yet ready, but only before
        // the first display.
        if ((bannerAd == null || !bannerAd.isReady())
                && isFirstDisplay()) {
            showFallbackView();
        }
    }

    public boolean isShown() {
        return this.isShowRequested;
    }

    public void hideBanner() {
        logDebug("hide");
        this.isShowRequested = false;
        if (bannerAd != null) {
            // Hides the ad view but keeps the reference, so loadBanner will not create a new
            // one.
            bannerAd.hideAd();
        }
        // Also hides the fallback and forgets a pending show, so a later loadBanner starts hidden.
        hideFallbackView();
        this.hasPendingShow = false;
    }
}
