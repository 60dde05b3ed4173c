/*
 * Wraps FirebaseAnalytics for the ad SDK. It returns a stored app instance id or starts fetching
 * one, logs events, and turns a mediation revenue bundle into an ad_impression event. It also
 * converts an IAB TCF consent string into Firebase consent settings and sets user properties. Each
 * method gets the FirebaseAnalytics instance from the passed context. Every method except
 * setUserProperty catches its own failures and only logs them.
 */
package com.prilaren.firebase.plugin

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.iabtcf.decoder.DecoderOption
import com.iabtcf.decoder.TCString

import callbacks.ResultCallback

import firebaseid.FirebaseIdCallback

object OxFirebasePlugin {

    /**
     * A non-empty id stored by OxFirebasePreferenceManager is returned at once; otherwise an
     * asynchronous fetch is started and "" is returned immediately, so the first call yields an
     * empty string.
     */
    fun getFirebaseId(context: Context?): String {
        val appInstanceId = OxFirebasePreferenceManager.getInstance(context).getFirebaseId()
        if (!TextUtils.isEmpty(appInstanceId)) {
            return appInstanceId
        }

        try {
            // A null context throws here; the catch below swallows it and the method still returns
            // "".
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            val getAppInstanceIdSuccessHandler: ResultCallback = FirebaseIdCallback(context)

            firebaseAnalytics.appInstanceId
                .addOnSuccessListener { instanceIdResult -> getAppInstanceIdSuccessHandler.invoke(instanceIdResult) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun trackEvent(context: Context?, eventName: String?, params: Bundle?) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            // A null context or event name throws, and the catch only prints the trace.
            firebaseAnalytics.logEvent(eventName!!, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps mediation keys to the ad_impression parameters; a missing string key puts null and a
     * missing revenue puts 0.0, and the currency is always USD.
     */
    fun logFirebaseAdImp(context: Context?, logData: Bundle) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            val bundle = Bundle()
            bundle.putString("ad_platform", logData.getString(PARAM_KEY_AD_PLATFORM))
            bundle.putString("ad_source", logData.getString(PARAM_KEY_NETWORK_NAME))
            bundle.putString("ad_format", logData.getString(PARAM_KEY_ADFORMAT))
            bundle.putString("ad_unit_name", logData.getString(PARAM_KEY_AD_UNIT_IDENTIFIER))
            bundle.putDouble("value", logData.getDouble(PARAM_KEY_REVENUE))
            bundle.putString("currency", "USD")
            firebaseAnalytics.logEvent("ad_impression", bundle)
        } catch (th: Throwable) {
            // Catches Throwable, so errors as well as exceptions are only logged.
            Log.d("onTrackEvent error: ", th.message ?: "")
        }
    }

    fun logTCFConsent(
        context: Context?,
        tcString: String?
    ) {
        try {
            Log.d("OxAdSdk", "logTCFConsent start")
            val decodedString = TCString.decode(tcString, DecoderOption.LAZY)
            val tcfPolicyVersion = decodedString.getTcfPolicyVersion()
            val consent: MutableMap<ConsentType, ConsentStatus> = HashMap()
            // Below policy version 4 no AD_USER_DATA entry is set. From version 4 on, purposes
            // {1,3,4} give: analytics GRANTED, ad storage GRANTED, user data DENIED (purpose 7
            // missing), personalization GRANTED.
            if (tcfPolicyVersion < 4) {
                val purposesConsent = decodedString.getPubPurposesConsent()
                consent[ConsentType.ANALYTICS_STORAGE] =
                    if (purposesConsent.contains(1)) ConsentStatus.GRANTED else ConsentStatus.DENIED
                consent[ConsentType.AD_STORAGE] =
                    if (purposesConsent.contains(1)) ConsentStatus.GRANTED else ConsentStatus.DENIED
                consent[ConsentType.AD_PERSONALIZATION] =
                    if (purposesConsent.contains(3) and purposesConsent.contains(4)) ConsentStatus.GRANTED else ConsentStatus.DENIED
            } else {
                val purposesConsent = decodedString.getPubPurposesConsent()
                consent[ConsentType.ANALYTICS_STORAGE] =
                    if (purposesConsent.contains(1)) ConsentStatus.GRANTED else ConsentStatus.DENIED
                consent[ConsentType.AD_STORAGE] =
                    if (purposesConsent.contains(1)) ConsentStatus.GRANTED else ConsentStatus.DENIED
                consent[ConsentType.AD_USER_DATA] =
                    if (purposesConsent.contains(1) and purposesConsent.contains(7)) ConsentStatus.GRANTED else ConsentStatus.DENIED
                consent[ConsentType.AD_PERSONALIZATION] =
                    if (purposesConsent.contains(3) and purposesConsent.contains(4)) ConsentStatus.GRANTED else ConsentStatus.DENIED
            }
            // Only the consent types put into the map are passed to Firebase.
            FirebaseAnalytics.getInstance(context!!).setConsent(consent)
            Log.d("OxAdSdk", "logTCFConsent end")
        } catch (e: Exception) {
            Log.d("OxAdSdk", "logTCFConsent error: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * There is no try here, so a null context or key throws to the caller.
     */
    fun setUserProperty(context: Context?, key: String?, value: String?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        firebaseAnalytics.setUserProperty(key!!, value)
    }

    /**
     * Keys read from the logData bundle in logFirebaseAdImp.
     */
    private const val PARAM_KEY_AD_PLATFORM: String = "ad_platform"
    private const val PARAM_KEY_NETWORK_NAME: String = "networkName"
    private const val PARAM_KEY_ADFORMAT: String = "adformat"
    private const val PARAM_KEY_AD_UNIT_IDENTIFIER: String = "adUnitIdentifier"
    private const val PARAM_KEY_REVENUE: String = "revenue"
}
