/*
 * Builds a Play Store link from the app's package name and passes it to OpenWrap as application
 * info, and flags individual AppLovin MAX ad objects for PubMatic testing through local extra
 * parameters. Each test helper writes the same two keys from one flag, so test mode and response
 * debugging always switch on or off together.
 */
package com.prilaren.pubmatic.adapter

import android.content.Context
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.MalformedURLException
import java.net.URL

object PubMaticManager {
    private const val ENABLE_RESPONSE_DEBUGGING_KEY = "pm_enable_response_debugging"
    private const val ENABLE_TEST_MODE_KEY = "pm_test_mode"
    private const val PRE_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="

    fun init(context: Context) {
        // The package name goes straight after the id= query parameter, with no encoding.
        setStoreUrl(PRE_PLAY_STORE_URL + context.packageName)
    }

    private fun setStoreUrl(storeUrl: String) {
        val applicationInfo = POBApplicationInfo()
        var url: URL? = null
        try {
            url = URL(storeUrl)
        } catch (e: MalformedURLException) {
        }
        // If parsing failed, the store URL stays unset, but the empty application info is still
        // handed to OpenWrap below.
        url?.let { applicationInfo.setStoreURL(it) }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    fun enableBannerTest(adView: MaxAdView, enableDebugMode: Boolean) {
        adView.setLocalExtraParameter(ENABLE_TEST_MODE_KEY, enableDebugMode)
        adView.setLocalExtraParameter(ENABLE_RESPONSE_DEBUGGING_KEY, enableDebugMode)
    }

    fun enableMrecTest(adView: MaxAdView, enableDebugMode: Boolean) {
        // MREC views use the same MaxAdView type, so they share the banner keys.
        enableBannerTest(adView, enableDebugMode)
    }

    fun enableInterstitialTest(interstitialAd: MaxInterstitialAd, enableDebugMode: Boolean) {
        interstitialAd.setLocalExtraParameter(ENABLE_TEST_MODE_KEY, enableDebugMode)
        interstitialAd.setLocalExtraParameter(ENABLE_RESPONSE_DEBUGGING_KEY, enableDebugMode)
    }

    fun enableRewardedTest(rewardedAd: MaxRewardedAd, enableDebugMode: Boolean) {
        rewardedAd.setLocalExtraParameter(ENABLE_TEST_MODE_KEY, enableDebugMode)
        rewardedAd.setLocalExtraParameter(ENABLE_RESPONSE_DEBUGGING_KEY, enableDebugMode)
    }
}
