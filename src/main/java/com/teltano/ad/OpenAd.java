/*
 * Common base for the app-open ad variants, plus their factory. createOpenAd reads the remote
 * config key ad_open to choose a subclass and keeps it in a static field. The protected helpers
 * give subclasses the remote background interval, restriction reporting to analytics, and
 * close/show callbacks into native code.
 */
package com.teltano.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltano.stats.Stats;
import com.teltano.sugar.SugarActivity;

import adcore.AdConfig;
import adcore.AdHost;

public abstract class OpenAd {

    static void notifyOpenAdClosed() {
        onOpenAdClosed();
    }

    private static native void onOpenAdClosed();

    /**
     * The static reference keeps the chosen instance reachable for the life of the process.
     */
    private static OpenAd currentAd;

    /**
     * Restrictions travel as ints. Ordinals from native canShowOpenAd are compared with these
     * constants and mapped back in reportRestriction, so the constant order must match the native
     * numbering; each label is sent as the analytics state.
     */
    public enum OpenAdRestriction {
        OpenAdPass("pass"),
        OpenAdShortIntervalRestricted("shortinterval"),

        OpenAdHadDialogInTopRestricted("haddialog"),

        OpenAdNoFinishedRestricted("nofinished"),

        OpenAdOthersRestricted("others"),

        OpenAdBackgroundRestricted("background"),

        OpenAdGameAdIntervalRestricted("adinterval"),

        OpenAdJumpToStoreToRate("jumptostorerate");

        String label;

        OpenAdRestriction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }


    protected long getBackgroundInterval() {
        // Read in seconds by both callers, which multiply it by 1000; a negative value makes both
        // restrict every show.
        return FirebaseRemoteConfig.getInstance().getLong("ad_open_bg_interval");
    }

    protected void dispatchOpenAdClosed() {
        // Uses the static activity instance rather than a weak reference; if there is none, the
        // close event is dropped.
        AdHost host = SugarActivity.instance;
        if (host == null)
            return;
        host.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyOpenAdClosed();
            }
        });
    }

    protected void notifyOpenAdShowing() {
        onOpenAdShowing();
    }

    private static native void onOpenAdShowing();

    /**
     * The restriction must be a valid ordinal (0..7); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    protected void reportRestriction(int restriction) {
        Bundle bundle = new Bundle();
        bundle.putString("state", OpenAdRestriction.values()[restriction].getLabel());
        Stats.onEvent("Ad_Open_restricted", bundle);
    }

    public static void createOpenAd(SugarActivity activity, AdConfig config) {
        long openAdMode = FirebaseRemoteConfig.getInstance().getLong("ad_open");
        // Mode 0 builds the helper-based ad with the full config. Mode 1 needs a non-empty
        // max_open_inter unit id. Any other mode, or an empty id, creates no open ad.
        if (openAdMode == 0) {
            currentAd = new AdMobOpenAd(activity, config);
        } else if (openAdMode == 1) {
            String maxInter = config.getValue("max_open_inter");
            if (!TextUtils.isEmpty(maxInter)) {
                currentAd = new MaxOpenAd(activity, maxInter);
            }
        }
    }
}
