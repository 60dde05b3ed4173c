/*
 * Shared, lazily created wrapper over OxFirebasePlugin; each call passes AdSdkCore's current
 * context and turns a failure into an error line from AdSdkLogger instead of throwing.
 */
package adapter.core;

import android.os.Bundle;

import com.prilaren.firebase.plugin.OxFirebasePlugin;

import adapter.sdk.AdSdkCore;

public class Analytics {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile Analytics instance;

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the plugin call throws an Exception.
     */
    public String getFirebaseId() {
        try {
            return OxFirebasePlugin.INSTANCE.getFirebaseId(AdSdkCore.getInstance().getContext());
        } catch (Exception e) {
            AdSdkLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
        return "";
    }

    public void logImpression(Bundle bundle) {
        try {
            OxFirebasePlugin.INSTANCE.logFirebaseAdImp(AdSdkCore.getInstance().getContext(), bundle);
        } catch (Exception e) {
            AdSdkLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }

    /**
     * Unlike the other methods this one catches Throwable, so errors as well as exceptions from
     * event tracking stop here; the others let an Error through.
     */
    public void trackEvent(String eventName, Bundle bundle) {
        try {
            OxFirebasePlugin.INSTANCE.trackEvent(AdSdkCore.getInstance().getContext(), eventName, bundle);
        } catch (Throwable t) {
            AdSdkLogger.logError("Internal error in OxFirebaseEventTracker, error : " + t);
        }
    }


    public void setUserProperty(String userProperty, String userPropertyValue) {
        try {
            OxFirebasePlugin.INSTANCE.setUserProperty(AdSdkCore.getInstance().getContext(), userProperty, userPropertyValue);
        } catch (Exception e) {
            AdSdkLogger.logError("Internal error in OxFirebaseEventTracker, error : " + e);
        }
    }
}
