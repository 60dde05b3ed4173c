/*
 * Forwards events to OxTAPlugin through a lazily created singleton, using double-checked locking
 * on a volatile field. trackEvent passes the SDK core context, and any Throwable from the plugin
 * is caught and logged, so it never reaches the caller.
 */
package adapter.core;

import android.os.Bundle;

import com.adsdk.oxtaplugin.OxTAPlugin;

import adapter.sdk.AdSdkCore;

public class PluginTracker {

    public static volatile PluginTracker instance;

    public static PluginTracker getInstance() {
        if (instance == null) {
            synchronized (PluginTracker.class) {
                if (instance == null) {
                    instance = new PluginTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventName, Bundle bundle) {
        try {
            OxTAPlugin.INSTANCE.trackEvent(AdSdkCore.getInstance().getContext(), eventName, bundle);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in OxTAPlugin:" + e);
        }
    }

}
