/*
 * Abstract base for an ad backend that the rest of the ad code reaches through the host activity.
 * Subclasses implement showing ads, readiness, banners, consent and revenue queries, while this
 * class supplies the bridge back to native game code. Each dispatch method gets the activity
 * through a weak reference and, if it is still alive, posts the matching static native callback to
 * the game thread through runOnGameThread; if the reference is cleared, the event is dropped. The
 * reward-closed notification is also delayed on the main-thread handler.
 */
package com.teltano.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.teltano.sugar.SugarActivity;

import adcore.AdHost;

import java.lang.ref.WeakReference;

public abstract class AdProvider {

    /**
     * Weak, so the provider does not keep a destroyed activity alive; every use of getActivity
     * must handle null.
     */
    protected WeakReference<SugarActivity> activityRef;
    /**
     * Bound to the main looper, so delayed work such as postRewardClosed starts on the UI thread.
     */
    protected Handler handler;

    public AdProvider(SugarActivity activity) {
        activityRef = new WeakReference<>(activity);
        handler = new Handler(Looper.getMainLooper());
    }

    protected SugarActivity getActivity() {
        return activityRef.get();
    }


    public abstract void showAd(int adType, String placement);

    public abstract boolean isAdReady(int adType);

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showDebugUI();

    public abstract void showPrivacyForm(boolean always);

    public abstract boolean isConsentRequired();

    public abstract void initializeAds();

    public abstract String getBannerStatus(Activity activity);

    public abstract int getBannerHeight(Activity activity);
    public abstract double getTotalRevenue();
    public abstract void setGameLevel(int level);
    public abstract int getAdCount();

    public abstract void startTracking();

    public abstract void onActivityResumed();

    public abstract void pauseBanner();

    public abstract void resumeBanner();

    public abstract void setVolume(int volume);

    /**
     * Implemented in native code; lets Java ask the game whether an ad type number counts as a
     * reward ad.
     */
    public static native boolean isRewardAd(int adType);

    /**
     * These package-level wrappers let other classes in the package raise the private native
     * callbacks. They run on the calling thread, so the dispatch methods below are the way to
     * reach the game thread.
     */
    static void notifyRewardStarted() {
        onRewardAdStarted();
    }

    static void notifyRewardShowing() {
        onRewardAdShowing();
    }

    private static native void onRewardAdStarted();

    private static native void onRewardAdShowing();

    static void notifyRewardCompleted() {
        onRewardAdCompleted();
    }

    private static native void onRewardAdCompleted();

    static void notifyRewardClosed() {
        onRewardAdClosed();
    }

    private static native void onRewardAdClosed();

    static void notifyRewardFailed() {
        onRewardAdFailed();
    }

    private static native void onRewardAdFailed();

    static void notifyInterstitialClosed() {
        onInterstitialClosed();
    }

    private static native void onInterstitialClosed();

    protected void dispatchInterstitialClosed() {
        // SugarActivity is used here as an AdHost. A collected activity makes the method return
        // without notifying the game.
        AdHost host = getActivity();
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialClosed();
            }
        });
    }

    /**
     * Unlike the dispatch methods, this calls native code directly on the caller's thread.
     */
    protected void notifyInterstitialShowing() {
        onInterstitialShowing();
    }

    private static native void onInterstitialShowing();


    protected void postRewardClosed() {
        SugarActivity activity = getActivity();
        if (activity == null)
            return;

        // Waits 500 ms on the main thread before moving to the game thread, so the game hears of
        // the close half a second after this method is called. The runnable holds the activity for
        // that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyRewardClosed();
                    }
                });
            }
        }, 500);
    }

    protected void dispatchRewardFailed() {
        AdHost host = getActivity();
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyRewardFailed();
            }
        });
    }

    protected void dispatchRewardCompleted() {
        AdHost host = getActivity();
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyRewardCompleted();
            }
        });
    }

    protected void dispatchRewardShowing() {
        AdHost host = getActivity();
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyRewardShowing();
            }
        });
    }

    protected void dispatchRewardStarted() {
        AdHost host = getActivity();
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyRewardStarted();
            }
        });
    }
}
