// Stand-in for the AppLovin MAX SDK's entry point (com.applovin.sdk.AppLovinSdk): one instance per
// process; initialize answers its listener on the main looper after a short delay with a
// configuration read from the device's locale; the mediation debugger is a plain full-screen view
// listing what the SDK was given.
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.impl.mediation.FullscreenAd;
import com.applovin.impl.sdk.j_2;

import java.lang.ref.WeakReference;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final Context context;
    // Read by reflection (AppLovinAdapter.disableCoreSdkFlag).
    private final j_2 coreSdk = new j_2();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private AppLovinSdkInitializationConfiguration initConfiguration;
    private AppLovinSdkConfiguration configuration;
    private String userIdentifier;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        if (context instanceof Activity) {
            instance.lastActivity = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initConfiguration = config;
            configuration = new AppLovinSdkConfiguration(java.util.Locale.getDefault().getCountry());
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        }, 300);
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    /** Null until initialize has answered. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void showMediationDebugger() {
        // Only an Activity once passed to getInstance can host the view, so with none, or a
        // finishing one, nothing opens; the real SDK starts its own debugger activity.
        Activity activity = lastActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText("Initialized: " + isInitialized()
                + "\nSDK key: " + (initConfiguration != null ? initConfiguration.sdkKey : null)
                + "\nMediation provider: " + (initConfiguration != null ? initConfiguration.mediationProvider : null)
                + "\nSegments: " + (initConfiguration != null ? initConfiguration.segmentCollection : null)
                + "\nCountry: " + (configuration != null ? configuration.getCountryCode() : null)
                + "\nUser id: " + userIdentifier
                + "\nMuted: " + settings.muted
                + "\nHas user consent: " + AppLovinPrivacySettings.hasUserConsent(context)
                + "\nExtra parameters: " + settings.getExtraParameters());
        FullscreenAd.open(activity, text, null);
    }
}
