/*
 * Shows an interstitial as an app-open ad when the process returns to the foreground, reusing one
 * interstitial controller for every load. The constructor creates the controller, attaches the
 * listener, registers with the process lifecycle and starts a load. On ON_RESUME, after
 * checkRestriction passes and the ad is ready, a full-screen overlay from a manifest meta-data
 * layout is added. The ad is shown after 1 s and the overlay removed after 1.5 s, and ON_PAUSE
 * cancels a show that is still pending. Load failures retry with exponential back-off, and the
 * loading flag keeps loads from overlapping.
 */
package com.teltano.ad;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.teltano.sugar.SugarActivity;

import interstitial.InterstitialAdController;
import interstitial.InterstitialListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MaxOpenAd extends OpenAd implements LifecycleEventObserver {

    /**
     * Time of the last ON_STOP; at 0 the interval check in checkRestriction passes for any normal
     * interval.
     */
    private long backgroundTime = 0;
    private final WeakReference<SugarActivity> activityRef;
    private final Handler handler;
    private int retryCount;

    private final InterstitialAdController interstitial;
    /**
     * True from loadAd until onAdLoaded or onAdWarning; while it is set, loadAd returns without
     * loading.
     */
    private boolean loading;


    public MaxOpenAd(SugarActivity activity, String adUnitId) {
        activityRef = new WeakReference<>(activity);
        // Registered before handler and interstitial are assigned, so the events that addObserver
        // replays see both as null; the interstitial null check on ON_RESUME covers this.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        handler = new Handler(Looper.getMainLooper());
        interstitial = InterstitialAdController.create(activity, adUnitId);
        interstitial.setListener(listener);
        loadAd();
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        logDebug("onStateChanged:" + event);
        if (event == Lifecycle.Event.ON_STOP) {
            backgroundTime = System.currentTimeMillis();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // If the app leaves within the 1 s window, this cancels the pending show; the overlay
            // removal stays scheduled.
            handler.removeCallbacks(showRunnable);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (interstitial == null)
                return;
            int restriction = checkRestriction();
            if (restriction != OpenAdRestriction.OpenAdPass.ordinal()) {
                reportRestriction(restriction);
                return;
            }
            if (interstitial.isReady()) {
                View waiting = showLoadingView();
                // The show is scheduled only when an overlay was added, so with no activity or no
                // layout id in meta-data, a ready ad is not shown on this resume.
                if (waiting != null) {
                    handler.postDelayed(showRunnable, 1000);
                    // Removal runs 500 ms after the show fires, so the overlay stays up while the
                    // ad opens.
                    handler.postDelayed(() -> {
                        removeLoadingView(waiting);
                    }, 1500);
                }
            } else {
                // Here a not-ready ad is only reported; new loads come from listener callbacks and
                // retries, not from resume.
                interstitial.reportError("OpenAd", "Ad Not Ready");
            }
        }
    }

    private static void removeLoadingView(View loadingView) {
        // The view was added to the activity's root layout, which is its parent here.
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        parent.removeView(loadingView);
    }

    private View showLoadingView() {
        SugarActivity activity = activityRef.get();
        if (activity == null)
            return null;
        try {
            // GET_META_DATA is needed for metaData to be filled from the application's manifest
            // entries.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so 0 means no overlay layout is
            // configured.
            int layoutId = info.metaData.getInt("com.welsalin.open_ad_loading");
            if (layoutId == 0)
                return null;
            // Inflated without a parent so that the MATCH_PARENT params passed to addView set its
            // size and it covers the whole root layout.
            View loadingView = LayoutInflater.from(activity).inflate(layoutId, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            activity.getRootLayout().addView(loadingView, params);
            return loadingView;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A single stored instance, so ON_PAUSE can cancel exactly this pending show with
     * removeCallbacks.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitial == null)
                return;
            interstitial.showAd("OpenAd");
        }
    };

    private int checkRestriction() {

        final long interval = getBackgroundInterval();
        if (interval < 0) {
            return OpenAdRestriction.OpenAdShortIntervalRestricted.ordinal();
        }

        // Seconds converted to ms. For example, with interval 3 and a return 2,000 ms after
        // ON_STOP, 2000 < 3000 gives the short-interval restriction.
        if (System.currentTimeMillis() - backgroundTime < interval * 1000) {
            logDebug("background time is less than 3 seconds, don't show");
            return OpenAdRestriction.OpenAdShortIntervalRestricted.ordinal();
        }

        SugarActivity activity = activityRef.get();

        if (activity == null || !activity.isInForeground() || !activity.isWindowFocused()) {
            logDebug("activity is not in foreground");
            return OpenAdRestriction.OpenAdBackgroundRestricted.ordinal();
        }

        return SugarAds.canShowOpenAd();
    }

    private static void logDebug(String msg) {
        // Debug logging is disabled.
    }


    private InterstitialListener listener = new InterstitialListener() {

        @Override
        public void onAdClosed() {
            log("onAdClosed");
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
            ++retryCount;
            // The delay doubles with each failure and stops growing at 64 s. retryCount 1 gives 2
            // s, 3 gives 8 s, and 6 or more gives 2^6 = 64,000 ms. There is no limit on how many
            // retries are scheduled.
            long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
            log("schedule retry after: " + delay + " ms");
            handler.postDelayed(reloadRunnable, delay);
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
            loading = false;
            retryCount = 0;
        }
    };

    private void retryLoad() {
        loadAd();
    }

    /**
     * Stored once so that loadAd can cancel a pending retry by identity.
     */
    private final Runnable reloadRunnable = this::retryLoad;

    void loadAd() {
        logDebug("loadAd");
        if (loading) {
            logDebug("still loading, ignore");
            return;
        }
        loading = true;
        handler.removeCallbacks(reloadRunnable);
        // Loads again on the controller made in the constructor; no new controller is created for
        // each load.
        interstitial.load();
    }

    static void log(String msg) {
        logDebug(msg);
    }
}
