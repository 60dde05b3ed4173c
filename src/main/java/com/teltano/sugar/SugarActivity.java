/*
 * Sets up the game engine's host activity and its game thread, then forwards lifecycle events to
 * the ad provider. onCreate publishes the static instance, makes the root layout that ads lie over
 * and starts the game thread that runOnGameThread posts to. onStart runs and drops any registered
 * action, then starts ad tracking. onResume and onPause keep inForeground current and resume or
 * pause the banner. The ad provider is told only of lifecycle events that come after
 * setAdProvider.
 */
package com.teltano.sugar;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltano.ad.AdProvider;

import adcore.AdHost;

import app.analytics.Action;

/**
 * The game engine's activity. It loads the engine's native library, holds the root layout that ad
 * views are laid over, runs engine callbacks on the game thread, and hands its lifecycle to the ad
 * provider. The engine asks it for the version, the threshold level and local notifications, which
 * the game's activity supplies.
 */
public abstract class SugarActivity extends Activity implements AdHost {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older activity never wipes a newer one's value.
     */
    public static SugarActivity instance;

    static {
        // The game engine (libblock99.so).
        System.loadLibrary("block99");
    }

    /**
     * Both the content view and what getRootLayout and getRootGroup return, so views added to it
     * lie over the game.
     */
    private FrameLayout rootLayout;
    private HandlerThread gameThread;
    /**
     * Null until onCreate, so runOnGameThread works only after onCreate has run.
     */
    private Handler gameHandler;
    private AdProvider adProvider;
    /**
     * Holds at most one action: a second registerAction before the next start replaces the first.
     */
    private Action registeredAction;
    private boolean inForeground;
    /**
     * Kept apart from inForeground: the activity can stay resumed while another window, such as
     * the notification shade, has the focus.
     */
    private boolean windowFocused;

    public abstract String getVersionName();

    public abstract String getThresholdLevel();

    public abstract void scheduleNotification(int type, int delaySeconds, String title, String subtitle, boolean repeatDaily);

    public abstract void cancelNotification(int type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        gameThread = new HandlerThread("GameThread");
        gameThread.start();
        gameHandler = new Handler(gameThread.getLooper());
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public ViewGroup getRootGroup() {
        return rootLayout;
    }

    @Override
    public void runOnGameThread(Runnable runnable) {
        // The runnable is queued and later runs on the game thread, in posting order, not on the
        // caller's thread.
        gameHandler.post(runnable);
    }

    /**
     * The action runs once, when the activity next starts.
     */
    public void registerAction(Action action) {
        registeredAction = action;
    }

    public void setAdProvider(AdProvider provider) {
        adProvider = provider;
    }

    @Override
    public AdProvider getAdProvider() {
        return adProvider;
    }

    public void setRemoteConfigDefaults(int xmlResId) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(xmlResId);
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public boolean isWindowFocused() {
        return windowFocused;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (registeredAction != null) {
            // The field is cleared before execute, so the action runs once, and an action that
            // registers another from within execute keeps the new one for the next start.
            Action action = registeredAction;
            registeredAction = null;
            action.execute();
        }
        if (adProvider != null) {
            adProvider.startTracking();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        if (adProvider != null) {
            adProvider.onActivityResumed();
            adProvider.resumeBanner();
            // The music volume is read again on each resume, so a change made while paused reaches
            // the ads on the next resume.
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            adProvider.setVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        if (adProvider != null) {
            adProvider.pauseBanner();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages already due on the game thread still run; anything posted after this is not
        // run.
        gameThread.quitSafely();
        if (instance == this) {
            instance = null;
        }
    }
}
