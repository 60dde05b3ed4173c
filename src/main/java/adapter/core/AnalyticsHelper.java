package adapter.core;

import android.os.Bundle;

import adsdk.AnalyticsTracker;
import adapter.sdk.AdSdkCore;

public abstract class AnalyticsHelper {

    /**
     * Can return null when the core SDK holds no tracker; the callers below check for that.
     */
    public static AnalyticsTracker getTracker() {
        return AdSdkCore.getInstance().getAnalyticsTracker();
    }

    public static void logEvent(String eventName, Bundle params) {
        AnalyticsTracker tracker = getTracker();
        if (tracker != null) {
            tracker.onEvent(eventName, params);
        }
    }

    /**
     * Returns -1 when no tracker is present, so callers can tell that case apart from any real
     * day count.
     */
    public static int getInstalledDays() {
        AnalyticsTracker tracker = getTracker();
        return tracker == null ? -1 : tracker.getInstalledDays();
    }
}
