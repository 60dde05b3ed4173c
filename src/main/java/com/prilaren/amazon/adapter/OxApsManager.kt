/*
 * Sets up the Amazon ad SDK (AdRegistration) from manifest metadata and sends bid requests for
 * banner, interstitial, MREC and rewarded slots. Call order matters: initApsSdk registers the app
 * id and sets sAppIdSet. Then a shouldLoadAps* method must run, because it reads that format's
 * slot id from metadata into a shared field. Only after that does the matching loadAps* method
 * have a slot id to use. Each load waits on checkApsInit and hands the DTBAdRequest result to a
 * listener that wraps the caller's AdCallback, or calls back with null when the SDK is not ready.
 */
package com.prilaren.amazon.adapter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import apslistener.ApsInitCallback
import apslistener.BannerAdListener
import apslistener.InterstitialAdListener
import apslistener.MrecAdListener
import apslistener.RewardAdListener

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdkUtils

import apscallback.AdCallback

object OxApsManager {
    /**
     * Metadata key whose value must be an Int, 1 for static or 2 for video, matching the two style
     * codes below.
     */
    private const val APS_INTERSTITIAL_STYLE = "aps.interstitial.style"
    private const val APS_APP_ID = "aps.appid"

    private const val APS_BANNER_SLOT_ID = "aps.banner.slotid"
    private const val APS_INTERSTITIAL_SLOT_ID = "aps.interstitial.slotid"
    private const val APS_MREC_SLOT_ID = "aps.mrec.slotid"
    private const val APS_REWARDED_SLOT_ID = "aps.rewarded.slotid"

    private const val APS_STATIC_INTERSTITIAL = 1
    private const val APS_VIDEO_INTERSTITIAL = 2

    /**
     * Becomes true only after initApsSdk finds a non-empty app id and is never reset; every
     * shouldLoadAps* method returns false while it is false.
     */
    private var sAppIdSet = false

    /**
     * Slot ids are written only by the shouldLoadAps* methods and read by the loadAps* methods;
     * each stays null until its shouldLoad method has run.
     */
    private var sApsBannerSlotId: String? = null
    private var sApsInterstitialSlotId: String? = null
    private var sApsMrecSlotId: String? = null
    private var sApsRewardedSlotId: String? = null

    /**
     * One flag turns both SDK logging and test mode on or off together.
     */
    fun enableApsDebug(enable: Boolean) {
        AdRegistration.enableLogging(enable)
        AdRegistration.enableTesting(enable)
    }

    fun initApsSdk(activity: Activity) {
        // runOnUiThread runs the block at once on the UI thread but only posts it from other
        // threads, so sAppIdSet may still be false right after this returns.
        activity.runOnUiThread {
            val appid = getApsAppId(activity)
            // A missing (null) or empty app id leaves the SDK unregistered and sAppIdSet false,
            // which disables every APS format.
            if (TextUtils.isEmpty(appid)) {
                return@runOnUiThread
            }

            sAppIdSet = true

            // Registers the app id, then declares MAX as the mediating network and allows MRAID
            // 1.0 to 3.0 under the custom policy.
            AdRegistration.getInstance(appid, activity)
            AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        }

    }

    fun loadApsBannerAd(context: Context?, callback: AdCallback?) {
        // When the SDK is not initialized, the caller gets onResult(null) and no request is sent.
        checkApsInit { initialized ->
            if (!initialized) {
                callback?.onResult(null)
                return@checkApsInit
            }

            // Tablets ask for the leaderboard format and other devices for the standard banner;
            // the width and height come from MAX's size for that format.
            val adFormat = if (AppLovinSdkUtils.isTablet(context)) MaxAdFormat.LEADER else MaxAdFormat.BANNER
            val size = adFormat.getSize()
            val dtbAdSize = DTBAdSize(size.width, size.height, sApsBannerSlotId)

            val adLoader = DTBAdRequest()
            adLoader.setSizes(dtbAdSize)
            adLoader.loadAd(BannerAdListener(callback))
        }
    }

    fun loadApsInterstitialAd(context: Context, callback: AdCallback?) {
        checkApsInit { initialized ->
            if (!initialized) {
                callback?.onResult(null)
                return@checkApsInit
            }

            // A missing style key makes checkInterstitialStyle throw; in the delayed case of
            // checkApsInit the exception is raised from the main-looper task rather than to this
            // method's caller.
            val style = checkInterstitialStyle(context)
            val dtbAdSize: DTBAdSize
            when (style) {
                APS_STATIC_INTERSTITIAL -> dtbAdSize = DTBAdSize.DTBInterstitialAdSize(sApsInterstitialSlotId)
                APS_VIDEO_INTERSTITIAL -> dtbAdSize = DTBAdSize.DTBVideo(320, 480, sApsInterstitialSlotId)
                else -> {
                    Log.w("PrilaRenLog", "Aps interstitial type not found")
                    callback?.onResult(null)
                    return@checkApsInit
                }
            }

            val adLoader = DTBAdRequest()
            adLoader.setSizes(dtbAdSize)
            adLoader.loadAd(InterstitialAdListener(callback))
        }
    }

    fun loadApsMrecAd(context: Context?, callback: AdCallback?) {
        checkApsInit { initialized ->
            if (!initialized) {
                callback?.onResult(null)
                return@checkApsInit
            }

            val adFormat = MaxAdFormat.MREC
            val size = adFormat.getSize()
            val dtbAdSize = DTBAdSize(size.width, size.height, sApsMrecSlotId)

            val adLoader = DTBAdRequest()
            adLoader.setSizes(dtbAdSize)
            adLoader.loadAd(MrecAdListener(callback))
        }
    }

    fun loadApsRewardAd(context: Context?, callback: AdCallback?) {
        checkApsInit { initialized ->
            if (!initialized) {
                callback?.onResult(null)
                return@checkApsInit
            }

            // Rewarded requests always use a 320x480 video size.
            val dtbAdSize = DTBAdSize.DTBVideo(320, 480, sApsRewardedSlotId)

            val adLoader = DTBAdRequest()
            adLoader.setSizes(dtbAdSize)
            adLoader.loadAd(RewardAdListener(callback))
        }
    }

    /**
     * If the SDK is already initialized, the callback runs synchronously on the caller's thread.
     * Otherwise there is exactly one recheck, 100 ms later on the main thread, and it reports
     * whatever state the SDK is then in.
     */
    private fun checkApsInit(apsInitCallback: ApsInitCallback) {
        if (AdRegistration.isInitialized()) {
            apsInitCallback.onResult(true)
            return
        }

        // aps sdk not initialized check again after delay
        Handler(Looper.getMainLooper()).postDelayed(
            { apsInitCallback.onResult(AdRegistration.isInitialized()) },
            100
        )
    }

    /**
     * -1 is what getApsInterstitialStyle returns when the key is absent.
     */
    private fun checkInterstitialStyle(context: Context): Int {
        val style = getApsInterstitialStyle(context)
        if (style == -1) {
            throw java.lang.IllegalArgumentException("aps.interstitial.style must be declared in AndroidManifest.xml")
        }
        return style
    }

    /**
     * toString turns a non-string metadata value, such as a numeric id, into text; absence gives
     * null.
     */
    private fun getApsAppId(context: Context): String? {
        val apsAppId: Any? = ApsUtils.loadDefaultsFromMetadata(context, APS_APP_ID)
        return apsAppId?.toString()
    }

    private fun getApsInterstitialStyle(context: Context): Int {
        val interstitialType: Any? =
            ApsUtils.loadDefaultsFromMetadata(context, APS_INTERSTITIAL_STYLE)
        // A present value that is not an Int makes the cast throw ClassCastException; an absent
        // key gives -1.
        return interstitialType?.let { type -> type as Int } ?: -1
    }

    private fun getApsSlotId(context: Context, key: String): String? {
        val slotId = ApsUtils.loadDefaultsFromMetadata(context, key)
        return slotId?.toString()
    }

    /**
     * Before a successful init this returns false without touching the slot id; otherwise it
     * re-reads the slot id on every call and returns true when it is non-empty.
     */
    fun shouldLoadApsBanner(context: Context): Boolean {
        if (!sAppIdSet) {
            return false
        }
        sApsBannerSlotId = getApsSlotId(context, APS_BANNER_SLOT_ID)
        return !TextUtils.isEmpty(sApsBannerSlotId)
    }

    fun shouldLoadApsInterstitial(context: Context): Boolean {
        if (!sAppIdSet) {
            return false
        }
        sApsInterstitialSlotId = getApsSlotId(context, APS_INTERSTITIAL_SLOT_ID)
        return !TextUtils.isEmpty(sApsInterstitialSlotId)
    }

    fun shouldLoadApsMrec(context: Context): Boolean {
        if (!sAppIdSet) {
            return false
        }

        sApsMrecSlotId = getApsSlotId(context, APS_MREC_SLOT_ID)
        return !TextUtils.isEmpty(sApsMrecSlotId)
    }

    fun shouldLoadApsRewarded(context: Context): Boolean {
        if (!sAppIdSet) {
            return false
        }
        sApsRewardedSlotId = getApsSlotId(context, APS_REWARDED_SLOT_ID)
        return !TextUtils.isEmpty(sApsRewardedSlotId)
    }
}
