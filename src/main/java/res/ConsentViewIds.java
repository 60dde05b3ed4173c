/*
 * Constants that hold the view ids the consent screen's code looks up in its layouts, read from
 * the app's R class.
 */
package res;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * View ids in the custom consent screen's layouts.
 */
public final class ConsentViewIds {
    public static final int consentCheckBox = R.id.consent_check_box;
    public static final int privacyText = R.id.consent_privacy_text;
    public static final int optionsList = R.id.consent_options;
    public static final int backButton = R.id.consent_back;
    public static final int saveButton = R.id.consent_save;
    /**
     * This is a view id, unlike ConsentStringRes.consentMessage, which has the same name and holds
     * a string id.
     */
    public static final int consentMessage = R.id.consent_message;
    public static final int acceptButton = R.id.consent_accept;
    public static final int moreButton = R.id.consent_more;
}
