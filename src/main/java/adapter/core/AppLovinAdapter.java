/*
 * Wraps AppLovin MAX start-up behind the AdNetworkAdapter interface as a lazily created singleton.
 * initialize keeps the application context and queues the caller's listener. It then builds a
 * segment collection from stored segment ids and keyword strings and starts the SDK. The SDK
 * callback, onSdkInitialized, applies disabled ad unit ids from manifest metadata and sets the
 * initialized flag. It also maps the reported user geography onto consentStore, notifies and
 * clears the queued listeners, and refreshes ConsentController. getMaxAppKey and
 * applyDisabledAdUnitIds read appContext, so initialize must run before either of them.
 */
package adapter.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.sdk.j_2;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adsdk.InitListener;
import app.ads.AdConfig;
import app.ads.ConsentState;
import app.ads.ConsentStatus;
import settings.ActivityTracker;
import util.DeviceInfo;
import app.ads2.KeywordManager;

/**
 * AppLovin (MAX) ad network adapter.
 * <p>
 * Responsible for SDK initialization, consent handling,
 * segment configuration and debugger access.
 */
public class AppLovinAdapter implements AdNetworkAdapter {

    public boolean debugEnabled = false;

    /**
     * Receives the consent status derived from the SDK's reported user geography each time
     * onSdkInitialized runs.
     */
    public final ConsentState consentStore = new ConsentState();

    /**
     * Reset to false by initialize and set true only in onSdkInitialized; volatile so that
     * isInitialized called from another thread sees the write made in the SDK callback.
     */
    public volatile boolean initialized;

    public Context appContext;

    public static volatile AppLovinAdapter instance;

    // Callbacks awaiting SDK initialization
    public final ArrayList<InitListener> pendingCallbacks = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check skip the lock
     * once the instance exists, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static AppLovinAdapter getInstance() {
        if (instance == null) {
            synchronized (AppLovinAdapter.class) {
                if (instance == null) {
                    instance = new AppLovinAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(final Context context, final InitListener listener) {
        // The application context is stored instead of the passed one, so the singleton does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();

        // Only a non-null listener short-circuits here; with a null listener an already
        // initialized adapter goes through the whole start-up again.
        if (isInitialized() && listener != null) {
            listener.onInitializationComplete();
            return;
        }

        Log.i("OxAdSdk", getSdkVersion() + " (MAX) is initializing...");
        initialized = false;

        if (listener != null) {
            // The listener waits here until the SDK callback runs it in onSdkInitialized.
            pendingCallbacks.add(listener);
        }

        String maxKey = getMaxAppKey();
        // An empty or null key throws after the listener has already been queued, so that listener
        // remains in pendingCallbacks.
        if (TextUtils.isEmpty(getMaxAppKey())) {
            throw new IllegalStateException("Max's Appkey is empty, " +
                    "please configure it in the AndroidManifest.xml");
        }

        // Segments are computed now, so they reflect the segment ids and keywords present at
        // initialization time.
        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder(maxKey, context)
                        .setMediationProvider("max")
                        .setSegmentCollection(buildSegmentCollection(context).build())
                        .build();

        AppLovinSdk.getInstance(context).initialize(
                initConfig,
                configuration -> onSdkInitialized("MAX", context, configuration)
        );

        // Only an Activity context is handed to the tracker; an application context is not
        // tracked.
        if (context instanceof Activity) {
            trackActivity((Activity) context);
        }
    }

    /**
     * Disabled ad unit ids are applied before the flag becomes true, and listeners run before
     * ConsentController refreshes.
     */
    private void onSdkInitialized(String networkName, Context context, AppLovinSdkConfiguration configuration) {
        applyDisabledAdUnitIds();

        this.initialized = true;

        Log.i("OxAdSdk", getSdkVersion() + " " +
                "(" + networkName + ") initialization completed.");

        AppLovinSdkConfiguration.ConsentFlowUserGeography state = configuration.getConsentFlowUserGeography();
        Log.i("OxAdSdk", "state: (" + networkName + ")" + state);
        // GDPR maps to APPLIES and OTHER to DOES_NOT_APPLY; any other value, including null, falls
        // through to UNKNOWN.
        if (state == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR) {
            consentStore.setStatus(ConsentStatus.APPLIES);
        } else if (state == AppLovinSdkConfiguration.ConsentFlowUserGeography.OTHER) {
            consentStore.setStatus(ConsentStatus.DOES_NOT_APPLY);
        } else {
            consentStore.setStatus(ConsentStatus.UNKNOWN);
        }

        for (InitListener callback : pendingCallbacks) {
            if (callback != null) {
                callback.onInitializationComplete();
            }
        }

        // Clearing the queue stops a later initialization from calling the same listeners a second
        // time.
        pendingCallbacks.clear();

        ConsentController.INSTANCE.refresh(context);
    }

    /**
     * Reaches the internal core SDK through reflection and switches its flag off.
     */
    public static void disableCoreSdkFlag(Context context) {
        // Reads the SDK instance's private field "coreSdk" by reflection and acts on it only when
        // it is a j_2; a missing or inaccessible field is rethrown as an unchecked
        // RuntimeException.
        try {
            AppLovinSdk sdk = AppLovinSdk.getInstance(context);
            Field declaredField = sdk.getClass().getDeclaredField("coreSdk");
            declaredField.setAccessible(true);
            Object coreSdk = declaredField.get(sdk);
            if (coreSdk instanceof j_2) {
                ((j_2) coreSdk).B().a(false);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getSdkVersion() {
        return AdapterHelper.versionOf(this);
    }

    @Override
    public void openAdInspector(Activity activity) {
        // Opens the SDK's mediation debugger for the given activity.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    @Override
    public void setAgeRestriction(Context context, int level) {
        // Marks the user a deep user only when the level reaches the configured depth; lower
        // levels never clear an earlier flag.
        if (level >= AdConfig.getDepthUserLevel()) {
            KeywordManager.getInstance().setDeepUser(true);
        }
    }

    @Override
    public void setConsent(boolean isConsent, Context context) {
        // AppLovin uses explicit GDPR consent flag
        AppLovinPrivacySettings.setHasUserConsent(isConsent, context);
    }

    @Override
    public void setUserId(Context context, String id) {
        AppLovinSdk.getInstance(context).setUserIdentifier(id);
    }

    @Override
    public void setMuted(Context context, boolean muted) {
        AppLovinSdk.getInstance(context).getSettings().setMuted(muted);
    }

    /**
     * Builds the MAX segment collection from the stored segment id
     * and the configured "key:value" segments.
     */
    public final MaxSegmentCollection.Builder buildSegmentCollection(Context context) {
        // Backend keywords are expected as "key:value" strings whose two parts are integers.
        List<String> fromBackend = KeywordManager.getInstance().getKeywords();

        MaxSegmentCollection.Builder builder = MaxSegmentCollection.builder();

        // A value of -1 means no stored id. In that case the fallback is used only if it is not -1
        // and at most 32000; otherwise the value 1 is used. All three cases use segment key 100.
        // For example, a fallback of 250 gives 100 → [250], and a fallback of 40000 gives 100 →
        // [1].
        int segmentId = DeviceInfo.getSegmentId(context);
        if (segmentId == -1) {
            int fallbackSegmentId = DeviceInfo.getFallbackSegmentId(context);
            if (fallbackSegmentId != -1 && fallbackSegmentId <= 32000) {
                builder.addSegment(new MaxSegment(100, Collections.singletonList(fallbackSegmentId)));
            }
            else {
                builder.addSegment(new MaxSegment(100, Collections.singletonList(1)));
            }
        } else {
            builder.addSegment(new MaxSegment(100, Collections.singletonList(segmentId)));
        }
        if (fromBackend != null && !fromBackend.isEmpty()) {
            for (String s : fromBackend) {
                // "7:3" adds key 7 with [3]. "7" and "7:3:1" are skipped. A non-numeric part such
                // as "a:3" throws NumberFormatException out of this method, and so out of
                // initialize.
                String[] parts = s.split(":");
                if (parts.length == 2) {
                    MaxSegment seg = new MaxSegment(Integer.parseInt(parts[0]),
                            Collections.singletonList(Integer.parseInt(parts[1])));
                    builder.addSegment(seg);
                }
            }
        }
        return builder;
    }

    /**
     * Applies disabled ad unit IDs.
     */
    public final void applyDisabledAdUnitIds() {
        // Reads the manifest meta-data entry; a missing or empty value leaves the SDK settings
        // unchanged.
        String idsStr = DeviceInfo.getMetaValue(appContext, "ox.cache.disabled.ids");
        if (TextUtils.isEmpty(idsStr)) {
            return;
        }

        AppLovinSdkSettings s = AppLovinSdk.getInstance(appContext).getSettings();
        if (s != null) {
            // The comma or other separators are not parsed here; the raw string is passed through
            // as the extra parameter.
            s.setExtraParameter("disable_b2b_ad_unit_ids", idsStr);
        }
    }

    public final String getMaxAppKey() {
        // Reads the manifest meta-data "max.sdk.key" through appContext.
        return DeviceInfo.getMetaValue(appContext, "max.sdk.key");
    }

    public final void trackActivity(Activity activity) {
        ActivityTracker.getInstance().track(activity);
    }
}
