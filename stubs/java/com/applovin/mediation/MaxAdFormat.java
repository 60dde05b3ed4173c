// Stand-in for the AppLovin MAX ad formats (com.applovin.mediation.MaxAdFormat): label, size and
// the adaptive banner size for the device's screen width.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", -1, -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", -1, -1);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", -1, -1);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /**
     * Banners and leaders fill the screen width (in dp); the height scales with it from the
     * format's own height up to 90 dp. Other formats keep their size.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        if (this != BANNER && this != LEADER) {
            return size;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        int scaled = Math.round(widthDp * size.getHeight() / (float) size.getWidth());
        int height = Math.min(Math.max(scaled, size.getHeight()), Math.max(size.getHeight(), 90));
        return new AppLovinSdkUtils.Size(widthDp, height);
    }
}
