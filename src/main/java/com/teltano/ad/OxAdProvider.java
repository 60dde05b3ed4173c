/*
 * Connects the game to the ad SDK. It owns the banner, interstitial and rewarded controllers,
 * forwards the game's show, hide and readiness calls to them, and wires analytics and consent. Ads
 * start only after two independent asynchronous results have arrived: SDK initialization
 * (sdkReady) and the consent flow (consentDone). Whichever arrives last gets tryStartAds past its
 * guards, and its body runs once. The consent step may wait for onActivityResumed before showing
 * the privacy form, tracked by pendingConsentCheck and activityResumed. Impression and revenue
 * events from the SDK tracker are relayed to further analytics sinks according to boolean config
 * flags.
 */
package com.teltano.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.teltano.sugar.Sugar;
import com.teltano.sugar.SugarActivity;
import com.teltano.sugar.SugarAnalytics;

import adcore.AdConfig;

import adapter.core.GameLevelStore;
import adapter.sdk.AdSdkCore;
import adsdk.AnalyticsConfig;
import adsdk.AnalyticsTracker;

import app.analytics.Action;
import app.analytics.AdjustTracker;

import org.json.JSONException;
import org.json.JSONObject;

import consent.ConsentFacade;
import consent.GdprTool;

public class OxAdProvider extends AdProvider implements Action {
    private final AdConfig config;

    private BannerAdController bannerController;
    private InterstitialAdController interstitialController;
    private RewardedAdController rewardedController;

    static private void logDebug(String s) {
        // Logging is disabled.
    }

    @Override
    public void execute() {
        // The SDK state is cleared on every call, but initializeAds does its work only on the
        // first call for this instance.
        AdSdkCore.getInstance().clearState();
        initializeAds();
    }

    public OxAdProvider(SugarActivity activity, AdConfig config) {
        super(activity);

        this.config = config;

        this.bannerController = new BannerAdController(this);
        this.interstitialController = new InterstitialAdController(this);
        this.rewardedController = new RewardedAdController(this);

        // Construction only creates the controllers and registers this Action with the activity;
        // no SDK or ad call happens here.
        activity.registerAction(this);
    }

    /**
     * Logs an Ad_Show event with the limitation 'AdSDK Not Initialized' when a controller is asked
     * to show before its ad object exists.
     */
    void reportAdNotInitialized(String adFormat, String placement) {
        Bundle params = new Bundle();
        params.putString("AdFormat", adFormat);
        params.putString("Placement", placement);
        params.putString("Limitation", "AdSDK Not Initialized");
        AdSdkCore.getInstance().logEvent("Ad_Show", params);
    }

    AdConfig getConfig() {
        return this.config;
    }

    @Override
    public void showAd(int type, String placement) {
        // Every type that isRewardAd rejects goes to the interstitial controller.
        if (isRewardAd(type)) {
            rewardedController.showAd(placement);
        } else {
            interstitialController.showAd(placement);
        }
    }

    @Override
    public void showBanner() {
        bannerController.showBanner();
    }

    @Override
    public void startTracking() {
        AdSdkCore.getInstance().startTracking(getActivity());
    }

    @Override
    public void showPrivacyForm(boolean always) {
        // The form's completion is ignored here, unlike the start-up path, where markConsentDone
        // waits for it.
        ConsentFacade.getInstance().showPrivacyForm(getActivity(), always, () -> doNothing());
    }

    @Override
    public void showDebugUI() {
        AdSdkCore.getInstance().openAdInspector(getActivity());
    }

    @Override
    public void setGameLevel(int level) {
        // The store is initialized on every call before the level is written.
        GameLevelStore.getInstance().init(getActivity());
        GameLevelStore.getInstance().setLevel(level);
    }

    @Override
    public void pauseBanner() {
        // Only a banner that is currently requested gets paused. bannerShown records the pause so
        // that resumeBanner brings the banner back.
        if (!bannerController.isShown()) {
            return;
        }
        bannerShown = true;
        bannerController.hideBanner();
    }

    @Override
    public String getBannerStatus(Activity activity) {
        return this.bannerController.getStatusText();
    }

    @Override
    public int getBannerHeight(Activity activity) {
        return bannerController.getReservedHeightPx();
    }

    @Override
    public double getTotalRevenue() {
        return AdSdkCore.getInstance().getRevenue();
    }

    @Override
    public int getAdCount() {
        // Order 3 is the top30 percentile event (SugarAds.getAdTop30Count).
        return AdSdkCore.getInstance().getEventFrequency(3);
    }

    @Override
    public void hideBanner() {
        bannerController.hideBanner();
        // Clearing bannerShown means an explicit hide during a pause is not undone by
        // resumeBanner.
        this.bannerShown = false;
    }

    /**
     * adsInitialized guards initializeAds. sdkReady and consentDone are the two conditions
     * tryStartAds waits for, and adsStarted makes it run once. gdprNotified, pendingConsentCheck
     * and activityResumed order the consent form.
     */
    private boolean adsInitialized = false;
    private boolean bannerShown = false;
    private boolean pendingConsentCheck = false;
    private boolean activityResumed = false;
    private boolean gdprNotified = false;
    private boolean sdkReady = false;
    private boolean consentDone = false;
    private boolean adsStarted = false;

    @Override
    public void initializeAds() {
        if (adsInitialized) {
            logDebug("initializeAds: already initialized, ignore");
            return;
        }
        // Set before any asynchronous call, so repeated calls cannot start a second SDK init or
        // consent request.
        adsInitialized = true;
        logDebug("initializeAds");

        SugarActivity activity = getActivity();

        // SDK initialization and the consent request run side by side, and their callbacks may
        // arrive in either order.
        AdSdkCore.getInstance().initSdk(activity, getMediationStyle(),
                () -> onSdkInitialized(activity));

        ConsentFacade.getInstance().requestConsent(activity, GdprTool.GOOGLE_UMP,
                Sugar.getPrivacyUrl(), this::onGdprResult);

        AdSdkCore.getInstance().setAnalyticsTracker(new AnalyticsTracker() {
            @Override
            public AnalyticsConfig createConfig() {
                return new AnalyticsConfig.Builder()
                        .setTop10Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top10Percent"))
                        .setTop20Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top20Percent"))
                        .setTop30Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top30Percent"))
                        .setTop40Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top40Percent"))
                        .setTop50Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top50Percent"))
                        .setTop60Token(Sugar.getAdjustEventToken("AdLTV_OneDay_Top60Percent"))
                        .setFbRevenueToken(Sugar.getAdjustEventToken("total_ads_revenue_fb"))
                        .setImpressionToken(Sugar.getAdjustEventToken("Ad_Impression_Revenue"))
                        .setRevenue001Token(Sugar.getAdjustEventToken("Total_Ads_Revenue_001"))
                        .setRevenueMToken(Sugar.getAdjustEventToken("Total_Ads_Revenue_m"))
                        .setRevenueNToken(Sugar.getAdjustEventToken("Total_Ads_Revenue_n"))
                        .build();
            }

            @Override
            public int getInstalledDays() {
                return SugarAds.getInstalledDays();
            }

            @Override
            public void onEvent(String eventName, Bundle params) {
                // Events without params are dropped before any name check.
                if (params == null) return;
                if ("Ad_Impression_Revenue".equals(eventName)) {
                    // Impression events go to up to two sinks, each switched by its own config
                    // flag.
                    if (config.getBoolean("reportAro")) {
                        reportAroEvent(params);
                    }
                    if (config.getBoolean("reportAdImp")) {
                        reportAdImpressionRevenue(params);
                    }
                }
                if ("Total_Ads_Revenue_001".equals(eventName)) {
                    // The lifetime revenue property is updated on every Total_Ads_Revenue_001
                    // event, whatever reportTotalRv says.
                    Sugar.setThinkingUserProperty("lt_ad_value", getTotalRevenue());
                    if (config.getBoolean("reportTotalRv")) {
                        reportTotalRevenue(params);
                    }
                }
            }
        });
    }

    private void onSdkInitialized(SugarActivity activity) {
        int userId = Sugar.getUserId();
        // A user id of 0 or below is not sent.
        if (userId > 0) {
            AdSdkCore.getInstance().setUserId(activity, String.valueOf(userId));
        }
        sdkReady = true;
        // tryStartAds runs before the core is marked ready with setSdkReady.
        tryStartAds();
        AdSdkCore.getInstance().setSdkReady(true);
    }

    private void onGdprResult(boolean granted) {
        // Only the first consent result counts; later ones return here.
        if (gdprNotified) {
            logDebug("GDPR check result already notified");
            return;
        }
        gdprNotified = true;
        logDebug("Consent dialog state: " + granted);
        // A true result leads to the privacy-form check. A false one marks consent done and may
        // start ads at once.
        if (granted) {
            requestConsentCheck();
        } else {
            consentDone = true;
            tryStartAds();
        }
    }

    private void requestConsentCheck() {
        // The form is only shown while the activity is resumed; otherwise the check waits for
        // onActivityResumed.
        if (activityResumed) {
            boolean shown = ConsentFacade.getInstance().showPrivacyForm(getActivity(), false, this::markConsentDone);
            // If no form is shown, consent is complete now. If one is shown, markConsentDone runs
            // when it finishes.
            if (!shown) {
                consentDone = true;
                tryStartAds();
            }
            pendingConsentCheck = false;
            // activityResumed is reset, so any later deferred check needs a fresh resume.
            activityResumed = false;
        } else {
            pendingConsentCheck = true;
        }
    }

    private void markConsentDone() {
        consentDone = true;
        tryStartAds();
    }

    private void tryStartAds() {
        if (adsStarted) return;
        // Whichever of onSdkInitialized, onGdprResult, requestConsentCheck or markConsentDone
        // supplies the last missing condition gets past here.
        if (!sdkReady || !consentDone) return;
        // Set before the ad-enabled check, so if ads are disabled at this moment, this method
        // never creates the banner, interstitial or open ad later.
        adsStarted = true;
        logDebug("startLoadAd");
        if (SugarAds.isAdEnabled()) {
            bannerController.loadBanner();
            interstitialController.initAd();
            OpenAd.createOpenAd(getActivity(), config);
        }
        // Rewarded ads are initialized even when SugarAds.isAdEnabled() is false.
        rewardedController.initAd();
    }

    @Override
    public boolean isAdReady(int type) {
        if (isRewardAd(type)) {
            return rewardedController.isReady();
        } else {
            return interstitialController.isReady();
        }
    }

    @Override
    public boolean isConsentRequired() {
        return ConsentFacade.getInstance().isConsentRequired();
    }

    @Override
    public void setVolume(int volume) {
        AdSdkCore.getInstance().setVolume(getActivity(), volume);
    }

    @Override
    public void resumeBanner() {
        // Re-shows only a banner that pauseBanner hid; the flag is cleared in both cases.
        if (bannerShown) {
            bannerController.showBanner();
        }
        this.bannerShown = false;
    }

    @Override
    public void onActivityResumed() {
        activityResumed = true;
        // Runs a consent check that was deferred because the activity was not resumed.
        if (pendingConsentCheck) {
            requestConsentCheck();
        }
    }

    int getMediationStyle() {
        int mediationConfig = SugarAnalytics.getConfigInt("ad_md_style");
        logDebug("MediationConfig:" + mediationConfig);
        // Any config value other than 1, such as 0 or 2, maps to style 0.
        return (mediationConfig == 1 ? 1 : 0);
    }

    String getRewardedUnitId() {
        // Mediation type 0 selects the max_ unit keys and any other type the admob_ keys; the
        // banner and interstitial getters use the same rule.
        return isMaxMediation() ? config.getString("max_reward") : config.getString("admob_reward");
    }

    void setMusicMuted() {
        boolean isMuted = !Sugar.isMusicOn();
        AdSdkCore.getInstance().setMusicMuted(getActivity(), isMuted);
    }

    String getInterstitialUnitId() {
        return isMaxMediation() ? config.getString("max_interstitial") : config.getString("admob_interstitial");
    }

    private boolean isMaxMediation() {
        return AdSdkCore.getInstance().getMediationType(getActivity()) == 0;
    }

    String getBannerUnitId() {
        return isMaxMediation() ? config.getString("max_banner") : config.getString("admob_banner");
    }

    private static void doNothing() {
    }


    private void reportAdImpressionRevenue(Bundle params) {
        // Builds adformat, placement and revenue from the params and sends the same JSON string to
        // two event sinks. Missing keys give null strings and 0.0 revenue. A NaN or infinite
        // revenue makes JSONObject.put throw, and the event is dropped with a warning.
        try {
            JSONObject json = new JSONObject();
            json.put("adformat", params.getString("adformat"));
            json.put("placement", params.getString("placement"));
            json.put("revenue", params.getDouble("revenue"));
            String result = json.toString();

            Sugar.reportSNEventWithParams("Ad_Impression_Revenue", result);
            Sugar.onThinkingEvent("Ad_Impression_Revenue", result);
        } catch (JSONException e) {
            Log.w("OxAd", e);
        }
    }

    private void reportAroEvent(Bundle data) {
        // Renames the SDK keys to the ad_impression fields, with currency fixed to USD. Any
        // exception only logs a debug message.
        try {
            Bundle params = new Bundle();
            params.putString("ad_platform", data.getString("ad_platform"));
            params.putString("ad_source", data.getString("networkName"));
            params.putString("ad_format", data.getString("adformat"));
            params.putString("ad_unit_name", data.getString("adUnitIdentifier"));
            params.putDouble("value", data.getDouble("revenue"));
            params.putString("currency", "USD");
            SugarAnalytics.logEvent("ad_impression", params);
        } catch (Exception e) {
            Log.d("OxAd", "report ARO event failed: " + e.getMessage());
        }
    }

    private void reportTotalRevenue(Bundle data) {
        // Reads 'value' (0.0 when absent) and sends it as USD, both as a JSON string event and as
        // a two-entry Bundle.
        try {
            JSONObject json = new JSONObject();
            double rev = data.getDouble("value");
            json.put("currency", "USD");
            json.put("value", rev);
            Sugar.onFirebaseEvent("total_revenue", json.toString());
            Bundle bundle = new Bundle(2);
            bundle.putString("currency", "USD");
            bundle.putDouble("value", rev);
            AdjustTracker.trackSugarEvent("total_revenue", bundle);
        } catch (JSONException e) {
            Log.w("OxAd", e);
        }
    }
}
