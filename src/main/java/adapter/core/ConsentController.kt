package adapter.core

import android.app.Activity
import android.content.Context

import app.ads.AdConfig

import consent.ConsentRequestListener
import consent.FormDismissListener
import consent.GdprTool
import consent.GdprPreferences

/**
 * Consent entry point: hands the consent request, the privacy form and the SDK-initialized refresh
 * to the consent manager of the configured tool (MAX or Google UMP), and keeps the privacy-policy
 * URL that the consent screens link.
 */
object ConsentController {
    private var manager: ConsentTool? = null

    /** The privacy-policy URL handed in with the consent request. */
    var privacyPolicyUrl: String? = null
        private set

    /**
     * The tool saved from remote config (adsdk_gdpr_style) wins; the caller's tool is the default.
     */
    fun requestConsent(activity: Activity, consentStatus: GdprTool?, privacyUrl: String?, listener: ConsentRequestListener?) {
        privacyPolicyUrl = privacyUrl
        // Saved first, so loadConsent on the next line reads the remote-config tool.
        AdConfig.saveGdprTool()
        val tool = GdprPreferences.instance.loadConsent() ?: consentStatus
        // Any tool but MAX, a null tool included, selects Google UMP.
        val consentManager: ConsentTool = if (tool == GdprTool.MAX) MaxConsentManager() else GoogleConsentManager()
        // Each request replaces the previous manager.
        manager = consentManager
        consentManager.requestConsent(activity, listener)
    }

    /**
     * False, and showPrivacyForm shows nothing, until requestConsent has picked a manager.
     */
    fun isConsentRequired(): Boolean = manager?.isSubjectToGdpr() ?: false

    fun showPrivacyForm(activity: Activity, force: Boolean, options: FormDismissListener?): Boolean =
        manager?.showPrivacyForm(activity, force, options) ?: false

    /** Called once an ad SDK is initialized; the manager answers a request that waited for it. */
    fun refresh(context: Context) {
        manager?.onSdkInitialized(context)
    }
}
