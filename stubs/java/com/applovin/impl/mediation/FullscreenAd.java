// Stand-in for the AppLovin MAX SDK's full-screen ad core (interstitial, rewarded, app-open): a load
// answers after a short delay on the main looper; a show opens a plain full-screen view with a
// "Close" button, and closing it tells hidden. Loads fail with "No fill" while the SDK settings are
// told "fill" "off". Also the shared load check and told values that the stand-in banner uses.
package com.applovin.impl.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class FullscreenAd {

    public static final long LOAD_DELAY_MS = 500;

    protected final String adUnitId;
    protected final Context context;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private boolean loaded;

    protected FullscreenAd(String adUnitId, Context context, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * Local extra parameters are kept but never read here, while MAX hands them on to the network
     * adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return loaded;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String error = loadError(context, adUnitId);
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(newAd(null));
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(error));
            }
        }, LOAD_DELAY_MS);
    }

    public void showAd(String placement) {
        MaxAd ad = newAd(placement);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (!loaded || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new MaxError(!loaded ? "Ad not ready" : "No activity to show the ad in"));
            }
            return;
        }
        loaded = false;
        TextView content = new TextView(activity);
        content.setText(format.getLabel() + " " + adUnitId);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        });
        open(activity, content, () -> {
            onClosed(ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        // Told after showAd returns, as the SDK reports display once the ad is on screen.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** Runs when the shown ad is closed, before hidden is told. */
    protected void onClosed(MaxAd ad) {
    }

    protected String told(String key) {
        return told(context, extraParameters).get(key);
    }

    private MaxAd newAd(String placement) {
        return new MaxAd(format, format.getSize(), adUnitId, placement, told(context, extraParameters));
    }

    /** The SDK settings' extra parameters overlaid with the ad's own. */
    public static Map<String, String> told(Context context, Map<String, String> own) {
        Map<String, String> told = new HashMap<>(AppLovinSdk.getInstance(context).getSettings().getExtraParameters());
        told.putAll(own);
        return told;
    }

    /** Why a load fails, or null when it can succeed. */
    public static String loadError(Context context, String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return "Invalid ad unit id";
        }
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            return "SDK not initialized";
        }
        return "off".equals(AppLovinSdk.getInstance(context).getSettings().getExtraParameters().get("fill")) ? "No fill" : null;
    }

    /** Opens content full screen with a "Close" button; onClose runs when it is closed. */
    public static Dialog open(Activity activity, View content, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        if (onClose != null) {
            dialog.setOnDismissListener(d -> onClose.run());
        }
        dialog.show();
        return dialog;
    }
}
