/*
 * Stand-in for Google Mobile Ads' MobileAds: initialization answered after a short delay on the
 * main looper with the stand-in's one adapter READY, the app-wide mute, and a plain ad inspector
 * that lists the adapters' status. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {

    static volatile boolean appMuted;
    private static volatile InitializationStatus initializationStatus;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        if (initializationStatus == null) {
            initializationStatus = statusOf(AdapterStatus.State.NOT_READY, 0);
        }
        StandInAds.post(() -> {
            if (state() != AdapterStatus.State.READY) {
                initializationStatus = statusOf(AdapterStatus.State.READY, (int) (SystemClock.uptimeMillis() - start));
            }
            if (listener != null) {
                listener.onInitializationComplete(initializationStatus);
            }
        }, StandInAds.DELAY_MS);
    }

    /** Null before initialize is called, NOT_READY while it runs. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        InitializationStatus status = initializationStatus;
        String text = "Ad inspector\n" + MobileAds.class.getName() + ": " + (status == null ? "not initialized" : state())
                + (appMuted ? "\nmuted" : "");
        StandInAds.showFullScreen(context, text, null, () -> {
            if (listener != null) {
                listener.onAdInspectorClosed(null);
            }
        });
    }

    private static AdapterStatus.State state() {
        return initializationStatus.getAdapterStatusMap().get(MobileAds.class.getName()).getInitializationState();
    }

    private static InitializationStatus statusOf(AdapterStatus.State state, int latency) {
        return new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(),
                new AdapterStatus(state, "Stand-in ads " + state, latency)));
    }
}
