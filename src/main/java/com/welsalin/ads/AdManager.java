/*
 * All state is static: appName, set once init runs, is both the readiness flag and the content
 * description for the images, and an EnumMap holds at most one listener per format. createBanner
 * hands back a plain image view for the caller to place; show instead adds a full-screen overlay
 * to the activity's content view itself and removes it when the close button is tapped.
 */
package com.welsalin.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.EnumMap;
import java.util.Map;

import fallback.AdFormat;
import fallback.AdStateListener;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * House ads from the app's own resources, used when no mediated ad is ready: a banner view, and a
 * full-screen ad with a close button that tells the listener of its format when it is displayed
 * and hidden. Nothing is ready before AdsInitializer.init.
 */
public class AdManager {
    private static String appName;
    private static final Map<AdFormat, AdStateListener> listeners = new EnumMap<>(AdFormat.class);

    /**
     * Package-private, so only code in com.welsalin.ads can make the fallback ready.
     */
    static void init(String name) {
        appName = name;
    }

    public static boolean isFallbackReady() {
        // Any non-null name counts, the empty string included.
        return appName != null;
    }

    /**
     * Replaces the format's earlier listener; passing null leaves none, since EnumMap accepts null
     * values and the null checks in show then skip the call.
     */
    public static void setFormatListener(AdFormat format, AdStateListener listener) {
        listeners.put(format, listener);
    }

    /**
     * Null before init.
     */
    public static View createBanner(Activity activity) {
        if (!isFallbackReady()) {
            return null;
        }
        ImageView banner = new ImageView(activity);
        banner.setImageResource(R.drawable.house_ad_banner);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        banner.setContentDescription(appName);
        return banner;
    }

    public static void showFallbackInterstitial(Activity activity) {
        show(activity, AdFormat.Interstitial);
    }

    public static void showFallbackRewarded(Activity activity) {
        show(activity, AdFormat.Rewarded);
    }

    private static void show(Activity activity, AdFormat format) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout ad = new FrameLayout(activity);
        // Clickable so touches stop at the ad instead of reaching the game below.
        ad.setClickable(true);
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.house_ad_fullscreen);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(appName);
        ad.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageButton close = new ImageButton(activity);
        close.setId(R.id.house_ad_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // TOP | END puts the close button in the top corner on the end side: top right in
        // left-to-right layouts, top left in right-to-left ones.
        closeParams.gravity = Gravity.TOP | Gravity.END;
        ad.addView(close, closeParams);
        close.setOnClickListener(v -> {
            content.removeView(ad);
            // The listener is looked up when the button is tapped, not when the ad was shown, so
            // one set while the ad is on screen receives onAdHidden.
            AdStateListener listener = listeners.get(format);
            if (listener != null) {
                listener.onAdHidden();
            }
        });
        // Added as the last child so it draws above the existing content; onAdDisplayed is sent
        // only after this.
        content.addView(ad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AdStateListener listener = listeners.get(format);
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }
}
