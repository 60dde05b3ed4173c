/*
 * Stand-in for Google Mobile Ads' AdView (banner): a load answers after a short delay on the main
 * looper and fills the view with a plain banner of the set size; the impression and the paid event
 * come once the loaded banner is on screen and not paused. A tap reports clicked, opened and closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean paused;
    private boolean impressionDue;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the Google Mobile Ads AdView, which throws IllegalStateException when the ad size is
     * set a second time, this stub accepts a new size each time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            // This stub reports a missing ad size or a null or empty ad unit id as a load failure,
            // whereas the Google Mobile Ads loadAd throws IllegalStateException when the size or
            // unit id is unset.
            LoadAdError error = adSize == null ? new LoadAdError("The ad size must be set before loadAd is called.")
                    : StandInAds.loadError(adUnitId);
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            responseInfo = new ResponseInfo(MobileAds.class.getName());
            TextView banner = new TextView(getContext());
            banner.setText("Ad " + adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            });
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(banner, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
            impressionDue = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            recordImpression();
        }, StandInAds.DELAY_MS);
    }

    /** The view tells its listeners nothing more and drops its banner. */
    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
        removeAllViews();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        StandInAds.post(this::recordImpression, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAds.post(this::recordImpression, 0);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            StandInAds.post(this::recordImpression, 0);
        }
    }

    private void recordImpression() {
        if (!impressionDue || paused || !isShown()) {
            return;
        }
        impressionDue = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(StandInAds.paidValue());
        }
    }
}
