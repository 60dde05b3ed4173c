/*
 * Static facade over the current AdProvider, which it looks up on every call through
 * SugarActivity.instance. Commands that touch ads or UI (show, hide, debug UI, consent forms) are
 * posted to the UI thread through the activity and are dropped when no activity exists. Queries
 * run on the calling thread and return 0, an empty string or false when there is no host or
 * provider. The native methods read values from game code.
 */
package com.teltano.ad;

import android.app.Activity;

import com.teltano.sugar.SugarActivity;

import adcore.AdHost;

public class SugarAds {

    public static void enableShowGdpr() {
        // Always passes true to the privacy form, while showGdprDialog passes the caller's flag.
        runOnUiThread(SugarAds::showGdprForm);
    }

    private static void showGdprForm() {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.showPrivacyForm(true);
    }

    /**
     * Returns an OpenAdRestriction ordinal; the open-ad classes skip the ad for anything but
     * OpenAdPass.
     */
    public static native int canShowOpenAd();

    public static int getBannerHeight() {
        AdProvider provider = currentProvider();
        // Passes the same static activity that supplied the provider.
        return provider == null ? 0 : provider.getBannerHeight(SugarActivity.instance);
    }

    public static double getAdLTV() {
        AdProvider provider = currentProvider();
        return provider == null ? 0 : provider.getTotalRevenue();
    }

    public static int getAdTop30Count() {
        AdProvider provider = currentProvider();
        return provider == null ? 0 : provider.getAdCount();
    }

    public static void setGameLevel(int level) {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.setGameLevel(level);
    }

    private static AdProvider currentProvider() {
        // Returns null when there is no activity or the host has no provider; every caller checks
        // for this.
        AdHost host = SugarActivity.instance;
        if (host == null)
            return null;
        return host.getAdProvider();
    }

    public static native int getInstalledDays();

    public static String getAdDebugInfo() {
        AdProvider provider = currentProvider();
        return provider == null ? "" : provider.getBannerStatus(SugarActivity.instance);
    }

    public static void hideBannerAd() {
        runOnUiThread(SugarAds::hideBannerNow);
    }

    private static void hideBannerNow() {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.hideBanner();
    }

    public static native boolean isAdEnabled();

    public static boolean isAdReady(int adType) {
        AdProvider provider = currentProvider();
        return provider == null ? false : provider.isAdReady(adType);
    }

    public static boolean isSubjectToGDPR() {
        AdProvider provider = currentProvider();
        return provider == null ? false : provider.isConsentRequired();
    }

    private static void showAdNow(int adType, String placement) {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.showAd(adType, placement);
    }

    private static void showDebugUINow() {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.showDebugUI();
    }

    private static void showBannerNow() {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.showBanner();
    }

    private static void showGdprDialogNow(boolean always) {
        AdProvider provider = currentProvider();
        if (provider == null)
            return;
        provider.showPrivacyForm(always);
    }

    public static void showAd(int adType, String placement) {
        // Arguments are captured in the lambda, and the provider is looked up only when the
        // runnable runs on the UI thread, so the provider current at that moment is the one used.
        runOnUiThread(() -> showAdNow(adType, placement));
    }

    public static void showAdDebugUI() {
        runOnUiThread(SugarAds::showDebugUINow);
    }

    public static void showBannerAd() {
        runOnUiThread(SugarAds::showBannerNow);
    }

    public static void showGdprDialog(boolean always) {
        runOnUiThread(() -> showGdprDialogNow(always));
    }

    private static void runOnUiThread(Runnable r) {
        // With no activity the runnable is discarded, not queued for later.
        Activity activity = SugarActivity.instance;
        if (activity != null)
            activity.runOnUiThread(r);
    }
}
