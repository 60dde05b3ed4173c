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

/**
 * Shows the mediated banner inside a bottom container. A separate fallback view from AdManager is
 * shown only until the first display has been counted.
 */
public class BannerAdController extends AdBannerCallback {
    private OxAdProvider owner;
    private BannerAd maxAdView;

    private boolean hasPendingShow = false;
    private boolean isShowRequested = false;

    private int loadCount = 0;
    private int displayCount = 0;
    private LinearLayout bannerContainer;

    private View bannerView;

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
        // The fallback view is shown only while a show is requested and the display count is still
        // zero.
        if (isShowRequested && isFirstDisplay()) {
            showView();
        }
    }

    @Override
    public void onAdShown() {
        logDebug("onAdDisplayed");
        // This callback is the only place displayCount is incremented. Once it is non-zero, the
        // fallback view is never shown again.
        displayCount++;
    }

    @Override
    public void onAdWarning(String placement, String msg) {
        if (isShowRequested && isFirstDisplay()) {
            showView();
        }
    }

    @Override
    public void onAdLoaded() {
        logDebug("onAdLoaded");
        loadCount++;
        // A loaded mediated banner hides the fallback view.
        this.hideView();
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
        int bottom = owner.getConfig().getInt("bottom");
        // The config "bottom" value is in dp and is converted to px, e.g. bottom 10 gives 30 px at
        // density 3.
        return (int) SugarUtils.dpToPx(getActivity(), bottom);
    }

    public String getStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append("Banner Loaded:").append(String.valueOf(loadCount)).append("\n");
        sb.append("Banner Display:").append(String.valueOf(displayCount)).append("\n");
        return sb.toString();
    }

    public int getReservedHeightPx() {
        // This is the pixel space kept free at the bottom: the adaptive banner height plus the
        // configured margin.
        return getAdaptiveHeight() + getBottomMargin();
    }

    private int getAdaptiveHeight() {
        SugarActivity activity = getActivity();
        int height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        logDebug("adaptive banner height:" + height);
        return (int) SugarUtils.dpToPx(activity, height);
    }

    void loadBanner() {
        logDebug("startLoading");
        // Only the first successful call creates the view and container. The early returns below
        // leave maxAdView null, so a later call can try again.
        if (null != this.maxAdView) {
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

        this.maxAdView = BannerAd.create(activity, adUnitId);
        this.maxAdView.setListener(this);
        // Auto-refresh is turned on here, so the controller never calls load again itself.
        this.maxAdView.setAutoRefresh(true);

        int adaptiveHeight = getAdaptiveHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, adaptiveHeight);

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = getBottomMargin();
        this.bannerContainer = new LinearLayout(activity);
        rootView.addView(this.bannerContainer, params);

        this.maxAdView.load();

        // Applies any show or hide request made before the view existed.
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
    private void createBannerView() {
        if (bannerView != null) {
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

        bannerView = AdManager.createBanner(activity);
        if (bannerView != null) {
            // Adds 5 dp above the configured margin and uses a fixed 320x50 dp size. The view is
            // added invisible and waits for showView.
            int bottom_margin = (int) SugarUtils.dpToPx(activity, 5);
            int width = (int) SugarUtils.dpToPx(activity, 320);
            int height = (int) SugarUtils.dpToPx(activity, 50);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = getBottomMargin() + bottom_margin;
            rootView.addView(bannerView, params);
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideView() {
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    private void showView() {
        if (bannerView == null) {
            createBannerView();
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner() {
        logDebug("show");
        this.isShowRequested = true;

        if (maxAdView != null) {
            // Records the request as pending when no view exists yet, so loadBanner can replay it.
            maxAdView.show(this.bannerContainer, "banner_placement");
            this.hasPendingShow = false;
        } else {
            this.hasPendingShow = true;
        }

        // Covers the gap until a mediated banner is ready. This applies only before the first
        // display has been counted.
        if ((maxAdView == null || !maxAdView.isReady())
                && isFirstDisplay()) {
            showView();
        }
    }

    public boolean isShown() {
        // Returns whether a show was requested, not whether a banner is actually visible.
        return this.isShowRequested;
    }

    public void hideBanner() {
        logDebug("hide");
        this.isShowRequested = false;
        if (maxAdView != null) {
            // Hides the ad view but keeps the reference, so loadBanner will not create a new
            // one.
            maxAdView.hideAd();
        }
        hideView();
        this.hasPendingShow = false;
    }
}
