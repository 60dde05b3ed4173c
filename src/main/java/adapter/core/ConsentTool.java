/*
 * Contract for a consent manager: ConsentController picks one implementation by tool and forwards
 * to it the consent request, the privacy-form request and the SDK-initialized signal.
 */
package adapter.core;

import android.app.Activity;
import android.content.Context;

import consent.ConsentRequestListener;
import consent.FormDismissListener;

public interface ConsentTool {

    void onSdkInitialized(Context context);

    void setDebugMode(boolean isDebug);

    boolean isSubjectToGdpr();

    /**
     * Returns whether a form will be shown.
     */
    boolean showPrivacyForm(Activity activity, boolean force, FormDismissListener options);

    void requestConsent(Activity activity, ConsentRequestListener listener);

}
