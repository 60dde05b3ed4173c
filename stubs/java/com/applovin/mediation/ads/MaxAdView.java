// Stand-in for the AppLovin MAX banner view (com.applovin.mediation.ads.MaxAdView): a load answers
// after a short delay on the main looper and puts a plain creative in the view; displayed (and the
// revenue) is told once the loaded view is on screen. It refreshes only when told a period
// (extra parameter "ad_refresh_seconds") and auto refresh is on.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.mediation.FullscreenAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final Map<String, String> extraParameters = new HashMap<>();
    /**
     * Kept but never read in this stub, while the real view hands local extra parameters on to the
     * SDK and to the mediated network adapters.
     */
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private boolean autoRefresh = true;
    private MaxAd loadedAd;
    private boolean displayed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void loadAd() {
        handler.removeCallbacks(refresh);
        handler.postDelayed(() -> {
            String error = FullscreenAd.loadError(getContext(), adUnitId);
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(error));
                }
                return;
            }
            AppLovinSdkUtils.Size size = "true".equals(extraParameters.get("adaptive_banner")) ? format.getAdaptiveSize(getContext()) : format.getSize();
            MaxAd ad = new MaxAd(format, size, adUnitId, placement, FullscreenAd.told(getContext(), extraParameters));
            // The creative is a gray text label naming the format and ad unit, where the real view
            // shows an ad served through mediation.
            TextView creative = new TextView(getContext());
            creative.setText(format.getLabel() + " " + adUnitId);
            creative.setGravity(Gravity.CENTER);
            creative.setBackgroundColor(Color.LTGRAY);
            creative.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadedAd = ad;
            displayed = false;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            displayIfShown();
            String refreshSeconds = FullscreenAd.told(getContext(), extraParameters).get("ad_refresh_seconds");
            if (autoRefresh && refreshSeconds != null) {
                handler.postDelayed(refresh, Long.parseLong(refreshSeconds) * 1000);
            }
        }, FullscreenAd.LOAD_DELAY_MS);
    }

    /** Drops a pending load or refresh, the listeners and the creative. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        revenueListener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        displayIfShown();
    }

    private void displayIfShown() {
        if (loadedAd == null || displayed || !isShown()) {
            return;
        }
        displayed = true;
        if (listener != null) {
            listener.onAdDisplayed(loadedAd);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(loadedAd);
        }
    }
}
