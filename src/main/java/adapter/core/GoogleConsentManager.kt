/*
 * Runs consent through the User Messaging Platform. requestConsent fetches the consent information
 * for the activity and tells the listener whether a consent form is available, and the stored
 * ConsentInformation is what every later check reads. showPrivacyForm then opens the privacy
 * options form when forced, or else the consent form only when the status is REQUIRED. The
 * formShowing flag blocks a second opening until a form result or setDebugMode clears it. Each
 * step tracks an analytics event, and until requestConsent has run every check treats the user as
 * not subject to GDPR.
 */
package adapter.core

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import consent.ConsentRequestListener
import consent.FormDismissListener

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Consent manager backed by Google's User Messaging Platform. All analytics events but the error
 * share one Bundle, tagged with platform "google"; the error event gets a copy.
 */
internal class GoogleConsentManager : ConsentTool {
    /**
     * Null until requestConsent runs and replaced on each call. While it is null, form
     * availability reads as false and no status is logged.
     */
    private var consentInformation: ConsentInformation? = null
    private val params: Bundle = Bundle().apply { putString("platform", "google") }

    /**
     * Set just before a form launch is queued and cleared by either form result or by
     * setDebugMode. While it is true, showPrivacyForm returns false at once without logging.
     */
    private var formShowing: Boolean = false

    private fun onConsentInfoUpdated(listener: ConsentRequestListener?, activity: Activity) {
        // Here being subject to GDPR means only that a consent form is available. No region is
        // checked.
        val isSubjectToGdpr: Boolean = consentInformation?.isConsentFormAvailable ?: false
        listener?.invoke(isSubjectToGdpr)
        AdSdkLogger.logDebugWithTag(TAG, "Consent check result, isSubjectToGDPR:$isSubjectToGdpr")
        logConsentInitFinished(activity, isSubjectToGdpr)
    }

    /**
     * On failure the listener gets false, the same answer as not subject, so callers cannot tell
     * an error from a negative result.
     */
    private fun onConsentRequestError(listener: ConsentRequestListener?, activity: Activity, e: FormError?) {
        listener?.invoke(false)
        AdSdkLogger.logErrorWithTag(TAG, "Request consent error:" + e?.message)
        logConsentError(activity, e?.message)
    }


    /**
     * Nothing to set up here; the consent information is fetched in requestConsent.
     */
    override fun onSdkInitialized(context: Context) {
    }

    override fun requestConsent(activity: Activity, listener: ConsentRequestListener?) {
        // Logged before the request starts, so the init event is sent even when the update later
        // fails.
        logConsentInit(activity)

        // Fresh parameters are built on every request, always marking the user as not under the
        // age of consent.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // Exactly one of the two lambdas runs for each update. The success lambda reads
        // availability at that moment, and the failure lambda answers false.
        consentInformation?.requestConsentInfoUpdate(
            activity,
            params,
            {
                onConsentInfoUpdated(listener, activity)
            },
            {
                onConsentRequestError(listener, activity, it)
            }
        )
    }

    override fun isSubjectToGdpr() = subjectToGdpr

    val subjectToGdpr: Boolean
        get() {
            // isConsentFormAvailable is non-null, so the run block executes only when
            // consentInformation is null, that is, before requestConsent has stored it.
            val initialized: Boolean = consentInformation?.isConsentFormAvailable ?: run {
                AdSdkLogger.logWarningWithTag(TAG, "Checking gdpr subject before consent initialized")
                false
            }
            return initialized
        }

    override fun showPrivacyForm(activity: Activity, force: Boolean, options: FormDismissListener?): Boolean {
        // A call made while a form is in flight returns false and logs no show event.
        if (formShowing) return false
        var willPopup = false
        if (force) {
            // The flag is set before the launch, so a second call made before the coroutine runs
            // is already rejected.
            formShowing = true
            // The form opens on the main dispatcher after this method returns, so the return value
            // is decided before the form appears.
            MainScope().launch {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError: FormError? ->
                    onPrivacyFormResult(options, activity, formError)
                }
            }
            // In the forced case the result only reports form availability. With no consent
            // information it is false, yet the options form launch still goes ahead.
            willPopup = consentInformation?.isConsentFormAvailable == true
        } else {
            if (consentInformation?.isConsentFormAvailable == true) {
                // Unless forced, the form is shown only when a form exists and the status is
                // REQUIRED.
                if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    willPopup = true
                }
            }

            // Example: a form is available and the status is REQUIRED, so willPopup is true and
            // the form is queued. With status OBTAINED nothing is queued and formShowing stays
            // false.
            if (willPopup) {
                formShowing = true
                MainScope().launch {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError: FormError? ->
                        onConsentFormResult(options, activity, formError)
                    }
                }
            }
        }

        // Logged for every call that gets past the guard, including calls that return false.
        logConsentShow(activity, force, willPopup)
        return willPopup
    }

    override fun setDebugMode(debugMode: Boolean) {
        // As in the MAX manager, clears the showing flag so that the next showPrivacyForm can open a form.
        formShowing = false
    }


    /**
     * formError is not read. Dismissal is reported and the flag cleared whether or not the form
     * failed.
     */
    private fun onPrivacyFormResult(options: FormDismissListener?, activity: Activity, formError: FormError?) {
        consentInformation?.let {
            AdSdkLogger.logDebugWithTag(TAG, "On consent result, status:" + it.consentStatus)
        }
        options?.onDismiss()
        formShowing = false
        logConsentDismissed(activity, consentInformation?.consentStatus)
    }

    /**
     * Handles the consent-form result the same way as the privacy-form result, and formError is
     * likewise not read.
     */
    private fun onConsentFormResult(options: FormDismissListener?, activity: Activity, formError: FormError?) {
        consentInformation?.let {
            AdSdkLogger.logDebugWithTag(TAG, "On consent result, status:" + it.consentStatus)
        }
        options?.onDismiss()
        formShowing = false
        logConsentDismissed(activity, consentInformation?.consentStatus)
    }

    private fun logConsentDismissed(context: Context, consentStatus: Int?) {
        // params is shared and mutated, so keys written here remain in every later event.
        params.apply {
            // The status is written only when consent information exists. Otherwise any status an
            // earlier event put in params is sent again.
            consentStatus?.let { putInt("sdk_ump_consent_status", it) }
        }.also { Analytics.getInstance().trackEvent("adsdk_consent_dialog_dismissed", it) }
    }

    private fun logConsentError(context: Context, errorMessage: String?) {
        // The copy keeps error_msg out of the shared params, so later events do not carry it.
        Bundle(params).apply {
            errorMessage?.let { putString("error_msg", it) }
        }.also { Analytics.getInstance().trackEvent("adsdk_consent_error", it) }
    }

    /**
     * subject_to_gdpr stays in params and is sent with every later event.
     */
    private fun logConsentInitFinished(context: Context, subjectToGdpr: Boolean) =
        params.apply { putBoolean("subject_to_gdpr", subjectToGdpr) }.also {
            Analytics.getInstance().trackEvent("adsdk_consent_init_finish", it)
        }

    /**
     * force_to_show and will_show are overwritten on each call and then ride along with later
     * dismiss and init events.
     */
    private fun logConsentShow(context: Context, forceShow: Boolean, willShow: Boolean) =
        params.apply {
            putBoolean("force_to_show", forceShow)
            putBoolean("will_show", willShow)
        }.also {
            Analytics.getInstance().trackEvent("adsdk_consent_show_dialog", it)
        }

    /**
     * Sends params as they stand, so a repeated request carries keys left by earlier events.
     */
    private fun logConsentInit(context: Context) =
        Analytics.getInstance().trackEvent("adsdk_consent_init", params)


    companion object {
        private const val TAG = "GoogleConsentManager"
    }
}
