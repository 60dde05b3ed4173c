/*
 * Constants that hold the consent screen's string resource ids, read from the app's R class.
 */
package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * String resources of the custom consent screen.
 */
public final class ConsentStringRes {
    public static final int consentText = R.string.consent_text;
    public static final int privacyPolicy = R.string.consent_privacy_policy;
    public static final int activityNotFound = R.string.consent_activity_not_found;
    public static final int defaultAppName = R.string.consent_default_app_name;
    /**
     * This is a string id; ConsentViewIds has a field with the same name that holds a view id.
     */
    public static final int consentMessage = R.string.consent_message;
}
