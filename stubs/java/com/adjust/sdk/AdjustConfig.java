// Stand-in for Adjust's start configuration: holds what it is given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final Context context;
    final String appToken;
    final String environment;
    boolean preinstallTrackingEnabled;
    OnDeeplinkResponseListener onDeeplinkResponseListener;
    String fbAppId;

    /**
     * Takes any token and environment unchecked; the real Adjust config validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setPreinstallTrackingEnabled(boolean enabled) {
        preinstallTrackingEnabled = enabled;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        onDeeplinkResponseListener = listener;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }
}
