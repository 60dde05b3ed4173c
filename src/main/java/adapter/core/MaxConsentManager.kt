/*
 * Answers consent requests from the AppLovin SDK configuration and shows dialogs through
 * ConsentManager. requestConsent stores the application context and the listener. The listener is
 * answered in onSdkInitialized, either at once when the AppLovin adapter or the AdMob bridge is
 * already initialized, or later when something outside calls it. subjectToGdpr reads AppLovin's
 * consent dialog state behind a mediation-type check. showPrivacyForm combines that answer with
 * ConsentManager's dialog-showing flag to pick the details dialog or the consent dialog. Every
 * event shares one Bundle tagged with platform "max".
 */
package adapter.core

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

import consent.ConsentRequestListener
import consent.FormDismissListener

internal class MaxConsentManager : ConsentTool {
    /**
     * Holds the application context rather than the activity. It stays null until the first
     * requestConsent, which keeps subjectToGdpr false and makes setDebugMode do nothing.
     */
    private var context: Context? = null

    /**
     * Only one pending listener is kept. A second requestConsent before initialization replaces
     * the first, and the first is never answered.
     */
    private var consentCallback: ConsentRequestListener? = null
    private val params = Bundle().apply {
        putString("platform", "max")
    }

    override fun onSdkInitialized(context: Context) {
        // The pending listener is answered once and then cleared, so later calls with no new
        // listener do nothing.
        consentCallback?.let {
            // Read once, so the listener, the Unity initialization and the logged value all see
            // the same answer.
            val isSubjectToGdpr = subjectToGdpr
            it.invoke(isSubjectToGdpr)
            consentCallback = null
            if (isSubjectToGdpr) {
                UnityAdsBridge.getInstance().initialize(context)
            }
            logSubjectToGdpr(context, isSubjectToGdpr)
        }
    }

    override fun requestConsent(activity: Activity, listener: ConsentRequestListener?) {
        context = activity.applicationContext
        logConsentInit(activity)
        // Stored before the check below, because onSdkInitialized may run synchronously and must
        // find it.
        consentCallback = listener
        // If neither SDK is initialized yet, the listener waits for an outside call to
        // onSdkInitialized.
        if (AppLovinAdapter.getInstance().isInitialized || AdMobBridge.getInstance().isInitialized) {
            onSdkInitialized(activity)
        }
    }

    override fun isSubjectToGdpr() = subjectToGdpr

    val subjectToGdpr: Boolean
        get() {
            // Returns false until requestConsent has stored a context, and also when the
            // mediation type is not 0.
            return context?.let {
                // This return leaves the whole getter, not just the let block.
                if (MediationPrefs.getMediationType(it) != 0) {
                    return false
                }

                // Only a warning is logged here. The configuration is still read and may give
                // false.
                if (!AppLovinSdk.getInstance(it).isInitialized()) {
                    AdSdkLogger.logWarningWithTag(TAG, "Checking gdpr subject before consent initialized")
                }

                // True only when the dialog state is APPLIES. A null configuration compares as
                // unequal, so the result is false.
                AppLovinSdk.getInstance(it).configuration?.consentDialogState === AppLovinSdkConfiguration.ConsentDialogState.APPLIES
            } ?: false
        }

    override fun setDebugMode(debugMode: Boolean) {
        // The debugMode value is ignored. Only ConsentManager's showing flag is reset, and only
        // after a context exists.
        context?.let {
            ConsentManager.getInstance(it).setDialogShowing(false)
        }
    }

    override fun showPrivacyForm(activity: Activity, force: Boolean, options: FormDismissListener?): Boolean {
        val isSubjectToGdpr: Boolean = subjectToGdpr
        AdSdkLogger.logDebug("OxAdSdk isShowDialog = " + ConsentManager.getInstance(activity).isDialogShowing())
        // Example: subject is true and no dialog is showing, force is false and needsConsent is
        // false, so nothing opens, will_show false is logged and the result is false. When the
        // user is not subject, the result is false and no show event is logged.
        return if (isSubjectToGdpr && !ConsentManager.getInstance(activity).isDialogShowing()) {
            AdSdkLogger.logDebug("OxAdSdk isShowDialog == ")
            // setConsentGiven receives the force flag before any dialog is opened.
            ConsentManager.getInstance(activity).setConsentGiven(force)
            AdSdkLogger.logDebug("OxAdSdk isShowDialog == ")
            ConsentManager.getInstance(activity).setConsentGiven(force)
            val willShowDialog: Boolean
            if (force) {
                ConsentManager.getInstance(activity).showConsentDetails(activity) {
                    onConsentDialogDone(options, activity)
                }
                // When forced, the details dialog is always opened, whether or not consent is
                // needed.
                willShowDialog = true
            } else {
                // Unless forced, a dialog opens only when ConsentManager reports that consent is
                // needed.
                willShowDialog = ConsentManager.getInstance(activity).needsConsent()
                if (willShowDialog) {
                    ConsentManager.getInstance(activity).showConsentDialog(activity) {
                        onConsentDialogDismissed(options, activity)
                    }
                }
            }
            logConsentShow(activity, force, willShowDialog)
            willShowDialog
        } else {
            false
        }
    }

    /**
     * Completion of the details dialog and dismissal of the consent dialog report the same way.
     * They differ only in which dialog they are attached to.
     */
    private fun onConsentDialogDone(options: FormDismissListener?, activity: Activity) {
        options?.onDismiss()
        logConsentDismissed(activity)
    }

    private fun onConsentDialogDismissed(options: FormDismissListener?, activity: Activity) {
        options?.onDismiss()
        logConsentDismissed(activity)
    }


    /**
     * subject_to_gdpr stays in the shared params for every later event.
     */
    private fun logSubjectToGdpr(context: Context, subjectToGdpr: Boolean) =
        params.apply { putBoolean("subject_to_gdpr", subjectToGdpr) }.also {
            Analytics.getInstance().trackEvent("adsdk_consent_init_finish", it)
        }

    private fun logConsentShow(context: Context, forceToShow: Boolean, willShow: Boolean) =
        params.apply {
            putBoolean("force_to_show", forceToShow)
            putBoolean("will_show", willShow)
        }.also {
            Analytics.getInstance().trackEvent(
                "adsdk_consent_show_dialog", it
            )
        }

    /**
     * Sends the shared params with whatever keys earlier events left in them, and adds no status.
     */
    private fun logConsentDismissed(context: Context) =
        Analytics.getInstance().trackEvent("adsdk_consent_dialog_dismissed", params)

    private fun logConsentInit(context: Context) =
        Analytics.getInstance().trackEvent("adsdk_consent_init", params)

    companion object {
        private const val TAG = "MaxConsentManager"
    }
}
