/*
 * The singleton is created lazily with double-checked locking. No network choice is cached: each
 * delegating method reads the stored mediation type anew, so after initSdk stores a new type,
 * later calls go to the new network. The context is set only by initialize, and isInitialized
 * stays false until then.
 */
package adapter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import adapter.core.AdEventTracker;
import adapter.core.AdMobBridge;
import adapter.core.AdNetworkAdapter;
import adapter.core.AppLovinAdapter;
import adapter.core.LtvTracker;
import adapter.core.MediationPrefs;
import adapter.core.UnityAdsBridge;
import adsdk.AnalyticsTracker;
import adsdk.InitListener;
import settings.ActivityTracker;

/**
 * The ad SDK's core: starts the ad network of the stored mediation (0: MAX, else AdMob), hands
 * consent, user id and mute to it, and holds the app context, the SDK-ready flag and the analytics
 * tracker.
 */
public class AdSdkCore {

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile AdSdkCore instance;

    private Context context;
    private boolean sdkReady;
    private boolean debugMode;
    private boolean impressionLoggingEnabled = true;
    private AnalyticsTracker analyticsTracker;

    public static AdSdkCore getInstance() {
        if (instance == null) {
            synchronized (AdSdkCore.class) {
                if (instance == null) {
                    instance = new AdSdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the mediation style, then starts the network it selects.
     */
    public void initSdk(Context context, int mediationType, InitListener listener) {
        // Stored first, because initialize picks the adapter from the stored value.
        MediationPrefs.setMediationType(context, mediationType);
        initialize(context, listener);
    }

    /**
     * Starts the selected network; the listener is called once that network is initialized.
     */
    public void initialize(Context context, InitListener listener) {
        // Keeps the application context, while the adapter receives the caller's context as given.
        this.context = context.getApplicationContext();
        getAdapter(this.context).initialize(context, listener);
    }

    private AdNetworkAdapter getAdapter(Context context) {
        // Only 0 selects AppLovin; any other value, for example 1 or -1, selects AdMob.
        return MediationPrefs.getMediationType(context) == 0
                ? AppLovinAdapter.getInstance() : AdMobBridge.getInstance();
    }

    public boolean isInitialized() {
        // False until initialize has stored a context; after that it is the selected adapter's own
        // state.
        return context != null && getAdapter(context).isInitialized();
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    /**
     * Resets only the ready flag; the context and the analytics tracker stay.
     */
    public void clearState() {
        sdkReady = false;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isImpressionLoggingEnabled() {
        return impressionLoggingEnabled;
    }

    /**
     * 0 is the value getAdapter maps to AppLovin.
     */
    public int getDefaultMediationType() {
        return 0;
    }

    public int getMediationType(Context context) {
        return MediationPrefs.getMediationType(context);
    }

    public void setConsent(boolean granted, Context context) {
        getAdapter(context).setConsent(granted, context);
        // Unity Ads is told the consent as well, whichever network is selected.
        UnityAdsBridge.getInstance().setGdprConsent(context, granted);
    }

    public void setUserId(Context context, String userId) {
        getAdapter(context).setUserId(context, userId);
    }

    public void setVolume(Context context, int volume) {
        // A volume of 0 or below mutes and anything above 0 unmutes; for example, 0 gives
        // setMuted(true) and 5 gives setMuted(false).
        getAdapter(context).setMuted(context, volume <= 0);
    }

    public void setMusicMuted(Context context, boolean muted) {
        getAdapter(context).setMuted(context, muted);
    }

    public void openAdInspector(Activity activity) {
        // The activity doubles as the context for reading the stored mediation type.
        getAdapter(activity).openAdInspector(activity);
    }

    public void startTracking(Activity activity) {
        ActivityTracker.getInstance().track(activity);
    }

    public void logEvent(String eventName, Bundle params) {
        AdEventTracker.dispatchEvent(eventName, params);
    }

    /**
     * Lifetime ad revenue (the LTV store).
     */
    public double getRevenue() {
        return LtvTracker.getLtv();
    }

    /**
     * How often the LTV percentile event of this order (1: top10 ... 6: top60) fired.
     */
    public int getEventFrequency(int order) {
        return AdEventTracker.getEventFrequency(order);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public void setAnalyticsTracker(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }
}
