/*
 * Wraps the Google Mobile Ads SDK behind AdNetworkAdapter as one lazily created shared instance.
 * initialize queues the caller's InitListener, then either finds the SDK already reporting READY
 * and finishes at once, or starts MobileAds.initialize and finishes in notifyInitialized. Both
 * ends set initialized, run every queued listener in the order added, clear the queue and refresh
 * ConsentController. The volatile initialized flag is what isInitialized reports, so it reads
 * false from the start of an attempt until one of those two ends runs.
 */
package adapter.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Map;

import app.ads.ConsentState;
import adsdk.InitListener;

public class AdMobBridge implements AdNetworkAdapter {

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so a thread that
     * sees a non-null value also sees a fully built bridge.
     */
    public static volatile AdMobBridge instance;

    public Context context;
    public volatile boolean initialized;
    /**
     * Only read in notifyInitialized, where true adds one debug line per adapter in the
     * initialization status.
     */
    public boolean verboseLogging = false;
    public final ConsentState consentState = new ConsentState();
    /**
     * Listeners waiting for initialization to finish; both completion paths run them in insertion
     * order, skipping nulls, then clear the list so none is run twice.
     */
    public final ArrayList<InitListener> pendingCallbacks = new ArrayList<>();

    public static AdMobBridge getInstance() {
        if (instance == null) {
            synchronized (AdMobBridge.class) {
                if (instance == null) {
                    instance = new AdMobBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(Context context, InitListener listener) {
        // Kept as the application context so the shared bridge does not hold a reference to an
        // activity.
        this.context = context.getApplicationContext();

        // The early return needs both conditions: with a null listener, an already initialized
        // bridge goes through the full path below again.
        if (isInitialized() && listener != null) {
            listener.onInitializationComplete();
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (AdMob) is initializing...");
        // Reset before checking so isInitialized reads false while this attempt is in progress.
        initialized = false;

        if (listener != null) {
            pendingCallbacks.add(listener);
        }
        try {
            // Fast path: if the SDK already reports its own entry as READY, MobileAds.initialize
            // is not called again; any exception here is swallowed and falls through to that call.
            InitializationStatus status = MobileAds.getInitializationStatus();
            if (status != null) {
                AdapterStatus as = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                // A missing entry gives a null state, which fails the READY comparison below.
                AdapterStatus.State state = as != null ? as.getInitializationState() : null;
                if (AdapterStatus.State.READY == state) {
                    initialized = true;
                    Log.i("OxAdSdk", getSdkVersion() + " (AdMob) initialization completed.");
                    // Notify all pending callbacks
                    for (InitListener l : pendingCallbacks) {
                        if (l != null)
                            l.onInitializationComplete();
                    }
                    pendingCallbacks.clear();
                    // ConsentController is refreshed only after the listeners have been notified, on
                    // this path and in notifyInitialized alike.
                    ConsentController.INSTANCE.refresh(context);
                    return;
                }
            }
        } catch (Exception e) {
        }
        // The lambda keeps the caller's original context, not the stored application context, and
        // passes it on to ConsentController.refresh.
        MobileAds.initialize(context, status -> notifyInitialized("AdMob", context, status));
    }

    private void notifyInitialized(String networkName, Context ctx, InitializationStatus status) {
        initialized = true;
        Log.i("OxAdSdk", getSdkVersion() + " (" + networkName + ") initialization completed.");

        if (verboseLogging) {
            Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus adapterStatus = statusMap.get(adapterClass);
                if (adapterStatus != null) {
                    Log.d("OxAdSdk", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d, Sate: %s",
                            adapterClass, adapterStatus.getDescription(),
                            adapterStatus.getLatency(), adapterStatus.getInitializationState()));
                }
            }
        }

        for (InitListener listener : pendingCallbacks) {
            if (listener != null) listener.onInitializationComplete();
        }
        pendingCallbacks.clear();

        ConsentController.INSTANCE.refresh(ctx);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void openAdInspector(Activity activity) {
        MobileAds.openAdInspector(activity, error -> {
        });
    }

    @Override
    public void setConsent(boolean granted, Context context) {
    }

    @Override
    public void setMuted(Context context, boolean muted) {
        // Any Throwable from the SDK becomes a warning, which AdSdkLogger prints only when debug
        // logging is on, so muting never throws to the caller.
        try {
            MobileAds.setAppMuted(muted);
        } catch (Throwable e) {
            AdSdkLogger.logWarning("Admob setMute error : " + e.getMessage());
        }
    }

    @Override
    public void setAgeRestriction(Context context, int tfcd) {
        AdapterHelper.applyAgeRestriction(this, context, tfcd);
    }

    @Override
    public void setUserId(Context context, String userId) {
        AdapterHelper.applyUserId(this, context, userId);
    }

    @Override
    public String getSdkVersion() {
        // Returns AdapterHelper's fixed version string, the same text that starts this class's
        // initialization log lines.
        return AdapterHelper.versionOf(this);
    }
}
