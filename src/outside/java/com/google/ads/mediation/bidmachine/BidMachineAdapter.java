/*
 * Connects BidMachine to Google Mobile Ads mediation as an adapter. Version reports are parsed
 * from fixed dotted strings, and initialization reports success at once. Each load call builds a
 * loader for its ad format, binds the caller's load callback to it and hands it the ad
 * configuration. The loader then does the actual loading.
 */
package com.google.ads.mediation.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.List;

/**
 * BidMachine SDK adapter for AdMob
 */
public final class BidMachineAdapter extends Adapter {

    /**
     * Each field keeps the most recent loader of its format reachable after the load method
     * returns; a later load of the same format overwrites the reference.
     */
    private BannerAdLoader bannerAdLoader;
    private InterstitialAdLoader interstitialAdLoader;
    private RewardedAdLoader rewardedAdLoader;
    private NativeAdLoader nativeAdLoader;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Splitting "3.1.1" gives major 3, minor 1, micro 1; the string must keep three numeric
        // parts or indexing or parsing throws.
        String version = "3.1.1";
        String[] versions = version.split("\\.");
        int major = Integer.parseInt(versions[0]);
        int minor = Integer.parseInt(versions[1]);
        int micro = Integer.parseInt(versions[2]);
        return new VersionInfo(major, minor, micro);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        String version = "3.1.1.39";
        String[] versions = version.split("\\.");
        int major = Integer.parseInt(versions[0]);
        int minor = Integer.parseInt(versions[1]);
        // Micro version combines the SDK micro version and the adapter patch number
        int micro = Integer.parseInt(versions[2]) * 100 + Integer.parseInt(versions[3]);
        return new VersionInfo(major, minor, micro);
    }

    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback callback,
                           @NonNull List<MediationConfiguration> list) {
        // Success is reported immediately without reading the context or the configuration list,
        // so no setup runs here.
        callback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // A fresh loader is built per request with the callback given in its constructor, so
        // results of this load reach this caller.
        bannerAdLoader = new BannerAdLoader(callback);
        bannerAdLoader.loadAd(mediationBannerAdConfiguration);
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Same pattern as the banner path: a new loader per request, then loading starts.
        interstitialAdLoader = new InterstitialAdLoader(callback);
        interstitialAdLoader.loadAd(mediationInterstitialAdConfiguration);
    }

    @Override
    public void loadNativeAd(@NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration,
                             @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        // Native loads report through a callback typed for a UnifiedNativeAdMapper.
        nativeAdLoader = new NativeAdLoader(callback);
        nativeAdLoader.loadAd(mediationNativeAdConfiguration);
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Rewarded loads follow the same per-request loader pattern.
        rewardedAdLoader = new RewardedAdLoader(callback);
        rewardedAdLoader.loadAd(mediationRewardedAdConfiguration);
    }
}
