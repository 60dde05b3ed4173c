package adapter.core;

import android.app.Activity;
import android.content.Context;

import consent.AdShowListener;
import consent.AdShowOptions;

public interface ConsentTool {

    void onSdkInitialized(Context context);

    void setDebugMode(boolean isDebug);

    boolean isSubjectToGdpr();

    /**
     * Returns whether a form will be shown.
     */
    boolean showPrivacyForm(Activity activity, boolean force, AdShowOptions options);

    void requestConsent(Activity activity, AdShowListener listener);

}
