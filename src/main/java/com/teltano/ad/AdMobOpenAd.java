/*
 * Shows an app-open ad each time the whole process comes back to the foreground, using an ad
 * helper that is created anew for every load. The constructor registers with the process lifecycle
 * and starts the first load. ON_STOP records when the app left. ON_RESUME runs checkRestriction
 * and then either shows a ready ad or reports the miss and reloads. Listener callbacks drive the
 * rest: a close or a display failure starts a new load, a load failure schedules a delayed retry,
 * and the loading flag keeps loads from overlapping.
 */
package com.teltano.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.teltano.stats.Stats;
import com.teltano.sugar.SugarActivity;

import ads.helper.OpenAdListener;
import ads.helper.OpenAdsHelper;

import adcore.AdConfig;

import java.lang.ref.WeakReference;

import adapter.sdk.AdSdkCore;

public class AdMobOpenAd extends OpenAd implements LifecycleEventObserver {

    private OpenAdsHelper openAd;
    private final WeakReference<SugarActivity> activityRef;
    /**
     * Wall-clock time of the last ON_STOP. While it is still 0, the elapsed time in
     * checkRestriction is the full current time, so the interval check passes for any normal
     * interval.
     */
    private long backgroundTime = 0;
    private final Handler handler;
    private final AdConfig config;
    /**
     * Counts consecutive load failures. onAdWarning increments it and onAdLoaded resets it to 0,
     * which restores the limited automatic retries.
     */
    private int retryCount;
    /**
     * Set by loadAd and cleared only by onAdLoaded or onAdWarning; while it is true, further
     * loadAd calls are ignored.
     */
    private boolean loading;

    public AdMobOpenAd(SugarActivity activity, AdConfig config) {
        activityRef = new WeakReference<>(activity);
        this.config = config;
        // addObserver replays lifecycle events up to the current state before loadAd below runs,
        // so an ON_RESUME can arrive while openAd and handler are still null.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        handler = new Handler(Looper.getMainLooper());
        loadAd();
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        logDebug("onStateChanged:" + event);
        if (event == Lifecycle.Event.ON_STOP) {
            backgroundTime = System.currentTimeMillis();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            // Also covers the replayed ON_RESUME from the constructor, which arrives before any
            // helper exists.
            if (openAd == null)
                return;
            int restriction = checkRestriction();
            // checkRestriction returns an OpenAdRestriction ordinal. Any value other than
            // OpenAdPass is sent to analytics by its label, and no ad is shown.
            if (restriction != OpenAdRestriction.OpenAdPass.ordinal()) {
                reportRestriction(restriction);
                return;
            }
            if (openAd.isReady()) {
                logDebug("Will show ad");
                openAd.showAd("AppOpenAd");
                Stats.onEvent("Ad_open_show");
            } else {
                openAd.reportEvent("AppOpenAd", "Ad Not Ready");
                // A missing ad on resume starts a load; if one is already running, the loading
                // flag turns this into a no-op.
                loadAd();
            }
        }
    }

    private int checkRestriction() {

        final long interval = getBackgroundInterval();
        if (interval < 0) {
            return OpenAdRestriction.OpenAdShortIntervalRestricted.ordinal();
        }

        // interval is in seconds. For example, with interval 3 and a return 2,000 ms after
        // ON_STOP, 2000 < 3000, so the ad is held back.
        if (System.currentTimeMillis() - backgroundTime < interval * 1000) {
            logDebug("background time is less than 3 seconds, don't show");
            return OpenAdRestriction.OpenAdShortIntervalRestricted.ordinal();
        }

        SugarActivity activity = activityRef.get();

        if (activity == null || !activity.isInForeground() || !activity.isWindowFocused()) {
            logDebug("activity is not in foreground");
            return OpenAdRestriction.OpenAdBackgroundRestricted.ordinal();
        }

        // All local checks passed, so native game code gives the final verdict, as an ordinal in
        // the same numbering.
        return SugarAds.canShowOpenAd();
    }

    private static void logDebug(String msg) {
        // Debug logging is disabled.
    }

    OpenAdListener listener = new OpenAdListener() {

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            // Tells the game first, then loads the next ad so one can be ready by the next resume.
            dispatchOpenAdClosed();
            loadAd();
        }

        @Override
        public void onAdFailed(String adunit, String message) {
            log("onAdDisplayFailed:" + message);
            loadAd();
        }

        @Override
        public void onAdShown() {
            log("onAdDisplayed");
            notifyOpenAdShowing();
        }

        @Override
        public void onAdWarning(String code, String message) {
            log("onAdFailedToLoad:" + message);
            loading = false;
            // The post-increment limits this to three retries. Counts 0, 1 and 2 pass and schedule
            // reloads after 10 s, 20 s and 30 s. The fourth failure sees 3, and no further
            // automatic retry is scheduled.
            if (retryCount++ < 3) {
                handler.postDelayed(reloadTask, retryCount * 10 * 1000L);
            }
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
            loading = false;
            retryCount = 0;
        }
    };

    private boolean useMaxAds() {
        // Mediation type 0 makes getAdUnitId use the max_open_ads unit id; any other value uses
        // openAd.
        Context context = activityRef.get();
        return AdSdkCore.getInstance().getMediationType(context) == 0;
    }

    private final Runnable reloadTask = this::loadAd;

    String getAdUnitId() {
        if (useMaxAds())
            return config.getValue("max_open_ads");
        return config.getValue("openAd");
    }

    void loadAd() {
        logDebug("loadAd");
        if (loading) {
            logDebug("still loading, ignore");
            return;
        }
        loading = true;
        // Drops any pending retry so that a direct load and a scheduled one do not both run.
        handler.removeCallbacks(reloadTask);
        String adId = getAdUnitId();
        // openAd is assigned only here, so each load replaces the previous helper and
        // isReady/showAd act on the most recent load.
        openAd = OpenAdsHelper.createAdHelper(activityRef.get(), adId);
        openAd.setListener(listener);
        openAd.load();
    }

    static void log(String msg) {
        logDebug(msg);
    }

}
