/*
 * Acts as a Google Mobile Ads mediation adapter that hands each ad format's load request to a
 * matching loader from adapter.core and reports version numbers. Initialization does no work and
 * reports success at once. Each load call builds a new loader from the configuration and callback,
 * stores it in that format's field, and starts loading. The outcome goes back through the
 * callback, not through a return value. Both versions come from the installed MobileAds SDK:
 * getSDKVersionInfo copies it, and getVersionInfo repacks it with an extra trailing part.
 */
package com.adsdk.customadapters.admob.admob2admob

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.mediation.VersionInfo

import adapter.core.AdmobBannerAdapter
import adapter.core.AdmobInterstitialAd
import adapter.core.AdmobNativeAdLoader
import adapter.core.AdmobRewardedAdapter

@Keep
open class AdmobMediationAdapter : Adapter() {
    /**
     * Each field keeps the latest loader for its format referenced after the load call returns; a
     * later load of the same format replaces it.
     */
    private var bannerAdLoader: AdmobBannerAdapter? = null;
    private var nativeAdLoader: AdmobNativeAdLoader? = null;
    private var interstitialAdLoader: AdmobInterstitialAd? = null;
    private var rewardedAdLoader: AdmobRewardedAdapter? = null;

    /**
     * Copies the Google SDK version type field by field into the mediation VersionInfo type.
     */
    private fun toAdapterVersion(googleSdkVersion: com.google.android.gms.ads.VersionInfo): VersionInfo {
        return VersionInfo(
            googleSdkVersion.majorVersion,
            googleSdkVersion.minorVersion,
            googleSdkVersion.microVersion
        )
    }

    override fun initialize(
        context: Context,
        initCompleteCallback: InitializationCompleteCallback,
        configurations: MutableList<MediationConfiguration>
    ) {
        Log.d(TAG, "initialize")
        // Configurations are ignored and success is reported immediately.
        initCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        bannerAdLoader =
            AdmobBannerAdapter(adConfiguration, callback).apply {
                loadAd()
            }
    }

    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    ) {
        interstitialAdLoader =
            AdmobInterstitialAd(adConfiguration, callback).apply {
                loadAd()
            }
    }


    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        nativeAdLoader =
            AdmobNativeAdLoader(adConfiguration, callback).apply {
                loadAd()
            }
    }

    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        rewardedAdLoader =
            AdmobRewardedAdapter(adConfiguration, callback).apply {
                loadAd()
            }
    }

    override fun getSDKVersionInfo(): VersionInfo {
        return toAdapterVersion(MobileAds.getVersion())
    }

    override fun getVersionInfo(): VersionInfo {
        // Appending ".0" adds a fourth part, so an SDK version printed as 22.6.3 becomes 22.6.3.0.
        val versionCode = sdkVersionInfo.toString() + ".0"

        // dropLastWhile removes trailing empty strings that split can leave behind.
        val versionNumbers = versionCode.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // Fewer than four parts falls through to the 0.0.0 fallback, while a non-numeric part
        // makes parseInt throw NumberFormatException.
        if (versionNumbers.size >= 4) {
            // The third and later parts are packed into the micro version.
            var patch =
                Integer.parseInt(versionNumbers[2]) * 100 + Integer.parseInt(versionNumbers[3])
            // A fifth part shifts patch two more digits to the left: parts 1.2.3.4.0 give patch
            // 3*100+4 = 304, then 304*100+0 = 30400.
            if (versionNumbers.size >= 5) {
                patch = (patch * 100) + Integer.parseInt(versionNumbers[4])
            }

            return toAdapterVersion(
                com.google.android.gms.ads.VersionInfo(
                    Integer.parseInt(
                        versionNumbers[0]
                    ), Integer.parseInt(versionNumbers[1]), patch
                )
            )
        }

        // Reached only when the version string has fewer than four parts.
        val errorMessage = String.format(
            "Unexpected adapter version format: %s. " + "Returning 0.0.0 for adapter version.",
            versionCode
        )
        Log.w(
            TAG,
            errorMessage
        )

        return toAdapterVersion(com.google.android.gms.ads.VersionInfo(0, 0, 0))
    }

    companion object {
        const val TAG = "AdmobMediationAdapter"
    }

}
