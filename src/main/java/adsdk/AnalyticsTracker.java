package adsdk;

import android.os.Bundle;

/**
 * The app's side of the SDK's analytics: the app hands one to AdSdkCore.setAnalyticsTracker, and
 * the SDK gives it every event it tracks (AnalyticsHelper), asks it for the installed days and
 * reads the Adjust event tokens from the config it creates.
 */
public abstract class AnalyticsTracker {
    /**
     * Guarded by this object's lock through the synchronized getter.
     */
    private AnalyticsConfig adjustTokens;

    public abstract AnalyticsConfig createConfig();

    public abstract int getInstalledDays();

    public abstract void onEvent(String eventName, Bundle params);

    /**
     * The config is created once, on first use.
     */
    public synchronized AnalyticsConfig getAdjustTokens() {
        // createConfig runs again on a later call only if it returned null.
        if (adjustTokens == null) {
            adjustTokens = createConfig();
        }
        return adjustTokens;
    }
}
